/*
 * Immutable value holding a non-null RSContentElemPtr and an int parPos, built through create and
 * changed only by setters that return new instances. Equality compares the pointer with its eq
 * method and parPos with ==, and hashCode is computed lazily from both and cached.
 */
package lorvotec.manip.impl.types;

public class ManipImagePtr implements schema.runtime.datatypes.ImmObject {
    private static final int TYPE_HASH = -2102716780;
    
    private int hash = 0;
    private final lorvotec.reportschema.selAndPtrs.RSContentElemPtr contElemPtr;
    private final int parPos;
    
    private ManipImagePtr(lorvotec.reportschema.selAndPtrs.RSContentElemPtr contElemPtr, int parPos) {
        this.contElemPtr = contElemPtr;
        this.parPos = parPos;
    }
    
    /**
     * Only contElemPtr is checked for null; parPos accepts any int, negative values included.
     */
    public static ManipImagePtr create(lorvotec.reportschema.selAndPtrs.RSContentElemPtr contElemPtr,  int parPos) {
        schema.runtime.err.SchemaException.ensure(contElemPtr  != null);
        schema.runtime.err.SchemaException.ensure(true);
        
        return new ManipImagePtr(contElemPtr, parPos);
    }
    
    public  lorvotec.reportschema.selAndPtrs.RSContentElemPtr getContElemPtr() { return contElemPtr; }
    public  int getParPos() { return parPos; }
    
    public  ManipImagePtr setContElemPtr(lorvotec.reportschema.selAndPtrs.RSContentElemPtr contElemPtr) {
        schema.runtime.err.SchemaException.ensure(contElemPtr  != null);
        return new ManipImagePtr(contElemPtr, parPos);
    }
    /**
     * Returns a copy with the new parPos and the same contElemPtr; the receiver keeps its old
     * value.
     */
    public  ManipImagePtr setParPos(int parPos) {
        schema.runtime.err.SchemaException.ensure(true);
        return new ManipImagePtr(contElemPtr, parPos);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ManipImagePtr && eq((ManipImagePtr) obj);
    }
    
    public boolean eq(ManipImagePtr obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return  eqContElemPtr(this, obj) && eqParPos(this, obj);
        }
    }
    private static boolean eqContElemPtr(ManipImagePtr o1, ManipImagePtr o2) {
        lorvotec.reportschema.selAndPtrs.RSContentElemPtr f1 = o1.getContElemPtr();
        lorvotec.reportschema.selAndPtrs.RSContentElemPtr f2 = o2.getContElemPtr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqParPos(ManipImagePtr o1, ManipImagePtr o2) {
        int f1 = o1.getParPos();
        int f2 = o2.getParPos();
        // Primitive field, so plain == is the whole comparison: 3 and 3 match, 3 and -3 do not.
        return f1 == f2;
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("contElemPtr");
        out.append("=");
        out.append(getContElemPtr());
        out.append(", ");
        out.append("parPos");
        out.append("=");
        out.append(getParPos());
        out.append("}");
        return out.toString();
    }
    public int hashCode() {
        // XOR-mixes contElemPtr.hashCode() and parPos, each shifted by a constant, into TYPE_HASH.
        // Int addition wraps on overflow, so a large parPos still yields a defined hash. A result
        // of 0 is replaced by TYPE_HASH because 0 marks the cache as empty.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (contElemPtr.hashCode() + 701474301);
            h ^= (parPos + 1975059267);
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
