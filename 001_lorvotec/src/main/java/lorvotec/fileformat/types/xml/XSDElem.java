/*
 * holds one xml schema element as an immutable value of key, definition and quantity, and exposes
 * it both as a plain java object and through the schema runtime's traverser and constructor
 * interfaces. create and the set methods reject null parts and build fresh instances, so only the
 * lazily cached hash changes after construction. schemaStructTrav hands out the three parts as
 * fields 0, 1 and 2, and the nested Constr rebuilds an instance from field constructors fed in
 * that same order before dispose returns the result.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
* the type representation of xml schema elements (see xml schema)
 * the arity (termed quantity) is stored together
 * with the element
*/
public class XSDElem extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDElem";
    private static final int TYPE_HASH = -1062873128;
    
    /**
     * cached hash, 0 meaning not yet computed; hashCode never stores 0, so the work is done on the
     * first call only.
     */
    private int hash = 0;
    
    private final String key;
    private final XSDDef def;
    private final ElemQty quantity;
    
    private XSDElem(String key, XSDDef def, ElemQty quantity){
        this.key = key;
        this.def = def;
        this.quantity = quantity;
    }
    /**
     * the only way to obtain an instance from outside this class; every part must be non null,
     * which lets hashCode call key, def and quantity without null checks.
     */
    public static XSDElem create(String key, XSDDef def, ElemQty quantity){
        SchemaException.ensure(key!=null);
        SchemaException.ensure(def!=null);
        SchemaException.ensure(quantity!=null);
        
        return new XSDElem(key, def, quantity);
    }
    
    public String getKey(){
        return key;
    }
    public XSDDef getDef(){
        return def;
    }
    public ElemQty getQuantity(){
        return quantity;
    }
    
    /**
     * each setter returns a copy with one part replaced, and the copy starts with an empty hash
     * cache of its own.
     */
    public XSDElem setKey(String key){
        SchemaException.ensure(key!=null);
        return new XSDElem(key, def, quantity);
    }
    public XSDElem setDef(XSDDef def){
        SchemaException.ensure(def!=null);
        return new XSDElem(key, def, quantity);
    }
    public XSDElem setQuantity(ElemQty quantity){
        SchemaException.ensure(quantity!=null);
        return new XSDElem(key, def, quantity);
    }
    
    public boolean equals(Object obj){
        return obj instanceof XSDElem && eq((XSDElem)obj);
    }
    /**
     * compares the key by String.equals and def and quantity by their own eq, after short cutting
     * on null and on identity.
     */
    public boolean eq(XSDElem obj){
        if(obj==null) return false;
        if(this==obj) return true;
        return eqKey(this,obj) && eqDef(this,obj) && eqQuantity(this,obj);
    }
    private static boolean eqKey(XSDElem o1, XSDElem o2){
        String f1 = o1.getKey();
        String f2 = o2.getKey();
        return f1==null ? f2==null : (f2!=null && f1.equals(f2));
    }
    private static boolean eqDef(XSDElem o1, XSDElem o2){
        XSDDef f1 = o1.getDef();
        XSDDef f2 = o2.getDef();
        return f1==null ? f2==null : (f2!=null && f1.eq(f2));
    }
    private static boolean eqQuantity(XSDElem o1, XSDElem o2){
        ElemQty f1 = o1.getQuantity();
        ElemQty f2 = o2.getQuantity();
        return f1==null ? f2==null : (f2!=null && f1.eq(f2));
    }
    
    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
            out.append("key="); out.append(getKey());
            out.append(", ");
            out.append("def="); out.append(getDef());
            out.append(", ");
            out.append("quantity="); out.append(getQuantity());
        out.append("}");
        return out.toString();
    }
    
    /**
     * xors each part's hash, offset by a fixed constant per field, into a seed; if the result is 0
     * the seed -1062873128 is stored instead, so the zero check above does not send every later
     * call back through this branch.
     */
    public int hashCode(){
        if(hash==0){
            int h = -1062873128;
            h = h ^ (key.hashCode() + 1227380495);
            h = h ^ (def.hashCode() + 1227373749);
            h = h ^ (quantity.hashCode() + 1510578651);
            hash = (h!=0 ? h : -1062873128);
        }
        return hash;
    }
    
    public boolean schemaIsStruct(){
        return true;
    }
    /**
     * field 0 is the key, wrapped in a traverser that exposes the String as a simple string value;
     * fields 1 and 2 are returned directly, any other index throws, and isDefault is false because
     * no field has a default.
     */
    public StructTraverser schemaStructTrav(){
        return new StructTraverser(){
            public SchemaTraverser tryGetField(int fieldIndex){
                switch(fieldIndex){
                    case 0: return new SchemaTraverser(){
                        public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(getKey()); }
                        public boolean schemaIsSimple(){ return true; }
                    };
                    case 1: return getDef();
                    case 2: return getQuantity();
                    default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex){
                return false;
            }
        };
    }
    
    /**
     * builds an XSDElem from a stream of field constructors: asUntyped gives the caller a struct
     * constructor that asks for fields 0, 1 and 2 in turn, and dispose yields the result only
     * after done has been called.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        
        private Constr(){}
        
        private SimpleConstr keyConstrOrNull = null;
        private String keyVal;
        private XSDDef.Constr defConstrOrNull = null;
        private XSDDef defVal;
        private ElemQty.Constr quantityConstrOrNull = null;
        private ElemQty quantityVal;
        
        /**
         * every call returns a new adapter, but all of them read and write this Constr's counters
         * and collected values.
         */
        public UntypedConstr asUntyped(){
            return new StructConstr(){
                // next-1 is the field whose constructor is still open, and case -1 is the state
                // before any field was requested; for example after the third field is requested
                // next is 3, so done runs case 2 and fills quantityVal.
                private void disposePrevious(){
                    switch(next-1){
                        case -1:
                            break;
                        case 0: {
                            SchemaException.errN(keyConstrOrNull);
                            keyVal = keyConstrOrNull.dispose().asString();
                            keyConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(defConstrOrNull);
                            defVal = defConstrOrNull.dispose();
                            defConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            SchemaException.errN(quantityConstrOrNull);
                            quantityVal = quantityConstrOrNull.dispose();
                            quantityConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }
                // closes the open field before opening the next, so field values are stored in the
                // order 0, 1, 2; a fourth request throws.
                public UntypedConstr nextFieldConstr(){
                    disposePrevious();
                    switch(next++){
                        case 0: keyConstrOrNull = SimpleConstr.create(); return keyConstrOrNull;
                        case 1: defConstrOrNull = XSDDef.constructor(); return defConstrOrNull.asUntyped();
                        case 2: quantityConstrOrNull = ElemQty.constructor(); return quantityConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }
                // no field of this type is optional, so the switch has only its default branch and
                // each call throws after closing the previous field and advancing next.
                public void skipNextOptField(){
                    disposePrevious();
                    switch(next++){
                        
                        default: throw SchemaException.err();
                    }
                }
                public void skipNextDefField(){
                    throw SchemaException.err();
                }
                // requires all three fields to have been requested, closes the last one, and
                // refuses a second call.
                public void done(){
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next==3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * throws unless done has run; create then checks again that none of the three collected
         * values is null.
         */
        public XSDElem dispose(){
            SchemaException.ensure(isDone);
            return XSDElem.create(keyVal, defVal, quantityVal);
        }
    }
    
    public final static Constr constructor(){
        return new Constr();
    }
    
    
}
