/*
 * Immutable value holding a Loc, an RSClipboard, a SelectedRemapperArray and two boolean flags. It
 * is built only through create, which uses SchemaException.ensure to reject a null for any of the
 * three object fields. Each setter returns a fresh copy with one field replaced under the same
 * check and leaves the receiver untouched. equals and eq compare field by field, hashCode folds
 * the five fields into a lazily cached int, and toString lists them in declaration order.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.Loc;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.RSClipboard;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExternalDragStopCmd implements ImmObject
{
    private final Loc loc;
    private final RSClipboard clipboard;
    private final SelectedRemapperArray selectedRemapper;
    private final boolean realExternal;
    private final boolean forcePasteAtPlace;

    /**
     * Private so that every instance passes through create or a setter, which is what lets
     * hashCode dereference the three object fields without null checks.
     */
    private ExternalDragStopCmd(Loc loc, RSClipboard clipboard, SelectedRemapperArray selectedRemapper, boolean realExternal, boolean forcePasteAtPlace)
    {
        this.loc = loc;
        this.clipboard = clipboard;
        this.selectedRemapper = selectedRemapper;
        this.realExternal = realExternal;
        this.forcePasteAtPlace = forcePasteAtPlace;
    }

    /**
     * Sole public way to build an instance; a null loc, clipboard or selectedRemapper makes ensure
     * fail before any object exists, while both flags accept either value.
     */
    public static ExternalDragStopCmd create(Loc loc, RSClipboard clipboard, SelectedRemapperArray selectedRemapper, boolean realExternal, boolean forcePasteAtPlace)
    {
        SchemaException.ensure(loc != null);
        SchemaException.ensure(clipboard != null);
        SchemaException.ensure(selectedRemapper != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new ExternalDragStopCmd(loc, clipboard, selectedRemapper, realExternal, forcePasteAtPlace);
    }

    public Loc getLoc() { return loc; }

    public RSClipboard getClipboard() { return clipboard; }

    public SelectedRemapperArray getSelectedRemapper() { return selectedRemapper; }

    public boolean getRealExternal() { return realExternal; }

    public boolean getForcePasteAtPlace() { return forcePasteAtPlace; }

    /**
     * Copies all other fields into a new instance; calling it with the current value still yields
     * a distinct object whose hash cache starts empty.
     */
    public ExternalDragStopCmd setLoc(Loc loc)
    {
        SchemaException.ensure(loc != null);
        return new ExternalDragStopCmd(loc, clipboard, selectedRemapper, realExternal, forcePasteAtPlace);
    }

    public ExternalDragStopCmd setClipboard(RSClipboard clipboard)
    {
        SchemaException.ensure(clipboard != null);
        return new ExternalDragStopCmd(loc, clipboard, selectedRemapper, realExternal, forcePasteAtPlace);
    }

    public ExternalDragStopCmd setSelectedRemapper(SelectedRemapperArray selectedRemapper)
    {
        SchemaException.ensure(selectedRemapper != null);
        return new ExternalDragStopCmd(loc, clipboard, selectedRemapper, realExternal, forcePasteAtPlace);
    }

    public ExternalDragStopCmd setRealExternal(boolean realExternal)
    {
        SchemaException.ensure(true);
        return new ExternalDragStopCmd(loc, clipboard, selectedRemapper, realExternal, forcePasteAtPlace);
    }

    public ExternalDragStopCmd setForcePasteAtPlace(boolean forcePasteAtPlace)
    {
        SchemaException.ensure(true);
        return new ExternalDragStopCmd(loc, clipboard, selectedRemapper, realExternal, forcePasteAtPlace);
    }

    public boolean equals(Object obj) { return obj instanceof ExternalDragStopCmd && eq((ExternalDragStopCmd)obj); }

    /**
     * Returns true at once for the same reference, otherwise checks loc, clipboard,
     * selectedRemapper and then the two flags, stopping at the first mismatch; object fields are
     * compared with their own eq rather than equals.
     */
    public boolean eq(ExternalDragStopCmd obj)
    {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqLoc(this, obj) && eqClipboard(this, obj) && eqSelectedRemapper(this, obj) && eqRealExternal(this, obj) && eqForcePasteAtPlace(this, obj);
    }

    /**
     * Two nulls count as equal and a single null as unequal, otherwise Loc.eq decides; the
     * factory's checks keep both sides non-null.
     */
    private static boolean eqLoc(ExternalDragStopCmd o1, ExternalDragStopCmd o2)
    {
        Loc f1 = o1.getLoc();
        Loc f2 = o2.getLoc();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqClipboard(ExternalDragStopCmd o1, ExternalDragStopCmd o2)
    {
        RSClipboard f1 = o1.getClipboard();
        RSClipboard f2 = o2.getClipboard();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqSelectedRemapper(ExternalDragStopCmd o1, ExternalDragStopCmd o2)
    {
        SelectedRemapperArray f1 = o1.getSelectedRemapper();
        SelectedRemapperArray f2 = o2.getSelectedRemapper();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqRealExternal(ExternalDragStopCmd o1, ExternalDragStopCmd o2)
    {
        boolean f1 = o1.getRealExternal();
        boolean f2 = o2.getRealExternal();
        return f1 == f2;
    }

    private static boolean eqForcePasteAtPlace(ExternalDragStopCmd o1, ExternalDragStopCmd o2)
    {
        boolean f1 = o1.getForcePasteAtPlace();
        boolean f2 = o2.getForcePasteAtPlace();
        return f1 == f2;
    }

    /**
     * Produces one line such as {loc=..., clipboard=..., selectedRemapper=..., realExternal=true,
     * forcePasteAtPlace=false}, each object rendered by its own toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("loc=");
        out.append(getLoc());
        out.append(", ");
        out.append("clipboard=");
        out.append(getClipboard());
        out.append(", ");
        out.append("selectedRemapper=");
        out.append(getSelectedRemapper());
        out.append(", ");
        out.append("realExternal=");
        out.append(getRealExternal());
        out.append(", ");
        out.append("forcePasteAtPlace=");
        out.append(getForcePasteAtPlace());
        out.append("}");
        return out.toString();
    }

    /**
     * Cache for hashCode, where 0 means not yet computed.
     */
    private int hash = 0;

    public int hashCode()
    {
        if(hash == 0)
        {
            // Starts from TYPE_HASH and XORs in each field's hash shifted by a fixed per-field
            // offset; each boolean maps to one of two different constants, so both flags take part
            // in the result.
            int h = TYPE_HASH;

            h = h ^ (loc.hashCode() + 1227381744);

            h = h ^ (clipboard.hashCode() - 836677050);

            h = h ^ (selectedRemapper.hashCode() - 1025275073);

            h = h ^ (realExternal ? 1019392217 : -1019392218);

            h = h ^ (forcePasteAtPlace ? 620404156 : -620404157);

            // A computed 0 would look like an empty cache and be recomputed on every call, so it
            // is stored as TYPE_HASH instead.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    private static final int TYPE_HASH = 273621273;
}
