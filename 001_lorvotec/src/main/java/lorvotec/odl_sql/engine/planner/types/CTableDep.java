/*
 * Immutable record joining a RelLink link with a String tblRef. create and the setters require
 * both non-null, and the setters return a new CTableDep instead of changing this one. Equality
 * uses the RelLink's eq and String.equals, and hashCode caches a combination of the two field
 * hashes.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.RelLink;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CTableDep implements ImmObject {
    private static final int TYPE_HASH = -1671166268;

    /**
     * 0 stands for "hash not computed yet".
     */
    private int hash = 0;

    private final RelLink link;
    private final String tblRef;

    private CTableDep(RelLink link, String tblRef){
        this.link = link;
        this.tblRef = tblRef;
    }

    public static CTableDep create(RelLink link, String tblRef){
        SchemaException.ensure(link != null);
        SchemaException.ensure(tblRef != null);

        return new CTableDep(link, tblRef);
    }

    public RelLink getLink(){
        return link;
    }

    public String getTblRef(){
        return tblRef;
    }

    public CTableDep setLink(RelLink link){
        SchemaException.ensure(link != null);
        return new CTableDep(link, this.tblRef);
    }

    public CTableDep setTblRef(String tblRef){
        SchemaException.ensure(tblRef != null);
        return new CTableDep(this.link, tblRef);
    }

    public boolean equals(Object obj){
        return obj instanceof CTableDep && eq((CTableDep)obj);
    }

    /**
     * A null argument gives false and the same object gives true before any field is looked at;
     * otherwise link is compared first, and tblRef only if the links match.
     */
    public boolean eq(CTableDep obj){
        if(obj == null){
            return false;
        }

        if(this == obj){
            return true;
        }

        return eqLink(this,obj) && eqTblRef(this,obj);
    }

    private static boolean eqLink(CTableDep o1, CTableDep o2){
        RelLink f1 = o1.getLink();
        RelLink f2 = o2.getLink();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqTblRef(CTableDep o1, CTableDep o2){
        String f1 = o1.getTblRef();
        String f2 = o2.getTblRef();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("link");
        out.append("=");
        out.append(getLink());
        out.append(", ");
        out.append("tblRef");
        out.append("=");
        out.append(getTblRef());
        out.append("}");
        return out.toString();
    }

    /**
     * Seeds with TYPE_HASH, XORs in each field's hash offset by a fixed constant and stores the
     * result; later calls return the stored value without recomputing it.
     */
    public int hashCode() {
        if(hash == 0){
            int h = TYPE_HASH;
            h ^= this.link.hashCode() + -605876918;
            h ^= this.tblRef.hashCode() + 2090322245;
            // Storing TYPE_HASH in place of 0 keeps the cache check above from recomputing on
            // every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
