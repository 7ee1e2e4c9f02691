/*
 * Wraps an ObjectArray of ForEntity elements as an immutable list. add, put, insert, remove and
 * move each return a new ForEntities over the array that the ObjectArray call returns, and leave
 * this instance as it was. Element arguments must be non-null. The ArrayTraverser walks the
 * elements in index order, and Constr rebuilds a list by appending each finished element
 * constructor when the next one is requested or done is called.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

// array ForEntities
public class ForEntities extends SchemaTraverser implements ImmObject {

    // static fields
    public static final ForEntities EMPTY = new ForEntities();
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "ForEntities";

    // fields
    private final ObjectArray arr;

    // CREATORS
	private ForEntities(ObjectArray arr) {
		this.arr = arr;
	}

    /**
     * Same content as EMPTY, but a distinct instance.
     */
    public ForEntities() {
        this(ObjectArray.ZERO);
    }

	// equals & hashCode
	public boolean eq(ForEntities obj) { return arr.equals(obj.arr); }

	@Override
	public boolean equals(Object obj) {
		return
			obj instanceof ForEntities &&
			eq((ForEntities)obj);
	}

	// array methods
	public int size() {
		return arr.size();
	}

	public ForEntities add(ForEntity elem) {
		SchemaException.ensure(elem != null);
		return new ForEntities(arr.add(elem));
	}

	public ForEntities put(int i, ForEntity elem) {
		SchemaException.ensure(elem != null);
		return new ForEntities(arr.put(i, elem));
	}

	public ForEntities insert(int pos, ForEntity elem) {
		SchemaException.ensure(elem != null);
		return new ForEntities(arr.insert(pos, elem));
	}

	/**
	 * remove and move take no element, so they have no null check; index handling is left to
	 * ObjectArray.
	 */
	public ForEntities remove(int index) { return new ForEntities(arr.remove(index)); }

	public ForEntities move(int oldpos, int newpos) { return new ForEntities(arr.move(oldpos, newpos)); }

	public ForEntities concat(ForEntities obj) {
        ForEntities res = this;
        // Appends the argument's elements one at a time in order. For this = [a] and obj = [b, c],
        // the result is [a, b, c], with this and obj unchanged.
        for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
        return res;
    }

	public ForEntity get(int ix) {
    	// The cast holds because add, put and insert only accept ForEntity.
    	return (ForEntity)arr.get(ix);
    }
	
    public int find(ForEntity elem) { return arr.find(elem); }


	// toString
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            // Puts a separator only between elements, giving [x, y], or [] when empty.
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    // hashCode
    public int hashCode() {
		// Not cached; delegates to the array on each call.
		return arr.hashCode();
	}

	// schema
	@Override
	public boolean schemaIsArray() {
		return true;
	}

	@Override
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {

			private int next = 0;

			@Override
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				// The cursor moves first, so next - 1 is the index being returned: the first call
				// returns element 0.
				next++;
				return ForEntities.this.get(next - 1);
			}

			@Override
			public boolean hasNext() {
				return next < ForEntities.this.size();
			}

		};
	}

	// CONSTRUCTOR

	public static final Constr constructor() {
		return new Constr();
	}
	
	public static class Constr {

// state
private ForEntities constructed = ForEntities.EMPTY;
/**
 * Set by done; dispose refuses to run before it.
 */
private boolean isDone = false;

private Constr() {
}

	public UntypedConstr asUntyped() {
		return new ArrayConstr() {

private ForEntity.Constr nextOrNull = null;

// this should be called every time BEFORE NextConstr's asUntyped method is called
private void disposePrevious() {
	// Appends the element whose constructor was handed out last. With two elements, the second
	// nextElemConstr adds the first and done adds the second, so each element constructor must be
	// filled before the next call.
	if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
}

@Override
public UntypedConstr nextElemConstr() {
	disposePrevious();
	nextOrNull = ForEntity.constructor();
	return nextOrNull.asUntyped();
}

@Override
public void done() {
	// done runs once; it flushes the last open element.
	SchemaException.ensure(!isDone);
	disposePrevious();
	isDone = true;
}

		};
	}

	public ForEntities dispose() {
		// Returns the accumulated list only after done; with no elements it is EMPTY.
		SchemaException.ensure(isDone);
		return constructed;
	}

	}

}
