/*
 * Represents a return type with three variants: variant 0 ("simple") carries a DataType payload,
 * and variants 1 ("table") and 2 ("unknown") carry none. Instances are immutable and come only
 * from the static factories or from the Constr builder. The schema runtime can walk a value
 * through schemaVariantTrav, which reports the variant name and its payload. It can also rebuild a
 * value through Constr.asUntyped: pick exactly one variant, fill the DataType builder if the
 * variant is simple, call done, then dispose.
 */
package lorvotec.fileformat.types.erschema;

public class ReturnType extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

	// Static Members
	
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "ReturnType";
	/**
	 * Seed for the hash of payload-less variants, and the value hashCode caches whenever the
	 * computed hash comes out as zero.
	 */
	private static final int TYPE_HASH = -964295510;
	
	// Members

	private int hash = 0;
	// Variant
	private static final ReturnType CONST_TABLE = new ReturnType(1);
	/**
	 * Payload-less variants need no per-instance data, so createTable and createUnknown hand out
	 * one shared instance each. Equality still compares variant codes, not identity.
	 */
	private static final ReturnType CONST_UNKNOWN = new ReturnType(2);
	/**
	 * Variant code: 0 is simple, 1 is table, 2 is unknown. value holds the DataType only for code
	 * 0 and is null otherwise.
	 */
	private final int variant;
	private final Object value;
	// No Fields

	// Constructor

	private ReturnType(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private ReturnType(int variant, Object value) {
		// A simple variant therefore always has a non-null value, so eq and hashCode can tell
		// payload variants apart by testing value for null.
		schema.runtime.err.SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static ReturnType createSimple(lorvotec.fileformat.types.datatypes.DataType value) {
		return new ReturnType(0, value);
	}

	public static ReturnType createTable() {
		return ReturnType.CONST_TABLE;
	}

	public static ReturnType createUnknown() {
		return ReturnType.CONST_UNKNOWN;
	}

	// Accessors

	public boolean isSimple() {
		return variant == 0;
	}

	public lorvotec.fileformat.types.datatypes.DataType asSimple() {
		// Calling this on table or unknown fails the ensure check instead of returning null.
		schema.runtime.err.SchemaException.ensure(isSimple());
		return (lorvotec.fileformat.types.datatypes.DataType) value;
	}

	public boolean isTable() {
		return variant == 1;
	}

	public boolean isUnknown() {
		return variant == 2;
	}



	public void match() {
		if(isSimple()) {
		} else if(isTable()) {
		} else if(isUnknown()) {
		} else {
			throw ocean.common.Err.errM(this);
		}
	}

	public void matchUnpack() {
		if(isSimple()) {
			asSimple();
		} else if(isTable()) {
		} else if(isUnknown()) {
		} else {
			throw ocean.common.Err.errM(this);
		}
	}

	// Printing

	public String toString() {
		if(isSimple()) {
			return new StringBuffer().append("simple(").append(asSimple()).append(")").toString();
		} else if(isTable()) {
			return "table";
		} else if(isUnknown()) {
			return "unknown";
		} else {
			throw schema.runtime.err.SchemaException.err();
		}
	}

	// Hash and Equality

	public boolean eq(ReturnType obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		// Two table values are equal because both have variant 1 and a null value. Two simple
		// values are equal only when their DataType payloads are equal by equals.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof ReturnType && eq((ReturnType) obj);
	}

	public int hashCode() {
		if(hash == 0) {
			// Worked example: variant 1 gives 1*(1-79)+1601 = 1523, variant 2 gives 2*(2-79)+1601
			// = 1447, and variant 0 gives 1601. That base is then XORed with the payload hash, or
			// with TYPE_HASH when there is no payload.
			int h = variant * (variant - 79) + 1601;
			if(value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
			// Zero means "not yet computed" in the cache, so a real zero is replaced by TYPE_HASH
			// to keep the hash from being recomputed on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	/////////////////
	// Accessors
	/////////////////

	public boolean schemaIsVariant() {
		return true;
	}

	public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
		return new schema.runtime.accessors.traversers.VariantTraverser() {

			// Returns the DataType payload for simple and null for the two variants that carry
			// nothing.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
				if(isSimple()) {
					return asSimple();
				} else if(isTable()) {
					return null;
				} else if(isUnknown()) {
					return null;
				} else {
					throw schema.runtime.err.SchemaException.err();
				}
			}

			public String getVariantName() {
				if(isSimple()) {
					return "simple";
				} else if(isTable()) {
					return "table";
				} else if(isUnknown()) {
					return "unknown";
				} else {
					throw schema.runtime.err.SchemaException.err();
				}
			}
		};
	}

	/////////////////
	// Builders
	/////////////////

	public static class Constr {

		// Started?

		private lorvotec.fileformat.types.datatypes.DataType.Constr simpleConstr = null;

		// Finished.

		private int chosen = -1;
		private ReturnType resultOrNull = null;

		private Constr() {}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.VariantConstr() {

				public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName) {

					// A variant may be chosen only once per builder; a second choice fails this
					// check.
					schema.runtime.err.SchemaException.ensure(chosen == -1);

					// Only "simple" has a payload, so it is the one name accepted by the typed
					// route, and it hands back a fresh DataType builder for the caller to fill.
					if(variantName.equals("simple")) {
						chosen = 0;
						simpleConstr = lorvotec.fileformat.types.datatypes.DataType.constructor();
						return simpleConstr.asUntyped();
					}
					throw schema.runtime.err.SchemaException.err();
				}

				public void untypedVariantConstr(String variantName) {

					schema.runtime.err.SchemaException.ensure(chosen == -1);

					if(variantName.equals("table")) {
						chosen = 1;
					} else if(variantName.equals("unknown")) {
						chosen = 2;
					} else {
						throw schema.runtime.err.SchemaException.err();
					}
				}

				public void done() {
					// done may run only once. For variant 0 it disposes the DataType builder, so
					// that builder must be complete by now. Calling done before any variant was
					// chosen reaches the default branch and throws.
					schema.runtime.err.SchemaException.ensure(resultOrNull == null);
					switch(chosen) {
						case 0:
							resultOrNull = ReturnType.createSimple(simpleConstr.dispose());
							break;
						case 1:
							resultOrNull = ReturnType.createTable();
							break;
						case 2:
							resultOrNull = ReturnType.createUnknown();
							break;
						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}
			};
		}

		public ReturnType dispose() {
			// resultOrNull is set only by done, so dispose must come after done.
			schema.runtime.err.SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
