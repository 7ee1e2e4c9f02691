/*
 * Holds an immutable two-case value, none or clipboard, where clipboard wraps a non-null
 * RSClipboardOld and none is one shared instance. Callers test the case with isNone or isClipboard
 * and read the payload with asClipboard, which fails on none. The same case split drives toString,
 * equality, hashing and the VariantTraverser that schema-generic code walks. Building goes through
 * the nested Constr: asUntyped picks a case by name, then done builds the value, then dispose
 * hands it out, in that order.
 */
package lorvotec.reportschema.fileFormat;

import lorvotec.reportschema.clipboard.RSClipboardOld;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSClipboardOption extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaFileFormat.SCHEMA;
	public static final String TYPE_NAME = "RSClipboardOption";

	/**
	 * Mixed into the hash of the none case, and stored in place of any computed hash that comes
	 * out as zero.
	 */
	private static final int TYPE_HASH = -1965093590;

	/** Generated. */
	private RSClipboardOption(final int variant) {
		// Used only for none, variant 0, which has no payload.
		this.variant = variant;
		this.value = null;
	}

	private RSClipboardOption(final int variant, final Object value) {
		// A clipboard case must carry a value, so createClipboard(null) fails here rather than
		// yielding a case whose asClipboard returns null.
		SchemaException.ensure(null != value);
		this.variant = variant;
		this.value = value;
	}

	/** Generated. */
	public static RSClipboardOption createNone() {
		// Every none handed out here and by Constr.done is this one object, so two nones match by
		// identity in eq.
		return CONST_NONE;
	}

	/** Generated. */
	public static RSClipboardOption createClipboard(final RSClipboardOld value) {
		return new RSClipboardOption(1, value);
	}

	/** Generated. */
	public boolean isNone() {
		return 0 == variant;
	}

	/** Generated. */
	public boolean isClipboard() {
		return 1 == variant;
	}

	/** Generated. */
	public RSClipboardOld asClipboard() {
		// Fails for none instead of returning null, so callers test isClipboard first.
		SchemaException.ensure(isClipboard());
		return (RSClipboardOld)value;
	}

	/** Assertion checks that no variant is missed in control operations. */
	public void match() {
		if (isNone())
			return;

		if (isClipboard())
			return;

		// Only the two factories create instances, with variant 0 or 1, so this line guards a case
		// the shown code never creates.
		throw Err.errM(this);
	}

	public void matchUnpack() {
		if (isNone())
			return;

		if (isClipboard()) {
			// The result is discarded; the call only runs the asClipboard check.
			asClipboard();
			return;
		}

		throw Err.errM(this);
	}

	public String toString() {
		if (isNone()) {
			return "none";
		}

		if (isClipboard()) {
			return new StringBuffer().append("clipboard")
					.append("(")
					.append(asClipboard())
					.append(")")
					.toString();
		}

		throw SchemaException.err();
	}
	
	public boolean equals(final Object obj) {
		return (obj instanceof RSClipboardOption)
			&& eq((RSClipboardOption)obj);
	}
	
	/** Generated. */
	public boolean eq(final RSClipboardOption obj) {
		if (null == obj)
			return false; // Immutable objects should be always non-null.

		if (this == obj)
			return true; // Object identity.

		// Equal when the case matches and the payloads match: two nones both hold null, and two
		// clipboards compare their RSClipboardOld with equals.
		return (variant == obj.variant)
			&& ((null == value)
				? null == obj.value
				: ((null != obj.value) && value.equals(obj.value)));
	}

	
	
	/** Generated. */
	public int hashCode() {
		// Zero means not yet computed, so a computed zero is stored as TYPE_HASH to keep later
		// calls from recomputing.
		if (0 == hash) {
			// Worked example: none gives 0 * (0 - 79) + 1601 = 1601, then XOR TYPE_HASH since
			// value is null; clipboard gives 1 * (1 - 79) + 1601 = 1523, then XOR the payload's
			// hash.
			int h = (variant * (variant - 79)) + 1601;
			h ^= (null != value)
					? value.hashCode()
					: TYPE_HASH;
			hash = (0 == h)
					? TYPE_HASH
					: h;
		}
		return hash;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	public VariantTraverser schemaVariantTrav() {
	    return new VariantTraverser() {
	        // Generic walkers get null for none, which has no payload, and the RSClipboardOld
	        // itself for clipboard.
	        public SchemaTraverser tryGetValue() {
	          if (RSClipboardOption.this.isNone()) {
	            return null;
	          }
	          if (RSClipboardOption.this.isClipboard()) {
	            return RSClipboardOption.this.asClipboard();
	          }
	          throw SchemaException.err();
	        }

	        public String getVariantName() {
	          if (RSClipboardOption.this.isNone()) {
	            return "none";
	          }
	          if (RSClipboardOption.this.isClipboard()) {
	            return "clipboard";
	          }
	          throw SchemaException.err();
	        }
	    };
	}

	/** Generated. */
	private final int variant;

	/** Generated. */
	private final Object value;

	/** Cached value. */
	private int hash = 0;

	/** Generated. */
	private static final RSClipboardOption CONST_NONE = new RSClipboardOption(0);

	/** Generated constructor object for non-primitive (including array) types. */
	public static class Constr {

		private Constr() {
		}

		/** Non-type-safe interface used by higher-level abstraction.
		  * Should not be used in client code explicitly. */
		public UntypedConstr asUntyped() {
			return new VariantConstr() {

				public UntypedConstr typedVariantConstr(final String variantName) {
					// Only one case may be picked per Constr. The chosen field lives in the outer
					// Constr, so every object asUntyped returns sees the same choice.
					SchemaException.ensure(-1 == chosen);

					// The caller receives the nested RSClipboardOld constructor and must finish
					// filling it before done calls its dispose.
					if (variantName.equals("clipboard")) {
						chosen = 1;
						clipboardConstr = RSClipboardOld.constructor();
						return clipboardConstr.asUntyped();
					}

					throw SchemaException.err();
				}

				public void untypedVariantConstr(final String variantName) {
					SchemaException.ensure(-1 == chosen);

					if (variantName.equals("none")) {
						chosen = 0;
						return;
					}

					throw SchemaException.err();
				}

				public void done() {
					// done may run once, because a second call finds resultOrNull already set.
					SchemaException.ensure(null == resultOrNull);

					// A chosen value still at -1 here means no case was picked, which ends in the
					// default error.
					switch (chosen) {
						case 0:
							resultOrNull = RSClipboardOption.createNone();
							break;
	
						case 1:
							resultOrNull = RSClipboardOption.createClipboard(clipboardConstr.dispose());
							break;
	
						default:
							throw SchemaException.err();
					}
				}
			};
		}

		/** Type-safe interface used by higher-level abstractions.
		  * Should not be used in client code explicitly. */
		public RSClipboardOption dispose() {
			// Returns the value built by done, so done must be called first.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}

		/**
		 * clipboardConstr is set only for the clipboard case; chosen is -1 until a case is picked,
		 * then 0 for none or 1 for clipboard.
		 */
		private RSClipboardOld.Constr clipboardConstr = null;
		private int chosen = -1;
		private RSClipboardOption resultOrNull = null;
	}

	/** Generated. */
	public static final Constr constructor() {
		return new Constr();
	}

}
