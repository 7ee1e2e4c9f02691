/*
 * Holds three required fields, a UFAttrArray, a UFAttrDictDict and a UFAttrArrayDict, and compares
 * and hashes them by content. create and each setter reject null, and a setter returns a new
 * UFAttrCol with one field swapped while sharing the other two. Constr rebuilds an instance from
 * untyped input, handing out field constructors strictly in the order arr, byEntAttr, byName. It
 * disposes each constructor when the next one starts or when done runs. schemaStructTrav exposes
 * the same fields by index 0 to 2 in that order.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFAttrCol extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final java.lang.String TYPE_NAME = "UFAttrCol";
    
    private final lorvotec.ufn.intf.types.UFAttrArray arr;
    private final lorvotec.ufn.intf.types.UFAttrDictDict byEntAttr;
    private final lorvotec.ufn.intf.types.UFAttrArrayDict byName;
    
    /**
     * Makes no null checks; its callers, create and the three setters, check first.
     */
    private UFAttrCol(lorvotec.ufn.intf.types.UFAttrArray arr, lorvotec.ufn.intf.types.UFAttrDictDict byEntAttr, lorvotec.ufn.intf.types.UFAttrArrayDict byName) {
        this.arr = arr;
        this.byEntAttr = byEntAttr;
        this.byName = byName;
    }
    
    public static UFAttrCol create(lorvotec.ufn.intf.types.UFAttrArray arr, lorvotec.ufn.intf.types.UFAttrDictDict byEntAttr, lorvotec.ufn.intf.types.UFAttrArrayDict byName) {
        SchemaException.ensure(arr != null);
        SchemaException.ensure(byEntAttr != null);
        SchemaException.ensure(byName != null);
        return new UFAttrCol(arr, byEntAttr, byName);
    }
    
    public lorvotec.ufn.intf.types.UFAttrArray getArr() {
        return arr;
    }
    
    public lorvotec.ufn.intf.types.UFAttrDictDict getByEntAttr() {
        return byEntAttr;
    }
    
    public lorvotec.ufn.intf.types.UFAttrArrayDict getByName() {
        return byName;
    }
    
    /**
     * Null is rejected before copying, which keeps every field non-null.
     */
    public UFAttrCol setArr(lorvotec.ufn.intf.types.UFAttrArray arr) {
        SchemaException.ensure(arr != null);
        return new UFAttrCol(arr, byEntAttr, byName);
    }
    
    public UFAttrCol setByEntAttr(lorvotec.ufn.intf.types.UFAttrDictDict byEntAttr) {
        SchemaException.ensure(byEntAttr != null);
        return new UFAttrCol(arr, byEntAttr, byName);
    }
    
    public UFAttrCol setByName(lorvotec.ufn.intf.types.UFAttrArrayDict byName) {
        SchemaException.ensure(byName != null);
        return new UFAttrCol(arr, byEntAttr, byName);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof lorvotec.ufn.intf.types.UFAttrCol) && eq((lorvotec.ufn.intf.types.UFAttrCol) obj);
    }
    
    /**
     * Short-circuits: byEntAttr and byName are compared only while the earlier fields match.
     */
    public boolean eq(lorvotec.ufn.intf.types.UFAttrCol obj) {
        if (obj == null) return false;
        else if (this == obj) return true;
        else return
            eqArr(this, obj)
                && eqByEntAttr(this, obj)
                && eqByName(this, obj);
    }
    
    /**
     * Two nulls match and exactly one null does not; otherwise UFAttrArray.eq decides.
     */
    private static boolean eqArr(lorvotec.ufn.intf.types.UFAttrCol o1, lorvotec.ufn.intf.types.UFAttrCol o2) {
        final lorvotec.ufn.intf.types.UFAttrArray f1 = o1.getArr();
        final lorvotec.ufn.intf.types.UFAttrArray f2 = o2.getArr();
        return
            (f1 == null)?(f2 == null):
                (f2 == null)?false:f1.eq(f2);
    }
    
    private static boolean eqByEntAttr(lorvotec.ufn.intf.types.UFAttrCol o1, lorvotec.ufn.intf.types.UFAttrCol o2) {
        final lorvotec.ufn.intf.types.UFAttrDictDict f1 = o1.getByEntAttr();
        final lorvotec.ufn.intf.types.UFAttrDictDict f2 = o2.getByEntAttr();
        return
            (f1 == null)?(f2 == null):
                (f2 == null)?false:f1.eq(f2);
    }
    
    private static boolean eqByName(lorvotec.ufn.intf.types.UFAttrCol o1, lorvotec.ufn.intf.types.UFAttrCol o2) {
        final lorvotec.ufn.intf.types.UFAttrArrayDict f1 = o1.getByName();
        final lorvotec.ufn.intf.types.UFAttrArrayDict f2 = o2.getByName();
        return
            (f1 == null)?(f2 == null):
                (f2 == null)?false:f1.eq(f2);
    }
    
    /**
     * Prints as {arr=..., byEntAttr=..., byName=...} using each field's toString.
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("arr=");
        out.append(getArr());
        out.append(", ");
        out.append("byEntAttr=");
        out.append(getByEntAttr());
        out.append(", ");
        out.append("byName=");
        out.append(getByName());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Cached hash; 0 means not yet computed.
     */
    private int hash = 0;
    public int hashCode() {
        if (hash == 0) {
            // Each field's hash plus its own constant is XORed into TYPE_HASH. Because the
            // constants differ, two fields with equal hashes do not cancel out the way plain x ^ x
            // = 0 would.
            int h = TYPE_HASH;
            h ^= arr.hashCode()
                + 1227371281;
            h ^= byEntAttr.hashCode()
                + 225126869;
            h ^= byName.hashCode()
                + 1595359442;
            // A computed 0 is replaced by TYPE_HASH so the cache stays filled.
            hash = (h == 0)?TYPE_HASH:h;
        }
        return hash;
    }
    
    /**
     * Seed for hashCode, and the stored hash when the computed value is 0.
     */
    private static final int TYPE_HASH = -582363650;
    
    /**
     * Collects the three field values through the untyped StructConstr returned by asUntyped;
     * dispose works only after done.
     */
    public static class Constr {
        
        /**
         * Number of field constructors handed out; next - 1 is the index of the one still open.
         */
        private int next = 0;
        private boolean isDone = false;
        
        /**
         * Holds the open field's constructor; nextFieldConstr sets it, and disposePrevious clears
         * it once the value is stored.
         */
        private lorvotec.ufn.intf.types.UFAttrArray.Constr arrConstrOrNull = null;
        private lorvotec.ufn.intf.types.UFAttrDictDict.Constr byEntAttrConstrOrNull = null;
        private lorvotec.ufn.intf.types.UFAttrArrayDict.Constr byNameConstrOrNull = null;
        
        private lorvotec.ufn.intf.types.UFAttrArray arrVal;
        private lorvotec.ufn.intf.types.UFAttrDictDict byEntAttrVal;
        private lorvotec.ufn.intf.types.UFAttrArrayDict byNameVal;
        
        private Constr() {
        }
        
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field constructor at index next - 1 and stores its result. Example:
                // after the first nextFieldConstr, next is 1, so case 0 disposes the arr
                // constructor into arrVal. With next at 0, nothing is open.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1:
                        /* no previous */
                        break;
                        
                    case 0:
                        SchemaException.errN(arrConstrOrNull);
                        arrVal = arrConstrOrNull.dispose();
                        arrConstrOrNull = null;
                        break;
                        
                    case 1:
                        SchemaException.errN(byEntAttrConstrOrNull);
                        byEntAttrVal = byEntAttrConstrOrNull.dispose();
                        byEntAttrConstrOrNull = null;
                        break;
                        
                    case 2:
                        SchemaException.errN(byNameConstrOrNull);
                        byNameVal = byNameConstrOrNull.dispose();
                        byNameConstrOrNull = null;
                        break;
                        
                    default:
                        throw SchemaException.err();
                    }
                }

                // Closes the previous field, then opens field next and increments it. A fourth
                // call first disposes the byName constructor, then reaches default with next at 3
                // and throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        arrConstrOrNull = lorvotec.ufn.intf.types.UFAttrArray.constructor();
                        return arrConstrOrNull.asUntyped();
                        
                    case 1:
                        byEntAttrConstrOrNull = lorvotec.ufn.intf.types.UFAttrDictDict.constructor();
                        return byEntAttrConstrOrNull.asUntyped();
                        
                    case 2:
                        byNameConstrOrNull = lorvotec.ufn.intf.types.UFAttrArrayDict.constructor();
                        return byNameConstrOrNull.asUntyped();
                        
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // No field is optional. The previous field is disposed and next is incremented,
                // then the empty switch falls through to the throw.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    }
                    throw SchemaException.err();
                }
                
                // No field has a default, so skipping one always fails.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                
                // Requires all three fields to have been opened (next == 3), then disposes the
                // byName constructor. isDone here is Constr's own field, which dispose reads.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
            
        }
        
        /**
         * create repeats the null checks on the three collected values.
         */
        public lorvotec.ufn.intf.types.UFAttrCol dispose() {
            SchemaException.ensure(isDone);
            return UFAttrCol.create(arrVal, byEntAttrVal, byNameVal);
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
    public boolean schemaIsStruct() {
        return true;
    }
    
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Indexes follow the constructor's field order, and any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
                    case 0: return getArr();
                    case 1: return getByEntAttr();
                    case 2: return getByName();
                    default: throw SchemaException.err();
                    }
            }
            
            // No field has a default value, so none is reported as default.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }
}
