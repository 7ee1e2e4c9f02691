/*
 * Holds an immutable pair of flags, first and last, built by create and changed only through
 * setFirst and setLast, each of which returns a new instance with one flag replaced. Equality
 * compares both flags through the eqFirst and eqLast helpers, and the hash is computed on first
 * use and cached in the hash field.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FirstLastInsertPgNr implements ImmObject {
    
    private final static int TYPE_HASH = -564771238;
    
    private int hash = 0;
    
    private final boolean first;
    private final boolean last;
    
    private FirstLastInsertPgNr(final boolean first, final boolean last) {
        this.first = first;
        this.last = last;
    }
    
    /**
     * Both flags are plain booleans, so any of the four combinations is accepted.
     */
    public static FirstLastInsertPgNr create(
      final boolean first,
      final boolean last
    ) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new FirstLastInsertPgNr(
          first,
          last
        );
    }
    
    public boolean getFirst() {
        return first;
    }
    
    public boolean getLast() {
        return last;
    }
    
    /**
     * Returns a copy holding the new first flag and the current last flag; this instance keeps its
     * values.
     */
    public FirstLastInsertPgNr setFirst(final boolean first) {
        SchemaException.ensure(true);
        return new FirstLastInsertPgNr(
          first,
          last
        );
    }
    
    public FirstLastInsertPgNr setLast(final boolean last) {
        SchemaException.ensure(true);
        return new FirstLastInsertPgNr(
          first,
          last
        );
    }
    
    public boolean equals(final Object obj) {
        if (obj instanceof FirstLastInsertPgNr) return eq((FirstLastInsertPgNr)obj);
        else return false;
    }
    
    /**
     * Returns false for null and true for the same reference without comparing fields.
     */
    public boolean eq(final FirstLastInsertPgNr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return
          eqFirst(this, obj) &&
          eqLast(this, obj)
        ;
    }
    
    private static boolean eqFirst(final FirstLastInsertPgNr left, final FirstLastInsertPgNr right) {
        final boolean leftV = left.getFirst();
        final boolean rightV = right.getFirst();
        return leftV == rightV      ;
    }
    
    private static boolean eqLast(final FirstLastInsertPgNr left, final FirstLastInsertPgNr right) {
        final boolean leftV = left.getLast();
        final boolean rightV = right.getLast();
        return leftV == rightV      ;
    }
    
    /**
     * Example: create(true, false) prints as {first=true, last=false}.
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("first=").append(getFirst());
        out.append(", ");
        out.append("last=").append(getLast());
        out.append("}");
        return out.toString();
    }
    
    /**
     * In each flag line the two constants are bitwise complements (~1607852191 is -1607852192,
     * ~605884441 is -605884442), so toggling a single flag inverts every bit of the hash. A zero
     * result is stored as TYPE_HASH because 0 in the hash field means not yet computed.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = 
              TYPE_HASH
            ;
            h ^= first ? -1607852192 : 1607852191;
            h ^= last ? -605884442 : 605884441;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
