/*
 * Immutable wrapper around a single non-null EntityRef, built the same way as the other value
 * types here: validated create, copy-on-write setter, eq-based equality and a cached hash.
 * Equality defers to EntityRef.eq, and the hash is TYPE_HASH XOR the offset EntityRef hash, cached
 * after the first call.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityField implements ImmObject
{
    private EntityField(EntityRef type)
    {
        this.type = type;
    }

    static public EntityField create(EntityRef type)
    {
        // Rejects null through SchemaException, which lets hashCode call type.hashCode()
        // unguarded.
        SchemaException.ensure(type != null);
        return new EntityField(type);
    }

    static private final int TYPE_HASH = -1368823113;
    private int hash = 0;
    private final EntityRef type;

    public EntityRef getType()
    {
        return type;
    }

    /**
     * Returns a fresh EntityField; this instance keeps its old type.
     */
    public EntityField setType(EntityRef type)
    {
        SchemaException.ensure(type != null);
        return new EntityField(type);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof EntityField) && eq((EntityField)obj);
    }

    public boolean eq(EntityField obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return (
           eqType(this, obj)
       );
    }

    static private boolean eqType(EntityField o1, EntityField o2)
    {
        EntityRef f1 = o1.type;
        EntityRef f2 = o2.type;
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.eq(f2));
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("type=");
        out.append(this.type);
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        // computed once and cached; zero means "not yet computed"
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= type.hashCode() + -605623158;
            // A zero result is replaced by TYPE_HASH so the cache test at the top does not mistake
            // it for an uncomputed hash.
            hash = (h == 0)? TYPE_HASH: h;
        }
        return hash;
    }

}
