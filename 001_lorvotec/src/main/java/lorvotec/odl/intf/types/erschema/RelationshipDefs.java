/*
 * Stores a map from string keys to Relationship values as an immutable collection backed by an
 * ObjectRecord. put and remove return new instances wrapping the record that the map operation
 * returns; EMPTY and the public constructor start from ObjectRecord.ZERO. For the schema runtime
 * the map is traversed as an array of key/value entries with an external key. Constr builds one by
 * adding each finished Relationship under the key given when its element is done.
 */
package lorvotec.odl.intf.types.erschema;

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

public class RelationshipDefs extends SchemaTraverser implements ImmObject {
	
	public static final RelationshipDefs EMPTY = new RelationshipDefs();
	
	
	public static final class Entry {
	public final String key;
	public final Relationship value;
	public Entry(String key, Relationship value){
	this.key = key;
	this.value = value;
	}
	}
	private static final int TYPE_HASH = 1848856454;

	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "RelationshipDefs";
	/**
	 * Record of key to Relationship; values are held as Object and cast back through castElem.
	 */
	final ObjectRecord map;
	private int hash = 0;
	
	private RelationshipDefs(ObjectRecord map) {
	this.map = map;
	}
	
	public RelationshipDefs() {
	this(ObjectRecord.ZERO);
	}
	
	public boolean eq(final RelationshipDefs obj) {
	if (obj == null) { return false; }
	if (this == obj) { return true; }
	// Equal sizes, plus every key of this found in obj with an equal value, is taken as equality.
	// The loop returns false on the first missing key or differing value.
	if (map.size() != obj.map.size()) { return false; }
	for (Iterator it = map.iterator(); it.hasNext(); ) {
	final ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
	final RelationshipDefs.Entry e2 = obj.tryGetEntry(e1.key);
	if (e2 == null) { return false; }
	if (!eqElem(castElem(e1.value), e2.value)) { return false; }
	}return true;
	}
	
	public boolean equals(final Object obj) {
	if (obj instanceof RelationshipDefs) {
	return eq((RelationshipDefs)obj);
	} else {
	return false;
	}
	}
	
	private static boolean eqElem(Relationship o1, Relationship o2) {
	return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
	}
	
	public boolean hasKey(String key) { return map.hasField(key); }
	
	static Relationship castElem(final Object obj) {
	return (Relationship)obj;
	}
	
	public Relationship tryGet(String key) {
	return (Relationship)map.get(key);
	}
	
	/**
	 * Returns null when the key is absent; a new Entry is built on each call.
	 */
	public Entry tryGetEntry(String key) {
	if (hasKey(key)) {
	return new Entry(key, castElem(map.get(key)));
	} else {
	return null;
	}
	}
	
	/**
	 * Entries appear in the record's iteration order; the array is sized from map.size() before
	 * filling.
	 */
	public Entry[] getAll() {
	final Entry[] res = new Entry[map.size()];
	int ix = 0;
	for(final Iterator it = map.iterator(); it.hasNext(); ) {
	final ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
	res[ix++] = new Entry(entry.key, castElem(entry.value));
	}return res;
	}
	
	public Relationship[] getAllValues() {
	final Relationship[] res = new Relationship[map.size()];
	int ix = 0;
	for (final Iterator it = map.iterator(); it.hasNext(); ) {
	final Object value = ((ObjectRecord.Entry)it.next()).value;
	res[ix++] = castElem(value);
	}return res;
	}
	
	public RelationshipDefs put(String key, Relationship elem) {
	// Null keys and null values are both rejected before the record is touched.
	SchemaException.ensure(elem!= null && key != null);
	return new RelationshipDefs(map.put(key, elem));
	}
	
	public RelationshipDefs remove(String key) {
	SchemaException.ensure(key != null);
	return new RelationshipDefs(map.removeKey(key));
	}
	
	public int size() {
	return map.size();
	}
	
	public String toString() {
	final Entry[] data = getAll();
	final StringBuffer sb = new StringBuffer();
	sb.append("["); 
	for(int i = 0; i < data.length; i++) {
	sb.append(""+ data[i].key + " = "+ data[i].value);
	// Adds a separator between entries, giving for example [a = x, b = y] with none after the
	// last.
	if (i < size() - 1) {sb.append(", ");}
	} sb.append("]");
	return sb.toString();
	}

	
	public int hashCode() {
	if (hash == 0) {
	int h = 1;
	for(final Iterator it = map.iterator(); it.hasNext();) {
	final ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
	final int a = e1.key.hashCode();
	final int b = e1.value.hashCode();
	// XOR makes the result independent of iteration order. Example: a single entry whose key hash
	// is 0 gives b | ~0 = -1, so h = 1 ^ -1 = -2. A final zero is replaced by TYPE_HASH.
	h ^= b | ~a;
	}hash = h != 0 ? h : TYPE_HASH;
	}
	return hash;
	}
	
	public boolean schemaIsArray() { return true; }
	public ArrayTraverser schemaArrayTrav() {
	return new ArrayTraverser() {
	final Iterator iter = map.iterator();
	public SchemaTraverser next() {
	return new SchemaTraverser() {
	// The entry is pulled from the shared iterator when this traverser is created. Each next()
	// call therefore advances the iteration at once, and the returned element keeps its own entry.
	final ObjectRecord.Entry entry = (ObjectRecord.Entry)iter.next();
	public boolean schemaIsDictExtKey() { return true; }
	public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
	return new DictExtKeyElemTraverser() {
	public SchemaTraverser getEntry() {
	final Relationship next = castElem(entry.value);
	return next;
	}
	
	public String getKey() {
	return entry.key;
	}};
	}
	};
	}
	public boolean hasNext() {
	return iter.hasNext();
	}
	};
	}
	
	
	public static class Constr {
	/**
	 * Starts from EMPTY and grows by one put per finished element.
	 */
	private RelationshipDefs constructed = RelationshipDefs.EMPTY;
	private boolean isDone = false;
	
	private Constr() {
	}
	public UntypedConstr asUntyped() {
	return new ArrayConstr() {
	// Shared across elements, and entryConstr overwrites it. Each element's value must therefore
	// be fully built and its done(key) called before the next element's entryConstr. done(key)
	// also needs entryConstr to have run first for that element.
	private Relationship.Constr nextValOrNull = null;
	
	public UntypedConstr nextElemConstr() {
	return new DictExtKeyElemConstr() {
	// Guards this element only, separate from the outer Constr.isDone that done() sets and dispose
	// checks.
	private boolean isDone = false;
	public UntypedConstr entryConstr() {
	SchemaException.ensure(!isDone);
	nextValOrNull = Relationship.constructor();
	return nextValOrNull.asUntyped();
	}
	public void done(String key) {
	SchemaException.ensure(!isDone);
	// The value's own constructor must have reached done, since Relationship.Constr.dispose
	// requires it.
	constructed = constructed.put(key, nextValOrNull.dispose());
	isDone = true;
	}
	};
	}
	 
	
	public void done() {
	SchemaException.ensure(!isDone);
	isDone = true;
	}
	};
	}
	
	/**
	 * Fails unless done ran; returns the accumulated map, or EMPTY if no element was added.
	 */
	public RelationshipDefs dispose() {
	SchemaException.ensure(isDone);
	return constructed;
	}
	}
	
	/**
	 * Each call returns a fresh builder with its own state.
	 */
	public static final Constr constructor() { return new Constr(); }	};
