/*
 * Models a chart data size limit that is either unlimited or a given int, kept as an immutable
 * variant with its payload in an Object field. The schema runtime reads it through
 * schemaVariantTrav, which gives the variant name and, for limit, an int traverser. It builds it
 * through Constr: a variant name picks the case, a SimpleConstr supplies the limit value, and done
 * assembles the result that dispose returns. Equality compares variant and payload; the hash is
 * computed lazily and then cached.
 */
package lorvotec.reportschema.document;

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

public class ChartDataSizeLimit extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "ChartDataSizeLimit";
	private static final int TYPE_HASH = -331755374;
	/**
	 * Cached hash, where 0 means not yet computed; this is why hashCode never stores 0.
	 */
	private int hash = 0;
	/**
	 * nolimit carries no payload, so one shared instance serves every call.
	 */
	private static final ChartDataSizeLimit CONST_NOLIMIT = new ChartDataSizeLimit(0);
	private final int variant;
	private final Object value;
	private ChartDataSizeLimit(int variant) {
		this.variant = variant;
		this.value = null;
	}
	private ChartDataSizeLimit(int variant, Object value) {
		// Used only by payload variants, which need a non-null value; value is null only for
		// nolimit.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	public static ChartDataSizeLimit createNolimit() { return CONST_NOLIMIT; }
	public static ChartDataSizeLimit createLimit(int value) { return new ChartDataSizeLimit(1, new Integer(value)); }

	public boolean isNolimit() { return variant == 0; }
	public boolean isLimit() { return variant == 1; }
	/**
	 * Valid only on the limit variant; on nolimit the ensure check fails before any unboxing.
	 */
	public int asLimit() {
		SchemaException.ensure(isLimit());
		return ((Integer) value).intValue();
	}

	public void match() {
		if (isNolimit()) return;
		if (isLimit()) return;
		throw Err.errM(this);
	}
	public void matchUnpack() {
		if (isNolimit()) return;
		// Calls asLimit in the limit case so the payload is unpacked as well as matched.
		if (isLimit()) { asLimit(); return; }
		throw Err.errM(this);
	}

	public String toString() {
		if (isNolimit()) return "nolimit";
		if (isLimit()) return "limit(" + asLimit() + ")";
		throw SchemaException.err();
	}
	public boolean eq(ChartDataSizeLimit obj) {
		if (obj == null) return false;
		// Identity shortcut; otherwise the variants must match and the payloads compare by equals,
		// with a null payload equal only to another null.
		if (this == obj) return true;
		return variant == obj.variant &&
			(value == null ? obj.value == null :
				obj.value != null && value.equals(obj.value));
	}
	public boolean equals(Object obj) {
		return obj instanceof ChartDataSizeLimit && eq((ChartDataSizeLimit) obj);
	}
	public int hashCode() {
		if (hash == 0) {
			int h = variant * (variant - 79) + 1601;
			// Example: nolimit hashes to 1601 ^ TYPE_HASH; limit(5) gives 1523 ^ 5 = 1526, since
			// an Integer hashes to its value; limit(1523) would give 0 and is stored as TYPE_HASH.
			if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsVariant() { return true; }
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if (isNolimit()) return null;
				// Exposes the limit payload as a simple int value through an anonymous traverser.
				if (isLimit()) return new SchemaTraverser() {
					public SimpleVal schemaSimpleTrav() {
						return SimpleVal.createInt(asLimit());
					}
					public boolean schemaIsSimple() { return true; }
				};
				throw SchemaException.err();
			}
			public String getVariantName() {
				if (isNolimit()) return "nolimit";
				if (isLimit()) return "limit";
				throw SchemaException.err();
			}
		};
	}

	public static class Constr {
		private SimpleConstr limitConstr = null;
		private int chosen = -1;
		private ChartDataSizeLimit resultOrNull = null;
		private Constr() {}
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					// limit carries a payload, so it is chosen through this typed path, which
					// returns a new SimpleConstr for the caller to fill before done reads it.
					if (variantName.equals("limit")) { chosen = 1; limitConstr = SimpleConstr.create(); return limitConstr; }
					throw SchemaException.err();
				}
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					// nolimit has no payload and is accepted only here; naming limit on this
					// untyped path throws.
					if (variantName.equals("nolimit")) { chosen = 0; return; }
					throw SchemaException.err();
				}
				public void done() {
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
						case 0: resultOrNull = createNolimit(); break;
						// Reads the filled sub-constructor's value as an int; limitConstr is set
						// whenever chosen is 1.
						case 1: resultOrNull = createLimit(limitConstr.dispose().asInt()); break;
						default: throw SchemaException.err();
					}
				}
			};
		}
		public ChartDataSizeLimit dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
