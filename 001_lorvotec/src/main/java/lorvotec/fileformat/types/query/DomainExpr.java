/*
 * Holds an immutable tagged union for a query domain. An int variant from 0 to 3 picks which of
 * four payload types the non-null value holds, and each is/as pair tests that tag and casts the
 * value. Values come from the static create and mk factories, or from Constr, which a schema
 * reader drives by naming one variant, filling the returned child constructor, then calling done
 * and dispose. Equality, hashing, printing and the VariantTraverser all dispatch on the same tag.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.erschema.EntityRef;
import lorvotec.fileformat.types.erschema.FunctionRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// union DomainExpr
public class DomainExpr extends SchemaTraverser implements ImmObject {

    // static fields
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "DomainExpr";

    // generated - lazy hashcode
	private static final int TYPE_HASH = 749133049;
	/**
	 * Cached hash; 0 means not yet computed, so hashCode fills it on first use.
	 */
	private int hash = 0;
	
    // fields
    private final int variant;
    private final Object value;

    // CREATORS
	private DomainExpr(int variant, Object value) {
		// Every factory passes through here, so no variant ever holds null and the as getters can
		// cast without a null test.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	// variant creators / nicer(?) versions for Java users
	public static DomainExpr createLink(LinkExpr value) { return new DomainExpr(0, value); }
	public static DomainExpr createAll(EntityRef value) { return new DomainExpr(1, value); }
	public static DomainExpr createWhere(WhereDomain value) { return new DomainExpr(2, value); }
	public static DomainExpr createUserFunct(UserFunct value) { return new DomainExpr(3, value); }
	/**
	 * The mk helpers build the payload through its own create method first, then wrap it in the
	 * matching variant.
	 */
	public static DomainExpr mkLink(EnvRef envRef, LinkPath linkPath) { return createLink(LinkExpr.create(envRef, linkPath)); }
	public static DomainExpr mkWhere(EntityRef entity, ValueExpr condition) { return createWhere(WhereDomain.create(entity, condition)); }
	public static DomainExpr mkUserFunct(FunctionRef name, ValueExprs args) { return createUserFunct(UserFunct.create(name, args)); }

	// GETTERS
public boolean isLink() { return variant == 0; }
public LinkExpr asLink() {
			// Fails through SchemaException when the tag differs, before the cast is reached.
			SchemaException.ensure(isLink());
			return (LinkExpr)value;
}
public boolean isAll() { return variant == 1; }
public EntityRef asAll() {
			SchemaException.ensure(isAll());
			return (EntityRef)value;
}
public boolean isWhere() { return variant == 2; }
public WhereDomain asWhere() {
			SchemaException.ensure(isWhere());
			return (WhereDomain)value;
}
public boolean isUserFunct() { return variant == 3; }
public UserFunct asUserFunct() {
			SchemaException.ensure(isUserFunct());
			return (UserFunct)value;
}
public void match() {

// Only checks that the tag is one of the four known variants; any other tag raises Err.errM with
// this value.
if (isLink() || isAll() || isWhere() || isUserFunct()) { /**/ }
else { throw ocean.common.Err.errM(this); }

}
public void matchUnpack() {

		// Like match, but also runs the matching getter and discards its result.
		if (isLink()) { asLink(); }
		else if (isAll()) { asAll(); }
		else if (isWhere()) { asWhere(); }
		else if (isUserFunct()) { asUserFunct(); }
		else { throw ocean.common.Err.errM(this); }

}

	// toString
    public String toString() {
// Prints the variant name around the payload's own text, for example link(<LinkExpr text>).
if (isLink()) { return new StringBuffer().append("link(").append(this.asLink()).append(")").toString(); }
if (isAll()) { return new StringBuffer().append("all(").append(this.asAll()).append(")").toString(); }
if (isWhere()) { return new StringBuffer().append("where(").append(this.asWhere()).append(")").toString(); }
if (isUserFunct()) { return new StringBuffer().append("userFunct(").append(this.asUserFunct()).append(")").toString(); }
throw SchemaException.err();
    }
  
	// equals & hashCode
	public boolean eq(DomainExpr obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Tags are compared first, so payloads of different variants are never compared; same-tag
		// payloads compare with their equals.
		return
			variant == obj.variant &&
			(value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}

	@Override
	public boolean equals(Object obj) {
		return
			obj instanceof DomainExpr &&
			eq((DomainExpr) obj);
	}

	@Override
	public int hashCode() {
			// generated - lazy hashcode
			if (hash == 0) {
				// Seeds the hash from the tag: variant 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523,
				// 2 gives 1447, 3 gives 1373. The payload hash is then XORed in.
				int h = variant * (variant - 79) + 1601;

				if (value != null)
					h = h ^ value.hashCode();
				else
					// 'null' don't have hashCode
					h = h ^ TYPE_HASH;
				
				// A computed 0 would look like an unset cache and be recomputed on every call, so
				// TYPE_HASH takes its place.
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
// Each payload is itself a SchemaTraverser, so it is returned as is for the traversal to descend
// into.
if (isLink()) { return asLink(); }
if (isAll()) { return asAll(); }
if (isWhere()) { return asWhere(); }
if (isUserFunct()) { return asUserFunct(); }
throw SchemaException.err();
}

@Override
public String getVariantName() {
// These names must match the strings typedVariantConstr accepts, so traversal output can be read
// back.
if (isLink()) { return "link"; }
if (isAll()) { return "all"; }
if (isWhere()) { return "where"; }
if (isUserFunct()) { return "userFunct"; }
throw SchemaException.err();
}

	};}

	// CONSTRUCTOR
	public static final Constr constructor() {
		return new Constr();
	}

	/**
	 * Builds one DomainExpr in order: asUntyped, then one typedVariantConstr call, then filling
	 * the child constructor, then done, then dispose.
	 */
	public static class Constr {

// constructors for fields

private LinkExpr.Constr linkConstr = null;
private EntityRef.Constr allConstr = null;
private WhereDomain.Constr whereConstr = null;
private UserFunct.Constr userFunctConstr = null;

// state
private int chosen = -1;
/**
 * Stays null until done succeeds.
 */
private DomainExpr resultOrNull = null;

private Constr() {
}

	public UntypedConstr asUntyped() {
		return new VariantConstr() {

@Override
public UntypedConstr typedVariantConstr(String variantName) {
// One variant per Constr: a second call fails this check. The child's untyped view is returned,
// and the caller fills it before done.
SchemaException.ensure(chosen == -1);
if (variantName.equals("link")) {
chosen = 0;
linkConstr = LinkExpr.constructor();
return linkConstr.asUntyped();
}
if (variantName.equals("all")) {
chosen = 1;
allConstr = EntityRef.constructor();
return allConstr.asUntyped();
}
if (variantName.equals("where")) {
chosen = 2;
whereConstr = WhereDomain.constructor();
return whereConstr.asUntyped();
}
if (variantName.equals("userFunct")) {
chosen = 3;
userFunctConstr = UserFunct.constructor();
return userFunctConstr.asUntyped();
}
throw SchemaException.err();
}

@Override
public void untypedVariantConstr(String field) {
SchemaException.ensure(chosen == -1);
// Always throws, either on the check above or right after it.
throw SchemaException.err();
}

@Override
public void done() {
// done runs at most once. It disposes only the chosen child; with no variant chosen (chosen is
// -1), the default case throws.
SchemaException.ensure(resultOrNull == null);
switch (chosen) {
case 0: { resultOrNull = DomainExpr.createLink(linkConstr.dispose()); break; }
case 1: { resultOrNull = DomainExpr.createAll(allConstr.dispose()); break; }
case 2: { resultOrNull = DomainExpr.createWhere(whereConstr.dispose()); break; }
case 3: { resultOrNull = DomainExpr.createUserFunct(userFunctConstr.dispose()); break; }
default: throw SchemaException.err();
}
}

		};
	}

	public DomainExpr dispose() {
		// Meant to be called only after done has built the result.
		SchemaException.errN(resultOrNull);
		return resultOrNull;
	}

	}

}
