/*
 * Immutable schema value holding a width Length and a height Length, both required non-null.
 * Setters return new instances, and eq and a cached hash compare both dimensions. schemaStructTrav
 * exposes width as field 0 and height as field 1. The nested Constr builds a Size by filling the
 * two Length constructors in that order, then calling done, then dispose.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Size extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "Size";
    
    /**
     * Seed for hashCode, and also the value stored in place of a combined hash of 0.
     */
    private static final int TYPE_HASH = 2577441;
    
    /**
     * Lazy hash cache; 0 means not computed yet.
     */
    private int hash = 0;
    
    private final Length width;
    private final Length height;
    
    /**
     * Private, so width and height always pass the null checks in create or in a setter.
     */
    private Size(Length width, Length height) {
        this.width = width;
        this.height = height;
    }
    
    /**
     * Never returns null.
     */
    public static Size create(Length width, Length height) {
        // These two checks back the non-null promise of getWidth and getHeight.
        SchemaException.ensure(width != null);
        SchemaException.ensure(height != null);
        return new Size(width, height);
    }
    
    /**
     * Never returns null.
     */
    public Length getWidth() { return this.width; }
    /**
     * Never returns null.
     */
    public Length getHeight() { return this.height; }
    
    /**
     * {@code width} must not be null.
     */
    public Size setWidth(Length width) {
        SchemaException.ensure(width != null);
        // Returns a new Size with only width replaced; height is carried over and the receiver is
        // unchanged.
        return new Size(width, this.height);
    }
    
    /**
     * {@code height} must not be null.
     */
    public Size setHeight(Length height) {
        SchemaException.ensure(height != null);
        return new Size(this.width, height);
    }
    
    @Override
    public boolean equals(Object obj) {
        // Anything that is not a Size, including null, compares unequal.
        return (obj instanceof Size) && this.eq((Size)obj);
    }
    
    public boolean eq(Size obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Identity short-circuits above; otherwise width is compared before height, each with
        // Length's own eq.
        return eqWidth(this, obj) && eqHeight(this, obj);
    }
    
    private static boolean eqWidth(Size o1, Size o2) {
        Length f1 = o1.getWidth();
        Length f2 = o2.getWidth();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }
    
    private static boolean eqHeight(Size o1, Size o2) {
        Length f1 = o1.getHeight();
        Length f2 = o2.getHeight();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }
    
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("width=");
        out.append(this.getWidth());
        out.append(", ");
        out.append("height=");
        out.append(this.getHeight());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        // Computed once: each dimension's hash is offset by its own constant and xored into
        // TYPE_HASH.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= width.hashCode() - 1592165770;
            h ^= height.hashCode() + 1749473911;
            // A zero result is replaced by TYPE_HASH (2577441), so the cache field never looks
            // empty once computed.
            hash = (h == 0) ? TYPE_HASH : h;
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
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                // Indices follow the order in which Constr opens the fields: 0 is width and 1 is
                // height; any other index fails.
                case 0: return getWidth();
                case 1: return getHeight();
                default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                // Neither dimension has a default, so neither is ever reported as defaulted.
                return false;
            }
        };
    }
    
    /**
     * Builds a Size by a fixed protocol: call nextFieldConstr twice (width, then height), fill
     * each returned Length constructor, then call done, then dispose. next counts the fields
     * opened so far.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private Length.Constr widthConstrOrNull = null;
        private Length.Constr heightConstrOrNull = null;
        private Length widthVal;
        private Length heightVal;
        
        private Constr() { }
        
        /**
         * Never returns null.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Stores the value of the field opened by the latest nextFieldConstr, chosen
                    // by next-1; -1 means nothing has been opened yet.
                    switch (next-1) {
                    case -1: break;
                    case 0:
                        SchemaException.errN(widthConstrOrNull);
                        widthVal = widthConstrOrNull.dispose();
                        widthConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(heightConstrOrNull);
                        heightVal = heightConstrOrNull.dispose();
                        heightConstrOrNull = null;
                        break;
                    default: throw SchemaException.err();
                    }
                }
                
                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Trace: the first call opens width and sets next to 1. The second stores
                    // widthVal, opens height and sets next to 2. A third call stores heightVal and
                    // then throws.
                    switch (next++) {
                    case 0:
                        widthConstrOrNull = Length.constructor();
                        return widthConstrOrNull.asUntyped();
                    case 1:
                        heightConstrOrNull = Length.constructor();
                        return heightConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField() {
                    // No field is optional, so this always ends in an exception, after it
                    // finalizes the previous field and advances next.
                    disposePrevious();
                    switch (next++) {
                    default: throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                
                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both dimensions must have been opened; the disposePrevious call below is
                    // what stores heightVal.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Never returns null.
         */
        public Size dispose() {
            // Only valid after done; create re-checks both collected values for null.
            SchemaException.ensure(isDone);
            return Size.create(widthVal,
                               heightVal);
        }
    }
    
    /**
     * Never returns null.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
