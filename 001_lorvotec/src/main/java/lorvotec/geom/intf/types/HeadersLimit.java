/*
 * Immutable value holding two long measures, headerH and footerH. No value is rejected, so
 * negative or zero heights are accepted as given. Setters return new instances. eq compares the
 * two longs exactly. hashCode folds each long to 32 bits, offsets it and caches the result.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HeadersLimit implements ImmObject {
    private static final int TYPE_HASH=-1246034955;
    /**
     * Cached hash; 0 means not yet computed.
     */
    private int hash=0;
    private final long headerH;
    private final long footerH;
    private HeadersLimit(long headerH,long footerH){
        this.headerH=headerH;
        this.footerH=footerH;
    }
    public static HeadersLimit create(long headerH,long footerH){
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new HeadersLimit(headerH,footerH);
    }
    public long getHeaderH(){
        return headerH;
    }
    public long getFooterH(){
        return footerH;
    }
    /**
     * Returns a copy with the new header value; footerH is carried over unchanged.
     */
    public HeadersLimit setHeaderH(long headerH){
        SchemaException.ensure(true);
        return new HeadersLimit(headerH,footerH);
    }
    public HeadersLimit setFooterH(long footerH){
        SchemaException.ensure(true);
        return new HeadersLimit(headerH,footerH);
    }
    @Override
    public boolean equals(Object obj){
        return obj instanceof HeadersLimit && eq((HeadersLimit)obj);
    }
    public boolean eq(HeadersLimit obj){
        if(obj==null){
            return false;
        }
        if(this==obj){
            return true;
        }
        return eqHeaderH(this,obj) && eqFooterH(this,obj);
    }
    private static boolean eqHeaderH(HeadersLimit o1,HeadersLimit o2){
        long f1=o1.getHeaderH();
        long f2=o2.getHeaderH();
        // Exact comparison; there is no tolerance between nearly equal values.
        return f1==f2;
    }
    private static boolean eqFooterH(HeadersLimit o1,HeadersLimit o2){
        long f1=o1.getFooterH();
        long f2=o2.getFooterH();
        return f1==f2;
    }
    @Override
    public String toString(){
        StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("headerH");
        out.append("=");
        out.append(getHeaderH());
        out.append(", ");
        out.append("footerH");
        out.append("=");
        out.append(getFooterH());
        out.append("}");
        return out.toString();
    }
    @Override
    public int hashCode(){
        // computed lazily; 0 marks "not yet computed"
        if(hash==0){
            int h = TYPE_HASH;
            // Folds the 64-bit value by XORing its high and low halves. For example, headerH =
            // 0x100000001 folds to 1 ^ 1 = 0 before the offset is subtracted.
            h ^= (int)(headerH ^ (headerH >>> 32))-1608364021;
            h ^= (int)(footerH ^ (footerH >>> 32))+1211293373;
            // A zero result becomes TYPE_HASH, keeping 0 as the "not computed" marker.
            hash=(h==0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
