/*
 * Immutable record pairing a non-null RSQueryVarRef expr with a non-null FolioSumKind kind; create
 * checks both, and setExpr and setKind return a new record instead of changing this one. Equality
 * compares the two fields with their eq methods, and the hash is computed once from both and
 * cached. The schema runtime reads the fields by number through the struct traverser, 0 for expr
 * and 1 for kind, and rebuilds a record through Constr, which must be fed field 0, then field 1,
 * then done, before dispose.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.query.RSQueryVarRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
Field sum per page.
*/
public class NewFolioSum extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "NewFolioSum";

//-- Type Hash --------------------------------------------------------------

	@SuppressWarnings("hiding")
	private static final int TYPE_HASH = -1071355390;

//-- Constructors -----------------------------------------------------------

	private NewFolioSum(RSQueryVarRef expr, FolioSumKind kind)
	{
		this.expr = expr;
		this.kind = kind;
	}

	public static NewFolioSum create(RSQueryVarRef expr, FolioSumKind kind)
	{
		SchemaException.ensure(expr != null);
		SchemaException.ensure(kind != null);
		return new NewFolioSum(expr, kind);
	}

//-- Non-Constructors -------------------------------------------------------

	public RSQueryVarRef getExpr()
	{
		return expr;
	}

	public FolioSumKind getKind()
	{
		return kind;
	}

	public NewFolioSum setExpr(RSQueryVarRef expr)
	{
		SchemaException.ensure(expr != null);
		return new NewFolioSum(expr, this.kind);
	}

	public NewFolioSum setKind(FolioSumKind kind)
	{
		SchemaException.ensure(kind != null);
		return new NewFolioSum(this.expr, kind);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof NewFolioSum && eq((NewFolioSum) obj);
	}

	public boolean eq(NewFolioSum obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return eqExpr(this, obj)
			&& eqKind(this, obj);
	}
	private static boolean eqExpr(NewFolioSum o1, NewFolioSum o2)
	{
		RSQueryVarRef f1 = o1.getExpr();
		RSQueryVarRef f2 = o2.getExpr();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqKind(NewFolioSum o1, NewFolioSum o2)
	{
		FolioSumKind f1 = o1.getKind();
		FolioSumKind f2 = o2.getKind();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("expr=");
		out.append(getExpr());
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
			// Each field's hash is offset by its own constant before the XOR, and a result of 0 is
			// swapped for TYPE_HASH so the 0 in hash keeps meaning not yet computed.
			int h = ((((TYPE_HASH ^ (expr.hashCode() - 606070971)) ^ (kind.hashCode() - 605906716))));
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

//-- Internal ---------------------------------------------------------------

	private int hash;
	private final RSQueryVarRef expr;
	private final FolioSumKind kind;

//-- Schema: -----------------------------------------------------------------

	public boolean schemaIsStruct()
	{
		return true;
	}

	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{
			// Field numbers follow declaration order and match the order in which Constr hands out
			// field constructors.
			public SchemaTraverser tryGetField(int fieldNr)
			{
				switch (fieldNr)
				{
				case 0:
					{
						return NewFolioSum.this.getExpr();
					}
				case 1:
					{
						return NewFolioSum.this.getKind();
					}
				default:
					{
						throw SchemaException.err();
					}
				}
			}
			// Neither field has a default, so every field number is reported as not default.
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
					// next counts the field constructors handed out, so next - 1 is the field
					// still being built; its finished value is moved into exprVal or kindVal and
					// its constructor cleared. When next is 0 nothing has been started, so nothing
					// is finalized.
					switch (Constr.this.next - 1)
					{
					case -1:
						{
							break;
						}
					case 0:
						{
							SchemaException.errN(Constr.this.exprConstrOrNull);
							Constr.this.exprVal = Constr.this.exprConstrOrNull.dispose();
							Constr.this.exprConstrOrNull = null;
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
					// Trace: the first call finds next at 0, finalizes nothing and returns an expr
					// constructor; the second finalizes expr, returns a kind constructor and
					// leaves next at 2; a third call finalizes kind and then throws.
					switch (Constr.this.next++)
					{
					case 0:
						{
							Constr.this.exprConstrOrNull = RSQueryVarRef.constructor();
							return Constr.this.exprConstrOrNull.asUntyped();
						}
					case 1:
						{
							Constr.this.kindConstrOrNull = FolioSumKind.constructor();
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
					disposePrevious();
					// Both fields are required, so skipping always throws, after the pending field
					// is finalized and next advanced.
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
					// Requires that both field constructors were handed out; disposePrevious then
					// finalizes kind, which no later nextFieldConstr call would do.
					SchemaException.ensure(Constr.this.next == 2);
					disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		public NewFolioSum dispose()
		{
			SchemaException.ensure(isDone);
			// create checks again that both values are non-null, so a nested constructor that
			// yielded null fails here.
			return NewFolioSum.create(this.exprVal, this.kindVal);
		}

		private Constr() {}

		private int next = 0;

		private boolean isDone = false;

		private RSQueryVarRef.Constr exprConstrOrNull = null;

		private FolioSumKind.Constr kindConstrOrNull = null;

		private RSQueryVarRef exprVal;

		private FolioSumKind kindVal;
	}

	public static final Constr constructor()
	{
		return new Constr();
	}
}
