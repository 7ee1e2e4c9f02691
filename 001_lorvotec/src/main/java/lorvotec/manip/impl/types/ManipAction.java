/*
 * Immutable value pairing a non-null RSReportContPtr context with a non-null ActionKind. Instances
 * come only from create, and the setters return fresh copies with one field replaced, so an
 * existing instance never changes. Equality compares both fields through their own eq methods, and
 * hashCode is computed once and cached.
 */
package lorvotec.manip.impl.types;

public class ManipAction implements schema.runtime.datatypes.ImmObject {
    private static final int TYPE_HASH = 1118769527;
    
    /**
     * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    private final lorvotec.reportschema.selAndPtrs.RSReportContPtr context;
    private final lorvotec.manip.impl.types.ActionKind kind;
    
    private ManipAction(lorvotec.reportschema.selAndPtrs.RSReportContPtr context, lorvotec.manip.impl.types.ActionKind kind) {
        this.context = context;
        this.kind = kind;
    }
    
    /**
     * The only public way to build an instance. Both arguments pass SchemaException.ensure
     * non-null checks, which lets hashCode call context.hashCode() and kind.hashCode() without
     * null tests.
     */
    public static ManipAction create(lorvotec.reportschema.selAndPtrs.RSReportContPtr context,  lorvotec.manip.impl.types.ActionKind kind) {
        schema.runtime.err.SchemaException.ensure(context  != null);
        schema.runtime.err.SchemaException.ensure(kind  != null);
        
        return new ManipAction(context, kind);
    }
    
    public  lorvotec.reportschema.selAndPtrs.RSReportContPtr getContext() { return context; }
    public  lorvotec.manip.impl.types.ActionKind getKind() { return kind; }
    
    /**
     * Returns a new ManipAction that keeps kind; this instance is untouched, so callers must use
     * the returned value.
     */
    public  ManipAction setContext(lorvotec.reportschema.selAndPtrs.RSReportContPtr context) {
        schema.runtime.err.SchemaException.ensure(context  != null);
        return new ManipAction(context, kind);
    }
    public  ManipAction setKind(lorvotec.manip.impl.types.ActionKind kind) {
        schema.runtime.err.SchemaException.ensure(kind  != null);
        return new ManipAction(context, kind);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ManipAction && eq((ManipAction) obj);
    }
    
    public boolean eq(ManipAction obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return  eqContext(this, obj) && eqKind(this, obj);
        }
    }
    private static boolean eqContext(ManipAction o1, ManipAction o2) {
        lorvotec.reportschema.selAndPtrs.RSReportContPtr f1 = o1.getContext();
        lorvotec.reportschema.selAndPtrs.RSReportContPtr f2 = o2.getContext();
        // The null branches treat two nulls as equal, though instances built by create never hold
        // null here.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqKind(ManipAction o1, ManipAction o2) {
        lorvotec.manip.impl.types.ActionKind f1 = o1.getKind();
        lorvotec.manip.impl.types.ActionKind f2 = o2.getKind();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("context");
        out.append("=");
        out.append(getContext());
        out.append(", ");
        out.append("kind");
        out.append("=");
        out.append(getKind());
        out.append("}");
        return out.toString();
    }
    public int hashCode() {
        // XORs each field's hash, offset by a fixed constant, into TYPE_HASH. If the result is
        // exactly 0, TYPE_HASH is stored instead, so later calls still see a non-zero cache.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (context.hashCode() - 1452140961);
            h ^= (kind.hashCode() - 605906716);
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
