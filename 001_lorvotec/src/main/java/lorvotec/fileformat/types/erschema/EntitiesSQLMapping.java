/*
 * Holds an immutable mapping from string keys to EntitySQLMapping values, stored in an
 * ObjectRecord. put and remove build new instances and leave this one unchanged. Equality compares
 * entries by key, whatever order each side iterates in, and the hash is computed once and cached.
 * The schema runtime reads an instance through schemaArrayTrav, which yields one element per entry
 * carrying its key and value. It writes one through Constr, whose untyped view builds each value
 * with an EntitySQLMapping constructor before storing it under the key given when that element
 * finishes.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class EntitiesSQLMapping extends SchemaTraverser implements ImmObject {
/**
 * Shared empty instance, wrapping ObjectRecord.ZERO through the no-argument constructor.
 */
public final       static EntitiesSQLMapping       EMPTY      = new EntitiesSQLMapping();
/**
 * Substituted when the computed hash is 0, so that 0 can keep meaning "not yet computed" in the
 * hash cache.
 */
private final      static int                      TYPE_HASH  = 1458230753;

public final static Schema                         SCHEMA    = MetaSchemaERSchema.SCHEMA;
public final       static String                       TYPE_NAME = "EntitiesSQLMapping";

public final static class Entry {
public final String key; public final EntitySQLMapping value;
public Entry(final String key, final EntitySQLMapping value) {this.key = key; this.value = value;}
}

/**
 * Backing record; it is never reassigned, and updates wrap the results of ObjectRecord.put or
 * removeKey in a new instance.
 */
final ObjectRecord map;

private EntitiesSQLMapping(final ObjectRecord map){this.map = map;}
public     EntitiesSQLMapping()                   {this(ObjectRecord.ZERO);}

public boolean eq(final EntitiesSQLMapping obj) {
	if (obj == null)  return false;
	if (this == obj)  return true;

	// Equal sizes, plus every key of this being present in obj with an equal value, means both
	// hold the same entries regardless of iteration order.
	if (this.map.size() != obj.map.size())  return false;
	for (Iterator it = this.map.iterator(); it.hasNext();) {
		final ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
		final Entry e2 = obj.tryGetEntry(e1.key);
		if (e2 == null)  return false;
		if (! eqElem(castElem(e1.value), e2.value))  return false;
	}
	return true;
}
/**
 * Two null values count as equal; exactly one null counts as unequal.
 */
private static boolean eqElem(final EntitySQLMapping o1, final EntitySQLMapping o2) {
	return o1 == null  ? o2 == null  :  o2 == null ? false  :  o1.eq(o2);
}
public boolean equals(Object obj) {return obj instanceof EntitiesSQLMapping && eq((EntitiesSQLMapping)obj);}

public boolean       hasKey(final String key)                {return this.map.hasField(key);}
static EntitySQLMapping  castElem(final Object obj)           {return (EntitySQLMapping)obj;}
public EntitySQLMapping   tryGet(final String key)           {return castElem(this.map.get(key));}
/**
 * Checks hasKey first, so a missing key gives null rather than an Entry whose value is null.
 */
public Entry         tryGetEntry(final String key) { if (hasKey(key)) {return new Entry(key, castElem(this.map.get(key))); } return null;}

/**
 * Entries come out in the record's iteration order, filling an array sized from size().
 */
public Entry[] getAll() {
	final Entry[] res = new Entry[this.map.size()];
	int ix = 0;
	for (Iterator it = this.map.iterator(); it.hasNext();) {
		final ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
		res[ix++] = new Entry(entry.key, castElem(entry.value));
	}
	return res;
}

public EntitySQLMapping[] getAllValues() {
	final EntitySQLMapping[] res = new EntitySQLMapping[this.map.size()];
	int ix = 0;
	for (Iterator it = this.map.iterator(); it.hasNext();) {
		final Object value = ((ObjectRecord.Entry)it.next()).value;
		res[ix++] = castElem(value);
	}
	return res;
}
/**
 * A null key or element fails the ensure; otherwise the new instance wraps the updated record and
 * this one is unchanged.
 */
public EntitiesSQLMapping put(final String key, final EntitySQLMapping elem) {SchemaException.ensure(elem != null && key != null); return new EntitiesSQLMapping(this.map.put(key, elem));}
public EntitiesSQLMapping remove(final String key)                      {SchemaException.ensure(key != null);               return new EntitiesSQLMapping(this.map.removeKey(key));}

public int size() {return this.map.size();}

public String toString() {
	final Entry[] data = getAll();
	final StringBuffer sb = new StringBuffer();
	sb.append("[");
	for (int i = 0; i < data.length; i++) {
		sb.append(data[i].key + " = " + data[i].value);
		if (i < size() - 1)  sb.append(", ");
	}
	sb.append("]");
	return sb.toString();
}

private int hash = 0;
public int  hashCode() {
	if (this.hash == 0) {
		int h = 1;

		for (Iterator it = this.map.iterator(); it.hasNext();) {
			final ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
			final int a = e1.key.hashCode(), b = e1.value.hashCode();
			// Each entry contributes b | ~a through XOR, so the result does not depend on entry
			// order; for an empty map h stays 1.
			h = h ^ (b | ~a);
		}
		// A result of 0 is replaced by TYPE_HASH, because a 0 in the hash field would make the
		// next call recompute it.
		this.hash = h == 0 ? TYPE_HASH : h;
	}
	return this.hash;
}

public boolean       schemaIsArray () {return true;}
/**
 * Each call starts a fresh iterator over the record, and every next() wraps one entry as a dict
 * element with an external key.
 */
public ArrayTraverser schemaArrayTrav() {return new ArrayTraverser() {
	Iterator iter = EntitiesSQLMapping.this.map.iterator();

	public SchemaTraverser next() {
		return new SchemaTraverser() {
			// The entry is read once, when the element traverser is created, so getKey and
			// getEntry always describe the same entry.
			ObjectRecord.Entry entry = (ObjectRecord.Entry)iter.next();
			public boolean       schemaIsDictExtKey ()                 {return true;}
			public DictExtKeyElemTraverser schemaDictExtKeyTrav()       {return new DictExtKeyElemTraverser() {
				public SchemaTraverser   getEntry() { final EntitySQLMapping next = castElem(entry.value); return next; }
				public String        getKey()   {return entry.key;}
			};}
		};
	}
	public boolean hasNext() {return iter.hasNext();}
};}

//
// Constructor
//


public static class Constr {

/**
 * constructed starts as EMPTY and gains one put per finished element; dispose returns it only
 * after done.
 */
private EntitiesSQLMapping constructed = EMPTY; private boolean isDone = false;

private Constr() {}

public UntypedConstr asUntyped() {return new ArrayConstr() {
	// Shared by all element constructors of this array: entryConstr replaces it and done(key)
	// disposes the latest one, so each value must be built through entryConstr before its key is
	// supplied.
	private EntitySQLMapping.Constr nextValOrNull = null;

	public UntypedConstr nextElemConstr() {return new DictExtKeyElemConstr() {
		private boolean isDone = false;
		public UntypedConstr entryConstr()  {SchemaException.ensure(! isDone);  nextValOrNull = EntitySQLMapping.constructor();  return nextValOrNull.asUntyped();}
		// Each element accepts a single done call; a second call fails the ensure.
		public void            done(String key) {SchemaException.ensure(! isDone);  constructed = constructed.put(key, nextValOrNull.dispose());  isDone = true;}
	};}

	public void done() {
		SchemaException.ensure(! Constr.this.isDone);

		Constr.this.isDone = true;
	}
};}

public EntitiesSQLMapping dispose() {SchemaException.ensure(isDone);  return constructed;}
};


public static final Constr constructor() {return new Constr();}

}
