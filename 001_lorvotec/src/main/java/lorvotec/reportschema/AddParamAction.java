/*
 * Immutable value of an EntityRef, an entity name and a LinkPath named path, each of which must be
 * non-null. Construction goes through create or a set* method, which check the argument and then
 * call the unchecked private constructor, so a shared instance is never altered. eq, equals and
 * hashCode all read the same three fields, which keeps equal objects at equal hash codes.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AddParamAction implements ImmObject
{
    private static final int TYPE_HASH = -90824222;
    /**
     * Lazily filled hash cache; 0 stands for not yet computed.
     */
    private int hash = 0;
    
    // private структура
    
    private final EntityRef ref;
    private final String entity;
    private final LinkPath path;
    
    /**
     * Assigns without checking; its callers in this class have already run the null checks on what
     * they pass.
     */
    private AddParamAction(EntityRef ref, String entity, LinkPath path)
    {
        this.ref = ref;
        this.entity = entity;
        this.path = path;
    }
    
    // public методы
    
    public static AddParamAction create(EntityRef ref, String entity, LinkPath path)
    {
        // Проверка: ref
        SchemaException.ensure(ref != null);
        
        // Проверка: entity
        SchemaException.ensure(entity != null);
        
        // Проверка: path
        SchemaException.ensure(path != null);
        
        // Every field is non-null from here on, which hashCode relies on when it hashes each field
        // directly.
        return new AddParamAction(ref, entity, path);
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
    
    public LinkPath getPath()
    {
        return this.path;
    }
    
    // set* методы
    
    public AddParamAction setRef(EntityRef ref)
    {
        // Проверка: ref
        SchemaException.ensure(ref != null);
        
        return new AddParamAction(ref, this.entity, this.path);
    }
    
    public AddParamAction setEntity(String entity)
    {
        // Проверка: entity
        SchemaException.ensure(entity != null);
        
        return new AddParamAction(this.ref, entity, this.path);
    }
    
    public AddParamAction setPath(LinkPath path)
    {
        // Проверка: path
        SchemaException.ensure(path != null);
        
        // Copies ref and entity from the receiver and swaps in the new path; the receiver is left
        // as it was.
        return new AddParamAction(this.ref, this.entity, path);
    }
    
    // Методы без раскрытых полей
    
    public boolean equals(Object obj)
    {
        // instanceof is false for null and for other classes, so eq is only called with an
        // AddParamAction.
        return (obj instanceof AddParamAction) &&
               eq((AddParamAction)obj);
    }
    
    public boolean eq(AddParamAction obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // The && chain stops at the first differing field; ref and path use their types' eq, and
        // entity uses String.equals.
        return eqRef(this, obj) &&
               eqEntity(this, obj) &&
               eqPath(this, obj);
    }
    
    private static boolean eqRef(AddParamAction o1, AddParamAction o2)
    {
        EntityRef f1 = o1.getRef();
        EntityRef f2 = o2.getRef();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.eq(f2)));
    }
    
    private static boolean eqEntity(AddParamAction o1, AddParamAction o2)
    {
        String f1 = o1.getEntity();
        String f2 = o2.getEntity();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.equals(f2)));
    }
    
    private static boolean eqPath(AddParamAction o1, AddParamAction o2)
    {
        LinkPath f1 = o1.getPath();
        LinkPath f2 = o2.getPath();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.eq(f2)));
    }
    
    public String toString()
    {
        // Produces text such as {ref=..., entity=..., path=...}, with each part taken from the
        // field's own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ref=");
        out.append(this.getRef());
        out.append(", ");
        out.append("entity=");
        out.append(this.getEntity());
        out.append(", ");
        out.append("path=");
        out.append(this.getPath());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.ref.hashCode() + 1227387203;
            h ^= this.entity.hashCode() + 1672228147;
            // The path hash gets a subtracted offset. ref and entity use the same offsets as in
            // AddOptParamAction, so hashes of the two classes differ through TYPE_HASH and this
            // last term.
            h ^= this.path.hashCode() - 605765259;
            // Storing TYPE_HASH when h is 0 keeps the cache from looking empty and being
            // recomputed on every call.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
