/*
 * Holds an immutable pair of double bounds and connects it to the schema runtime both ways:
 * schemaStructTrav reads it out as a two-field struct, and Constr builds one field by field. Both
 * sides use the same field order, with index 0 for min and index 1 for max. Setters return a new
 * RSRange instead of changing this one, so hashCode can cache its result.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Document 범위
 *
 *
 * @param min 최소값
 *
 * @param max 최대값
 */
public class RSRange extends SchemaTraverser implements ImmObject {

public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

public static final String TYPE_NAME = "RSRange";

private static final int TYPE_HASH = -2079162500;
/**
 * Cache for hashCode, where 0 means not yet computed; the computed value is never stored as 0.
 */
private int hash = 0;

private final double min;
private final double max;


private RSRange(final double min, final double max) {
this.min = min;
this.max = max;
}



public static RSRange create(final double min, final double max) {
SchemaException.ensure(true);
SchemaException.ensure(true);

return new RSRange(min, max);
}


public double getMin() { return this.min; }
public double getMax() { return this.max; }


public RSRange setMin(final double min) {
SchemaException.ensure(true);

return new RSRange(min, this.max);
}
public RSRange setMax(final double max) {
SchemaException.ensure(true);

return new RSRange(this.min, max);
}


public boolean equals(Object obj) { 
return obj instanceof RSRange && RSRange.this.eq((RSRange) obj);
}

/**
 * Bounds are compared with ==, so 0.0 and -0.0 count as equal and a NaN bound never matches, even
 * itself.
 */
public boolean eq(RSRange obj) {
if (obj == null) {
return false;
}

if (this == obj) {
return true;
}

return true
&& RSRange.eqMin(RSRange.this, obj)
&& RSRange.eqMax(RSRange.this, obj)
;
}

private static boolean eqMin(RSRange o1, RSRange o2) {
final double f1 = o1.getMin();
final double f2 = o2.getMin();

return f1 == f2;
}
private static boolean eqMax(RSRange o1, RSRange o2) {
final double f1 = o1.getMax();
final double f2 = o2.getMax();

return f1 == f2;
}



public java.lang.String toString() {
final StringBuffer out = new StringBuffer();
out.append("{");
out.append("min="); out.append(RSRange.this.getMin()); out.append(", ");
out.append("max="); out.append(RSRange.this.getMax());out.append("}");
return out.toString();
}


/**
 * Computed once and kept, which holds because min and max are final. If the mixed value comes out
 * as 0, TYPE_HASH is stored instead, so the zero check does not recompute on every call.
 */
public int hashCode() {
if (this.hash == 0) {
int h = TYPE_HASH;

h ^= ((int)this.min ^ (int)(this.min * -2147483648.0)) + 1227382530;
h ^= ((int)this.max ^ (int)(this.max * -2147483648.0)) + 1227382292;


this.hash = h == 0 ? TYPE_HASH : h;
}

return this.hash;
}


public boolean schemaIsStruct() {
return true;
}


public StructTraverser schemaStructTrav() {
return new StructTraverser() {
public SchemaTraverser tryGetField(int fieldIndex) {
// Index 0 yields min and 1 yields max, the same order Constr expects; any other index throws.
switch (fieldIndex) {


case 0: { return new SchemaTraverser() {
public SimpleVal schemaSimpleTrav() { return SimpleVal.createDouble(min);}
public boolean schemaIsSimple() { return true; }
};
} case 1: { return new SchemaTraverser() {
public SimpleVal schemaSimpleTrav() { return SimpleVal.createDouble(max);}
public boolean schemaIsSimple() { return true; }
};
} default: throw SchemaException.err();
}
}


// No RSRange field has a default, so every index reports false.
public boolean isDefault(int fieldIndex) {
switch (fieldIndex) {


default: return false;
}
}
};
}



/**
 * Builder driven by the runtime. Each nextFieldConstr first finishes the SimpleConstr opened for
 * the previous field and then opens the next one. done finishes the last field, and dispose builds
 * the RSRange only after that.
 */
public static class Constr {
private Constr() {}

private int next = 0;
private boolean isDone = false;

private SimpleConstr minConstrOrNull = null;
private SimpleConstr maxConstrOrNull = null;

private double minVal;
private double maxVal;

public UntypedConstr asUntyped() {
return new StructConstr() {

// Uses next-1 because next has already moved past the field being finished. Example: after two
// nextFieldConstr calls next is 2, so done reaches case 1 and stores maxVal; before the first call
// next is 0 and case -1 does nothing.
private void disposePrevious() {
switch (Constr.this.next-1) {
case -1: { break; }
case 0: {
SchemaException.errN(minConstrOrNull);

minVal = Constr.this.minConstrOrNull.dispose().asDouble();

Constr.this.minConstrOrNull = null;

break;
} case 1: {
SchemaException.errN(maxConstrOrNull);

maxVal = Constr.this.maxConstrOrNull.dispose().asDouble();

Constr.this.maxConstrOrNull = null;

break;
} default: throw SchemaException.err();
}
}


public UntypedConstr nextFieldConstr() {
disposePrevious();

switch (Constr.this.next++) {
case 0: {
Constr.this.minConstrOrNull = SimpleConstr.create();
return minConstrOrNull;
}case 1: {
Constr.this.maxConstrOrNull = SimpleConstr.create();
return maxConstrOrNull;
}default: throw SchemaException.err();
}
}


// Every index throws, since neither bound is optional.
public void skipNextOptField() {
disposePrevious();

switch (Constr.this.next++) {
default: throw SchemaException.err();
}
}


public void skipNextDefField() {
throw SchemaException.err();
}


public void done() {
SchemaException.ensure(!isDone);
// Both fields must have been opened before the struct can be completed.
SchemaException.ensure(Constr.this.next == 2);

disposePrevious();

isDone = true;
}
};
}



public RSRange dispose() {
SchemaException.ensure(this.isDone);

return RSRange.create(minVal, maxVal);
}
}

public static final Constr constructor() {
return new Constr();
}
}
