/*
 * Immutable value that pairs an RSLinePtr key with a page number, a PageWithNextBreak and a page
 * count. create rejects a null key or page. Each setter returns a new instance with one field
 * replaced and leaves the receiver unchanged. eq compares all four fields, using each reference
 * field's own eq. hashCode mixes the same four fields and caches the result in the only non-final
 * field.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.RSLinePtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GeomDocCacheUnit implements ImmObject {
    private static final int TYPE_HASH=-382902454;
    /**
     * Cached hash code; it stays 0 until hashCode first runs and is the only state that changes
     * after construction.
     */
    private int hash=0;
    private final RSLinePtr key;
    private final int pageNo;
    private final PageWithNextBreak page;
    private final int pagesCount;
    /**
     * Private, so instances come only from create or the setters, and each of these performs its
     * own null checks first.
     */
    private GeomDocCacheUnit(RSLinePtr key,int pageNo,PageWithNextBreak page,int pagesCount){
        this.key=key;
        this.pageNo=pageNo;
        this.page=page;
        this.pagesCount=pagesCount;
    }
    public static GeomDocCacheUnit create(RSLinePtr key,int pageNo,PageWithNextBreak page,int pagesCount){
        SchemaException.ensure(key!=null);
        SchemaException.ensure(true);
        SchemaException.ensure(page!=null);
        SchemaException.ensure(true);
        return new GeomDocCacheUnit(key,pageNo,page,pagesCount);
    }
    public RSLinePtr getKey(){
        return key;
    }
    public int getPageNo(){
        return pageNo;
    }
    public PageWithNextBreak getPage(){
        return page;
    }
    public int getPagesCount(){
        return pagesCount;
    }
    /**
     * Returns a copy with the new key; callers must keep the returned unit, because the receiver
     * is not modified.
     */
    public GeomDocCacheUnit setKey(RSLinePtr key){
        SchemaException.ensure(key!=null);
        return new GeomDocCacheUnit(key,pageNo,page,pagesCount);
    }
    public GeomDocCacheUnit setPageNo(int pageNo){
        SchemaException.ensure(true);
        return new GeomDocCacheUnit(key,pageNo,page,pagesCount);
    }
    public GeomDocCacheUnit setPage(PageWithNextBreak page){
        SchemaException.ensure(page!=null);
        return new GeomDocCacheUnit(key,pageNo,page,pagesCount);
    }
    public GeomDocCacheUnit setPagesCount(int pagesCount){
        SchemaException.ensure(true);
        return new GeomDocCacheUnit(key,pageNo,page,pagesCount);
    }
    @Override
    public boolean equals(Object obj){
        return obj instanceof GeomDocCacheUnit && eq((GeomDocCacheUnit)obj);
    }
    public boolean eq(GeomDocCacheUnit obj){
        if(obj==null){
            return false;
        }
        if(this==obj){
            return true;
        }
        return eqKey(this,obj) && eqPageNo(this,obj) && eqPage(this,obj) && eqPagesCount(this,obj);
    }
    private static boolean eqKey(GeomDocCacheUnit o1,GeomDocCacheUnit o2){
        RSLinePtr f1=o1.getKey();
        RSLinePtr f2=o2.getKey();
        // Null-safe form, but create and setKey reject null, and the other setters copy an
        // existing key, so this reduces to f1.eq(f2).
        return f1==null ? f2==null : f2!=null && f1.eq(f2);
    }
    private static boolean eqPageNo(GeomDocCacheUnit o1,GeomDocCacheUnit o2){
        int f1=o1.getPageNo();
        int f2=o2.getPageNo();
        return f1==f2;
    }
    private static boolean eqPage(GeomDocCacheUnit o1,GeomDocCacheUnit o2){
        PageWithNextBreak f1=o1.getPage();
        PageWithNextBreak f2=o2.getPage();
        return f1==null ? f2==null : f2!=null && f1.eq(f2);
    }
    private static boolean eqPagesCount(GeomDocCacheUnit o1,GeomDocCacheUnit o2){
        int f1=o1.getPagesCount();
        int f2=o2.getPagesCount();
        return f1==f2;
    }
    @Override
    public String toString(){
        StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("key");
        out.append("=");
        out.append(getKey());
        out.append(", ");
        out.append("pageNo");
        out.append("=");
        out.append(getPageNo());
        out.append(", ");
        out.append("page");
        out.append("=");
        out.append(getPage());
        out.append(", ");
        out.append("pagesCount");
        out.append("=");
        out.append(getPagesCount());
        out.append("}");
        return out.toString();
    }
    @Override
    public int hashCode(){
        // computed lazily; 0 marks "not yet computed"
        if(hash==0){
            int h = TYPE_HASH;
            // Each field gets its own offset before the XOR, so two fields holding the same value
            // do not cancel each other out (for example, pageNo equal to pagesCount).
            h ^= key.hashCode()+1227380495;
            h ^= pageNo+1974750720;
            h ^= page.hashCode()-605765665;
            h ^= pagesCount+63491323;
            // A result of exactly 0 is replaced by TYPE_HASH so that 0 keeps meaning "not
            // computed" and the hash is not recomputed on every call.
            hash=(h==0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
