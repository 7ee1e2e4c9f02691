/*
 * Lists the ten date and time units a query can refer to, from year down to "milis", as a
 * payload-less enumeration. Each unit is a shared singleton identified by a variant index from 0
 * to 9. toString, getVariantName and the nested Constr all use the same lowercase case names.
 * Constr maps a name back to its singleton, and the traverser reports the name with no value.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DatePart extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	
	public static final String TYPE_NAME = "DatePart";
	
	private static final int TYPE_HASH = 1857266913;
	
	/**
	 * The ten constants are the only instances, since the constructor is private. Their variant
	 * index (0 year up to 9 milis) is what every is-method, eq and hashCode test.
	 */
	private static final DatePart CONST_YEAR = new DatePart(0);
	
	private static final DatePart CONST_QUARTER = new DatePart(1);
	
	private static final DatePart CONST_MONTH = new DatePart(2);
	
	private static final DatePart CONST_DAYOFYEAR = new DatePart(3);
	
	private static final DatePart CONST_DAY = new DatePart(4);
	
	private static final DatePart CONST_WEEK = new DatePart(5);
	
	private static final DatePart CONST_HOUR = new DatePart(6);
	
	private static final DatePart CONST_MINUTE = new DatePart(7);
	
	private static final DatePart CONST_SECOND = new DatePart(8);
	
	private static final DatePart CONST_MILIS = new DatePart(9);
	
	private final int variant;
	
	private DatePart(int variant) {
		this.variant = variant;
	}
	
	public static DatePart createYear() {
		return CONST_YEAR;
	}
	
	public static DatePart createQuarter() {
		return CONST_QUARTER;
	}
	
	public static DatePart createMonth() {
		return CONST_MONTH;
	}
	
	public static DatePart createDayofyear() {
		return CONST_DAYOFYEAR;
	}
	
	public static DatePart createDay() {
		return CONST_DAY;
	}
	
	public static DatePart createWeek() {
		return CONST_WEEK;
	}
	
	public static DatePart createHour() {
		return CONST_HOUR;
	}
	
	public static DatePart createMinute() {
		return CONST_MINUTE;
	}
	
	public static DatePart createSecond() {
		return CONST_SECOND;
	}
	
	public static DatePart createMilis() {
		return CONST_MILIS;
	}
	
	/**
	 * Tries each unit in turn and returns at the first match; it throws only if variant lies
	 * outside 0 to 9.
	 */
	public void match() {
		if (isYear())
			return;
		if (isQuarter())
			return;
		if (isMonth())
			return;
		if (isDayofyear())
			return;
		if (isDay())
			return;
		if (isWeek())
			return;
		if (isHour())
			return;
		if (isMinute())
			return;
		if (isSecond())
			return;
		if (isMilis())
			return;
		throw Err.errM(this);
	}

	public boolean isYear() {
		return variant == 0;
	}

	public boolean isQuarter() {
		return variant == 1;
	}

	public boolean isMonth() {
		return variant == 2;
	}

	public boolean isDayofyear() {
		return variant == 3;
	}

	public boolean isDay() {
		return variant == 4;
	}

	public boolean isWeek() {
		return variant == 5;
	}

	public boolean isHour() {
		return variant == 6;
	}

	public boolean isMinute() {
		return variant == 7;
	}

	public boolean isSecond() {
		return variant == 8;
	}

	public boolean isMilis() {
		return variant == 9;
	}

	@Override
	public String toString() {
		// These names must stay identical to those in getVariantName and
		// Constr.untypedVariantConstr, or a value written by name could not be read back.
		if (isYear())
			return "year";
		if (isQuarter())
			return "quarter";
		if (isMonth())
			return "month";
		if (isDayofyear())
			return "dayofyear";
		if (isDay())
			return "day";
		if (isWeek())
			return "week";
		if (isHour())
			return "hour";
		if (isMinute())
			return "minute";
		if (isSecond())
			return "second";
		if (isMilis())
			return "milis";
		throw SchemaException.err();
	}
	
	public boolean eq(final DatePart obj) {
		if (obj == null)
			return false;
		// Compares only the variant index; since each unit is a singleton, this matches identity.
		return variant == obj.variant;
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof DatePart && eq((DatePart)obj);
	}

	@Override
	public int hashCode() {
		// + binds tighter than ^, so this computes (variant*(variant-79)+1601) ^ TYPE_HASH. For
		// example, month gives 2*(-77)+1601 = 1447, then 1447 ^ TYPE_HASH. It is cheap, so it is
		// not cached.
		return variant * (variant - 79) + 1601 ^ TYPE_HASH;
	}

	@Override
	public boolean schemaIsVariant() {
		return true;
	}

	@Override
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {

			@Override
			public SchemaTraverser tryGetValue() {

				// No unit carries a payload, so there is never a value to traverse.
				return null;
			}

			@Override
			public String getVariantName() {
				if (isYear()) {
					return "year";
				}

				if (isQuarter()) {
					return "quarter";
				}

				if (isMonth()) {
					return "month";
				}

				if (isDayofyear()) {
					return "dayofyear";
				}

				if (isDay()) {
					return "day";
				}

				if (isWeek()) {
					return "week";
				}

				if (isHour()) {
					return "hour";
				}

				if (isMinute()) {
					return "minute";
				}

				if (isSecond()) {
					return "second";
				}

				if (isMilis()) {
					return "milis";
				}

				throw SchemaException.err();
			}

		};
	}
	
	public static class Constr {
		
		private Constr() {}
		
		/**
		 * -1 until a name is accepted; otherwise it holds the variant index of the chosen unit.
		 */
		private int chosen = -1;
		
		private DatePart resultOrNull = null;
		
		public UntypedConstr asUntyped() {
			return new VariantConstr() {

				@Override
				public UntypedConstr typedVariantConstr(String variantName) {
					// Every unit is payload-less, so a constructor that expects a value is
					// rejected.
					throw SchemaException.err();
				}

				@Override
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					// Names are matched exactly, so "day" and "dayofyear" do not clash. A second
					// call fails the ensure check, and an unknown name throws.
					if (variantName.equals("year"))
						chosen = 0;
					else if (variantName.equals("quarter"))
						chosen = 1;
					else if (variantName.equals("month"))
						chosen = 2;
					else if (variantName.equals("dayofyear"))
						chosen = 3;
					else if (variantName.equals("day"))
						chosen = 4;
					else if (variantName.equals("week"))
						chosen = 5;
					else if (variantName.equals("hour"))
						chosen = 6;
					else if (variantName.equals("minute"))
						chosen = 7;
					else if (variantName.equals("second"))
						chosen = 8;
					else if (variantName.equals("milis"))
						chosen = 9;
					else
						throw SchemaException.err();
				}

				@Override
				public void done() {
					// Turns the chosen index into its singleton, once only; calling done before
					// any name was accepted reaches the default case and throws.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0:
						resultOrNull = createYear();
						break;
					case 1:
						resultOrNull = createQuarter();
						break;
					case 2:
						resultOrNull = createMonth();
						break;
					case 3:
						resultOrNull = createDayofyear();
						break;
					case 4:
						resultOrNull = createDay();
						break;
					case 5:
						resultOrNull = createWeek();
						break;
					case 6:
						resultOrNull = createHour();
						break;
					case 7:
						resultOrNull = createMinute();
						break;
					case 8:
						resultOrNull = createSecond();
						break;
					case 9:
						resultOrNull = createMilis();
						break;
					default:
						throw SchemaException.err();
					}
				}

			};
		}
		
		public DatePart dispose() {
			// Valid only after done has produced a result.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
		
	}

	public static final Constr constructor() {
		return new Constr();
	}
	
}
