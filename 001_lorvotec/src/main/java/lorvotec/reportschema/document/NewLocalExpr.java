/*
 * Immutable record of a non-null String text and a non-null NewLocalExprKind kind, built through
 * create, which checks both, and changed only by copying through setText or setKind. eq compares
 * text with String.equals and kind with its eq, and the hash is computed from both on first use
 * and cached. The schema runtime reads text as field 0, wrapped as a simple string value, and kind
 * as field 1, and rebuilds a record through Constr in the order field 0, field 1, done, then
 * dispose.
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

/**
Local expression, given by its text and kind.
*/
public class NewLocalExpr extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "NewLocalExpr";

//-- Type Hash --------------------------------------------------------------

	@SuppressWarnings("hiding")
	private static final int TYPE_HASH = -736887200;

//-- Constructors -----------------------------------------------------------

	private NewLocalExpr(String text, NewLocalExprKind kind)
	{
		this.text = text;
		this.kind = kind;
	}

	public static NewLocalExpr create(String text, NewLocalExprKind kind)
	{
		SchemaException.ensure(text != null);
		SchemaException.ensure(kind != null);
		return new NewLocalExpr(text, kind);
	}

//-- Non-Constructors -------------------------------------------------------

	public String getText()
	{
		return text;
	}

	public NewLocalExprKind getKind()
	{
		return kind;
	}

	public NewLocalExpr setText(String text)
	{
		SchemaException.ensure(text != null);
		return new NewLocalExpr(text, this.kind);
	}

	public NewLocalExpr setKind(NewLocalExprKind kind)
	{
		SchemaException.ensure(kind != null);
		return new NewLocalExpr(this.text, kind);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof NewLocalExpr && eq((NewLocalExpr) obj);
	}

	public boolean eq(NewLocalExpr obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return eqText(this, obj)
			&& eqKind(this, obj);
	}
	private static boolean eqText(NewLocalExpr o1, NewLocalExpr o2)
	{
		String f1 = o1.getText();
		String f2 = o2.getText();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqKind(NewLocalExpr o1, NewLocalExpr o2)
	{
		NewLocalExprKind f1 = o1.getKind();
		NewLocalExprKind f2 = o2.getKind();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString()
	{
		// Output has the form {text=<text>, kind=<kind>}, with text appended as is, without quotes
		// or escaping.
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
	public int hashCode()
	{
		if (hash == 0)
		{
			// Offsets the hash of each field by a constant before the XOR with TYPE_HASH; a zero
			// result becomes TYPE_HASH because 0 in hash means not yet computed.
			int h = ((((TYPE_HASH ^ (text.hashCode() - 605642115)) ^ (kind.hashCode() - 605906716))));
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

//-- Internal ---------------------------------------------------------------

	private int hash;
	private final String text;
	private final NewLocalExprKind kind;

//-- Schema: -----------------------------------------------------------------

	public boolean schemaIsStruct()
	{
		return true;
	}

	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{
			public SchemaTraverser tryGetField(int fieldNr)
			{
				switch (fieldNr)
				{
				case 0:
					{
						// text is a plain String, not a SchemaTraverser, so it is wrapped in a
						// one-off traverser that reports itself as simple and yields the string as
						// a SimpleVal.
						return new SchemaTraverser()
						{
							public SimpleVal schemaSimpleTrav()
							{
								return SimpleVal.createString(NewLocalExpr.this.getText());
							}
							public boolean schemaIsSimple()
							{
								return true;
							}
						};
					}
				case 1:
					{
						return NewLocalExpr.this.getKind();
					}
				default:
					{
						throw SchemaException.err();
					}
				}
			}
			public boolean isDefault(int fieldNr)
			{
				return false;
			}
		};
	}

//-- Constructor ------------------------------------------------------------

	public static class Constr
	{
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				private void disposePrevious()
				{
					// next - 1 is the field whose constructor is still open: for 0 the
					// SimpleConstr's value is taken out as a String, for 1 the kind constructor is
					// disposed, and -1 means no field was started yet.
					switch (Constr.this.next - 1)
					{
					case -1:
						{
							break;
						}
					case 0:
						{
							SchemaException.errN(Constr.this.textConstrOrNull);
							Constr.this.textVal = Constr.this.textConstrOrNull.dispose().asString();
							Constr.this.textConstrOrNull = null;
							break;
						}
					case 1:
						{
							SchemaException.errN(Constr.this.kindConstrOrNull);
							Constr.this.kindVal = Constr.this.kindConstrOrNull.dispose();
							Constr.this.kindConstrOrNull = null;
							break;
						}
					default:
						{
							throw SchemaException.err();
						}
					}
				}

				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch (Constr.this.next++)
					{
					case 0:
						{
							// The text field uses a generic SimpleConstr directly, so no asUntyped
							// call is needed, while kind gets its own typed constructor.
							Constr.this.textConstrOrNull = SimpleConstr.create();
							return Constr.this.textConstrOrNull;
						}
					case 1:
						{
							Constr.this.kindConstrOrNull = NewLocalExprKind.constructor();
							return Constr.this.kindConstrOrNull.asUntyped();
						}
					default:
						{
							throw SchemaException.err();
						}
					}
				}

				public void skipNextOptField()
				{
					// Neither field is optional, so this always throws, though only after the open
					// field is finalized and next advanced.
					disposePrevious();
					switch (Constr.this.next++)
					{
					default:
						{
							throw SchemaException.err();
						}
					}
				}

				public void skipNextDefField()
				{
					throw SchemaException.err();
				}

				public void done()
				{
					SchemaException.ensure(!Constr.this.isDone);
					// Both fields must have been started; the final disposePrevious stores
					// kindVal, which would otherwise stay null.
					SchemaException.ensure(Constr.this.next == 2);
					disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		public NewLocalExpr dispose()
		{
			// dispose is only allowed after done, and create then rejects a null text or kind.
			SchemaException.ensure(isDone);
			return NewLocalExpr.create(this.textVal, this.kindVal);
		}

		private Constr() {}

		private int next = 0;

		private boolean isDone = false;

		private SimpleConstr textConstrOrNull = null;

		private NewLocalExprKind.Constr kindConstrOrNull = null;

		private String textVal;

		private NewLocalExprKind kindVal;
	}

	public static final Constr constructor()
	{
		return new Constr();
	}
}
