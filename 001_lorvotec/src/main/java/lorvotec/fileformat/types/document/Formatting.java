/*
 * Holds an immutable pair of an ExprFormat and a BreakSymbolFormat. create and the setters require
 * both to be non-null, and the setters return new instances. Equality and the cached hash work
 * field by field. breakSymbol has a default, the none value of BreakSymbolFormat. The traverser
 * reports the field as default when it equals that value, and Constr lets that field be skipped
 * and fills in the default, so a built struct may come from input that left breakSymbol out.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Formatting extends SchemaTraverser implements ImmObject
{

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "Formatting";
	private static final int TYPE_HASH = -1976740987;
	/**
	 * Cached hash, where 0 means not yet computed. hashCode substitutes TYPE_HASH for a zero mix
	 * so the cache stays filled.
	 */
	private int hash = 0;

	private final ExprFormat format;
	private final BreakSymbolFormat breakSymbol;

	private Formatting(final ExprFormat format, final BreakSymbolFormat breakSymbol)
	{
		this.format = format;
		this.breakSymbol = breakSymbol;

	}

	/**
	 * Every instance passes through here or a setter, so neither field is ever null. A null
	 * argument fails in SchemaException.ensure.
	 */
	public static Formatting create(final ExprFormat format, final BreakSymbolFormat breakSymbol)
	{
		SchemaException.ensure(format != null);
		SchemaException.ensure(breakSymbol != null);

		return new Formatting(format, breakSymbol);
	}

	public ExprFormat getFormat() { return format;}

	public BreakSymbolFormat getBreakSymbol() { return breakSymbol;}

	public Formatting setFormat(final ExprFormat format)
	{
		SchemaException.ensure(format != null);

		return new Formatting(format, breakSymbol);
	}

	public Formatting setBreakSymbol(final BreakSymbolFormat breakSymbol)
	{
		SchemaException.ensure(breakSymbol != null);

		return new Formatting(format, breakSymbol);
	}

	@Override
	public boolean equals(final Object obj)
	{
		return (obj instanceof Formatting) && eq((Formatting) obj);
	}

	/**
	 * A null argument gives false, and the same reference gives true. Otherwise format and
	 * breakSymbol must both match by their own eq.
	 */
	public boolean eq(final Formatting obj)
	{
		if(obj == null) return false;
		if(this == obj) return true;

		return eqFormat(this, obj)
				&& eqBreakSymbol(this, obj)
		;
	}

	private static boolean eqFormat(final Formatting o1, final Formatting o2)
	{
		final ExprFormat f1 = o1.getFormat();
		final ExprFormat f2 = o2.getFormat();

		return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
	}

	private static boolean eqBreakSymbol(final Formatting o1, final Formatting o2)
	{
		final BreakSymbolFormat f1 = o1.getBreakSymbol();
		final BreakSymbolFormat f2 = o2.getBreakSymbol();

		return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
	}

	@Override
	public String toString()
	{
		final StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("format=");
		out.append(getFormat());
		out.append(", ");
		out.append("breakSymbol=");
		out.append(getBreakSymbol());

		out.append("}");

		return out.toString();
	}

	@Override
	public int hashCode()
	{
		if(hash == 0)
		{
			int h = TYPE_HASH;

			// Each field's hash gets its own offset before being XORed into the TYPE_HASH seed.
			h ^= format.hashCode() + 1701724487;
			h ^= breakSymbol.hashCode() + 910608423;

			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}

	// schema traversal

	private static final BreakSymbolFormat DEFAULT_BREAKSYMBOL_VALUE = BreakSymbolFormat.createNone();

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
				// Index 0 is format and index 1 is breakSymbol, the same order Constr uses.
				switch(fieldIndex)
				{
				case 0: return getFormat();
				case 1: return getBreakSymbol();
				default: throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(final int fieldIndex)
			{
				switch(fieldIndex)
				{
				// breakSymbol counts as default when it is eq to the none value from
				// BreakSymbolFormat.createNone(). Format has no default, so index 0 reports false.
				case 1: return DEFAULT_BREAKSYMBOL_VALUE == null ? getBreakSymbol() == null : (getBreakSymbol() != null && DEFAULT_BREAKSYMBOL_VALUE.eq(getBreakSymbol()));
				default: return false;
				}
			}

		};
	}

	// constructors

	public static class Constr
	{
		/**
		 * next is the index of the field to be handled by the next request or skip. isDone is set
		 * once, by done.
		 */
		private int next = 0;
		private boolean isDone = false;

		private ExprFormat.Constr formatConstrOrNull = null;
		private BreakSymbolFormat.Constr breakSymbolConstrOrNull = null;

		private ExprFormat formatVal;
		private BreakSymbolFormat breakSymbolVal;

		private Constr() {}

		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				private void disposePrevious()
				{
					// Finishes whatever field next-1 left pending. The -1 case covers the state
					// before anything was requested.
					switch(next-1)
					{
					case -1: // no previous
						break;

					case 0: // format
						SchemaException.errN(formatConstrOrNull);
						formatVal = formatConstrOrNull.dispose();
						formatConstrOrNull = null;
						break;

					case 1: // breakSymbol
						// Unlike format, this constructor may be null here, because
						// skipNextDefField stores the default without creating one. In that case
						// breakSymbolVal keeps the default.
						if(breakSymbolConstrOrNull != null)
						{
							breakSymbolVal = breakSymbolConstrOrNull.dispose();
							breakSymbolConstrOrNull = null;
						}
						break;

					default: throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();

					// Switches on the current index and then advances it, so requests yield
					// format, then breakSymbol.
					switch(next++)
					{

					case 0:
						formatConstrOrNull = ExprFormat.constructor();
						return formatConstrOrNull.asUntyped();

					case 1:
						breakSymbolConstrOrNull = BreakSymbolFormat.constructor();
						return breakSymbolConstrOrNull.asUntyped();

					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField()
				{
					disposePrevious();

					// No field is optional, so this always throws after finishing the previous
					// field.
					switch(next++)
					{

					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField()
				{
					disposePrevious();

					// Only index 1 can be skipped. After the format constructor is requested, this
					// call finishes format (next-1 = 0), stores the default at index 1 and leaves
					// next at 2, so done passes its check. Called first, at index 0, it throws.
					switch(next++)
					{

					case 1:
						breakSymbolVal = DEFAULT_BREAKSYMBOL_VALUE;
						return;

					default: throw SchemaException.err();
					}
				}

				@Override
				public void done()
				{
					SchemaException.ensure(!isDone);
					// Both fields must have been requested or skipped. A requested breakSymbol
					// constructor is finished here.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}

			};
		}

		public Formatting dispose()
		{
			// Valid only after done; create rejects a field left null.
			SchemaException.ensure(isDone);

			return Formatting.create(
					formatVal
					, breakSymbolVal
			);

		}

	}

	public static final Constr constructor() {return new Constr();}

}
