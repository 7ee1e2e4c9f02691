/*
 * Represents an immutable image record with pixel width and height, optional integer scales,
 * optional Length sizes and required binary data. Values are built through create or the nested
 * Constr, and every set method returns a new instance instead of changing this one.
 * schemaStructTrav gives the schema runtime the seven fields by index 0 to 6, and Constr rebuilds
 * an instance from the same fields received in the same order, so the two index orders must stay
 * aligned. Equality compares all seven fields, and hashCode combines them into a value cached
 * after its first use.
 */
package lorvotec.fileformat.types.base;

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

public class RSImage extends SchemaTraverser implements ImmObject {
    /**
     * The schema object is the one from MetaSchemaBaseTypes, which Shade and Strike also use.
     */
    public final static Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
    public final static String TYPE_NAME = "RSImage";
    /**
     * Seeds hashCode and also replaces a computed hash of zero.
     */
    private final static int TYPE_HASH = -2087129190;
    
    /**
     * Cache for hashCode. 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    private final int width;
    private final int heigth;
    /**
     * These four optional fields hold null when absent. The traverser then returns null for fields
     * 2 to 5, and Constr restores null when those fields are skipped.
     */
    private final Integer horizontalScale;
    private final Integer verticalScale;
    private final Length horizontalSize;
    private final Length verticalSize;
    /**
     * Never null: create and setData reject null, and hashCode calls data.hashCode() without a
     * check.
     */
    private final SchemaBinary data;
    
    private RSImage(int width, int heigth, Integer horizontalScale, Integer verticalScale, Length horizontalSize, Length verticalSize, SchemaBinary data) {
        this.width = width;
        this.heigth = heigth;
        this.horizontalScale = horizontalScale;
        this.verticalScale = verticalScale;
        this.horizontalSize = horizontalSize;
        this.verticalSize = verticalSize;
        this.data = data;
    }
    
    /**
     * Only data is checked. Width and heigth accept any int, including zero or negative values,
     * and the four OrNull arguments may be null. The SchemaBinary reference is stored as passed.
     */
    public static RSImage create(int width, int heigth, Integer horizontalScaleOrNull, Integer verticalScaleOrNull, Length horizontalSizeOrNull, Length verticalSizeOrNull, SchemaBinary data) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(data != null);
        return new RSImage(width, heigth, horizontalScaleOrNull, verticalScaleOrNull, horizontalSizeOrNull, verticalSizeOrNull, data);
    }
    
    public int getWidth() { return width; }
    public int getHeigth() { return heigth; }
    public Integer tryGetHorizontalScale() { return horizontalScale; }
    public Integer tryGetVerticalScale() { return verticalScale; }
    public Length tryGetHorizontalSize() { return horizontalSize; }
    public Length tryGetVerticalSize() { return verticalSize; }
    public SchemaBinary getData() { return data; }
    /**
     * Each set method builds a new RSImage with one field replaced and leaves this instance and
     * its cached hash unchanged.
     */
    public RSImage setWidth(int width) {
        SchemaException.ensure(true);
        return new RSImage(width, heigth, horizontalScale, verticalScale, horizontalSize, verticalSize, data);
    }
    
    public RSImage setHeigth(int heigth) {
        SchemaException.ensure(true);
        return new RSImage(width, heigth, horizontalScale, verticalScale, horizontalSize, verticalSize, data);
    }
    
    public RSImage setHorizontalScale(Integer horizontalScaleOrNull) {
        return new RSImage(width, heigth, horizontalScaleOrNull, verticalScale, horizontalSize, verticalSize, data);
    }
    
    public RSImage setVerticalScale(Integer verticalScaleOrNull) {
        return new RSImage(width, heigth, horizontalScale, verticalScaleOrNull, horizontalSize, verticalSize, data);
    }
    
    public RSImage setHorizontalSize(Length horizontalSizeOrNull) {
        return new RSImage(width, heigth, horizontalScale, verticalScale, horizontalSizeOrNull, verticalSize, data);
    }
    
    public RSImage setVerticalSize(Length verticalSizeOrNull) {
        return new RSImage(width, heigth, horizontalScale, verticalScale, horizontalSize, verticalSizeOrNull, data);
    }
    
    /**
     * Like create, this rejects null data through SchemaException.ensure before building the copy.
     */
    public RSImage setData(SchemaBinary data) {
        SchemaException.ensure(data != null);
        return new RSImage(width, heigth, horizontalScale, verticalScale, horizontalSize, verticalSize, data);
    }
    
    /**
     * Only another RSImage can be equal. Any other type, and null, yields false before eq runs.
     */
    public boolean equals(Object obj) {
        return obj instanceof RSImage && eq((RSImage)obj);
    }
    
    /**
     * Identity returns true at once. Otherwise fields are compared in declaration order, and the
     * first mismatch stops the chain.
     */
    public boolean eq(RSImage obj) {
        if(obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        
        return eqWidth(this, obj)
                && eqHeigth(this, obj)
                && eqHorizontalScale(this, obj)
                && eqVerticalScale(this, obj)
                && eqHorizontalSize(this, obj)
                && eqVerticalSize(this, obj)
                && eqData(this, obj);
    }
    
    private static boolean eqWidth(RSImage first, RSImage second) {
        int firstVal = first.getWidth();
        int secondVal = second.getWidth();
        return firstVal == secondVal;
    }
    
    private static boolean eqHeigth(RSImage first, RSImage second) {
        int firstVal = first.getHeigth();
        int secondVal = second.getHeigth();
        return firstVal == secondVal;
    }
    
    /**
     * Two nulls are equal and one null against a value is not. Otherwise Integer.equals compares
     * the boxed values, so two distinct Integer objects both holding 5 still match.
     */
    private static boolean eqHorizontalScale(RSImage first, RSImage second) {
        Integer firstVal = first.tryGetHorizontalScale();
        Integer secondVal = second.tryGetHorizontalScale();
        return (firstVal == null)? (secondVal == null) : (secondVal != null && firstVal.equals(secondVal));
    }
    
    private static boolean eqVerticalScale(RSImage first, RSImage second) {
        Integer firstVal = first.tryGetVerticalScale();
        Integer secondVal = second.tryGetVerticalScale();
        return (firstVal == null)? (secondVal == null) : (secondVal != null && firstVal.equals(secondVal));
    }
    
    /**
     * Length values are compared with their own eq method rather than equals.
     */
    private static boolean eqHorizontalSize(RSImage first, RSImage second) {
        Length firstVal = first.tryGetHorizontalSize();
        Length secondVal = second.tryGetHorizontalSize();
        return (firstVal == null)? (secondVal == null) : (secondVal != null && firstVal.eq(secondVal));
    }
    
    private static boolean eqVerticalSize(RSImage first, RSImage second) {
        Length firstVal = first.tryGetVerticalSize();
        Length secondVal = second.tryGetVerticalSize();
        return (firstVal == null)? (secondVal == null) : (secondVal != null && firstVal.eq(secondVal));
    }
    
    /**
     * SchemaBinary values are compared with equals.
     */
    private static boolean eqData(RSImage first, RSImage second) {
        SchemaBinary firstVal = first.getData();
        SchemaBinary secondVal = second.getData();
        return (firstVal == null)? (secondVal == null) : (secondVal != null && firstVal.equals(secondVal));
    }
    
    /**
     * Absent optional fields print as null, for example {width=4, heigth=3, horizontalScale=null,
     * ...}. Length and data appear through their own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("width=");
        out.append(getWidth());
        out.append(", ");
        out.append("heigth=");
        out.append(getHeigth());
        out.append(", ");
        out.append("horizontalScale=");
        out.append(tryGetHorizontalScale());
        out.append(", ");
        out.append("verticalScale=");
        out.append(tryGetVerticalScale());
        out.append(", ");
        out.append("horizontalSize=");
        out.append(tryGetHorizontalSize());
        out.append(", ");
        out.append("verticalSize=");
        out.append(tryGetVerticalSize());
        out.append(", ");
        out.append("data=");
        out.append(getData());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Each field is offset by its own constant and XORed into TYPE_HASH, so a null optional still
     * contributes its offset. The result is computed on the first call and stored in hash.
     */
    public int hashCode() {
        if(hash == 0) {
            int result = TYPE_HASH;
            result ^= width - 1592165770;
            result ^= heigth + 1749474271;
            result ^= (horizontalScale == null)? 636990518 : horizontalScale.hashCode() + 636990518;
            result ^= (verticalScale == null)? 207849508 : verticalScale.hashCode() + 207849508;
            result ^= (horizontalSize == null)? 1128933269 : horizontalSize.hashCode() + 1128933269;
            result ^= (verticalSize == null)? 1530732007 : verticalSize.hashCode() + 1530732007;
            result ^= data.hashCode() - 606122758;
            // Zero marks a hash not yet computed, so a result of exactly 0 is stored as TYPE_HASH.
            // Without this the hash would be recomputed on every call.
            hash = (result == 0)? TYPE_HASH : result;
        }
        return hash;
    }
    
    public boolean schemaIsStruct() {
        return true;
    }
    
    /**
     * Each call returns a fresh traverser that reads this instance's fields. Its field indexes
     * match the order Constr expects.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Simple fields are wrapped in one-off traversers that produce a SimpleVal when asked.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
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
                        // An absent optional scale is reported as null instead of a traverser.
                        if(tryGetHorizontalScale() == null) {
                            return null;
                        }
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createInt(tryGetHorizontalScale());
                            }
                            
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 3:
                        if(tryGetVerticalScale() == null) {
                            return null;
                        }
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createInt(tryGetVerticalScale());
                            }
                            
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    // A Length is returned where a SchemaTraverser is expected, so sizes are
                    // handed over directly. A null size passes through as an absent field.
                    case 4:
                        return tryGetHorizontalSize();
                    case 5:
                        return tryGetVerticalSize();
                    case 6:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBinary(getData());
                            }
                            
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                }
                // Any index outside 0 to 6 is an error.
                throw SchemaException.err();
            }
            
            // No field has a default value, so isDefault is false for every index.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }
    
    /**
     * Collects fields one at a time from the schema runtime and then produces an RSImage. On the
     * untyped view, the expected call order is one nextFieldConstr or skipNextOptField per field
     * for indexes 0 to 6, then done, and finally dispose on this object.
     */
    public static class Constr {
        /**
         * Index of the next field to start. After done it equals 7.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Constructor for the field being filled. It is cleared once its value has moved into the
         * matching Val field.
         */
        private SimpleConstr widthConstrOrNull = null;
        private SimpleConstr heigthConstrOrNull = null;
        private SimpleConstr horizontalScaleConstrOrNull = null;
        private SimpleConstr verticalScaleConstrOrNull = null;
        private Length.Constr horizontalSizeConstrOrNull = null;
        private Length.Constr verticalSizeConstrOrNull = null;
        private SimpleConstr dataConstrOrNull = null;
        
        /**
         * Finished field values, filled as each field constructor is disposed.
         */
        private int widthVal;
        private int heigthVal;
        private Integer horizontalScaleVal;
        private Integer verticalScaleVal;
        private Length horizontalSizeVal;
        private Length verticalSizeVal;
        private SchemaBinary dataVal;
        
        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field that the previous call started, at index next - 1, and moves
                // its value into the matching Val field. When next is 0, nothing has started yet.
                // For optional fields, a null constructor means the field was skipped, and the
                // null set by skipNextOptField is kept.
                private void disposePrevious() {
                    switch(next - 1) {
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
                        // Example: after skipNextOptField at index 2, next is 3 and
                        // horizontalScaleConstrOrNull is still null, so the next call leaves
                        // horizontalScaleVal null.
                        case 2:
                            if(horizontalScaleConstrOrNull != null) {
                                // The int is boxed so that a present scale stays distinct from a
                                // skipped one.
                                horizontalScaleVal = new Integer(horizontalScaleConstrOrNull.dispose().asInt());
                                horizontalScaleConstrOrNull = null;
                            }
                            break;
                        case 3:
                            if(verticalScaleConstrOrNull != null) {
                                verticalScaleVal = new Integer(verticalScaleConstrOrNull.dispose().asInt());
                                verticalScaleConstrOrNull = null;
                            }
                            break;
                        case 4:
                            if(horizontalSizeConstrOrNull != null) {
                                horizontalSizeVal = horizontalSizeConstrOrNull.dispose();
                                horizontalSizeConstrOrNull = null;
                            }
                            break;
                        case 5:
                            if(verticalSizeConstrOrNull != null) {
                                verticalSizeVal = verticalSizeConstrOrNull.dispose();
                                verticalSizeConstrOrNull = null;
                            }
                            break;
                        case 6:
                            SchemaException.errN(dataConstrOrNull);
                            dataVal = dataConstrOrNull.dispose().asBinary();
                            dataConstrOrNull = null;
                            break;
                        // Reached when next is above 7, that is, on a call after all fields were
                        // handled.
                        default:
                            throw SchemaException.err();
                    }
                }
                
                // Disposes the previous field before opening the next one, so the caller must have
                // finished filling the previous constructor. Width, heigth, the scales and data
                // use a SimpleConstr. The sizes use a nested Length constructor, and its untyped
                // view is returned.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(next++) {
                        case 0:
                            widthConstrOrNull = SimpleConstr.create();
                            return widthConstrOrNull;
                        case 1:
                            heigthConstrOrNull = SimpleConstr.create();
                            return heigthConstrOrNull;
                        case 2:
                            horizontalScaleConstrOrNull = SimpleConstr.create();
                            return horizontalScaleConstrOrNull;
                        case 3:
                            verticalScaleConstrOrNull = SimpleConstr.create();
                            return verticalScaleConstrOrNull;
                        case 4:
                            horizontalSizeConstrOrNull = Length.constructor();
                            return horizontalSizeConstrOrNull.asUntyped();
                        case 5:
                            verticalSizeConstrOrNull = Length.constructor();
                            return verticalSizeConstrOrNull.asUntyped();
                        case 6:
                            dataConstrOrNull = SimpleConstr.create();
                            return dataConstrOrNull;
                        default:
                            throw SchemaException.err();
                    }
                }
                
                // Only indexes 2 to 5 may be skipped; skipping width, heigth or data throws. The
                // index still advances, so the following call lines up with the next field.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        case 2:
                            horizontalScaleVal = null;
                            break;
                        case 3:
                            verticalScaleVal = null;
                            break;
                        case 4:
                            horizontalSizeVal = null;
                            break;
                        case 5:
                            verticalSizeVal = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                
                // No field carries a default, so skipping a default field is always an error.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                
                // All seven fields must have been started or skipped. Disposing field 6 here is
                // what sets dataVal, and a second call to done fails.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 7);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Valid only after done. create then checks that data is present.
         */
        public RSImage dispose() {
            SchemaException.ensure(isDone);
            return RSImage.create(widthVal, heigthVal, horizontalScaleVal, verticalScaleVal, horizontalSizeVal, verticalSizeVal, dataVal);
        }
    }
    
    /**
     * Each call returns a new, empty constructor. A Constr serves one build only, because done may
     * run just once.
     */
    public final static Constr constructor() {
        return new Constr();
    }
}
