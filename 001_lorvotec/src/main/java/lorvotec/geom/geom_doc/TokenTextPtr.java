/*
 * Holds an immutable record of six values that locate a run of text: a paragraph position, a
 * character start and end, a var flag, a paragraph element text length and a character direction.
 * create is the only way to build one, and each set* returns a new copy with one field replaced.
 * Equality compares all six fields, and the hash is cached after its first computation.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.err.SchemaException;

public class TokenTextPtr implements schema.runtime.datatypes.ImmObject {
private TokenTextPtr(int parPos,int charStart,int charEnd,boolean isVar,int parElemTextLen,lorvotec.reportschema.document.RSDirection charsDir) {
this.parPos = parPos; this.charStart = charStart; this.charEnd = charEnd; this.isVar = isVar; this.parElemTextLen = parElemTextLen; this.charsDir = charsDir;
}
/**
 * The only real check is that charsDir is non-null. The int arguments are stored unchecked, so for
 * example charStart 10 with charEnd 4, or a negative parPos, is accepted.
 */
public static TokenTextPtr create(int parPos,int charStart,int charEnd,boolean isVar,int parElemTextLen,lorvotec.reportschema.document.RSDirection charsDir) {
SchemaException.ensure(true);
SchemaException.ensure(true);
SchemaException.ensure(true);
SchemaException.ensure(true);
SchemaException.ensure(true);
SchemaException.ensure(charsDir != null);
return new TokenTextPtr(parPos, charStart, charEnd, isVar, parElemTextLen, charsDir);
}
public int getParPos() {
return parPos;
}
public int getCharStart() {
return charStart;
}
public int getCharEnd() {
return charEnd;
}
public boolean getIsVar() {
return isVar;
}
public int getParElemTextLen() {
return parElemTextLen;
}
public lorvotec.reportschema.document.RSDirection getCharsDir() {
return charsDir;
}
/**
 * Like every setter here, this leaves the receiver unchanged and copies the other five fields into
 * the new instance.
 */
public TokenTextPtr setParPos(int parPos) {
SchemaException.ensure(true);
return new TokenTextPtr(parPos, charStart, charEnd, isVar, parElemTextLen, charsDir);
}
public TokenTextPtr setCharStart(int charStart) {
SchemaException.ensure(true);
return new TokenTextPtr(parPos, charStart, charEnd, isVar, parElemTextLen, charsDir);
}
public TokenTextPtr setCharEnd(int charEnd) {
SchemaException.ensure(true);
return new TokenTextPtr(parPos, charStart, charEnd, isVar, parElemTextLen, charsDir);
}
public TokenTextPtr setIsVar(boolean isVar) {
SchemaException.ensure(true);
return new TokenTextPtr(parPos, charStart, charEnd, isVar, parElemTextLen, charsDir);
}
public TokenTextPtr setParElemTextLen(int parElemTextLen) {
SchemaException.ensure(true);
return new TokenTextPtr(parPos, charStart, charEnd, isVar, parElemTextLen, charsDir);
}
public TokenTextPtr setCharsDir(lorvotec.reportschema.document.RSDirection charsDir) {
SchemaException.ensure(charsDir != null);
return new TokenTextPtr(parPos, charStart, charEnd, isVar, parElemTextLen, charsDir);
}
public boolean equals(Object obj) {
return (obj instanceof TokenTextPtr) && eq((TokenTextPtr)obj);
}
/**
 * Fields are compared in declaration order, and the && chain stops at the first field that
 * differs.
 */
public boolean eq(TokenTextPtr obj) {
if(obj == null) {
return false;
}
if(this == obj) {
return true;
}
return (eqParPos(this, obj)) && (eqCharStart(this, obj)) && (eqCharEnd(this, obj)) && (eqIsVar(this, obj)) && (eqParElemTextLen(this, obj)) && (eqCharsDir(this, obj));
}
private static boolean eqParPos(TokenTextPtr o1,TokenTextPtr o2) {
int f1 = o1.getParPos();
int f2 = o2.getParPos();
return f1 == f2;
}
private static boolean eqCharStart(TokenTextPtr o1,TokenTextPtr o2) {
int f1 = o1.getCharStart();
int f2 = o2.getCharStart();
return f1 == f2;
}
private static boolean eqCharEnd(TokenTextPtr o1,TokenTextPtr o2) {
int f1 = o1.getCharEnd();
int f2 = o2.getCharEnd();
return f1 == f2;
}
private static boolean eqIsVar(TokenTextPtr o1,TokenTextPtr o2) {
boolean f1 = o1.getIsVar();
boolean f2 = o2.getIsVar();
return f1 == f2;
}
private static boolean eqParElemTextLen(TokenTextPtr o1,TokenTextPtr o2) {
int f1 = o1.getParElemTextLen();
int f2 = o2.getParElemTextLen();
return f1 == f2;
}
/**
 * Direction values are compared with RSDirection.eq rather than equals or reference identity.
 */
private static boolean eqCharsDir(TokenTextPtr o1,TokenTextPtr o2) {
lorvotec.reportschema.document.RSDirection f1 = o1.getCharsDir();
lorvotec.reportschema.document.RSDirection f2 = o2.getCharsDir();
return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
}
/**
 * Produces output of the form {parPos=3, charStart=0, charEnd=5, isVar=false, parElemTextLen=5,
 * charsDir=...}.
 */
public String toString() {
StringBuffer out = new StringBuffer();
out.append("{");
out.append("parPos");
out.append("=");
out.append(getParPos());
out.append(", ");
out.append("charStart");
out.append("=");
out.append(getCharStart());
out.append(", ");
out.append("charEnd");
out.append("=");
out.append(getCharEnd());
out.append(", ");
out.append("isVar");
out.append("=");
out.append(getIsVar());
out.append(", ");
out.append("parElemTextLen");
out.append("=");
out.append(getParElemTextLen());
out.append(", ");
out.append("charsDir");
out.append("=");
out.append(getCharsDir());
out.append("}");
return out.toString();
}
/**
 * Each field is offset by its own constant and XORed into TYPE_HASH. A result of 0 is swapped for
 * TYPE_HASH so the hash == 0 test still means not yet computed.
 */
public int hashCode() {
if(hash == 0) {
int h = TYPE_HASH;
h ^= parPos + 1975059267;
h ^= charStart - 1979491492;
h ^= charEnd - 1664641451;
// true and false each contribute a different fixed constant, so flipping isVar alone changes the
// hash.
h ^= isVar ? -1604811187 : 1604811186;
h ^= parElemTextLen + 857139464;
// No null guard is needed here, because create and setCharsDir both reject a null charsDir.
h ^= charsDir.hashCode() - 62947136;
hash = h == 0 ? TYPE_HASH : h;
}
return hash;
}
/**
 * Lazy cache for hashCode; 0 means not yet computed.
 */
private int hash = 0;
private final int parPos;
private final int charStart;
private final int charEnd;
private final boolean isVar;
private final int parElemTextLen;
private final lorvotec.reportschema.document.RSDirection charsDir;
private static final int TYPE_HASH = 1620902504;
}
