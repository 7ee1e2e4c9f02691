/*
 * Immutable list of ElemsLink built over ObjectArray. Every change returns a new ElemsLinks
 * wrapping the array that the ObjectArray operation returns, and EMPTY is a shared empty instance.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ElemsLinks implements ImmObject {
    public static final ElemsLinks EMPTY = new ElemsLinks();
    private final ObjectArray arr;

    private ElemsLinks(ObjectArray arr) { this.arr = arr; }

    public ElemsLinks() { this(ObjectArray.ZERO); }

    /**
     * Compares the underlying arrays. The argument must be non-null, whereas equals first filters
     * through instanceof.
     */
    public boolean eq(ElemsLinks obj) { return arr.equals(obj.arr); }

    public boolean equals(Object obj) { return obj instanceof ElemsLinks && eq((ElemsLinks)obj); }

    public int size() { return arr.size(); }

    /**
     * add, put and insert reject null elements, while remove and move take only indexes.
     */
    public ElemsLinks add(ElemsLink elem) {
        SchemaException.ensure(elem != null);
        return new ElemsLinks(arr.add(elem));
    }

    public ElemsLinks put(int i, ElemsLink elem) {
        SchemaException.ensure(elem != null);
        return new ElemsLinks(arr.put(i, elem));
    }

    public ElemsLinks insert(int pos, ElemsLink elem) {
        SchemaException.ensure(elem != null);
        return new ElemsLinks(arr.insert(pos, elem));
    }

    public ElemsLinks remove(int ix) { return new ElemsLinks(arr.remove(ix)); }

    public ElemsLinks move(int oldpos, int newpos) {
        return new ElemsLinks(arr.move(oldpos, newpos));
    }

    /**
     * Appends the other list's elements one at a time, each add yielding a new list, and neither
     * operand changes. Concatenating [a] with [b, c] gives [a, b, c].
     */
    public ElemsLinks concat(ElemsLinks obj) {
        ElemsLinks res = this;
        for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
        return res;
    }

    public ElemsLink get(int ix) {
        return (ElemsLink)arr.get(ix);
    }

    public int find(ElemsLink elem) { return arr.find(elem); }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) { sb.append(get(i)); if(i < size()-1) sb.append(", "); }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() { return arr.hashCode(); }
}
