/*
 * Immutable wrapper around a non-null SQL string. Both create and setSql check for null, and
 * setSql returns a new instance. Two instances are equal when their strings are equal. The hash is
 * the string's hash offset by a constant, XORed with TYPE_HASH and cached. SqlSpecialQueries uses
 * this string as its dictionary key.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** A special query given by its SQL text. */
public class SqlSpecialQuery implements ImmObject {
    private final  String sql;
private static final int TYPE_HASH = 838269021;

private int hash = 0;
private SqlSpecialQuery(final String sql){
this.sql = sql;
}

public static SqlSpecialQuery create(final String sql){
// Null is rejected here because hashCode calls sql.hashCode() without a check and
// SqlSpecialQueries relies on getSql being non-null.
SchemaException.ensure(sql != null);
return new SqlSpecialQuery(sql);
}

public String getSql(){
return sql;
}
public SqlSpecialQuery setSql(final String sql){
SchemaException.ensure(sql != null);
return new SqlSpecialQuery(sql);
}

@Override
public boolean equals(final Object obj){
return obj instanceof SqlSpecialQuery && eq((SqlSpecialQuery) obj);
}
public boolean eq(final SqlSpecialQuery obj){
if (obj == null) return false;
if (this == obj) return true;
return eqSql(this, obj);
}

private static boolean eqSql(final SqlSpecialQuery o1, final SqlSpecialQuery o2){
final String f1 = o1.getSql();
final String f2 = o2.getSql();
// The comparison is by string content (String.equals), not by identity.
return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
}

public String toString(){
final StringBuffer out = new StringBuffer();
out.append("{");
out.append("sql=");
out.append(getSql());
out.append("}");
return out.toString();
}

@Override
public int hashCode(){
if (hash == 0) {
int h = TYPE_HASH;
h ^= sql.hashCode() + 1227388542;
// A computed 0 becomes TYPE_HASH so later calls still find the cached value.
hash = (h == 0) ? TYPE_HASH : h;
}
return hash;
}
}
