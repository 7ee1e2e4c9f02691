/*
 * Holds an immutable chart image record of width, heigth and binary data, and lets the schema
 * runtime both read and build it. Reading goes through schemaStructTrav, which hands out one
 * simple-value traverser per field index 0 to 2. Building goes through Constr, whose untyped
 * struct constructor must be fed the fields in that same index order and then closed with done
 * before dispose returns the record. create and setData reject null data, the other setters copy
 * the existing data, and every setter returns a fresh copy while leaving the receiver unchanged.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartImage extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSChartImage";
    private static final int TYPE_HASH = -1659574978;
    /**
     * Cached hash; 0 means not yet computed, so hashCode never stores 0 as a real value.
     */
    private int hash = 0;
    private final int width;
    private final int heigth;
    private final SchemaBinary data;
    private RSChartImage(int width, int heigth, SchemaBinary data) {
        this.width = width;
        this.heigth = heigth;
        this.data = data;
    }
    /**
     * Entry point for new records, also used by Constr.dispose; data must be non-null because
     * hashCode calls data.hashCode() without a check, while width and heigth accept any int,
     * negatives included.
     */
    public static RSChartImage create(int width, int heigth, SchemaBinary data) {
        SchemaException.ensure(true == true);
        SchemaException.ensure(true == true);
        SchemaException.ensure(data != null);
        return new RSChartImage(width, heigth, data);
    }
    public int getWidth() {
        return width;
    }
    public int getHeigth() {
        return heigth;
    }
    public SchemaBinary getData() {
        return data;
    }
    /**
     * Each setter copies the other two fields into a new instance, so the receiver and its cached
     * hash stay valid.
     */
    public RSChartImage setWidth(int width) {
        SchemaException.ensure(true == true);
        return new RSChartImage(width, heigth, data);
    }
    public RSChartImage setHeigth(int heigth) {
        SchemaException.ensure(true == true);
        return new RSChartImage(width, heigth, data);
    }
    public RSChartImage setData(SchemaBinary data) {
        SchemaException.ensure(data != null);
        return new RSChartImage(width, heigth, data);
    }
    /**
     * Two images are equal when all three fields match, with data compared by SchemaBinary.equals
     * rather than by reference.
     */
    public boolean equals(Object obj) {
        return obj instanceof RSChartImage && eq((RSChartImage)obj);
    }
    public boolean eq(RSChartImage obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqWidth(this, obj) && eqHeigth(this, obj) && eqData(this, obj);
    }
    private static boolean eqWidth(RSChartImage o1, RSChartImage o2) {
        int f1 = o1.getWidth();
        int f2 = o2.getWidth();
        return f1 == f2;
    }
    private static boolean eqHeigth(RSChartImage o1, RSChartImage o2) {
        int f1 = o1.getHeigth();
        int f2 = o2.getHeigth();
        return f1 == f2;
    }
    private static boolean eqData(RSChartImage o1, RSChartImage o2) {
        SchemaBinary f1 = o1.getData();
        SchemaBinary f2 = o2.getData();
        // Null-aware comparison; since create and setData keep data non-null, the second branch is
        // the one normally taken.
        return (f1 == null) ? f2 == null : (f2 != null) && f1.equals(f2);
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");out.append("width=");out.append(getWidth());out.append(", ");out.append("heigth=");out.append(getHeigth());out.append(", ");out.append("data=");out.append(getData());out.append("}");return out.toString();
    }
    /**
     * XORs each field, offset by its own constant, into TYPE_HASH and caches the result; if the
     * XOR comes out as 0, TYPE_HASH is stored instead, since a stored 0 would make every call
     * recompute.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (width - 1592165770);
            h ^= (heigth + 1749474271);
            h ^= (data.hashCode() - 606122758);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    public boolean schemaIsStruct() {
        return true;
    }
    /**
     * Field indices follow the Constr order: 0 is width, 1 is heigth and 2 is data, each wrapped
     * as a simple value, and any other index throws; a new traverser is built on each call and
     * reads through the getters.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createInt(getWidth());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 1:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createInt(getHeigth());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 2:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBinary(getData());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    default:
                        throw SchemaException.err();
                }
            }
            // Always false, so every field is reported as holding a non-default value.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }
    /**
     * Builds an RSChartImage from a field-by-field stream; next counts fields started, and each
     * started field gets its own SimpleConstr, which is read back only when the following field
     * starts or done runs.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr widthConstrOrNull = null;
        private SimpleConstr heigthConstrOrNull = null;
        private SimpleConstr dataConstrOrNull = null;
        private int widthVal;
        private int heigthVal;
        private SchemaBinary dataVal;
        private Constr() {}
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field at index next - 1 by disposing its SimpleConstr into the
                // matching value slot and clearing it; for example, after nextFieldConstr has run
                // twice (next == 2) this converts the heigth constructor with asInt, and with next
                // == 0 it does nothing.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(widthConstrOrNull);
                            widthVal = widthConstrOrNull.dispose().asInt();
                            widthConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(heigthConstrOrNull);
                            heigthVal = heigthConstrOrNull.dispose().asInt();
                            heigthConstrOrNull = null;
                            break;
                        case 2:
                            SchemaException.errN(dataConstrOrNull);
                            dataVal = dataConstrOrNull.dispose().asBinary();
                            dataConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                // Closes the previous field before opening the next one, so the caller must finish
                // writing into one returned constructor before asking for another; a fourth call
                // throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            widthConstrOrNull = SimpleConstr.create();
                            return widthConstrOrNull;
                        case 1:
                            heigthConstrOrNull = SimpleConstr.create();
                            return heigthConstrOrNull;
                        case 2:
                            dataConstrOrNull = SimpleConstr.create();
                            return dataConstrOrNull;
                        default:
                            throw SchemaException.err();
                    }
                }
                // Throws for every index, so no field can be skipped as optional.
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
                // Requires all three fields to have been started and done not yet called; the last
                // field, data, is converted only here.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Valid only after done; create then re-checks that data is non-null.
         */
        public RSChartImage dispose() {
            SchemaException.ensure(isDone);
            return create(widthVal,heigthVal,dataVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
