/*
 * Immutable pairing of a SqlRowsetDict with a PlanNode. create and each set method require both to
 * be non-null. A setter copies the untouched field into a new instance. Equality compares the
 * dictionaries with SqlRowsetDict.eq and the nodes with PlanNode.eq. The hash seeds with
 * TYPE_HASH, XORs in each field's hash shifted by a constant, and is cached.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RowsetWithPlanNode implements ImmObject {
    private final SqlRowsetDict rowset;
    private final PlanNode planNode;
private static final int TYPE_HASH = 1746485305;

private int hash = 0;
private RowsetWithPlanNode(final SqlRowsetDict rowset, 
    final PlanNode planNode){
this.rowset = rowset;
this.planNode = planNode;
}

public static RowsetWithPlanNode create(final SqlRowsetDict rowset, 
    final PlanNode planNode){
SchemaException.ensure(rowset != null);
SchemaException.ensure(planNode != null);
return new RowsetWithPlanNode(rowset, planNode);
}

public SqlRowsetDict getRowset(){
return rowset;
}
public PlanNode getPlanNode(){
return planNode;
}
public RowsetWithPlanNode setRowset(final SqlRowsetDict rowset){
SchemaException.ensure(rowset != null);
return new RowsetWithPlanNode(rowset, this.planNode);
}
public RowsetWithPlanNode setPlanNode(final PlanNode planNode){
SchemaException.ensure(planNode != null);
return new RowsetWithPlanNode(this.rowset, planNode);
}

@Override
public boolean equals(final Object obj){
return obj instanceof RowsetWithPlanNode && eq((RowsetWithPlanNode) obj);
}
public boolean eq(final RowsetWithPlanNode obj){
if (obj == null) return false;
if (this == obj) return true;
// Both parts must match. The rowset comparison runs first and stops the check early on a mismatch.
return eqRowset(this, obj) && eqPlanNode(this, obj);
}

private static boolean eqRowset(final RowsetWithPlanNode o1, final RowsetWithPlanNode o2){
final SqlRowsetDict f1 = o1.getRowset();
final SqlRowsetDict f2 = o2.getRowset();
return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}
private static boolean eqPlanNode(final RowsetWithPlanNode o1, final RowsetWithPlanNode o2){
final PlanNode f1 = o1.getPlanNode();
final PlanNode f2 = o2.getPlanNode();
return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}

public String toString(){
final StringBuffer out = new StringBuffer();
out.append("{");
out.append("rowset=");
out.append(getRowset());
out.append(", ");
out.append("planNode=");
out.append(getPlanNode());
out.append("}");
return out.toString();
}

@Override
public int hashCode(){
if (hash == 0) {
int h = TYPE_HASH;
// Both field hashes are called without null checks, which relies on create and the setters having
// rejected null.
h ^= rowset.hashCode() + 2045429144;
h ^= planNode.hashCode() + 369042971;
// A 0 result is swapped for TYPE_HASH so the cache check at the top stays valid.
hash = (h == 0) ? TYPE_HASH : h;
}
return hash;
}
}
