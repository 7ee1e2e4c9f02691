/*
 * Closed set of nine grouping context actions, each stored as one shared instance with a variant
 * number from 0 to 8. The create methods return these shared constants instead of allocating, the
 * is methods test the variant, and toString maps each variant to a fixed name. The constructor is
 * private and only the constants call it, so every instance has a variant in 0..8. Equality and
 * hashing look at the variant alone.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupByContextActionType implements ImmObject {
	
	private static final int TYPE_HASH				= 996054313;

	/**
	 * The numbers given here must match the is tests; adding a kind means a new constant, create
	 * method, is test, and a new branch in match and toString.
	 */
	private static final GroupByContextActionType CONST_SEPARATOR                          = new GroupByContextActionType(0);
	private static final GroupByContextActionType CONST_GROUPBYEXPR                        = new GroupByContextActionType(1);
	private static final GroupByContextActionType CONST_GROUPBYREL                         = new GroupByContextActionType(2);
	private static final GroupByContextActionType CONST_ADDMULTIGROUPS                     = new GroupByContextActionType(3);
	private static final GroupByContextActionType CONST_GROUPBYDIALOG                      = new GroupByContextActionType(4);
	private static final GroupByContextActionType CONST_ADDGROUPITEM                       = new GroupByContextActionType(5);
	private static final GroupByContextActionType CONST_ADDGROUPBYRELITEM                  = new GroupByContextActionType(6);
	private static final GroupByContextActionType CONST_REMOVEGROUPBY                      = new GroupByContextActionType(7);
	private static final GroupByContextActionType CONST_UNGROUP                            = new GroupByContextActionType(8);

	/**
	 * Only state of an instance; it alone decides equality, hashing and the printed name.
	 */
	private final int variant;

	/**
	 * Private so that no variant outside the nine constants can be created.
	 */
	private GroupByContextActionType(final int variant) {
		this.variant  = variant;
	}

	//------------------------------------------------------------------------------------------------------------------------
	// CONSTRUCTORS

	public static GroupByContextActionType createSeparator() {
		// Returns the shared constant, so repeated calls give the same object; eq and equals still
		// work for any pair because they compare the variant only.
		return CONST_SEPARATOR;
	}

	public static GroupByContextActionType createGroupByExpr() {
		return CONST_GROUPBYEXPR;
	}

	public static GroupByContextActionType createGroupByRel() {
		return CONST_GROUPBYREL;
	}

	public static GroupByContextActionType createAddMultiGroups() {
		return CONST_ADDMULTIGROUPS;
	}

	public static GroupByContextActionType createGroupByDialog() {
		return CONST_GROUPBYDIALOG;
	}

	public static GroupByContextActionType createAddGroupItem() {
		return CONST_ADDGROUPITEM;
	}

	public static GroupByContextActionType createAddGroupByRelItem() {
		return CONST_ADDGROUPBYRELITEM;
	}

	public static GroupByContextActionType createRemoveGroupBy() {
		return CONST_REMOVEGROUPBY;
	}

	public static GroupByContextActionType createUnGroup() {
		return CONST_UNGROUP;
	}

	//------------------------------------------------------------------------------------------------------------------------
	// MATCHING

	public void match() {
		// Returns once one of the nine tests succeeds; a variant outside the known set ends in the
		// exception built by Err.errM for this object.
		if (isSeparator()) return;
		if (isGroupByExpr()) return;
		if (isGroupByRel()) return;
		if (isAddMultiGroups()) return;
		if (isGroupByDialog()) return;
		if (isAddGroupItem()) return;
		if (isAddGroupByRelItem()) return;
		if (isRemoveGroupBy()) return;
		if (isUnGroup()) return;
		throw Err.errM(this);
	}

	//------------------------------------------------------------------------------------------------------------------------
	// TYPE TESTS

	public boolean isSeparator() {
		// Each test compares the variant with the number given to its constant above.
		return variant == 0;
	}

	public boolean isGroupByExpr() {
		return variant == 1;
	}

	public boolean isGroupByRel() {
		return variant == 2;
	}

	public boolean isAddMultiGroups() {
		return variant == 3;
	}

	public boolean isGroupByDialog() {
		return variant == 4;
	}

	public boolean isAddGroupItem() {
		return variant == 5;
	}

	public boolean isAddGroupByRelItem() {
		return variant == 6;
	}

	public boolean isRemoveGroupBy() {
		return variant == 7;
	}

	public boolean isUnGroup() {
		return variant == 8;
	}

	//------------------------------------------------------------------------------------------------------------------------
	// IMMOBJECT

	public String toString() {
		// The names follow the create methods with a lower-case first letter; the final throw is
		// reached only for a variant outside 0 to 8.
		if (isSeparator()) return "separator";
		if (isGroupByExpr()) return "groupByExpr";
		if (isGroupByRel()) return "groupByRel";
		if (isAddMultiGroups()) return "addMultiGroups";
		if (isGroupByDialog()) return "groupByDialog";
		if (isAddGroupItem()) return "addGroupItem";
		if (isAddGroupByRelItem()) return "addGroupByRelItem";
		if (isRemoveGroupBy()) return "removeGroupBy";
		if (isUnGroup()) return "unGroup";
		throw SchemaException.err();
	}

	public boolean eq(GroupByContextActionType obj) {
		// Null gives false; otherwise two values are equal exactly when their variant numbers
		// match.
		if (obj == null) return false;
		return variant == obj.variant;
	}

	public boolean equals(Object obj) {
		return obj instanceof GroupByContextActionType && eq((GroupByContextActionType) obj);
	}

	public int hashCode() {
		// Addition binds tighter than XOR, so this is TYPE_HASH ^ (variant*(variant-79) + 1601).
		// For example, variant 0 gives TYPE_HASH ^ 1601, and variant 2 gives TYPE_HASH ^ 1447
		// (2*-77 + 1601). The result is not cached because it is cheap to compute.
		return TYPE_HASH ^ variant*(variant-79) + 1601;
	}

}
