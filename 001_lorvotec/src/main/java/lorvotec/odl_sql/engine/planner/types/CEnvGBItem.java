/*
 * A group-by item stored as a tagged value with two variants. Variant 0 holds a CEnvExprGBItem,
 * built from a core number, a string and a ValueExpr. Variant 1 holds a CEnvLinkGBItem, built from
 * a core number, a string tbl and a LinkExpr. Callers test isExpr or isLink before calling the
 * matching as-accessor, which fails on the wrong variant. Equality and hashing combine the variant
 * tag with the payload's own equals and hashCode.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CEnvGBItem implements ImmObject {
	 
     
    private static final int TYPE_HASH = 1735930040;
     private int hash = 0;
    private final int variant;
    private final Object value;
    /**
     * Both variants carry a payload, so unlike the count variant of CAggrExprBody, a null value is
     * rejected here.
     */
    private CEnvGBItem(int variant,Object value) {
        SchemaException.ensure(value !=null);
        this.variant = variant;
        this.value = value; 
    }
    public static CEnvGBItem createExpr(CEnvExprGBItem value) {
         
        return new CEnvGBItem(0,value);
    }
    public static CEnvGBItem createLink(CEnvLinkGBItem value) {
         
        return new CEnvGBItem(1,value);
    }
    /**
     * Builds the CEnvExprGBItem first, so its null checks on val and expr run before the wrapper
     * exists.
     */
    public static CEnvGBItem mkExpr(int core,String val,ValueExpr expr) {
         
        return createExpr(CEnvExprGBItem.create(core,val,expr));
    }
    public static CEnvGBItem mkLink(int core,String tbl,LinkExpr link) {
         
        return createLink(CEnvLinkGBItem.create(core,tbl,link));
    }
    
    public boolean isExpr() {
         
        return variant ==0; 
    }
    public CEnvExprGBItem asExpr() {
         
        SchemaException.ensure(isExpr());
        return (CEnvExprGBItem) value;
    }
    public boolean isLink() {
         
        return variant ==1; 
    }
    public CEnvLinkGBItem asLink() {
         
        SchemaException.ensure(isLink());
        return (CEnvLinkGBItem) value;
    }
    public void match() {
         
        if (isExpr()) {
             
        }
        else if (isLink()) {
             
        }
        else {
             
            throw Err.errM(this);
        }
    }
    public void matchUnpack() {
         
        if (isExpr()) {
             
            this.asExpr();
        }
        else if (isLink()) {
             
            this.asLink();
        }
        else {
             
            throw Err.errM(this);
        }
    }
    public String toString() {
         
        if (isExpr()) {
            return new StringBuffer().append("expr")
                .append("(")
                .append(asExpr())
                .append(")")
                .toString();
        }
        else if (isLink()) {
            return new StringBuffer().append("link")
                .append("(")
                .append(asLink())
                .append(")")
                .toString();
        }
        else {
             
            throw SchemaException.err();
        }
    }
    
    public boolean eq(CEnvGBItem obj) {
         
        if (obj == null) {
             
            return false;
        }
        if (this == obj) {
             
            return true;
        }
        // Two items are equal only when their tags match and their payloads are equal, so an expr
        // item and a link item never compare equal.
        return 
            variant == obj.variant && 
                (value == null 
                ? (obj.value == null) 
                : (obj.value != null && value.equals(obj.value))) ;
    }
    public boolean equals(Object obj) {
         
        return obj instanceof CEnvGBItem && eq((CEnvGBItem) obj);
    }
    public int hashCode() {
         
         
        if (hash == 0) {
            // Variant 0 seeds 1601 and variant 1 seeds 1601 + 1*(1-79) = 1523, then the payload
            // hash is XORed in.
            int h = 1601+variant*(variant-79);
            if (value != null) 
                h ^= value.hashCode();
            else 
                h ^= (int) 1735930040L;
            // Zero means the hash has not been computed, so a zero result is stored as TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
     
}
