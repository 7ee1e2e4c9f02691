/*
 * Immutable tagged union for the kinds of element a paragraph can hold: text, a formatted
 * expression, a line break, a horizontal tab, a non-breaking space, an image or an anchor. Each
 * kind is a variant number from 0 to 6, and an optional payload goes with it. Static factories
 * build instances, and the as* accessors check the variant before they cast. The same chain of
 * variant checks drives toString, the schema traversal and the variant names. The nested Constr
 * rebuilds a value from a schema-driven stream: pick one variant by name, fill its payload
 * constructor if it has one, call done, then dispose.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.RSImage;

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

public class RSParElemKind extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSParElemKind";

	private static final int
		TYPE_HASH = 94706307;

	/**
	 * Cached hashCode result, where 0 means not yet computed, which is why hashCode never stores
	 * 0.
	 */
	private int hash = 0;

	/**
	 * Variants without a payload are shared singletons, so every br, hTab or nbsp is the same
	 * object and eq returns through its identity shortcut.
	 */
	private static final RSParElemKind
		CONST_BR = new RSParElemKind(2),
		CONST_HTAB = new RSParElemKind(3),
		CONST_NBSP = new RSParElemKind(4);

	/**
	 * Variant tag from 0 to 6; the numbers in the factories, the is* checks and Constr.chosen must
	 * stay in step.
	 */
	private final int variant;
	private final Object value;

	/**
	 * Used only for variants without a payload; value stays null.
	 */
	private RSParElemKind(int variant)
	{
		this.variant = variant;
		value = null;
	}

	private RSParElemKind(int variant, Object value)
	{
		// Payload variants reject null, so createText(null) fails here instead of later in asText
		// or hashCode.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	// Methods for creating variants

	public static RSParElemKind createText(String value)
	{
		return new RSParElemKind(0, value);
	}

	public static RSParElemKind createExpr(FormatExpr value)
	{
		return new RSParElemKind(1, value);
	}

	public static RSParElemKind createBr()
	{
		return CONST_BR;
	}

	public static RSParElemKind createHTab()
	{
		return CONST_HTAB;
	}

	public static RSParElemKind createNbsp()
	{
		return CONST_NBSP;
	}

	public static RSParElemKind createImage(RSImage value)
	{
		return new RSParElemKind(5, value);
	}

	public static RSParElemKind createAnchor(RSAnchorData value)
	{
		return new RSParElemKind(6, value);
	}

	// Handy functions for creating variants

	public static RSParElemKind mkExpr(Expr expr, Formatting formatting)
	{
		return createExpr(FormatExpr.create(expr, formatting));
	}

	public static RSParElemKind mkAnchor(String label)
	{
		return createAnchor(RSAnchorData.create(label));
	}

	// Methods for inspecting variants

	public boolean isText()
	{
		return variant == 0;
	}

	public String asText()
	{
		// Reading a payload under the wrong variant throws instead of returning a wrong cast; the
		// other as* accessors follow the same pattern.
		SchemaException.ensure(isText());
		return (String) value;
	}

	public boolean isExpr()
	{
		return variant == 1;
	}

	public FormatExpr asExpr()
	{
		SchemaException.ensure(isExpr());
		return (FormatExpr) value;
	}

	public boolean isBr()
	{
		return variant == 2;
	}

	public boolean isHTab()
	{
		return variant == 3;
	}

	public boolean isNbsp()
	{
		return variant == 4;
	}

	public boolean isImage()
	{
		return variant == 5;
	}

	public RSImage asImage()
	{
		SchemaException.ensure(isImage());
		return (RSImage) value;
	}

	public boolean isAnchor()
	{
		return variant == 6;
	}

	public RSAnchorData asAnchor()
	{
		SchemaException.ensure(isAnchor());
		return (RSAnchorData) value;
	}

	public void match()
	{
		if(isText()) {
		}
		else if(isExpr()) {
		}
		else if(isBr()) {
		}
		else if(isHTab()) {
		}
		else if(isNbsp()) {
		}
		else if(isImage()) {
		}
		else if(isAnchor()) {
		}
		else throw Err.errM(this);
	}

	public void matchUnpack()
	{
		if(isText()) {
			String val = asText();
		}
		else if(isExpr()) {
			FormatExpr val = asExpr();
		}
		else if(isBr()) {
		}
		else if(isHTab()) {
		}
		else if(isNbsp()) {
		}
		else if(isImage()) {
			RSImage val = asImage();
		}
		else if(isAnchor()) {
			RSAnchorData val = asAnchor();
		}
		else throw Err.errM(this);
	}

	public String toString()
	{
		if(isText()) {
			// Text is printed raw with no quoting, so the text "a, b" shows as text(a, b).
			return "text(" + asText() + ")";
		}
		else if(isExpr()) {
			return "expr(" + asExpr() + ")";
		}
		else if(isBr()) {
			return "br";
		}
		else if(isHTab()) {
			return "hTab";
		}
		else if(isNbsp()) {
			return "nbsp";
		}
		else if(isImage()) {
			return "image(" + asImage() + ")";
		}
		else if(isAnchor()) {
			return "anchor(" + asAnchor() + ")";
		}
		// Reached only for a variant outside 0 to 6, which the private constructors and the
		// factories do not produce.
		throw SchemaException.err();
	}

	// Methods for deep equality

	public boolean eq(RSParElemKind obj)
	{
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		// Variants must match, and payloads are compared with their own equals; for two
		// payload-less values both payloads are null, so matching variants alone make them equal.
		return (
			variant == obj.variant
			&& (value == null ? obj.value == null : (
				obj.value == null ? false : value.equals(obj.value)))
		);
	}

	// Methods for equality

	public boolean equals(Object obj)
	{
		return obj instanceof RSParElemKind && eq((RSParElemKind) obj);
	}

	public int hashCode()
	{
		if(hash == 0) {
			// The seed depends only on the variant, for example variant 0 gives 1601 and variant 2
			// gives 2*(2-79)+1601 = 1447; it is then XORed with the payload hash, or with
			// TYPE_HASH when there is no payload.
			int h = variant * (variant - 79) + 1601;
			if(value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;
			// A result of 0 would look uncomputed and be recalculated on every call, so it is
			// remapped.
			if(h == 0) h = TYPE_HASH;
			hash = h;
		}
		return hash;
	}

	// Methods for retrieving Schema info

	public boolean schemaIsVariant()
	{
		return true;
	}

	/**
	 * Exposes the value to generic schema walkers; getVariantName returns the same names that
	 * Constr accepts, so traversal and construction round-trip.
	 */
	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser() {
			// Variants without a payload yield null, and expr, image and anchor payloads are
			// returned as they are because their types are traversers themselves.
			public SchemaTraverser tryGetValue()
			{
				// A String is not a traverser, so text is wrapped as a simple string value.
				if(isText()) return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav()
						{
							return SimpleVal.createString(asText());
						}
						public boolean schemaIsSimple()
						{
							return true;
						}
					};
				else if(isExpr()) return asExpr();
				else if(isBr()) return null;
				else if(isHTab()) return null;
				else if(isNbsp()) return null;
				else if(isImage()) return asImage();
				else if(isAnchor()) return asAnchor();
				else throw SchemaException.err();
			}
			public String getVariantName()
			{
				if(isText()) return "text";
				else if(isExpr()) return "expr";
				else if(isBr()) return "br";
				else if(isHTab()) return "hTab";
				else if(isNbsp()) return "nbsp";
				else if(isImage()) return "image";
				else if(isAnchor()) return "anchor";
				else throw SchemaException.err();
			}
		};
	}

	// Constructors

	public static class Constr
	{
		/**
		 * Only the payload constructor that matches chosen is filled; the others stay null.
		 */
		private SimpleConstr textConstr = null;
		private FormatExpr.Constr exprConstr = null;
		private RSImage.Constr imageConstr = null;
		private RSAnchorData.Constr anchorConstr = null;
		/**
		 * Stays -1 until a variant name is picked, then holds the variant number that done
		 * switches on.
		 */
		private int chosen = -1;
		private RSParElemKind resultOrNull = null;

		private Constr() {}

		public UntypedConstr asUntyped()
		{
			return new VariantConstr() {
				// Handles variants that carry a payload and returns the constructor the caller
				// fills before calling done.
				public UntypedConstr typedVariantConstr(String variantName)
				{
					// A second variant choice on the same constructor is rejected.
					SchemaException.ensure(chosen == -1);
					if(variantName.equals("text")) {
						chosen = 0;
						textConstr = SimpleConstr.create();
						return textConstr;
					}
					else if(variantName.equals("expr")) {
						chosen = 1;
						exprConstr = FormatExpr.constructor();
						return exprConstr.asUntyped();
					}
					else if(variantName.equals("image")) {
						chosen = 5;
						imageConstr = RSImage.constructor();
						return imageConstr.asUntyped();
					}
					else if(variantName.equals("anchor")) {
						chosen = 6;
						anchorConstr = RSAnchorData.constructor();
						return anchorConstr.asUntyped();
					}
					else throw SchemaException.err();
				}

				// Handles variants without a payload; any other name throws, including the names
				// of payload variants.
				public void untypedVariantConstr(String variantName)
				{
					SchemaException.ensure(chosen == -1);
					if(variantName.equals("br")) {
						chosen = 2;
					}
					else if(variantName.equals("hTab")) {
						chosen = 3;
					}
					else if(variantName.equals("nbsp")) {
						chosen = 4;
					}
					else throw SchemaException.err();
				}

				// Builds the value from the chosen variant; if no variant was picked, chosen is
				// still -1 and the default branch throws.
				public void done()
				{
					// done may run only once.
					SchemaException.ensure(resultOrNull == null);
					switch(chosen) {
					case 0:
						resultOrNull = RSParElemKind.createText(
							textConstr.dispose().asString());
						break;
					case 1:
						resultOrNull = RSParElemKind.createExpr(
							exprConstr.dispose());
						break;
					case 2:
						resultOrNull = RSParElemKind.createBr();
						break;
					case 3:
						resultOrNull = RSParElemKind.createHTab();
						break;
					case 4:
						resultOrNull = RSParElemKind.createNbsp();
						break;
					case 5:
						resultOrNull = RSParElemKind.createImage(
							imageConstr.dispose());
						break;
					case 6:
						resultOrNull = RSParElemKind.createAnchor(
							anchorConstr.dispose());
						break;
					default:
						throw SchemaException.err();
					}
				}
			};
		}

		/**
		 * Returns the value built by done; before done runs, resultOrNull is still null.
		 */
		public RSParElemKind dispose()
		{
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor()
	{
		return new Constr();
	}
}
