/*
 * Holds an immutable error record that pairs a QueryFixerMsg message with a FixerErrorLocation and
 * exposes both to the schema runtime as a two-field struct. create and the set methods reject null
 * fields and return new instances. eq delegates to each field type's eq, and hashCode caches a mix
 * of the type constant and both field hashes. The nested Constr fills msg and then location
 * through nested constructors, checks both in done, and builds the record in dispose.
 */
package lorvotec.odl.intf.types.fixer;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FixerErrorInfo extends SchemaTraverser implements ImmObject
{
    /**
     * Cache for hashCode, where 0 means not yet computed; hashCode never stores 0.
     */
    private int hash = 0;
    public final static Schema SCHEMA = MetaSchemaFixer.SCHEMA;
    public final static String TYPE_NAME = "FixerErrorInfo";
    private final static int TYPE_HASH = 1135132052;
    private final QueryFixerMsg msg;
    private final FixerErrorLocation location;
            
    private FixerErrorInfo(QueryFixerMsg msg, FixerErrorLocation location)
    {
        this.msg = msg;
        this.location = location;
    }
    
    /**
     * Rejects a null msg or location with a SchemaException, so instances built here or by the set
     * methods have two non-null fields.
     */
    public static FixerErrorInfo create(QueryFixerMsg msg, FixerErrorLocation location)
    {
        SchemaException.ensure(msg != null);
        SchemaException.ensure(location != null);
        return new FixerErrorInfo(msg,location);
    }
    
    public QueryFixerMsg getMsg()
    {
        return msg;
    }
    
    public FixerErrorLocation getLocation()
    {
        return location;
    }
    
    /**
     * Returns a copy with a new msg and the same location, leaving the receiver unchanged;
     * setLocation works the same way for the other field.
     */
    public FixerErrorInfo setMsg(QueryFixerMsg msg)
    {
        SchemaException.ensure(msg != null);
        return new FixerErrorInfo(msg,this.location);
    }
    
    public FixerErrorInfo setLocation(FixerErrorLocation location)
    {
        SchemaException.ensure(location != null);
        return new FixerErrorInfo(this.msg,location);
    }
    
    public boolean equals(Object obj)
    {
        return obj instanceof FixerErrorInfo && eq((FixerErrorInfo)obj);
    }
    
    /**
     * Returns false for null and true for the same reference; otherwise both fields have to be
     * equal according to their own types' eq methods.
     */
    public boolean eq(FixerErrorInfo obj)
    {
        if (obj == null)
        {
            return false;
        }
        else if(this == obj)
        {
            return true;
        }
        else
        {
            return eqMsg(this,obj) && eqLocation(this,obj);
        }
    }
    
    private static boolean eqMsg(FixerErrorInfo o1, FixerErrorInfo o2)
    {
        QueryFixerMsg f1=o1.getMsg();
        QueryFixerMsg f2=o2.getMsg();
        return f1==null?f2==null:f2!=null&&f1.eq(f2);
    }
    
    private static boolean eqLocation(FixerErrorInfo o1, FixerErrorInfo o2)
    {
        FixerErrorLocation f1=o1.getLocation();
        FixerErrorLocation f2=o2.getLocation();
        return f1==null?f2==null:f2!=null&&f1.eq(f2);
    }
    
    /**
     * Produces text such as {msg=..., location=...} from each field's own toString.
     */
    public String toString()
    {
        StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("msg=");
        out.append(getMsg());
        out.append(", ");
        out.append("location=");
        out.append(getLocation());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        // Starts from TYPE_HASH and XORs in each field's hash plus a fixed constant; a result of 0
        // becomes TYPE_HASH so that the sentinel is never cached.
        if (hash==0)
        {
            int h = TYPE_HASH;
            h ^= msg.hashCode()+1227382833;
            h ^= location.hashCode()+401659141;
            hash = h==0?TYPE_HASH:h;
        }
        
        return hash;
    }
    
    public boolean schemaIsStruct()
    {
        return true;
    }
    
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }
            // Both fields are schema objects themselves, so index 0 returns msg and index 1
            // returns location directly; any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch(fieldIndex)
                {
                    case 0:
                        return getMsg();
                    case 1:
                        return getLocation();
                    default:
                        throw SchemaException.err();
                }
            }
        };
    }
     
    public static class Constr
    {
        /**
         * next counts the field constructors handed out (0 to 2); isDone gates dispose.
         */
        private int next=0;
        private boolean isDone=false;
        
        private QueryFixerMsg.Constr msgConstrOrNull = null;
        private FixerErrorLocation.Constr locationConstrOrNull = null;
        
        private QueryFixerMsg msgVal;
        private FixerErrorLocation locationVal;
        
        private Constr() {}
        
        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                // Drains the constructor of the field handed out last (index next-1) into its
                // value slot; at -1 nothing has been handed out yet.
                private void disposePrevious()
                {
                    switch(next-1)
                    {
                        case -1:
                            // Do nothing.
                            break;
                        case 0:
                            SchemaException.errN(msgConstrOrNull);
                            msgVal = msgConstrOrNull.dispose();
                            msgConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(locationConstrOrNull);
                            locationVal = locationConstrOrNull.dispose();
                            locationConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                
                // Fields have to be requested in schema order, msg and then location; a third
                // request throws.
                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    
                    switch(next++)
                    {
                        case 0:
                            msgConstrOrNull = QueryFixerMsg.constructor();
                            return msgConstrOrNull.asUntyped();
                        case 1:
                            locationConstrOrNull = FixerErrorLocation.constructor();
                            return locationConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }
                
                // No field is optional, so this always throws.
                public void skipNextOptField()
                {
                    disposePrevious();
                    
                    switch(next++)
                    {
                        default:
                            throw SchemaException.err();
                    }
                }
                
                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }
                
                // done runs once, after both fields were requested; it drains the location
                // constructor before marking the record complete.
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next==2);
                    disposePrevious();
                    isDone=true;
                }
            };
        }
        
        /**
         * Fails before done; create checks again that both drained values are non-null.
         */
        public FixerErrorInfo dispose()
        {
            SchemaException.ensure(isDone);
            return FixerErrorInfo.create(msgVal,locationVal);
        }
    }
    
    public static final Constr constructor()
    {
        return new Constr();
    }
}
