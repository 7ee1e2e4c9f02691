/*
 * Combines a BasicFilterExprs with an extended list of ValueExprs into one filter expression
 * record. Both parts are required: create and both setters reject null. Each setter returns a new
 * instance holding the replaced part next to the other, original one. Equality checks basic before
 * extended, and the hash is mixed from both and cached.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterExpr implements ImmObject {

    /**
     * Seed for hashCode and the value kept when the mix is 0.
     */
    private static final int TYPE_HASH = 439966125;

    /**
     * Cached hash, where 0 means not yet computed.
     */
    private       int                                        hash;
    private final lorvotec.logic.intf.types.BasicFilterExprs                  basic;
    private final lorvotec.odl.intf.types.query.ValueExprs         extended;

    private FilterExpr(lorvotec.logic.intf.types.BasicFilterExprs basic, lorvotec.odl.intf.types.query.ValueExprs extended) {

        this.hash = 0;

        this.basic    = basic;
        this.extended = extended;

    }

    /**
     * Both arguments must be non-null; this method and the two setters are the only construction
     * paths.
     */
    public static FilterExpr create(lorvotec.logic.intf.types.BasicFilterExprs basic, lorvotec.odl.intf.types.query.ValueExprs extended) {
        SchemaException.ensure(basic != null);
        SchemaException.ensure(extended != null);

        return new FilterExpr(basic, extended);

    }

    public lorvotec.logic.intf.types.BasicFilterExprs getBasic(){
        return basic;
    }
    public lorvotec.odl.intf.types.query.ValueExprs          getExtended(){
        return extended;
    }

    /**
     * Keeps the current extended part and swaps only basic.
     */
    public FilterExpr setBasic(lorvotec.logic.intf.types.BasicFilterExprs basic){
        SchemaException.ensure(basic != null);
        return new FilterExpr(basic, extended);
    }
    public FilterExpr setExtended(lorvotec.odl.intf.types.query.ValueExprs extended){
        SchemaException.ensure(extended != null);
        return new FilterExpr(basic, extended);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof FilterExpr && this.eq(((FilterExpr)obj));
    }
    public boolean eq(FilterExpr obj) {
        if (obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        // extended is compared only when basic already matches.
        return eqBasic(this, obj) && eqExtended(this, obj);
    }

    private static boolean eqBasic(FilterExpr o1, FilterExpr o2) {
        lorvotec.logic.intf.types.BasicFilterExprs f1 = o1.getBasic();
        lorvotec.logic.intf.types.BasicFilterExprs f2 = o2.getBasic();

        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqExtended(FilterExpr o1, FilterExpr o2) {
        lorvotec.odl.intf.types.query.ValueExprs f1 = o1.getExtended();
        lorvotec.odl.intf.types.query.ValueExprs f2 = o2.getExtended();

        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Prints like {basic=..., extended=...}, using each part's own toString.
     */
    public java.lang.String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("basic=");
        out.append(getBasic());
        out.append(", ");
        out.append("extended=");
        out.append(getExtended());
        out.append("}");
        return out.toString();
    }

    /**
     * The two part hashes are offset by different constants before the XOR, so equal part hashes
     * do not cancel to 0.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
             h ^= basic.hashCode()-1611783970;
             h ^= extended.hashCode()+974693001;

            // A 0 result is replaced by TYPE_HASH, so the cache never stays at its "not computed"
            // value.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

}
