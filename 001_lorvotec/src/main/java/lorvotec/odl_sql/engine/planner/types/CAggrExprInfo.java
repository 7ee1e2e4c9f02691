/*
 * Holds an aggregate body together with three string labels (table alias, valref and column alias)
 * as one immutable value. create and each setter reject null arguments. Each setter returns a new
 * instance with one field replaced and leaves the receiver unchanged. eq compares the three
 * strings with equals and the body with CAggrExprBody.eq. hashCode mixes all four fields and
 * caches the result.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CAggrExprInfo implements ImmObject {
	 
     
    private static final int TYPE_HASH = 697598679;
     private int hash = 0;
    private final String tableAlias;
    private final String valref;
    private final String colAlias;
    private final CAggrExprBody body;
    /**
     * Performs no null checks itself. create and the setters check their arguments before calling
     * it, which is why hashCode can call hashCode on every field without guarding.
     */
    private CAggrExprInfo(String tableAlias,
                         String valref,
                         String colAlias,
                         CAggrExprBody body) {
         
        this.tableAlias = tableAlias;
        this.valref = valref;
        this.colAlias = colAlias;
        this.body = body; 
    }
    /**
     * Checks all four arguments in order, so a null in any of them fails before an instance is
     * made.
     */
    public static CAggrExprInfo create(String tableAlias,
         String valref,
         String colAlias,
         CAggrExprBody body) {
         
        SchemaException.ensure(tableAlias !=null);
        SchemaException.ensure(valref !=null);
        SchemaException.ensure(colAlias !=null);
        SchemaException.ensure(body !=null);
        return new CAggrExprInfo(tableAlias,valref,colAlias,body);
    }
    
    public String getTableAlias() {
         
        return tableAlias;
    }
    public String getValref() {
         
        return valref;
    }
    public String getColAlias() {
         
        return colAlias;
    }
    public CAggrExprBody getBody() {
         
        return body;
    }
    
    /**
     * Returns a copy. The caller must use the returned object, because this instance keeps its old
     * tableAlias.
     */
    public CAggrExprInfo setTableAlias(String tableAlias) {
         
        SchemaException.ensure(tableAlias !=null);
        return new CAggrExprInfo(tableAlias,valref,colAlias,body);
    }
    public CAggrExprInfo setValref(String valref) {
         
        SchemaException.ensure(valref !=null);
        return new CAggrExprInfo(tableAlias,valref,colAlias,body);
    }
    public CAggrExprInfo setColAlias(String colAlias) {
         
        SchemaException.ensure(colAlias !=null);
        return new CAggrExprInfo(tableAlias,valref,colAlias,body);
    }
    public CAggrExprInfo setBody(CAggrExprBody body) {
         
        SchemaException.ensure(body !=null);
        return new CAggrExprInfo(tableAlias,valref,colAlias,body);
    }
    
    public boolean equals(Object obj) {
         
        return obj instanceof CAggrExprInfo && eq((CAggrExprInfo) obj);
    }
    	  
    public boolean eq(CAggrExprInfo obj) {
         
        if (obj == null) {
             
            return false;
        }
        if (this == obj) {
             
            return true;
        }
        // Stops at the first differing field, in the order table alias, valref, column alias,
        // body.
        return eqTableAlias(this,obj)
            && eqValref(this,obj)
            && eqColAlias(this,obj)
            && eqBody(this,obj);
    }
    private static boolean eqTableAlias(CAggrExprInfo o1, CAggrExprInfo o2) {
         
        String f1 = o1.getTableAlias();
        String f2 = o2.getTableAlias();
        
        return f1 == null ? f2 == null 
            : (f2 != null && f1.equals(f2));
    }
     
    private static boolean eqValref(CAggrExprInfo o1, CAggrExprInfo o2) {
         
        String f1 = o1.getValref();
        String f2 = o2.getValref();
        
        return f1 == null ? f2 == null 
            : (f2 != null && f1.equals(f2));
    }
     
    private static boolean eqColAlias(CAggrExprInfo o1, CAggrExprInfo o2) {
         
        String f1 = o1.getColAlias();
        String f2 = o2.getColAlias();
        
        return f1 == null ? f2 == null 
            : (f2 != null && f1.equals(f2));
    }
     
    private static boolean eqBody(CAggrExprInfo o1, CAggrExprInfo o2) {
         
        CAggrExprBody f1 = o1.getBody();
        CAggrExprBody f2 = o2.getBody();
        
        // Compares bodies through eq rather than equals. Both give the same answer here, because
        // CAggrExprBody.equals delegates to eq after a type check.
        return f1 == null ? f2 == null 
            : (f2 != null && f1.eq(f2));
    }
    /**
     * Produces text such as {tableAlias=t, valref=v, colAlias=c, body=count} for a count body,
     * with each field rendered by its own toString.
     */
    public String toString() {
         
        StringBuffer out = new StringBuffer();
        out.append("{"); 
        out.append("tableAlias"); 
        out.append("="); 
        out.append(getTableAlias()); 
        out.append(", "); 
        out.append("valref"); 
        out.append("="); 
        out.append(getValref()); 
        out.append(", "); 
        out.append("colAlias"); 
        out.append("="); 
        out.append(getColAlias()); 
        out.append(", "); 
        out.append("body"); 
        out.append("="); 
        out.append(getBody()); 
        out.append("}"); 
        return out.toString();
    }
    public int hashCode() {
         
         
        if (hash == 0) {
            // Starts from TYPE_HASH and XORs in each field's hash plus a constant specific to that
            // field. Because of these offsets, swapping two equal-hash strings between fields
            // usually changes the result.
            int h = TYPE_HASH;
            h ^= tableAlias.hashCode() + 668122226;
            h ^= valref.hashCode() + 2146687778;
            h ^= colAlias.hashCode() + 2124106240;
            h ^= body.hashCode() + -606169358;
            // As in the other types here, a zero result is replaced by TYPE_HASH, because zero
            // means the hash has not been computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
     
}
