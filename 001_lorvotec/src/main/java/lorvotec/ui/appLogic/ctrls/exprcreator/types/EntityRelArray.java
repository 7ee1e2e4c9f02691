/*
 * Wraps an ObjectArray as a typed list of EntityRel values. Every edit returns a new
 * EntityRelArray around the array that the ObjectArray operation produced, and the receiver's
 * final field is left as it was. Insertions refuse null elements, get casts stored objects back to
 * EntityRel, and equality and hashing are left to the wrapped array.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class EntityRelArray implements ImmObject
{

    /**
     * Shared empty instance, built through the public constructor from ObjectArray.ZERO.
     */
    public static final EntityRelArray EMPTY = new EntityRelArray();

    private final ObjectArray arr;

    private EntityRelArray(ObjectArray arr)
    {
        this.arr = arr;
    }

    public EntityRelArray()
    {
        this(ObjectArray.ZERO);
    }

    public boolean eq(EntityRelArray obj)
    {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof EntityRelArray) && eq((EntityRelArray) obj);
    }

    public int size()
    {
        return this.arr.size();
    }

    /**
     * Null elements are refused here and in put and insert, so each element added through these
     * methods is non-null when get casts it back.
     */
    public EntityRelArray add(EntityRel elem)
    {
        SchemaException.ensure(elem != null);
        return new EntityRelArray(this.arr.add(elem));
    }

    public EntityRelArray put(int i, EntityRel elem)
    {
        SchemaException.ensure(elem != null);
        return new EntityRelArray(this.arr.put(i, elem));
    }

    public EntityRelArray insert(int pos, EntityRel elem)
    {
        SchemaException.ensure(elem != null);
        return new EntityRelArray(this.arr.insert(pos, elem));
    }

    public EntityRelArray remove(int index)
    {
        return new EntityRelArray(this.arr.remove(index));
    }

    public EntityRelArray move(int oldpos, int newpos)
    {
        return new EntityRelArray(this.arr.move(oldpos, newpos));
    }

    /**
     * Folds obj into this list one element at a time through add, so every step builds a new
     * wrapper and runs the null check. If obj is empty, the receiver itself is returned. Example:
     * [a] concat [b, c] gives [a, b] and then [a, b, c].
     */
    public EntityRelArray concat(EntityRelArray obj)
    {
        EntityRelArray res = this;
        for (int i = 0; i < obj.size(); i++)
        {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public EntityRel get(int ix)
    {
        return (EntityRel) this.arr.get(ix);
    }

    public int find(EntityRel elem)
    {
        return this.arr.find(elem);
    }

    /**
     * Joins the elements with ", " inside brackets and puts no separator after the last one: two
     * elements give "[x, y]" and none gives "[]".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++)
        {
            sb.append(get(i));
            if (i < size() - 1)
            {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode()
    {
        return this.arr.hashCode();
    }

}
