/*
 * Immutable image value holding a pixel width and heigth as ints, horizontal and vertical sizes as
 * Length values, and binary data, with value equality, a cached hash and a text form. Instances
 * come from create, from the copying setters, or from the nested Constr; the three reference
 * fields are checked with SchemaException.ensure on every path. Constr requires every one of the
 * five fields to be built in order through nextFieldConstr, because this struct has neither
 * optional nor defaulted fields. The ints and the data are built with SimpleConstr and read back
 * through asInt and asBinary. The struct traverser presents those three values as simple values
 * and the two Length fields as traversers of their own.
 */
package lorvotec.reportschema.base;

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

/**
 * Struct value.
 */
public class RSImage extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
    public static final java.lang.String TYPE_NAME = "RSImage";
    private static final int TYPE_HASH = -2087129190;
    private int hash = 0;
    /**
     * Plain ints take any value, including zero and negatives; only the reference fields are
     * checked on creation.
     */
    private final int width;
    private final int heigth;
    private final Length horizontalSize;
    private final Length verticalSize;
    private final SchemaBinary data;
    /**
     * Only create and the setters call this constructor, so the three reference fields are checked
     * before they are stored, and hashCode relies on that.
     */
    private RSImage(final int width, final int heigth, final Length horizontalSize, final Length verticalSize, final SchemaBinary data) {
        this.width = width;
        this.heigth = heigth;
        this.horizontalSize = horizontalSize;
        this.verticalSize = verticalSize;
        this.data = data;
    }
    /**
     * The width and heigth checks always pass; the two sizes and the data must be non-null.
     */
    public static RSImage create(final int width, final int heigth, final Length horizontalSize, final Length verticalSize, final SchemaBinary data) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(horizontalSize != null);
        SchemaException.ensure(verticalSize != null);
        SchemaException.ensure(data != null);
        return new RSImage(width, heigth, horizontalSize, verticalSize, data);
    }
    public int getWidth() {
        return this.width;
    }
    public int getHeigth() {
        return this.heigth;
    }
    public Length getHorizontalSize() {
        return this.horizontalSize;
    }
    public Length getVerticalSize() {
        return this.verticalSize;
    }
    public SchemaBinary getData() {
        return this.data;
    }
    /**
     * Each setter returns a new instance with one field replaced and the other four copied,
     * leaving this instance unchanged.
     */
    public RSImage setWidth(final int width) {
        SchemaException.ensure(true);
        return new RSImage(width, this.heigth, this.horizontalSize, this.verticalSize, this.data);
    }
    public RSImage setHeigth(final int heigth) {
        SchemaException.ensure(true);
        return new RSImage(this.width, heigth, this.horizontalSize, this.verticalSize, this.data);
    }
    public RSImage setHorizontalSize(final Length horizontalSize) {
        SchemaException.ensure(horizontalSize != null);
        return new RSImage(this.width, this.heigth, horizontalSize, this.verticalSize, this.data);
    }
    public RSImage setVerticalSize(final Length verticalSize) {
        SchemaException.ensure(verticalSize != null);
        return new RSImage(this.width, this.heigth, this.horizontalSize, verticalSize, this.data);
    }
    public RSImage setData(final SchemaBinary data) {
        SchemaException.ensure(data != null);
        return new RSImage(this.width, this.heigth, this.horizontalSize, this.verticalSize, data);
    }
    /**
     * Compares this value with another object.
     * 
     * @param obj
     *            The object to compare with.
     * @return <code>true</code> if the values are equal, <code>false</code>
     *         otherwise.
     */
    public boolean equals(final java.lang.Object obj) {
        // A null argument or an object of another class is unequal; everything else is compared
        // field by field in eq.
        return obj instanceof RSImage && eq((RSImage) obj);
    }
    /**
     * Compares this value with another value of the same type.
     * 
     * @param obj
     *            The object to compare with.
     * @return <code>true</code> if the values are equal, <code>false</code>
     *         otherwise.
     */
    public boolean eq(final RSImage obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Fields are compared in declaration order with short-circuit evaluation, so the cheap int
        // comparisons run before the Length and binary comparisons.
        return eqWidth(this, obj)
        && eqHeigth(this, obj)
        && eqHorizontalSize(this, obj)
        && eqVerticalSize(this, obj)
        && eqData(this, obj)
        ;
    }
    private static boolean eqWidth(final RSImage left, final RSImage right) {
        final int leftValue = left.getWidth();
        final int rightValue = right.getWidth();
        return (leftValue == rightValue);
    }
    private static boolean eqHeigth(final RSImage left, final RSImage right) {
        final int leftValue = left.getHeigth();
        final int rightValue = right.getHeigth();
        return (leftValue == rightValue);
    }
    private static boolean eqHorizontalSize(final RSImage left, final RSImage right) {
        final Length leftValue = left.getHorizontalSize();
        final Length rightValue = right.getHorizontalSize();
        return (leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue));
    }
    private static boolean eqVerticalSize(final RSImage left, final RSImage right) {
        final Length leftValue = left.getVerticalSize();
        final Length rightValue = right.getVerticalSize();
        return (leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue));
    }
    private static boolean eqData(final RSImage left, final RSImage right) {
        final SchemaBinary leftValue = left.getData();
        final SchemaBinary rightValue = right.getData();
        // The binary data is compared with SchemaBinary.equals rather than an eq method, so its
        // equality rule is SchemaBinary's own.
        return (leftValue == null ? rightValue == null : rightValue != null && leftValue.equals(rightValue));
    }
    /**
     * Builds a string representation of this value.
     * Uses a string buffer for all concatenations.
     * 
     * @return A string representation of this object.
     */
    public java.lang.String toString() {
        final java.lang.StringBuffer out = new java.lang.StringBuffer();
        out.append("{");
        out.append("width=");
        // Ints are appended as decimal numbers; the sizes and the data are appended through their
        // own toString.
        out.append(getWidth());
        out.append(", ");
        out.append("heigth=");
        out.append(getHeigth());
        out.append(", ");
        out.append("horizontalSize=");
        out.append(getHorizontalSize());
        out.append(", ");
        out.append("verticalSize=");
        out.append(getVerticalSize());
        out.append(", ");
        out.append("data=");
        out.append(getData());
        out.append("}");
        return out.toString();
    }
    /**
     * Computes the hash code, cached after the first call.
     * 
     * @return The hash code.
     */
    public int hashCode() {
        // The hash XORs each field, shifted by a fixed offset, into TYPE_HASH. The int additions
        // wrap on overflow as usual in Java, so a width near Integer.MIN_VALUE is still valid
        // input. A zero result is replaced by TYPE_HASH so the zero sentinel keeps meaning "not
        // computed".
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= width - 1592165770;
            h ^= heigth + 1749474271;
            h ^= horizontalSize.hashCode() + 1128933269;
            h ^= verticalSize.hashCode() + 1530732007;
            h ^= data.hashCode() - 606122758;
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }
    
    // interfaces
    
    /**
     * Struct traversal.
     */
    public boolean schemaIsStruct() {
        return true;
    }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(final int fieldIndex) {
                // Indexes follow declaration order: 0 width, 1 heigth, 2 horizontalSize, 3
                // verticalSize, 4 data; any other index raises an error.
                switch (fieldIndex) {
                case 0:
                    // An int is not a traverser, so each request wraps it in a new anonymous
                    // SchemaTraverser that reports itself simple and builds the SimpleVal only
                    // when asked.
                    return new SchemaTraverser() {
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createInt(getWidth());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 1:
                    return new SchemaTraverser() {
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createInt(getHeigth());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 2:
                    // Length values are returned directly, since they are traversers in their own
                    // right.
                    return getHorizontalSize();
                case 3:
                    return getVerticalSize();
                case 4:
                    // The binary data gets the same kind of wrapper as the ints, built with
                    // SimpleVal.createBinary.
                    return new SchemaTraverser() {
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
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
            public boolean isDefault(final int fieldIndex) {
                // No field has a default, so every index, valid or not, reports false.
                return false;
            }
        };
    }
    
    
    /**
     * Constructor.
     */
    public static class Constr {
        /**
         * Count of fields started so far; disposePrevious collects the field at next - 1.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Int and binary fields are built with SimpleConstr, the two sizes with Length's own
         * constructor; each reference is null except while its field is in progress.
         */
        private SimpleConstr widthConstrOrNull = null;
        private SimpleConstr heigthConstrOrNull = null;
        private Length.Constr horizontalSizeConstrOrNull = null;
        private Length.Constr verticalSizeConstrOrNull = null;
        private SimpleConstr dataConstrOrNull = null;
        /**
         * Collected field values that dispose passes to create.
         */
        private int widthVal;
        private int heigthVal;
        private Length horizontalSizeVal;
        private Length verticalSizeVal;
        private SchemaBinary dataVal;
        private Constr() {
        }
        /**
         * Every field here must be started with nextFieldConstr, so the nested constructor of the
         * previous field is checked with SchemaException.errN before use. SimpleConstr results are
         * converted with asInt for the two ints and asBinary for the data; Length results are used
         * as they are.
         */
        private void disposePrevious() {
            switch (this.next - 1) {
            case -1:
                break;
            case 0:
                SchemaException.errN(this.widthConstrOrNull);
                this.widthVal = this.widthConstrOrNull.dispose().asInt();
                this.widthConstrOrNull = null;
                break;
            case 1:
                SchemaException.errN(this.heigthConstrOrNull);
                this.heigthVal = this.heigthConstrOrNull.dispose().asInt();
                this.heigthConstrOrNull = null;
                break;
            case 2:
                SchemaException.errN(this.horizontalSizeConstrOrNull);
                this.horizontalSizeVal = this.horizontalSizeConstrOrNull.dispose();
                this.horizontalSizeConstrOrNull = null;
                break;
            case 3:
                SchemaException.errN(this.verticalSizeConstrOrNull);
                this.verticalSizeVal = this.verticalSizeConstrOrNull.dispose();
                this.verticalSizeConstrOrNull = null;
                break;
            case 4:
                SchemaException.errN(this.dataConstrOrNull);
                this.dataVal = this.dataConstrOrNull.dispose().asBinary();
                this.dataConstrOrNull = null;
                break;
            // A next value past 5 is reached only once a step has already run beyond the last
            // field, and it ends in an error.
            default:
                throw SchemaException.err();
            }
        }
        
        /**
         * Returns an untyped view of this constructor.
         *
         * @return a constructor that fills the fields in order.
         */
        public UntypedConstr asUntyped() {
            // A full build makes five nextFieldConstr calls, returning in turn SimpleConstrs for
            // width and heigth, Length constructors for the two sizes and a SimpleConstr for data.
            // Each call first collects the field before it, and done collects the data.
            return new StructConstr() {
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    final UntypedConstr result;
                    switch (next++) {
                        
                    case 0: {
                        widthConstrOrNull = SimpleConstr.create();
                        // A SimpleConstr is already an UntypedConstr, so it is returned directly
                        // without an asUntyped view.
                        result = widthConstrOrNull;
                        break;
                    }
                    
                    case 1: {
                        heigthConstrOrNull = SimpleConstr.create();
                        result = heigthConstrOrNull;
                        break;
                    }
                    
                    case 2: {
                        horizontalSizeConstrOrNull = Length.constructor();
                        result = horizontalSizeConstrOrNull.asUntyped();
                        break;
                    }
                    
                    case 3: {
                        verticalSizeConstrOrNull = Length.constructor();
                        result = verticalSizeConstrOrNull.asUntyped();
                        break;
                    }
                    
                    case 4: {
                        dataConstrOrNull = SimpleConstr.create();
                        result = dataConstrOrNull;
                        break;
                    }
                    
                    default:
                        throw SchemaException.err();
                    }
                    return result;
                }
                // No field of this struct is optional, so every call ends in an error.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    
                    default:
                        throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    // There are no defaults, so skipping a field is always an error and next is
                    // left unchanged.
                    throw SchemaException.err();
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    // All five fields must have been started and done may run only once; its
                    // disposePrevious call collects the data.
                    SchemaException.ensure(next == 5);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Valid only after done; the collected values go through create and its reference checks.
         */
        public RSImage dispose() {
            SchemaException.ensure(this.isDone);
            return RSImage.create(
                    this.widthVal, 
                    this.heigthVal, 
                    this.horizontalSizeVal, 
                    this.verticalSizeVal, 
                    this.dataVal
            );
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
    
}
