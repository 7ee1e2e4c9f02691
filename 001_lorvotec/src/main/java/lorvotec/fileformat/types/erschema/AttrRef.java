/*
 * Wraps a single required string key as an immutable value. create and setKey reject a null key,
 * so every instance holds one. eq and hashCode depend only on the key, and the hash is cached
 * after first use. The struct traverser exposes the key as field 0, and Constr accepts exactly
 * that one field, with no skip allowed, before dispose builds the value through create.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;

public class AttrRef extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
        
    private AttrRef(String key) {
        this.key = key;
    }
        
    /**
     * The only way in from outside the class. ensure rejects a null key.
     */
    public static AttrRef create(String key) {
        schema.runtime.err.SchemaException.ensure(key != null);
        return new AttrRef(key);
    }
    
    public final static schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.erschema.MetaSchemaERSchema.SCHEMA;
    
    public final static String TYPE_NAME = "AttrRef";
    
    // Seed of hashCode, also used in place of a zero hash.
    private final static int TYPE_HASH = 989785282;

    /**
     * Cache for hashCode, where 0 means not computed yet.
     */
    private int hash = 0;

    private final String key;
            
    public String getKey() {
        return this.key;
    }
    
    /**
     * Returns a new instance rather than changing this one. The result depends only on the
     * argument.
     */
    public AttrRef setKey(String key) {
        schema.runtime.err.SchemaException.ensure(key != null);
        return new AttrRef(key);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AttrRef && eq((AttrRef)obj);
    }

    /**
     * Takes the identity short-cut first, then compares the keys as strings.
     */
    public boolean eq(AttrRef obj) {
        
        if (obj == null) return false;
        if (this == obj) return true;
        
        return eqKey(this, obj);
    }
    
    private static boolean eqKey(AttrRef o1, AttrRef o2) {
        
        String f1 = o1.getKey();
        String f2 = o2.getKey();
        
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    /**
     * For debugging purposes only. The string format 
     * is not fixed. */
    public String toString() {

        StringBuffer out = new StringBuffer();

        out.append("{");

        out.append("key=");
        out.append(getKey());

        out.append("}");

        return out.toString();
    }

    /**
     * Computed once from the final key: the key's String hash plus 1227380495 is XORed into
     * TYPE_HASH. If that ever gives 0, the seed is stored instead, which keeps 0 as the uncomputed
     * marker.
     */
    public int hashCode() {

        if (hash == 0) {

            int h = TYPE_HASH;

            h ^= key.hashCode() + 1227380495;

            if (h == 0) h = TYPE_HASH;

            hash = h;
        }
        
        return hash;
    }

    // --- Traversers ---

    /**
     * Implemented for schema-based reflection. */
    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Implemented for schema-based reflection. */
    @Override
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {

        return new schema.runtime.accessors.traversers.StructTraverser() {

            @Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {

                switch (fieldIndex) {

                    // Field 0 is the key, wrapped as a simple string value read through getKey.
                    case 0: {

                        return new schema.runtime.accessors.traversers.SchemaTraverser() {

                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createString(getKey());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };

                    }

                    // The struct has one field, so any other index throws.
                    default: throw schema.runtime.err.SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) {

                // The key is required and has no default, so no index reports a default.
                switch (fieldIndex) {

                    case 0: return false;

                    default: return false;
                }
            }
        };
    }

    // --- Constructors ---

    /**
     * A constructor for {@link AttrRef}.
     *
     * The fields are supplied in order through {@link #asUntyped()};
     * {@link #dispose()} then returns the result. */
    public static class Constr {

        private int next = 0; // Index of the next field to be constructed.
        private boolean isDone = false;

        private SimpleConstr keyConstrOrNull = null;
        private String keyVal;
    
        private Constr() {}

        /**
         * Returns a helper object that can be used to construct the structure.
         * Can also be used with reflection. */
        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {

                /* Disposes the previous constructor.
                   Copies the result into the field. */
                private void disposePrevious() {
                    // Only index 0 has a constructor to close. -1 means nothing has been handed
                    // out yet.
                    switch (next - 1) {

                        case -1: /* Unspecified -> Ignore. */ break;

                        case 0: {
                            // The key is required and can't be skipped, so its constructor is
                            // expected to be pending whenever index 0 is closed.
                            schema.runtime.err.SchemaException.errN(keyConstrOrNull);
                            keyVal = keyConstrOrNull.dispose().asString();
                            keyConstrOrNull = null;
                            break;
                        }

                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {

                    disposePrevious();

                    switch (next++) {

                        case 0: {
                            keyConstrOrNull = SimpleConstr.create();
                            return keyConstrOrNull;
                        }

                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {

                    disposePrevious();

                    switch (next++) {

                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }

                // No field has a default, so this throws without touching the counter.
                @Override
                public void skipNextDefField() {
                    throw schema.runtime.err.SchemaException.err();
                }

                @Override
                public void done() {

                    schema.runtime.err.SchemaException.ensure(!isDone);
                    schema.runtime.err.SchemaException.ensure(next == 1);

                    disposePrevious();

                    isDone = true;
                }
            };
        }

        /**
         * Returns the constructed structure (only after the {@link #asUntyped()} constructor
         * has completed). */
        public lorvotec.fileformat.types.erschema.AttrRef dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return lorvotec.fileformat.types.erschema.AttrRef.create(keyVal);
        }
    }

    /**
     * Type-specific constructor generator. */
    public final static Constr constructor() {
        return new Constr();
    }
}
