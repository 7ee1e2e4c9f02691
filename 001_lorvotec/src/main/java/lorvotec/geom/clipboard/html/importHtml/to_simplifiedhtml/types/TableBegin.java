/*
 * A three-valued tag naming table, tr or td, stored as variant 0, 1 or 2 in shared constants that
 * the create methods return. toString gives the tag name, and eq compares variant numbers only.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableBegin implements ImmObject {
	private static final int TYPE_HASH = 461789595;
	private final static TableBegin CONST_TABLE = new TableBegin(0);
	private final static TableBegin CONST_TR = new TableBegin(1);
	private final static TableBegin CONST_TD = new TableBegin(2);
	private final int variant;
	private TableBegin(int variant) {
		this.variant=variant;
	}
	public static TableBegin createTable() { return CONST_TABLE; }
	public static TableBegin createTr() { return CONST_TR; }
	public static TableBegin createTd() { return CONST_TD; }
	/**
	 * Throws through Err.errM for any variant outside 0 to 2; the private constructor is only
	 * called for the three constants.
	 */
	public void match() {
		if (isTable() || isTr() || isTd()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}
	public boolean isTable() { return variant==0; }
	public boolean isTr() { return variant==1; }
	public boolean isTd() { return variant==2; }
	@Override public String toString() {
		if (isTable()) {
			return "table";
		} else if (isTr()) {
			return "tr";
		} else if (isTd()) {
			return "td";
		} else {
			throw SchemaException.err();
		}
	}
	/**
	 * No identity shortcut is needed here, because comparing a single int costs the same.
	 */
	public boolean eq(TableBegin obj) {
		if (obj==null) return false;
		return variant==obj.variant;
	}
	@Override public boolean equals(Object obj) {
		return (obj instanceof TableBegin) && eq((TableBegin)obj);
	}
	/**
	 * Computed on every call without caching: variant 0 gives TYPE_HASH ^ 1601, variant 1 gives
	 * TYPE_HASH ^ 1523, and variant 2 gives TYPE_HASH ^ (2*(2-79)+1601) = TYPE_HASH ^ 1447.
	 */
	@Override public int hashCode() {
		return TYPE_HASH^(variant*(variant-79)+1601);
	}
}
