/*
 * Immutable one-field record holding an entity name, exposed to the schema runtime as a struct
 * with a single string field. It is built either with create or through the Constr builder, whose
 * untyped view must receive exactly one field through nextFieldConstr, and then done, before
 * dispose. The setter returns a new instance. The hash is computed lazily and cached in the only
 * non-final field.
 */
package lorvotec.odl.intf.types.erschema;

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
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EntityRef";
    private static final int TYPE_HASH = 1263390096;
    private int hash = 0;
    private final String entityName;
    private EntityRef(String entityName) {
        this.entityName = entityName;
    }
    public static EntityRef create(String entityName) {
        // Null names are rejected here and in the setter. The builder also ends in create, so
        // hashCode can dereference entityName without checking.
        SchemaException.ensure(entityName != null);
        return new EntityRef(entityName);
    }
    public String getEntityName() { return entityName; }
    public EntityRef setEntityName(String entityName) {
        SchemaException.ensure(entityName != null);
        // Builds a new instance from the argument only, since there is no other field to carry
        // over.
        return new EntityRef(entityName);
    }
    public boolean equals(Object obj) {
        return (obj instanceof EntityRef) && eq((EntityRef)obj);
    }
    public boolean eq(EntityRef obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return (eqEntityName(this, obj));
    }
    private static boolean eqEntityName(EntityRef o1, EntityRef o2) {
        String f1 = o1.getEntityName();
        String f2 = o2.getEntityName();
        // Plain string equality, with two nulls counted as equal.
        return (f1 == null) ? f2 == null : (f2 != null && f1.equals(f2));
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entityName=");
        out.append(getEntityName());
        out.append("}");
        return out.toString();
    }
    public int hashCode() {
        // Cached; 0 means not yet computed.
        if (hash == 0) {
            int h = TYPE_HASH;
            // The name hash is shifted by a constant and XORed into the type constant, so an
            // EntityRef and another type built on the same name are unlikely to hash alike.
            h ^= (entityName.hashCode() + 717310558);
            // A computed 0 is swapped for TYPE_HASH so that the cache marker 0 never sticks.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    public boolean schemaIsStruct() {
        return true;
    }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                // Only index 0 exists. It exposes the name as a string SimpleVal, and every other
                // index throws.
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
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }
    public static class Constr  {
        private Constr() {
        }
        /**
         * next counts the fields started, which is 0 or 1 in valid use. isDone guards against
         * calling done twice and lets dispose run.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr entityNameConstrOrNull = null;
        private String entityNameVal;
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Stores the value of the field started by the previous nextFieldConstr call.
                private void disposePrevious() {
                    // With next at 0 nothing has been started. With next at 1 the name builder's
                    // value is read as a string and stored. A larger value means more fields were
                    // requested than exist.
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
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // A second call reaches default and throws, because the struct has a single
                    // field.
                    switch (next++) {
                        case 0:
                            entityNameConstrOrNull = SimpleConstr.create();
                            return entityNameConstrOrNull;
                        default:
                            throw SchemaException.err();
                    }
                }
                public void skipNextOptField() {
                    disposePrevious();
                    // The struct has no optional field, so this always throws once the previous
                    // field is stored.
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Requires that the name field was started, so that disposePrevious stores it
                    // before the builder is marked complete.
                    SchemaException.ensure(next == 1);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        public EntityRef dispose() {
            SchemaException.ensure(isDone);
            // create enforces a non-null name, so a builder whose field produced no value fails
            // here.
            return create(entityNameVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
