/*
 * Holds an SqlExpr, a required match string, an optional escape string and a not flag as an
 * immutable value. stringExpr and match are checked for null at create and in their set methods,
 * while the escape string may be null at both. Each set method returns a new instance with one
 * field replaced. eq and hashCode both use all four fields.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LikePredicate implements ImmObject {
private static final int TYPE_HASH = -1167334464;
/**
 * Cached hash; 0 means not computed yet, and a computed 0 is stored as TYPE_HASH so the cache
 * stays filled.
 */
private int hash = 0;
private final SqlExpr stringExpr;
private final String match;
private final String escapeChar;
private final boolean not;
private LikePredicate(SqlExpr stringExpr, String match, String escapeChar, boolean not){
this.stringExpr = stringExpr;
this.match = match;
this.escapeChar = escapeChar;
this.not = not;
}

public static LikePredicate create(SqlExpr stringExpr, String match, String escapeCharOrNull, boolean not){
SchemaException.ensure(stringExpr != null);
SchemaException.ensure(match != null);
SchemaException.ensure(true);
return new LikePredicate(stringExpr,match,escapeCharOrNull,not);
}

public SqlExpr getStringExpr(){
return (stringExpr);
}

public String getMatch(){
return (match);
}

public String tryGetEscapeChar(){
return (escapeChar);
}

public boolean getNot(){
return (not);
}

public LikePredicate setStringExpr(SqlExpr stringExpr){
SchemaException.ensure(stringExpr != null);
return new LikePredicate(stringExpr,this.match,this.escapeChar,this.not);
}
public LikePredicate setMatch(String match){
SchemaException.ensure(match != null);
return new LikePredicate(this.stringExpr,match,this.escapeChar,this.not);
}
/**
 * Unlike the other reference setters this one accepts null, which leaves the new instance without
 * an escape string.
 */
public LikePredicate setEscapeChar(String escapeCharOrNull){
return new LikePredicate(this.stringExpr,this.match,escapeCharOrNull,this.not);
}
public LikePredicate setNot(boolean not){
SchemaException.ensure(true);
return new LikePredicate(this.stringExpr,this.match,this.escapeChar,not);
}

public boolean equals(Object obj){
return (obj instanceof LikePredicate) && eq((LikePredicate)obj);
}

public boolean eq(LikePredicate obj){
if (obj == null) {
return false;
}
if (this == obj) {
return true;
}
return eqStringExpr(this, obj) && eqMatch(this, obj) && eqEscapeChar(this, obj) && eqNot(this, obj);
}

private static boolean eqStringExpr(LikePredicate o1, LikePredicate o2){
SqlExpr f1 = o1.getStringExpr();
SqlExpr f2 = o2.getStringExpr();
return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

/**
 * Match strings are compared with String.equals, so they must agree exactly, letter case included.
 */
private static boolean eqMatch(LikePredicate o1, LikePredicate o2){
String f1 = o1.getMatch();
String f2 = o2.getMatch();
return (f1 == null ? f2 == null : f2 != null && f1.equals(f2));
}

private static boolean eqEscapeChar(LikePredicate o1, LikePredicate o2){
String f1 = o1.tryGetEscapeChar();
String f2 = o2.tryGetEscapeChar();
return (f1 == null ? f2 == null : f2 != null && f1.equals(f2));
}

private static boolean eqNot(LikePredicate o1, LikePredicate o2){
boolean f1 = o1.getNot();
boolean f2 = o2.getNot();
return (f1 == f2);
}

public String toString(){
StringBuffer out = new StringBuffer();
out.append("{");
out.append("stringExpr=");
out.append(getStringExpr());
out.append(", ");
out.append("match=");
out.append(getMatch());
out.append(", ");
out.append("escapeChar=");
out.append(tryGetEscapeChar());
out.append(", ");
out.append("not=");
out.append(getNot());
out.append("}");
return (out.toString());
}
public int hashCode(){
if (this.hash == 0) {
int h = TYPE_HASH;
h ^= (stringExpr.hashCode() + 626999030);
h ^= (match.hashCode() + -1601624459);
// A null escape string contributes its constant alone; otherwise the string's hash is offset by
// that same constant.
h ^= (escapeChar == null ? 2063564999 : escapeChar.hashCode() + 2063564999);
// The two flag states map to different constants, so flipping not always changes the final hash
// when the other fields stay the same.
h ^= (not ? 1227383683 : -1227383684);
this.hash = (h == 0 ? TYPE_HASH : h);
}
return (hash);
}
}
