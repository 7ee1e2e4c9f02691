/*
 * Models an immutable tagged union of SQL error kinds. An int variant selects the case, and a
 * String payload is stored only for the two string-bearing cases; the four payload-free cases are
 * shared singletons. Callers create values with the static create methods, test them with the is
 * methods and read payloads with the as methods, which check the case with SchemaException.ensure.
 * The same variant numbers drive toString, equality, hashing and the traverser that exposes a
 * value by case name. The nested Constr builds a value in order: pick one case by name, fill its
 * string constructor if it has one, call done, then dispose.
 */
package lorvotec.odl.intf.types.datatypes;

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

public class SqlErrorInfo extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
	public static final String TYPE_NAME = "SqlErrorInfo";

	/**
	 * Seed mixed into the hash of payload-free variants, and the substitute when a computed hash
	 * comes out as zero.
	 */
	private static final int TYPE_HASH = -778517304;
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;

	/**
	 * Payload-free cases are preallocated, so each create method returns the same instance and
	 * eq's identity shortcut applies to them.
	 */
	private static final SqlErrorInfo CONST_NOROWSETWITHMETADATA = new SqlErrorInfo(2);
	private static final SqlErrorInfo CONST_MANYROWSETSWITHMETADATA = new SqlErrorInfo(3);
	private static final SqlErrorInfo CONST_DIFFROWANDCOLSIZE = new SqlErrorInfo(4);
	private static final SqlErrorInfo CONST_NOSQLQUERYPRODUCED = new SqlErrorInfo(5);

	/**
	 * Codes 0 to 5 must agree across the is methods, Constr's chosen codes and the switch in done.
	 */
	private final int variant;
	private final Object value;

	private SqlErrorInfo(int variant) {
		this.variant = variant;
		this.value = null;
	}

	/**
	 * Null is rejected here, so value is null only for the singleton variants 2 to 5, which eq and
	 * hashCode rely on.
	 */
	private SqlErrorInfo(int variant, Object value) {
		SchemaException.ensure(value != null);

		this.variant = variant;
		this.value = value;
	}

	public static SqlErrorInfo createUntyped(String value) {
		return new SqlErrorInfo(0, value);
	}
	public static SqlErrorInfo createSqlQueryErr(String value) {
		return new SqlErrorInfo(1, value);
	}
	public static SqlErrorInfo createNoRowsetWithMetaData() {
		return CONST_NOROWSETWITHMETADATA;
	}
	public static SqlErrorInfo createManyRowsetsWithMetaData() {
		return CONST_MANYROWSETSWITHMETADATA;
	}
	public static SqlErrorInfo createDiffRowAndColSize() {
		return CONST_DIFFROWANDCOLSIZE;
	}
	public static SqlErrorInfo createNoSqlQueryProduced() {
		return CONST_NOSQLQUERYPRODUCED;
	}

	public boolean isUntyped() {
		return this.variant == 0;
	}
	public String asUntyped() {
		SchemaException.ensure(isUntyped());

		return (String)this.value;
	}
	public boolean isSqlQueryErr() {
		return this.variant == 1;
	}
	public String asSqlQueryErr() {
		SchemaException.ensure(isSqlQueryErr());

		return (String)this.value;
	}
	public boolean isNoRowsetWithMetaData() {
		return this.variant == 2;
	}
	public boolean isManyRowsetsWithMetaData() {
		return this.variant == 3;
	}
	public boolean isDiffRowAndColSize() {
		return this.variant == 4;
	}
	public boolean isNoSqlQueryProduced() {
		return this.variant == 5;
	}

	public void match() {
		if(isUntyped() || isSqlQueryErr() || isNoRowsetWithMetaData() || isManyRowsetsWithMetaData() || isDiffRowAndColSize() || isNoSqlQueryProduced())
			return;
		else
			throw Err.errM(this);
	}

	/**
	 * The payload cases call their as accessor and discard the result, so the ensure check on the
	 * case still runs.
	 */
	public void matchUnpack() {
		if(isUntyped()) {
			asUntyped();
		} else if(isSqlQueryErr()) {
			asSqlQueryErr();
		} else if(isNoRowsetWithMetaData() || isManyRowsetsWithMetaData() || isDiffRowAndColSize() || isNoSqlQueryProduced()) {
			/* do nothing. */
		} else {
			throw Err.errM(this);
		}
	}

	public String toString() {
		if(isUntyped())
			return new StringBuffer().append("Untyped").append("(").append(asUntyped()).append(")").toString();
		else if(isSqlQueryErr())
			return new StringBuffer().append("SqlQueryErr").append("(").append(asSqlQueryErr()).append(")").toString();
		else if(isNoRowsetWithMetaData())
			return "NoRowsetWithMetaData";
		else if(isManyRowsetsWithMetaData())
			return "ManyRowsetsWithMetaData";
		else if(isDiffRowAndColSize())
			return "DiffRowAndColSize";
		else if(isNoSqlQueryProduced())
			return "NoSqlQueryProduced";
		else throw SchemaException.err();
	}

	/**
	 * Compares the variant first, then the payload with equals. Two payload-free values of the
	 * same variant are equal because both payloads are null.
	 */
	public boolean eq(SqlErrorInfo obj) {
		if(obj == null) return false;

		if(this == obj) return true;

		return this.variant == obj.variant &&
				(this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof SqlErrorInfo && eq((SqlErrorInfo)obj);
	}

	public int hashCode() {
		int h;

		if(this.hash != 0) return this.hash;

		// Worked example: variant 2 gives 2*(2-79)+1601 = -154+1601 = 1447, which is then XORed
		// with TYPE_HASH because it has no payload. Variant 0 gives 1601, which is XORed with the
		// string's hash.
		h = this.variant * (this.variant - 79) + 1601;

		if(this.value != null)
			h ^= this.value.hashCode();
		else
			h ^= TYPE_HASH;
		// A zero result is replaced so the cache is never left at 0; otherwise such a value would
		// recompute on every call.
		this.hash = h == 0 ? TYPE_HASH : h;
	
		return this.hash;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	/**
	 * tryGetValue returns a simple string traverser for the two payload cases and null for the
	 * others. getVariantName uses the same names that toString prints and Constr accepts.
	 */
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if(isUntyped()) {
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(asUntyped()); }
						public boolean schemaIsSimple() { return true; }
					};
				} else if(isSqlQueryErr()) {
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(asSqlQueryErr()); }
						public boolean schemaIsSimple() { return true; }
					};
				} else if(isNoRowsetWithMetaData()) {
					return null;
				} else if(isManyRowsetsWithMetaData()) {
					return null;
				} else if(isDiffRowAndColSize()) {
					return null;
				} else if(isNoSqlQueryProduced()) {
					return null;
				} else throw SchemaException.err();
			}

			public String getVariantName() {
				if(isUntyped()) return "Untyped";
				else if(isSqlQueryErr()) return "SqlQueryErr";
				else if(isNoRowsetWithMetaData()) return "NoRowsetWithMetaData";
				else if(isManyRowsetsWithMetaData()) return "ManyRowsetsWithMetaData";
				else if(isDiffRowAndColSize()) return "DiffRowAndColSize";
				else if(isNoSqlQueryProduced()) return "NoSqlQueryProduced";
				else throw SchemaException.err();
			}
		};
	}

	/**
	 * Single-use builder: chosen stays -1 until a case name is accepted, and resultOrNull is set
	 * once by done.
	 */
	public static class Constr {
		private SimpleConstr untypedConstr = null;
		private SimpleConstr sqlQueryErrConstr = null;

		private int chosen = -1;
		private SqlErrorInfo resultOrNull = null;

		private Constr() {}

		/**
		 * typedVariantConstr hands out a fresh SimpleConstr for a string case, which the caller
		 * must fill before done. untypedVariantConstr only records the code. Either one may be
		 * called once per builder, because both require chosen to be -1.
		 */
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);

					if(variantName.equals("Untyped")) {
						chosen = 0;
						untypedConstr = SimpleConstr.create();
						return untypedConstr;
					} else if(variantName.equals("SqlQueryErr")) {
						chosen = 1;
						sqlQueryErrConstr = SimpleConstr.create();
						return sqlQueryErrConstr;
					} else throw SchemaException.err();
				}

				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);

					if(variantName.equals("NoRowsetWithMetaData")) {
						chosen = 2;
					} else if(variantName.equals("ManyRowsetsWithMetaData")) {
						chosen = 3;
					} else if(variantName.equals("DiffRowAndColSize")) {
						chosen = 4;
					} else if(variantName.equals("NoSqlQueryProduced")) {
						chosen = 5;
					} else throw SchemaException.err();
				}

				// Runs at most once, since resultOrNull must still be null. If no case was chosen,
				// chosen is -1 and falls to default. String cases read their payload through
				// dispose().asString() on the SimpleConstr filled earlier.
				public void done() {
					SchemaException.ensure(resultOrNull == null);

					switch(chosen) {
						case 0:
							resultOrNull = createUntyped(untypedConstr.dispose().asString());
							break;
						case 1:
							resultOrNull = createSqlQueryErr(sqlQueryErrConstr.dispose().asString());
							break;
						case 2:
							resultOrNull = createNoRowsetWithMetaData();
							break;
						case 3:
							resultOrNull = createManyRowsetsWithMetaData();
							break;
						case 4:
							resultOrNull = createDiffRowAndColSize();
							break;
						case 5:
							resultOrNull = createNoSqlQueryProduced();
							break;
						default:
							throw SchemaException.err();
					}
				}
			};
		}

		/**
		 * Passes resultOrNull to SchemaException.errN before returning it, so this belongs after
		 * done.
		 */
		public SqlErrorInfo dispose() {
			SchemaException.errN(resultOrNull);

			return resultOrNull;
		}
	}

	/**
	 * Each call returns a new builder with no case chosen.
	 */
	public static final Constr constructor() { return new Constr(); }
}
