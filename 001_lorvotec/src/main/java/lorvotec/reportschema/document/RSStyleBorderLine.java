/*
 * Describes a border line as three independently optional parts: a line style, a thisckness length
 * and a colour, any of which may be null. Instances are immutable: setters copy, equality compares
 * each part with null-aware checks, and the hash is cached after first use. The nested Constr lets
 * generic schema code fill the three fields in order through an untyped struct constructor. It
 * builds each present field with its own sub-constructor or skips it to leave null, and then done
 * and dispose produce the instance.
 */
package lorvotec.reportschema.document;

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

public class RSStyleBorderLine extends SchemaTraverser implements ImmObject
{
	//==== Schema infos
	public static final Schema SCHEMA;
	public static final String TYPE_NAME;
	static
	{
		SCHEMA = MetaSchemaDocument.SCHEMA;
		TYPE_NAME = "RSStyleBorderLine";
	}

	//==== Synchronized fields
	private static final int TYPE_HASH;
	static
	{
		TYPE_HASH = 268809808;
	}
	//==== Private fields
	private int hash;
	private final LineStyle lineStyle;
	private final Length thisckness;
	private final Color color;

	//==== Constructor
	private RSStyleBorderLine(LineStyle lineStyle, Length thisckness, Color color)
	{
		super();
		hash = 0;
		this.lineStyle = lineStyle;
		this.thisckness = thisckness;
		this.color = color;
	}

	//==== "Create" and fields access methods
	public static RSStyleBorderLine create(LineStyle lineStyleOrNull, Length thiscknessOrNull, Color colorOrNull)
	{
		// No checks are made because every field may be null; Constr.dispose also goes through
		// this method.
		return new RSStyleBorderLine(lineStyleOrNull, thiscknessOrNull, colorOrNull);
	}

	public LineStyle tryGetLineStyle()
	{
		return lineStyle;
	}
	public Length tryGetThisckness()
	{
		return thisckness;
	}
	public Color tryGetColor()
	{
		return color;
	}
	public RSStyleBorderLine setLineStyle(LineStyle lineStyleOrNull)
	{

		// Returns a copy with one field replaced; the receiver and its cached hash are untouched.
		return new RSStyleBorderLine(
		           lineStyleOrNull, 
		           this.thisckness, 
		           this.color);

	}
	public RSStyleBorderLine setThisckness(Length thiscknessOrNull)
	{

		return new RSStyleBorderLine(
		           this.lineStyle, 
		           thiscknessOrNull, 
		           this.color);

	}
	public RSStyleBorderLine setColor(Color colorOrNull)
	{

		return new RSStyleBorderLine(
		           this.lineStyle, 
		           this.thisckness, 
		           colorOrNull);

	}

	//==== equals / hashcode / serialization
	public boolean equals(Object obj)
	{
		return obj instanceof RSStyleBorderLine && eq((RSStyleBorderLine) obj);
	}

	public boolean eq(RSStyleBorderLine obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return 
			      eqLineStyle(this, obj) 
			   && eqThisckness(this, obj) 
			   && eqColor(this, obj);

	}

	private static boolean eqLineStyle(RSStyleBorderLine o1, RSStyleBorderLine o2)
	{
		LineStyle f1 = o1.tryGetLineStyle();
		LineStyle f2 = o2.tryGetLineStyle();

		// Two nulls compare equal, a null and a value differ, and two values are compared with
		// their own eq.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqThisckness(RSStyleBorderLine o1, RSStyleBorderLine o2)
	{
		Length f1 = o1.tryGetThisckness();
		Length f2 = o2.tryGetThisckness();

		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqColor(RSStyleBorderLine o1, RSStyleBorderLine o2)
	{
		Color f1 = o1.tryGetColor();
		Color f2 = o2.tryGetColor();

		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("lineStyle=");out.append(this.tryGetLineStyle());
		out.append(", ");
		out.append("thisckness=");out.append(this.tryGetThisckness());
		out.append(", ");
		out.append("color=");out.append(this.tryGetColor());
		out.append("}");
		return out.toString();
	}

	public int hashCode()
	{
		if(hash == 0) {
			int h = TYPE_HASH;
			// A null field contributes only its constant. So a null thisckness and a Length whose
			// hashCode is 0 both XOR in 2114757677; the hashes collide, but eq still tells the two
			// apart.
			h ^= lineStyle == null ? -1043412275 : lineStyle.hashCode() + (-1043412275);
			h ^= thisckness == null ? 2114757677 : thisckness.hashCode() + (2114757677);
			h ^= color == null ? -1610449901 : color.hashCode() + (-1610449901);

			// Zero is reserved as the not-yet-computed marker in hash, so a computed 0 is stored
			// as TYPE_HASH instead.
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
				// The index order here matches the order in which Constr reads fields, and an
				// absent field yields null.
				switch(fieldIndex) {
					case 0: return RSStyleBorderLine.this.tryGetLineStyle();
					case 1: return RSStyleBorderLine.this.tryGetThisckness();
					case 2: return RSStyleBorderLine.this.tryGetColor();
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
		private LineStyle.Constr lineStyleConstrOrNull;
		private Length.Constr thiscknessConstrOrNull;
		private Color.Constr colorConstrOrNull;
		{ 
			next = 0;
			isDone = false;
			lineStyleConstrOrNull = null;
			thiscknessConstrOrNull = null;
			colorConstrOrNull = null;

		}

		//==== Fields values
		private LineStyle lineStyleVal; 
		private Length thiscknessVal; 
		private Color colorVal; 

		private Constr() {}

		//==== Methods
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				private void disposePrevious()
				{
					// Closes the sub-constructor of the field started last, at index next-1. The
					// null guards matter because a skipped field never gets a sub-constructor, and
					// skipNextOptField has already set its value to null.
					switch(next-1) {
						case 0 :
							if(lineStyleConstrOrNull != null) {
								lineStyleVal = lineStyleConstrOrNull.dispose();
								lineStyleConstrOrNull = null;
							}
							break;
						case 1 :
							if(thiscknessConstrOrNull != null) {
								thiscknessVal = thiscknessConstrOrNull.dispose();
								thiscknessConstrOrNull = null;
							}
							break;
						case 2 :
							if(colorConstrOrNull != null) {
								colorVal = colorConstrOrNull.dispose();
								colorConstrOrNull = null;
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
					// The switch sees the old value of next, so the field opened here is the one
					// the next disposePrevious call closes.
					switch(next++) {
						case 0 :
							{
								lineStyleConstrOrNull = LineStyle.constructor();
								return lineStyleConstrOrNull.asUntyped();
							}
						case 1 :
							{
								thiscknessConstrOrNull = Length.constructor();
								return thiscknessConstrOrNull.asUntyped();
							}
						case 2 :
							{
								colorConstrOrNull = Color.constructor();
								return colorConstrOrNull.asUntyped();
							}
						default : throw SchemaException.err();
					}
				}

				public void skipNextOptField() 
				{
					disposePrevious();
					// Example sequence: nextFieldConstr opens lineStyle (next goes from 0 to 1),
					// and skipNextOptField closes it and nulls thisckness (1 to 2).
					// nextFieldConstr then opens colour (2 to 3), and done sees next == 3 and
					// closes colour.
					switch(next++) {
						case 0 : lineStyleVal = null; break;
						case 1 : thiscknessVal = null; break;
						case 2 : colorVal = null; break;
						default : throw SchemaException.err();
					}
				}
				// No field of this type has a default, so this always throws.
				public void skipNextDefField() { throw SchemaException.err(); }

				public void done() {
					SchemaException.ensure(!isDone);
					// All three fields must have been opened or skipped before done, and a
					// repeated done fails on isDone.
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public RSStyleBorderLine dispose()
		{
			// dispose is refused until done has run, so the last field's value is never read while
			// its sub-constructor is still open.
			SchemaException.ensure(isDone);
			return RSStyleBorderLine.create(
			           lineStyleVal, 
			           thiscknessVal, 
			           colorVal);
		}
	}
	public static final Constr constructor()
	{
		return new Constr();
	}
}
