/*
 * Immutable pair of a GeomDocWithBreaks and a FirstDirtyPageNr. create and both setters require
 * the two parts to be non-null. Setters return new instances rather than modifying the receiver.
 * eq compares both parts through their own eq. hashCode mixes the two parts' hashes into a value
 * that is cached on first use.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.FirstDirtyPageNr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GeomDocWithFirstDirty implements ImmObject {
    private static final int TYPE_HASH=-1229242428;
    /**
     * Hash cache, left at 0 until hashCode is first called.
     */
    private int hash=0;
    private final GeomDocWithBreaks doc;
    private final FirstDirtyPageNr firstDirty;
    /**
     * Private, so the null checks in create and the setters cannot be bypassed.
     */
    private GeomDocWithFirstDirty(GeomDocWithBreaks doc,FirstDirtyPageNr firstDirty){
        this.doc=doc;
        this.firstDirty=firstDirty;
    }
    public static GeomDocWithFirstDirty create(GeomDocWithBreaks doc,FirstDirtyPageNr firstDirty){
        SchemaException.ensure(doc!=null);
        SchemaException.ensure(firstDirty!=null);
        return new GeomDocWithFirstDirty(doc,firstDirty);
    }
    public GeomDocWithBreaks getDoc(){
        return doc;
    }
    public FirstDirtyPageNr getFirstDirty(){
        return firstDirty;
    }
    public GeomDocWithFirstDirty setDoc(GeomDocWithBreaks doc){
        SchemaException.ensure(doc!=null);
        return new GeomDocWithFirstDirty(doc,firstDirty);
    }
    /**
     * Produces a copy with only the first-dirty marker replaced; the wrapped document object is
     * shared, not copied.
     */
    public GeomDocWithFirstDirty setFirstDirty(FirstDirtyPageNr firstDirty){
        SchemaException.ensure(firstDirty!=null);
        return new GeomDocWithFirstDirty(doc,firstDirty);
    }
    @Override
    public boolean equals(Object obj){
        return obj instanceof GeomDocWithFirstDirty && eq((GeomDocWithFirstDirty)obj);
    }
    public boolean eq(GeomDocWithFirstDirty obj){
        if(obj==null){
            return false;
        }
        if(this==obj){
            return true;
        }
        return eqDoc(this,obj) && eqFirstDirty(this,obj);
    }
    private static boolean eqDoc(GeomDocWithFirstDirty o1,GeomDocWithFirstDirty o2){
        GeomDocWithBreaks f1=o1.getDoc();
        GeomDocWithBreaks f2=o2.getDoc();
        // Both fields are non-null on every construction path, so this comparison always reaches
        // f1.eq(f2).
        return f1==null ? f2==null : f2!=null && f1.eq(f2);
    }
    private static boolean eqFirstDirty(GeomDocWithFirstDirty o1,GeomDocWithFirstDirty o2){
        FirstDirtyPageNr f1=o1.getFirstDirty();
        FirstDirtyPageNr f2=o2.getFirstDirty();
        return f1==null ? f2==null : f2!=null && f1.eq(f2);
    }
    @Override
    public String toString(){
        StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("doc");
        out.append("=");
        out.append(getDoc());
        out.append(", ");
        out.append("firstDirty");
        out.append("=");
        out.append(getFirstDirty());
        out.append("}");
        return out.toString();
    }
    @Override
    public int hashCode(){
        // computed lazily; 0 marks "not yet computed"
        if(hash==0){
            int h = TYPE_HASH;
            h ^= doc.hashCode()+1227374056;
            // Each part is shifted by its own offset before the XOR, so equal hashes in the two
            // parts do not cancel to TYPE_HASH.
            h ^= firstDirty.hashCode()+2014457938;
            // Zero is mapped to TYPE_HASH so that 0 stays reserved for "not computed".
            hash=(h==0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
