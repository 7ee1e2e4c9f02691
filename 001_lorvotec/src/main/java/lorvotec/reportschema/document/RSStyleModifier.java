/*
 * Holds a set of style adjustments: a required font modifier plus an optional alignment, margin
 * and hidden flag, where null means the adjustment is not given. The object is immutable, with
 * copying setters, null-aware field-by-field equality and a hash computed once and cached. Generic
 * schema code reads it through the indexed StructTraverser and builds it through Constr. Constr
 * accepts the four fields in a fixed order, lets only fields 1 to 3 be skipped, and hands the
 * collected values to create.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSStyleModifier extends SchemaTraverser implements ImmObject
{
	//==== Schema infos
	public static final Schema SCHEMA;
	public static final String TYPE_NAME;
	static
	{
		SCHEMA = MetaSchemaDocument.SCHEMA;
		TYPE_NAME = "RSStyleModifier";
	}

	//==== Synchronized fields
	private static final int TYPE_HASH;
	static
	{
		TYPE_HASH = -1586963737;
	}
	//==== Private fields
	private int hash;
	private final RSFontModifier fontStyle;
	private final RSHAlign align;
	private final RSMargin margin;
	private final Boolean isHidden;

	//==== Constructor
	private RSStyleModifier(RSFontModifier fontStyle, RSHAlign align, RSMargin margin, Boolean isHidden)
	{
		super();
		hash = 0;
		this.fontStyle = fontStyle;
		this.align = align;
		this.margin = margin;
		this.isHidden = isHidden;
	}

	//==== "Create" and fields access methods
	public static RSStyleModifier create(RSFontModifier fontStyle, RSHAlign alignOrNull, RSMargin marginOrNull, Boolean isHiddenOrNull)
	{
		//=== Init
		//===== Check init ensures
		SchemaException.ensure((fontStyle != null));

		// Only fontStyle is checked; the other three may be null. Constr.dispose goes through this
		// same check.
		return new RSStyleModifier(fontStyle, alignOrNull, marginOrNull, isHiddenOrNull);
	}

	public RSFontModifier getFontStyle()
	{
		return fontStyle;
	}
	public RSHAlign tryGetAlign()
	{
		return align;
	}
	public RSMargin tryGetMargin()
	{
		return margin;
	}
	public Boolean tryGetIsHidden()
	{
		return isHidden;
	}
	public RSStyleModifier setFontStyle(RSFontModifier fontStyle)
	{
		// setFontStyle keeps the non-null rule of create, while the other setters accept null to
		// clear a field.
		SchemaException.ensure((fontStyle != null));
		return new RSStyleModifier(
		           fontStyle, 
		           this.align, 
		           this.margin, 
		           this.isHidden);

	}
	public RSStyleModifier setAlign(RSHAlign alignOrNull)
	{

		return new RSStyleModifier(
		           this.fontStyle, 
		           alignOrNull, 
		           this.margin, 
		           this.isHidden);

	}
	public RSStyleModifier setMargin(RSMargin marginOrNull)
	{

		return new RSStyleModifier(
		           this.fontStyle, 
		           this.align, 
		           marginOrNull, 
		           this.isHidden);

	}
	public RSStyleModifier setIsHidden(Boolean isHiddenOrNull)
	{

		return new RSStyleModifier(
		           this.fontStyle, 
		           this.align, 
		           this.margin, 
		           isHiddenOrNull);

	}

	//==== equals / hashcode / serialization
	public boolean equals(Object obj)
	{
		return obj instanceof RSStyleModifier && eq((RSStyleModifier) obj);
	}

	public boolean eq(RSStyleModifier obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return 
			      eqFontStyle(this, obj) 
			   && eqAlign(this, obj) 
			   && eqMargin(this, obj) 
			   && eqIsHidden(this, obj);

	}

	private static boolean eqFontStyle(RSStyleModifier o1, RSStyleModifier o2)
	{
		RSFontModifier f1 = o1.getFontStyle();
		RSFontModifier f2 = o2.getFontStyle();

		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqAlign(RSStyleModifier o1, RSStyleModifier o2)
	{
		RSHAlign f1 = o1.tryGetAlign();
		RSHAlign f2 = o2.tryGetAlign();

		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqMargin(RSStyleModifier o1, RSStyleModifier o2)
	{
		RSMargin f1 = o1.tryGetMargin();
		RSMargin f2 = o2.tryGetMargin();

		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqIsHidden(RSStyleModifier o1, RSStyleModifier o2)
	{
		Boolean f1 = o1.tryGetIsHidden();
		Boolean f2 = o2.tryGetIsHidden();

		// The hidden flag is a boxed Boolean, so it is compared with equals, while the other
		// fields use their own types' eq.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("fontStyle=");out.append(this.getFontStyle());
		out.append(", ");
		out.append("align=");out.append(this.tryGetAlign());
		out.append(", ");
		out.append("margin=");out.append(this.tryGetMargin());
		out.append(", ");
		out.append("isHidden=");out.append(this.tryGetIsHidden());
		out.append("}");
		return out.toString();
	}

	public int hashCode()
	{
		if(hash == 0) {
			int h = TYPE_HASH;
			// fontStyle is never null after create, so it is hashed without a null branch, while
			// each optional field falls back to its bare constant when null. For example, a null
			// isHidden XORs in -2042837820, while Boolean.TRUE XORs in 1231 + -2042837820.
			h ^= fontStyle.hashCode() + (-787222702);
			h ^= align == null ? -1612389451 : align.hashCode() + (-1612389451);
			h ^= margin == null ? 1889193726 : margin.hashCode() + (1889193726);
			h ^= isHidden == null ? -2042837820 : isHidden.hashCode() + (-2042837820);

			// A computed 0 is replaced by TYPE_HASH, so the cache marker 0 keeps meaning not yet
			// computed.
			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}

	//==== Traverser and dynamic constructor
	public boolean schemaIsStruct() { return true; }
	public StructTraverser schemaStructTrav()
	{

		return new StructTraverser()
		{
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				switch(fieldIndex) {
					case 0: return RSStyleModifier.this.getFontStyle();
					case 1: return RSStyleModifier.this.tryGetAlign();
					case 2: return RSStyleModifier.this.tryGetMargin();
					// An absent hidden flag is reported as a null field. A present one is wrapped
					// in a simple traverser that unboxes it into a boolean SimpleVal each time it
					// is read.
					case 3: return RSStyleModifier.this.tryGetIsHidden() == null ? null : new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(RSStyleModifier.this.tryGetIsHidden()); }
						public boolean schemaIsSimple() { return true; }
					};
					default : throw SchemaException.err();
				}
			}

			public boolean isDefault(int fieldIndex) { return false; }
		};
	}

	//==== Type constructor
	public static class Constr
	{
		//==== State
		private int next;
		private boolean isDone;
		private RSFontModifier.Constr fontStyleConstrOrNull;
		private RSHAlign.Constr alignConstrOrNull;
		private RSMargin.Constr marginConstrOrNull;
		private SimpleConstr isHiddenConstrOrNull;
		{ 
			next = 0;
			isDone = false;
			fontStyleConstrOrNull = null;
			alignConstrOrNull = null;
			marginConstrOrNull = null;
			isHiddenConstrOrNull = null;

		}

		//==== Fields values
		private RSFontModifier fontStyleVal; 
		private RSHAlign alignVal; 
		private RSMargin marginVal; 
		private Boolean isHiddenVal; 

		private Constr() {}

		//==== Methods
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				private void disposePrevious()
				{
					// Finalises the field opened last, at index next-1. Field 0 is required, so
					// its sub-constructor goes through SchemaException.errN before dispose. Fields
					// 1 to 3 are finalised only when a sub-constructor exists, since skipping
					// leaves it null.
					switch(next-1) {
						case 0 :
							{
								SchemaException.errN(fontStyleConstrOrNull);
								fontStyleVal = fontStyleConstrOrNull.dispose();
								fontStyleConstrOrNull = null;
							}
							break;
						case 1 :
							if(alignConstrOrNull != null) {
								alignVal = alignConstrOrNull.dispose();
								alignConstrOrNull = null;
							}
							break;
						case 2 :
							if(marginConstrOrNull != null) {
								marginVal = marginConstrOrNull.dispose();
								marginConstrOrNull = null;
							}
							break;
						case 3 :
							if(isHiddenConstrOrNull != null) {
								// The simple constructor yields an untyped value; asBool reads it,
								// and it is boxed to fit the nullable field.
								isHiddenVal = new Boolean(isHiddenConstrOrNull.dispose().asBool());
								isHiddenConstrOrNull = null;
							}
							break;
						case -1 :
							break;
						default : throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					// next is read before it is incremented, so the field opened here is the one
					// the next disposePrevious call closes.
					switch(next++) {
						case 0 :
							{
								fontStyleConstrOrNull = RSFontModifier.constructor();
								return fontStyleConstrOrNull.asUntyped();
							}
						case 1 :
							{
								alignConstrOrNull = RSHAlign.constructor();
								return alignConstrOrNull.asUntyped();
							}
						case 2 :
							{
								marginConstrOrNull = RSMargin.constructor();
								return marginConstrOrNull.asUntyped();
							}
						case 3 :
							{
								isHiddenConstrOrNull = SimpleConstr.create();
								return isHiddenConstrOrNull;
							}
						default : throw SchemaException.err();
					}
				}

				public void skipNextOptField() 
				{
					disposePrevious();
					// Index 0 has no case, so trying to skip fontStyle throws. Skipping index 1, 2
					// or 3 stores null for that field.
					switch(next++) {
						case 1 : alignVal = null; break;
						case 2 : marginVal = null; break;
						case 3 : isHiddenVal = null; break;
						default : throw SchemaException.err();
					}
				}
				// No field of this type has a default, so this always throws.
				public void skipNextDefField() { throw SchemaException.err(); }

				public void done() {
					SchemaException.ensure(!isDone);
					// Four fields must have been opened or skipped before done. For example:
					// nextFieldConstr opens the font, and three skipNextOptField calls leave next
					// at 4. done then finds index 3's sub-constructor null and closes nothing
					// more.
					SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public RSStyleModifier dispose()
		{
			// Refused until done has run; create then enforces that a font modifier was supplied.
			SchemaException.ensure(isDone);
			return RSStyleModifier.create(
			           fontStyleVal, 
			           alignVal, 
			           marginVal, 
			           isHiddenVal);
		}
	}
	/**
	 * Each call returns a fresh Constr starting at field 0. One Constr covers a single build,
	 * since isDone blocks a second done.
	 */
	public static final Constr constructor()
	{
		return new Constr();
	}
}
