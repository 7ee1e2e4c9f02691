/*
 * Represents a working mode as one of five variants. Variants 0 to 3 carry no data and are held as
 * shared constants; variant 4 is custom and carries a CustomOptions payload. The variant index
 * drives every query, as well as printing, equality and hashing, and schemaVariantTrav exposes the
 * variant name and payload to the schema runtime. When building through Constr, one of
 * typedVariantConstr (for custom) or untypedVariantConstr (for the others) picks the variant,
 * done() creates the value, and dispose() returns it.
 */
package lorvotec.fileformat.types.config;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFSWorkingMode extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
	public static final String TYPE_NAME = "UFSWorkingMode";
	private static final int TYPE_HASH = 539744050;
	private int hash = 0;
	/**
	 * Payload-free variants are singletons, so their create methods return the same object each
	 * time and eq succeeds on the identity check.
	 */
	private static final UFSWorkingMode CONST_FULLEDIT = new UFSWorkingMode(0);
	private static final UFSWorkingMode CONST_WITHREADY = new UFSWorkingMode(1);
	private static final UFSWorkingMode CONST_READONLY = new UFSWorkingMode(2);
	private static final UFSWorkingMode CONST_ONLYUFN = new UFSWorkingMode(3);

	private final int variant;
	private final Object value;

	private UFSWorkingMode(int variant) {
		super();
		this.variant = variant;
		this.value = null;
	}

	/**
	 * Only this constructor takes a payload, and it rejects null, so value is null exactly for the
	 * four constant variants.
	 */
	private UFSWorkingMode(int variant, Object value) {
		super();
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static UFSWorkingMode createFullEdit() {
		return CONST_FULLEDIT;
	}

	public static UFSWorkingMode createWithReady() {
		return CONST_WITHREADY;
	}

	public static UFSWorkingMode createReadOnly() {
		return CONST_READONLY;
	}

	public static UFSWorkingMode createOnlyUFN() {
		return CONST_ONLYUFN;
	}

	public static UFSWorkingMode createCustom(CustomOptions value) {
		return new UFSWorkingMode(4, value);
	}

	/**
	 * Builds a CustomOptions from the thirteen arguments, in the same order, and wraps it as the
	 * custom variant.
	 */
	public static UFSWorkingMode mkCustom(boolean differentIconsForUFNames, AddUFNames addUFNames,
			boolean isTreeEditable, boolean canEditUFNames, boolean useDefaultExprFormat, ShowUFNames showUFNames,
			boolean showFun, boolean showStack, ShowParams showParams, ShowUserDefRel showUserDefRel, boolean showUFExpr,
			boolean showTypes, boolean confirmRemove) {
		return UFSWorkingMode.createCustom(CustomOptions.create(differentIconsForUFNames, addUFNames, isTreeEditable,
				canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack, showParams, showUserDefRel,
				showUFExpr, showTypes, confirmRemove));
	}

	public boolean isFullEdit() {
		return variant == 0;
	}

	public boolean isWithReady() {
		return variant == 1;
	}

	public boolean isReadOnly() {
		return variant == 2;
	}

	public boolean isOnlyUFN() {
		return variant == 3;
	}

	public boolean isCustom() {
		return variant == 4;
	}

	/**
	 * Fails for any variant other than custom rather than returning null.
	 */
	public CustomOptions asCustom() {
		SchemaException.ensure(isCustom());
		return (CustomOptions) value;
	}

	/**
	 * Returns for each of the five variant indices and throws through Err.errM for any other.
	 */
	public void match() {
		if (isFullEdit() || isWithReady() || isReadOnly() || isOnlyUFN() || isCustom()) {
			return;
		}
		throw Err.errM(this);
	}

	public void matchUnpack() {
		if (isFullEdit() || isWithReady() || isReadOnly() || isOnlyUFN()) {
			// variants without a payload
		} else if (isCustom()) {
			asCustom();
		} else {
			throw Err.errM(this);
		}
	}

	@Override
	public String toString() {
		if (isFullEdit()) {
			return "fullEdit";
		} else if (isWithReady()) {
			return "withReady";
		} else if (isReadOnly()) {
			return "readOnly";
		} else if (isOnlyUFN()) {
			return "onlyUFN";
		} else if (isCustom()) {
			return "custom(" + asCustom() + ")";
		} else {
			throw SchemaException.err();
		}
	}

	public boolean eq(UFSWorkingMode obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			// Variant indices must match and payloads must be equal by equals; for the constant
			// variants both payloads are null.
			return variant == obj.variant
					&& (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UFSWorkingMode && eq((UFSWorkingMode) obj);
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			// Mixes the variant index into the hash. For example, variant 2 gives 2 * (2 - 79) +
			// 1601 = 1447, which is XORed with TYPE_HASH because constants have no payload; custom
			// values XOR in the payload hash instead.
			int h = variant * (variant - 79) + 1601;
			if (value != null) {
				h = h ^ value.hashCode();
			} else {
				h = h ^ (TYPE_HASH);
			}

			// 0 marks an uncomputed hash, so a result of 0 is replaced by TYPE_HASH.
			hash = h != 0 ? h : TYPE_HASH;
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
				// Only the custom variant has a payload to traverse; the others report null.
				if (isFullEdit()) {
					return null;
				} else if (isWithReady()) {
					return null;
				} else if (isReadOnly()) {
					return null;
				} else if (isOnlyUFN()) {
					return null;
				} else if (isCustom()) {
					return asCustom();
				} else {
					throw SchemaException.err();
				}
			}

			@Override
			public String getVariantName() {
				if (isFullEdit()) {
					return "fullEdit";
				} else if (isWithReady()) {
					return "withReady";
				} else if (isReadOnly()) {
					return "readOnly";
				} else if (isOnlyUFN()) {
					return "onlyUFN";
				} else if (isCustom()) {
					return "custom";
				} else {
					throw SchemaException.err();
				}
			}
		};
	}

	public static class Constr {
		/**
		 * Stays -1 until a variant name is accepted, which lets both selection methods refuse a
		 * second choice.
		 */
		private CustomOptions.Constr customConstr = null;
		private int chosen = -1;
		private UFSWorkingMode resultOrNull = null;

		private Constr() {
			super();
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				@Override
				public UntypedConstr typedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					// custom is the only name accepted here because it alone carries data; its
					// nested CustomOptions constructor is returned for the caller to fill.
					if (variantName.equals("custom")) {
						chosen = 4;
						customConstr = CustomOptions.constructor();
						return customConstr.asUntyped();
					} else {
						throw SchemaException.err();
					}
				}

				@Override
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					// Names must match the strings reported by getVariantName; "custom" or an
					// unknown name fails here.
					if (variantName.equals("fullEdit")) {
						chosen = 0;
					} else if (variantName.equals("withReady")) {
						chosen = 1;
					} else if (variantName.equals("readOnly")) {
						chosen = 2;
					} else if (variantName.equals("onlyUFN")) {
						chosen = 3;
					} else {
						throw SchemaException.err();
					}
				}

				@Override
				public void done() {
					// A second done() call fails, and if no variant was chosen, chosen is still -1
					// and the default branch fails.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
						case 0:
							resultOrNull = createFullEdit();
							break;
						case 1:
							resultOrNull = createWithReady();
							break;
						case 2:
							resultOrNull = createReadOnly();
							break;
						case 3:
							resultOrNull = createOnlyUFN();
							break;
						case 4:
							// Finalizes the nested payload constructor handed out by
							// typedVariantConstr.
							resultOrNull = createCustom(customConstr.dispose());
							break;
						default:
							throw SchemaException.err();
					}
				}
			};
		}

		public UFSWorkingMode dispose() {
			// Fails if done() has not yet produced a result.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
