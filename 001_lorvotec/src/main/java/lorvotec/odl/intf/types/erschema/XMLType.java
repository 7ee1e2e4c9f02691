/*
 * Enumerates seven XML simple types as a payload-free variant, each backed by one shared constant
 * with an index from 0 (string) to 6 (integer). The same index-to-name mapping appears in
 * toString, in getVariantName and in Constr.untypedVariantConstr, and all three must agree for a
 * value to come back unchanged after being read and rebuilt through the schema runtime. Constr
 * accepts a single name, and done maps the chosen index to the matching constant.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XMLType extends SchemaTraverser implements ImmObject {
	public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "XMLType";
	
	private static final int TYPE_HASH = -1226800175;
	

	/**
	 * Constants are created once and handed out by the create methods, which Constr also uses; eq
	 * still compares only the index.
	 */
	private static final XMLType CONST_STRING = new XMLType(0);	
	public static XMLType createString() {
		return CONST_STRING;
	}	
	
	private static final XMLType CONST_DATE = new XMLType(1);	
	public static XMLType createDate() {
		return CONST_DATE;
	}	
	
	private static final XMLType CONST_TIME = new XMLType(2);	
	public static XMLType createTime() {
		return CONST_TIME;
	}	
	
	private static final XMLType CONST_DATETIME = new XMLType(3);	
	public static XMLType createDateTime() {
		return CONST_DATETIME;
	}	
	
	private static final XMLType CONST_DECIMAL = new XMLType(4);	
	public static XMLType createDecimal() {
		return CONST_DECIMAL;
	}	
	
	private static final XMLType CONST_BOOLEAN = new XMLType(5);	
	public static XMLType createBoolean() {
		return CONST_BOOLEAN;
	}	
	
	private static final XMLType CONST_INTEGER = new XMLType(6);	
	public static XMLType createInteger() {
		return CONST_INTEGER;
	}	
	
	
	private final int variant;

	private XMLType(int variant) {
		this.variant = variant;
	}	

	/**
	 * Throws via Err.errM if the index is outside 0 to 6; each known case is an empty branch.
	 */
	public void match() {
		if (isString()) {
			;
		} else if (isDate()) {
			;
		} else if (isTime()) {
			;
		} else if (isDateTime()) {
			;
		} else if (isDecimal()) {
			;
		} else if (isBoolean()) {
			;
		} else if (isInteger()) {
			;
		} else {
			throw Err.errM(this);
		}
	}
	
	public boolean isString() {
		return this.variant == 0;
	}
	
	public boolean isDate() {
		return this.variant == 1;
	}
	
	public boolean isTime() {
		return this.variant == 2;
	}
	
	public boolean isDateTime() {
		return this.variant == 3;
	}
	
	public boolean isDecimal() {
		return this.variant == 4;
	}
	
	public boolean isBoolean() {
		return this.variant == 5;
	}
	
	public boolean isInteger() {
		return this.variant == 6;
	}
	

	public String toString() {
		if (isString()) {
			return "string";
		} else if (isDate()) {
			return "date";
		} else if (isTime()) {
			return "time";
		} else if (isDateTime()) {
			return "dateTime";
		} else if (isDecimal()) {
			return "decimal";
		} else if (isBoolean()) {
			return "boolean";
		} else if (isInteger()) {
			return "integer";
		} else {
			throw SchemaException.err();
		}}

	/**
	 * Two values are equal when they share an index, since there is no payload to compare.
	 */
	public boolean eq(XMLType obj) {
		if (obj == null) return false;
		return this.variant == obj.variant;	}
	
	public boolean equals(Object obj) {
		return (obj instanceof XMLType) && eq((XMLType) obj);

	}
	
	public int hashCode() {
		// The seed v*(v-79)+1601 gives 1601, 1523, 1447, 1373, 1301, 1231 and 1163 for indexes 0
		// to 6. These are all distinct, so XOR with TYPE_HASH keeps the seven hashes distinct.
		int h = this.variant * (this.variant-79) + 1601;	h ^= TYPE_HASH;
		return h;	}

	public boolean schemaIsVariant() { return true; }
	
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				// No variant carries a value, so the traverser only reports a name.
				return null;
			}
			
			public String getVariantName() {
				if (isString()) {
					return "string";
				} else if (isDate()) {
					return "date";
				} else if (isTime()) {
					return "time";
				} else if (isDateTime()) {
					return "dateTime";
				} else if (isDecimal()) {
					return "decimal";
				} else if (isBoolean()) {
					return "boolean";
				} else if (isInteger()) {
					return "integer";
				} else {
					throw SchemaException.err();
				}
			}
		};
	}
	
	public static class Constr {
		/**
		 * Stays -1 until a variant name is accepted, then holds the index 0 to 6.
		 */
		private int chosen = -1;

		private XMLType resultOrNull = null;
		
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return
				new VariantConstr() {
					
					// Every XMLType variant is payload-free, so a typed variant request always
					// throws.
					public UntypedConstr typedVariantConstr(String variantName) {
						throw SchemaException.err();
					}
					
					public void untypedVariantConstr(String variantName) {
						// Only one name may be chosen per constructor; an unknown name throws and
						// leaves chosen at -1.
						SchemaException.ensure(chosen == -1);
						if (variantName.equals("string")) {
							chosen = 0;
						} else if (variantName.equals("date")) {
							chosen = 1;
						} else if (variantName.equals("time")) {
							chosen = 2;
						} else if (variantName.equals("dateTime")) {
							chosen = 3;
						} else if (variantName.equals("decimal")) {
							chosen = 4;
						} else if (variantName.equals("boolean")) {
							chosen = 5;
						} else if (variantName.equals("integer")) {
							chosen = 6;
						} else {
							throw SchemaException.err();
						}
					}					
					
					public void done() {
						// done may run once; if no name was chosen, chosen is still -1 and the
						// default branch throws.
						SchemaException.ensure(resultOrNull == null);
						switch (chosen) {
							case 0: {
								resultOrNull = XMLType.createString();
								break;
							}
							case 1: {
								resultOrNull = XMLType.createDate();
								break;
							}
							case 2: {
								resultOrNull = XMLType.createTime();
								break;
							}
							case 3: {
								resultOrNull = XMLType.createDateTime();
								break;
							}
							case 4: {
								resultOrNull = XMLType.createDecimal();
								break;
							}
							case 5: {
								resultOrNull = XMLType.createBoolean();
								break;
							}
							case 6: {
								resultOrNull = XMLType.createInteger();
								break;
							}
							default: {
								throw SchemaException.err();
							}
						}						
					}
				};
		}

		public XMLType dispose() {
			// Returns the constant that done selected, after passing it through
			// SchemaException.errN.
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}	
	
}
