/*
 * Immutable list of EqCondsUFName elements backed by an ObjectArray. Each change method wraps the
 * array returned by the matching ObjectArray call in a new list and leaves this list as it was.
 * Null elements are rejected by add, put and insert. EMPTY and the public no-argument constructor
 * both start from ObjectArray.ZERO. Equality, hash, size, get and find all delegate to the array.
 */
package lorvotec.ui.appLogic.ufscomp.types;

public class EqCondsUFNames implements schema.runtime.datatypes.ImmObject {

    public static final lorvotec.ui.appLogic.ufscomp.types.EqCondsUFNames EMPTY = new EqCondsUFNames();

    private final schema.runtime.internal.datatypes.ObjectArray arr;

    private EqCondsUFNames(schema.runtime.internal.datatypes.ObjectArray arr) {
        this.arr = arr;
    }

    public EqCondsUFNames() {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }

    public boolean eq(EqCondsUFNames obj) {
        // Element comparison is left to ObjectArray.equals. obj is dereferenced directly, so it
        // must be non-null; equals only calls this after its instanceof check.
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof EqCondsUFNames) && eq((EqCondsUFNames) obj);
    }

    public int size() {
        return arr.size();
    }

    public EqCondsUFNames add(lorvotec.ui.appLogic.ufscomp.types.EqCondsUFName elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new EqCondsUFNames(arr.add(elem));
    }

    public EqCondsUFNames put(int i, lorvotec.ui.appLogic.ufscomp.types.EqCondsUFName elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new EqCondsUFNames(arr.put(i, elem));
    }

    public EqCondsUFNames insert(int pos, lorvotec.ui.appLogic.ufscomp.types.EqCondsUFName elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new EqCondsUFNames(arr.insert(pos, elem));
    }

    public EqCondsUFNames remove(int index) {
        return new EqCondsUFNames(arr.remove(index));
    }

    public EqCondsUFNames move(int oldpos, int newpos) {
        return new EqCondsUFNames(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one by one in order, and returns this list itself when obj is empty.
     * For example, [a, b].concat([c]) yields [a, b, c].
     */
    public EqCondsUFNames concat(EqCondsUFNames obj) {
        EqCondsUFNames res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public lorvotec.ui.appLogic.ufscomp.types.EqCondsUFName get(int ix) {
        // Cast back from Object. In this class, elements only enter through the typed add, put and
        // insert methods.
        return (lorvotec.ui.appLogic.ufscomp.types.EqCondsUFName) arr.get(ix);
    }

    public int find(lorvotec.ui.appLogic.ufscomp.types.EqCondsUFName elem) {
        return arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // The separator goes between elements only, so two elements print as [a, b] and an empty
        // list prints as [].
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }
}
