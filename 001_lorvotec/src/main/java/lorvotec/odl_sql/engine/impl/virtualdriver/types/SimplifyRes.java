/*
 * Immutable pair of a simplified flag and a non-null TableSource. create and the setters validate
 * the source and return fresh instances, so a caller must keep the returned object. eq checks the
 * flag first and then compares the sources with TableSource.eq.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.TableSource;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SimplifyRes implements ImmObject{
	private final boolean simplified;
	private final TableSource ts;

	private SimplifyRes(boolean simplified, TableSource ts){
		this.simplified = simplified;
		this.ts = ts;
	}
	
	public static SimplifyRes create(boolean simplified, TableSource ts){
		// The boolean check holds for every input; only the null check on ts can fail.
		SchemaException.ensure(simplified == true || simplified == false);
		SchemaException.ensure(ts != null);
		return new SimplifyRes(simplified, ts);
	}	
	
	public boolean getSimplified(){ return simplified; }
	public TableSource getTs(){ return ts; }

	public SimplifyRes setSimplified(boolean simplified){
		SchemaException.ensure(simplified == true || simplified == false);
		return new SimplifyRes(simplified, ts);
	}
	
	/**
	 * Copies the current flag into the new instance; the receiver keeps its old source.
	 */
	public SimplifyRes setTs(TableSource ts){
		SchemaException.ensure(ts != null);
		return new SimplifyRes(simplified, ts);
	}
	
	public boolean equals(Object obj){
		return obj instanceof SimplifyRes && eq((SimplifyRes)obj);
	}

	public boolean eq(SimplifyRes obj){
		if (obj == null) return false;
		if (this == obj) return true;
		
		return eqSimplified(this, obj) && eqTs(this, obj);
	}
	
	private static boolean eqSimplified(SimplifyRes o1, SimplifyRes o2){
		boolean f1 = o1.getSimplified();
		boolean f2 = o2.getSimplified();
		return f1 == f2;
	}
	
	private static boolean eqTs(SimplifyRes o1, SimplifyRes o2){
		TableSource f1 = o1.getTs();
		TableSource f2 = o2.getTs();
		return f1 == null? f2 == null : f2 != null && f1.eq(f2);
	}
	
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{"); out.append("simplified="); out.append(getSimplified()); out.append(", ");
		out.append("ts="); out.append(getTs());
		out.append("}");
		return out.toString();
	}
	
	private static final int TYPE_HASH = 370128567;	
	private int hash = 0;
	
	public int hashCode(){
		if (hash == 0){
			int h = TYPE_HASH;
			// Separate constants for true and false keep the flag's two values apart in the hash
			// before the offset TableSource hash is mixed in. A zero total becomes TYPE_HASH so
			// that the 0 cache marker stays valid.
			h ^= simplified? 773160104 : -773160105;
			h ^= (ts.hashCode() - 1345880113);
			hash = h == 0? TYPE_HASH : h;
		}
		return hash;
	}
}
