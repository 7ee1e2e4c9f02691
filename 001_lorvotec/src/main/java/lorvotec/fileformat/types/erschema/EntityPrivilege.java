/*
 * Pairs an entity name with an AttrPrivileges value in an immutable record and presents it to the
 * schema runtime as a two-field struct. Instances come from create or from the setters, each of
 * which rejects null and returns a new object. The schema traversal exposes field 0 as a string
 * and field 1 as the AttrPrivileges traverser itself. Constr rebuilds an instance by receiving
 * those fields in the same order, and it finishes each field's constructor when the next field
 * starts or when done is called.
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

public class EntityPrivilege extends SchemaTraverser implements ImmObject {

    private EntityPrivilege(final String entityName, final AttrPrivileges attrs) {
        this.entityName = entityName;
        this.attrs = attrs;
    }


    /**
     * Used by outside code and by Constr.dispose. It requires both fields to be non-null, which
     * hashCode later depends on.
     */
    public static EntityPrivilege create(final String entityName, final AttrPrivileges attrs) {
        SchemaException.ensure(entityName != null);
        SchemaException.ensure(attrs != null);
        return new EntityPrivilege(entityName, attrs);
    }

    public String getEntityName() {
        return entityName;
    }

    public AttrPrivileges getAttrs() {
        return attrs;
    }

    /**
     * Returns a new instance with the new name and the same attrs. The receiver keeps its values.
     */
    public EntityPrivilege setEntityName(final String entityName) {
        SchemaException.ensure(entityName != null);
        return new EntityPrivilege(entityName, attrs);
    }

    public EntityPrivilege setAttrs(final AttrPrivileges attrs) {
        SchemaException.ensure(attrs != null);
        return new EntityPrivilege(entityName, attrs);
    }

    public boolean equals(final Object obj) {
        return (obj instanceof EntityPrivilege) && eq((EntityPrivilege) obj);
    }

    /**
     * Checks null and identity first, then compares the name with String.equals and attrs with
     * AttrPrivileges.eq.
     */
    public boolean eq(final EntityPrivilege obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqEntityName(this, obj) && eqAttrs(this, obj);
    }

    private static boolean eqEntityName(final EntityPrivilege o1, final EntityPrivilege o2) {
        final String f1 = o1.getEntityName();
        final String f2 = o2.getEntityName();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqAttrs(final EntityPrivilege o1, final EntityPrivilege o2) {
        final AttrPrivileges f1 = o1.getAttrs();
        final AttrPrivileges f2 = o2.getAttrs();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("entityName=");
        out.append(getEntityName());
        out.append(", ");

        out.append("attrs=");
        out.append(getAttrs());
        out.append("}");
        return out.toString();
    }

    private int hash = 0;

    /**
     * Computed once and cached. Each field hash is offset by its own constant before the XOR, and
     * a zero result is replaced by TYPE_HASH so the zero marker in hash keeps meaning "not yet
     * computed".
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= entityName.hashCode() + 717310558;
            h ^= attrs.hashCode() - 1612140206;
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Field indices follow declaration order. Index 0 is entityName wrapped as a simple
            // string value, and index 1 is attrs returned directly because it is itself a
            // SchemaTraverser. Any other index raises a SchemaException.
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
                    case 1:
                        return getAttrs();
                    default:
                        throw SchemaException.err();
                }
            }

            // Neither field has a default, so this returns false for every index.
            public boolean isDefault(final int fieldIndex) {
                return false;
            }
        };
    }

    public static class Constr {

        /**
         * Number of fields whose constructor has been started. Field next - 1 is the one still
         * waiting to be disposed.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr entityNameConstrOrNull = null;
        private AttrPrivileges.Constr attrsConstrOrNull = null;
        private String entityNameVal;
        private AttrPrivileges attrsVal;


        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field started last. With next = 1 it reads the entity name string,
                // with next = 2 it takes the built AttrPrivileges, and with next = 0 nothing has
                // started yet.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(entityNameConstrOrNull);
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

                // Disposes the previous field before starting the next one. A normal run is name
                // (next goes 0 to 1), then attrs (1 to 2), then done.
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

                // Neither field is optional, so this ends in a SchemaException after finishing the
                // previous field.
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

                // Requires both fields to have been started (next == 2), then finishes attrs. No
                // later nextFieldConstr call exists to finish it.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }


        /**
         * Builds through create, so the null checks there also apply to values read from schema
         * data.
         */
        public EntityPrivilege dispose() {
            SchemaException.ensure(isDone);
            return EntityPrivilege.create(entityNameVal, attrsVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EntityPrivilege";
    private static final int TYPE_HASH = -2005886482;

    private final String entityName;
    private final AttrPrivileges attrs;

}
