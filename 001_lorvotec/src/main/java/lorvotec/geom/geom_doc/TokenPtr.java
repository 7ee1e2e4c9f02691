/*
 * Represents a token as a tagged union of nine variants, numbered 0 to 8 in the int variant field.
 * Variants 0, 1 and 8 carry no payload and are served as shared constants. Variants 2 to 7 each
 * wrap one non-null pointer object, built either by the create* factories or by the mk* helpers
 * that first build the payload. Callers test the variant with an is* predicate and then read the
 * payload with the matching as* accessor. Equality compares the tag and the payload, and the hash
 * is computed once and then cached.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.err.SchemaException;

public class TokenPtr implements schema.runtime.datatypes.ImmObject {
/**
 * Used only for the payload-less variants; value stays null, which eq and hashCode rely on to tell
 * these variants apart from payload ones.
 */
private TokenPtr(int variant) {
this.variant = variant;
this.value = null;
}
/**
 * Every payload variant goes through here, so for variants 2 to 7 value is never null.
 */
private TokenPtr(int variant,Object value) {
SchemaException.ensure(value != null);
this.variant = variant; this.value = value;
}
/**
 * Returns the same shared instance on each call, so two parEnd tokens are also identical by
 * reference.
 */
public static TokenPtr createParEnd() {
return CONST_PAREND;
}
public static TokenPtr createParBrSym() {
return CONST_PARBRSYM;
}
public static TokenPtr createBr(TokenBrPtr value) {
return new TokenPtr(2, value);
}
public static TokenPtr createAnchor(TokenAnchorPtr value) {
return new TokenPtr(3, value);
}
public static TokenPtr createHTab(TokenHTabPtr value) {
return new TokenPtr(4, value);
}
public static TokenPtr createPagebr(TokenPageBrPtr value) {
return new TokenPtr(5, value);
}
public static TokenPtr createText(TokenTextPtr value) {
return new TokenPtr(6, value);
}
public static TokenPtr createImage(TokenImagePtr value) {
return new TokenPtr(7, value);
}
public static TokenPtr createEmptyContent() {
return CONST_EMPTYCONTENT;
}
/**
 * Each mk* helper builds the payload with that payload type's create and wraps it with the
 * matching create* factory.
 */
public static TokenPtr mkBr(int parPos) {
return createBr(TokenBrPtr.create(parPos));
}
public static TokenPtr mkAnchor(int parPos) {
return createAnchor(TokenAnchorPtr.create(parPos));
}
public static TokenPtr mkHTab(int parPos,long signWidth,lorvotec.reportschema.document.RSFont signFont) {
return createHTab(TokenHTabPtr.create(parPos, signWidth, signFont));
}
public static TokenPtr mkPagebr(int parPos) {
return createPagebr(TokenPageBrPtr.create(parPos));
}
public static TokenPtr mkText(int parPos,int charStart,int charEnd,boolean isVar,int parElemTextLen,lorvotec.reportschema.document.RSDirection charsDir) {
return createText(TokenTextPtr.create(parPos, charStart, charEnd, isVar, parElemTextLen, charsDir));
}
public static TokenPtr mkImage(int parPos,int height,int width,schema.runtime.datatypes.SchemaBinary data) {
return createImage(TokenImagePtr.create(parPos, height, width, data));
}
public boolean isParEnd() {
return variant == 0;
}
public boolean isParBrSym() {
return variant == 1;
}
public boolean isBr() {
return variant == 2;
}
/**
 * Each as* accessor fails through ensure when the variant differs, so callers must check the
 * matching is* first.
 */
public TokenBrPtr asBr() {
SchemaException.ensure(isBr());
return (TokenBrPtr)value;
}
public boolean isAnchor() {
return variant == 3;
}
public TokenAnchorPtr asAnchor() {
SchemaException.ensure(isAnchor());
return (TokenAnchorPtr)value;
}
public boolean isHTab() {
return variant == 4;
}
public TokenHTabPtr asHTab() {
SchemaException.ensure(isHTab());
return (TokenHTabPtr)value;
}
public boolean isPagebr() {
return variant == 5;
}
public TokenPageBrPtr asPagebr() {
SchemaException.ensure(isPagebr());
return (TokenPageBrPtr)value;
}
public boolean isText() {
return variant == 6;
}
public TokenTextPtr asText() {
SchemaException.ensure(isText());
return (TokenTextPtr)value;
}
public boolean isImage() {
return variant == 7;
}
public TokenImagePtr asImage() {
SchemaException.ensure(isImage());
return (TokenImagePtr)value;
}
public boolean isEmptyContent() {
return variant == 8;
}
/**
 * Returns for any of the nine tags and throws otherwise; the shown constructors only ever receive
 * 0 to 8.
 */
public void match() {
if((isParEnd()) || (isParBrSym()) || (isBr()) || (isAnchor()) || (isHTab()) || (isPagebr()) || (isText()) || (isImage()) || (isEmptyContent()))
return;
throw ocean.common.Err.errM(this);
}
/**
 * Follows the same nine-way dispatch as match, but also runs the checked as* cast for each payload
 * variant.
 */
public void matchUnpack() {
if((isParEnd()) || (isParBrSym()));
else if(isBr()) {
final TokenBrPtr brPtr = asBr();
}
else if(isAnchor()) {
final TokenAnchorPtr anchorPtr = asAnchor();
}
else if(isHTab()) {
final TokenHTabPtr hTabPtr = asHTab();
}
else if(isPagebr()) {
final TokenPageBrPtr pageBrPtr = asPagebr();
}
else if(isText()) {
final TokenTextPtr textPtr = asText();
}
else if(isImage()) {
final TokenImagePtr imagePtr = asImage();
}
else if(isEmptyContent());
else throw ocean.common.Err.errM(this);
}
/**
 * Payload variants print as name(payload), for example br(...) with the payload's own toString
 * inside; payload-less variants print only their name.
 */
public String toString() {
if(isParEnd())
return "parEnd";
if(isParBrSym())
return "parBrSym";
if(isBr())
return "br" + "(" + asBr() + ")";
if(isAnchor())
return "anchor" + "(" + asAnchor() + ")";
if(isHTab())
return "hTab" + "(" + asHTab() + ")";
if(isPagebr())
return "pagebr" + "(" + asPagebr() + ")";
if(isText())
return "text" + "(" + asText() + ")";
if(isImage())
return "image" + "(" + asImage() + ")";
if(isEmptyContent())
return "emptyContent";
throw SchemaException.err();
}
/**
 * For payload-less variants both values are null, so the tags alone decide; for payload variants
 * the payloads are compared with equals.
 */
public boolean eq(TokenPtr obj) {
if(obj == null) {
return false;
}
if(this == obj) {
return true;
}
return (variant == obj.variant) && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
}
public boolean equals(Object obj) {
return (obj instanceof TokenPtr) && eq((TokenPtr)obj);
}
/**
 * Computed lazily, with 0 meaning not yet computed. Worked example for variant 2: h =
 * 2*(2-79)+1601 = 1447, which is then XORed with the payload's hash; a null payload XORs TYPE_HASH
 * instead.
 */
public int hashCode() {
if(hash == 0) {
      final int TYPE_HASH = -1039174059;
int h = variant *(variant - 79) + 1601;
if(value != null) {
h ^= value.hashCode();
} else {
h ^= TYPE_HASH;
}
// A result of 0 is replaced by TYPE_HASH so that the cache never looks empty and the hash is not
// recomputed on every call.
hash = h == 0 ? TYPE_HASH : h;
}
return hash;
}
private final int variant;
private int hash = 0;
private final Object value;
private static final int TYPE_HASH = -1039174059;
private static final TokenPtr CONST_PAREND = new TokenPtr(0);

private static final TokenPtr CONST_PARBRSYM = new TokenPtr(1);

private static final TokenPtr CONST_EMPTYCONTENT = new TokenPtr(8);

}
