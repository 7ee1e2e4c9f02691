/*
 * stores xsd elements in an immutable record keyed by each element's key string, so lookups and
 * removals go by key rather than by position. put and remove return new maps wrapping the record's
 * updated result, and EMPTY is the shared start value for create and for the constructor. The
 * nested Constr collects elements from a stream of XSDElem constructors and adds each finished one
 * under its key, while schemaArrayTrav exposes the values in the record's iteration order.
 */
package lorvotec.fileformat.types.xml;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

/**
 * a map of xsd elements keyed by element key (e.g. in an xml
* schema element container: xsd:sequence)
*/
public class XSDElemMap extends SchemaTraverser implements ImmObject {
    public static final XSDElemMap EMPTY = new XSDElemMap();
    private static final int TYPE_HASH = -1554373020;
    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDElemMap";
    
    private final ObjectRecord map;
    private int hash = 0;
    
    private XSDElemMap(ObjectRecord map) {
        this.map = map;
    }
    private XSDElemMap(){
        this(ObjectRecord.ZERO);
    }
    
    public static final XSDElemMap create(){
        return EMPTY;
    }
    
    
    /**
     * after checking that the sizes match, walks this map's entries and looks each one up by key
     * in the other map; a key with no element there, or an element that differs by XSDElem.eq,
     * makes the maps unequal.
     */
    public boolean eq(XSDElemMap obj) {
        if(obj==null) return false;
        if(this==obj) return true;
        if(map.size()!=obj.map.size()) return false;
        Iterator it = map.iterator();
        while(it.hasNext()){
            Object value = ((ObjectRecord.Entry)it.next()).value;
            XSDElem e1 = castElem(value);
            XSDElem e2 = obj.tryGet(getKey(e1));
            if(e2==null) return false;
            if(!eqElem(e1,e2)) return false;
        }
        return true;
    }
    private static boolean eqElem(XSDElem o1, XSDElem o2) {
        return o1==null ? o2==null : (o2!=null && o1.eq(o2));
    }
    public boolean equals(Object obj) {
        return obj instanceof XSDElemMap && eq((XSDElemMap)obj);
    }
    
    public boolean hasKey(String key){
        return map.hasField(key);
    }
    private static XSDElem castElem(Object obj){
        return (XSDElem)obj;
    }
    
    /**
     * eq treats a null result from this lookup as a key the map does not hold.
     */
    public XSDElem tryGet(String key){
        return castElem(map.get(key));
    }
    
    /**
     * copies the values into a new array sized from map.size(), in the record's iteration order.
     */
    public XSDElem[] getAll(){
        XSDElem[] res = new XSDElem[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while(it.hasNext()){
            Object value = ((ObjectRecord.Entry)it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    
    public int size(){
        return map.size();
    }
    
    /**
     * the key is read from the element itself, so an element is always stored under its own key; a
     * null element or a null key is rejected.
     */
    public XSDElemMap put(XSDElem elem){
        SchemaException.ensure(elem!=null && getKey(elem)!=null);
        return new XSDElemMap(map.put(getKey(elem), elem));
    }
    private String getKey(XSDElem elem){
        return elem.getKey();
    }
    public XSDElemMap remove(String key){
        SchemaException.ensure(key!=null);
        return new XSDElemMap(map.removeKey(key));
    }
    
    public String toString() {
        XSDElem[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0; i<data.length;++i){
            sb.append(data[i]);
            if(i<size()-1){
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * xors the hashes of all values, so the result does not depend on iteration order, just as eq
     * does not; h starts from the still zero cache field, and an empty map or a result that
     * cancels to 0 is stored as TYPE_HASH so it is not recomputed.
     */
    public int hashCode() {
        if(hash==0){
            int h = this.hash;
            Iterator it = map.iterator();
            while(it.hasNext()){
                Object value = ((ObjectRecord.Entry)it.next()).value;
                h = h ^ (value.hashCode());
            }
            hash = (h!=0 ? h : TYPE_HASH);
        }
        return hash;
    }
    
    public boolean schemaIsArray(){
        return true;
    }
    public ArrayTraverser schemaArrayTrav(){
        return new ArrayTraverser(){
            private Iterator iter = map.iterator();
            public SchemaTraverser next(){
                XSDElem next = castElem(((ObjectRecord.Entry)iter.next()).value);
                return next;
            }
            public boolean hasNext(){
                return iter.hasNext();
            }
        };
    }
    
    /**
     * an element is added to the map only when the next one is requested or done is called, so
     * dispose sees every element only after done.
     */
    public static class Constr {
        private Constr(){}
        
        private XSDElemMap constructed = XSDElemMap.EMPTY;
        private boolean isDone = false;
        
        public UntypedConstr asUntyped(){
            ArrayConstr untypedArr = new ArrayConstr(){
                private XSDElem.Constr nextOrNull = null;
                
                // before the first nextElemConstr there is no open element, so done on an empty
                // stream leaves constructed as EMPTY.
                private void disposePrevious(){
                    if(nextOrNull!=null){
                        constructed = constructed.put(nextOrNull.dispose());
                    }
                }
                public UntypedConstr nextElemConstr(){
                    disposePrevious();
                    nextOrNull = XSDElem.constructor();
                    return nextOrNull.asUntyped();
                }
                
                public void done(){
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
                
            };
            return untypedArr;
        }
        
        public XSDElemMap dispose(){
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    
    public final static Constr constructor(){
        return new Constr();
    }
    
    
}
