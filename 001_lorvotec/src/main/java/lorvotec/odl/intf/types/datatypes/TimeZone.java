/*
 * An immutable hour and minute pair with field-wise equality, a lazily cached hash, and a readable
 * "{hour=.., minute=..}" form; setters return new instances. The schema traverser exposes it as a
 * struct whose field 0 is the hour and field 1 is the minute, each given as an int simple value.
 * The nested Constr fills the same two fields in order from an untyped struct constructor. It
 * stores each value when the next field starts or when done() is called, and builds the result
 * only after done().
 */
package lorvotec.odl.intf.types.datatypes;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class TimeZone extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;

	public static final String TYPE_NAME = "TimeZone";

	/**
	 * Seed for hashCode, and the fallback when the mixed hash comes out as zero.
	 */
	private static final int TYPE_HASH = -2012536775;

	final private int hour;

	final private int minute;

	private TimeZone(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public static TimeZone create(int hour, int minute) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new TimeZone(hour, minute);
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public TimeZone setHour(int hour) {
		SchemaException.ensure(true);
		return new TimeZone(hour, this.minute);
	}

	public TimeZone setMinute(int minute) {
		SchemaException.ensure(true);
		return new TimeZone(this.hour, minute);
	}

	public boolean equals(Object obj) {
		return obj instanceof TimeZone && eq((TimeZone) obj);
	}

	public boolean eq(TimeZone obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Equal only when both hour and minute match.
		return (eqHour(this, obj)) && (eqMinute(this, obj));
	}

	private static boolean eqHour(TimeZone o1, TimeZone o2) {
		int f1;
		{
			f1 = o1.getHour();
		}
		int f2;
		{
			f2 = o2.getHour();
		}
		return f1 == f2;
	}

	private static boolean eqMinute(TimeZone o1, TimeZone o2) {
		int f1;
		{
			f1 = o1.getMinute();
		}
		int f2;
		{
			f2 = o2.getMinute();
		}
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("hour=");
		out.append(getHour());
		out.append(", ");
		out.append("minute=");
		out.append(getMinute());
		out.append("}");
		return out.toString();
	}

	/**
	 * Zero marks "not yet computed"; the fields are final, so one computation holds for the
	 * object's lifetime.
	 */
	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			int a;
			int b;
			int h = TYPE_HASH;
			{
				int _n3 = 605990092;
				a = hour;
				b = _n3;
				// Hour is offset by subtraction and minute by addition, then both are XORed into
				// the seed.
				h = h ^ (a - b);
			}
			{
				int _n4 = 1896476516;
				a = minute;
				b = _n4;
				h = h ^ (a + b);
			}
			// A result of zero would look uncomputed and be recomputed on every call, so it is
			// replaced by TYPE_HASH.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			public SchemaTraverser tryGetField(int fieldIndex) {

				// Field indices follow the constructor's order, 0 for the hour and 1 for the
				// minute; any other index throws.
				switch (fieldIndex) {
				case 0:
					return new SchemaTraverser() {

						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(TimeZone.this.getHour());
						}

						public boolean schemaIsSimple() {
							return true;
						}
					};

				case 1:
					return new SchemaTraverser() {

						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(TimeZone.this.getMinute());
						}

						public boolean schemaIsSimple() {
							return true;
						}
					};

				default:
					throw SchemaException.err();

				}
			}

			public boolean isDefault(int fieldIndex) {
				// No field is ever reported as holding a default value.
				return false;
			}

		};
	}

	public static class Constr {

		/**
		 * Counts the fields started so far; it is 2 once both fields have been requested.
		 */
		private int next = 0;

		private boolean isDone = false;

		private SimpleConstr hourConstrOrNull = null;

		private SimpleConstr minuteConstrOrNull = null;

		private int hourVal;

		private int minuteVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {

				private void disposePrevious() {
					{
						// next - 1 is the field whose constructor is still pending, and -1 means
						// none has been started. For example, with next == 1 the hour constructor
						// is disposed into hourVal and then cleared.
						switch (next - 1) {
						case -1:
							break;
						case 0:
							SchemaException.errN(hourConstrOrNull);
							hourVal = hourConstrOrNull.dispose().asInt();
							hourConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(minuteConstrOrNull);
							minuteVal = minuteConstrOrNull.dispose().asInt();
							minuteConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
						}
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					{
						// Post-increment picks the field for the current call: the first call
						// returns the hour constructor and the second returns the minute
						// constructor.
						switch (next++) {
						case 0:
							hourConstrOrNull = SimpleConstr.create();
							return hourConstrOrNull;
						case 1:
							minuteConstrOrNull = SimpleConstr.create();
							return minuteConstrOrNull;
						default:
							throw SchemaException.err();
						}
					}
				}

				public void skipNextOptField() {
					disposePrevious();
					{
						// Neither field can be skipped: this stores the pending field, advances
						// next and then throws for every position.
						switch (next++) {
						default:
							throw SchemaException.err();
						}
					}
				}

				public void skipNextDefField() {
					throw SchemaException.err();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been started before done(), so the final
					// disposePrevious stores the minute.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Builds the instance through create from the two stored ints, and only after done().
		 */
		public TimeZone dispose() {
			SchemaException.ensure(isDone);
			return TimeZone.create(hourVal, minuteVal);
		}

	}

	public static final Constr constructor() {
		return new Constr();
	}
}
