/*
 * Immutable pair of a string key and a SQL column number, built through create, which rejects a
 * null key. The set methods return new instances and never alter fields. Two instances are equal
 * when their key strings are equal and their columns match. hashCode combines the two fields and
 * caches the result.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PlanVar implements ImmObject {
    private final String key;
    
    private final int sqlCol;
private static final int TYPE_HASH = 1170743070;

private int hash = 0;
private PlanVar(final String key, 
    final int sqlCol){
this.key = key;
this.sqlCol = sqlCol;
}

public static PlanVar create(final String key, 
    final int sqlCol){
// A non-null key is required because hashCode calls key.hashCode() directly.
SchemaException.ensure(key != null);
SchemaException.ensure(true);
return new PlanVar(key, sqlCol);
}

public String getKey(){
return key;
}
public int getSqlCol(){
return sqlCol;
}
public PlanVar setKey(final String key){
SchemaException.ensure(key != null);
return new PlanVar(key, this.sqlCol);
}
public PlanVar setSqlCol(final int sqlCol){
SchemaException.ensure(true);
return new PlanVar(this.key, sqlCol);
}

@Override
public boolean equals(final Object obj){
return obj instanceof PlanVar && eq((PlanVar) obj);
}
public boolean eq(final PlanVar obj){
if (obj == null) return false;
if (this == obj) return true;
// The string comparison runs first and stops the check early when the keys differ.
return eqKey(this, obj) && eqSqlCol(this, obj);
}

private static boolean eqKey(final PlanVar o1, final PlanVar o2){
final String f1 = o1.getKey();
final String f2 = o2.getKey();
return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
}
private static boolean eqSqlCol(final PlanVar o1, final PlanVar o2){
final int f1 = o1.getSqlCol();
final int f2 = o2.getSqlCol();
return f1 == f2;
}

public String toString(){
final StringBuffer out = new StringBuffer();
out.append("{");
out.append("key=");
out.append(getKey());
out.append(", ");
out.append("sqlCol=");
out.append(getSqlCol());
out.append("}");
return out.toString();
}

@Override
public int hashCode(){
if (hash == 0) {
int h = TYPE_HASH;
h ^= key.hashCode() + 1227380495;
h ^= sqlCol + 2075531810;
// A computed 0 is replaced by TYPE_HASH so that the 0 in the cache field keeps meaning "not yet
// computed".
hash = (h == 0) ? TYPE_HASH : h;
}
return hash;
}
}
