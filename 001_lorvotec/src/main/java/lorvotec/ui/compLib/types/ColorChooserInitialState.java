/*
 * Immutable pair of a starting color chooser state and the drawing commands that go with it, both
 * required to be non-null. Instances come from create, and setState and setDrawCmds return copies
 * with one field replaced after the same null check. Equality compares both fields with their eq
 * methods, and the hash is computed once and cached.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColorChooserInitialState implements ImmObject {

    private static final int TYPE_HASH = -1801565115;
    private int hash = 0;

    private final ColorChooserState state;
    private final SSDrawCmds drawCmds;

    /**
     * Performs no checks; create and both setters have already ensured both arguments are
     * non-null.
     */
    private ColorChooserInitialState(ColorChooserState state, SSDrawCmds drawCmds) {
        this.state = state;
        this.drawCmds = drawCmds;
    }

    public static ColorChooserInitialState create(ColorChooserState state, SSDrawCmds drawCmds) {
        SchemaException.ensure(state != null);
        SchemaException.ensure(drawCmds != null);
        return new ColorChooserInitialState(state, drawCmds);
    }

    public ColorChooserState getState() {
        return state;
    }

    public SSDrawCmds getDrawCmds() {
        return drawCmds;
    }

    public ColorChooserInitialState setState(ColorChooserState state) {
        SchemaException.ensure(state != null);
        return new ColorChooserInitialState(state, drawCmds);
    }

    public ColorChooserInitialState setDrawCmds(SSDrawCmds drawCmds) {
        SchemaException.ensure(drawCmds != null);
        return new ColorChooserInitialState(state, drawCmds);
    }

    public boolean equals(Object obj) {
        return (obj instanceof ColorChooserInitialState)
            && eq((ColorChooserInitialState)obj);
    }

    public boolean eq(ColorChooserInitialState obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqState(this, obj)
            && eqDrawCmds(this, obj);
    }

    private static boolean eqState(ColorChooserInitialState o1, ColorChooserInitialState o2) {
        ColorChooserState f1 = o1.getState();
        ColorChooserState f2 = o2.getState();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqDrawCmds(ColorChooserInitialState o1, ColorChooserInitialState o2) {
        SSDrawCmds f1 = o1.getDrawCmds();
        SSDrawCmds f2 = o2.getDrawCmds();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("state=");
        out.append(getState());
        out.append(", ");
        out.append("drawCmds=");
        out.append(getDrawCmds());
        out.append("}");
        return out.toString();
    }

    /**
     * Both fields are non-null, so neither hash call needs a null guard; each is offset by its own
     * constant before being XORed into TYPE_HASH.
     */
    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (state.hashCode() - 1595535039);
            h = h ^ (drawCmds.hashCode() + 1968192301);
            // A result of 0 is stored as TYPE_HASH, since 0 in hash means not computed yet.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
