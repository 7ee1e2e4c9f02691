/*
 * An immutable pair made of a double `value` and a non-null String `unit`. The setters return new
 * instances rather than changing this one. `Constr` fills the two fields in fixed order through a
 * struct constructor. Each `nextFieldConstr` call first collects the value of the previously
 * opened field's simple constructor. `done` checks that both fields were opened and collects the
 * last one, after which `dispose` builds the `Length` through `create`. `schemaStructTrav` exposes
 * field 0 as a double and field 1 as a string.
 */
package lorvotec.fileformat.types.base;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

//
// Length
//
public class Length extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
	public static final String TYPE_NAME = "Length";

	//
	// CREATORS
	//

	private static final int TYPE_HASH = -2022496506;
	private int hash = 0;

	private Length(double value, String unit) {
		this.value = value;
		this.unit = unit;
	}

	public static Length create(double value, String unit) {
		SchemaException.ensure(true);
		// Any double is accepted, including NaN. Only `unit` is constrained.
		SchemaException.ensure(unit != null);
		return new Length(value, unit);
	}

	//
	// STRUCTURE
	//

	public double getValue() { return value; }
	public String   getUnit()     { return unit; }

	/**
	 * The unit is kept and only the number changes.
	 */
	public Length setValue(double value) {
		SchemaException.ensure(true);
		return new Length(value, unit);
	}
	public Length setUnit(String unit) {
		SchemaException.ensure(unit != null);
		return new Length(value, unit);
	}

	public boolean eq(Length obj) {
		if (obj == null) return false;
		if (this == obj) return true;

		if (!eqValue(this, obj)) return false;
		if (!eqUnit(this, obj)) return false;
		return true;
	}
	private static boolean eqValue(Length o1, Length o2) {
		double f1 = o1.getValue();
		double f2 = o2.getValue();

		// This uses primitive `==`, so 0.0 and -0.0 are equal and NaN never equals NaN. Two NaN
		// lengths are `eq` only when they are the same reference, through the check above.
		return f1 == f2;
	}
	private static boolean eqUnit(Length o1, Length o2) {
		String f1 = o1.getUnit();
		String f2 = o2.getUnit();

		if (f1 == null)
			return f2 == null;
		else
			return f2 != null && f1.equals(f2);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Length)) return false;
		return eq((Length) obj);
	}

	public String toString() {
		// For example, value 2.5 with unit "cm" prints as `{value=2.5, unit=cm}`.
		StringBuffer out = new StringBuffer();

		out.append("{");
		out.append("value=").append(getValue()).append(", ");
		out.append("unit=").append(getUnit());
		out.append("}");

		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			hash = TYPE_HASH;

			// `(int)` truncates toward zero and saturates out-of-range doubles. So value 1.0 gives
			// 1, and 1.0 * -2^31 gives `Integer.MIN_VALUE`. The subtractions wrap on overflow.
			hash ^= ((int) value ^ (int) (value * -2147483648.0)) - 1593319903;
			hash ^= unit.hashCode() - 605604140;

			// A computed 0 is remapped so that 0 stays the "not computed" marker.
			if (hash == 0) hash = TYPE_HASH;
		}
		return hash;
	}

	//
	// DATA
	//

	private final double value;
	private final String   unit;

	/**** INTROSPECTION ****/

	public static class Constr {
		private Constr() {}

		/**
		 * `next` counts the fields opened so far: 0 means none, 1 means value, and 2 means unit.
		 */
		private int                                                                      next          = 0;
		private SimpleConstr valueConstrOrNull = null;
		private SimpleConstr unitConstrOrNull     = null;
		private double              valueVal;
		private String                unitVal;

		private boolean isDone = false;

		public         UntypedConstr  asUntyped()    {
			return new StructConstr() {
				private void disposePrevious() {
					// `next-1` is the field opened last. -1 means nothing has been opened yet, so
					// there is nothing to collect.
					switch (next-1) {
						case -1: break;
						case 0:
							SchemaException.errN(valueConstrOrNull);
							// The constructor reference is cleared after disposal.
							valueVal = valueConstrOrNull.dispose().asDouble(); valueConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(unitConstrOrNull);
							unitVal = unitConstrOrNull.dispose().asString(); unitConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
						case 0: valueConstrOrNull = SimpleConstr.create(); return valueConstrOrNull;
						case 1: unitConstrOrNull = SimpleConstr.create(); return unitConstrOrNull;
						default:
							throw SchemaException.err();
					}
				}

				// There are no optional fields, so any skip fails after collecting the previous
				// field.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}

				// There are no fields with defaults either, so a default skip always fails.
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been opened. Collecting the unit happens here, because
					// no later `nextFieldConstr` call does it.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public Length  dispose()         {
			// `dispose` before `done` fails. `create` then checks again that the unit is non-null.
			SchemaException.ensure(isDone);
			return Length.create(
				valueVal,
				unitVal
			);
		}

	}
	public static final Constr constructor() { return new Constr(); }

	public boolean schemaIsStruct() { return true; }
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public boolean isDefault(int fieldIndex) {
				// No field of a length has a default, whatever the index.
				return false;
			}
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Index 0 is the value and index 1 is the unit, matching the order in which
				// `Constr` fills them.
				switch (fieldIndex) {
					case 0: return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createDouble(getValue());
						}
						public boolean schemaIsSimple() { return true; }
					};
					case 1: return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getUnit());
						}
						public boolean schemaIsSimple() { return true; }
					};
					default:
						throw SchemaException.err();
				}
			}
		};
	}
}
