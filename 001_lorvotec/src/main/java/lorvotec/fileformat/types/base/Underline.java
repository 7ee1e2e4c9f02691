/*
 * Holds six fixed underline variants named none, single, double, strong, dotted and dashed as
 * shared immutable instances, each marked by an int code from 0 to 5. Code gets instances from the
 * create methods and tests them with the is methods. The schema runtime reads one through
 * schemaVariantTrav, which gives back only the variant's name and no payload. The nested Constr
 * rebuilds a value: its VariantConstr takes exactly one name, done turns the chosen code into the
 * shared instance, and dispose returns it. toString, the traverser and the builder each keep their
 * own copy of the name strings, and the three copies must match for a value to survive a round
 * trip.
 */
package lorvotec.fileformat.types.base;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Underline extends SchemaTraverser implements ImmObject {
	// singleton pattern before defining actual variant objects
	private Underline(int checkVar) { variant = checkVar; }
	// accessor part
	public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
	public static final String TYPE_NAME = "Underline";
	private static final int TYPE_HASH = 0x3A3BE6AC;
	/**
	 * Only these six objects exist, because the constructor is private, so each create call
	 * returns one of them.
	 */
	private static final Underline CONST_NONE = new Underline(0);
	private static final Underline CONST_SINGLE = new Underline(1);
	private static final Underline CONST_DOUBLE = new Underline(2);
	private static final Underline CONST_STRONG = new Underline(3);
	private static final Underline CONST_DOTTED = new Underline(4);
	private static final Underline CONST_DASHED = new Underline(5);
	/**
	 * Variant code from 0 to 5, in the order the constants are declared.
	 */
	private final int variant;
	public static Underline createNone() { return CONST_NONE; }
	public static Underline createSingle() { return CONST_SINGLE; }
	public static Underline createDouble() { return CONST_DOUBLE; }
	public static Underline createStrong() { return CONST_STRONG; }
	public static Underline createDotted() { return CONST_DOTTED; }
	public static Underline createDashed() { return CONST_DASHED; }
	/**
	 * Returns for codes 0 to 5 and throws through Err.errM otherwise.
	 */
	public void match() {
	  if (isNone() || isSingle() || isDouble() || isStrong() || isDotted() || isDashed()) return;
	  throw Err.errM(this);
	}
	public boolean isNone() { return variant == 0; }
	public boolean isSingle() { return variant == 1; }
	public boolean isDouble() { return variant == 2; }
	public boolean isStrong() { return variant == 3; }
	public boolean isDotted() { return variant == 4; }
	public boolean isDashed() { return variant == 5; }

	public String toString() {
		if (isNone()) return "none";
		else if (isSingle()) return "single";
		else if (isDouble()) return "double";
		else if (isStrong()) return "strong";
		else if (isDotted()) return "dotted";
		else if (isDashed()) return "dashed";
		else throw SchemaException.err();
	}

	/**
	 * Compares codes rather than references. A null argument gives false.
	 */
	public boolean eq(Underline obj) {
		if (obj == null) return false;
		return (variant == obj.variant);
	}

	public boolean equals(Object obj) {
		return ((obj instanceof Underline) && eq((Underline) obj));
	}

	/**
	 * The quadratic h*(h-79) takes distinct values for codes 0 to 39, so the six variants hash
	 * apart. Worked examples: code 3 gives 3*(-76)+1601 = 1373, and code 5 gives 5*(-74)+1601 =
	 * 1231, each then XORed with TYPE_HASH.
	 */
	public int hashCode() {
		int h = variant;
		h = ((h * (h-79)) + 1601) ^ TYPE_HASH;
		return h;
	}

	public boolean schemaIsVariant() { return true; }

	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			// The variants carry no payload, so there is no inner value.
			public SchemaTraverser tryGetValue() { return null; }
			public String getVariantName() {
				if (isNone()) return "none";
				else if (isSingle()) return "single";
				else if (isDouble()) return "double";
				else if (isStrong()) return "strong";
				else if (isDotted()) return "dotted";
				else if (isDashed()) return "dashed";
				throw SchemaException.err();
			}
		};
	}

	// constructor part
	public static class Constr {
		private Constr() { }
		/**
		 * -1 means no variant name has been received yet.
		 */
		private int chosen = -1;
		private Underline resultOrNull = null;
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(String variantName) {
					// Every variant is payload-free, so a typed sub-constructor is never valid.
					throw SchemaException.err();
				}
				public void untypedVariantConstr(String variantName) {
					// Exactly one name per builder. A repeated call fails here.
					SchemaException.ensure(chosen == -1);
					// An unknown name throws. For example, "double" sets chosen to 2, which done
					// later maps to createDouble.
					if (variantName.equals("none")) chosen = 0;
					else if (variantName.equals("single")) chosen = 1;
					else if (variantName.equals("double")) chosen = 2;
					else if (variantName.equals("strong")) chosen = 3;
					else if (variantName.equals("dotted")) chosen = 4;
					else if (variantName.equals("dashed")) chosen = 5;
					else throw SchemaException.err();
				}
				public void done() {
					// done may succeed only once. If no name was given, chosen stays -1 and the
					// switch default throws.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0: resultOrNull = Underline.createNone(); break;
					case 1: resultOrNull = Underline.createSingle(); break;
					case 2: resultOrNull = Underline.createDouble(); break;
					case 3: resultOrNull = Underline.createStrong(); break;
					case 4: resultOrNull = Underline.createDotted(); break;
					case 5: resultOrNull = Underline.createDashed(); break;
					default: throw SchemaException.err();
					}
				}
			};
		}
		public Underline dispose() {
			// errN checks resultOrNull before it is returned. The value is null only when done has
			// not completed.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	public static final Constr constructor() { return new Constr(); }
}
