/*
 * Holds an immutable collection of Entity values in an ObjectRecord, keyed by each entity's ref.
 * put and remove wrap the record those calls return in a new Entities, and the final map field of
 * the receiver is never reassigned. Equality looks up each entry by ref in the other collection,
 * and the hash XORs entity hashes, so neither depends on iteration order. EMPTY, which create
 * returns, is where building starts.
 */
package lorvotec.ui.appLogic.mgrs.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class Entities implements ImmObject{
	
	public static final Entities EMPTY = new Entities();
	
	private final ObjectRecord map;
	private Entities(ObjectRecord map){this.map = map;}
	private Entities(){this(ObjectRecord.ZERO);}
	public static final Entities create(){return EMPTY;}

	public boolean eq(Entities obj){
		if(obj == null) return false;
		if(this == obj) return true;
		// Sizes are compared first, so the loop has to show only that every entity here has an
		// equal entity under the same ref in obj.
		if(this.map.size() != obj.map.size()) return false;
		for(Iterator it=this.map.iterator(); it.hasNext(); ){
			Entity e1 = castElem(((ObjectRecord.Entry)it.next()).value);
			Entity e2 = obj.tryGet(getKey(e1));
			// tryGet returning null counts as a missing ref, which makes the collections unequal.
			if(e2 == null) return false;
			if(!eqElem(e1,e2)) return false;
			}
		return true;
		}

	private static boolean eqElem(Entity o1, Entity o2){
		return o1 == null ? o2 == null : o2 == null ? false : o1.eq(o2);
		}

	public boolean equals(Object obj){
		return (obj instanceof Entities) ? eq((Entities)obj) : false;
		}

	public boolean hasKey(String key){
		return this.map.hasField(key);
		}

	private static Entity castElem(Object obj){
		return (Entity)obj;
		}

	public Entity tryGet(String key){
		return castElem(this.map.get(key));
		}

	public Entity[] getAll(){
		// The array is sized from the record and filled in the record's iteration order.
		Entity[] res = new Entity[this.map.size()];
		int ix = 0;
		for(Iterator it=this.map.iterator(); it.hasNext(); ){
			res[ix++] = castElem(((ObjectRecord.Entry)it.next()).value);
			}
		return res;
		}

	public int size(){
		return this.map.size();
		}

	public Entities put(Entity elem){
		// An entity with a null ref is rejected, because the ref becomes its key.
		SchemaException.ensure(elem!= null && getKey(elem) != null);
		return new Entities(this.map.put(getKey(elem), elem));
		}

	private String getKey(Entity elem){
		return elem.getRef();
		}

	public Entities remove(String key){
		SchemaException.ensure(key != null);
		return new Entities(this.map.removeKey(key));
		}

	public String toString(){
		Entity[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i<data.length; i++){
			sb.append(data[i]);
			// Separators go only between items, so one entity prints as [e] and two print as [a,
			// b].
			if(i < size()-1) sb.append(", ");
			}
		sb.append("]");
		return sb.toString();
		}

	private int hashcode;
	private int hashcode(){
		int h = 0;
		for(Iterator it=this.map.iterator(); it.hasNext(); ){
			h ^= ((ObjectRecord.Entry)it.next()).value.hashCode();
			}
		// XOR of an empty map, or of hashes that cancel out, is 0, which is replaced by TYPE_HASH
		// so the lazy cache still records a value.
		return h == 0 ? TYPE_HASH : h;
		}

	public int hashCode(){
		if(this.hashcode == 0) this.hashcode = hashcode();
		return this.hashcode;
		}

	private static final int TYPE_HASH = -2037470239;
	}
