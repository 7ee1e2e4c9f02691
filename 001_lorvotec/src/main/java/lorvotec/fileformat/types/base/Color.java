/*
 * An immutable two-case value: transparent, which has no payload, or color, which carries a
 * String. The `variant` integer selects the case: 0 for transparent and 1 for color, and `value`
 * is null only for transparent. `Constr` builds a `Color` from schema-driven input: a variant is
 * chosen exactly once, `done` creates the result, and `dispose` hands it out. `schemaVariantTrav`
 * goes the other way, exposing the variant name and, for color, a traverser over its string.
 */
package lorvotec.fileformat.types.base;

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

//
// Color
//
public class Color extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
	public static final String TYPE_NAME = "Color";

	//
	// CREATORS
	//

	private static final int TYPE_HASH = 0x3e43f43;
	/**
	 * This caches the hash, with 0 meaning "not computed yet".
	 */
	private int hash = 0;

	/**
	 * A single shared transparent instance is returned by every `createTransparent` call.
	 */
	private static final Color CONST_TRANSPARENT = new Color(0);
	private Color(int variant) {this.variant = variant; this.value = null;	}
	private Color(int variant, Object value) {
		// Only the color case uses this constructor, so a null payload is rejected here.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	public static Color createTransparent() { return CONST_TRANSPARENT; }
	public static Color createColor(String value) { return new Color(1, value); }

	//
	// STRUCTURE
	//

	public boolean isTransparent() { return variant == 0; }
	public boolean isColor() { return variant == 1; }

	// Field color
	public String asColor() {
		// Reading the payload of a transparent value fails this check.
		SchemaException.ensure(isColor());
		return (String) value;
	}

	//
	// DATATYPE
	//

	public void match() {
		if (isTransparent()) return;
		if (isColor()) return;
		throw Err.errM(this);
	}

	/**
	 * Unlike `match`, the color case also reads its payload, which runs the `asColor` check.
	 */
	public void matchUnpack() {
		if (isTransparent()) return;
		if (isColor()) {
			asColor();
			return;
		}
		throw Err.errM(this);
	}

	public String toString() {
		if (isTransparent()) return "transparent";
		if (isColor()) return "color(" + asColor() + ")";
		throw SchemaException.err();
	}

	public boolean eq(Color obj) {
		if (obj == null) return false;
		if (this == obj) return true;

		// Variants are compared first. Two transparent values then both have a null payload and
		// compare equal.
		if (variant != obj.variant) return false;
		if (value == null) {
			if (obj.value != null) return false;
		} else {
			if (obj.value == null) return false;
			else if (!value.equals(obj.value)) return false;
		}
		return true;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Color)) return false;
		return eq((Color) obj);
	}

	public int hashCode() {
		// The hash is computed lazily. For transparent: 1601 + 0*(0-79) = 1601, then XOR
		// `TYPE_HASH`. For color: 1601 + 1*(1-79) = 1523, then XOR the string's hash.
		if (hash == 0) {
			hash = 1601;

			hash += variant * (variant - 79);
			if (value != null) hash ^= value.hashCode();
			else hash ^= TYPE_HASH;

			// A computed 0 is replaced so that 0 keeps meaning "not computed".
			if (hash == 0) hash = TYPE_HASH;
		}
		return hash;
	}

	//
	// DATA
	//

	private final int variant;
	private final Object value;

	/**** INTROSPECTION ****/

	public static class Constr {
		private Constr() {}

		private SimpleConstr colorConstr = null;

		/**
		 * -1 means no variant has been chosen yet. 0 and 1 follow the `variant` numbering.
		 */
		private int chosen = -1;
		private Color resultOrNull = null;

		public         UntypedConstr  asUntyped()    {
			return new VariantConstr() {

				public UntypedConstr typedVariantConstr(String variantName) {
					// Choosing a second variant on the same constructor fails.
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("color")) {
						chosen = 1;
						colorConstr = SimpleConstr.create();
						return colorConstr;
					}
					throw SchemaException.err();
				}

				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("transparent")) { chosen = 0; return; }
					throw SchemaException.err();
				}

				// `done` may run only once, and only after a choice. For color it disposes the
				// string constructor to get the payload.
				public void done() {
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
						case 0:
							resultOrNull = Color.createTransparent();
							break;
						case 1:
							resultOrNull = Color.createColor(
								colorConstr.dispose().asString()
							);
							break;
						case -1:
						default:
							throw SchemaException.err();
					}
				}
			};
		}
		public Color   dispose()         {
			// Calling `dispose` before `done` has produced a result fails.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	public static final Constr constructor() { return new Constr(); }

	public boolean schemaIsVariant() { return true; }
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				// Transparent has no payload, so there is no value to traverse.
				if (isTransparent()) return null;
				if (isColor()) return new SchemaTraverser() {
					public SimpleVal schemaSimpleTrav() {
						return SimpleVal.createString(
							asColor()
						);
					}
					public boolean schemaIsSimple() { return true; }
				};
				throw SchemaException.err();
			}
			public String getVariantName() {
				if (isTransparent()) return "transparent";
				if (isColor()) return "color";
				throw SchemaException.err();
			}
		};
	}
}
