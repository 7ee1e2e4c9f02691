/*
 * Represents the result of running a plan node as one of three variants, stored as a variant
 * number and an untyped value. Variant 0 is a connection error with no value, 1 carries a
 * SqlErrorInfo, and 2 carries a RowsetWithPlanNode. The create methods choose the variant, the is
 * methods test it, and the as methods cast the value only after ensuring the variant matches, so
 * callers should test before unpacking. mkData first builds the rowset and plan node pair and then
 * wraps it as data.
 */
package lorvotec.odl_sql.engine.sqlplan;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PlanNodeExecRes implements ImmObject {

	private final int variant;
	private final Object value;
	private int hash = 0;
	private static final int TYPE_HASH = 1355179748;
	private static final int NOTHING_HASH = TYPE_HASH;
	/**
	 * A single shared instance is returned by every createConnectionError call.
	 */
	private static final PlanNodeExecRes CONST_CONNECTIONERROR = new PlanNodeExecRes(0);

	private PlanNodeExecRes(int variant) {
		this.variant = variant;
		this.value = null;
	}

	/**
	 * Variants that carry data must have a non-null value; only the one-argument constructor
	 * leaves value null.
	 */
	private PlanNodeExecRes(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static PlanNodeExecRes createConnectionError() {
		return CONST_CONNECTIONERROR;
	}

	public static PlanNodeExecRes createSqlError(SqlErrorInfo value) {
		return new PlanNodeExecRes(1, value);
	}

	public static PlanNodeExecRes createData(RowsetWithPlanNode value) {
		return new PlanNodeExecRes(2, value);
	}

	public static PlanNodeExecRes mkData(SqlRowsetDict rowset, PlanNode planNode) {
		return createData(RowsetWithPlanNode.create(rowset, planNode));
	}

	public boolean isConnectionError() {
		return this.variant == 0;
	}

	public boolean isSqlError() {
		return this.variant == 1;
	}

	public SqlErrorInfo asSqlError() {
		SchemaException.ensure(isSqlError()); 
		
		return (SqlErrorInfo) this.value;
	}

	public boolean isData() {
		return this.variant == 2;
	}

	public RowsetWithPlanNode asData() {
		SchemaException.ensure(isData()); 
		
		return (RowsetWithPlanNode) this.value;
	}

	/**
	 * match only confirms that the variant is one of the three; matchUnpack also runs the checked
	 * cast for the variants that carry a value.
	 */
	public void match() {
		if (isConnectionError() || isSqlError() || isData()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}
	
	public void matchUnpack() {
		if (isConnectionError()) {
			return;
		} else if (isSqlError()) {
			asSqlError(); return;
		} else if (isData()) {
			asData(); return;
		} else {
			throw Err.errM(this);
		}
	}

	public String toString() {
		if (isConnectionError()) {
			return "connectionError";
		} else if (isSqlError()) {
			return "sqlError(" + asSqlError() + ")";
		} else if (isData()) {
			return "data(" + asData() + ")";
		} else {
			throw SchemaException.err();
		}
	}

	public boolean eq(PlanNodeExecRes obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		// Values are compared with equals once the variants match; two connection errors both hold
		// null and so count as equal.
		return variant == obj.variant // Check dynamic type
				&& (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}

	public boolean equals(Object obj) {
		return obj instanceof PlanNodeExecRes && eq((PlanNodeExecRes) obj);
	}

	public int hashCode() {
		if (hash == 0) {
			// Variant 0 gives 1601, variant 1 gives 1*(1-79)+1601 = 1523 and variant 2 gives
			// 2*(2-79)+1601 = 1447, so each variant starts from a different seed.
			int h = variant * (variant - 79) + 1601; // Compute dynamic type hash
			if (value != null) {
				h = h ^ value.hashCode(); // Hash non-null value
			} else {
				// Reached only by the connection error, which is the only variant without a value.
				h = h ^ NOTHING_HASH;
			}
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}

}
