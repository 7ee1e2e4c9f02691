/*
 * Represents a colour as an immutable tagged union. It is either transparent (tag 0, no payload,
 * one shared instance) or an explicit colour (tag 1, holding a string that is stored as given). It
 * provides typed tests, equality on tag plus value, a cached hash and a variant traverser; that
 * traverser yields no value for transparent and a simple string value for a colour. The nested
 * Constr accepts "transparent" as an untyped variant and "color" as a typed one backed by a
 * SimpleConstr.
 */
package lorvotec.convertschema;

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

public class ConvertColor extends SchemaTraverser implements ImmObject {
	public final static Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
	public final static String TYPE_NAME = "ConvertColor";

	private final static int TYPE_HASH = 905252240;
	private int hash = 0;

	/**
	 * Created once in the static block and returned by every createTransparent call. Equal
	 * transparent values are therefore usually the same object, which takes the this == obj
	 * shortcut in eq.
	 */
	private final static ConvertColor CONST_TRANSPARENT;
	static {
		CONST_TRANSPARENT = new ConvertColor(0);
	}
	private final int variant;
	private final Object value;

	/**
	 * This payload-less constructor leaves value null and is used only for the transparent tag.
	 */
	private ConvertColor(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private ConvertColor(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static ConvertColor createTransparent() {
		return CONST_TRANSPARENT;
	}
	public static ConvertColor createColor(String value) {
		// The colour string is only checked for null by the two-argument constructor; its format
		// is not inspected.
		return new ConvertColor(1, value);
	}

	public boolean isTransparent() { return this.variant == 0; }
	public boolean isColor() { return this.variant == 1; }
	public String asColor() {
		SchemaException.ensure(this.isColor());
		return (String) this.value;
	}

	public void match() {
		if(this.isTransparent()) return;
		if(this.isColor()) return;
		throw Err.errM(this);
	}
	public void matchUnpack() {
		// The transparent variant carries nothing to unpack, so its branch is empty.
		if(this.isTransparent()) {
		} else if(this.isColor()) {
			this.asColor();
		} else {
			throw Err.errM(this);
		}
	}

	public String toString() {
		if(this.isTransparent()) return "transparent";
		if(this.isColor()) return "color("+this.asColor()+")";
		throw SchemaException.err();
	}

	public boolean eq(ConvertColor obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		// For transparent the value is null, so the null branch makes any two transparent
		// instances compare equal.
		return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
	}
	public boolean equals(Object obj) {
		return obj instanceof ConvertColor && this.eq((ConvertColor) obj);
	}
	public int hashCode() {
		if(this.hash == 0) {
			// Transparent hashes to 1601 ^ TYPE_HASH, because its value is null. A colour hashes
			// to 1523 ^ the string's hash, replaced by TYPE_HASH if that is 0.
			int h = this.variant * (this.variant - 79) + 1601;
			if(this.value != null) {
				h ^= this.value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	@Override
	public boolean schemaIsVariant() { return true; }

	@Override
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser(){
			@Override
			public SchemaTraverser tryGetValue() {
				if(isTransparent()) {
					// Transparent has no payload, so the traverser returns null rather than
					// throwing.
					return null;
				}
				if(isColor()) {
					// Captures the string in a final local so the anonymous traverser can expose
					// it as a simple string value.
					final String __value = ConvertColor.this.asColor();
					return new SchemaTraverser(){

						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(__value);
						}

						@Override
						public boolean schemaIsSimple() { return true; }

					};
				}
				throw SchemaException.err();
			}

			@Override
			public String getVariantName() {
				if(isTransparent()) return "transparent";
				if(isColor()) return "color";
				throw SchemaException.err();
			}

		};
	}

	public static class Constr {
		private SimpleConstr colorConstr = null;
		private int chosen = -1;
		private ConvertColor resultOrNull = null;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				@Override
				public UntypedConstr typedVariantConstr(String variantName) {
					// Only "color" has a payload to build, so it is the only name accepted here;
					// it sets tag 1 and returns a SimpleConstr for the string.
					SchemaException.ensure(Constr.this.chosen == -1);
					if(variantName.equals("color")) {
						Constr.this.chosen = 1;
						Constr.this.colorConstr = SimpleConstr.create();
						return Constr.this.colorConstr;
					}
					else throw SchemaException.err();
				}

				@Override
				public void untypedVariantConstr(String variantName) {
					// "transparent" is the only name accepted without a payload constructor, and
					// it sets tag 0.
					SchemaException.ensure(Constr.this.chosen == -1);
					if(variantName.equals("transparent")) {
						Constr.this.chosen = 0;
					}
					else throw SchemaException.err();
				}

				@Override
				public void done() {
					// Requires exactly one earlier variant choice and may run only once. For
					// colour it reads the built simple value as a string.
					SchemaException.ensure(Constr.this.resultOrNull == null);
					switch(Constr.this.chosen) {
						case 0: {
							Constr.this.resultOrNull = ConvertColor.createTransparent();
							break;
						}
						case 1: {
							Constr.this.resultOrNull = ConvertColor.createColor(
								Constr.this.colorConstr.dispose().asString());
							break;
						}
						default:
							throw SchemaException.err();
					}
				}
			};
		}
		public ConvertColor dispose() {
			// Returns the value built by done; the errN check covers the case where done has not
			// run.
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
