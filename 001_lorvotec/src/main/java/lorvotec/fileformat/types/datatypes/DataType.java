/*
 * Represents one of twelve data types as an int tag from 0 to 11: six scalar kinds and a list form
 * of each, none carrying a value. Each tag has one shared instance built at class load, and the
 * create methods return those instances instead of allocating. The is predicates, toString and the
 * traverser's getVariantName all test the tag in the same order. They produce the same lowercase
 * names, and Constr accepts exactly those names. To rebuild a value from schema data, call
 * constructor(), then asUntyped(), then untypedVariantConstr with a name, then done(), and finally
 * dispose().
 */
package lorvotec.fileformat.types.datatypes;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DataType extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
	public static final String TYPE_NAME = "DataType";

	/**
	 * XORed into every hash in hashCode; FieldData uses the same tag formula with a different
	 * constant.
	 */
	private static final int TYPE_HASH = 1853714980;

	// Constant stored elements for some of the variants (if no arguments).
	private static final DataType CONST_INTEGER =
		new DataType(0);

	private static final DataType CONST_BOOLEAN =
		new DataType(1);

	private static final DataType CONST_DECIMAL =
		new DataType(2);

	private static final DataType CONST_STRING =
		new DataType(3);

	private static final DataType CONST_DATETIME =
		new DataType(4);

	private static final DataType CONST_ERROR =
		new DataType(5);

	private static final DataType CONST_INTEGERLIST =
		new DataType(6);

	private static final DataType CONST_BOOLEANLIST =
		new DataType(7);

	private static final DataType CONST_DECIMALLIST =
		new DataType(8);

	private static final DataType CONST_STRINGLIST =
		new DataType(9);

	private static final DataType CONST_DATETIMELIST =
		new DataType(10);

	private static final DataType CONST_ERRORLIST =
		new DataType(11);

	// Variants.
	public static DataType createInteger() {
		// Returns the shared instance, so every integer DataType obtained here or from Constr is
		// the same object.
		return CONST_INTEGER;
	}

	public static DataType createBoolean() {
		return CONST_BOOLEAN;
	}

	public static DataType createDecimal() {
		return CONST_DECIMAL;
	}

	public static DataType createString() {
		return CONST_STRING;
	}

	public static DataType createDatetime() {
		return CONST_DATETIME;
	}

	public static DataType createError() {
		return CONST_ERROR;
	}

	public static DataType createIntegerList() {
		return CONST_INTEGERLIST;
	}

	public static DataType createBooleanList() {
		return CONST_BOOLEANLIST;
	}

	public static DataType createDecimalList() {
		return CONST_DECIMALLIST;
	}

	public static DataType createStringList() {
		return CONST_STRINGLIST;
	}

	public static DataType createDatetimeList() {
		return CONST_DATETIMELIST;
	}

	public static DataType createErrorList() {
		return CONST_ERRORLIST;
	}

	// Pattern match.
	public void match() {
		// Checks each predicate in turn and does nothing on a match. It throws through Err.errM
		// only when no predicate matches, which cannot happen for the tags 0 to 11 that the
		// private constructor receives here.
		if(isInteger()) {}
		else if(isBoolean()) {}
		else if(isDecimal()) {}
		else if(isString()) {}
		else if(isDatetime()) {}
		else if(isError()) {}
		else if(isIntegerList()) {}
		else if(isBooleanList()) {}
		else if(isDecimalList()) {}
		else if(isStringList()) {}
		else if(isDatetimeList()) {}
		else if(isErrorList()) {}
		else throw Err.errM(this);
	}

	// Used internally for implementing variants.
	private final int variant;

	/**
	 * Private, so the twelve constants are the only instances; the tag is not range-checked here.
	 */
	private DataType(int variant) {
		this.variant = variant;
	}

	/**
	 * Each predicate compares the tag with one fixed number, which must stay in step with the
	 * constants above and the switch in Constr.done.
	 */
	public boolean isInteger() { return variant == 0; }

	public boolean isBoolean() { return variant == 1; }

	public boolean isDecimal() { return variant == 2; }

	public boolean isString() { return variant == 3; }

	public boolean isDatetime() { return variant == 4; }

	public boolean isError() { return variant == 5; }

	public boolean isIntegerList() { return variant == 6; }

	public boolean isBooleanList() { return variant == 7; }

	public boolean isDecimalList() { return variant == 8; }

	public boolean isStringList() { return variant == 9; }

	public boolean isDatetimeList() { return variant == 10; }

	public boolean isErrorList() { return variant == 11; }

	public String toString() {
		// Returns the variant name, for example "decimalList" for tag 8. These strings match
		// getVariantName and the names parsed by untypedVariantConstr, so a name produced here
		// maps back to the same tag there.
		if(isInteger()) return "integer";
		else if(isBoolean()) return "boolean";
		else if(isDecimal()) return "decimal";
		else if(isString()) return "string";
		else if(isDatetime()) return "datetime";
		else if(isError()) return "error";
		else if(isIntegerList()) return "integerList";
		else if(isBooleanList()) return "booleanList";
		else if(isDecimalList()) return "decimalList";
		else if(isStringList()) return "stringList";
		else if(isDatetimeList()) return "datetimeList";
		else if(isErrorList()) return "errorList";
		else throw SchemaException.err();
	}

	// Default object methods.
	public boolean eq(DataType obj) {
		// Equality rests on the tag alone, since no variant carries a value; a null argument gives
		// false rather than an exception.
		if(obj == null) return false;

		return variant == obj.variant; 
	}

	public boolean equals(Object obj) {
		return obj instanceof DataType && eq((DataType) obj);
	}

	public int hashCode() {
		// Tag 0 gives 0*(0-79)+1601 = 1601, tag 1 gives 1523 and tag 11 gives 11*(11-79)+1601 =
		// 853. The formula falls strictly over 0 to 11, so the twelve tags get twelve different
		// hashes after the XOR.
		return ((variant * (variant - 79) + 1601)
			^ TYPE_HASH);
	}

	// Run-time schema access.
	public boolean schemaIsVariant() { return true; }

	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			// No variant has a payload, so there is never a value traverser to return.
			public SchemaTraverser tryGetValue() {
				return null;
			}

			public String getVariantName() {
				if(isInteger()) return "integer";
				else if(isBoolean()) return "boolean";
				else if(isDecimal()) return "decimal";
				else if(isString()) return "string";
				else if(isDatetime()) return "datetime";
				else if(isError()) return "error";
				else if(isIntegerList()) return "integerList";
				else if(isBooleanList()) return "booleanList";
				else if(isDecimalList()) return "decimalList";
				else if(isStringList()) return "stringList";
				else if(isDatetimeList()) return "datetimeList";
				else if(isErrorList()) return "errorList";
				else throw SchemaException.err();
			}
		};
	}

	// Constructor.
	public static class Constr {
		/**
		 * Tag picked by untypedVariantConstr; -1 means no variant has been chosen, which done
		 * rejects through its default case.
		 */
		private int chosen = -1;

		/**
		 * Stays null until done runs; dispose returns it.
		 */
		private DataType resultOrNull = null;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(
					String variantName) {
					// Every variant is payload-free, so any request for a typed sub-constructor is
					// rejected.
					throw SchemaException.err();
				}

				public void untypedVariantConstr(String variantName) {
					// A variant may be chosen only once per constructor; a second call fails this
					// check.
					SchemaException.ensure(chosen == -1);

					// Names map to the same tags as the create methods, for example "datetime" to
					// 4; an unknown name throws and leaves chosen at -1.
					if(variantName.equals("integer")) {
						chosen = 0;
					}
					else if(variantName.equals("boolean")) {
						chosen = 1;
					}
					else if(variantName.equals("decimal")) {
						chosen = 2;
					}
					else if(variantName.equals("string")) {
						chosen = 3;
					}
					else if(variantName.equals("datetime")) {
						chosen = 4;
					}
					else if(variantName.equals("error")) {
						chosen = 5;
					}
					else if(variantName.equals("integerList")) {
						chosen = 6;
					}
					else if(variantName.equals("booleanList")) {
						chosen = 7;
					}
					else if(variantName.equals("decimalList")) {
						chosen = 8;
					}
					else if(variantName.equals("stringList")) {
						chosen = 9;
					}
					else if(variantName.equals("datetimeList")) {
						chosen = 10;
					}
					else if(variantName.equals("errorList")) {
						chosen = 11;
					}
					else throw SchemaException.err();
				}

				public void done() {
					// done may run only once; a second call finds resultOrNull already set and
					// fails.
					SchemaException.ensure(resultOrNull == null);

					// Turns the chosen tag into its shared instance through the create method, so
					// construction never allocates a new DataType.
					switch(chosen) {
						case 0:
							resultOrNull = DataType
									.createInteger();
							break;

						case 1:
							resultOrNull = DataType
									.createBoolean();
							break;

						case 2:
							resultOrNull = DataType
									.createDecimal();
							break;

						case 3:
							resultOrNull = DataType
									.createString();
							break;

						case 4:
							resultOrNull = DataType
									.createDatetime();
							break;

						case 5:
							resultOrNull = DataType
									.createError();
							break;

						case 6:
							resultOrNull = DataType
									.createIntegerList();
							break;

						case 7:
							resultOrNull = DataType
									.createBooleanList();
							break;

						case 8:
							resultOrNull = DataType
									.createDecimalList();
							break;

						case 9:
							resultOrNull = DataType
									.createStringList();
							break;

						case 10:
							resultOrNull = DataType
									.createDatetimeList();
							break;

						case 11:
							resultOrNull = DataType
									.createErrorList();
							break;

						default:
							throw SchemaException.err();
					}
				}
			};
		}

		public DataType dispose() {
			// dispose must follow done; before done, resultOrNull is still null when it is handed
			// to errN.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	/**
	 * Each call gives a fresh Constr with no variant chosen; one Constr builds one value.
	 */
	public static final Constr constructor() {
		return new Constr();
	}
}
