/*
 * Immutable record pairing an entity name string with an AttrPrivileges value, made either
 * directly through create or field by field through the Constr builder, and read back field by
 * field through the schema traverser. Both setters return a new instance and leave this one
 * unchanged. The only mutable state is the hash cache, filled on the first hashCode call. The
 * builder's untyped view must be given the name field and then the attrs field through
 * nextFieldConstr, followed by done, before dispose returns the instance.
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

public class EntityPrivilege extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EntityPrivilege";
    private static final int TYPE_HASH = -2005886482;
    private int hash = 0;
    private final String entityName;
    private final AttrPrivileges attrs;
    private EntityPrivilege(String entityName, AttrPrivileges attrs) {
        this.entityName = entityName;
        this.attrs = attrs;
    }
    public static EntityPrivilege create(String entityName, AttrPrivileges attrs) {
        // Only create checks for null; the private constructor does not. Because create, both
        // setters and Constr.dispose all end up here or repeat these checks, every instance has
        // two non-null fields, which hashCode relies on.
        SchemaException.ensure(entityName != null);
        SchemaException.ensure(attrs != null);
        return new EntityPrivilege(entityName, attrs);
    }
    public String getEntityName() { return entityName; }
    public AttrPrivileges getAttrs() { return attrs; }
    public EntityPrivilege setEntityName(String entityName) {
        SchemaException.ensure(entityName != null);
        return new EntityPrivilege(entityName, this.attrs);
    }
    public EntityPrivilege setAttrs(AttrPrivileges attrs) {
        SchemaException.ensure(attrs != null);
        return new EntityPrivilege(this.entityName, attrs);
    }
    public boolean equals(Object obj) {
        return (obj instanceof EntityPrivilege) && eq((EntityPrivilege)obj);
    }
    public boolean eq(EntityPrivilege obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return (eqEntityName(this, obj)) &&
        (eqAttrs(this, obj));
    }
    private static boolean eqEntityName(EntityPrivilege o1, EntityPrivilege o2) {
        String f1 = o1.getEntityName();
        String f2 = o2.getEntityName();
        // Null-tolerant comparison: two nulls are equal and one null is unequal, though create
        // already rules nulls out.
        return (f1 == null) ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqAttrs(EntityPrivilege o1, EntityPrivilege o2) {
        AttrPrivileges f1 = o1.getAttrs();
        AttrPrivileges f2 = o2.getAttrs();
        // Compares with AttrPrivileges.eq rather than equals, so a null on one side gives false
        // instead of a call on null.
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entityName=");
        out.append(getEntityName());
        out.append(", ");
        out.append("attrs=");
        out.append(getAttrs());
        out.append("}");
        return out.toString();
    }
    public int hashCode() {
        // Cached; 0 means not yet computed.
        if (hash == 0) {
            // Each field hash is shifted by its own constant and XORed into the type constant, so
            // a type's field order and identity affect the result.
            int h = TYPE_HASH;
            h ^= (entityName.hashCode() + 717310558);
            h ^= (attrs.hashCode() - 1612140206);
            // A result of exactly 0 is replaced by TYPE_HASH, because a stored 0 would look like
            // an empty cache and force recomputation on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    public boolean schemaIsStruct() {
        return true;
    }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index 0 wraps the name in a one-off simple traverser that yields a string SimpleVal.
            // Index 1 returns the attrs object itself, since it is already a traverser. Any other
            // index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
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
                    case 1:
                        return getAttrs();
                    default:
                        throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                // No field of this struct has a default value, so every field index reports false.
                return false;
            }
        };
    }
    public static class Constr  {
        private Constr() {
        }
        /**
         * next counts the fields started so far and selects both the field to start and the field
         * to store. isDone turns true only in done.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr entityNameConstrOrNull = null;
        private AttrPrivileges.Constr attrsConstrOrNull = null;
        private String entityNameVal;
        private AttrPrivileges attrsVal;
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Stores the value of the field started by the previous nextFieldConstr call.
                private void disposePrevious() {
                    // next - 1 is the index of the field started last. Example: the first
                    // nextFieldConstr finds -1 and stores nothing, then sets next to 1. The second
                    // call finds 0, stores the finished name, starts attrs and sets next to 2.
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(entityNameConstrOrNull);
                            // The element builder is cleared after its value is taken, so the
                            // field's value is read only once.
                            entityNameVal = entityNameConstrOrNull.dispose().asString();
                            entityNameConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(attrsConstrOrNull);
                            attrsVal = attrsConstrOrNull.dispose();
                            attrsConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            entityNameConstrOrNull = SimpleConstr.create();
                            return entityNameConstrOrNull;
                        case 1:
                            attrsConstrOrNull = AttrPrivileges.constructor();
                            return attrsConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }
                // No field is optional, so this call always ends in an exception, after the
                // previous field has been stored.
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
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Requires that both fields were started, so that disposePrevious can store
                    // attrs. A second done call fails at the first check.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        public EntityPrivilege dispose() {
            SchemaException.ensure(isDone);
            // Goes through create, so a field that was never stored still fails the null checks.
            return create(entityNameVal, attrsVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
