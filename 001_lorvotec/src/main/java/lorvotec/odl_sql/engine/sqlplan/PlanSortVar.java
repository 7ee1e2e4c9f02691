/*
 * Immutable description of one sort variable in a SQL plan, made of a column number, a direction
 * flag and a SortKind. New instances come only from create, which requires a non-null kind. Each
 * set method returns a new instance with one field replaced and leaves the receiver as it was.
 * Equality compares all three fields and delegates the kind comparison to SortKind.eq. hashCode
 * mixes the same three fields and caches the result.
 */
package lorvotec.odl_sql.engine.sqlplan;

import lorvotec.odl.intf.types.query.SortKind;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PlanSortVar implements ImmObject {
    private final int sqlCol;
    private final boolean ascending;
    private final SortKind kind;
private static final int TYPE_HASH = 1370394912;

/**
 * Cached hash. A value of 0 means it has not been computed yet, which is why hashCode never stores
 * 0 here.
 */
private int hash = 0;
private PlanSortVar(final int sqlCol, 
    final boolean ascending, 
    final SortKind kind){
this.sqlCol = sqlCol;
this.ascending = ascending;
this.kind = kind;
}

public static PlanSortVar create(final int sqlCol, 
    final boolean ascending, 
    final SortKind kind){
SchemaException.ensure(true);
SchemaException.ensure(true);
// kind must be non-null because hashCode calls kind.hashCode() without a check.
SchemaException.ensure(kind != null);
return new PlanSortVar(sqlCol, ascending, kind);
}

public int getSqlCol(){
return sqlCol;
}
public boolean getAscending(){
return ascending;
}
public SortKind getKind(){
return kind;
}
public PlanSortVar setSqlCol(final int sqlCol){
SchemaException.ensure(true);
return new PlanSortVar(sqlCol, this.ascending, this.kind);
}
public PlanSortVar setAscending(final boolean ascending){
SchemaException.ensure(true);
return new PlanSortVar(this.sqlCol, ascending, this.kind);
}
public PlanSortVar setKind(final SortKind kind){
SchemaException.ensure(kind != null);
return new PlanSortVar(this.sqlCol, this.ascending, kind);
}

@Override
public boolean equals(final Object obj){
// Any object that is not a PlanSortVar, null included, is unequal. A PlanSortVar goes on to the
// field-by-field eq.
return obj instanceof PlanSortVar && eq((PlanSortVar) obj);
}
public boolean eq(final PlanSortVar obj){
if (obj == null) return false;
if (this == obj) return true;
return eqSqlCol(this, obj) && eqAscending(this, obj) && eqKind(this, obj);
}

private static boolean eqSqlCol(final PlanSortVar o1, final PlanSortVar o2){
final int f1 = o1.getSqlCol();
final int f2 = o2.getSqlCol();
return f1 == f2;
}
private static boolean eqAscending(final PlanSortVar o1, final PlanSortVar o2){
final boolean f1 = o1.getAscending();
final boolean f2 = o2.getAscending();
return f1 == f2;
}
private static boolean eqKind(final PlanSortVar o1, final PlanSortVar o2){
final SortKind f1 = o1.getKind();
final SortKind f2 = o2.getKind();
return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}

public String toString(){
final StringBuffer out = new StringBuffer();
out.append("{");
out.append("sqlCol=");
out.append(getSqlCol());
out.append(", ");
out.append("ascending=");
out.append(getAscending());
out.append(", ");
out.append("kind=");
out.append(getKind());
out.append("}");
return out.toString();
}

@Override
public int hashCode(){
if (hash == 0) {
int h = TYPE_HASH;
h ^= sqlCol + 2075531810;
// The direction adds one of two different constants, so two instances that differ only in
// ascending get different hashes.
h ^= (ascending) ? 758789000 : -758789001;
h ^= kind.hashCode() - 605906716;
// If the XOR chain happens to give 0, TYPE_HASH is stored instead. Storing 0 would leave the cache
// looking empty, and every later call would recompute the hash.
hash = (h == 0) ? TYPE_HASH : h;
}
return hash;
}
}
