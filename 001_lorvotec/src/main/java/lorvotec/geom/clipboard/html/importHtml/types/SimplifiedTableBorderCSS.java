/*
 * Immutable value holding an optional border style for each table side (top, right, bottom and
 * left), where any side may be null. Instances come from create, from the copy-with setters, or
 * from the nested Constr. A schema reader drives Constr field by field through asUntyped, then
 * calls dispose to get the finished value. Equality, hashing and schemaStructTrav all handle the
 * sides in the same fixed order top, right, bottom, left, and that order must match the field
 * indexes Constr consumes.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

@SuppressWarnings("all")
public class SimplifiedTableBorderCSS extends SchemaTraverser implements ImmObject
{
	/* ==================================================
	 * type-specific part
	 * ================================================== */
	
	public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
	
	public static final String TYPE_NAME = "SimplifiedTableBorderCSS";
	
	/**
	 * Seed for hashCode, and also the value stored when the mixed hash comes out 0, so the cache
	 * never holds the not-computed marker after a computation.
	 */
	private static final int TYPE_HASH = -1560023135;
	
	// ctor and fields
	
	private SimplifiedTableBorderCSS(
		final SimplifiedTableBorderCSSStyle top,
		final SimplifiedTableBorderCSSStyle right,
		final SimplifiedTableBorderCSSStyle bottom,
		final SimplifiedTableBorderCSSStyle left)
	{
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}
	
	/**
	 * Any side may be null; the constructor stores the arguments as given, with no checks.
	 */
	public static SimplifiedTableBorderCSS create(
		final SimplifiedTableBorderCSSStyle topOrNull,
		final SimplifiedTableBorderCSSStyle rightOrNull,
		final SimplifiedTableBorderCSSStyle bottomOrNull,
		final SimplifiedTableBorderCSSStyle leftOrNull)
	{
		return new SimplifiedTableBorderCSS(
			topOrNull,
			rightOrNull,
			bottomOrNull,
			leftOrNull);
	}
	
	private final SimplifiedTableBorderCSSStyle top;
	private final SimplifiedTableBorderCSSStyle right;
	private final SimplifiedTableBorderCSSStyle bottom;
	private final SimplifiedTableBorderCSSStyle left;
	
	// getters
	
	public SimplifiedTableBorderCSSStyle tryGetTop()
	{
		return top;
	}
	
	public SimplifiedTableBorderCSSStyle tryGetRight()
	{
		return right;
	}
	
	public SimplifiedTableBorderCSSStyle tryGetBottom()
	{
		return bottom;
	}
	
	public SimplifiedTableBorderCSSStyle tryGetLeft()
	{
		return left;
	}
	
	// modifications
	
	public SimplifiedTableBorderCSS setTop(final SimplifiedTableBorderCSSStyle topOrNull)
	{
		// Builds a new instance with only top replaced and leaves this object untouched, so its
		// cached hash stays valid; the other setters follow the same pattern.
		return new SimplifiedTableBorderCSS(
			topOrNull,
			right,
			bottom,
			left);
	}
	
	public SimplifiedTableBorderCSS setRight(final SimplifiedTableBorderCSSStyle rightOrNull)
	{
		return new SimplifiedTableBorderCSS(
			top,
			rightOrNull,
			bottom,
			left);
	}
	
	public SimplifiedTableBorderCSS setBottom(final SimplifiedTableBorderCSSStyle bottomOrNull)
	{
		return new SimplifiedTableBorderCSS(
			top,
			right,
			bottomOrNull,
			left);
	}
	
	public SimplifiedTableBorderCSS setLeft(final SimplifiedTableBorderCSSStyle leftOrNull)
	{
		return new SimplifiedTableBorderCSS(
			top,
			right,
			bottom,
			leftOrNull);
	}
	
	// equality
	
	@Override
	public boolean equals(final Object obj)
	{
		return (obj instanceof SimplifiedTableBorderCSS)
			&& eq((SimplifiedTableBorderCSS)obj);
	}
	
	/**
	 * Null compares unequal and the same reference compares equal; otherwise the sides are
	 * compared in the order top, right, bottom, left, stopping at the first mismatch.
	 */
	public boolean eq(final SimplifiedTableBorderCSS obj)
	{
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		
		return eqTop(this, obj)
			&& eqRight(this, obj)
			&& eqBottom(this, obj)
			&& eqLeft(this, obj);
	}
	
	private static boolean eqTop(
		final SimplifiedTableBorderCSS o1,
		final SimplifiedTableBorderCSS o2)
	{
		final SimplifiedTableBorderCSSStyle f1 = o1.tryGetTop();
		final SimplifiedTableBorderCSSStyle f2 = o2.tryGetTop();
		// Two nulls count as equal and exactly one null as unequal; the style's own eq is
		// consulted only when both sides are present.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqRight(
		final SimplifiedTableBorderCSS o1,
		final SimplifiedTableBorderCSS o2)
	{
		final SimplifiedTableBorderCSSStyle f1 = o1.tryGetRight();
		final SimplifiedTableBorderCSSStyle f2 = o2.tryGetRight();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqBottom(
		final SimplifiedTableBorderCSS o1,
		final SimplifiedTableBorderCSS o2)
	{
		final SimplifiedTableBorderCSSStyle f1 = o1.tryGetBottom();
		final SimplifiedTableBorderCSSStyle f2 = o2.tryGetBottom();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqLeft(
		final SimplifiedTableBorderCSS o1,
		final SimplifiedTableBorderCSS o2)
	{
		final SimplifiedTableBorderCSSStyle f1 = o1.tryGetLeft();
		final SimplifiedTableBorderCSSStyle f2 = o2.tryGetLeft();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	// misc
	
	@Override
	public String toString()
	{
		// Absent sides print as null through StringBuffer.append, for example {top={...},
		// right=null, bottom=null, left=null} when only top is set.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		{
			out.append("top=");
			out.append(tryGetTop());
			out.append(", ");
			out.append("right=");
			out.append(tryGetRight());
			out.append(", ");
			out.append("bottom=");
			out.append(tryGetBottom());
			out.append(", ");
			out.append("left=");
			out.append(tryGetLeft());
		}
		out.append("}");
		return out.toString();
	}
	
	/* cache hash code, let 0 mean not-computed */
	private int hash = 0;
	
	@Override
	public int hashCode()
	{
		// Computed lazily on the first call; because every field is final, the result never
		// changes once stored.
		if (hash == 0)
		{
			// fields
			int h = TYPE_HASH;
			{
				// Each side is XORed in with its own constant, which is offset by the side's hash
				// when the side is present; int addition wraps on overflow without error.
				h = ( h ) ^ ( top == null ? 1227389445 : 1227389445 + top.hashCode() );
				h = ( h ) ^ ( right == null ? -1596780852 : right.hashCode() - 1596780852 );
				h = ( h ) ^ ( bottom == null ? 1587274619 : 1587274619 + bottom.hashCode() );
				h = ( h ) ^ ( left == null ? -605881001 : left.hashCode() - 605881001 );
			}
			// Zero is reserved to mean not yet computed, so a zero mix is replaced by TYPE_HASH;
			// without this, every call would recompute.
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
	
	/* ==================================================
	 * SchemaTraverser methods
	 * ================================================== */
	
	@Override
	public boolean schemaIsStruct()
	{
		return true;
	}
	
	@Override
	public StructTraverser schemaStructTrav()
	{
		// Indexes 0 to 3 map to top, right, bottom and left, and a null side comes back as null;
		// any other index throws SchemaException.
		return new StructTraverser()
		{
			@Override
			public SchemaTraverser tryGetField(final int fieldIndex)
			{
				// call methods so that inheriting types can override
				switch(fieldIndex)
				{
					case 0: return tryGetTop();
					case 1: return tryGetRight();
					case 2: return tryGetBottom();
					case 3: return tryGetLeft();
				}
				throw SchemaException.err();
			}
			
			@Override
			public boolean isDefault(final int fieldIndex)
			{
				// No side carries a schema default, so every index reports false.
				return false;
			}
		};
	}
	
	/* ==================================================
	 * constructor(s)
	 * ================================================== */
	
	public static class Constr
	{
		/**
		 * Builder driven by a schema reader: one nextFieldConstr or skipNextOptField call per side
		 * in order, then done, then dispose. next counts the sides already started or skipped,
		 * each *ConstrOrNull holds the nested builder of the side in progress, and each *Val keeps
		 * a finished side until dispose.
		 */
		private Constr() {}
		private int next = 0;
		private boolean isDone = false;
		
		private SimplifiedTableBorderCSSStyle.Constr topConstrOrNull = null;
		private SimplifiedTableBorderCSSStyle.Constr rightConstrOrNull = null;
		private SimplifiedTableBorderCSSStyle.Constr bottomConstrOrNull = null;
		private SimplifiedTableBorderCSSStyle.Constr leftConstrOrNull = null;
		
		private SimplifiedTableBorderCSSStyle topVal;
		private SimplifiedTableBorderCSSStyle rightVal;
		private SimplifiedTableBorderCSSStyle bottomVal;
		private SimplifiedTableBorderCSSStyle leftVal;
		
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				/* finish the previous field's constructor and release it */
				private void disposePrevious()
				{
					// Finishes the nested builder of side next-1 before anything moves on; case -1
					// means nothing was started yet. For example, after top has been filled, next
					// is 1, so case 0 disposes topConstrOrNull into topVal. A skipped side has no
					// builder, so its null value is left alone.
					switch (next - 1)
					{
						case -1: break;
						case 0:
							if (topConstrOrNull != null) {
								topVal = topConstrOrNull.dispose();
								topConstrOrNull = null;
							}
							break;
						case 1:
							if (rightConstrOrNull != null) {
								rightVal = rightConstrOrNull.dispose();
								rightConstrOrNull = null;
							}
							break;
						case 2:
							if (bottomConstrOrNull != null) {
								bottomVal = bottomConstrOrNull.dispose();
								bottomConstrOrNull = null;
							}
							break;
						case 3:
							if (leftConstrOrNull != null) {
								leftVal = leftConstrOrNull.dispose();
								leftConstrOrNull = null;
							}
							break;
						default:
							throw SchemaException.err();
					}
				}
				
				@Override
				public UntypedConstr nextFieldConstr()
				{
					// The previous side must be collected before the post-increment below moves to
					// the next one; once next has passed 3, the default branch throws.
					disposePrevious();
					switch (next++)
					{
						case 0:
						{
							topConstrOrNull = SimplifiedTableBorderCSSStyle.constructor();
							return topConstrOrNull.asUntyped();
						}
						case 1:
						{
							rightConstrOrNull = SimplifiedTableBorderCSSStyle.constructor();
							return rightConstrOrNull.asUntyped();
						}
						case 2:
						{
							bottomConstrOrNull = SimplifiedTableBorderCSSStyle.constructor();
							return bottomConstrOrNull.asUntyped();
						}
						case 3:
						{
							leftConstrOrNull = SimplifiedTableBorderCSSStyle.constructor();
							return leftConstrOrNull.asUntyped();
						}
						default:
							throw SchemaException.err();
					}
				}
				
				@Override
				public void skipNextOptField()
				{
					// Marks the next side as absent, and dispose later passes that null to create.
					disposePrevious();
					switch (next++)
					{
						case 0: topVal = null; break;
						case 1: rightVal = null; break;
						case 2: bottomVal = null; break;
						case 3: leftVal = null; break;
						default:
							throw SchemaException.err();
					}
				}
				
				@Override
				public void skipNextDefField()
				{
					// This type has no default fields, consistent with isDefault returning false,
					// so a reader may only fill a side or skip it as optional.
					throw SchemaException.err();
				}
				
				@Override
				public void done()
				{
					// Requires all four sides to be handled and done to be called only once; the
					// final disposePrevious collects left, which no later nextFieldConstr call
					// would finish.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public SimplifiedTableBorderCSS dispose()
		{
			// Fails unless done has run, so a partly read struct cannot become a value.
			SchemaException.ensure(isDone);
			return create(topVal, rightVal, bottomVal, leftVal);
		}
	}
	
	/**
	 * Each call returns a fresh builder with next at 0, ready for one struct.
	 */
	public static final Constr constructor() { return new Constr(); }
}
