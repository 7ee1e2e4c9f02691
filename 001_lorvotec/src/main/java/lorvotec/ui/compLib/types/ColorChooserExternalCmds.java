/*
 * List of outward color chooser commands backed by an ObjectArray. Every change method returns a
 * new wrapper around the array the ObjectArray operation returns and leaves this wrapper's field
 * untouched, so callers must keep the returned list.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColorChooserExternalCmds implements ImmObject {

    /**
     * Shared empty list; the public constructor builds an equal one over the same
     * ObjectArray.ZERO.
     */
    public static final ColorChooserExternalCmds EMPTY = new ColorChooserExternalCmds();

    private final ObjectArray arr;

    private ColorChooserExternalCmds(ObjectArray arr) {
        this.arr = arr;
    }

    public ColorChooserExternalCmds() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(ColorChooserExternalCmds obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof ColorChooserExternalCmds)
            && eq((ColorChooserExternalCmds)obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * add, put and insert reject null elements, and they are the only ways elements enter, so
     * get's cast sees only these commands.
     */
    public ColorChooserExternalCmds add(ColorChooserExternalCmd elem) {
        SchemaException.ensure(elem != null);
        return new ColorChooserExternalCmds(arr.add(elem));
    }

    public ColorChooserExternalCmds put(int i, ColorChooserExternalCmd elem) {
        SchemaException.ensure(elem != null);
        return new ColorChooserExternalCmds(arr.put(i, elem));
    }

    public ColorChooserExternalCmds insert(int pos, ColorChooserExternalCmd elem) {
        SchemaException.ensure(elem != null);
        return new ColorChooserExternalCmds(arr.insert(pos, elem));
    }

    public ColorChooserExternalCmds remove(int index) {
        return new ColorChooserExternalCmds(arr.remove(index));
    }

    public ColorChooserExternalCmds move(int oldpos, int newpos) {
        return new ColorChooserExternalCmds(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements in order through add, building one intermediate list per element; an
     * empty obj returns this unchanged.
     */
    public ColorChooserExternalCmds concat(ColorChooserExternalCmds obj) {
        ColorChooserExternalCmds res = this;
        for(int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public ColorChooserExternalCmd get(int ix) {
        return (ColorChooserExternalCmd)arr.get(ix);
    }

    public int find(ColorChooserExternalCmd elem) {
        return arr.find(elem);
    }

    /**
     * Separators go only between elements, e.g. [cancel] or [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < size(); i++) {
            sb.append(get(i));
            if(i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Not cached; delegates to the array on each call.
     */
    public int hashCode() {
        return arr.hashCode();
    }

}
