/*
 * Holds an immutable pairing of an entity string with an ItemPosFixerMsg position and exposes it
 * to the schema runtime as a two-field struct. Instances come from create or from the nested
 * Constr, and the set methods return new instances instead of changing this one. Equality compares
 * both fields, and hashCode caches a mix of the type constant and both field hashes. A Constr is
 * driven through asUntyped: nextFieldConstr is called for entity and then pos, then done, and only
 * after that does dispose build the instance.
 */
package lorvotec.odl.intf.types.fixer;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntityItemPosFixerMsg extends SchemaTraverser implements ImmObject
{
    /**
     * Cache for hashCode, where 0 means not yet computed; hashCode never stores 0, so a cached
     * value is not recomputed.
     */
    private int hash = 0;
    public final static Schema SCHEMA = MetaSchemaFixer.SCHEMA;
    public final static String TYPE_NAME = "EntityItemPosFixerMsg";
    private final static int TYPE_HASH = 1001822077;
    private final String entity;
    private final ItemPosFixerMsg pos;
            
    /**
     * Performs no null checks itself; create and both set methods check their arguments before
     * calling it.
     */
    private EntityItemPosFixerMsg(String entity, ItemPosFixerMsg pos)
    {
        this.entity = entity;
        this.pos = pos;
    }
    
    /**
     * Rejects a null entity or pos with a SchemaException, so instances built here or by the set
     * methods hold two non-null fields.
     */
    public static EntityItemPosFixerMsg create(String entity, ItemPosFixerMsg pos)
    {
        SchemaException.ensure(entity != null);
        SchemaException.ensure(pos != null);
        return new EntityItemPosFixerMsg(entity,pos);
    }
    
    public String getEntity()
    {
        return entity;
    }
    
    public ItemPosFixerMsg getPos()
    {
        return pos;
    }
    
    /**
     * Returns a copy with only entity replaced and keeps the current pos; the receiver is left
     * unchanged.
     */
    public EntityItemPosFixerMsg setEntity(String entity)
    {
        SchemaException.ensure(entity != null);
        return new EntityItemPosFixerMsg(entity,this.pos);
    }
    
    public EntityItemPosFixerMsg setPos(ItemPosFixerMsg pos)
    {
        SchemaException.ensure(pos != null);
        return new EntityItemPosFixerMsg(this.entity,pos);
    }
    
    public boolean equals(Object obj)
    {
        return obj instanceof EntityItemPosFixerMsg && eq((EntityItemPosFixerMsg)obj);
    }
    
    /**
     * Returns false for null and true at once for the same reference; otherwise it compares entity
     * with String.equals and pos with ItemPosFixerMsg.eq.
     */
    public boolean eq(EntityItemPosFixerMsg obj)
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
            return eqEntity(this,obj) && eqPos(this,obj);
        }
    }
    
    private static boolean eqEntity(EntityItemPosFixerMsg o1, EntityItemPosFixerMsg o2)
    {
        String f1=o1.getEntity();
        String f2=o2.getEntity();
        return f1==null?f2==null:f2!=null&&f1.equals(f2);
    }
    
    private static boolean eqPos(EntityItemPosFixerMsg o1, EntityItemPosFixerMsg o2)
    {
        ItemPosFixerMsg f1=o1.getPos();
        ItemPosFixerMsg f2=o2.getPos();
        // Compares positions through the position type's own eq rather than through equals.
        return f1==null?f2==null:f2!=null&&f1.eq(f2);
    }
    
    public String toString()
    {
        // Produces text such as {entity=abc, pos=...}, where the pos part is whatever
        // ItemPosFixerMsg.toString returns.
        StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("entity=");
        out.append(getEntity());
        out.append(", ");
        out.append("pos=");
        out.append(getPos());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        // Computed on first call: it starts from TYPE_HASH, then XORs in entity.hashCode() plus
        // one constant and pos.hashCode() plus another. A result of 0 is replaced by TYPE_HASH so
        // that the 0 sentinel is never cached.
        if (hash==0)
        {
            int h = TYPE_HASH;
            h ^= entity.hashCode()+1672228147;
            h ^= pos.hashCode()+1227385604;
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
            // No field of this struct has a default value, so no index reports one.
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                // Index 0 wraps entity as a simple string traverser; index 1 returns the pos
                // object itself, because it is already a SchemaTraverser. Any other index throws.
                switch(fieldIndex)
                {
                    case 0:
                        return new SchemaTraverser()
                        {
                            public boolean schemaIsSimple() {return true;}
                            public SimpleVal schemaSimpleTrav() {return SimpleVal.createString(getEntity());}
                        };
                    case 1:
                        return pos;
                    default:
                        throw SchemaException.err();
                }
            }
        };
    }
     
    public static class Constr
    {
        /**
         * next counts the field constructors handed out so far (0 to 2); isDone is set once by
         * done and is checked by dispose.
         */
        private int next=0;
        private boolean isDone=false;
        
        /**
         * Sub-constructor for the field currently being filled; it is set back to null once its
         * value has been drained into entityVal or posVal.
         */
        private SimpleConstr entityConstrOrNull = null;
        private ItemPosFixerMsg.Constr posConstrOrNull = null;
        
        private String entityVal;
        private ItemPosFixerMsg posVal;
        
        private Constr() {}
        
        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                private void disposePrevious()
                {
                    // next-1 is the index of the field handed out last, and -1 means none yet.
                    // Example: after two nextFieldConstr calls next is 2, so done drains the pos
                    // constructor into posVal.
                    switch(next-1)
                    {
                        case -1:
                            // Do nothing.
                            break;
                        case 0:
                            SchemaException.errN(entityConstrOrNull);
                            entityVal = entityConstrOrNull.dispose().asString();
                            entityConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(posConstrOrNull);
                            posVal = posConstrOrNull.dispose();
                            posConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                
                public UntypedConstr nextFieldConstr()
                {
                    // The previous field's value has to be drained before the next field starts,
                    // because only one sub-constructor reference per field is kept.
                    disposePrevious();
                    
                    switch(next++)
                    {
                        case 0:
                            entityConstrOrNull = SimpleConstr.create();
                            return entityConstrOrNull;
                        case 1:
                            posConstrOrNull = ItemPosFixerMsg.constructor();
                            return posConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }
                
                // The struct has no optional fields, so every call ends in a SchemaException.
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
                
                public void done()
                {
                    // done is accepted only once, and only after both fields were requested; it
                    // then drains the pos constructor.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next==2);
                    disposePrevious();
                    isDone=true;
                }
            };
        }
        
        public EntityItemPosFixerMsg dispose()
        {
            // Fails unless done has run; create checks again that both drained values are
            // non-null.
            SchemaException.ensure(isDone);
            return EntityItemPosFixerMsg.create(entityVal,posVal);
        }
    }
    
    public static final Constr constructor()
    {
        return new Constr();
    }
}
