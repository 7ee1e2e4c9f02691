/*
 * Wraps an ExecuteRes together with a crossCut flag as one immutable value. create and setRes
 * require a non-null ExecuteRes, and both setters return a copy with only their field changed. eq
 * checks the flag first and then the wrapped result through ExecuteRes.eq. hashCode mixes both
 * into a type seed and caches the outcome.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExtExecuteResult implements ImmObject {			
		private final boolean crossCut;
		private final ExecuteRes res;
		private ExtExecuteResult(boolean crossCut, ExecuteRes res) {
																this.crossCut = crossCut;
																this.res = res;
		}
		public static ExtExecuteResult create(boolean crossCut, ExecuteRes res) {
																SchemaException.ensure(true);
																SchemaException.ensure(res!=null);
																return new ExtExecuteResult(crossCut, res);
		}
		public boolean getCrossCut() { return crossCut; }
		public ExecuteRes getRes() { return res; }
		/**
		 * Copies the receiver with a new flag and keeps the same ExecuteRes reference.
		 */
		public ExtExecuteResult setCrossCut(boolean crossCut) {
																SchemaException.ensure(true);
																return new ExtExecuteResult(crossCut, res);
		}
		public ExtExecuteResult setRes(ExecuteRes res) {
																SchemaException.ensure(res!=null);
																return new ExtExecuteResult(crossCut, res);
		}
		public boolean equals(Object obj) { return (obj instanceof ExtExecuteResult) && eq((ExtExecuteResult)obj); }
		public boolean eq(ExtExecuteResult obj) {
																if (obj==null) return false;
																if (this==obj) return true;
																// The cheap flag comparison comes first and
																// short-circuits the deeper ExecuteRes comparison.
																return eqCrossCut(this, obj) && eqRes(this, obj);
		}
		
		private static boolean eqCrossCut(ExtExecuteResult o1, ExtExecuteResult o2) {
				boolean f1 = o1.getCrossCut();
				boolean f2 = o2.getCrossCut();
				return f1 == f2;
		}
		private static boolean eqRes(ExtExecuteResult o1, ExtExecuteResult o2) {
				ExecuteRes f1 = o1.getRes();
				ExecuteRes f2 = o2.getRes();
				return f1==null ? f2 == null : (f2==null ? false : f1.eq(f2));
		}
		public String toString() {
				StringBuffer out = new StringBuffer();
				out.append("{");
				out.append("crossCut="); out.append(getCrossCut());
				out.append(", "); out.append("res="); out.append(getRes());
				out.append("}");
				return out.toString();
		}
		private int hash = 0;
		private static final int TYPE_HASH = -1531402383;
				
		public int hashCode() {
				if (hash != 0) return hash;
				int h = TYPE_HASH;
				// Uses a different constant for true and for false, so the flag always affects the
				// mix.
				h ^= crossCut ? 623886130 : -623886131;
				h ^= res.hashCode() + 1227387216;
				// 0 is replaced by TYPE_HASH, so the lazily filled cache is not read as empty.
				hash = h==0 ? TYPE_HASH : h;
				return hash;
		}
		
}
