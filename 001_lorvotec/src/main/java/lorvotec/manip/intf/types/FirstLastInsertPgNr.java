/*
 * Immutable value holding two boolean flags, first and last, built through create and changed only
 * through the set methods, each of which returns a new instance. Equality compares both flags, and
 * hashCode mixes a fixed constant for each flag state into a type constant and caches the result.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FirstLastInsertPgNr implements ImmObject
{
    /**
     * Seed for hashCode, and the fallback stored when the mixed hash comes out as zero.
     */
    private static final int TYPE_HASH = -564771238;

    /**
     * Lazily filled hash cache; zero means it has not been computed yet.
     */
    private int hash = 0;

    private final boolean first;
    private final boolean last;

    private FirstLastInsertPgNr(boolean first, boolean last)
    {
        this.first = first;
        this.last = last;
    }

    public static FirstLastInsertPgNr create(
            final boolean first,
            final boolean last)
    {
        SchemaException.ensure(true); SchemaException.ensure(true);
        return new FirstLastInsertPgNr(first, last);
    }

    public boolean getFirst() { return this.first; }
    public boolean getLast() { return this.last; }

    public FirstLastInsertPgNr setFirst(final boolean first)
    {
        SchemaException.ensure(true);
        // Copies last from this instance, so this object itself is never modified.
        return new FirstLastInsertPgNr(first, this.last);
    }

    public FirstLastInsertPgNr setLast(final boolean last)
    {
        SchemaException.ensure(true);
        return new FirstLastInsertPgNr(this.first, last);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof FirstLastInsertPgNr &&
                this.eq((FirstLastInsertPgNr) obj);
    }

    public boolean eq(final FirstLastInsertPgNr obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;

        // Both flags must match; a null argument was already rejected above.
        return eqFirst(this, obj) && eqLast(this, obj);
    }

    private static boolean eqFirst(FirstLastInsertPgNr o1, FirstLastInsertPgNr o2)
    {
        boolean f1 = o1.getFirst();
        boolean f2 = o2.getFirst();
        return f1 == f2;
    }

    private static boolean eqLast(FirstLastInsertPgNr o1, FirstLastInsertPgNr o2)
    {
        boolean f1 = o1.getLast();
        boolean f2 = o2.getLast();
        return f1 == f2;
    }

    public String toString()
    {
        // With first true and last false this builds {first=true, last=false}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("first=");
        out.append(this.getFirst());
        out.append(", ");
        out.append("last=");
        out.append(this.getLast());
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;
            // Each flag state XORs in a different constant, so the four true/false combinations
            // differ.
            h ^= (this.first ? -1607852192 : 1607852191);
            h ^= (this.last ? -605884442 : 605884441);
            // A zero result is replaced by TYPE_HASH so the cache check above does not recompute
            // it on every call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
