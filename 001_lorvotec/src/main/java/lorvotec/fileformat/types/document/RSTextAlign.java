/*
 * Models text alignment as an immutable value with four variants that carry no payload. Each
 * variant is backed by one shared instance, so every create* call returns the same object. The
 * predicates, toString and the traverser all dispatch on the private variant number, and the names
 * they produce are the ones the nested Constr accepts. Constr builds a value in three calls:
 * through its untyped view the caller names exactly one variant, then calls done(), then dispose()
 * returns the shared instance.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.traversers.SchemaTraverser;

public class RSTextAlign
	extends SchemaTraverser
	implements schema.runtime.datatypes.ImmObject
{
	public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.document.MetaSchemaDocument.SCHEMA;
	public static final java.lang.String TYPE_NAME = "RSTextAlign";
	private static final int TYPE_HASH = 486581399;
	/**
	 * Only the numbers 0 to 3 are ever stored. The is* methods, hashCode and the Constr switch all
	 * rely on this exact numbering, so changing one place means changing all of them.
	 */
	private static final lorvotec.fileformat.types.document.RSTextAlign CONST_LEFT = new lorvotec.fileformat.types.document.RSTextAlign(0);
	private static final lorvotec.fileformat.types.document.RSTextAlign CONST_CENTER = new lorvotec.fileformat.types.document.RSTextAlign(1);
	private static final lorvotec.fileformat.types.document.RSTextAlign CONST_RIGHT = new lorvotec.fileformat.types.document.RSTextAlign(2);
	private static final lorvotec.fileformat.types.document.RSTextAlign CONST_JUSTIFY = new lorvotec.fileformat.types.document.RSTextAlign(3);

	private final int variant;

	private RSTextAlign(int variant) {
		this.variant = variant;
	}

	public static lorvotec.fileformat.types.document.RSTextAlign createLeft() {
		return CONST_LEFT;
	}

	public static lorvotec.fileformat.types.document.RSTextAlign createCenter() {
		return CONST_CENTER;
	}

	public static lorvotec.fileformat.types.document.RSTextAlign createRight() {
		return CONST_RIGHT;
	}

	public static lorvotec.fileformat.types.document.RSTextAlign createJustify() {
		return CONST_JUSTIFY;
	}

	/**
	 * Tests each predicate in turn, and the branches are empty. A call therefore only checks that
	 * the variant is one of the four known numbers, and otherwise throws the error built by
	 * Err.errM.
	 */
	public void match() {
		if (isLeft()) {
		} else if (isCenter()) {
		} else if (isRight()) {
		} else if (isJustify()) {
		} else {
			throw ocean.common.Err.errM(this);
		}
	}

	public boolean isLeft() {
		return variant == 0;
	}

	public boolean isCenter() {
		return variant == 1;
	}

	public boolean isRight() {
		return variant == 2;
	}

	public boolean isJustify() {
		return variant == 3;
	}

	public java.lang.String toString() {
		if (isLeft()) {
			return "left"; //$NON-NLS-1$
		} else if (isCenter()) {
			return "center"; //$NON-NLS-1$
		} else if (isRight()) {
			return "right"; //$NON-NLS-1$
		} else if (isJustify()) {
			return "justify"; //$NON-NLS-1$
		}
		throw schema.runtime.err.SchemaException.err();
	}

	/**
	 * Compares only the variant number, because instances carry no payload; a null argument yields
	 * false rather than an error.
	 */
	public boolean eq(lorvotec.fileformat.types.document.RSTextAlign obj) {
		if (obj == null) {
			return false;
		}
		return variant == obj.variant;
	}

	public boolean equals(java.lang.Object obj) {
		return obj instanceof RSTextAlign && eq((RSTextAlign)obj);
	}

	/**
	 * Mixes the variant number into a small quadratic, then XORs with the type constant. For
	 * center: 1*(1-0x4F)+0x641 = -78+1601 = 1523, then 1523 ^ TYPE_HASH. For left the quadratic is
	 * just 0x641 = 1601.
	 */
	public int hashCode() {
		return (variant * (variant - 0x4F) + 0x641) ^ TYPE_HASH;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
		return new schema.runtime.accessors.traversers.VariantTraverser() {
			// No variant holds a value, so a traversal has nothing to descend into.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
				return null;
			}

			public java.lang.String getVariantName() {
				if (isLeft()) {
					return "left"; //$NON-NLS-1$
				} else if (isCenter()) {
					return "center"; //$NON-NLS-1$
				} else if (isRight()) {
					return "right"; //$NON-NLS-1$
				} else if (isJustify()) {
					return "justify"; //$NON-NLS-1$
				}
				throw schema.runtime.err.SchemaException.err();
			}
		};
	}



	public static class Constr {
		/**
		 * A value of -1 means no variant has been named yet. untypedVariantConstr requires this,
		 * so naming a second variant on the same builder fails.
		 */
		private int chosen = -1;
		private lorvotec.fileformat.types.document.RSTextAlign resultOrNull = null;

		private Constr() {}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.VariantConstr() {
				public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(java.lang.String variantName) {
					// Every variant has no payload, so any request for a typed variant throws.
					throw schema.runtime.err.SchemaException.err();
				}
	
				public void untypedVariantConstr(java.lang.String variantName) {
					schema.runtime.err.SchemaException.ensure(chosen == -1);
					if (variantName.equals("left")) {
						chosen = 0;
					} else if (variantName.equals("center")) {
						chosen = 1;
					} else if (variantName.equals("right")) {
						chosen = 2;
					} else if (variantName.equals("justify")) {
						chosen = 3;
					} else {
						throw schema.runtime.err.SchemaException.err();
					}
				}
	
				// Turns the chosen number into the matching shared constant. If no variant was
				// named, chosen is still -1, so the default branch throws. A second call fails the
				// empty-result check.
				public void done() {
					schema.runtime.err.SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0:
						resultOrNull = lorvotec.fileformat.types.document.RSTextAlign.createLeft();
						break;
					case 1:
						resultOrNull = lorvotec.fileformat.types.document.RSTextAlign.createCenter();
						break;
					case 2:
						resultOrNull = lorvotec.fileformat.types.document.RSTextAlign.createRight();
						break;
					case 3:
						resultOrNull = lorvotec.fileformat.types.document.RSTextAlign.createJustify();
						break;
					default:
						throw schema.runtime.err.SchemaException.err();
					}
				}
			};
		}

		/**
		 * Returns what done() stored, so done() must be called on the untyped view first.
		 */
		public lorvotec.fileformat.types.document.RSTextAlign dispose() {
			schema.runtime.err.SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
