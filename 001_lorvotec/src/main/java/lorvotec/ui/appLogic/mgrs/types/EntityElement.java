/*
 * Combines a Pks1 with a DisplRepr into an immutable record, with nulls rejected by create and
 * both setters. Each setter returns a new EntityElement and keeps the other field. Equality
 * delegates to Pks1.eq and DisplRepr.eq, and since DisplRepr compares entries by key, two elements
 * whose display entries were added in a different order are still equal.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityElement implements ImmObject{
	private final Pks1 pks;
	private final DisplRepr displRepr;
	private EntityElement(Pks1 pks, DisplRepr displRepr){
		this.pks = pks;
		this.displRepr = displRepr;
		}

	public static EntityElement create( Pks1 pks, DisplRepr displRepr){
		SchemaException.ensure( pks != null );
		SchemaException.ensure( displRepr != null );
		return new EntityElement(pks, displRepr);
		}

	public Pks1 getPks(){ return this.pks; }
	public DisplRepr getDisplRepr(){ return this.displRepr; }
	/**
	 * A change returns a new instance, so callers have to keep the returned value.
	 */
	public EntityElement setPks(Pks1 pks){
		SchemaException.ensure( pks != null );
		return new EntityElement(pks, this.displRepr);
		}

	public EntityElement setDisplRepr(DisplRepr displRepr){
		SchemaException.ensure( displRepr != null );
		return new EntityElement(this.pks, displRepr);
		}

	public boolean equals(Object obj){
		return (obj instanceof EntityElement) ? eq((EntityElement)obj) : false;
		}

	public boolean eq(EntityElement obj){
		if(obj == null) return false;
		if(this == obj) return true;
		return (   eqPks(this, obj)
			&& eqDisplRepr(this, obj)
			);
		}

	private static boolean eqPks( EntityElement o1, EntityElement o2){
		Pks1 f1 = o1.getPks();
		Pks1 f2 = o2.getPks();
		return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
		}

	private static boolean eqDisplRepr( EntityElement o1, EntityElement o2){
		DisplRepr f1 = o1.getDisplRepr();
		DisplRepr f2 = o2.getDisplRepr();
		// DisplRepr.eq checks sizes and then looks up each entry by parameter name.
		return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
		}

	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("pks=");
		out.append(getPks());
		out.append(", ");
		out.append("displRepr=");
		out.append(getDisplRepr());
		out.append("}");
		return out.toString();
		}

	private int hashcode;
	private int hashcode(){
		int h = TYPE_HASH;
		h ^= this.pks.hashCode() + 1227385480;
		// DisplRepr's hash is an XOR over its entries, which matches the order-insensitive
		// equality above.
		h ^= this.displRepr.hashCode() + 1010849359;
		// A zero result falls back to TYPE_HASH, so the cache in hashCode is filled only once.
		return h == 0 ? TYPE_HASH : h;
		}

	public int hashCode(){
		if(this.hashcode == 0) this.hashcode = hashcode();
		return this.hashcode;
		}

	private static final int TYPE_HASH = -1980600967;
	}
