/*
 * Holds an immutable collection of EntityXMLMapping values stored in an ObjectRecord and keyed by
 * each value's entity name. put derives that key itself, and both put and remove return new
 * instances. Equality compares contents regardless of order. The hash is an order-independent XOR
 * of the value hashes, cached after the first call. The schema runtime traverses the collection as
 * a plain array of values, and Constr rebuilds it by disposing each element constructor when the
 * next one starts or when the array is done.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class EntitiesXMLMapping  extends SchemaTraverser implements ImmObject {
/**
 * Instances never change after construction apart from the cached hash, so create() hands out this
 * single empty instance.
 */
public final       static EntitiesXMLMapping  EMPTY         = new EntitiesXMLMapping();
private final      static int                 TYPE_HASH     = -884453512;

public final static Schema                    SCHEMA        = MetaSchemaERSchema.SCHEMA;
public final       static String                  TYPE_NAME     = "EntitiesXMLMapping";
////////////
// fields //
////////////

final private ObjectRecord map;
private EntitiesXMLMapping(final ObjectRecord map) {this.map = map;}
private EntitiesXMLMapping() {this(ObjectRecord.ZERO);}

public static final EntitiesXMLMapping create() {
	return EMPTY;
}
///////////
// Equal //
///////////

public boolean eq(final EntitiesXMLMapping obj) {
	if (obj == null)  return false;
	if (this == obj)  return true;
	if (this.map.size() != obj.map.size())  return false;

	for (Iterator it = this.map.iterator(); it.hasNext();) {
		final Object value = ((ObjectRecord.Entry)it.next()).value;

		// Looks each value up in obj by its entity name; with equal sizes, finding an equal value
		// for every name means both hold the same entries.
		final EntityXMLMapping e1 = castElem(value), e2 = obj.tryGet(getKey(e1));
		if (e2 == null)  return false;

		if (!eqElem(e1, e2))  return false;
	}
	return true;
}
private static boolean eqElem(final EntityXMLMapping o1, final EntityXMLMapping o2) {
	return o1 == null ? o2 == null : o2 == null ? false : o1.eq(o2);
}

public boolean equals(Object obj) {return obj instanceof EntitiesXMLMapping && eq((EntitiesXMLMapping)obj);}


public boolean      hasKey(final String key)              {return this.map.hasField(key);}
private static EntityXMLMapping castElem(final Object obj)          {return (EntityXMLMapping)obj;}
public EntityXMLMapping  tryGet(final String key)               {return castElem(this.map.get(key));}
public EntityXMLMapping[]   getAll() {
	final EntityXMLMapping[] res = new EntityXMLMapping[this.map.size()];
	int ix = 0;
	for (Iterator it = this.map.iterator(); it.hasNext();) {
		final Object value = ((ObjectRecord.Entry)it.next()).value;
		res[ix++] = castElem(value);
	}
	return res;
}
public int                      size() {return this.map.size();}
/**
 * Keys come from getEntityName, so a null element or a null entity name fails the ensure before
 * anything is stored.
 */
public EntitiesXMLMapping      put(final EntityXMLMapping elem) { SchemaException.ensure(elem != null && getKey(elem) != null ); return new EntitiesXMLMapping(this.map.put(getKey(elem), elem));}
private String             getKey(final EntityXMLMapping elem) { return elem.getEntityName(); }
public EntitiesXMLMapping   remove(final String key) {SchemaException.ensure(key != null);  return new EntitiesXMLMapping(this.map.removeKey(key));}

public String toString() {
	final EntityXMLMapping[] data = getAll();
	final StringBuffer sb = new StringBuffer();
	sb.append("[");
	for (int i = 0; i < data.length; i++)  {
		sb.append(data[i]);
		if (i < size() - 1)  sb.append(", ");
	}
	sb.append("]");
	return sb.toString();
}
private int hash = 0;
public int  hashCode() {
	if (this.hash == 0) {
		int h = this.hash;
		for (Iterator it = this.map.iterator(); it.hasNext();) {
			final Object value = ((ObjectRecord.Entry)it.next()).value;
			// XOR makes the result independent of iteration order; h starts at 0 here because this
			// branch only runs while hash is 0.
			h = h ^ value.hashCode();
		}
		// An empty map gives 0, which is swapped for TYPE_HASH so the cached value is nonzero and
		// is not recomputed.
		this.hash = h == 0 ? TYPE_HASH : h;
	}
	return this.hash;
}

///////////////////
// Schema access //
///////////////////

public boolean       schemaIsArray () {return true;}
public ArrayTraverser schemaArrayTrav() {return new ArrayTraverser() {
	// Each traverser gets a fresh iterator, and each next() returns the stored value itself as the
	// element traverser, without its key.
	private Iterator iter = EntitiesXMLMapping.this.map.iterator();
	@Override public boolean hasNext() {return iter.hasNext();}

	@Override public SchemaTraverser next() {final EntityXMLMapping next = castElem(((ObjectRecord.Entry)iter.next()).value);  return next;}
};}

//
// Constructor
//

public static class Constr {
private EntitiesXMLMapping constructed = EMPTY; private boolean isDone = false;  // State of building this object.

private Constr() {}

// Untyped constr:

public UntypedConstr asUntyped() {return new ArrayConstr() {
	private EntityXMLMapping.Constr nextOrNull = null;

	// Stores the value of the element constructor handed out last, keyed by its entity name, and
	// does nothing before the first element.
	private void disposePrevious() {
		if (nextOrNull != null)  { constructed = constructed.put(nextOrNull.dispose()); }
	}
	@Override public UntypedConstr nextElemConstr() {
		// The previous element is finished here, so the caller must complete one element before
		// asking for the next.
		disposePrevious();
		nextOrNull = EntityXMLMapping.constructor();
		return nextOrNull.asUntyped();
	}
	// Flushes the last element, which no later nextElemConstr call would store.
	@Override public void done () {SchemaException.ensure(!isDone);  disposePrevious();  isDone = true; }
};}

// Dispose
public   EntitiesXMLMapping dispose() {SchemaException.ensure(isDone);  return constructed;}
};


public static final Constr constructor() {return new Constr();}

}
