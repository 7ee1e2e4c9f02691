/*
 * Pairs a ref string with an Entrys value as an immutable record, and Entities uses the ref as the
 * entity's key. create and both setters reject nulls, and each setter returns a new Entity that
 * keeps the other field. Equality compares the ref with String.equals and the entrys with
 * Entrys.eq.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Entity implements ImmObject{
	private final String ref;
	private final Entrys entrys;
	private Entity(String ref, Entrys entrys){
		this.ref = ref;
		this.entrys = entrys;
		}

	public static Entity create( String ref, Entrys entrys){
		SchemaException.ensure( ref != null );
		SchemaException.ensure( entrys != null );
		return new Entity(ref, entrys);
		}

	public String getRef(){ return this.ref; }
	public Entrys getEntrys(){ return this.entrys; }
	/**
	 * The new ref is also the key Entities will use, so an entity already stored there stays under
	 * its old ref until it is removed and put again.
	 */
	public Entity setRef(String ref){
		SchemaException.ensure( ref != null );
		return new Entity(ref, this.entrys);
		}

	public Entity setEntrys(Entrys entrys){
		SchemaException.ensure( entrys != null );
		return new Entity(this.ref, entrys);
		}

	public boolean equals(Object obj){
		return (obj instanceof Entity) ? eq((Entity)obj) : false;
		}

	public boolean eq(Entity obj){
		if(obj == null) return false;
		if(this == obj) return true;
		return (   eqRef(this, obj)
			&& eqEntrys(this, obj)
			);
		}

	private static boolean eqRef( Entity o1, Entity o2){
		String f1 = o1.getRef();
		String f2 = o2.getRef();
		return f1 == null ? f2 == null : f2 == null ? false : f1.equals(f2);
		}

	private static boolean eqEntrys( Entity o1, Entity o2){
		Entrys f1 = o1.getEntrys();
		Entrys f2 = o2.getEntrys();
		// Both fields are non-null from every constructor path, so in practice this reaches
		// Entrys.eq directly.
		return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
		}

	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ref=");
		out.append(getRef());
		out.append(", ");
		out.append("entrys=");
		out.append(getEntrys());
		out.append("}");
		return out.toString();
		}

	private int hashcode;
	private int hashcode(){
		int h = TYPE_HASH;
		// Each field is offset by its own constant before the XOR, so the same hash in both fields
		// does not cancel out.
		h ^= this.ref.hashCode() + 1227387203;
		h ^= this.entrys.hashCode() + 1672236945;
		return h == 0 ? TYPE_HASH : h;
		}

	public int hashCode(){
		// Computed on first call and cached, and zero stays free to mean not yet computed.
		if(this.hashcode == 0) this.hashcode = hashcode();
		return this.hashcode;
		}

	private static final int TYPE_HASH = 2080559107;
	}
