/*
 * Represents an optional default as a value with two cases: none, which carries nothing, and
 * value, which carries a string. An int tag selects the case and a nullable field holds the
 * string. none is always the one shared constant, while each value instance is compared by its
 * text. The schema runtime reads it through a variant traverser that gives the case name and, for
 * value, a simple string node. It builds it through Constr by naming one case and then calling
 * done and dispose.
 */
package lorvotec.ufn.intf.types;

public class EnumDefault extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    static public final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    static public final java.lang.String  TYPE_NAME = "EnumDefault";

    /**
     * Stands in for the missing payload in the hash of none, and replaces any mixed hash that
     * comes out as zero.
     */
    private static final int TYPE_HASH = -693760544;
    /**
     * Caches the hash after the first call; zero marks it as not yet computed.
     */
    private int hash = 0;

    static private final EnumDefault CONST_NONE = new EnumDefault(0);


    /**
     * 0 is none and 1 is value. The predicates, toString, the traverser and Constr all depend on
     * this numbering.
     */
    private final int variant;
    private final java.lang.Object value;

    private EnumDefault(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private EnumDefault(int variant, final java.lang.Object value) {
        // Only the value case goes through here, so its string must not be null.
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }



    static public EnumDefault createNone() {
        return CONST_NONE;
    }

    /**
     * Each call makes a new object; equality is by the held string, not by identity.
     */
    static public EnumDefault createValue(final java.lang.String value) {
        return new EnumDefault(1, value);
    }

    public boolean isNone() {
        return variant == 0;
    }

    public boolean isValue() {
        return variant == 1;
    }

    public java.lang.String asValue() {
        // Fails for none, so isValue should be checked before calling this.
        schema.runtime.err.SchemaException.ensure(isValue());
        return (java.lang.String)value;
    }

    public void match()  {
        // reachable code does nothing
        if(isNone() ||
           isValue()) {
            return;
        }else {
            throw ocean.common.Err.errM(this);
        }
    }

    public void matchUnpack()  {
        // Only the value case has a payload to unpack, and it is read and then dropped; none
        // passes straight through.
        if(isNone() ||
           isValue()) {
            if(isValue()) {
                asValue();
            }
        }else {
            throw ocean.common.Err.errM(this);
        }
    }

    public java.lang.String toString() {
        if(isNone()) {
            return "none";
        }else if(isValue()) {
            return new StringBuffer().append("value(").append(asValue()).append(")").toString();
        } else {
            throw schema.runtime.err.SchemaException.err();
        }
    }

    public boolean eq(final EnumDefault obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        if(variant != obj.variant) return false;

        // For none both sides hold null; for value the two strings are compared with equals.
        return (value == null)?(obj.value == null):(obj.value != null && value.equals(obj.value));
    }

    public boolean equals(final java.lang.Object obj) {
        return (obj instanceof EnumDefault) && eq((EnumDefault)obj);
    }

    public int hashCode() {
        if(hash == 0) {
            // Case 0 (none) yields 1601 and case 1 (value) yields 1*(1-79)+1601 = 1523, and this
            // is then XORed with the string's hash or with TYPE_HASH.
            int h = variant*(variant - 79) + 1601;
            if(value != null) {
                h = h ^ value.hashCode();
            }else {
                h = h ^ TYPE_HASH;
            }
            // Keeps zero out of the cache so that the lazy test keeps working.
            hash = (h == 0)?TYPE_HASH:h;
        }
        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
        return new schema.runtime.accessors.traversers.VariantTraverser() {
                public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
                    if(isNone()) {
                        // none has no inner node, so null is returned instead of a traverser.
                        return null;
                    }else if(isValue()) {
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createString(asValue());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }else {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }
                public java.lang.String getVariantName() {
                    if(isNone()) {
                        return "none";
                    }else if(isValue()) {
                        return "value";
                    }else {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }
            };
    }

    static public class Constr {

        /**
         * Holds the case picked so far, with -1 meaning none yet. Both selection methods require
         * -1, so only one case can be chosen.
         */
        private int chosen = -1;
        private EnumDefault resultOrNull = null;
        private schema.runtime.accessors.constructors.SimpleConstr valueConstr = null;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {

                    // Handles cases that carry data. Only value does, and the caller fills the
                    // returned SimpleConstr with the default text.
                    public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(java.lang.String variantName) {
                        schema.runtime.err.SchemaException.ensure(chosen == -1);
                        if(variantName.equals("value")) {
                            chosen = 1;
                            valueConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return valueConstr;
                        }else {
                            throw schema.runtime.err.SchemaException.err();
                        }
                    }

                    public void untypedVariantConstr(String variantName) {
                        // Handles cases without data; none is the only such case.
                        schema.runtime.err.SchemaException.ensure(chosen == -1);
                        if(variantName.equals("none")) {
                            chosen = 0;
                        }else {
                            throw schema.runtime.err.SchemaException.err();
                        }
                    }

                    public void done() {
                        // A result that is already built means done was called before, which is
                        // refused.
                        schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                        switch(chosen) {
                        case 0: {
                            resultOrNull = EnumDefault.createNone();
                            break;
                        }
                        case 1: {
                            // The default text is pulled from valueConstr here, so it must already
                            // be set when done runs.
                            resultOrNull = EnumDefault.createValue(valueConstr.dispose().asString());
                            break;
                        }
                        default: {
                            // No case was named before done.
                            throw schema.runtime.err.SchemaException.err();
                        }
                        }
                    }
                };
        }

        public EnumDefault dispose() {
            // resultOrNull is set only by done, so dispose belongs after it, and errN is applied
            // to the result first.
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    static public final Constr constructor() {
        return new Constr();
    }
}
