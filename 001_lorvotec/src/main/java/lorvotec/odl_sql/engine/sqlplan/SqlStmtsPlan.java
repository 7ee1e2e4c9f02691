/*
 * Pairs a QuerySqlPlan with a SqlStmtsDict of PlanSelectStmt entries. create and both setters
 * reject null fields, and each setter returns a new SqlStmtsPlan with one field replaced, leaving
 * the receiver as it was. Equality compares the plan and then the statements with their eq
 * methods, and the hash is combined from both fields and cached.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlStmtsPlan implements ImmObject {
 private static final int TYPE_HASH = -1120698010;
 private int hash = 0;

 private final QuerySqlPlan plan;
 private final SqlStmtsDict stmts;

 /**
  * This constructor does no null checks; create, setPlan and setStmts do them, which lets hashCode
  * call plan.hashCode() and stmts.hashCode() directly.
  */
 private SqlStmtsPlan(QuerySqlPlan plan, SqlStmtsDict stmts) {
  this.plan = plan;
  this.stmts = stmts;
 }

 public static SqlStmtsPlan create(QuerySqlPlan plan, SqlStmtsDict stmts) {
  SchemaException.ensure((plan != null));
  SchemaException.ensure((stmts != null));
  return new SqlStmtsPlan(
   plan,
   stmts
  );
 }

 public QuerySqlPlan getPlan() {return this.plan;}
 public SqlStmtsDict getStmts() {return this.stmts;}

 public SqlStmtsPlan setPlan(QuerySqlPlan plan) {
  SchemaException.ensure((plan != null));
  return new SqlStmtsPlan(
   plan,
   this.stmts
  );
 }
 public SqlStmtsPlan setStmts(SqlStmtsDict stmts) {
  SchemaException.ensure((stmts != null));
  return new SqlStmtsPlan(
   this.plan,
   stmts
  );
 }

 public boolean equals(Object obj) {
  return (obj instanceof SqlStmtsPlan) && this.eq((SqlStmtsPlan) obj);
 }

 public boolean eq(SqlStmtsPlan obj) {
  if (obj == null) {
   return false;
  } else if (this == obj) {
   return true;
  } else {
   // The plans are compared first; the statements are compared only when the plans are eq.
   return eqPlan(this, obj) && eqStmts(this, obj);
  }
 }

 private static boolean eqPlan(SqlStmtsPlan o1, SqlStmtsPlan o2) {
  QuerySqlPlan f1 = o1.getPlan();
  QuerySqlPlan f2 = o2.getPlan();
  return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
 }

 private static boolean eqStmts(SqlStmtsPlan o1, SqlStmtsPlan o2) {
  SqlStmtsDict f1 = o1.getStmts();
  SqlStmtsDict f2 = o2.getStmts();
  return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
 }

 public String toString() {
  StringBuffer out = new StringBuffer();
  out.append("{");
  out.append("plan").append("=").append(this.getPlan());
  out.append(", ");
  out.append("stmts").append("=").append(this.getStmts());
  out.append("}");
  return out.toString();
 }

 public int hashCode() {
  if (this.hash == 0) {
   int h = TYPE_HASH;

   h ^= (this.plan.hashCode() - 605755271);
   h ^= (this.stmts.hashCode() - 1595523493);
   // A combined zero is replaced with TYPE_HASH, because a stored zero would make the next call
   // compute the hash again.
   this.hash = ((h == 0) ? TYPE_HASH : h);
  }
  return this.hash;
 }
}
