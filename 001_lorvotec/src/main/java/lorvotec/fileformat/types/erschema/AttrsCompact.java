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

/**
  Implemented as an immutable list of keys and values.
  Keys are strings, null keys are not allowed.
  Null values are not allowed.
  The size of the object may be arbitrary, but sizes over hundreds of members are not recommended.
  E.g. use this type for a collection of simple custom attributes.
   */
public class AttrsCompact extends SchemaTraverser implements ImmObject {
	
	/**
	Default (empty) map.
	*/
	public static final AttrsCompact EMPTY = new AttrsCompact();
	
	
	/**
	 * Replaces a computed hash of 0, which is reserved for "not computed".
	 */
	private static final int TYPE_HASH = 1770235969;
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "AttrsCompact";
	
	
	
	public static final class Entry {
		public final String key;
		public final AttrCompact value;
		public Entry(String key, AttrCompact value){
			this.key = key; this.value = value;
		}
	}
	
	final ObjectRecord map;
	private int hash = 0;

	private AttrsCompact(ObjectRecord map) {
		this.map = map;
	}
	
	/*
	Constructor for a new, empty Maplist.
	*/
	public AttrsCompact() { this(ObjectRecord.ZERO); }

	/* Deep equality test for maplists.
	It is assumed that a maplist does not have duplicate keys.
	*/
	public boolean eq(AttrsCompact obj){
		if(obj==null) return false; 
		if(this==obj) return true;
		// Given no duplicate keys, equal sizes plus every key of this found with an equal value
		// means the maps are equal, whatever their order.
		if(map.size() != obj.map.size()) return false;
		for(Iterator it = map.iterator(); it.hasNext();){
			ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			Entry e2 = obj.tryGetEntry(e1.key);
			if(e2==null) return false;
			else if(!eqElem(castElem(e1.value), e2.value)) return false;
		}
		return true;
	}
	private static boolean eqElem(AttrCompact o1, AttrCompact o2){
		return o1==null? o2==null : o2==null? false : o1.eq(o2);
	}		
	/** Thunk. */
	public boolean equals(Object obj){ 
		return obj instanceof AttrsCompact && eq((AttrsCompact)obj); 
	}
	
	/** Returns true if the given key exists. */
	public boolean hasKey(String key){ return map.hasField(key); }
	
	static AttrCompact castElem(Object obj){
		return (AttrCompact) obj;
	}
	
	/** Returns the element by its key, or null if no such key. */
	public AttrCompact tryGet(String key){
		return (AttrCompact) map.get(key);
	}
	
	/** Returns an entry by its key, or null if no such key. */
	public Entry tryGetEntry(String key){
		// Checks the key first so a missing key yields null instead of an Entry with a null value.
		if(hasKey(key)) return new Entry(key, castElem(map.get(key)));
		else return null;
	}
	
	/** Returns all elements in the map. */
	public Entry[] getAll(){
		// Sized from map.size(). The order follows the map's iterator.
		Entry[] res = new Entry[map.size()];
		int ix = 0;
		for(Iterator it = map.iterator(); it.hasNext();){
			ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
			res[ix ++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}
	
	/** Returns all elements in the map as an array. */
	public AttrCompact[] getAllValues(){
		AttrCompact[] res = new AttrCompact[map.size()];
		int ix = 0;
		for(Iterator it = map.iterator(); it.hasNext();){
			Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}
	
	/**
	Returns a new list with added/replaced mapping.
	@param key Not null required.
	@param elem Not null required.
	*/
	public AttrsCompact put(String key, AttrCompact elem){
		// Rejecting nulls means tryGet returning null always signals a missing key.
		SchemaException.ensure(elem !=null && key !=null);
		return new AttrsCompact(map.put(key, elem));
	}
	
	/**
	Returns a new list with the element removed.
	
	@param key Not null required.
	*/
	public AttrsCompact remove(String key){
		SchemaException.ensure(key !=null);
		return  new AttrsCompact(map.removeKey(key));
	}
	
	public int size(){ return map.size(); }
	
	public String toString(){
		Entry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < data.length; i++){
			sb.append(data[i].key + " = " + data[i].value);
			if(i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode(){
		if(hash==0){
			int h = 1;
			for(Iterator it = map.iterator(); it.hasNext();){
				ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
				int a = e1.key.hashCode();
				int b = e1.value.hashCode();
				// XOR makes the result independent of entry order, matching eq. Value bits count
				// only where the key hash has 1 bits. A key hashing to 0 gives a term of -1
				// whatever the value.
				h = h ^ (b | (~a));
			}
			// Keeps 0 free to mean "not computed" for the cache.
			hash = h == 0? TYPE_HASH : h;
		}
		return hash;
	}
	
	
	
	  public boolean schemaIsArray(){return true;}
	  public ArrayTraverser schemaArrayTrav() {
	    return new ArrayTraverser() {
	    	// Each call to schemaArrayTrav gets its own iterator, so traversals are independent.
	    	Iterator iter = map.iterator();
	      public SchemaTraverser next() {
	        return new SchemaTraverser() {
	        	// The entry is fetched when next() builds the element traverser, not when its
	        	// accessors are called.
	        	ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();
	        	
	        	public boolean schemaIsDictExtKey(){ return true; }
	        	public DictExtKeyElemTraverser schemaDictExtKeyTrav(){
	        		return new DictExtKeyElemTraverser(){
	        			public String getKey() { return entry.key; }
	        			public SchemaTraverser getEntry() {
	        				AttrCompact next = castElem(entry.value);
	        				return next;
	        	      }
	      };
	        	}
	      };
	      }
	      
	      public boolean hasNext() { return iter.hasNext(); }
	    };
	  }
	  

	  /**
		This implements a serial constructor, except that it accepts an arbitrary number of elements.
	  */
	public static class Constr {
	  private AttrsCompact constructed = AttrsCompact.EMPTY;
	  private boolean isDone = false;

	  private Constr() {}

	  /*
  * Returns an untyped constructor view. 
  */
	  public UntypedConstr asUntyped() {
	return new ArrayConstr() {

	  // Shared by all entries and overwritten by each entryConstr call.
	  private AttrCompact.Constr nextValOrNull = null;

	  public UntypedConstr nextElemConstr() {
	return new DictExtKeyElemConstr(){

	  // A per-entry flag that shadows the outer isDone. Each entry accepts exactly one done(key).
	  private boolean isDone = false;

	  public UntypedConstr entryConstr() {
	SchemaException.ensure(!isDone);
	nextValOrNull = AttrCompact.constructor(); return nextValOrNull.asUntyped();
	  }

	  public void done(String key) {
	SchemaException.ensure(!isDone);
	// The key arrives after the value. put replaces any earlier entry with the same key, so a
	// duplicate key keeps the last value.
	constructed = constructed.put(key, nextValOrNull.dispose());
	isDone = true;
	  }

	};
	  }

	  // This refers to Constr.isDone, because the per-entry flag lives in another anonymous class.
	  public void done() { SchemaException.ensure(!isDone); isDone = true; }
	};
	  }

	  /*
	 * Returns the constructed value and destroys the constructor.
	 */
	  public AttrsCompact dispose() { SchemaException.ensure(isDone); return constructed; }

	}

	/**
	Returns a constructor for a map list.
	 */
	public static final Constr constructor(){
	  return new Constr();
	}
	  

	}
