/*
 * Stores an expression text with its LocalExprKind as an immutable value for the schema runtime.
 * It is read as a two-field struct and built through Constr in order: text first, then kind.
 * create and the setters reject null for either field and return new instances. Values from the
 * nested constructors are taken when the next field begins or when done is called, and dispose
 * yields the object only after done.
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

public class LocalExpr extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public static final String TYPE_NAME = "LocalExpr";

	private static final int TYPE_HASH = 798326752;

	private int hash = 0;

	private final String text;

	private final LocalExprKind kind;

	private LocalExpr(String text, LocalExprKind kind) {
		this.text = text;
		this.kind = kind;
	}

	public static LocalExpr create(String text, LocalExprKind kind) {
		SchemaException.ensure(text != null);
		SchemaException.ensure(kind != null);
		return new LocalExpr(text, kind);
	}

	public String getText() {
		return text;
	}

	public LocalExprKind getKind() {
		return kind;
	}

	public LocalExpr setText(String text) {
		SchemaException.ensure(text != null);
		return new LocalExpr(text, kind);
	}

	public LocalExpr setKind(LocalExprKind kind) {
		SchemaException.ensure(kind != null);
		return new LocalExpr(text, kind);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof LocalExpr && eq((LocalExpr) obj);
	}

	public boolean eq(LocalExpr obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Text is compared by String.equals and kind by LocalExprKind.eq, and the comparison stops
		// at the first mismatch.
		return eqText(this, obj) && eqKind(this, obj);
	}

	private static boolean eqText(LocalExpr o1, LocalExpr o2) {
		String f1 = o1.getText();
		String f2 = o2.getText();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqKind(LocalExpr o1, LocalExpr o2) {
		LocalExprKind f1 = o1.getKind();
		LocalExprKind f2 = o2.getKind();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		// With text "a+b" the result reads {text=a+b, kind=...}, where the kind part is whatever
		// LocalExprKind.toString gives.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("text=");
		out.append(getText());
		out.append(", ");
		out.append("kind=");
		out.append(getKind());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Fields are final, so the hash is computed once. A zero result becomes TYPE_HASH, because
		// 0 is the value that means uncomputed.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= text.hashCode() - 605642115;
			h ^= kind.hashCode() - 605906716;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() { return true; }

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					// A fresh simple-value wrapper is made on each call for the text. The kind at
					// index 1 is returned directly as its own traverser.
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getText());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return getKind();
				default:
					throw SchemaException.err();
				}
			}
			@Override
			public boolean isDefault(int fieldIndex) {
				// No field has a default, so both always count as present.
				return false;
			}
		};
	}

	@SuppressWarnings("unused")
	public static class Constr {
		private int next = 0;

		private boolean isDone = false;

		private SimpleConstr textConstrOrNull = null;

		private LocalExprKind.Constr kindConstrOrNull = null;

		private String textVal;

		private LocalExprKind kindVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// With next at 1 it takes the text string from its SimpleConstr; with next at
					// 2 it takes the kind from its nested constructor. Each slot is cleared
					// afterwards.
					switch (next - 1) {
					case -1:
						return;
					case 0:
						SchemaException.errN(textConstrOrNull);
						textVal = textConstrOrNull.dispose().asString();
						textConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(kindConstrOrNull);
						kindVal = kindConstrOrNull.dispose();
						kindConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Each call starts the field at next and then increments it. A third call
					// throws, because the struct has only two fields.
					switch (next++) {
					case 0:
						textConstrOrNull = SimpleConstr.create();
						return textConstrOrNull;
					case 1:
						kindConstrOrNull = LocalExprKind.constructor();
						return kindConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					// Always throws after closing the previous field and advancing next, since
					// both fields are required.
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					// Neither field has a default, so skipping one fails immediately and leaves
					// the counter unchanged.
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// Requires next at 2, so a call after only the text was started fails. It then
					// takes the kind from its constructor.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public LocalExpr dispose() {
			// create rechecks that the collected text and kind are non-null.
			SchemaException.ensure(isDone);
			return LocalExpr.create(textVal, kindVal);
		}
	}

	public final static Constr constructor() {
		return new Constr();
	}
}
