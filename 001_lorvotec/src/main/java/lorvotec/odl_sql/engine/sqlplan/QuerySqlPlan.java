/*
 * Wraps a single non-null PlanNode as an immutable value. Both create and setRoot check for null,
 * and setRoot builds a new instance. Equality defers to PlanNode.eq on the two roots. hashCode
 * derives from the root's hash and is cached after the first call.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Immutable holder of the root node of a query plan. */
public class QuerySqlPlan implements ImmObject {
    private final PlanNode root;
private static final int TYPE_HASH = -366147505;

private int hash = 0;
private QuerySqlPlan(final PlanNode root){
this.root = root;
}

public static QuerySqlPlan create(final PlanNode root){
// The root must be non-null because hashCode dereferences it unconditionally.
SchemaException.ensure(root != null);
return new QuerySqlPlan(root);
}

public PlanNode getRoot(){
return root;
}
public QuerySqlPlan setRoot(final PlanNode root){
SchemaException.ensure(root != null);
return new QuerySqlPlan(root);
}

@Override
public boolean equals(final Object obj){
return obj instanceof QuerySqlPlan && eq((QuerySqlPlan) obj);
}
public boolean eq(final QuerySqlPlan obj){
if (obj == null) return false;
if (this == obj) return true;
return eqRoot(this, obj);
}

private static boolean eqRoot(final QuerySqlPlan o1, final QuerySqlPlan o2){
final PlanNode f1 = o1.getRoot();
final PlanNode f2 = o2.getRoot();
return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}

public String toString(){
final StringBuffer out = new StringBuffer();
out.append("{");
out.append("root=");
out.append(getRoot());
out.append("}");
return out.toString();
}

@Override
public int hashCode(){
if (hash == 0) {
int h = TYPE_HASH;
h ^= root.hashCode() - 605692366;
// A result of 0 is stored as TYPE_HASH, because 0 in the cache field would trigger a recomputation
// on every call.
hash = (h == 0) ? TYPE_HASH : h;
}
return hash;
}
}
