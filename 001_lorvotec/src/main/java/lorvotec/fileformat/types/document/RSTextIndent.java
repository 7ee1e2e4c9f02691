/*
 * Models text indentation as an immutable tagged value. It is either the shared none instance or a
 * new object that holds a Length for the first-line or hanging variant. The private variant number
 * selects the case and value holds the Length, or null for none; accessors, equality, hashing and
 * the traverser all dispatch on that pair. The nested Constr builds an instance from variant
 * names. none is named directly, while firstLine and hanging hand back a nested Length builder,
 * which must be completed before done() unwraps its result.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.traversers.SchemaTraverser;

public class RSTextIndent
	extends SchemaTraverser
	implements schema.runtime.datatypes.ImmObject
{
	public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.document.MetaSchemaDocument.SCHEMA;
	public static final java.lang.String TYPE_NAME = "RSTextIndent";
	private static final int TYPE_HASH = -1865116326;
	private int hash = 0;
	private static final lorvotec.fileformat.types.document.RSTextIndent CONST_NONE = new lorvotec.fileformat.types.document.RSTextIndent(0);

	private final int variant;
	private final Object value;

	private RSTextIndent(int variant) {
		this.variant = variant;
		this.value = null;
	}

	/**
	 * Payload variants require a non-null value, which keeps null reserved for none, as eq and
	 * hashCode expect.
	 */
	private RSTextIndent(int variant, Object value) {
		schema.runtime.err.SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static lorvotec.fileformat.types.document.RSTextIndent createNone() {
		return CONST_NONE;
	}

	public static lorvotec.fileformat.types.document.RSTextIndent createFirstLine(lorvotec.fileformat.types.base.Length value) {
		return new lorvotec.fileformat.types.document.RSTextIndent(1, value);
	}

	public static lorvotec.fileformat.types.document.RSTextIndent createHanging(lorvotec.fileformat.types.base.Length value) {
		return new lorvotec.fileformat.types.document.RSTextIndent(2, value);
	}

	public boolean isNone() {
		return variant == 0;
	}

	public boolean isFirstLine() {
		return variant == 1;
	}

	/**
	 * Requires the first-line variant before casting, so calling this on none or hanging fails
	 * instead of returning another variant's Length.
	 */
	public lorvotec.fileformat.types.base.Length asFirstLine() {
		schema.runtime.err.SchemaException.ensure(isFirstLine());
		return (lorvotec.fileformat.types.base.Length)value;
	}

	public boolean isHanging() {
		return variant == 2;
	}

	public lorvotec.fileformat.types.base.Length asHanging() {
		schema.runtime.err.SchemaException.ensure(isHanging());
		return (lorvotec.fileformat.types.base.Length)value;
	}

	public void match() {
		if (isNone()) {
		} else if (isFirstLine()) {
		} else if (isHanging()) {
		} else {
			throw ocean.common.Err.errM(this);
		}
	}

	/**
	 * Unlike match, this also calls the as* accessor for each payload variant, which re-checks the
	 * variant and casts the stored value to Length.
	 */
	public void matchUnpack() {
		if (isNone()) {
		} else if (isFirstLine()) {
			asFirstLine();
		} else if (isHanging()) {
			asHanging();
		} else {
			throw ocean.common.Err.errM(this);
		}
	}

	public java.lang.String toString() {
		if (isNone()) {
			return "none"; //$NON-NLS-1$
		} else if (isFirstLine()) {
			// Wraps the Length's own text in the variant name, giving firstLine(...) with the
			// length's toString inside the parentheses.
			return new java.lang.StringBuffer().append("firstLine").append("(").append(asFirstLine()).append(")").toString(); //$NON-NLS-1$
		} else if (isHanging()) {
			return new java.lang.StringBuffer().append("hanging").append("(").append(asHanging()).append(")").toString(); //$NON-NLS-1$
		}
		throw schema.runtime.err.SchemaException.err();
	}

	public boolean eq(lorvotec.fileformat.types.document.RSTextIndent obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// value is null only for none, so two none instances compare equal. For the payload
		// variants the Lengths are compared with equals.
		return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}

	public boolean equals(java.lang.Object obj) {
		return obj instanceof RSTextIndent && eq((RSTextIndent)obj);
	}

	public int hashCode() {
		// the hash is cached; zero means it has not been computed yet
		if (hash == 0) {
			// Worked case for hanging: 2*(2-0x4F)+0x641 = -154+1601 = 1447, then XOR with the
			// Length's hash. For none, 1601 is XORed with TYPE_HASH instead.
			int h = (variant * (variant - 0x4F) + 0x641);
			if (value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			// If the mix comes out as 0, TYPE_HASH is stored in its place, so the zero check above
			// does not treat the result as missing and recompute it on every call.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
		return new schema.runtime.accessors.traversers.VariantTraverser() {
			// Returns the stored Length for the payload variants so a traversal can descend into
			// it, and null for none.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
				if (isNone()) {
					return null;
				} else if (isFirstLine()) {
					return asFirstLine();
				} else if (isHanging()) {
					return asHanging();
				}
				throw schema.runtime.err.SchemaException.err();
			}

			public java.lang.String getVariantName() {
				if (isNone()) {
					return "none"; //$NON-NLS-1$
				} else if (isFirstLine()) {
					return "firstLine"; //$NON-NLS-1$
				} else if (isHanging()) {
					return "hanging"; //$NON-NLS-1$
				}
				throw schema.runtime.err.SchemaException.err();
			}
		};
	}



	public static class Constr {
		/**
		 * Only the builder for the chosen variant is created; the other one stays null.
		 */
		private lorvotec.fileformat.types.base.Length.Constr firstLineConstr = null;
		private lorvotec.fileformat.types.base.Length.Constr hangingConstr = null;
		private int chosen = -1;
		private lorvotec.fileformat.types.document.RSTextIndent resultOrNull = null;

		private Constr() {}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.VariantConstr() {
				// Payload variants must be named here. Choosing one creates a fresh Length builder
				// and returns its untyped view for the caller to fill in. Any other name,
				// including none, throws.
				public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(java.lang.String variantName) {
					schema.runtime.err.SchemaException.ensure(chosen == -1);
					if (variantName.equals("firstLine")) {
						chosen = 1;
						firstLineConstr = lorvotec.fileformat.types.base.Length.constructor();
						return firstLineConstr.asUntyped();
					} else if (variantName.equals("hanging")) {
						chosen = 2;
						hangingConstr = lorvotec.fileformat.types.base.Length.constructor();
						return hangingConstr.asUntyped();
					} else {
						throw schema.runtime.err.SchemaException.err();
					}
				}
	
				// Only none is accepted here, and only while no variant has been named yet.
				public void untypedVariantConstr(java.lang.String variantName) {
					schema.runtime.err.SchemaException.ensure(chosen == -1);
					if (variantName.equals("none")) {
						chosen = 0;
					} else {
						throw schema.runtime.err.SchemaException.err();
					}
				}
	
				// For the payload variants this calls the nested Length builder's dispose(), so
				// the caller must finish that builder between naming the variant and calling
				// done().
				public void done() {
					schema.runtime.err.SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0:
						resultOrNull = lorvotec.fileformat.types.document.RSTextIndent.createNone();
						break;
					case 1:
						resultOrNull = lorvotec.fileformat.types.document.RSTextIndent.createFirstLine(firstLineConstr.dispose());
						break;
					case 2:
						resultOrNull = lorvotec.fileformat.types.document.RSTextIndent.createHanging(hangingConstr.dispose());
						break;
					default:
						throw schema.runtime.err.SchemaException.err();
					}
				}
			};
		}

		/**
		 * Returns the value stored by done(), so done() must be called on the untyped view first.
		 */
		public lorvotec.fileformat.types.document.RSTextIndent dispose() {
			schema.runtime.err.SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
