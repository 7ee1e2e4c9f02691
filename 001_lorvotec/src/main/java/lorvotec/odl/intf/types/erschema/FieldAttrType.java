/*
 * Pairs a non-null DataType with an optional flag as an immutable value and maps it to and from
 * the schema runtime's struct form. Traversal returns the DataType itself as field 0 and the flag
 * as a boolean SimpleVal at field 1. Constr reverses this: field 0 is built through DataType's own
 * constructor, field 1 through a SimpleConstr read as a boolean, and dispose assembles the result
 * once done has run. Equality delegates the type comparison to DataType.eq.
 */
package lorvotec.odl.intf.types.erschema;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FieldAttrType extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "FieldAttrType";

    private static final int TYPE_HASH = 1015158725;

    private int hash = 0;
    private final DataType type;
    private final boolean optional;

    /**
     * Unchecked; create and setType reject a null type first.
     */
    private FieldAttrType(DataType type, boolean optional) {
        this.type = type;
        this.optional = optional;
    }

    public static FieldAttrType create(DataType type, boolean optional) {
        SchemaException.ensure(type != null);
        SchemaException.ensure(true);
        return new FieldAttrType(type, optional);
    }

    public DataType getType() {
        return type;
    }

    public boolean getOptional() {
        return optional;
    }

    /**
     * Returns a new instance with the type replaced; the flag and the receiver stay unchanged.
     */
    public FieldAttrType setType(DataType type) {
        SchemaException.ensure(type != null);
        return new FieldAttrType(type, this.optional);
    }

    public FieldAttrType setOptional(boolean optional) {
        SchemaException.ensure(true);
        return new FieldAttrType(this.type, optional);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FieldAttrType && eq((FieldAttrType)obj);
    }

    public boolean eq(FieldAttrType obj) {

        if (obj == null) {
            return(false);
        }

        if (this == obj) {
            return(true);
        }

        return(eqType(this, obj)
            && eqOptional(this, obj)
        );

    }

    private static boolean eqType(FieldAttrType o1, FieldAttrType o2) {

        DataType f1;
        DataType f2;

        f1 = o1.getType();
        f2 = o2.getType();

        // Uses DataType.eq rather than equals, with null handled on both sides.
        return(f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2)));

    }

    private static boolean eqOptional(FieldAttrType o1, FieldAttrType o2) {

        boolean f1;
        boolean f2;

        f1 = o1.getOptional();
        f2 = o2.getOptional();

        return(f1 == f2);

    }

    @Override
    public String toString() {

        StringBuffer out;

        out = new StringBuffer();
        out.append("{");
        out.append("type=");
        out.append(getType());
        out.append(", ");
        out.append("optional=");
        out.append(getOptional());
        out.append("}");

        return(out.toString());

    }

    @Override
    public int hashCode() {

        // Computed once and cached; type.hashCode is called directly since create forbids a null
        // type.
        if (hash == 0) {
            int h;
            h = TYPE_HASH;
            h = h ^ (type.hashCode() - 605623158);
            // Each flag value contributes its own fixed constant, so two attributes differing only
            // in optional get different hashes.
            h = h ^ (optional ? -1578401616 : 1578401615);
            // A zero result is stored as TYPE_HASH so the hash == 0 test keeps meaning not yet
            // computed.
            hash = (h == 0 ? TYPE_HASH : h);
        }

        return(hash);

    }

    @Override
    public boolean schemaIsStruct() {
        return(true);
    }

    @Override
    public StructTraverser schemaStructTrav() {

        return(new StructTraverser() {

            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        // The DataType is returned as its own traverser rather than wrapped, since
                        // it is a SchemaTraverser.
                        return(getType());
                    case 1:
                        // The flag is exposed through a fresh simple traverser yielding a boolean
                        // SimpleVal.
                        return(new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return(SimpleVal.createBool(getOptional()));
                            }
                            public boolean schemaIsSimple() {
                                return(true);
                            }
                        });
                    default:
                        throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                return(false);
            }

        });

    }

    /**
     * Builds a FieldAttrType field by field; next counts fields handed out, and each field's value
     * is collected from its constructor when the following step begins.
     */
    public static class Constr {

        private Constr() {
        }

        private int next = 0;
        private boolean isDone = false;
        private DataType.Constr typeConstrOrNull = null;
        private SimpleConstr optionalConstrOrNull = null;
        private DataType typeVal;
        /**
         * Holds false until field 1 is disposed; the next == 2 check in done guarantees that has
         * happened before dispose reads it.
         */
        private boolean optionalVal;

        public UntypedConstr asUntyped() {
            return(new StructConstr() {

                private void disposePrevious() {
                    // Example: nextFieldConstr at next 1 lands in case 0 and stores typeVal from
                    // the DataType constructor; done at next 2 lands in case 1 and reads the
                    // SimpleConstr result as a boolean.
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(typeConstrOrNull);
                            typeVal = typeConstrOrNull.dispose();
                            typeConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(optionalConstrOrNull);
                            optionalVal = optionalConstrOrNull.dispose().asBool();
                            optionalConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Flushes the pending field, then opens the constructor for field next and
                // advances it; field 0 returns the DataType constructor's untyped view, field 1 a
                // SimpleConstr directly. A third call throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            typeConstrOrNull = DataType.constructor();
                            return(typeConstrOrNull.asUntyped());
                        case 1:
                            optionalConstrOrNull = SimpleConstr.create();
                            return(optionalConstrOrNull);
                        default:
                            throw SchemaException.err();
                    }
                }

                // Always throws after flushing, as the switch has only a default branch.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw(SchemaException.err());
                }

                // Both fields must have been started and done may run only once; it flushes field
                // 1 before marking completion.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }

            });
        }

        /**
         * Only valid after done; create rejects a null typeVal.
         */
        public FieldAttrType dispose() {
            SchemaException.ensure(isDone);
            return(FieldAttrType.create(
                typeVal,
                optionalVal
            ));
        }

    }

    public static final Constr constructor() {

        return(new Constr());

    }

}
