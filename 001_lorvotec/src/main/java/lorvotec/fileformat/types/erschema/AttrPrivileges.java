/*
 * Models a choice between all privileges and a specific AttrRefs set as an immutable tagged value.
 * It holds an int variant (0 for all, 1 for some) plus a payload, which is null only for all. The
 * all case is one shared instance, while each some value is newly created and must carry a
 * non-null AttrRefs. Equality and hashing use the tag and payload together, and the variant
 * traverser exposes the tag as a name. Constr turns a variant name, plus a nested AttrRefs
 * constructor for some, back into an instance.
 */
package lorvotec.fileformat.types.erschema;

/**
 * A variant differentiating between all privileges
 * and a restricted set (some) of privileges, given
 * as {@link AttrRefs}. */
public class AttrPrivileges extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    public final static schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.erschema.MetaSchemaERSchema.SCHEMA;
    
    public final static String TYPE_NAME = "AttrPrivileges";
    
    // Used in place of a zero hash.
    private final static int TYPE_HASH = 1262184659;

    private int hash = 0;

    /**
     * The only instance of the all variant. createAll always returns it, so reference comparison
     * also identifies all.
     */
    private final static AttrPrivileges CONST_ALL = new AttrPrivileges(0);

    private final int variant;
    private final Object value;

    /**
     * Payload-less constructor, used only for the all constant.
     */
    private AttrPrivileges(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Rejects a null payload, so every some instance carries an AttrRefs.
     */
    private AttrPrivileges(int variant, Object value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    // Constructors.
    public static AttrPrivileges createAll() {
        return CONST_ALL;
    }

    public static AttrPrivileges createSome(AttrRefs value) {
        return new AttrPrivileges(1, value);
    }

    // Accessors.
    public boolean isAll() {
        return variant == 0;
    }

    public boolean isSome() {
        return variant == 1;
    }

    /**
     * Fails through ensure when called on the all variant, so check isSome first.
     */
    public AttrRefs asSome() {
        schema.runtime.err.SchemaException.ensure(isSome());
        return (AttrRefs)value;
    }
    
    // Matching.
    public void match() {
        
        if (isAll()) return;
        if (isSome()) return;
        
        // New variants must be handled here.
        throw ocean.common.Err.errM(this);
    }
    
    /**
     * Same check as match, but it also calls asSome in the some case, which runs the payload
     * accessor.
     */
    public void matchUnpack() {
        
        if (isAll()) return;
        else if (isSome()) {
            asSome();
            return;
        }
        
        // New variants must be handled here.
        throw ocean.common.Err.errM(this);
    }

    // Debugging.
    
    /**
     * For debugging purposes only. The string format 
     * is not fixed. */
    public String toString() {
        
        if (isAll()) return "all";
        if (isSome()) return new StringBuffer().append("some").append("(").append(asSome()).append(")").toString();
        
        // New variants must be handled here.
        throw schema.runtime.err.SchemaException.err();
    }

    // Equality.
    public boolean eq(AttrPrivileges obj) {
        
        if (obj == null) return false;
        if (this == obj) return true;
        
        // The tags must match and the payloads must be equal by equals. For all, both payloads are
        // null.
        return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AttrPrivileges && eq((AttrPrivileges)obj);
    }

    @Override
    public int hashCode() {

        if (hash == 0) {

            // Mixes in the tag first: variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601 =
            // 1523. The payload hash, or TYPE_HASH for all, is then XORed in.
            int h = variant * (variant - 79) + 1601;
            h ^= (value != null ? value.hashCode() : TYPE_HASH);

            // Keeps 0 free to serve as the cache's not-yet-computed marker.
            if (h == 0) h = TYPE_HASH;

            hash = h;
        }

        return hash;
    }
    
    // --- Traversers ---

    /**
     * Implemented for schema-based reflection. */
    @Override
    public boolean schemaIsVariant() {
        return true;
    }

    /**
     * Implemented for schema-based reflection. */
    @Override
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {

        return new schema.runtime.accessors.traversers.VariantTraverser() {

            @Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {

                // The all variant has no payload, so the traverser reports none. For some, it
                // exposes the AttrRefs directly.
                if (isAll()) return null;
                if (isSome()) return asSome();

                // New variants must be handled here.
                throw schema.runtime.err.SchemaException.err();
            }

            @Override
            public String getVariantName() {

                if (isAll()) return "all";
                if (isSome()) return "some";

                // New variants must be handled here.
                throw schema.runtime.err.SchemaException.err();
            }
        };
    }

    // --- Constructors ---

    /**
     * A constructor for {@link AttrPrivileges}.
     *
     * The variant is chosen through {@link #asUntyped()};
     * {@link #dispose()} then returns the result. */
    public static class Constr {

        private AttrRefs.Constr someConstr = null;
        
        /**
         * Stays -1 until a variant name is accepted. Both naming methods check it, so only one
         * variant can be chosen.
         */
        private int chosen = -1;

        private AttrPrivileges resultOrNull = null;

        private Constr() {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {

            return new schema.runtime.accessors.constructors.VariantConstr() {

                @Override
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName) {

                    schema.runtime.err.SchemaException.ensure(chosen == -1);

                    if (variantName.equals("some")) {

                        chosen = 1; 
                        someConstr = AttrRefs.constructor();

                        return someConstr.asUntyped();
                    }

                    throw schema.runtime.err.SchemaException.err();
                }

                @Override
                public void untypedVariantConstr(String variantName) {

                    schema.runtime.err.SchemaException.ensure(chosen == -1);

                    if (variantName.equals("all")) {

                        chosen = 0; 
                        return;
                    }

                    throw schema.runtime.err.SchemaException.err();
                }

                @Override
                public void done() {

                    schema.runtime.err.SchemaException.ensure(resultOrNull == null);

                    switch (chosen) {

                        case 0: {

                            resultOrNull = AttrPrivileges.createAll();
                            break;
                        }
                        case 1: {

                            resultOrNull = AttrPrivileges.createSome(someConstr.dispose());
                            break;
                        }

                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the constructed result. */
        public AttrPrivileges dispose() {

            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    /**
     * Type-specific constructor generator. */
    public final static Constr constructor() {
        return new Constr();
    }
}
