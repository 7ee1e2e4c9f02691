/*
 * Bundles the rowsets produced by executing a statement with the SelectStmt itself as one
 * immutable value. Both fields must be non-null at create and in the setters, and each setter
 * returns a copy with one field swapped. eq compares the rowsets and then the statement through
 * their own eq. hashCode folds both hashes into a type seed and caches the result, so results can
 * serve as value keys.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.SelectStmt;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExecuteRes implements ImmObject {			
		private final RowsetDict rowsets;
		private final SelectStmt stmt;
		private ExecuteRes(RowsetDict rowsets, SelectStmt stmt) {
																this.rowsets = rowsets;
																this.stmt = stmt;
		}
		public static ExecuteRes create(RowsetDict rowsets, SelectStmt stmt) {
																SchemaException.ensure(rowsets!=null);
																SchemaException.ensure(stmt!=null);
																return new ExecuteRes(rowsets, stmt);
		}
		public RowsetDict getRowsets() { return rowsets; }
		public SelectStmt getStmt() { return stmt; }
		/**
		 * Builds a new result around the given rowsets and shares the same statement reference
		 * with the receiver.
		 */
		public ExecuteRes setRowsets(RowsetDict rowsets) {
																SchemaException.ensure(rowsets!=null);
																return new ExecuteRes(rowsets, stmt);
		}
		public ExecuteRes setStmt(SelectStmt stmt) {
																SchemaException.ensure(stmt!=null);
																return new ExecuteRes(rowsets, stmt);
		}
		public boolean equals(Object obj) { return (obj instanceof ExecuteRes) && eq((ExecuteRes)obj); }
		public boolean eq(ExecuteRes obj) {
																if (obj==null) return false;
																if (this==obj) return true;
																// Short-circuits, so the statement is compared only
																// when the rowsets match.
																return eqRowsets(this, obj) && eqStmt(this, obj);
		}
		
		private static boolean eqRowsets(ExecuteRes o1, ExecuteRes o2) {
				RowsetDict f1 = o1.getRowsets();
				RowsetDict f2 = o2.getRowsets();
				return f1==null ? f2 == null : (f2==null ? false : f1.eq(f2));
		}
		private static boolean eqStmt(ExecuteRes o1, ExecuteRes o2) {
				SelectStmt f1 = o1.getStmt();
				SelectStmt f2 = o2.getStmt();
				return f1==null ? f2 == null : (f2==null ? false : f1.eq(f2));
		}
		public String toString() {
				StringBuffer out = new StringBuffer();
				out.append("{");
				out.append("rowsets="); out.append(getRowsets());
				out.append(", "); out.append("stmt="); out.append(getStmt());
				out.append("}");
				return out.toString();
		}
		/**
		 * Cached hash, where 0 stands for not yet computed.
		 */
		private int hash = 0;
		private static final int TYPE_HASH = -1762134773;
				
		public int hashCode() {
				if (hash != 0) return hash;
				int h = TYPE_HASH;
				h ^= rowsets.hashCode() - 1016205861;
				h ^= stmt.hashCode() - 605657832;
				// A computed 0 is stored as TYPE_HASH instead, so the cache stays filled.
				hash = h==0 ? TYPE_HASH : h;
				return hash;
		}
		
}
