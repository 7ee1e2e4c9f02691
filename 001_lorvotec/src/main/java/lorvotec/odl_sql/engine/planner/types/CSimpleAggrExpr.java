/*
 * Immutable pair of a String valref and a CAggrExprBody body; create and each setter require both
 * non-null through SchemaException.ensure. The setters never change this object but return a new
 * instance with one field replaced, so callers must keep the returned value. Equality compares
 * valref with String.equals and body with its own eq, and hashCode folds both fields into one
 * cached int.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CSimpleAggrExpr implements ImmObject {
    private static final int TYPE_HASH = -356973541;

    /**
     * Cached hash, where 0 means not yet computed; hashCode keeps this rule by never storing 0.
     */
    private int hash = 0;

    private final String valref;
    private final CAggrExprBody body;

    private CSimpleAggrExpr(String valref, CAggrExprBody body){
        this.valref = valref;
        this.body = body;
    }

    public static CSimpleAggrExpr create(String valref, CAggrExprBody body){
        SchemaException.ensure(valref != null);
        SchemaException.ensure(body != null);

        return new CSimpleAggrExpr(valref, body);
    }

    public String getValref(){
        return valref;
    }

    public CAggrExprBody getBody(){
        return body;
    }

    public CSimpleAggrExpr setValref(String valref){
        SchemaException.ensure(valref != null);
        return new CSimpleAggrExpr(valref, this.body);
    }

    public CSimpleAggrExpr setBody(CAggrExprBody body){
        SchemaException.ensure(body != null);
        return new CSimpleAggrExpr(this.valref, body);
    }

    /**
     * instanceof rejects null and other types before the cast, so eq only ever receives a
     * CSimpleAggrExpr.
     */
    public boolean equals(Object obj){
        return obj instanceof CSimpleAggrExpr && eq((CSimpleAggrExpr)obj);
    }

    public boolean eq(CSimpleAggrExpr obj){
        if(obj == null){
            return false;
        }

        if(this == obj){
            return true;
        }

        return eqValref(this,obj) && eqBody(this,obj);
    }

    private static boolean eqValref(CSimpleAggrExpr o1, CSimpleAggrExpr o2){
        String f1 = o1.getValref();
        String f2 = o2.getValref();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqBody(CSimpleAggrExpr o1, CSimpleAggrExpr o2){
        CAggrExprBody f1 = o1.getBody();
        CAggrExprBody f2 = o2.getBody();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("valref");
        out.append("=");
        out.append(getValref());
        out.append(", ");
        out.append("body");
        out.append("=");
        out.append(getBody());
        out.append("}");
        return out.toString();
    }

    /**
     * Starts from TYPE_HASH and XORs in each field's hash plus a fixed per-field offset; every
     * construction path requires non-null fields, so no null check is needed here.
     */
    public int hashCode() {
        if(hash == 0){
            int h = TYPE_HASH;
            h ^= this.valref.hashCode() + 2146687778;
            h ^= this.body.hashCode() + -606169358;
            // A result of 0 is replaced by TYPE_HASH, since a stored 0 would look uncomputed and
            // the hash would be rebuilt on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
