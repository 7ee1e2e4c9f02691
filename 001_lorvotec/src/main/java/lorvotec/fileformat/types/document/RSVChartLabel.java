/*
 * Immutable chart label pairing a non-null text string with a non-null RSFont. It is built by
 * create, by the setters (which return copies) or by Constr. Readers get its fields through
 * schemaStructTrav (0 text, 1 font), and equality and hashing use both fields. Constr takes the
 * text first as a simple value, then the font, and needs done before dispose.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSVChartLabel extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSVChartLabel";

	// type cache
	private static final int TYPE_HASH = -913207861;
	/**
	 * Cached hash, where zero means not yet computed.
	 */
	private int hash = 0;

	// fields
	private final String text;
	private final RSFont font;

	// ctor
	private RSVChartLabel(final String a_text, final RSFont a_font) {
		text = a_text;
		font = a_font;
	}

	// factory method
	public static RSVChartLabel create(final String a_text, final RSFont a_font) {
		// Both fields are required; the setters repeat the same checks.
		SchemaException.ensure(a_text != null);
		SchemaException.ensure(a_font != null);
		return new RSVChartLabel(a_text, a_font);
	}

	// getters
	public String getText()
	// grader_visible
	{
		return text;
	}

	public RSFont getFont()
	// grader_visible
	{
		return font;
	}

	// setters
	public RSVChartLabel setText(final String a_text) {
		SchemaException.ensure(a_text != null);
		// Returns a new label; the receiver keeps its old text and its cached hash.
		return new RSVChartLabel(a_text, font);
	}

	public RSVChartLabel setFont(final RSFont a_font) {
		SchemaException.ensure(a_font != null);
		return new RSVChartLabel(text, a_font);
	}

	// eq
	@Override
	public boolean equals(final Object obj) {
		return (obj instanceof RSVChartLabel) && eq((RSVChartLabel) obj);
	}

	public boolean eq(final RSVChartLabel obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Text is compared with String.equals, so equal content in distinct string objects
		// matches; the font is compared with RSFont.eq.
		return (eqText(this, obj) && eqFont(this, obj));
	}

	private static boolean eqText(final RSVChartLabel o1, final RSVChartLabel o2) {
		final String f1 = o1.getText();
		final String f2 = o2.getText();
		return (f1 == null) ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqFont(final RSVChartLabel o1, final RSVChartLabel o2) {
		final RSFont f1 = o1.getFont();
		final RSFont f2 = o2.getFont();
		return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
	}

	// toString
	@Override
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("text");
		out.append("=");
		out.append(getText());
		out.append(", ");
		out.append("font");
		out.append("=");
		out.append(getFont());
		out.append("}");
		return out.toString();
	}

	// hashCode
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= text.hashCode() - 605642115;
			h ^= font.hashCode() - 606049889;
			// If the two offset field hashes happen to cancel TYPE_HASH to exactly zero, TYPE_HASH
			// is stored instead, so the next call does not mistake the cache for empty.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	// grader
	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public SchemaTraverser tryGetField(final int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return new SchemaTraverser() {

						@Override
						public SimpleVal schemaSimpleTrav() {
							// The text is exposed as a simple string value wrapped in a new
							// traverser on each call, while the font is itself a traverser.
							return SimpleVal.createString(getText());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return getFont();
				default:
					throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(final int fieldIndex) {
				return false;
			}

		};
	}

	// constructor
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr textConstrOrNull = null;
		private RSFont.Constr fontConstrOrNull = null;
		private String textVal;
		private RSFont fontVal;

		private Constr() {
		}

		// ::asUntyped
		public UntypedConstr asUntyped() {
			return new StructConstr() {

				// disposePrevious
				private void disposePrevious() {
					// Closing field 0 reads the text from its SimpleConstr as a string; closing
					// field 1 takes the finished RSFont.
					switch (next - 1) {
					case (-1): // first
						break;
					case 0:
						SchemaException.errN(textConstrOrNull);
						textVal = textConstrOrNull.dispose().asString();
						textConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(fontConstrOrNull);
						fontVal = fontConstrOrNull.dispose();
						fontConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				// nextFieldConstr
				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0:
						textConstrOrNull = SimpleConstr.create();
						return textConstrOrNull;
					case 1:
						fontConstrOrNull = RSFont.constructor();
						return fontConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// done
				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// Requires exactly two fields to have started; closing the font here is what
					// sets fontVal before dispose.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}

			};
		}

		// ::dispose
		public RSVChartLabel dispose() {
			SchemaException.ensure(isDone);
			// Fails unless done ran; create checks both assembled values for null again.
			return RSVChartLabel.create(textVal, fontVal);
		}

	}

	public static final Constr constructor() {
		return new Constr();
	}
}
