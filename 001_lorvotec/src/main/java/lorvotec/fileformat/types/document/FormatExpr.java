/*
 * Holds an immutable pair of an Expr and its Formatting. create and the setters require both to be
 * non-null, and the setters return a new instance instead of changing this one. Equality compares
 * the two fields with their own eq methods, and hashCode mixes them once and caches the result.
 * The schema runtime reads an instance through schemaStructTrav as a two-field struct, with expr
 * at index 0 and formatting at index 1. It rebuilds one through Constr, which hands out one field
 * constructor per request in that order, finishes each on the next request or on done, and
 * assembles the value in dispose.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FormatExpr extends SchemaTraverser implements ImmObject
{

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "FormatExpr";
	private static final int TYPE_HASH = -1978126676;
	/**
	 * Cached hash, where 0 means not yet computed, so hashCode never stores 0.
	 */
	private int hash = 0;

	private final Expr expr;
	private final Formatting formatting;

	private FormatExpr(final Expr expr, final Formatting formatting)
	{
		this.expr = expr;
		this.formatting = formatting;

	}

	/**
	 * The constructor is private and reached only from here and the setters, so every instance has
	 * both fields set. A null argument fails in SchemaException.ensure.
	 */
	public static FormatExpr create(final Expr expr, final Formatting formatting)
	{
		SchemaException.ensure(expr != null);
		SchemaException.ensure(formatting != null);

		return new FormatExpr(expr, formatting);
	}

	public Expr getExpr() { return expr;}

	public Formatting getFormatting() { return formatting;}

	public FormatExpr setExpr(final Expr expr)
	{
		SchemaException.ensure(expr != null);

		return new FormatExpr(expr, formatting);
	}

	public FormatExpr setFormatting(final Formatting formatting)
	{
		SchemaException.ensure(formatting != null);

		return new FormatExpr(expr, formatting);
	}

	@Override
	public boolean equals(final Object obj)
	{
		return (obj instanceof FormatExpr) && eq((FormatExpr) obj);
	}

	/**
	 * A null argument gives false, and the same reference gives true without comparing fields.
	 * Otherwise both fields must match by their own eq.
	 */
	public boolean eq(final FormatExpr obj)
	{
		if(obj == null) return false;
		if(this == obj) return true;

		return eqExpr(this, obj)
				&& eqFormatting(this, obj)
		;
	}

	private static boolean eqExpr(final FormatExpr o1, final FormatExpr o2)
	{
		final Expr f1 = o1.getExpr();
		final Expr f2 = o2.getExpr();

		return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
	}

	private static boolean eqFormatting(final FormatExpr o1, final FormatExpr o2)
	{
		final Formatting f1 = o1.getFormatting();
		final Formatting f2 = o2.getFormatting();

		return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
	}

	@Override
	public String toString()
	{
		final StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("expr=");
		out.append(getExpr());
		out.append(", ");
		out.append("formatting=");
		out.append(getFormatting());

		out.append("}");

		return out.toString();
	}

	@Override
	public int hashCode()
	{
		if(hash == 0)
		{
			int h = TYPE_HASH;

			h ^= expr.hashCode() - 606070971;
			h ^= formatting.hashCode() - 1769695051;

			// If the XOR mix happens to yield 0, TYPE_HASH is stored instead, so the cache does
			// not look empty and get recomputed on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}

	// schema traversal

	@Override
	public boolean schemaIsStruct() {return true;}

	@Override
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{

			@Override
			public SchemaTraverser tryGetField(final int fieldIndex)
			{
				// Indices follow the order in which Constr builds the fields, so this switch and
				// nextFieldConstr must stay in step.
				switch(fieldIndex)
				{
				case 0: return getExpr();
				case 1: return getFormatting();
				default: throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(final int fieldIndex)
			{
				switch(fieldIndex)
				{
				// Neither field has a default value, so every index reports false.
				default: return false;
				}
			}

		};
	}

	// constructors

	public static class Constr
	{
		/**
		 * next is the index of the field the next request will hand out. isDone turns true once,
		 * in done.
		 */
		private int next = 0;
		private boolean isDone = false;

		private Expr.Constr exprConstrOrNull = null;
		private Formatting.Constr formattingConstrOrNull = null;

		private Expr exprVal;
		private Formatting formattingVal;

		private Constr() {}

		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				private void disposePrevious()
				{
					// Finishes the constructor handed out by the previous request, which is field
					// next-1. Before any request next is 0, so the -1 case does nothing.
					switch(next-1)
					{
					case -1: // no previous
						break;

					case 0: // expr
						SchemaException.errN(exprConstrOrNull);
						exprVal = exprConstrOrNull.dispose();
						exprConstrOrNull = null;
						break;

					case 1: // formatting
						SchemaException.errN(formattingConstrOrNull);
						formattingVal = formattingConstrOrNull.dispose();
						formattingConstrOrNull = null;
						break;

					default: throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();

					// Switches on the current index and then advances it. The first call gets the
					// expr constructor and leaves next at 1; the second gets formatting and leaves
					// next at 2.
					switch(next++)
					{

					case 0:
						exprConstrOrNull = Expr.constructor();
						return exprConstrOrNull.asUntyped();

					case 1:
						formattingConstrOrNull = Formatting.constructor();
						return formattingConstrOrNull.asUntyped();

					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField()
				{
					disposePrevious();

					// No field is optional, so this throws after finishing the previous field,
					// with next already advanced.
					switch(next++)
					{

					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {throw SchemaException.err();}

				@Override
				public void done()
				{
					// Both fields must have been requested and done must not have run before. The
					// formatting constructor is finished here, since no later request would finish
					// it.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}

			};
		}

		public FormatExpr dispose()
		{
			// Valid only after done; create then rejects a field that is still null.
			SchemaException.ensure(isDone);

			return FormatExpr.create(
					exprVal
					, formattingVal
			);

		}

	}

	public static final Constr constructor() {return new Constr();}

}
