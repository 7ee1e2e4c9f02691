/*
 * Immutable value holding one non-null string id, with equality and hashing based only on that id.
 * Instances come from create, and setId returns a new instance instead of changing this one.
 */
package lorvotec.ui.appLogic.filter.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BaseRefExpr implements ImmObject {

    private static final int TYPE_HASH = 758481143;
    private int hash = 0;
    private final    String    id;

    /**
     * Private, so every instance goes through create or setId, both of which reject a null id.
     */
    private  BaseRefExpr(
           String _id) {
        id=_id;
    }

    public static  BaseRefExpr create(
           String id) {
        SchemaException.ensure(id != null);
        return new  BaseRefExpr(id);
    }

    public String getId() { return id; }
    public  BaseRefExpr setId(String _id) {
        SchemaException.ensure(_id != null);
        return new  BaseRefExpr(_id);
    }

    public boolean equals(Object obj) {
        return obj instanceof BaseRefExpr && eq((BaseRefExpr) obj);
    }
    public boolean eq( BaseRefExpr obj) {
        if (obj==null)
            return false;
        if (this == obj)
            return true;
        return eqId( this, obj);
    }
    private static boolean eqId( BaseRefExpr o1, BaseRefExpr o2) {
        String f1 = o1.getId();
        String f2 = o2.getId();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id=");
        out.append(getId());
        out.append("}");
        return out.toString();
    }

    /**
     * Computed once and cached; 0 marks not computed, so a computed 0 is replaced by TYPE_HASH.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (id.hashCode() - 1345880469);
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
