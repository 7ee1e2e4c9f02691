/*
 * Immutable command value pairing a link title with an RptLinkDest destination. create requires
 * both to be non-null and each set method checks its argument and returns a new instance. Equality
 * compares the title by equals and the destination by its eq method, and hashCode mixes both into
 * a cached value.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.RptLinkDest;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CreateRptLinkCmd implements ImmObject
{
    private static final int TYPE_HASH = 1627861574;
    private int hash = 0;

    /** Link title */
    private final String title;

    /** Destination */
    private final RptLinkDest dest;

    /**
     * Private; create guarantees both fields are non-null, which hashCode relies on when it calls
     * their hashCode methods.
     */
    private CreateRptLinkCmd(String title, RptLinkDest dest) {this.title = title; this.dest = dest;}

    public static CreateRptLinkCmd create(String title, RptLinkDest dest) {
        SchemaException.ensure(title != null);
        SchemaException.ensure(dest != null);
        return new CreateRptLinkCmd(title, dest);
    }

    /** Link title */
    public String getTitle() {return title;}

    /** Destination */
    public RptLinkDest getDest() {return dest;}

    /** Link title */
    public CreateRptLinkCmd setTitle(String title) {
        SchemaException.ensure(title != null);
        return new CreateRptLinkCmd(title, dest);
    }

    /** Destination */
    public CreateRptLinkCmd setDest(RptLinkDest dest) {
        SchemaException.ensure(dest != null);
        // The receiver is unchanged; the new destination appears only in the returned copy.
        return new CreateRptLinkCmd(title, dest);
    }

    @Override public boolean equals(Object obj) {return (obj instanceof CreateRptLinkCmd) && eq((CreateRptLinkCmd) obj);}

    public boolean eq(CreateRptLinkCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqTitle(this, obj) && eqDest(this, obj);
    }

    private static boolean eqTitle(CreateRptLinkCmd o1, CreateRptLinkCmd o2) {
        final String f1 = o1.getTitle();
        final String f2 = o2.getTitle();
        return f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqDest(CreateRptLinkCmd o1, CreateRptLinkCmd o2) {
        final RptLinkDest f1 = o1.getDest();
        final RptLinkDest f2 = o2.getDest();
        // Destinations compare through RptLinkDest.eq rather than equals.
        return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    @Override public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("title=");
        out.append(getTitle());
        out.append(", ");
        out.append("dest=");
        out.append(getDest());
        // Produces {title=..., dest=...}, with the destination shown through its own toString.
        out.append("}");
        return out.toString();
    }

    @Override public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= title.hashCode() - 1594921208;
            h ^= dest.hashCode() - 606118926;
            // A zero result becomes TYPE_HASH so 0 can keep meaning not yet computed.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
