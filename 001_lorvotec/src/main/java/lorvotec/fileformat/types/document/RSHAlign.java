/*
 * Closed three-way horizontal alignment value (left, center, right), stored as int code 0, 1 or 2,
 * with one shared instance per code. Values come from the create* factories or from Constr. Its
 * variant constructor takes a variant name, maps it to the code and, on done, picks the matching
 * shared instance that dispose returns. toString and the variant traverser report the same names
 * the constructor accepts, so a value traversed out can be rebuilt from its name.
 */
package lorvotec.fileformat.types.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSHAlign extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public static final String TYPE_NAME = "RSHAlign";

	private static final int TYPE_HASH = -345429730;

	/**
	 * Shared singletons; the constructor is private, so every instance is one of these three.
	 */
	private static final RSHAlign CONST_LEFT = new RSHAlign(0);

	private static final RSHAlign CONST_CENTER = new RSHAlign(1);

	private static final RSHAlign CONST_RIGHT = new RSHAlign(2);

	private final int variant;

	private RSHAlign(int variant) {
		this.variant = variant;
	}

	public static RSHAlign createLeft() {
		return CONST_LEFT;
	}

	public static RSHAlign createCenter() {
		return CONST_CENTER;
	}

	public static RSHAlign createRight() {
		return CONST_RIGHT;
	}

	/**
	 * Returns normally for the three known codes and throws otherwise, so callers can use it as an
	 * exhaustiveness check.
	 */
	public void match() {
		if (isLeft() || isCenter() || isRight()) {
			return;
		} else
			throw Err.errM(this);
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

	public String toString() {
		if (isLeft()) {
			return "left";
		}

		if (isCenter()) {
			return "center";
		}

		if (isRight()) {
			return "right";
		}

		throw SchemaException.err();
	}

	public boolean eq(RSHAlign obj) {
		if (obj == null)
			return false;
		return variant == obj.variant;
	}

	public boolean equals(Object obj) {
		return obj instanceof RSHAlign && eq((RSHAlign) obj);
	}

	public int hashCode() {
		// Worked values before the XOR: left 0*(-79)+1601 = 1601, center 1*(-78)+1601 = 1523,
		// right 2*(-77)+1601 = 1447, so the three codes hash apart.
		return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			// The variants carry no payload, so there is no value to traverse.
			public SchemaTraverser tryGetValue() {
				return null;
			}

			public String getVariantName() {
				if (isLeft()) {
					return "left";
				}

				if (isCenter()) {
					return "center";
				}

				if (isRight()) {
					return "right";
				}

				throw SchemaException.err();
			}
		};
	}

	public static class Constr {

		private int chosen = -1;

		private RSHAlign resultOrNull = null;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// No variant carries data, so asking for a typed constructor always fails.
				public UntypedConstr typedVariantConstr(String variantName) {
					throw SchemaException.err();
				}

				public void untypedVariantConstr(String variantName) {
					// A variant may be chosen only once per constructor.
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("left")) {
						chosen = 0;
					}

					else if (variantName.equals("center")) {
						chosen = 1;
					}

					else if (variantName.equals("right")) {
						chosen = 2;
					}

					else {
						throw SchemaException.err();
					}
				}

				public void done() {
					// done may run only once; a second call finds resultOrNull already set.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0:
						resultOrNull = RSHAlign.createLeft();
						break;
					case 1:
						resultOrNull = RSHAlign.createCenter();
						break;
					case 2:
						resultOrNull = RSHAlign.createRight();
						break;
					default:
						throw SchemaException.err();
					}
				}
			};
		}

		/**
		 * Returns the shared instance picked in done; before done there is no result.
		 */
		public RSHAlign dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}

	}

	public final static Constr constructor() {
		return new Constr();
	}

}
