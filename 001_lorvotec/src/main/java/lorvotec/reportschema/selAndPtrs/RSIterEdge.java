/*
 * Represents one edge of an iteration as a tagged value: a variant code from 0 to 4 and a boxed
 * int payload. Each factory sets one variant, the is methods test the code, and the as methods
 * check the code through SchemaException.ensure before unboxing the payload. match and matchUnpack
 * walk the variants in the same order as toString, and eq and hashCode take both the variant and
 * the payload into account.
 */
package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSIterEdge implements ImmObject {


	
	private static final int TYPE_HASH = -1677742506;

	private int hash=0;

	/**
	 * Code 0 is detail, 1 header, 2 footer, 3 pageHeader and 4 pageFooter; only the factories
	 * below set it.
	 */
	private final int variant;

	/**
	 * Always an Integer boxed by a factory, which is what lets the as accessors cast it back.
	 */
	private final Object value;

	

	private RSIterEdge (int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static RSIterEdge createDetail (int value) {
		return new RSIterEdge(0, new Integer(value));
	}
	public static RSIterEdge createHeader (int value) {
		return new RSIterEdge(1, new Integer(value));
	}
	public static RSIterEdge createFooter (int value) {
		return new RSIterEdge(2, new Integer(value));
	}
	public static RSIterEdge createPageHeader (int value) {
		return new RSIterEdge(3, new Integer(value));
	}
	public static RSIterEdge createPageFooter (int value) {
		return new RSIterEdge(4, new Integer(value));
	}

	public boolean isDetail() { return variant == 0; }
	/**
	 * Fails in ensure when called on another variant; otherwise casts and unboxes, so
	 * createDetail(7).asDetail() gives 7.
	 */
	public int asDetail() {
		SchemaException.ensure(isDetail());
		return (Integer)(value);
	}
	public boolean isHeader() { return variant == 1; }
	public int asHeader() {
		SchemaException.ensure(isHeader());
		return (Integer)(value);
	}
	public boolean isFooter() { return variant == 2; }
	public int asFooter() {
		SchemaException.ensure(isFooter());
		return (Integer)(value);
	}
	public boolean isPageHeader() { return variant == 3; }
	public int asPageHeader() {
		SchemaException.ensure(isPageHeader());
		return (Integer)(value);
	}
	public boolean isPageFooter() { return variant == 4; }
	public int asPageFooter() {
		SchemaException.ensure(isPageFooter());
		return (Integer)(value);
	}

	/**
	 * Returns normally for each of the five variants and throws Err.errM(this) only for a code
	 * outside them.
	 */
	public void match () {
		if (isDetail()) return;
		if (isHeader()) return;
		if (isFooter()) return;
		if (isPageHeader()) return;
		if (isPageFooter()) return;
		throw Err.errM(this);
	}

	/**
	 * Calls the accessor for the current variant and discards its value, so each branch also runs
	 * that accessor's variant check.
	 */
	public void matchUnpack () {
		if (isDetail()) asDetail();
		else if (isHeader()) asHeader();
		else if (isFooter()) asFooter();
		else if (isPageHeader()) asPageHeader();
		else if (isPageFooter()) asPageFooter();
		else {
			throw Err.errM(this);
		}
	}


	/**
	 * Prints the variant name with its payload, so createHeader(3) prints "header(3)".
	 */
	public String toString() {
		if (isDetail()) return new StringBuffer().append("detail(").append(asDetail()).append(")").toString();
		if (isHeader()) return new StringBuffer().append("header(").append(asHeader()).append(")").toString();
		if (isFooter()) return new StringBuffer().append("footer(").append(asFooter()).append(")").toString();
		if (isPageHeader()) return new StringBuffer().append("pageHeader(").append(asPageHeader()).append(")").toString();
		if (isPageFooter()) return new StringBuffer().append("pageFooter(").append(asPageFooter()).append(")").toString();
		throw SchemaException.err();
	}
	
	/**
	 * The variant must match as well as the payload, so detail(2) and header(2) are not equal.
	 */
	public boolean eq (RSIterEdge obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return 	variant == obj.variant && (
			(value == null) ? obj.value == null : (obj.value != null && value.equals(obj.value))
		);
	}
	
	public boolean equals (Object obj) {
		return (obj instanceof RSIterEdge) && eq((RSIterEdge)(obj));
	}
	
	/**
	 * The seed depends on the variant: header gives 1*(1-79)+1601 = 1523, and header(5) then
	 * hashes to 1523 ^ 5 = 1526; detail(1601) gives 1601 ^ 1601 = 0, which is stored as TYPE_HASH.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = variant * (variant -79) + 1601;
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
