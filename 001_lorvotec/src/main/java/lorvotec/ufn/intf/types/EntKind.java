/*
 * Represents a value with two cases: stProc, which carries nothing, and userQuery, which carries a
 * string. The variant number picks the case and value holds the payload, or null. stProc always
 * comes back as one shared constant, while each userQuery is a new object compared by its content.
 * The schema runtime reads it through a variant traverser that reports the case name and, for
 * userQuery, a simple string node. It builds it through Constr, where exactly one case is chosen
 * by name before done assembles the result.
 */
package lorvotec.ufn.intf.types;

public class EntKind extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    static public final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    static public final java.lang.String  TYPE_NAME = "EntKind";

    /**
     * Serves as the hash for the case without a payload, and as a fallback when the mixed hash
     * comes out as zero.
     */
    private static final int TYPE_HASH = 71918335;
    /**
     * A cache filled on first use. Zero means it has not been computed yet, which is why hashCode
     * never stores zero.
     */
    private int hash = 0;

    static private final EntKind CONST_STPROC = new EntKind(0);


    /**
     * 0 means stProc and 1 means userQuery; every test and every switch in the class relies on
     * this numbering.
     */
    private final int variant;
    private final java.lang.Object value;

    private EntKind(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private EntKind(int variant, final java.lang.Object value) {
        // Only the case with a payload uses this constructor, so a null payload is rejected.
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }



    static public EntKind createStProc() {
        return CONST_STPROC;
    }

    /**
     * Builds a fresh instance on each call; two queries with equal text are still equal under eq.
     */
    static public EntKind createUserQuery(final java.lang.String value) {
        return new EntKind(1, value);
    }

    public boolean isStProc() {
        return variant == 0;
    }

    public boolean isUserQuery() {
        return variant == 1;
    }

    public java.lang.String asUserQuery() {
        // Fails for stProc, so callers test isUserQuery first.
        schema.runtime.err.SchemaException.ensure(isUserQuery());
        return (java.lang.String)value;
    }

    public void match()  {
        // reachable code does nothing
        if(isStProc() ||
           isUserQuery()) {
            return;
        }else {
            throw ocean.common.Err.errM(this);
        }
    }

    public void matchUnpack()  {
        // Reads the payload of userQuery through asUserQuery and discards it, so both known cases
        // return normally.
        if(isStProc() ||
           isUserQuery()) {
            if(isUserQuery()) {
                asUserQuery();
            }
        }else {
            throw ocean.common.Err.errM(this);
        }
    }

    public java.lang.String toString() {
        if(isStProc()) {
            return "stProc";
        }else if(isUserQuery()) {
            return new StringBuffer().append("userQuery(").append(asUserQuery()).append(")").toString();
        } else {
            throw schema.runtime.err.SchemaException.err();
        }
    }

    public boolean eq(final EntKind obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        if(variant != obj.variant) return false;

        // Two null values cover stProc; otherwise the payload strings must be equal.
        return (value == null)?(obj.value == null):(obj.value != null && value.equals(obj.value));
    }

    public boolean equals(final java.lang.Object obj) {
        return (obj instanceof EntKind) && eq((EntKind)obj);
    }

    public int hashCode() {
        if(hash == 0) {
            // Mixes the case number in first. stProc gives 0*(0-79)+1601 = 1601 and userQuery
            // gives 1*(1-79)+1601 = 1523. Then the payload hash, or TYPE_HASH, is XORed in.
            int h = variant*(variant - 79) + 1601;
            if(value != null) {
                h = h ^ value.hashCode();
            }else {
                h = h ^ TYPE_HASH;
            }
            // A zero result is replaced so that the cache test above still treats the value as
            // computed.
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
                    if(isStProc()) {
                        // stProc carries no payload, so the traverser reports no value for it.
                        return null;
                    }else if(isUserQuery()) {
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createString(asUserQuery());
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
                    if(isStProc()) {
                        return "stProc";
                    }else if(isUserQuery()) {
                        return "userQuery";
                    }else {
                        throw schema.runtime.err.SchemaException.err();
                    }
                }
            };
    }

    static public class Constr {

        /**
         * Stays -1 until a case is picked. The values 0 and 1 match the variant numbers, and the
         * -1 test guards against picking a case twice.
         */
        private int chosen = -1;
        private EntKind resultOrNull = null;
        private schema.runtime.accessors.constructors.SimpleConstr userQueryConstr = null;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {

                    // Used for cases that carry a payload. Only userQuery qualifies, and it gets
                    // back the SimpleConstr that will receive the query text.
                    public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(java.lang.String variantName) {
                        schema.runtime.err.SchemaException.ensure(chosen == -1);
                        if(variantName.equals("userQuery")) {
                            chosen = 1;
                            userQueryConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return userQueryConstr;
                        }else {
                            throw schema.runtime.err.SchemaException.err();
                        }
                    }

                    public void untypedVariantConstr(String variantName) {
                        // Used for cases without a payload; only stProc qualifies.
                        schema.runtime.err.SchemaException.ensure(chosen == -1);
                        if(variantName.equals("stProc")) {
                            chosen = 0;
                        }else {
                            throw schema.runtime.err.SchemaException.err();
                        }
                    }

                    public void done() {
                        // Stops a second done from rebuilding the result.
                        schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                        switch(chosen) {
                        case 0: {
                            resultOrNull = EntKind.createStProc();
                            break;
                        }
                        case 1: {
                            // The query text is read from its SimpleConstr only at this point, so
                            // that constructor must already be filled when done runs.
                            resultOrNull = EntKind.createUserQuery(userQueryConstr.dispose().asString());
                            break;
                        }
                        default: {
                            // Reached when done runs before any case has been chosen.
                            throw schema.runtime.err.SchemaException.err();
                        }
                        }
                    }
                };
        }

        public EntKind dispose() {
            // The result stays null until done has run, and it passes through errN before it is
            // returned.
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    static public final Constr constructor() {
        return new Constr();
    }
}
