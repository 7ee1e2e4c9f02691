/*
 * Holds an immutable pair of a required series colour and an alpha flag. An instance is built
 * either directly through create or field by field through the nested Constr, whose untyped struct
 * constructor takes field 0 (the colour) and then field 1 (the boolean) before done and dispose.
 * Setters return fresh instances, equality compares both fields, and the hash is computed once and
 * cached. The anonymous StructTraverser exposes the same two fields by index, so generic schema
 * code can read an instance without knowing its class.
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

public class RSSerieStyle extends SchemaTraverser implements ImmObject
{
	//==== Schema infos
	public static final Schema SCHEMA;
	public static final String TYPE_NAME;
	static
	{
		SCHEMA = MetaSchemaDocument.SCHEMA;
		TYPE_NAME = "RSSerieStyle";
	}

	//==== Synchronized fields
	private static final int TYPE_HASH;
	static
	{
		TYPE_HASH = 364008118;
	}
	//==== Private fields
	private int hash;
	private final RSChartSerieColor color;
	private final boolean isAlpha;

	//==== Constructor
	private RSSerieStyle(RSChartSerieColor color, boolean isAlpha)
	{
		super();
		hash = 0;
		this.color = color;
		this.isAlpha = isAlpha;
	}

	//==== "Create" and fields access methods
	public static RSSerieStyle create(RSChartSerieColor color, boolean isAlpha)
	{
		//=== Init
		//===== Check init ensures
		SchemaException.ensure((color != null));
		SchemaException.ensure((true));

		// A null colour fails the ensure check above, so every instance from create, setColor or
		// Constr.dispose carries a colour; isAlpha has no constraint.
		return new RSSerieStyle(color, isAlpha);
	}

	public RSChartSerieColor getColor()
	{
		return color;
	}
	public boolean getIsAlpha()
	{
		return isAlpha;
	}
	public RSSerieStyle setColor(RSChartSerieColor color)
	{
		SchemaException.ensure((color != null));
		// Builds a copy instead of mutating, so this object and its cached hash stay valid.
		return new RSSerieStyle(
		           color, 
		           this.isAlpha);

	}
	public RSSerieStyle setIsAlpha(boolean isAlpha)
	{
		SchemaException.ensure((true));
		return new RSSerieStyle(
		           this.color, 
		           isAlpha);

	}

	//==== equals / hashcode / serialization
	public boolean equals(Object obj)
	{
		return obj instanceof RSSerieStyle && eq((RSSerieStyle) obj);
	}

	public boolean eq(RSSerieStyle obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return 
			      eqColor(this, obj) 
			   && eqIsAlpha(this, obj);

	}

	private static boolean eqColor(RSSerieStyle o1, RSSerieStyle o2)
	{
		RSChartSerieColor f1 = o1.getColor();
		RSChartSerieColor f2 = o2.getColor();

		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqIsAlpha(RSSerieStyle o1, RSSerieStyle o2)
	{
		boolean f1 = o1.getIsAlpha();
		boolean f2 = o2.getIsAlpha();

		return f1 == f2;
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("color=");out.append(this.getColor());
		out.append(", ");
		out.append("isAlpha=");out.append(this.getIsAlpha());
		out.append("}");
		return out.toString();
	}

	public int hashCode()
	{
		// hash doubles as a not-yet-computed marker, where 0 means compute now. The colour hash
		// plus a fixed constant is XORed into TYPE_HASH, and the boolean then picks one of two
		// constants.
		if(hash == 0) {
			int h = TYPE_HASH;
			h ^= color.hashCode() + (-1610449901);
			h ^= isAlpha ? (-349356284) : 349356283;

			// A computed 0 would be recomputed on every call, so it is stored as TYPE_HASH, which
			// is non-zero.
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
				// Indices follow the order in which Constr consumes fields: 0 is the colour and 1
				// the flag. Any other index throws.
				switch(fieldIndex) {
					case 0: return RSSerieStyle.this.getColor();
					// The primitive boolean has no traverser of its own, so it is wrapped in an
					// anonymous simple traverser that yields a boolean SimpleVal on demand.
					case 1: return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(RSSerieStyle.this.getIsAlpha()); }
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
		private RSChartSerieColor.Constr colorConstrOrNull;
		private SimpleConstr isAlphaConstrOrNull;
		{ 
			next = 0;
			isDone = false;
			colorConstrOrNull = null;
			isAlphaConstrOrNull = null;

		}

		//==== Fields values
		private RSChartSerieColor colorVal; 
		private boolean isAlphaVal; 

		private Constr() {}

		//==== Methods
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				private void disposePrevious()
				{
					// next counts the fields already started, so next-1 is the field whose
					// sub-constructor is still open, and -1 means nothing has started. For
					// example, after two nextFieldConstr calls next is 2, and this step finishes
					// the boolean into isAlphaVal.
					switch(next-1) {
						case 0 :
							{
								SchemaException.errN(colorConstrOrNull);
								colorVal = colorConstrOrNull.dispose();
								colorConstrOrNull = null;
							}
							break;
						case 1 :
							{
								SchemaException.errN(isAlphaConstrOrNull);
								isAlphaVal = isAlphaConstrOrNull.dispose().asBool();
								isAlphaConstrOrNull = null;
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
					// The switch uses the old value of next, and the increment lets the following
					// disposePrevious find this field.
					switch(next++) {
						case 0 :
							{
								colorConstrOrNull = RSChartSerieColor.constructor();
								return colorConstrOrNull.asUntyped();
							}
						case 1 :
							{
								isAlphaConstrOrNull = SimpleConstr.create();
								return isAlphaConstrOrNull;
							}
						default : throw SchemaException.err();
					}
				}

				public void skipNextOptField() 
				{
					disposePrevious();
					// Neither field is optional, so every skip throws, after disposePrevious and
					// the increment have run.
					switch(next++) {
						default : throw SchemaException.err();
					}
				}
				public void skipNextDefField() { throw SchemaException.err(); }

				public void done() {
					SchemaException.ensure(!isDone);
					// Exactly two fields must have been started. done then closes the second one,
					// and a repeated done is rejected by the isDone check.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public RSSerieStyle dispose()
		{
			SchemaException.ensure(isDone);
			// Only valid after done. The collected values pass through create, so a missing colour
			// still fails its non-null check.
			return RSSerieStyle.create(
			           colorVal, 
			           isAlphaVal);
		}
	}
	public static final Constr constructor()
	{
		return new Constr();
	}
}
