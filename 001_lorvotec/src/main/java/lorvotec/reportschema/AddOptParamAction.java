/*
 * Holds an EntityRef, an entity name string and a LinkPath called substPath as one immutable
 * value, and all three must be non-null. Instances are built only by create and by the set*
 * methods. Each of these runs the null check on its argument and returns a new object, while the
 * private constructor itself checks nothing. Equality walks the fields with eq or equals, and
 * hashCode folds the same fields into a cached int, so equal values hash alike.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AddOptParamAction implements ImmObject
{
    /**
     * Seed for hashCode, and also the value stored when the mix of field hashes comes out as 0.
     */
    private static final int TYPE_HASH = -1345890479;
    /**
     * Cached result of hashCode; 0 means not computed yet, which is why hashCode never stores 0
     * here.
     */
    private int hash = 0;
    
    // private структура
    
    private final EntityRef ref;
    private final String entity;
    private final LinkPath substPath;
    
    private AddOptParamAction(EntityRef ref, String entity, LinkPath substPath)
    {
        this.ref = ref;
        this.entity = entity;
        this.substPath = substPath;
    }
    
    // public методы
    
    public static AddOptParamAction create(EntityRef ref, String entity, LinkPath substPath)
    {
        // Проверка: ref
        SchemaException.ensure(ref != null);
        
        // Проверка: entity
        SchemaException.ensure(entity != null);
        
        // Проверка: substPath
        SchemaException.ensure(substPath != null);
        
        // Only reached once all three checks have run; hashCode relies on that, as it calls
        // hashCode on each field with no null test.
        return new AddOptParamAction(ref, entity, substPath);
    }
    
    // get* методы
    
    public EntityRef getRef()
    {
        return this.ref;
    }
    
    public String getEntity()
    {
        return this.entity;
    }
    
    public LinkPath getSubstPath()
    {
        return this.substPath;
    }
    
    // set* методы
    
    public AddOptParamAction setRef(EntityRef ref)
    {
        // Проверка: ref
        SchemaException.ensure(ref != null);
        
        // Returns a copy with only ref replaced; the receiver's fields are final, so code still
        // holding the old instance sees no change. setEntity and setSubstPath follow the same
        // pattern.
        return new AddOptParamAction(ref, this.entity, this.substPath);
    }
    
    public AddOptParamAction setEntity(String entity)
    {
        // Проверка: entity
        SchemaException.ensure(entity != null);
        
        return new AddOptParamAction(this.ref, entity, this.substPath);
    }
    
    public AddOptParamAction setSubstPath(LinkPath substPath)
    {
        // Проверка: substPath
        SchemaException.ensure(substPath != null);
        
        return new AddOptParamAction(this.ref, this.entity, substPath);
    }
    
    // Методы без раскрытых полей
    
    public boolean equals(Object obj)
    {
        return (obj instanceof AddOptParamAction) &&
               eq((AddOptParamAction)obj);
    }
    
    public boolean eq(AddOptParamAction obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Compares ref and substPath with their own eq and entity with String.equals, stopping at
        // the first field that differs.
        return eqRef(this, obj) &&
               eqEntity(this, obj) &&
               eqSubstPath(this, obj);
    }
    
    private static boolean eqRef(AddOptParamAction o1, AddOptParamAction o2)
    {
        EntityRef f1 = o1.getRef();
        EntityRef f2 = o2.getRef();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.eq(f2)));
    }
    
    private static boolean eqEntity(AddOptParamAction o1, AddOptParamAction o2)
    {
        String f1 = o1.getEntity();
        String f2 = o2.getEntity();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.equals(f2)));
    }
    
    private static boolean eqSubstPath(AddOptParamAction o1, AddOptParamAction o2)
    {
        LinkPath f1 = o1.getSubstPath();
        LinkPath f2 = o2.getSubstPath();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.eq(f2)));
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ref=");
        out.append(this.getRef());
        out.append(", ");
        out.append("entity=");
        out.append(this.getEntity());
        out.append(", ");
        out.append("substPath=");
        out.append(this.getSubstPath());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        // For example, if TYPE_HASH XOR the three offset field hashes were exactly 0, TYPE_HASH is
        // stored instead, so the cache still reads as filled on the next call.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.ref.hashCode() + 1227387203;
            h ^= this.entity.hashCode() + 1672228147;
            h ^= this.substPath.hashCode() + 1293242646;
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
