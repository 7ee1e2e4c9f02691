/*
 * Represents a query row limit as a two-case tagged value: fetchAll with no payload, or rowLimit
 * carrying an int. The case is stored as variant 0 or 1, and the int is boxed in value. The schema
 * runtime reads it as a variant through its case name and optional simple int. The nested Constr
 * rebuilds it from a case name and, for rowLimit, a simple int constructor.
 */
package lorvotec.odl.intf.types.query;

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

public class DataLimit extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	
	public static final String TYPE_NAME = "DataLimit";
	
	private static final int TYPE_HASH = 1622722065;
	
	/**
	 * Lazily cached hash; 0 marks it as not computed.
	 */
	private int hash = 0;
	
	/**
	 * fetchAll carries nothing, so one shared instance serves every createFetchAll call.
	 */
	private static final DataLimit CONST_FETCHALL = new DataLimit(0);
	
	private final int variant;
	
	/**
	 * null for fetchAll, an Integer for rowLimit; eq and hashCode rely on this.
	 */
	private final Object value;
	
	private DataLimit(int variant) {
		this.variant = variant;
		this.value = null;
	}
	
	private DataLimit(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static DataLimit createFetchAll() {
		return CONST_FETCHALL;
	}
	
	public static DataLimit createRowLimit(int value) {
		// No range check is done, so zero and negative limits are accepted. Each call creates a
		// new object, so compare with eq or equals, not ==.
		return new DataLimit(1, Integer.valueOf(value));
	}
	
	public boolean isFetchAll() {
		return variant == 0;
	}
	
	public boolean isRowLimit() {
		return variant == 1;
	}
	
	public int asRowLimit() {
		// Fails unless this is a rowLimit, then unboxes the stored Integer.
		SchemaException.ensure(isRowLimit());
		return ((Integer)value).intValue();
	}
	
	public void match() {
		if (isFetchAll())
			return;
		if (isRowLimit())
			return;
		throw Err.errM(this);
	}
	
	public void matchUnpack() {
		// Like match, but also reads the rowLimit payload, which runs asRowLimit's case check.
		if (isFetchAll())
			return;
		if (isRowLimit()) {
			asRowLimit();
			return;
		}
		throw Err.errM(this);
	}

	@Override
	public String toString() {
		if (isFetchAll())
			return "fetchAll";
		if (isRowLimit())
			return "rowLimit(" + asRowLimit() + ")";
		throw SchemaException.err();
	}
	
	public boolean eq(final DataLimit obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Values are equal when both the case and the payload match; two fetchAll values both have
		// a null payload.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof DataLimit && eq((DataLimit)obj);
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			// Mixes a value computed from the case with the payload hash, or with TYPE_HASH if
			// there is no payload. For example, rowLimit(10) gives 1*(1-79)+1601 = 1523, and 1523
			// ^ 10 = 1529.
			int h = variant * (variant - 79) + 1601;
			if (value != null)
				h ^= value.hashCode();
			else
				h ^= TYPE_HASH;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsVariant() {
		return true;
	}

	@Override
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {

			@Override
			public SchemaTraverser tryGetValue() {

				if (isFetchAll()) {
					// null tells the traverser that this case has no payload.
					return null;
				}

				if (isRowLimit()) {
					return new SchemaTraverser() {

						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(asRowLimit());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}

					};
				}

				throw SchemaException.err();
			}

			@Override
			public String getVariantName() {
				if (isFetchAll()) {
					return "fetchAll";
				}

				if (isRowLimit()) {
					return "rowLimit";
				}

				throw SchemaException.err();
			}

		};
	}
	
	public static class Constr {
		
		private Constr() {}

		private SimpleConstr rowLimitConstr = null;

		/**
		 * -1 until a case is chosen, then 0 for fetchAll or 1 for rowLimit; a second choice fails
		 * the ensure check.
		 */
		private int chosen = -1;
		
		private DataLimit resultOrNull = null;
		
		public UntypedConstr asUntyped() {
			return new VariantConstr() {

				@Override
				public UntypedConstr typedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					// Only rowLimit carries a value, so it is the only name accepted here. The
					// returned simple constructor receives the int that done later reads.
					if (variantName.equals("rowLimit")) {
						chosen = 1;
						rowLimitConstr = SimpleConstr.create();
						return rowLimitConstr;
					}
					throw SchemaException.err();
				}

				@Override
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("fetchAll")) {
						chosen = 0;
						return;
					}
					throw SchemaException.err();
				}

				@Override
				public void done() {
					// Builds the result once from the chosen case; if no case was chosen it
					// throws.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0:
						resultOrNull = createFetchAll();
						break;
					case 1:
						resultOrNull = createRowLimit(
								rowLimitConstr.dispose().asInt());
						break;
					default:
						throw SchemaException.err();
					}
				}

			};
		}
		
		public DataLimit dispose() {
			// Valid only after done has stored a result.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
		
	}

	public static final Constr constructor() {
		return new Constr();
	}
	
}
