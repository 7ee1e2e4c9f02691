/*
 * pairs an xpath selector with its xpath fields as an immutable value, built through create or the
 * nested Constr and read back through the getters or the schema struct traverser. Both parts must
 * be non null, the setters return copies with one part swapped, and the hash is computed once and
 * then cached. The traverser reports the selector as field 0 and the fields as field 1, and Constr
 * expects them in that same order.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XSDKey extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDKey";
    private static final int TYPE_HASH = -1696848650;
    
    /**
     * 0 means not yet computed; hashCode stores -1696848650 in place of a computed 0.
     */
    private int hash = 0;
    
    private final XPathSelector selector;
    private final XPathFields fields;
    
    private XSDKey(XPathSelector selector, XPathFields fields){
        this.selector = selector;
        this.fields = fields;
    }
    /**
     * both parts are required, which lets hashCode dereference them without checks.
     */
    public static XSDKey create(XPathSelector selector, XPathFields fields){
        SchemaException.ensure(selector!=null);
        SchemaException.ensure(fields!=null);
        
        return new XSDKey(selector, fields);
    }
    
    public XPathSelector getSelector(){
        return selector;
    }
    public XPathFields getFields(){
        return fields;
    }
    
    /**
     * returns a new key with the selector replaced; the new instance starts with an empty hash
     * cache.
     */
    public XSDKey setSelector(XPathSelector selector){
        SchemaException.ensure(selector!=null);
        return new XSDKey(selector, fields);
    }
    public XSDKey setFields(XPathFields fields){
        SchemaException.ensure(fields!=null);
        return new XSDKey(selector, fields);
    }
    
    public boolean equals(Object obj){
        return obj instanceof XSDKey && eq((XSDKey)obj);
    }
    /**
     * identity and null are handled first; otherwise both parts must be equal by their own eq.
     */
    public boolean eq(XSDKey obj){
        if(obj==null) return false;
        if(this==obj) return true;
        return eqSelector(this,obj) && eqFields(this,obj);
    }
    private static boolean eqSelector(XSDKey o1, XSDKey o2){
        XPathSelector f1 = o1.getSelector();
        XPathSelector f2 = o2.getSelector();
        return f1==null ? f2==null : (f2!=null && f1.eq(f2));
    }
    private static boolean eqFields(XSDKey o1, XSDKey o2){
        XPathFields f1 = o1.getFields();
        XPathFields f2 = o2.getFields();
        return f1==null ? f2==null : (f2!=null && f1.eq(f2));
    }
    
    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
            out.append("selector="); out.append(getSelector());
            out.append(", ");
            out.append("fields="); out.append(getFields());
        out.append("}");
        return out.toString();
    }
    
    /**
     * xors the two part hashes, each offset by a field constant, into the type seed; a zero result
     * is swapped for the seed so the cache check succeeds on later calls.
     */
    public int hashCode(){
        if(hash==0){
            int h = -1696848650;
            h = h ^ (selector.hashCode() - 307812049);
            h = h ^ (fields.hashCode() + 1695795209);
            hash = (h!=0 ? h : -1696848650);
        }
        return hash;
    }
    
    public boolean schemaIsStruct(){
        return true;
    }
    /**
     * both parts are returned as traversers themselves; any index other than 0 or 1 throws, and no
     * field reports a default.
     */
    public StructTraverser schemaStructTrav(){
        return new StructTraverser(){
            public SchemaTraverser tryGetField(int fieldIndex){
                switch(fieldIndex){
                    case 0: return getSelector();
                    case 1: return getFields();
                    default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex){
                return false;
            }
        };
    }
    
    /**
     * collects the selector and the fields from two field constructors handed out in order by the
     * adapter from asUntyped, then builds the key in dispose once done has run.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        
        private Constr(){}
        
        private XPathSelector.Constr selectorConstrOrNull = null;
        private XPathSelector selectorVal;
        private XPathFields.Constr fieldsConstrOrNull = null;
        private XPathFields fieldsVal;
        
        public UntypedConstr asUntyped(){
            return new StructConstr(){
                // next-1 names the field whose constructor is still open, and case -1 covers the
                // state before any field was requested; for example once both fields are requested
                // next is 2, so done closes field 1 and stores fieldsVal.
                private void disposePrevious(){
                    switch(next-1){
                        case -1:
                            break;
                        case 0: {
                            SchemaException.errN(selectorConstrOrNull);
                            selectorVal = selectorConstrOrNull.dispose();
                            selectorConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(fieldsConstrOrNull);
                            fieldsVal = fieldsConstrOrNull.dispose();
                            fieldsConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }
                // closes the open field before opening the next; a third request throws.
                public UntypedConstr nextFieldConstr(){
                    disposePrevious();
                    switch(next++){
                        case 0: selectorConstrOrNull = XPathSelector.constructor(); return selectorConstrOrNull.asUntyped();
                        case 1: fieldsConstrOrNull = XPathFields.constructor(); return fieldsConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }
                // no field is optional, so every call throws after closing the previous field and
                // advancing next.
                public void skipNextOptField(){
                    disposePrevious();
                    switch(next++){
                        
                        default: throw SchemaException.err();
                    }
                }
                public void skipNextDefField(){
                    throw SchemaException.err();
                }
                // requires exactly two fields to have been requested and refuses a second call.
                public void done(){
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next==2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * throws before done; create then checks again that both collected values are non null.
         */
        public XSDKey dispose(){
            SchemaException.ensure(isDone);
            return XSDKey.create(selectorVal, fieldsVal);
        }
    }
    
    public final static Constr constructor(){
        return new Constr();
    }
    
    
}
