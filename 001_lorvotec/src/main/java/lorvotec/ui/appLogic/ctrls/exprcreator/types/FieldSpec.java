/*
 * Holds a name string and a field string as a value object. create and the two setters reject null
 * and return fresh instances, so both fields of every FieldSpec are non-null. Equality compares
 * both strings, and hashCode mixes their hashes once and caches the result.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FieldSpec implements ImmObject
{

    private static final int TYPE_HASH = -1025826891;

    /**
     * Cache for hashCode. Zero means not yet computed, which is why a computed zero is replaced by
     * TYPE_HASH.
     */
    private int hash = 0;

    private final String name;

    private final String field;

    private FieldSpec(String name, String field)
    {
        this.name = name;
        this.field = field;
    }

    public static FieldSpec create(String name, String field)
    {
        SchemaException.ensure(name != null);
        SchemaException.ensure(field != null);
        return new FieldSpec(name, field);
    }

    public String getName()
    {
        return name;
    }

    public String getField()
    {
        return field;
    }

    /**
     * Copy with the new name and the old field; the receiver keeps its values.
     */
    public FieldSpec setName(String name)
    {
        SchemaException.ensure(name != null);
        return new FieldSpec(name, this.field);
    }

    public FieldSpec setField(String field)
    {
        SchemaException.ensure(field != null);
        return new FieldSpec(this.name, field);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof FieldSpec) && eq((FieldSpec) obj);
    }

    /**
     * Takes an identity short-cut first, then requires both strings to match by String.equals.
     */
    public boolean eq(FieldSpec obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }

        return
        eqName(this, obj) &&
            eqField(this, obj);

    }

    private static boolean eqName(FieldSpec o1, FieldSpec o2)
    {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1 == null ? f2 == null : f2 != null &&
            f1.equals(f2);
    }

    private static boolean eqField(FieldSpec o1, FieldSpec o2)
    {
        String f1 = o1.getField();
        String f2 = o2.getField();
        return f1 == null ? f2 == null : f2 != null &&
            f1.equals(f2);
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("name=");
        out.append(getName());

        out.append(", ");

        out.append("field=");
        out.append(getField());

        out.append("}");

        return out.toString();
    }

    /**
     * Computed lazily on the first call as TYPE_HASH XOR (name hash - constant) XOR (field hash -
     * constant). No null checks are needed because create and the setters keep both strings
     * non-null. A result of 0 is stored as TYPE_HASH so the cache never looks empty once filled,
     * and a recomputation gives the same number.
     */
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;

            h ^= (this.name.hashCode() - 605825061);

            h ^= (this.field.hashCode() - 1607864918);

            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
