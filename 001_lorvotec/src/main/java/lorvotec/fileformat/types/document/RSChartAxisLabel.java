/*
 * Represents an axis label as a two-case variant, stored as an int tag plus an untyped value: a
 * default case with no value, or a custom case holding a string. createDefault always returns one
 * shared instance, createCustom makes a new one, and the is and as methods check the tag before
 * casting. schemaVariantTrav exposes the case name and value for reading, and the nested Constr
 * rebuilds a label from a case name and, for custom, a string.
 */
package lorvotec.fileformat.types.document;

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

public class RSChartAxisLabel extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSChartAxisLabel";
	private static final int TYPE_HASH = 545707574;

	private int hash = 0;

	/**
	 * The tag is 0 for default and 1 for custom; value is null only in the default case.
	 */
	private final int variant;
	private final Object value;

	/**
	 * Used for cases that carry a value; a null value fails ensure, so createCustom(null) throws.
	 */
	private RSChartAxisLabel(final int variant, final Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	private RSChartAxisLabel(final int variant) {
		this.variant = variant;
		this.value = null;
	}

	public static RSChartAxisLabel createDefault() {
		return CONST_DEFAULT;
	}

	public static RSChartAxisLabel createCustom(final String value) {
		return new RSChartAxisLabel(1, value);
	}

	public boolean isDefault() {
		return this.variant == 0;
	}

	public boolean isCustom() {
		return this.variant == 1;
	}

	/**
	 * Fails through ensure on a default label rather than returning null.
	 */
	public String asCustom() {
		SchemaException.ensure(this.isCustom());
		return (String) this.value;
	}

	/**
	 * match and matchUnpack both accept only tags 0 and 1 and throw Err.errM for any other.
	 */
	public void match() {
		if (this.isDefault())
			return;
		if (this.isCustom())
			return;
		throw Err.errM(this);
	}

	public void matchUnpack() {
		if (this.isDefault()) {
		} else {
			if (this.isCustom()) {
				this.asCustom();
			} else {
				throw Err.errM(this);
			}
		}
	}

	@Override
	public String toString() {
		if (this.isDefault())
			return "default";
		else if (this.isCustom())
			return new StringBuffer().append("custom(").append(this.asCustom())
					.append(")").toString();
		else
			throw SchemaException.err();
	}

	public boolean eq(final RSChartAxisLabel obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Requires the same tag and equal values; every default label has a null value, so any two
		// defaults are equal.
		return this.variant == obj.variant
				&& (this.value == null ? obj.value == null
						: obj.value != null && this.value.equals(obj.value));
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof RSChartAxisLabel && this.eq((RSChartAxisLabel) obj);
	}

	@Override
	public int hashCode() {
		if (this.hash == 0) {
			// Example: the default label starts from 1601 + 0 = 1601 and XORs 548552246 for its
			// null value. A custom label starts from 1601 + 1 * (1 - 79) = 1523 and XORs the
			// string's hash.
			int h = 1601 + this.variant * (this.variant - 79);
			if (this.value != null) {
				h ^= this.value.hashCode();
			} else {
				h ^= 548552246;
			}
			// A computed 0 is stored as TYPE_HASH, so a 0 in the cache field still means not yet
			// computed.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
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
				// The default case has no value, so it yields null.
				if (RSChartAxisLabel.this.isDefault())
					return null;
				else if (RSChartAxisLabel.this.isCustom())
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal
									.createString(RSChartAxisLabel.this.asCustom());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				else
					throw SchemaException.err();
			}

			@Override
			public String getVariantName() {
				if (RSChartAxisLabel.this.isDefault())
					return "default";
				else if (RSChartAxisLabel.this.isCustom())
					return "custom";
				else
					throw SchemaException.err();
			}
		};
	}

	/**
	 * A schema reader drives this builder. Exactly one call, typedVariantConstr for "custom" or
	 * untypedVariantConstr for "default", picks the case; then done builds the label and dispose
	 * returns it. _chosen holds the picked tag and stays -1 until a case is picked.
	 */
	public static class Constr {

		private SimpleConstr _customConstr = null;

		private int _chosen = -1;

		private RSChartAxisLabel _resultOrNull = null;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {

				@Override
				public UntypedConstr typedVariantConstr(final String variantName) {
					// A second case choice fails here, and so does any name other than "custom".
					SchemaException.ensure(Constr.this._chosen == -1);
					if (variantName.equals("custom")) {
						Constr.this._chosen = 1;
						Constr.this._customConstr = SimpleConstr.create();
						return Constr.this._customConstr;
					} else
						throw SchemaException.err();
				}

				@Override
				public void untypedVariantConstr(final String variantName) {
					SchemaException.ensure(Constr.this._chosen == -1);
					if (variantName.equals("default")) {
						Constr.this._chosen = 0;
					} else
						throw SchemaException.err();
				}

				@Override
				public void done() {
					// A second done fails here. For custom, done reads the string from the
					// SimpleConstr handed out earlier.
					SchemaException.ensure(Constr.this._resultOrNull == null);
					switch (Constr.this._chosen) {
					case 0:
						Constr.this._resultOrNull = RSChartAxisLabel.createDefault();
						break;
					case 1:
						Constr.this._resultOrNull = RSChartAxisLabel
								.createCustom(Constr.this._customConstr.dispose()
										.asString());
						break;
					default:
						throw SchemaException.err();
					}
				}
			};
		}

		public RSChartAxisLabel dispose() {
			SchemaException.errN(this._resultOrNull);
			return this._resultOrNull;

		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

	/**
	 * Declared last among the statics. createDefault returns it, so every default label is this
	 * one object, and eq on two defaults ends at the identity check.
	 */
	private static final RSChartAxisLabel CONST_DEFAULT = new RSChartAxisLabel(0);
}
