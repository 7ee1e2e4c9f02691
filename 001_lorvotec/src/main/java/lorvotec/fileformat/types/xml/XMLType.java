/*
 * Models a closed set of seven XML value kinds as an immutable, payload-free variant, each kind a
 * shared constant picked by an int tag from 0 to 6. The create methods hand out those constants,
 * the is methods test the tag, and toString and the schema traverser map each tag to its name. The
 * nested Constr rebuilds a value from a variant name during generic schema construction, in the
 * order asUntyped, untypedVariantConstr, done, dispose.
 */
package lorvotec.fileformat.types.xml;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XMLType extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;

    public static final String TYPE_NAME = "XMLType";

    /**
     * XOR-ed into every hash, so the result depends on this type as well as on the tag.
     */
    private static final int TYPE_HASH = -1226800175;

    /**
     * These seven constants are the only instances, as the constructor is private and called only
     * here; tags 0 to 6 must stay aligned with the is methods, both name tables and the switch in
     * Constr.done.
     */
    private static final XMLType CONST_STRING = new XMLType(0);

    private static final XMLType CONST_DATE = new XMLType(1);

    private static final XMLType CONST_TIME = new XMLType(2);

    private static final XMLType CONST_DATETIME = new XMLType(3);

    private static final XMLType CONST_DECIMAL = new XMLType(4);

    private static final XMLType CONST_BOOLEAN = new XMLType(5);

    private static final XMLType CONST_INTEGER = new XMLType(6);


    private final int variant;

    private XMLType(int variant) {
        this.variant = variant;
    }

    /**
     * Returns the shared constant rather than a new object, so == and eq agree for this type.
     */
    public static XMLType createString() {
        return CONST_STRING;
    }

    public static XMLType createDate() {
        return CONST_DATE;
    }

    public static XMLType createTime() {
        return CONST_TIME;
    }

    public static XMLType createDateTime() {
        return CONST_DATETIME;
    }

    public static XMLType createDecimal() {
        return CONST_DECIMAL;
    }

    public static XMLType createBoolean() {
        return CONST_BOOLEAN;
    }

    public static XMLType createInteger() {
        return CONST_INTEGER;
    }

    /**
     * Returns normally for each of the seven tags and otherwise throws what Err.errM builds from
     * this value.
     */
    public void match() {
        if (isString() || isDate() || isTime() || isDateTime() || isDecimal() || isBoolean() || isInteger())
            return;
        else
            throw Err.errM(this);
    }



    public boolean isString() {
        return variant == 0;
    }

    public boolean isDate() {
        return variant == 1;
    }

    public boolean isTime() {
        return variant == 2;
    }

    public boolean isDateTime() {
        return variant == 3;
    }

    public boolean isDecimal() {
        return variant == 4;
    }

    public boolean isBoolean() {
        return variant == 5;
    }

    public boolean isInteger() {
        return variant == 6;
    }

    /**
     * These names are the strings Constr accepts in untypedVariantConstr and getVariantName
     * returns, so all three tables must change together.
     */
    public String toString() {
        if (isString())
            return "string";
        else if (isDate())
            return "date";
        else if (isTime())
            return "time";
        else if (isDateTime())
            return "dateTime";
        else if (isDecimal())
            return "decimal";
        else if (isBoolean())
            return "boolean";
        else if (isInteger())
            return "integer";
        else
            throw SchemaException.err();
    }

    /**
     * Equality is by tag only; null gives false rather than an exception.
     */
    public boolean eq(final XMLType obj) {
        if (obj == null)
            return false;
        else
            return this.variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return (obj instanceof XMLType && eq((XMLType) obj));
    }

    /**
     * Arithmetic binds tighter than ^, so the hash is (variant*(variant-79)+1601) XOR TYPE_HASH;
     * tag 1 gives 1*(-78)+1601 = 1523 before the XOR, tag 6 gives 6*(-73)+1601 = 1163.
     */
    public int hashCode() {
        return variant*(variant-79)+1601 ^ TYPE_HASH;
    }

    public boolean schemaIsVariant() { 
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {

            // No variant carries a payload, so there is no value to traverse.
            public SchemaTraverser tryGetValue() {
                return null;
            }

            public String getVariantName() {
                if (isString())
                    return "string";
                else if (isDate())
                    return "date";
                else if (isTime())
                    return "time";
                else if (isDateTime())
                    return "dateTime";
                else if (isDecimal())
                    return "decimal";
                else if (isBoolean())
                    return "boolean";
                else if (isInteger())
                    return "integer";
                else
                    throw SchemaException.err();

            }
        };
    }

    public static class Constr {

        /**
         * -1 until untypedVariantConstr sets it once to a tag from 0 to 6.
         */
        private int chosen = -1;

        private XMLType resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {

                // Every variant is payload-free, so the typed form is rejected for any name.
                public UntypedConstr typedVariantConstr(String variantName) {
                    throw SchemaException.err(); 
                }

                public void untypedVariantConstr(String variantName) {
                    // A second call on the same constructor fails here; an unknown name throws
                    // below.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("string"))
                        chosen = 0;
                    else if (variantName.equals("date"))
                        chosen = 1;
                    else if (variantName.equals("time"))
                        chosen = 2;
                    else if (variantName.equals("dateTime"))
                        chosen = 3;
                    else if (variantName.equals("decimal"))
                        chosen = 4;
                    else if (variantName.equals("boolean"))
                        chosen = 5;
                    else if (variantName.equals("integer"))
                        chosen = 6;
                    else
                        throw SchemaException.err();
                }

                public void done() {
                    // Guards against running done twice; with chosen still -1 the default branch
                    // throws, so done must follow untypedVariantConstr.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0: resultOrNull = XMLType.createString();
                                break;
                        case 1: resultOrNull = XMLType.createDate();
                                break;
                        case 2: resultOrNull = XMLType.createTime();
                                break;
                        case 3: resultOrNull = XMLType.createDateTime();
                                break;
                        case 4: resultOrNull = XMLType.createDecimal();
                                break;
                        case 5: resultOrNull = XMLType.createBoolean();
                                break;
                        case 6: resultOrNull = XMLType.createInteger();
                                break;
                        default: 
                            throw SchemaException.err();
                    }
                }
            };
        }

        public XMLType dispose() {
            // Checked with SchemaException.errN before returning, so dispose belongs after done
            // has stored a result.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }

    }

    public static final Constr constructor() { 
        return new Constr();
    }

}
