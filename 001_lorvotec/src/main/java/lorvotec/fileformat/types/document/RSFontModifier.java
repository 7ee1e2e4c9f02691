/*
 * Holds an immutable set of eleven optional font attributes and connects it to a schema runtime
 * for reading and building. Callers make values with create or the nested Constr, and "change"
 * them through set methods that each return a new copy with one field replaced. Field-wise
 * equality and a cached hash treat null as a distinct "absent" value. schemaStructTrav exposes the
 * fields by index 0 to 10, in the same order as the constructor parameters. Constr rebuilds an
 * instance by being fed those same indices in order, after which done and then dispose produce the
 * result.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Color;
import lorvotec.fileformat.types.base.Length;
import lorvotec.fileformat.types.base.Shade;
import lorvotec.fileformat.types.base.Strike;
import lorvotec.fileformat.types.base.SubSup;
import lorvotec.fileformat.types.base.Underline;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * All fields are final and never reassigned, so an instance never changes after construction; only
 * the lazily computed hash is written later.
 */
public class RSFontModifier extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSFontModifier";
	/**
	 * Seeds every hash computation and also stands in whenever the computed hash comes out as
	 * zero.
	 */
	private static final int TYPE_HASH = 1560131879;

	/**
	 * Zero means "not yet computed", which is why hashCode never stores zero.
	 */
	private int hash = 0;

	private final String fontName;
	private final Length fontSize;
	private final Length density;
	private final Color color;
	private final Color bgColor;
	private final Boolean bold;
	private final Boolean italic;
	private final Strike strike;
	private final SubSup subSup;
	private final Underline underline;
	private final Shade shade;

	/**
	 * Stores each argument as given with no null checks; null in any field means that attribute is
	 * absent.
	 */
	private RSFontModifier(String fontName, Length fontSize, Length density, Color color, Color bgColor,
			Boolean bold, Boolean italic, Strike strike, SubSup subSup, Underline underline, Shade shade)
	{
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.density = density;
		this.color = color;
		this.bgColor = bgColor;
		this.bold = bold;
		this.italic = italic;
		this.strike = strike;
		this.subSup = subSup;
		this.underline = underline;
		this.shade = shade;
	}

	/**
	 * Every argument may be null. The parameter order here is the field order used by equality,
	 * traversal and Constr.
	 */
	public static RSFontModifier create(String fontNameOrNull, Length fontSizeOrNull, Length densityOrNull,
			Color colorOrNull, Color bgColorOrNull, Boolean boldOrNull, Boolean italicOrNull, Strike strikeOrNull,
			SubSup subSupOrNull, Underline underlineOrNull, Shade shadeOrNull)
	{
		return new RSFontModifier(fontNameOrNull, fontSizeOrNull, densityOrNull, colorOrNull, bgColorOrNull, boldOrNull,
				italicOrNull, strikeOrNull, subSupOrNull, underlineOrNull, shadeOrNull);
	}

	/**
	 * Like the getters below, returns null when the attribute is absent rather than a default.
	 */
	public String tryGetFontName()
	{ return fontName; }

	public Length tryGetFontSize()
	{ return fontSize; }

	public Length tryGetDensity()
	{ return density; }

	public Color tryGetColor()
	{ return color; }

	public Color tryGetBgColor()
	{ return bgColor; }

	public Boolean tryGetBold()
	{ return bold; }

	public Boolean tryGetItalic()
	{ return italic; }

	public Strike tryGetStrike()
	{ return strike; }

	public SubSup tryGetSubSup()
	{ return subSup; }

	public Underline tryGetUnderline()
	{ return underline; }

	public Shade tryGetShade()
	{ return shade; }

	/**
	 * Each set method copies the other ten fields into a new instance, and the receiver is left
	 * unchanged. Passing null clears that attribute in the copy.
	 */
	public RSFontModifier setFontName(String fontNameOrNull)
	{
		return new RSFontModifier(fontNameOrNull, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
	}

	public RSFontModifier setFontSize(Length fontSizeOrNull)
	{
		return new RSFontModifier(fontName, fontSizeOrNull, density, color, bgColor, bold, italic, strike, subSup, underline, shade);
	}

	public RSFontModifier setDensity(Length densityOrNull)
	{
		return new RSFontModifier(fontName, fontSize, densityOrNull, color, bgColor, bold, italic, strike, subSup, underline, shade);
	}

	public RSFontModifier setColor(Color colorOrNull)
	{
		return new RSFontModifier(fontName, fontSize, density, colorOrNull, bgColor, bold, italic, strike, subSup, underline, shade);
	}

	public RSFontModifier setBgColor(Color bgColorOrNull)
	{
		return new RSFontModifier(fontName, fontSize, density, color, bgColorOrNull, bold, italic, strike, subSup, underline, shade);
	}

	public RSFontModifier setBold(Boolean boldOrNull)
	{
		return new RSFontModifier(fontName, fontSize, density, color, bgColor, boldOrNull, italic, strike, subSup, underline, shade);
	}

	public RSFontModifier setItalic(Boolean italicOrNull)
	{
		return new RSFontModifier(fontName, fontSize, density, color, bgColor, bold, italicOrNull, strike, subSup, underline, shade);
	}

	public RSFontModifier setStrike(Strike strikeOrNull)
	{
		return new RSFontModifier(fontName, fontSize, density, color, bgColor, bold, italic, strikeOrNull, subSup, underline, shade);
	}

	public RSFontModifier setSubSup(SubSup subSupOrNull)
	{
		return new RSFontModifier(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSupOrNull, underline, shade);
	}

	public RSFontModifier setUnderline(Underline underlineOrNull)
	{
		return new RSFontModifier(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underlineOrNull, shade);
	}

	public RSFontModifier setShade(Shade shadeOrNull)
	{
		return new RSFontModifier(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shadeOrNull);
	}

	/**
	 * Rejects null and non-RSFontModifier objects through instanceof, then defers to eq.
	 */
	public boolean equals(Object obj)
	{
		return obj instanceof RSFontModifier
			&& eq((RSFontModifier) obj);
	}

	/**
	 * Checks identity first as a shortcut, then compares fields in declaration order and stops at
	 * the first mismatch.
	 */
	public boolean eq(RSFontModifier obj)
	{
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		return eqFontName(this, obj)
			&& eqFontSize(this, obj)
			&& eqDensity(this, obj)
			&& eqColor(this, obj)
			&& eqBgColor(this, obj)
			&& eqBold(this, obj)
			&& eqItalic(this, obj)
			&& eqStrike(this, obj)
			&& eqSubSup(this, obj)
			&& eqUnderline(this, obj)
			&& eqShade(this, obj);
	}

	/**
	 * Null-aware comparison: two nulls match, null against non-null does not, and otherwise
	 * String.equals decides.
	 */
	private static boolean eqFontName(RSFontModifier o1, RSFontModifier o2)
	{
		String f1 = o1.tryGetFontName();
		String f2 = o2.tryGetFontName();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.equals(f2);
	}

	/**
	 * Same null pattern as the font name, but schema types such as Length are compared with their
	 * own eq instead of equals.
	 */
	private static boolean eqFontSize(RSFontModifier o1, RSFontModifier o2)
	{
		Length f1 = o1.tryGetFontSize();
		Length f2 = o2.tryGetFontSize();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.eq(f2);
	}

	private static boolean eqDensity(RSFontModifier o1, RSFontModifier o2)
	{
		Length f1 = o1.tryGetDensity();
		Length f2 = o2.tryGetDensity();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.eq(f2);
	}

	private static boolean eqColor(RSFontModifier o1, RSFontModifier o2)
	{
		Color f1 = o1.tryGetColor();
		Color f2 = o2.tryGetColor();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.eq(f2);
	}

	private static boolean eqBgColor(RSFontModifier o1, RSFontModifier o2)
	{
		Color f1 = o1.tryGetBgColor();
		Color f2 = o2.tryGetBgColor();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.eq(f2);
	}

	/**
	 * Boolean values compare with equals, so two distinct Boolean objects holding the same value
	 * still match.
	 */
	private static boolean eqBold(RSFontModifier o1, RSFontModifier o2)
	{
		Boolean f1 = o1.tryGetBold();
		Boolean f2 = o2.tryGetBold();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.equals(f2);
	}

	private static boolean eqItalic(RSFontModifier o1, RSFontModifier o2)
	{
		Boolean f1 = o1.tryGetItalic();
		Boolean f2 = o2.tryGetItalic();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.equals(f2);
	}

	private static boolean eqStrike(RSFontModifier o1, RSFontModifier o2)
	{
		Strike f1 = o1.tryGetStrike();
		Strike f2 = o2.tryGetStrike();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.eq(f2);
	}

	private static boolean eqSubSup(RSFontModifier o1, RSFontModifier o2)
	{
		SubSup f1 = o1.tryGetSubSup();
		SubSup f2 = o2.tryGetSubSup();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.eq(f2);
	}

	private static boolean eqUnderline(RSFontModifier o1, RSFontModifier o2)
	{
		Underline f1 = o1.tryGetUnderline();
		Underline f2 = o2.tryGetUnderline();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.eq(f2);
	}

	private static boolean eqShade(RSFontModifier o1, RSFontModifier o2)
	{
		Shade f1 = o1.tryGetShade();
		Shade f2 = o2.tryGetShade();

		return f1 == null
			? f2 == null
			: f2 != null
				&& f1.eq(f2);
	}

	/**
	 * Lists all eleven fields in index order; absent fields print as "null" through
	 * StringBuffer.append(Object).
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
			out.append("fontName=");
				out.append(tryGetFontName());
			out.append(", ");

			out.append("fontSize=");
				out.append(tryGetFontSize());
			out.append(", ");

			out.append("density=");
				out.append(tryGetDensity());
			out.append(", ");

			out.append("color=");
				out.append(tryGetColor());
			out.append(", ");

			out.append("bgColor=");
				out.append(tryGetBgColor());
			out.append(", ");

			out.append("bold=");
				out.append(tryGetBold());
			out.append(", ");

			out.append("italic=");
				out.append(tryGetItalic());
			out.append(", ");

			out.append("strike=");
				out.append(tryGetStrike());
			out.append(", ");

			out.append("subSup=");
				out.append(tryGetSubSup());
			out.append(", ");

			out.append("underline=");
				out.append(tryGetUnderline());
			out.append(", ");

			out.append("shade=");
				out.append(tryGetShade());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode()
	{
		// Computes once and caches. A repeated call returns the stored value without touching the
		// fields again.
		if (hash == 0)
		{
			int h = TYPE_HASH;

			// Each field XORs in its own constant when null, or its hashCode offset by that
			// constant when present, so a null field and a field whose hashCode is zero add the
			// same bits.
			h ^= fontName == null ? -1133940534
								: fontName.hashCode() - 1133940534;

			h ^= fontSize == null ? -1133783488
								: fontSize.hashCode() - 1133783488;

			h ^= density == null ? -850954856
								: density.hashCode() - 850954856;

			h ^= color == null ? -1610449901
								: color.hashCode() - 1610449901;

			h ^= bgColor == null ? 1686435534
								: bgColor.hashCode() + 1686435534;

			h ^= bold == null ? -606169131
								: bold.hashCode() - 606169131;

			h ^= italic == null ? 1791722368
								: italic.hashCode() + 1791722368;

			h ^= strike == null ? 2078517506
								: strike.hashCode() + 2078517506;

			h ^= subSup == null ? 2078943550
								: subSup.hashCode() + 2078943550;

			h ^= underline == null ? -263242884
								: underline.hashCode() - 263242884;

			h ^= shade == null ? -1595893027
								: shade.hashCode() - 1595893027;

			// If the XORs cancel to 0, TYPE_HASH is stored instead, because a stored 0 would make
			// every later call recompute.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsStruct()
	{ return true; }

	/**
	 * Returns a fresh traverser that reads this instance's fields on demand. Indices 0 to 10 match
	 * the constructor parameter order and the order Constr expects.
	 */
	@Override
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				switch (fieldIndex)
				{
					// A String is not a traverser, so a present font name is wrapped in a
					// simple-value traverser. An absent one yields null.
					case 0:
						if (tryGetFontName() == null)
							return null;

						return new SchemaTraverser()
						{
							@Override
							public SimpleVal schemaSimpleTrav()
							{ return SimpleVal.createString(tryGetFontName()); }

							@Override
							public boolean schemaIsSimple()
							{ return true; }
						};

					// Length, Color and the other schema field types are returned directly since
					// they are themselves SchemaTraversers; null marks an absent field.
					case 1:
						return tryGetFontSize();

					case 2:
						return tryGetDensity();

					case 3:
						return tryGetColor();

					case 4:
						return tryGetBgColor();

					// Booleans are wrapped the same way as the font name, using createBool;
					// indices 5 and 6 differ only in which getter they read.
					case 5:
						if (tryGetBold() == null)
							return null;

						return new SchemaTraverser()
						{
							@Override
							public SimpleVal schemaSimpleTrav()
							{ return SimpleVal.createBool(tryGetBold()); }

							@Override
							public boolean schemaIsSimple()
							{ return true; }
						};

					case 6:
						if (tryGetItalic() == null)
							return null;

						return new SchemaTraverser()
						{
							@Override
							public SimpleVal schemaSimpleTrav()
							{ return SimpleVal.createBool(tryGetItalic()); }

							@Override
							public boolean schemaIsSimple()
							{ return true; }
						};

					case 7:
						return tryGetStrike();

					case 8:
						return tryGetSubSup();

					case 9:
						return tryGetUnderline();

					case 10:
						return tryGetShade();

					// Any index outside 0 to 10 raises a SchemaException.
					default:
						throw SchemaException.err();
				}
			}

			// Reports no field as defaulted for every index, which fits skipNextDefField in Constr
			// always throwing.
			public boolean isDefault(int fieldIndex)
			{ return false; }
		};
	}

	/**
	 * Builds an instance field by field. Call constructor(), then asUntyped(), then
	 * nextFieldConstr or skipNextOptField eleven times in index order, filling each returned
	 * sub-constructor, then done(), and finally dispose().
	 */
	public static class Constr
	{
		/**
		 * Index of the next field to be supplied. It also tells disposePrevious which field was
		 * handled last, namely next minus one.
		 */
		private int next = 0;
		/**
		 * Set by done. dispose requires it, and done refuses to run a second time.
		 */
		private boolean isDone = false;

		/**
		 * Sub-constructors for the field currently being filled; each is cleared to null once its
		 * value has been collected into the matching Val field.
		 */
		private SimpleConstr fontNameConstrOrNull = null;
		private Length.Constr fontSizeConstrOrNull = null;
		private Length.Constr densityConstrOrNull = null;
		private Color.Constr colorConstrOrNull = null;
		private Color.Constr bgColorConstrOrNull = null;
		private SimpleConstr boldConstrOrNull = null;
		private SimpleConstr italicConstrOrNull = null;
		private Strike.Constr strikeConstrOrNull = null;
		private SubSup.Constr subSupConstrOrNull = null;
		private Underline.Constr underlineConstrOrNull = null;
		private Shade.Constr shadeConstrOrNull = null;

		/**
		 * Finished field values gathered by disposePrevious or set to null by skipNextOptField;
		 * passed to create by dispose.
		 */
		private String		fontNameVal;
		private Length		fontSizeVal;
		private Length		densityVal;
		private Color		colorVal;
		private Color		bgColorVal;
		private Boolean		boldVal;
		private Boolean		italicVal;
		private Strike		strikeVal;
		private SubSup		subSupVal;
		private Underline	underlineVal;
		private Shade		shadeVal;

		private Constr()
		{ }

		/**
		 * The returned StructConstr keeps no state of its own and reads and writes this Constr's
		 * fields, so every wrapper obtained from one Constr shares the same progress.
		 */
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				// Collects the value of the field handled by the previous call, since a
				// sub-constructor is only complete once the caller moves on. For example, after
				// nextFieldConstr has handed out index 0, next is 1, so this reads case 0 and
				// stores the font name string.
				private void disposePrevious()
				{
					switch (next - 1)
					{
						// Before the first field next is 0, so there is nothing to collect.
						case -1:
							break;

						// A field that was skipped left its sub-constructor null, so its null
						// value from skipNextOptField stays as it is.
						case 0:
							if (fontNameConstrOrNull != null)
							{
								fontNameVal = fontNameConstrOrNull.dispose().asString();
								fontNameConstrOrNull = null;
							}
							break;

						case 1:
							if (fontSizeConstrOrNull != null)
							{
								fontSizeVal = fontSizeConstrOrNull.dispose();
								fontSizeConstrOrNull = null;
							}
							break;

						case 2:
							if (densityConstrOrNull != null)
							{
								densityVal = densityConstrOrNull.dispose();
								densityConstrOrNull = null;
							}
							break;

						case 3:
							if (colorConstrOrNull != null)
							{
								colorVal = colorConstrOrNull.dispose();
								colorConstrOrNull = null;
							}
							break;

						case 4:
							if (bgColorConstrOrNull != null)
							{
								bgColorVal = bgColorConstrOrNull.dispose();
								bgColorConstrOrNull = null;
							}
							break;

						// The simple constructor yields a primitive boolean, which is boxed
						// because the field type is Boolean and also allows null.
						case 5:
							if (boldConstrOrNull != null)
							{
								boldVal = new Boolean(boldConstrOrNull.dispose().asBool());
								boldConstrOrNull = null;
							}
							break;

						case 6:
							if (italicConstrOrNull != null)
							{
								italicVal = new Boolean(italicConstrOrNull.dispose().asBool());
								italicConstrOrNull = null;
							}
							break;

						case 7:
							if (strikeConstrOrNull != null)
							{
								strikeVal = strikeConstrOrNull.dispose();
								strikeConstrOrNull = null;
							}
							break;

						case 8:
							if (subSupConstrOrNull != null)
							{
								subSupVal = subSupConstrOrNull.dispose();
								subSupConstrOrNull = null;
							}
							break;

						case 9:
							if (underlineConstrOrNull != null)
							{
								underlineVal = underlineConstrOrNull.dispose();
								underlineConstrOrNull = null;
							}
							break;

						case 10:
							if (shadeConstrOrNull != null)
							{
								shadeVal = shadeConstrOrNull.dispose();
								shadeConstrOrNull = null;
							}
							break;

						// Reached once next has gone past 11, for example after an extra
						// nextFieldConstr call, so every further call throws.
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr()
				{
					// The previous field must be collected before next advances; otherwise
					// disposePrevious would look at the wrong index. next is incremented even when
					// the switch then throws.
					disposePrevious();
					switch (next++)
					{
						// The returned sub-constructor must be filled before the next call on this
						// struct constructor, because that call reads its result.
						case 0: { fontNameConstrOrNull = SimpleConstr.create();		return fontNameConstrOrNull; }
						case 1: { fontSizeConstrOrNull = Length.constructor();		return fontSizeConstrOrNull.asUntyped(); }
						case 2: { densityConstrOrNull = Length.constructor();		return densityConstrOrNull.asUntyped(); }
						case 3: { colorConstrOrNull	= Color.constructor();			return colorConstrOrNull.asUntyped(); }
						case 4: { bgColorConstrOrNull = Color.constructor();		return bgColorConstrOrNull.asUntyped(); }
						case 5: { boldConstrOrNull = SimpleConstr.create();			return boldConstrOrNull; }
						case 6: { italicConstrOrNull = SimpleConstr.create();		return italicConstrOrNull; }
						case 7: { strikeConstrOrNull = Strike.constructor();		return strikeConstrOrNull.asUntyped(); }
						case 8: { subSupConstrOrNull = SubSup.constructor();		return subSupConstrOrNull.asUntyped(); }
						case 9: { underlineConstrOrNull = Underline.constructor();	return underlineConstrOrNull.asUntyped(); }
						case 10: { shadeConstrOrNull = Shade.constructor();			return shadeConstrOrNull.asUntyped(); }

						default:
							throw SchemaException.err();
					}
				}

				// Marks the current field absent. The matching sub-constructor stays null, so the
				// next disposePrevious leaves the null value in place.
				@Override
				public void skipNextOptField()
				{
					disposePrevious();
					switch (next++)
					{
						case 0: { fontNameVal  = null; break; }
						case 1: { fontSizeVal  = null; break; }
						case 2: { densityVal   = null; break; }
						case 3: { colorVal     = null; break; }
						case 4: { bgColorVal   = null; break; }
						case 5: { boldVal      = null; break; }
						case 6: { italicVal    = null; break; }
						case 7: { strikeVal    = null; break; }
						case 8: { subSupVal    = null; break; }
						case 9: { underlineVal = null; break; }
						case 10: { shadeVal     = null; break; }

						default:
							throw SchemaException.err();
					}
				}

				// No field has a default value, so skipping by default is always an error.
				public void skipNextDefField()
				{ throw SchemaException.err(); }

				@Override
				public void done()
				{
					// Requires all eleven fields to have been supplied or skipped (next == 11).
					// The disposePrevious call then collects field 10, which no later call would
					// otherwise pick up.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 11);
					disposePrevious();

					isDone = true;
				}
			};
		}

		/**
		 * Valid only after done. Each call builds a new instance from the collected values, and
		 * absent fields become null.
		 */
		public RSFontModifier dispose()
		{
			SchemaException.ensure(isDone);

			return create(fontNameVal, fontSizeVal, densityVal, colorVal, bgColorVal, boldVal, italicVal,
				strikeVal, subSupVal, underlineVal, shadeVal);
		}
	}

	/**
	 * Each call returns a new Constr with next at 0, so separate builds never share state.
	 */
	public static final Constr constructor()
	{ return new Constr(); }
}
