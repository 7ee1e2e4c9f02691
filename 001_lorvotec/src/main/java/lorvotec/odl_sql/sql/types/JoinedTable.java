/*
 * Describes a join of a left and a right TableSource under a search Predicate and a JoinKind, kept
 * as an immutable value. create and every set method pass the incoming field through
 * SchemaException.ensure before the private constructor runs. A set method copies the other three
 * fields into a fresh instance. eq compares the four fields in order with each type's own eq, and
 * hashCode folds the four field hashes into a cached value.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class JoinedTable implements ImmObject {
private static final int TYPE_HASH = -150089243;
/**
 * Lazily computed hash; 0 marks it as not yet computed, and hashCode stores TYPE_HASH in place of
 * a computed 0 so the work runs only once.
 */
private int hash = 0;
private final TableSource left;
private final TableSource right;
private final Predicate searchCondition;
private final JoinKind joinKind;
/**
 * Performs no checks of its own; every caller in this class tests its new argument for null before
 * constructing.
 */
private JoinedTable(TableSource left, TableSource right, Predicate searchCondition, JoinKind joinKind){
this.left = left;
this.right = right;
this.searchCondition = searchCondition;
this.joinKind = joinKind;
}

public static JoinedTable create(TableSource left, TableSource right, Predicate searchCondition, JoinKind joinKind){
SchemaException.ensure(left != null);
SchemaException.ensure(right != null);
SchemaException.ensure(searchCondition != null);
SchemaException.ensure(joinKind != null);
return new JoinedTable(left,right,searchCondition,joinKind);
}

public TableSource getLeft(){
return (left);
}

public TableSource getRight(){
return (right);
}

public Predicate getSearchCondition(){
return (searchCondition);
}

public JoinKind getJoinKind(){
return (joinKind);
}

public JoinedTable setLeft(TableSource left){
SchemaException.ensure(left != null);
return new JoinedTable(left,this.right,this.searchCondition,this.joinKind);
}
public JoinedTable setRight(TableSource right){
SchemaException.ensure(right != null);
return new JoinedTable(this.left,right,this.searchCondition,this.joinKind);
}
public JoinedTable setSearchCondition(Predicate searchCondition){
SchemaException.ensure(searchCondition != null);
return new JoinedTable(this.left,this.right,searchCondition,this.joinKind);
}
public JoinedTable setJoinKind(JoinKind joinKind){
SchemaException.ensure(joinKind != null);
return new JoinedTable(this.left,this.right,this.searchCondition,joinKind);
}

public boolean equals(Object obj){
return (obj instanceof JoinedTable) && eq((JoinedTable)obj);
}

public boolean eq(JoinedTable obj){
if (obj == null) {
return false;
}
if (this == obj) {
return true;
}
// The && chain short-circuits, so a mismatch on an earlier field skips the remaining field
// comparisons.
return eqLeft(this, obj) && eqRight(this, obj) && eqSearchCondition(this, obj) && eqJoinKind(this, obj);
}

private static boolean eqLeft(JoinedTable o1, JoinedTable o2){
TableSource f1 = o1.getLeft();
TableSource f2 = o2.getLeft();
return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

private static boolean eqRight(JoinedTable o1, JoinedTable o2){
TableSource f1 = o1.getRight();
TableSource f2 = o2.getRight();
return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

private static boolean eqSearchCondition(JoinedTable o1, JoinedTable o2){
Predicate f1 = o1.getSearchCondition();
Predicate f2 = o2.getSearchCondition();
return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

private static boolean eqJoinKind(JoinedTable o1, JoinedTable o2){
JoinKind f1 = o1.getJoinKind();
JoinKind f2 = o2.getJoinKind();
return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

/**
 * Fields are written in declaration order, each through its own toString, giving text of the form
 * {left=..., right=..., searchCondition=..., joinKind=innerJoin}.
 */
public String toString(){
StringBuffer out = new StringBuffer();
out.append("{");
out.append("left=");
out.append(getLeft());
out.append(", ");
out.append("right=");
out.append(getRight());
out.append(", ");
out.append("searchCondition=");
out.append(getSearchCondition());
out.append(", ");
out.append("joinKind=");
out.append(getJoinKind());
out.append("}");
return (out.toString());
}
public int hashCode(){
if (this.hash == 0) {
int h = TYPE_HASH;
// The fields are dereferenced without null tests, relying on every path into the constructor
// having checked them; each field hash is offset by its own constant before the XOR.
h ^= (left.hashCode() + -605881001);
h ^= (right.hashCode() + -1596780852);
h ^= (searchCondition.hashCode() + 1142699267);
h ^= (joinKind.hashCode() + 1393564974);
this.hash = (h == 0 ? TYPE_HASH : h);
}
return (hash);
}
}
