/*
 * Represents a chart background as a two-case variant, stored as an int tag plus an untyped value:
 * either a color held as a string or an image held as an RSChartImage. Both cases carry a value,
 * so the only constructor rejects null and the Constr accepts no case without a value.
 * schemaVariantTrav exposes the case name and value for reading. The nested Constr rebuilds an
 * instance from a case name and the value built by a sub-constructor.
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
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartBackground extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSChartBackground";
	private static final int TYPE_HASH = -1425600725;

	private int hash = 0;

	/**
	 * The tag is 0 for color and 1 for image; value is never null, because the only constructor
	 * requires it.
	 */
	private final int variant;
	private final Object value;

	private RSChartBackground(final int variant, final Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static RSChartBackground createColor(final String value) {
		return new RSChartBackground(0, value);
	}

	public static RSChartBackground createImage(final RSChartImage value) {
		return new RSChartBackground(1, value);
	}

	/**
	 * Builds the RSChartImage from width, heigth and data with RSChartImage.create and wraps it as
	 * the image case.
	 */
	public static RSChartBackground mkImage(final int width, final int heigth,
			final SchemaBinary data) {
		return createImage(RSChartImage.create(width, heigth, data));
	}

	public boolean isColor() {
		return this.variant == 0;
	}

	/**
	 * asColor and asImage check the tag through ensure before casting, so reading the wrong case
	 * fails there.
	 */
	public String asColor() {
		SchemaException.ensure(this.isColor());
		return (String) this.value;
	}

	public boolean isImage() {
		return this.variant == 1;
	}

	public RSChartImage asImage() {
		SchemaException.ensure(this.isImage());
		return (RSChartImage) this.value;
	}

	public void match() {
		if (this.isColor())
			return;
		if (this.isImage())
			return;
		throw Err.errM(this);
	}

	/**
	 * Reads the value of whichever case is set, so a tag other than 0 or 1 ends in Err.errM.
	 */
	public void matchUnpack() {
		if (this.isColor()) {
			this.asColor();
		} else {
			if (this.isImage()) {
				this.asImage();
			} else {
				throw Err.errM(this);
			}
		}
	}

	@Override
	public String toString() {
		if (this.isColor())
			return new StringBuffer().append("color(").append(this.asColor())
					.append(")").toString();
		else if (this.isImage())
			return new StringBuffer().append("image(").append(this.asImage())
					.append(")").toString();
		else
			throw SchemaException.err();
	}

	public boolean eq(final RSChartBackground obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Requires the same tag and values equal by equals, so for images the result depends on
		// RSChartImage.equals.
		return this.variant == obj.variant
				&& (this.value == null ? obj.value == null
						: obj.value != null && this.value.equals(obj.value));
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof RSChartBackground && this.eq((RSChartBackground) obj);
	}

	@Override
	public int hashCode() {
		if (this.hash == 0) {
			// Example: a color starts from 1601 + 0 = 1601 and XORs the string's hash, and an
			// image starts from 1601 + 1 * (1 - 79) = 1523 and XORs the image's hash. A computed 0
			// is stored as TYPE_HASH so that 0 keeps meaning not computed.
			int h = 1601 + this.variant * (this.variant - 79);
			if (this.value != null) {
				h ^= this.value.hashCode();
			} else {
				h ^= -1425600725;
			}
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
				// A color is wrapped in an anonymous simple traverser, while an image is returned
				// directly because RSChartImage is itself a SchemaTraverser.
				if (RSChartBackground.this.isColor())
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal
									.createString(RSChartBackground.this.asColor());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				else if (RSChartBackground.this.isImage())
					return RSChartBackground.this.asImage();
				else
					throw SchemaException.err();
			}

			@Override
			public String getVariantName() {
				if (RSChartBackground.this.isColor())
					return "color";
				else if (RSChartBackground.this.isImage())
					return "image";
				else
					throw SchemaException.err();
			}
		};
	}

	/**
	 * A schema reader drives this builder. typedVariantConstr picks "color" or "image" once and
	 * hands out the matching sub-constructor, and the reader fills it. done then builds the
	 * background and dispose returns it. _chosen stays -1 until a case is picked.
	 */
	public static class Constr {

		private SimpleConstr _colorConstr = null;
		private RSChartImage.Constr _imageConstr = null;

		private int _chosen = -1;

		private RSChartBackground _resultOrNull = null;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {

				@Override
				public UntypedConstr typedVariantConstr(final String variantName) {
					SchemaException.ensure(Constr.this._chosen == -1);
					if (variantName.equals("color")) {
						Constr.this._chosen = 0;
						Constr.this._colorConstr = SimpleConstr.create();
						return Constr.this._colorConstr;
					} else if (variantName.equals("image")) {
						Constr.this._chosen = 1;
						Constr.this._imageConstr = RSChartImage.constructor();
						return Constr.this._imageConstr.asUntyped();
					} else
						throw SchemaException.err();
				}

				@Override
				public void untypedVariantConstr(final String variantName) {
					// Both cases carry a value, so picking a case without one always fails: at
					// ensure if a case was already picked, otherwise at err.
					SchemaException.ensure(Constr.this._chosen == -1);
					throw SchemaException.err();
				}

				@Override
				public void done() {
					// A second done fails here. Only the chosen case's sub-constructor is
					// disposed; the other one stays null.
					SchemaException.ensure(Constr.this._resultOrNull == null);
					switch (Constr.this._chosen) {
					case 0:
						Constr.this._resultOrNull = RSChartBackground
								.createColor(Constr.this._colorConstr
										.dispose().asString());
						break;
					case 1:
						Constr.this._resultOrNull = RSChartBackground
								.createImage(Constr.this._imageConstr.dispose());
						break;
					default:
						throw SchemaException.err();
					}
				}
			};
		}

		public RSChartBackground dispose() {
			SchemaException.errN(this._resultOrNull);
			return this._resultOrNull;

		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
