/*
 * Immutable value describing one border side: an optional width, line style and color, where each
 * part may be null. It is built through create, through the copy-with setters, or through the
 * nested Constr, which a schema reader fills field by field before dispose returns the value.
 * Equality, hashing, toString and schemaStructTrav all treat the parts in the fixed order width,
 * style, color, and that order must match the indexes Constr consumes.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

@SuppressWarnings("all")
public class SimplifiedTableBorderCSSStyle extends SchemaTraverser implements ImmObject
{
	/* ==================================================
	 * type-specific part
	 * ================================================== */
	
	public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
	
	public static final String TYPE_NAME = "SimplifiedTableBorderCSSStyle";
	
	/**
	 * Hash seed, and also the value substituted when the mixed hash would be 0.
	 */
	private static final int TYPE_HASH = -1264723312;
	
	// ctor and fields
	
	private SimplifiedTableBorderCSSStyle(
		final Length width,
		final LineStyle style,
		final Color color)
	{
		this.width = width;
		this.style = style;
		this.color = color;
	}
	
	/**
	 * Any part may be null; the constructor stores the arguments as given, with no checks.
	 */
	public static SimplifiedTableBorderCSSStyle create(
		final Length widthOrNull,
		final LineStyle styleOrNull,
		final Color colorOrNull)
	{
		return new SimplifiedTableBorderCSSStyle(
			widthOrNull,
			styleOrNull,
			colorOrNull);
	}
	
	private final Length width;
	private final LineStyle style;
	private final Color color;
	
	// getters
	
	public Length tryGetWidth()
	{
		return width;
	}
	
	public LineStyle tryGetStyle()
	{
		return style;
	}
	
	public Color tryGetColor()
	{
		return color;
	}
	
	// modifications
	
	public SimplifiedTableBorderCSSStyle setWidth(final Length widthOrNull)
	{
		// Copies the other two parts into a new instance and leaves the receiver unchanged, so its
		// cached hash stays valid.
		return new SimplifiedTableBorderCSSStyle(
			widthOrNull,
			style,
			color);
	}
	
	public SimplifiedTableBorderCSSStyle setStyle(final LineStyle styleOrNull)
	{
		return new SimplifiedTableBorderCSSStyle(
			width,
			styleOrNull,
			color);
	}
	
	public SimplifiedTableBorderCSSStyle setColor(final Color colorOrNull)
	{
		return new SimplifiedTableBorderCSSStyle(
			width,
			style,
			colorOrNull);
	}
	
	// equality
	
	@Override
	public boolean equals(final Object obj)
	{
		return (obj instanceof SimplifiedTableBorderCSSStyle)
			&& eq((SimplifiedTableBorderCSSStyle)obj);
	}
	
	/**
	 * Null compares unequal and the same reference compares equal; otherwise width, style and
	 * color are compared in order through each type's eq, stopping at the first difference.
	 */
	public boolean eq(final SimplifiedTableBorderCSSStyle obj)
	{
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		
		return eqWidth(this, obj)
			&& eqStyle(this, obj)
			&& eqColor(this, obj);
	}
	
	private static boolean eqWidth(
		final SimplifiedTableBorderCSSStyle o1,
		final SimplifiedTableBorderCSSStyle o2)
	{
		final Length f1 = o1.tryGetWidth();
		final Length f2 = o2.tryGetWidth();
		// Two nulls are equal and exactly one null is unequal; eq runs only when both values are
		// present.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqStyle(
		final SimplifiedTableBorderCSSStyle o1,
		final SimplifiedTableBorderCSSStyle o2)
	{
		final LineStyle f1 = o1.tryGetStyle();
		final LineStyle f2 = o2.tryGetStyle();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqColor(
		final SimplifiedTableBorderCSSStyle o1,
		final SimplifiedTableBorderCSSStyle o2)
	{
		final Color f1 = o1.tryGetColor();
		final Color f2 = o2.tryGetColor();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	// misc
	
	@Override
	public String toString()
	{
		// Missing parts print as null, for example {width=null, style=..., color=null}.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		{
			out.append("width=");
			out.append(tryGetWidth());
			out.append(", ");
			out.append("style=");
			out.append(tryGetStyle());
			out.append(", ");
			out.append("color=");
			out.append(tryGetColor());
		}
		out.append("}");
		return out.toString();
	}
	
	/* cache hash code, let 0 mean not-computed */
	private int hash = 0;
	
	@Override
	public int hashCode()
	{
		// Lazy cache; because every field is final, computing the hash once is enough.
		if (hash == 0)
		{
			// fields
			int h = TYPE_HASH;
			{
				// Each part is XORed in with its own constant, which is offset by the part's hash
				// when the part is present; int arithmetic wraps silently on overflow.
				h = ( h ) ^ ( width == null ? -1592165770 : width.hashCode() - 1592165770 );
				h = ( h ) ^ ( style == null ? -1595512223 : style.hashCode() - 1595512223 );
				h = ( h ) ^ ( color == null ? -1610449901 : color.hashCode() - 1610449901 );
			}
			// Zero stays reserved as the not-computed marker, so a zero result is replaced by
			// TYPE_HASH.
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
		// Indexes 0, 1 and 2 give width, style and color, and a missing part comes back as null;
		// other indexes throw SchemaException.
		return new StructTraverser()
		{
			@Override
			public SchemaTraverser tryGetField(final int fieldIndex)
			{
				// call methods so that inheriting types can override
				switch(fieldIndex)
				{
					case 0: return tryGetWidth();
					case 1: return tryGetStyle();
					case 2: return tryGetColor();
				}
				throw SchemaException.err();
			}
			
			@Override
			public boolean isDefault(final int fieldIndex)
			{
				// No part has a schema default.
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
		 * Reader-driven builder: next counts the parts already started or skipped, the
		 * *ConstrOrNull fields hold the nested builder of the part in progress, and the *Val
		 * fields keep finished parts until dispose.
		 */
		private Constr() {}
		private int next = 0;
		private boolean isDone = false;
		
		private Length.Constr widthConstrOrNull = null;
		private LineStyle.Constr styleConstrOrNull = null;
		private Color.Constr colorConstrOrNull = null;
		
		private Length widthVal;
		private LineStyle styleVal;
		private Color colorVal;
		
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				/* finish the previous field's constructor and release it */
				private void disposePrevious()
				{
					// Collects the nested builder of part next-1 into its value; case -1 is the
					// first call, when nothing has been started. For example, after width and then
					// style have been started, next is 2, so case 1 disposes styleConstrOrNull
					// into styleVal.
					switch (next - 1)
					{
						case -1: break;
						case 0:
							if (widthConstrOrNull != null) {
								widthVal = widthConstrOrNull.dispose();
								widthConstrOrNull = null;
							}
							break;
						case 1:
							if (styleConstrOrNull != null) {
								styleVal = styleConstrOrNull.dispose();
								styleConstrOrNull = null;
							}
							break;
						case 2:
							if (colorConstrOrNull != null) {
								colorVal = colorConstrOrNull.dispose();
								colorConstrOrNull = null;
							}
							break;
						default:
							throw SchemaException.err();
					}
				}
				
				@Override
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					// The post-increment advances next before the nested builder is returned, so
					// the following call finishes this part first.
					switch (next++)
					{
						case 0:
						{
							widthConstrOrNull = Length.constructor();
							return widthConstrOrNull.asUntyped();
						}
						case 1:
						{
							styleConstrOrNull = LineStyle.constructor();
							return styleConstrOrNull.asUntyped();
						}
						case 2:
						{
							colorConstrOrNull = Color.constructor();
							return colorConstrOrNull.asUntyped();
						}
						default:
							throw SchemaException.err();
					}
				}
				
				@Override
				public void skipNextOptField()
				{
					// A skipped part never gets a nested builder, so the later disposePrevious
					// finds null there and keeps this null value.
					disposePrevious();
					switch (next++)
					{
						case 0: widthVal = null; break;
						case 1: styleVal = null; break;
						case 2: colorVal = null; break;
						default:
							throw SchemaException.err();
					}
				}
				
				@Override
				public void skipNextDefField()
				{
					// Defaults are not supported by this type, matching isDefault returning false.
					throw SchemaException.err();
				}
				
				@Override
				public void done()
				{
					// Requires all three parts to be handled and done to be called only once; the
					// last disposePrevious finishes color, which no further call would do.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public SimplifiedTableBorderCSSStyle dispose()
		{
			// Valid only after done, once every nested value has been collected.
			SchemaException.ensure(isDone);
			return create(widthVal, styleVal, colorVal);
		}
	}
	
	/**
	 * Each call returns a fresh builder with next at 0.
	 */
	public static final Constr constructor() { return new Constr(); }
}
