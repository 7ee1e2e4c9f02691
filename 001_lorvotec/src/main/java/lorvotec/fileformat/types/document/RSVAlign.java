/*
 * Models vertical alignment as an immutable value with three variants that carry no payload: top,
 * bottom and middle. Each is a single shared instance returned by its create* method. The
 * predicates, toString, equality, hashing and the traverser all dispatch on the private variant
 * number, and the traverser's names are the ones the nested Constr accepts. To build a value
 * through Constr's untyped view, name one variant, call done(), then call dispose() to get the
 * constant.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.traversers.SchemaTraverser;

public class RSVAlign
	extends SchemaTraverser
	implements schema.runtime.datatypes.ImmObject
{
	public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.document.MetaSchemaDocument.SCHEMA;
	public static final java.lang.String TYPE_NAME = "RSVAlign";
	private static final int TYPE_HASH = 55378384;
	/**
	 * The numbering is top 0, bottom 1, middle 2, which is not visual order. The is* methods,
	 * hashCode and the Constr switch must stay in step with these values.
	 */
	private static final lorvotec.fileformat.types.document.RSVAlign CONST_TOP = new lorvotec.fileformat.types.document.RSVAlign(0);
	private static final lorvotec.fileformat.types.document.RSVAlign CONST_BOTTOM = new lorvotec.fileformat.types.document.RSVAlign(1);
	private static final lorvotec.fileformat.types.document.RSVAlign CONST_MIDDLE = new lorvotec.fileformat.types.document.RSVAlign(2);

	private final int variant;

	private RSVAlign(int variant) {
		this.variant = variant;
	}

	public static lorvotec.fileformat.types.document.RSVAlign createTop() {
		return CONST_TOP;
	}

	public static lorvotec.fileformat.types.document.RSVAlign createBottom() {
		return CONST_BOTTOM;
	}

	public static lorvotec.fileformat.types.document.RSVAlign createMiddle() {
		return CONST_MIDDLE;
	}

	/**
	 * Only validates the variant: each known number falls into an empty branch, and any other
	 * number throws.
	 */
	public void match() {
		if (isTop()) {
		} else if (isBottom()) {
		} else if (isMiddle()) {
		} else {
			throw ocean.common.Err.errM(this);
		}
	}

	public boolean isTop() {
		return variant == 0;
	}

	public boolean isBottom() {
		return variant == 1;
	}

	public boolean isMiddle() {
		return variant == 2;
	}

	public java.lang.String toString() {
		if (isTop()) {
			return "top"; //$NON-NLS-1$
		} else if (isBottom()) {
			return "bottom"; //$NON-NLS-1$
		} else if (isMiddle()) {
			return "middle"; //$NON-NLS-1$
		}
		throw schema.runtime.err.SchemaException.err();
	}

	/**
	 * Comparing variant numbers is enough because there is no payload; a null argument gives
	 * false.
	 */
	public boolean eq(lorvotec.fileformat.types.document.RSVAlign obj) {
		if (obj == null) {
			return false;
		}
		return variant == obj.variant;
	}

	public boolean equals(java.lang.Object obj) {
		return obj instanceof RSVAlign && eq((RSVAlign)obj);
	}

	/**
	 * Example for middle: 2*(2-0x4F)+0x641 = -154+1601 = 1447, which is then XORed with TYPE_HASH.
	 * Before the XOR, top gives 1601 and bottom gives 1523.
	 */
	public int hashCode() {
		return (variant * (variant - 0x4F) + 0x641) ^ TYPE_HASH;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
		return new schema.runtime.accessors.traversers.VariantTraverser() {
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
				return null;
			}

			public java.lang.String getVariantName() {
				if (isTop()) {
					return "top"; //$NON-NLS-1$
				} else if (isBottom()) {
					return "bottom"; //$NON-NLS-1$
				} else if (isMiddle()) {
					return "middle"; //$NON-NLS-1$
				}
				throw schema.runtime.err.SchemaException.err();
			}
		};
	}



	public static class Constr {
		private int chosen = -1;
		private lorvotec.fileformat.types.document.RSVAlign resultOrNull = null;

		private Constr() {}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.VariantConstr() {
				// No variant carries a value, so any typed request throws.
				public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(java.lang.String variantName) {
					throw schema.runtime.err.SchemaException.err();
				}
	
				// Requires that no variant has been named yet (chosen still -1). Only the three
				// exact names are accepted, and String.equals makes the match case-sensitive.
				public void untypedVariantConstr(java.lang.String variantName) {
					schema.runtime.err.SchemaException.ensure(chosen == -1);
					if (variantName.equals("top")) {
						chosen = 0;
					} else if (variantName.equals("bottom")) {
						chosen = 1;
					} else if (variantName.equals("middle")) {
						chosen = 2;
					} else {
						throw schema.runtime.err.SchemaException.err();
					}
				}
	
				// Maps chosen to the shared constant. If chosen is still -1 the default branch
				// throws, and a second call fails the empty-result check.
				public void done() {
					schema.runtime.err.SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0:
						resultOrNull = lorvotec.fileformat.types.document.RSVAlign.createTop();
						break;
					case 1:
						resultOrNull = lorvotec.fileformat.types.document.RSVAlign.createBottom();
						break;
					case 2:
						resultOrNull = lorvotec.fileformat.types.document.RSVAlign.createMiddle();
						break;
					default:
						throw schema.runtime.err.SchemaException.err();
					}
				}
			};
		}

		/**
		 * Returns the constant stored by done(), so done() on the untyped view must come first.
		 */
		public lorvotec.fileformat.types.document.RSVAlign dispose() {
			schema.runtime.err.SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
