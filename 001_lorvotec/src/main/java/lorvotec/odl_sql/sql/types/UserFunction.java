/*
 * Describes a user function or stored procedure call used as a FROM item: its name, its typed
 * argument list and its SQLFunctKind. The value is immutable and no field is null.
 * TableExpr.mkUserFunction builds it through create, which checks all three fields. Each setter
 * returns a copy with one field replaced. eq compares the name with String.equals and args and
 * kind through their eq methods. hashCode caches a mix of the three field hashes.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable call of a user function or stored procedure used as a table: its SQL name, the typed
 * arguments in parameter order, and whether it is a function or a procedure (whose kind carries the
 * order of the result columns). All fields are mandatory.
 */
public class UserFunction implements ImmObject {
private static final int TYPE_HASH = 1298135004;
/**
 * hashCode cache, where 0 means not computed.
 */
private int hash = 0;
private final String name;
private final TypedSqlExprs args;
private final SQLFunctKind kind;
/**
 * Does no checks, since create and the setters check before calling it.
 */
private UserFunction(String name, TypedSqlExprs args, SQLFunctKind kind){
this.name = name;
this.args = args;
this.kind = kind;
}

/**
 * The fields are checked in order, so a call with several nulls throws at the first one.
 */
public static UserFunction create(String name, TypedSqlExprs args, SQLFunctKind kind){
SchemaException.ensure(name != null);
SchemaException.ensure(args != null);
SchemaException.ensure(kind != null);
return new UserFunction(name,args,kind);
}

public String getName(){
return (name);
}

/**
 * Returns the stored list itself. No TypedSqlExprs method changes a list, so a caller cannot alter
 * this call through it.
 */
public TypedSqlExprs getArgs(){
return (args);
}

public SQLFunctKind getKind(){
return (kind);
}

public UserFunction setName(String name){
SchemaException.ensure(name != null);
return new UserFunction(name,this.args,this.kind);
}
public UserFunction setArgs(TypedSqlExprs args){
SchemaException.ensure(args != null);
return new UserFunction(this.name,args,this.kind);
}
public UserFunction setKind(SQLFunctKind kind){
SchemaException.ensure(kind != null);
return new UserFunction(this.name,this.args,kind);
}

public boolean equals(Object obj){
return (obj instanceof UserFunction) && eq((UserFunction)obj);
}

public boolean eq(UserFunction obj){
if (obj == null) {
return false;
}
if (this == obj) {
return true;
}
// The name is compared first, then args through TypedSqlExprs.eq, then kind.
return eqName(this, obj) && eqArgs(this, obj) && eqKind(this, obj);
}

private static boolean eqName(UserFunction o1, UserFunction o2){
String f1 = o1.getName();
String f2 = o2.getName();
// String.equals is case-sensitive, so names that differ only in case are different functions.
return (f1 == null ? f2 == null : f2 != null && f1.equals(f2));
}

private static boolean eqArgs(UserFunction o1, UserFunction o2){
TypedSqlExprs f1 = o1.getArgs();
TypedSqlExprs f2 = o2.getArgs();
return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

private static boolean eqKind(UserFunction o1, UserFunction o2){
SQLFunctKind f1 = o1.getKind();
SQLFunctKind f2 = o2.getKind();
return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

/**
 * Prints as {name=..., args=[...], kind=...}, with args in TypedSqlExprs' bracketed format.
 */
public String toString(){
StringBuffer out = new StringBuffer();
out.append("{");
out.append("name=");
out.append(getName());
out.append(", ");
out.append("args=");
out.append(getArgs());
out.append(", ");
out.append("kind=");
out.append(getKind());
out.append("}");
return (out.toString());
}
/**
 * TypedSqlExprs recomputes its hash on every call, so caching the mix here avoids doing that
 * again.
 */
public int hashCode(){
// Lazy cache. 0 marks "not computed", so a computed 0 is replaced by TYPE_HASH.
if (this.hash == 0) {
int h = TYPE_HASH;
h ^= (name.hashCode() + -1478329151);
h ^= (args.hashCode() + 580112063);
h ^= (kind.hashCode() + -307723890);
this.hash = (h == 0 ? TYPE_HASH : h);
}
return (hash);
}
}
