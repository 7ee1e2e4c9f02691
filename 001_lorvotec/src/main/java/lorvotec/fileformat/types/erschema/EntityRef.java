/*
 * Wraps a single entity name as an immutable value and presents it to the schema runtime as a
 * struct with one string field. create and setEntityName reject null and return new instances.
 * Equality, hashing and toString depend only on the name. Constr reads that field back from schema
 * data, and dispose returns an EntityRef only after done has checked that the field was supplied.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntityRef extends SchemaTraverser implements ImmObject {

    private EntityRef(final String entityName) {
        this.entityName = entityName;
    }


    /**
     * Rejects a null name with SchemaException. Since both paths to the private constructor check
     * this, getEntityName never returns null.
     */
    public static EntityRef create(final String entityName) {
        SchemaException.ensure(entityName != null);
        return new EntityRef(entityName);
    }

    public String getEntityName() {
        return entityName;
    }

    public EntityRef setEntityName(final String entityName) {
        SchemaException.ensure(entityName != null);
        return new EntityRef(entityName);
    }

    public boolean equals(final Object obj) {
        return (obj instanceof EntityRef) && eq((EntityRef) obj);
    }

    /**
     * Returns true at once for the same instance; otherwise compares the names with String.equals.
     */
    public boolean eq(final EntityRef obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqEntityName(this, obj);
    }

    private static boolean eqEntityName(final EntityRef o1, final EntityRef o2) {
        final String f1 = o1.getEntityName();
        final String f2 = o2.getEntityName();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("entityName=");
        out.append(getEntityName());
        out.append("}");
        return out.toString();
    }

    private int hash = 0;

    /**
     * Computed lazily from the name hash plus a fixed offset, XORed into TYPE_HASH. A zero result
     * is swapped for TYPE_HASH so the zero cache marker is never stored.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= entityName.hashCode() + 717310558;
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index 0 is the only field and yields the name as a simple string value. Any other
            // index raises a SchemaException.
            public SchemaTraverser tryGetField(final int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getEntityName());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    default:
                        throw SchemaException.err();
                }
            }

            public boolean isDefault(final int fieldIndex) {
                return false;
            }
        };
    }

    public static class Constr {

        /**
         * Counts started fields: 0 before the name constructor exists, 1 after it is created. done
         * accepts only 1.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr entityNameConstrOrNull = null;
        private String entityNameVal;


        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // With next = 1 the name constructor is finished and its string kept. With next =
                // 0 there is nothing to finish, and any larger value is an error.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(entityNameConstrOrNull);
                            entityNameVal = entityNameConstrOrNull.dispose().asString();
                            entityNameConstrOrNull = null;

                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // A second call fails: disposePrevious finishes the name, then next++ lands in the
                // default branch.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            entityNameConstrOrNull = SimpleConstr.create();
                            return entityNameConstrOrNull;
                        default:
                            throw SchemaException.err();
                    }
                }

                // The name field is not optional, so skipping ends in a SchemaException.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // The name must be finished here because no later nextFieldConstr call exists to
                // do it.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 1);
                    disposePrevious();
                    isDone = true;
                }
            };
        }


        /**
         * Fails unless done has run. create then repeats the non-null check on the parsed name.
         */
        public EntityRef dispose() {
            SchemaException.ensure(isDone);
            return EntityRef.create(entityNameVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EntityRef";
    private static final int TYPE_HASH = 1263390096;

    private final String entityName;

}
