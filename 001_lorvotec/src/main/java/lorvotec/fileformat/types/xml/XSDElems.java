/*
 * keeps xsd elements in an immutable array in insertion order, where every edit method returns a
 * new XSDElems wrapping the array returned by the matching array operation. Equality and hashing
 * are delegated to that array. The traverser walks the elements by index, and the nested Constr
 * appends each element built by an XSDElem constructor in the order the constructors arrive.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
* an ordered list of xsd elements (e.g. in an xml
* schema element container: xsd:sequence)
*/
public class XSDElems extends SchemaTraverser implements ImmObject {
    public static final XSDElems EMPTY = new XSDElems();
    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDElems";
    
    private final ObjectArray arr;
    
    private XSDElems(ObjectArray arr){
        this.arr = arr;
    }
    
    public XSDElems(){
        this(ObjectArray.ZERO);
    }
    
    public boolean eq(XSDElems obj){
        return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj){
        return obj instanceof XSDElems && eq((XSDElems)obj);
    }
    
    public int size(){
        return arr.size();
    }
    
    /**
     * add, put and insert all reject null elements, so get's cast never meets a null stored
     * through them.
     */
    public XSDElems add(XSDElem elem){
        SchemaException.ensure(elem!=null);
        return new XSDElems(arr.add(elem));
    }
    
    public XSDElems put(int i, XSDElem elem){
        SchemaException.ensure(elem!=null);
        return new XSDElems(arr.put(i, elem));
    }
    
    public XSDElems insert(int pos, XSDElem elem){
        SchemaException.ensure(elem!=null);
        return new XSDElems(arr.insert(pos, elem));
    }
    
    public XSDElems remove(int index){
        return new XSDElems(arr.remove(index));
    }
    
    public XSDElems move(int oldpos, int newpos){
        return new XSDElems(arr.move(oldpos, newpos));
    }
    
    /**
     * appends obj's elements one at a time, each add producing a new intermediate list; with an
     * empty obj this instance itself is returned.
     */
    public XSDElems concat(XSDElems obj){
        XSDElems res = this;
        for(int i=0; i<obj.size();++i){
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    public XSDElem get(int ix){
        return (XSDElem)arr.get(ix);
    }
    
    public int find(XSDElem elem){
        return arr.find(elem);
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0; i<this.size();++i){
            sb.append(get(i));
            if(i<this.size()-1){
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode(){
        return arr.hashCode();
    }

    public boolean schemaIsArray(){
        return true;
    }
    /**
     * the index counter belongs to each traverser, so several traversals can run at once; next
     * throws once all size() elements have been returned.
     */
    public ArrayTraverser schemaArrayTrav(){
        return new ArrayTraverser(){
            private int next = 0;
            public SchemaTraverser next(){
                SchemaException.ensure(hasNext());
                ++next;
                return get(next-1);
            }
            public boolean hasNext(){
                return next<size();
            }
        };
    }
    
    /**
     * each finished XSDElem is appended when the following element is requested or done is called,
     * so the list keeps the order of the constructors.
     */
    public static class Constr {
        private Constr(){}
        
        private XSDElems constructed = XSDElems.EMPTY;
        private boolean isDone = false;
        
        public UntypedConstr asUntyped(){
            ArrayConstr untypedArr = new ArrayConstr(){
                private XSDElem.Constr nextOrNull = null;
                
                private void disposePrevious(){
                    if(nextOrNull!=null){
                        constructed = constructed.add(nextOrNull.dispose());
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
        
        /**
         * fails until the adapter's done has run, then returns the same list on every call.
         */
        public XSDElems dispose(){
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    
    public final static Constr constructor(){
        return new Constr();
    }
    
    
}
