/*
 * Holds an immutable tagged union that names where an environment reference points. Variant 0
 * carries a String param, 1 carries an int local boxed as an Integer, and 2 carries a LocalEnvRef
 * built from a stack index and an item index. Tag checks, casts, printing, equality and hashing
 * all dispatch on the int variant. For schema traversal the two simple variants are wrapped in
 * one-off traversers that expose a SimpleVal, while a LocalEnvRef payload is returned directly.
 * Constr lets a reader pick one variant by name, fill its child constructor and then build the
 * value.
 */
package lorvotec.fileformat.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// union EnvRefKind
public class EnvRefKind extends SchemaTraverser implements ImmObject {

    // static fields
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "EnvRefKind";

    // generated - lazy hashcode
	private static final int TYPE_HASH = 316103994;
	/**
	 * Cached hash, where 0 means not yet computed.
	 */
	private int hash = 0;
	
    // fields
    private final int variant;
    private final Object value;

    // CREATORS
	private EnvRefKind(int variant, Object value) {
		// All three creators pass through here, so a param string may not be null. A boxed int is
		// never null.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	// variant creators / nicer(?) versions for Java users
	public static EnvRefKind createParam(String value) { return new EnvRefKind(0, value); }
	/**
	 * The int is boxed, so eq later compares Integer values: local(3) equals any other local(3).
	 */
	public static EnvRefKind createLocal(int value) { return new EnvRefKind(1, new Integer(value)); }
	public static EnvRefKind createLocalExt(LocalEnvRef value) { return new EnvRefKind(2, value); }
	/**
	 * Builds the LocalEnvRef through its create method, then wraps it as variant 2.
	 */
	public static EnvRefKind mkLocalExt(int stackIx, int itemIx) { return createLocalExt(LocalEnvRef.create(stackIx, itemIx)); }

	// GETTERS
public boolean isParam() { return variant == 0; }
public String asParam() {
			SchemaException.ensure(isParam());
			return (String)value;
}
public boolean isLocal() { return variant == 1; }
public int asLocal() {
			SchemaException.ensure(isLocal());
			// Unboxes the stored Integer back to int after the tag check.
			return (Integer)value;
}
public boolean isLocalExt() { return variant == 2; }
public LocalEnvRef asLocalExt() {
			SchemaException.ensure(isLocalExt());
			return (LocalEnvRef)value;
}
public void match() {

if (isParam() || isLocal() || isLocalExt()) { /**/ }
else { throw ocean.common.Err.errM(this); }

}
public void matchUnpack() {

		if (isParam()) { asParam(); }
		else if (isLocal()) { asLocal(); }
		else if (isLocalExt()) { asLocalExt(); }
		else { throw ocean.common.Err.errM(this); }

}

	// toString
    public String toString() {
if (isParam()) { return new StringBuffer().append("param(").append(this.asParam()).append(")").toString(); }
if (isLocal()) { return new StringBuffer().append("local(").append(this.asLocal()).append(")").toString(); }
if (isLocalExt()) { return new StringBuffer().append("localExt(").append(this.asLocalExt()).append(")").toString(); }
throw SchemaException.err();
    }
  
	// equals & hashCode
	public boolean eq(EnvRefKind obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Equal only when the tags match and the payloads are equal, so param and local never
		// equal each other even with matching text.
		return
			variant == obj.variant &&
			(value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}

	@Override
	public boolean equals(Object obj) {
		return
			obj instanceof EnvRefKind &&
			eq((EnvRefKind) obj);
	}

	@Override
	public int hashCode() {
			// generated - lazy hashcode
			if (hash == 0) {
				// Seeds the hash from the tag, then XORs in the payload hash. For local(5):
				// 1*(1-79)+1601 = 1523, and 1523 ^ 5 = 1526, since an Integer hashes to its own
				// value.
				int h = variant * (variant - 79) + 1601;

				if (value != null)
					h = h ^ value.hashCode();
				else
					// 'null' don't have hashCode
					h = h ^ TYPE_HASH;
				
				// A computed 0 is swapped for TYPE_HASH so the cache check does not mistake it for
				// unset.
				if (h == 0)
					// 0 = no hash, too
					h = TYPE_HASH;
				hash = h;
			}
			return hash;
		}

	// schema
	@Override
	public boolean schemaIsVariant() { return true; }
	
	@Override
	public VariantTraverser schemaVariantTrav() { return new VariantTraverser() {
@Override
public SchemaTraverser tryGetValue() {
// String and int payloads are not traversers themselves, so each is wrapped in an anonymous
// traverser that reports itself as simple and returns a SimpleVal.
if (isParam()) { return new SchemaTraverser() { public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(asParam()); } public boolean schemaIsSimple() { return true; } }; }
if (isLocal()) { return new SchemaTraverser() { public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(asLocal()); } public boolean schemaIsSimple() { return true; } }; }
if (isLocalExt()) { return asLocalExt(); }
throw SchemaException.err();
}

@Override
public String getVariantName() {
// These names must match those typedVariantConstr accepts, so written values can be read back.
if (isParam()) { return "param"; }
if (isLocal()) { return "local"; }
if (isLocalExt()) { return "localExt"; }
throw SchemaException.err();
}
};}

	// CONSTRUCTOR
	public static final Constr constructor() {
		return new Constr();
	}

	public static class Constr {

// constructors for fields

private SimpleConstr paramConstr = null;
private SimpleConstr localConstr = null;
private LocalEnvRef.Constr localExtConstr = null;

// state
private int chosen = -1;
private EnvRefKind resultOrNull = null;

private Constr() {
}

	public UntypedConstr asUntyped() {
		return new VariantConstr() {

@Override
public UntypedConstr typedVariantConstr(String variantName) {
SchemaException.ensure(chosen == -1);
if (variantName.equals("param")) {
chosen = 0;
// Simple variants use a SimpleConstr, which is returned directly rather than through asUntyped.
paramConstr = SimpleConstr.create();
return paramConstr;
}
if (variantName.equals("local")) {
chosen = 1;
localConstr = SimpleConstr.create();
return localConstr;
}
if (variantName.equals("localExt")) {
chosen = 2;
localExtConstr = LocalEnvRef.constructor();
return localExtConstr.asUntyped();
}
throw SchemaException.err();
}

@Override
public void untypedVariantConstr(String field) {
SchemaException.ensure(chosen == -1);
throw SchemaException.err();
}

@Override
public void done() {
SchemaException.ensure(resultOrNull == null);
switch (chosen) {
// Reads the filled SimpleConstr value as a String for param and as an int for local, then wraps it
// through the usual creator.
case 0: { resultOrNull = EnvRefKind.createParam(paramConstr.dispose().asString()); break; }
case 1: { resultOrNull = EnvRefKind.createLocal(localConstr.dispose().asInt()); break; }
case 2: { resultOrNull = EnvRefKind.createLocalExt(localExtConstr.dispose()); break; }
default: throw SchemaException.err();
}
}

		};
	}

	/**
	 * Meant to be called only after done has built the result.
	 */
	public EnvRefKind dispose() {
		SchemaException.errN(resultOrNull);
		return resultOrNull;
	}

	}

}
