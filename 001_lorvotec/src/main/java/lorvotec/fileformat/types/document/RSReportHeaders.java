/*
 * Holds immutable report header settings, with top and bottom spacing as Length and HeaderFooter
 * entries for the first, last and normal pages, and links them to the schema runtime. create and
 * the setters require topSpace, bottomSpace and normal to be non-null, while first and last may be
 * null. schemaStructTrav exposes the five fields by index 0–4 and reports spacing equal to the 1.5
 * cm constants as default. Constr rebuilds an instance from the same indices, filling in skipped
 * defaults and optional fields. Instances never change, so hashCode caches its result.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Document보고서헤더
 *
 *
 * @param topSpace 상단여백
 *
 * @param bottomSpace 하단여백
 *
 * @param first 첫페이지
 *
 * @param last 마지막페이지
 *
 * @param normal 일반페이지
 */
public class RSReportHeaders extends SchemaTraverser implements ImmObject {

public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

public static final String TYPE_NAME = "RSReportHeaders";

private static final int TYPE_HASH = 759613169;
/**
 * Cache for hashCode, where 0 means not computed yet.
 */
private int hash = 0;

private final Length topSpace;
private final Length bottomSpace;
private final HeaderFooter first;
private final HeaderFooter last;
private final HeaderFooter normal;


private RSReportHeaders(final Length topSpace, final Length bottomSpace, final HeaderFooter first, final HeaderFooter last, final HeaderFooter normal) {
this.topSpace = topSpace;
this.bottomSpace = bottomSpace;
this.first = first;
this.last = last;
this.normal = normal;
}



/**
 * Only the three required fields are checked; first and last are stored as given, null included.
 */
public static RSReportHeaders create(final Length topSpace, final Length bottomSpace, final HeaderFooter firstOrNull, final HeaderFooter lastOrNull, final HeaderFooter normal) {
SchemaException.ensure(topSpace != null);
SchemaException.ensure(bottomSpace != null);
SchemaException.ensure(normal != null);

return new RSReportHeaders(topSpace, bottomSpace, firstOrNull, lastOrNull, normal);
}


public Length getTopSpace() { return this.topSpace; }
public Length getBottomSpace() { return this.bottomSpace; }
public HeaderFooter tryGetFirst() { return this.first; }
public HeaderFooter tryGetLast() { return this.last; }
public HeaderFooter getNormal() { return this.normal; }


public RSReportHeaders setTopSpace(final Length topSpace) {
SchemaException.ensure(topSpace != null);

return new RSReportHeaders(topSpace, this.bottomSpace, this.first, this.last, this.normal);
}
public RSReportHeaders setBottomSpace(final Length bottomSpace) {
SchemaException.ensure(bottomSpace != null);

return new RSReportHeaders(this.topSpace, bottomSpace, this.first, this.last, this.normal);
}
/**
 * No null check here, since first and last are optional, unlike the required fields.
 */
public RSReportHeaders setFirst(final HeaderFooter firstOrNull) {
return new RSReportHeaders(this.topSpace, this.bottomSpace, firstOrNull, this.last, this.normal);
}
public RSReportHeaders setLast(final HeaderFooter lastOrNull) {
return new RSReportHeaders(this.topSpace, this.bottomSpace, this.first, lastOrNull, this.normal);
}
public RSReportHeaders setNormal(final HeaderFooter normal) {
SchemaException.ensure(normal != null);

return new RSReportHeaders(this.topSpace, this.bottomSpace, this.first, this.last, normal);
}


public boolean equals(Object obj) { 
return obj instanceof RSReportHeaders && RSReportHeaders.this.eq((RSReportHeaders) obj);
}

public boolean eq(RSReportHeaders obj) {
if (obj == null) {
return false;
}

if (this == obj) {
return true;
}

return true
&& RSReportHeaders.eqTopSpace(RSReportHeaders.this, obj)
&& RSReportHeaders.eqBottomSpace(RSReportHeaders.this, obj)
&& RSReportHeaders.eqFirst(RSReportHeaders.this, obj)
&& RSReportHeaders.eqLast(RSReportHeaders.this, obj)
&& RSReportHeaders.eqNormal(RSReportHeaders.this, obj)
;
}

private static boolean eqTopSpace(RSReportHeaders o1, RSReportHeaders o2) {
final Length f1 = o1.getTopSpace();
final Length f2 = o2.getTopSpace();

// Null-tolerant comparison used by all five field checks: two nulls are equal, a single null is
// unequal, and otherwise the field's own eq decides.
return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}
private static boolean eqBottomSpace(RSReportHeaders o1, RSReportHeaders o2) {
final Length f1 = o1.getBottomSpace();
final Length f2 = o2.getBottomSpace();

return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}
private static boolean eqFirst(RSReportHeaders o1, RSReportHeaders o2) {
final HeaderFooter f1 = o1.tryGetFirst();
final HeaderFooter f2 = o2.tryGetFirst();

return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}
private static boolean eqLast(RSReportHeaders o1, RSReportHeaders o2) {
final HeaderFooter f1 = o1.tryGetLast();
final HeaderFooter f2 = o2.tryGetLast();

return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}
private static boolean eqNormal(RSReportHeaders o1, RSReportHeaders o2) {
final HeaderFooter f1 = o1.getNormal();
final HeaderFooter f2 = o2.getNormal();

return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}



/**
 * A null first or last is printed as "null" by StringBuffer.append.
 */
public java.lang.String toString() {
final StringBuffer out = new StringBuffer();
out.append("{");
out.append("topSpace="); out.append(RSReportHeaders.this.getTopSpace()); out.append(", ");
out.append("bottomSpace="); out.append(RSReportHeaders.this.getBottomSpace()); out.append(", ");
out.append("first="); out.append(RSReportHeaders.this.tryGetFirst()); out.append(", ");
out.append("last="); out.append(RSReportHeaders.this.tryGetLast()); out.append(", ");
out.append("normal="); out.append(RSReportHeaders.this.getNormal());out.append("}");
return out.toString();
}


/**
 * A null optional field still contributes its offset alone, so leaving out first changes h.
 * Required fields are dereferenced directly because create rejects null for them. A final value of
 * 0 is replaced by TYPE_HASH so the zero-means-unset check keeps working.
 */
public int hashCode() {
if (this.hash == 0) {
int h = TYPE_HASH;

h ^= this.topSpace.hashCode() + 1818362369;
h ^= this.bottomSpace.hashCode() - 1123806645;
h ^= this.first == null ? -1607852192 : this.first.hashCode() - 1607852192;
h ^= this.last == null ? -605884442 : this.last.hashCode() - 605884442;
h ^= this.normal.hashCode() + 1930757687;


this.hash = h == 0 ? TYPE_HASH : h;
}

return this.hash;
}


/**
 * Shared by isDefault and skipNextDefField, so a skipped spacing field is rebuilt to exactly the
 * value that isDefault reports as default.
 */
private static final Length DEFAULT_TOPSPACE_VALUE = Length.create(1.5, "cm");

private static final Length DEFAULT_BOTTOMSPACE_VALUE = Length.create(1.5, "cm");

public boolean schemaIsStruct() {
return true;
}


public StructTraverser schemaStructTrav() {
return new StructTraverser() {
public SchemaTraverser tryGetField(int fieldIndex) {
switch (fieldIndex) {


// Returns the field objects themselves as traversers; indices 2 and 3 yield null when first or
// last is absent.
case 0: { return getTopSpace();
} case 1: { return getBottomSpace();
} case 2: { return tryGetFirst();
} case 3: { return tryGetLast();
} case 4: { return getNormal();
} default: throw SchemaException.err();
}
}


public boolean isDefault(int fieldIndex) {
switch (fieldIndex) {
// Compares by value with eq, so any separately created Length equal to the constant also counts as
// default.
case 0: { return DEFAULT_TOPSPACE_VALUE == null ? getTopSpace() == null : getTopSpace() != null && DEFAULT_TOPSPACE_VALUE.eq(getTopSpace());
} case 1: { return DEFAULT_BOTTOMSPACE_VALUE == null ? getBottomSpace() == null : getBottomSpace() != null && DEFAULT_BOTTOMSPACE_VALUE.eq(getBottomSpace());
} default: return false;
}
}
};
}



/**
 * Fed field by field in index order 0–4. Each nextFieldConstr, skip call or done first stores the
 * result of any nested builder the previous field opened, then advances next. Example: two
 * skipNextDefField calls, two skipNextOptField calls, then nextFieldConstr for normal leave next
 * at 5. done then disposes the normal builder, and dispose yields 1.5 cm spacing with first and
 * last null.
 */
public static class Constr {
private Constr() {}

private int next = 0;
private boolean isDone = false;

private Length.Constr topSpaceConstrOrNull = null;
private Length.Constr bottomSpaceConstrOrNull = null;
private HeaderFooter.Constr firstConstrOrNull = null;
private HeaderFooter.Constr lastConstrOrNull = null;
private HeaderFooter.Constr normalConstrOrNull = null;

private Length topSpaceVal;
private Length bottomSpaceVal;
private HeaderFooter firstVal;
private HeaderFooter lastVal;
private HeaderFooter normalVal;

public UntypedConstr asUntyped() {
return new StructConstr() {

private void disposePrevious() {
switch (Constr.this.next-1) {
case -1: { break; }
case 0: {
// The builder is null when skipNextDefField filled this field by setting topSpaceVal directly, so
// only an opened builder is disposed.
if (topSpaceConstrOrNull != null) {

topSpaceVal = Constr.this.topSpaceConstrOrNull.dispose();

Constr.this.topSpaceConstrOrNull = null;
}
break;
} case 1: {
if (bottomSpaceConstrOrNull != null) {

bottomSpaceVal = Constr.this.bottomSpaceConstrOrNull.dispose();

Constr.this.bottomSpaceConstrOrNull = null;
}
break;
} case 2: {
// For the optional fields, a null builder means skipNextOptField has already set the value to
// null.
if (firstConstrOrNull != null) {

firstVal = Constr.this.firstConstrOrNull.dispose();

Constr.this.firstConstrOrNull = null;
}
break;
} case 3: {
if (lastConstrOrNull != null) {

lastVal = Constr.this.lastConstrOrNull.dispose();

Constr.this.lastConstrOrNull = null;
}
break;
} case 4: {
// normal has no skip path, so its builder is checked with errN before dispose instead of being
// tested with if.
SchemaException.errN(normalConstrOrNull);

normalVal = Constr.this.normalConstrOrNull.dispose();

Constr.this.normalConstrOrNull = null;

break;
} default: throw SchemaException.err();
}
}


public UntypedConstr nextFieldConstr() {
disposePrevious();

switch (Constr.this.next++) {
case 0: {
Constr.this.topSpaceConstrOrNull = Length.constructor();
return topSpaceConstrOrNull.asUntyped();
}case 1: {
Constr.this.bottomSpaceConstrOrNull = Length.constructor();
return bottomSpaceConstrOrNull.asUntyped();
}case 2: {
Constr.this.firstConstrOrNull = HeaderFooter.constructor();
return firstConstrOrNull.asUntyped();
}case 3: {
Constr.this.lastConstrOrNull = HeaderFooter.constructor();
return lastConstrOrNull.asUntyped();
}case 4: {
Constr.this.normalConstrOrNull = HeaderFooter.constructor();
return normalConstrOrNull.asUntyped();
}default: throw SchemaException.err();
}
}


public void skipNextOptField() {
disposePrevious();

// Only first (2) and last (3) may be skipped, and both become null.
switch (Constr.this.next++) {
case 2: { firstVal = null; break; }
case 3: { lastVal = null; break; }
default: throw SchemaException.err();
}
}


public void skipNextDefField() {
disposePrevious();

switch (Constr.this.next++) {
// Only the spacing fields (0 and 1) have defaults; skipping them fills in the shared 1.5 cm
// constants.
case 0: { topSpaceVal = DEFAULT_TOPSPACE_VALUE; break; }
case 1: { bottomSpaceVal = DEFAULT_BOTTOMSPACE_VALUE; break; }
default: throw SchemaException.err();
}
}


public void done() {
SchemaException.ensure(!isDone);
// All five positions must have been passed, whether opened or skipped.
SchemaException.ensure(Constr.this.next == 5);

disposePrevious();

isDone = true;
}
};
}



/**
 * Built through create, so the non-null checks on topSpace, bottomSpace and normal also apply to
 * the assembled values.
 */
public RSReportHeaders dispose() {
SchemaException.ensure(this.isDone);

return RSReportHeaders.create(topSpaceVal, bottomSpaceVal, firstVal, lastVal, normalVal);
}
}

public static final Constr constructor() {
return new Constr();
}
}
