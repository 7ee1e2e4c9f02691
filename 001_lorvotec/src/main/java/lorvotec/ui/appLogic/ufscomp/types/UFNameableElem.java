/*
 * Wraps one of four kinds of nameable element as an immutable tagged value: a selected entity, an
 * extended entity attribute, a link, or a function node. The variant number 0 to 3 picks the kind,
 * and value holds the payload, which the constructor requires to be non-null. The create methods
 * wrap a payload that is already built, while the mk methods first build the payload from its
 * parts and then wrap it. Callers test with an is method before calling the matching as method,
 * which checks the kind first.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFNameableElem implements ImmObject {
	
	/**
	 * Private, so the only variants that exist are the four numbers passed by the create methods.
	 */
	private UFNameableElem(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	private final int variant;
	private final Object value;
	
	public static UFNameableElem createEntity(SelEntity value) {
		return new UFNameableElem(0, value);
	}
	
	public static UFNameableElem createAttr(ExtEntityAttrRef value) {
		return new UFNameableElem(1, value);
	}

	public static UFNameableElem createLink(UFLinkData value) {
		return new UFNameableElem(2, value);
	}
	
	public static UFNameableElem createFun(UFTFunNd value) {
		return new UFNameableElem(3, value);
	}

	/**
	 * Each mk method passes its arguments straight to the payload type's create factory and wraps
	 * the result, adding no checks of its own.
	 */
	public static UFNameableElem mkEntity(EntityRef entity, LinkPath rootPath, String ufnNameOrNull, SelEntityKind kind, boolean isUserDefTable, boolean isValid) {
		return UFNameableElem.createEntity(SelEntity.create(entity, rootPath, ufnNameOrNull, kind, isUserDefTable, isValid));
	}
	
	public static UFNameableElem mkAttr(SelEntity entity, AttrRef attr, String ufnNameOrNull, boolean isValid) {
		return UFNameableElem.createAttr(ExtEntityAttrRef.create(entity, attr, ufnNameOrNull, isValid));
	}
	
	public static UFNameableElem mkLink(SelEntity toEnt, EntityRef fromEnt, RelLink relLink, String ufNameOrNull) {
		return UFNameableElem.createLink(UFLinkData.create(toEnt, fromEnt, relLink, ufNameOrNull));
	}
	
	public static UFNameableElem mkFun(FunctionRef name, Function function, String ufnNameOrNull) {
		return UFNameableElem.createFun(UFTFunNd.create(name, function, ufnNameOrNull));
	}
	
	public boolean isEntity() {
		return variant == 0;
	}
	
	/**
	 * The variant is checked before the cast, so a call for the wrong kind is caught by the check
	 * and never reaches the cast.
	 */
	public SelEntity asEntity() {
		SchemaException.ensure(isEntity());
		return (SelEntity) value;
	}
	
	public boolean isAttr() {
		return variant == 1;
	}
	
	public ExtEntityAttrRef asAttr() {
		SchemaException.ensure(isAttr());
		return (ExtEntityAttrRef) value;
	}

	public boolean isLink() {
		return variant == 2;
	}
	
	public UFLinkData asLink() {
		SchemaException.ensure(isLink());
		return (UFLinkData) value;
	}

	public boolean isFun() {
		return variant == 3;
	}
	
	public UFTFunNd asFun() {
		SchemaException.ensure(isFun());
		return (UFTFunNd) value;
	}
	
	public void match() {
		if (isEntity() || isAttr() || isLink() || isFun())
			return;
		throw Err.errM(this);
	}
	
	/**
	 * Unpacks the payload for whichever kind is set and discards it. Only an unknown variant
	 * reaches the throw.
	 */
	public void matchUnpack() {
		if (isEntity()) {
			asEntity();
		} else if (isAttr()) {
			asAttr();
		} else if (isLink()) {
			asLink();
		} else if (isFun()) {
			asFun();
		} else {
			throw Err.errM(this);
		}
	}
	
	@Override
	public String toString() {
		if (isEntity()) {
			return new StringBuffer().append("entity").append("(").append(asEntity()).append(")").toString(); 
		} else if (isAttr()) {
			return new StringBuffer().append("attr").append("(").append(asAttr()).append(")").toString();
		} else if (isLink()) {
			return new StringBuffer().append("link").append("(").append(asLink()).append(")").toString();
		} else if (isFun()) {
			return new StringBuffer().append("fun").append("(").append(asFun()).append(")").toString();
		} else {
			throw SchemaException.err();
		}
	}

	public boolean eq(UFNameableElem obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// The kinds must match first. The payloads then compare with equals, so equality follows
		// the payload type's own equals.
		return (this.variant == obj.variant) &&
			   (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof UFNameableElem) && eq((UFNameableElem) obj);
	}
	
	private int hash = 0;
	private static final int TYPE_HASH = -705354555;
	
	@Override
	public int hashCode() {
		if (hash == 0) {
			// The seed for each kind is 1601 for 0, 1523 for 1, 1447 for 2 and 3*(-76)+1601 = 1373
			// for 3. XORing in the payload's hash therefore usually separates equal payloads that
			// are stored under different kinds.
			int h = variant * (variant - 79) + 1601;
			if (value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			hash = (h == 0) ? TYPE_HASH : h;
		}
		
		return hash;
	}
}
