/*
 * Holds an optional FromClause and an optional Predicate as an immutable pair, and each set method
 * returns a new instance with one part replaced. Equality and hashing treat an absent part as a
 * value of its own, so two specs with both parts null are equal and hash alike.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;

public class JoinSpec implements ImmObject {
private static final int TYPE_HASH = -1337128923;
/**
 * Cached hash, where 0 means not yet computed; hashCode never stores 0, so the cache is filled
 * once and then reused.
 */
private int hash = 0;
private final FromClause from;
private final Predicate where;
private JoinSpec(FromClause from, Predicate where){
this.from = from;
this.where = where;
}

public static JoinSpec create(FromClause fromOrNull, Predicate whereOrNull){
return new JoinSpec(fromOrNull, whereOrNull);
}

public FromClause tryGetFrom(){
return (from);
}

public Predicate tryGetWhere(){
return (where);
}

public JoinSpec setFrom(FromClause fromOrNull){
return new JoinSpec(fromOrNull, this.where);
}
public JoinSpec setWhere(Predicate whereOrNull){
return new JoinSpec(this.from, whereOrNull);
}

public boolean equals(Object obj){
return (obj instanceof JoinSpec) && eq((JoinSpec)obj);
}

public boolean eq(JoinSpec obj){
if (obj == null) {
return false;
}
if (this == obj) {
return true;
}
return eqFrom(this, obj) && eqWhere(this, obj);
}

private static boolean eqFrom(JoinSpec o1, JoinSpec o2){
FromClause f1 = o1.tryGetFrom();
FromClause f2 = o2.tryGetFrom();
return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

private static boolean eqWhere(JoinSpec o1, JoinSpec o2){
Predicate f1 = o1.tryGetWhere();
Predicate f2 = o2.tryGetWhere();
return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

/**
 * A missing part prints as null, because StringBuffer.append writes "null" for a null reference.
 */
public String toString(){
StringBuffer out = new StringBuffer();
out.append("{");
out.append("from=");
out.append(tryGetFrom());
out.append(", ");
out.append("where=");
out.append(tryGetWhere());
out.append("}");
return (out.toString());
}
public int hashCode(){
if (this.hash == 0) {
int h = TYPE_HASH;
// A null part contributes only its constant, so hashing never dereferences a missing part.
h ^= (from == null ? -606046982 : from.hashCode() + -606046982);
h ^= (where == null ? -1592194665 : where.hashCode() + -1592194665);
this.hash = (h == 0 ? TYPE_HASH : h);
}
return (hash);
}
}
