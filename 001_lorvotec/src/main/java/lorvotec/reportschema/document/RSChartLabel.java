/*
 * Holds an immutable pair of a non-null string and a non-null RSFont, readable as plain values or
 * field by field through the schema runtime, and buildable through the nested Constr. create and
 * both setters reject null before calling the private constructor, and each setter returns a copy
 * with one field replaced. The font is a nested structure rather than a simple value. Traversal
 * hands out the RSFont object itself. Construction delegates to an RSFont.Constr, whose result is
 * collected when the builder moves past it.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartLabel extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSChartLabel";

	private static final int TYPE_HASH = -1657161001;

	/**
	 * Cached hash code; 0 means not yet computed.
	 */
	private int hash = 0;
	private final String text;
	private final RSFont font;

	private RSChartLabel(String text, RSFont font) {
		this.text = text;
		this.font = font;
	}

	public static RSChartLabel create(String text, RSFont font) {
		SchemaException.ensure(text != null);
		SchemaException.ensure(font != null);
		return new RSChartLabel(text, font);
	}

	public String getText() {
		return this.text;
	}

	public RSFont getFont() {
		return this.font;
	}

	public RSChartLabel setText(String text) {
		SchemaException.ensure(text != null);
		return new RSChartLabel(text, this.font);
	}

	public RSChartLabel setFont(RSFont font) {
		SchemaException.ensure(font != null);
		return new RSChartLabel(this.text, font);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RSChartLabel && eq((RSChartLabel) obj);
	}

	public boolean eq(RSChartLabel obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqText(this, obj) && eqFont(this, obj);
	}

	private static boolean eqText(RSChartLabel o1, RSChartLabel o2) {
		final String f1 = o1.getText();
		final String f2 = o2.getText();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqFont(RSChartLabel o1, RSChartLabel o2) {
		final RSFont f1 = o1.getFont();
		final RSFont f2 = o2.getFont();
		// Fonts are compared with RSFont.eq and text with String.equals; every construction path
		// checks for null, so both sides are always non-null here.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("text=");
		out.append(getText());
		out.append(", ");
		out.append("font=");
		out.append(getFont());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// TYPE_HASH XOR the text hash and the font hash, each offset by a constant; a result of 0
		// is stored as TYPE_HASH so the cache never holds the 0 sentinel.
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= this.text.hashCode() - 605642115;
			h ^= this.font.hashCode() - 606049889;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Index 0 is the text as a simple string value. Index 1 returns the font directly,
				// since RSFont is itself a SchemaTraverser, so the caller descends into the font's
				// own fields. Other indices throw.
				switch (fieldIndex) {
				case 0:
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getText());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return RSChartLabel.this.getFont();
				}
				throw SchemaException.err();
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				return false;
			}

		};
	}

	/**
	 * Builder with a two-field sequence: text through a SimpleConstr, then font through a nested
	 * RSFont.Constr. Each pending sub-constructor becomes a value only when the next field is
	 * requested or done runs.
	 */
	public static class Constr {
		private int next;
		private boolean isDone;
		private SimpleConstr textConstrOrNull;
		private RSFont.Constr fontConstrOrNull;
		private String textVal;
		private RSFont fontVal;

		private Constr() {
			this.next = 0;
			this.isDone = false;
			this.textConstrOrNull = null;
			this.fontConstrOrNull = null;
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {

				private void disposePrevious() {
					// Converts the field started last: text through the simple value's asString,
					// and font through RSFont.Constr.dispose, which returns a finished RSFont.
					switch (Constr.this.next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(Constr.this.textConstrOrNull);
						Constr.this.textVal = Constr.this.textConstrOrNull.dispose().asString();
						Constr.this.textConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(Constr.this.fontConstrOrNull);
						Constr.this.fontVal = Constr.this.fontConstrOrNull.dispose();
						Constr.this.fontConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// For the font, the typed nested builder is kept and only its untyped view is
					// returned, so disposePrevious can later call its typed dispose.
					switch (Constr.this.next++) {
					case 0:
						Constr.this.textConstrOrNull = SimpleConstr.create();
						return Constr.this.textConstrOrNull;
					case 1:
						Constr.this.fontConstrOrNull = RSFont.constructor();
						return Constr.this.fontConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch (Constr.this.next++) {
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!Constr.this.isDone);
					// Both fields must have been started; the font, started last, is collected
					// here by disposePrevious.
					SchemaException.ensure(Constr.this.next == 2);
					disposePrevious();
					Constr.this.isDone = true;
				}

			};
		}

		public RSChartLabel dispose() {
			// Valid only after done; create rejects a null text or font coming out of the
			// sub-constructors.
			SchemaException.ensure(this.isDone);
			return RSChartLabel.create(this.textVal, this.fontVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
