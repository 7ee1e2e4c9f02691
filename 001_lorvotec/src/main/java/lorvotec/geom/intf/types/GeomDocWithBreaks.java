/*
 * Immutable value that bundles a GeomDoc with its PageBreaks and a hasCaret flag. create and the
 * setters for geomDoc and pbreaks reject null, so both references are set in every instance. Each
 * setter returns a new object with one field changed. eq compares all three fields, using the
 * references' own eq. hashCode mixes the same three fields and caches the result after the first
 * call.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GeomDocWithBreaks implements ImmObject {
    private static final int TYPE_HASH=-1607620330;
    /**
     * Lazily filled hash cache; 0 means it has not been computed yet.
     */
    private int hash=0;
    private final GeomDoc geomDoc;
    private final PageBreaks pbreaks;
    private final boolean hasCaret;
    /**
     * Private so that construction passes through create or a setter, which perform the null
     * checks.
     */
    private GeomDocWithBreaks(GeomDoc geomDoc,PageBreaks pbreaks,boolean hasCaret){
        this.geomDoc=geomDoc;
        this.pbreaks=pbreaks;
        this.hasCaret=hasCaret;
    }
    public static GeomDocWithBreaks create(GeomDoc geomDoc,PageBreaks pbreaks,boolean hasCaret){
        SchemaException.ensure(geomDoc!=null);
        SchemaException.ensure(pbreaks!=null);
        SchemaException.ensure(true);
        return new GeomDocWithBreaks(geomDoc,pbreaks,hasCaret);
    }
    public GeomDoc getGeomDoc(){
        return geomDoc;
    }
    public PageBreaks getPbreaks(){
        return pbreaks;
    }
    public boolean getHasCaret(){
        return hasCaret;
    }
    /**
     * Returns a new instance that keeps pbreaks and hasCaret; the receiver keeps its old GeomDoc.
     */
    public GeomDocWithBreaks setGeomDoc(GeomDoc geomDoc){
        SchemaException.ensure(geomDoc!=null);
        return new GeomDocWithBreaks(geomDoc,pbreaks,hasCaret);
    }
    public GeomDocWithBreaks setPbreaks(PageBreaks pbreaks){
        SchemaException.ensure(pbreaks!=null);
        return new GeomDocWithBreaks(geomDoc,pbreaks,hasCaret);
    }
    public GeomDocWithBreaks setHasCaret(boolean hasCaret){
        SchemaException.ensure(true);
        return new GeomDocWithBreaks(geomDoc,pbreaks,hasCaret);
    }
    @Override
    public boolean equals(Object obj){
        return obj instanceof GeomDocWithBreaks && eq((GeomDocWithBreaks)obj);
    }
    public boolean eq(GeomDocWithBreaks obj){
        if(obj==null){
            return false;
        }
        if(this==obj){
            return true;
        }
        return eqGeomDoc(this,obj) && eqPbreaks(this,obj) && eqHasCaret(this,obj);
    }
    private static boolean eqGeomDoc(GeomDocWithBreaks o1,GeomDocWithBreaks o2){
        GeomDoc f1=o1.getGeomDoc();
        GeomDoc f2=o2.getGeomDoc();
        // The null branches cannot be reached, since both reference fields are checked as non-null
        // on every construction path.
        return f1==null ? f2==null : f2!=null && f1.eq(f2);
    }
    private static boolean eqPbreaks(GeomDocWithBreaks o1,GeomDocWithBreaks o2){
        PageBreaks f1=o1.getPbreaks();
        PageBreaks f2=o2.getPbreaks();
        return f1==null ? f2==null : f2!=null && f1.eq(f2);
    }
    private static boolean eqHasCaret(GeomDocWithBreaks o1,GeomDocWithBreaks o2){
        boolean f1=o1.getHasCaret();
        boolean f2=o2.getHasCaret();
        return f1==f2;
    }
    @Override
    public String toString(){
        StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("geomDoc");
        out.append("=");
        out.append(getGeomDoc());
        out.append(", ");
        out.append("pbreaks");
        out.append("=");
        out.append(getPbreaks());
        out.append(", ");
        out.append("hasCaret");
        out.append("=");
        out.append(getHasCaret());
        out.append("}");
        return out.toString();
    }
    @Override
    public int hashCode(){
        // computed lazily; 0 marks "not yet computed"
        if(hash==0){
            int h = TYPE_HASH;
            h ^= geomDoc.hashCode()+1812265228;
            h ^= pbreaks.hashCode()+1126536308;
            // The two constants differ, so flipping hasCaret changes the hash even when geomDoc
            // and pbreaks are equal.
            h ^= (hasCaret?-1384961447:1384961446);
            // A zero result is swapped for TYPE_HASH so the cache check does not treat it as
            // missing and recompute it each call.
            hash=(h==0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
