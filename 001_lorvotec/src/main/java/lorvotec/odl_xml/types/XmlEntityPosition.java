/*
 * Holds one immutable pairing of an entity name with its XmlRecordPositions. create and the two
 * setters require both fields to be non-null, and the setters return new instances instead of
 * changing this one. Equality and the cached hash combine both fields, and records are compared
 * through their own eq. To the schema runtime the object is a two-field struct: field 0 is the
 * entity as a simple string and field 1 is the records traverser. The nested Constr builds an
 * instance field by field: call nextFieldConstr twice in that order, fill each returned
 * constructor, call done, then call dispose.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XmlEntityPosition extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
    public static final String TYPE_NAME = "XmlEntityPosition";
    /**
     * Starting value mixed into every hash, and also the value stored when the mix comes out as
     * zero.
     */
    private static final int TYPE_HASH = -1887586813;
    /**
     * Lazily filled cache for hashCode; zero means not yet computed, which is why a computed zero
     * is replaced before it is stored.
     */
    private int hash = 0;
    private final String entity;
    private final XmlRecordPositions records;

    private XmlEntityPosition(String entity, XmlRecordPositions records) {
        this.entity = entity;
        this.records = records;
    }

    public static XmlEntityPosition create(String entity, XmlRecordPositions records) {
        SchemaException.ensure(entity != null);
        SchemaException.ensure(records != null);
        return new XmlEntityPosition(entity, records);
    }

    public String getEntity() {
        return entity;
    }

    public XmlRecordPositions getRecords() {
        return records;
    }

    public XmlEntityPosition setEntity(String entity) {
        SchemaException.ensure(entity != null);
        return new XmlEntityPosition(entity, records);
    }

    public XmlEntityPosition setRecords(XmlRecordPositions records) {
        SchemaException.ensure(records != null);
        return new XmlEntityPosition(entity, records);
    }

    public boolean equals(Object obj) {
        return obj instanceof XmlEntityPosition && eq((XmlEntityPosition) obj);
    }

    public boolean eq(XmlEntityPosition obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return eqEntity(this, obj) && eqRecords(this, obj);
        }
    }

    private static boolean eqEntity(XmlEntityPosition o1, XmlEntityPosition o2) {
        String f1 = o1.getEntity();
        String f2 = o2.getEntity();
        // create and the setters reject null, so in practice both sides are non-null and this
        // comes down to String.equals.
        return f1 == null ? f2 == null : (f2 != null && (f1.equals(f2)));
    }

    private static boolean eqRecords(XmlEntityPosition o1, XmlEntityPosition o2) {
        XmlRecordPositions f1 = o1.getRecords();
        XmlRecordPositions f2 = o2.getRecords();
        return f1 == null ? f2 == null : (f2 != null && (f1.eq(f2)));
    }

    public String toString() {
        java.lang.StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entity=");
        out.append(getEntity());
        out.append(", ");
        out.append("records=");
        out.append(getRecords());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // Computes once as TYPE_HASH ^ (entity hash + constant) ^ (records hash - constant), with
        // int overflow wrapping silently; caching is valid because both fields are final.
        if (hash == 0) {
            int h = TYPE_HASH;
            {
                {
                    h ^= (entity.hashCode() + 1672228147);
                }
            }
            h ^= (records.hashCode() - 1321074958);
            // A stored zero would look uncomputed and be recalculated on every call, so TYPE_HASH
            // is kept instead.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                // Field indices follow declaration order: 0 wraps the entity string as a simple
                // value, and 1 hands back the records object, which is itself a traverser; any
                // other index raises a SchemaException.
                switch (fieldIndex) {
                    case 0:
                        return new SchemaTraverser() {

                            @Override
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getEntity());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 1:
                        return getRecords();
                    default:
                        throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) {
                // Neither field has a default, so no index is ever reported as default.
                return false;
            }
        };
    }


    public static class Constr {
        /**
         * Index of the next field to hand out; one less than it tells disposePrevious which field
         * was opened last.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr entityConstrOrNull = null;
        private XmlRecordPositions.Constr recordsConstrOrNull = null;
        private String entityVal;
        private XmlRecordPositions recordsVal;

        private Constr() {
        }

        /**
         * All state lives on the enclosing Constr, so every view returned here shares the same
         * counter and collected values.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Turns the constructor opened by the previous nextFieldConstr into a value: with
                // next at 1 it reads the entity string, with next at 2 the records, and with next
                // at 0 nothing is open yet.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0: {
                            SchemaException.errN(entityConstrOrNull);
                            entityVal = entityConstrOrNull.dispose().asString();
                            entityConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(recordsConstrOrNull);
                            recordsVal = recordsConstrOrNull.dispose();
                            recordsConstrOrNull = null;
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            entityConstrOrNull = SimpleConstr.create();
                            return entityConstrOrNull;
                        }
                        case 1: {
                            recordsConstrOrNull = XmlRecordPositions.constructor();
                            return recordsConstrOrNull.asUntyped();
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    // Requires both fields to have been opened, so next is 2; disposePrevious then
                    // captures the records field, which is still open from the second
                    // nextFieldConstr.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public XmlEntityPosition dispose() {
            // Only valid after done; create then checks again that both captured values are
            // non-null.
            SchemaException.ensure(isDone);
            return XmlEntityPosition.create(entityVal, recordsVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
