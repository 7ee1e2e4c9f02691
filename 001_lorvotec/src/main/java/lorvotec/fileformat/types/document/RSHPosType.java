/*
 * Closed three-way tab kind (left, right, center), stored as int code 0, 1 or 2, with one shared
 * instance per code. The codes differ from RSHAlign's, where center is 1 and right is 2, so codes
 * must not be compared across the two types. Values come from the create* factories or from
 * Constr, which maps a variant name to a code and, on done, picks the shared instance that dispose
 * returns. toString and the variant traverser emit the same names the constructor accepts.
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

public class RSHPosType extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public static final String TYPE_NAME = "RSHPosType";

	private static final int TYPE_HASH = -723264633;

	/**
	 * Shared singletons; the constructor is private, so every instance is one of these three.
	 */
	private static final RSHPosType CONST_LEFT = new RSHPosType(0);

	private static final RSHPosType CONST_RIGHT = new RSHPosType(1);

	private static final RSHPosType CONST_CENTER = new RSHPosType(2);

	private final int variant;

	private RSHPosType(int variant) {
		this.variant = variant;
	}

	public static RSHPosType createLeft() {
		return CONST_LEFT;
	}

	public static RSHPosType createRight() {
		return CONST_RIGHT;
	}

	public static RSHPosType createCenter() {
		return CONST_CENTER;
	}

	/**
	 * Returns normally for the three known codes and throws otherwise, so callers can use it as an
	 * exhaustiveness check.
	 */
	public void match() {
		if (isLeft() || isRight() || isCenter()) {
			return;
		} else
			throw Err.errM(this);
	}

	public boolean isLeft() {
		return variant == 0;
	}

	public boolean isRight() {
		return variant == 1;
	}

	public boolean isCenter() {
		return variant == 2;
	}

	public String toString() {
		if (isLeft()) {
			return "left";
		}

		if (isRight()) {
			return "right";
		}

		if (isCenter()) {
			return "center";
		}

		throw SchemaException.err();
	}

	public boolean eq(RSHPosType obj) {
		if (obj == null)
			return false;
		return variant == obj.variant;
	}

	public boolean equals(Object obj) {
		return obj instanceof RSHPosType && eq((RSHPosType) obj);
	}

	public int hashCode() {
		// Worked values before the XOR: left 0*(-79)+1601 = 1601, right 1*(-78)+1601 = 1523,
		// center 2*(-77)+1601 = 1447.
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

				if (isRight()) {
					return "right";
				}

				if (isCenter()) {
					return "center";
				}

				throw SchemaException.err();
			}
		};
	}

	public static class Constr {

		private int chosen = -1;

		private RSHPosType resultOrNull = null;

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

					else if (variantName.equals("right")) {
						chosen = 1;
					}

					else if (variantName.equals("center")) {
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
						resultOrNull = RSHPosType.createLeft();
						break;
					case 1:
						resultOrNull = RSHPosType.createRight();
						break;
					case 2:
						resultOrNull = RSHPosType.createCenter();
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
		public RSHPosType dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}

	}

	public final static Constr constructor() {
		return new Constr();
	}

}
