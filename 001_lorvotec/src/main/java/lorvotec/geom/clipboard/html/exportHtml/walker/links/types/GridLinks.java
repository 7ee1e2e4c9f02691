/*
 * Immutable list of GridLink over ObjectArray, with the same operations as ElemsLinks. Each change
 * returns a new GridLinks, and EMPTY is a shared empty list.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class GridLinks implements ImmObject {
    public static final GridLinks EMPTY = new GridLinks();
    private final ObjectArray arr;

    private GridLinks(ObjectArray arr) { this.arr = arr; }

    public GridLinks() { this(ObjectArray.ZERO); }

    /**
     * Equality is decided by the wrapped arrays, and eq needs a non-null argument.
     */
    public boolean eq(GridLinks obj) { return arr.equals(obj.arr); }

    public boolean equals(Object obj) { return obj instanceof GridLinks && eq((GridLinks)obj); }

    public int size() { return arr.size(); }

    /**
     * add, put and insert reject null links and leave the receiver unchanged.
     */
    public GridLinks add(GridLink elem) {
        SchemaException.ensure(elem != null);
        return new GridLinks(arr.add(elem));
    }

    public GridLinks put(int i, GridLink elem) {
        SchemaException.ensure(elem != null);
        return new GridLinks(arr.put(i, elem));
    }

    public GridLinks insert(int pos, GridLink elem) {
        SchemaException.ensure(elem != null);
        return new GridLinks(arr.insert(pos, elem));
    }

    public GridLinks remove(int ix) { return new GridLinks(arr.remove(ix)); }

    public GridLinks move(int oldpos, int newpos) {
        return new GridLinks(arr.move(oldpos, newpos));
    }

    /**
     * Builds the result by adding the other list's links in order, so [x] concatenated with [y]
     * gives [x, y], and both inputs stay as they were.
     */
    public GridLinks concat(GridLinks obj) {
        GridLinks res = this;
        for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
        return res;
    }

    /**
     * Casts the stored object back to GridLink; only GridLink values are ever put into the array.
     */
    public GridLink get(int ix) {
        return (GridLink)arr.get(ix);
    }

    public int find(GridLink elem) { return arr.find(elem); }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) { sb.append(get(i)); if(i < size()-1) sb.append(", "); }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() { return arr.hashCode(); }
}
