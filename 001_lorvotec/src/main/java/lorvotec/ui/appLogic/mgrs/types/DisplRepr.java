/*
 * Holds an immutable collection of DisplRepr1 entries in an ObjectRecord, keyed by each entry's
 * parameter name. Changes go through put or remove, which wrap the record those calls return in a
 * new DisplRepr, so an instance's own final map field is never reassigned. Equality matches
 * entries by key, and the hash XORs entry hashes, so neither depends on iteration order. EMPTY,
 * which create returns, is where building starts.
 */
package lorvotec.ui.appLogic.mgrs.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class DisplRepr implements ImmObject{
	
	public static final DisplRepr EMPTY = new DisplRepr();
	
	private final ObjectRecord map;
	private DisplRepr(ObjectRecord map){this.map = map;}
	private DisplRepr(){this(ObjectRecord.ZERO);}
	public static final DisplRepr create(){return EMPTY;}

	public boolean eq(DisplRepr obj){
		if(obj == null) return false;
		if(this == obj) return true;
		// Equal sizes, plus a successful key lookup in obj for each of this map's entries, decide
		// equality.
		if(this.map.size() != obj.map.size()) return false;
		for(Iterator it=this.map.iterator(); it.hasNext(); ){
			DisplRepr1 e1 = castElem(((ObjectRecord.Entry)it.next()).value);
			DisplRepr1 e2 = obj.tryGet(getKey(e1));
			// A null from tryGet is treated as obj having no entry under that parameter name.
			if(e2 == null) return false;
			if(!eqElem(e1,e2)) return false;
			}
		return true;
		}

	private static boolean eqElem(DisplRepr1 o1, DisplRepr1 o2){
		return o1 == null ? o2 == null : o2 == null ? false : o1.eq(o2);
		}

	public boolean equals(Object obj){
		return (obj instanceof DisplRepr) ? eq((DisplRepr)obj) : false;
		}

	public boolean hasKey(String key){
		return this.map.hasField(key);
		}

	private static DisplRepr1 castElem(Object obj){
		return (DisplRepr1)obj;
		}

	public DisplRepr1 tryGet(String key){
		return castElem(this.map.get(key));
		}

	public DisplRepr1[] getAll(){
		DisplRepr1[] res = new DisplRepr1[this.map.size()];
		int ix = 0;
		for(Iterator it=this.map.iterator(); it.hasNext(); ){
			res[ix++] = castElem(((ObjectRecord.Entry)it.next()).value);
			}
		return res;
		}

	public int size(){
		return this.map.size();
		}

	public DisplRepr put(DisplRepr1 elem){
		// A null entry or a null parameter name is rejected here, before it could become a key.
		SchemaException.ensure(elem!= null && getKey(elem) != null);
		return new DisplRepr(this.map.put(getKey(elem), elem));
		}

	private String getKey(DisplRepr1 elem){
		return elem.getParamName();
		}

	public DisplRepr remove(String key){
		SchemaException.ensure(key != null);
		return new DisplRepr(this.map.removeKey(key));
		}

	public String toString(){
		DisplRepr1[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i<data.length; i++){
			sb.append(data[i]);
			// Compares against size()-1 so separators go only between entries: with two entries,
			// i=0 appends ", " and i=1 does not, giving [a, b].
			if(i < size()-1) sb.append(", ");
			}
		sb.append("]");
		return sb.toString();
		}

	/**
	 * Lazily cached hash, where zero means not yet computed.
	 */
	private int hashcode;
	private int hashcode(){
		int h = 0;
		for(Iterator it=this.map.iterator(); it.hasNext(); ){
			h ^= ((ObjectRecord.Entry)it.next()).value.hashCode();
			}
		// An empty map, or entry hashes that cancel under XOR, give 0, so a fixed nonzero constant
		// is used instead and the cache in hashCode still takes hold.
		return h == 0 ? 1273438087 : h;
		}

	public int hashCode(){
		if(this.hashcode == 0) this.hashcode = hashcode();
		return this.hashcode;
		}
	}
