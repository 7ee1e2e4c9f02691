/*
 * Holds an immutable pair of strings, color1 and color2. create and the setters require both to be
 * non-null. They are compared with String.equals and hashed once into a cache. The fields are
 * plain strings rather than schema types. The traverser therefore wraps each one in a fresh
 * anonymous SchemaTraverser that reports a simple string value. Constr collects each field through
 * a SimpleConstr and reads its disposed value back with asString. Fields go in the order color1,
 * then color2, and Constr requires both before done.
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

public class Gradient extends SchemaTraverser implements ImmObject
{

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "Gradient";
	private static final int TYPE_HASH = 154295120;
	/**
	 * Cached hash, where 0 means not yet computed.
	 */
	private int hash = 0;

	private final String color1;
	private final String color2;

	private Gradient(final String color1, final String color2)
	{
		this.color1 = color1;
		this.color2 = color2;

	}

	/**
	 * The constructor is private and reached only from here and the setters, so both strings are
	 * always set. A null argument fails in SchemaException.ensure.
	 */
	public static Gradient create(final String color1, final String color2)
	{
		SchemaException.ensure(color1 != null);
		SchemaException.ensure(color2 != null);

		return new Gradient(color1, color2);
	}

	public String getColor1() { return color1;}

	public String getColor2() { return color2;}

	public Gradient setColor1(final String color1)
	{
		SchemaException.ensure(color1 != null);

		return new Gradient(color1, color2);
	}

	public Gradient setColor2(final String color2)
	{
		SchemaException.ensure(color2 != null);

		return new Gradient(color1, color2);
	}

	@Override
	public boolean equals(final Object obj)
	{
		return (obj instanceof Gradient) && eq((Gradient) obj);
	}

	/**
	 * A null argument gives false, and the same reference gives true. Otherwise both strings must
	 * be equal.
	 */
	public boolean eq(final Gradient obj)
	{
		if(obj == null) return false;
		if(this == obj) return true;

		return eqColor1(this, obj)
				&& eqColor2(this, obj)
		;
	}

	private static boolean eqColor1(final Gradient o1, final Gradient o2)
	{
		final String f1 = o1.getColor1();
		final String f2 = o2.getColor1();

		return f1 == null ? f2 == null : (f2 != null) && f1.equals(f2);
	}

	private static boolean eqColor2(final Gradient o1, final Gradient o2)
	{
		final String f1 = o1.getColor2();
		final String f2 = o2.getColor2();

		return f1 == null ? f2 == null : (f2 != null) && f1.equals(f2);
	}

	@Override
	public String toString()
	{
		final StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("color1=");
		out.append(getColor1());
		out.append(", ");
		out.append("color2=");
		out.append(getColor2());

		out.append("}");

		return out.toString();
	}

	@Override
	public int hashCode()
	{
		if(hash == 0)
		{
			int h = TYPE_HASH;

			// Each string's hash gets its own offset before being XORed into the seed. A zero
			// result is replaced by TYPE_HASH, so the cache's 0 keeps meaning not computed.
			h ^= color1.hashCode() + 1615660670;
			h ^= color2.hashCode() + 1615660671;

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
				switch(fieldIndex)
				{
				// Each call builds a new wrapper that reads the field only when schemaSimpleTrav
				// runs. It overrides only the simple-value methods, so any other traversal method
				// comes from SchemaTraverser.
				case 0: return new SchemaTraverser()
				{

					@Override
					public SimpleVal schemaSimpleTrav()
					{
						return SimpleVal.createString(getColor1());
					}

					@Override
					public boolean schemaIsSimple() {return true;}

				};
				case 1: return new SchemaTraverser()
				{

					@Override
					public SimpleVal schemaSimpleTrav()
					{
						return SimpleVal.createString(getColor2());
					}

					@Override
					public boolean schemaIsSimple() {return true;}

				};
				default: throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(final int fieldIndex)
			{
				// Neither colour has a default, so every index reports false.
				switch(fieldIndex)
				{
				default: return false;
				}
			}

		};
	}

	// constructors

	public static class Constr
	{
		/**
		 * next counts fields handed out so far. isDone is set once, by done.
		 */
		private int next = 0;
		private boolean isDone = false;

		private SimpleConstr color1ConstrOrNull = null;
		private SimpleConstr color2ConstrOrNull = null;

		private String color1Val;
		private String color2Val;

		private Constr() {}

		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				private void disposePrevious()
				{
					// Converts the SimpleConstr handed out by the previous request, field next-1,
					// into its string. The -1 case means nothing was requested yet.
					switch(next-1)
					{
					case -1: // no previous
						break;

					case 0: // color1
						SchemaException.errN(color1ConstrOrNull);
						color1Val = color1ConstrOrNull.dispose().asString();
						color1ConstrOrNull = null;
						break;

					case 1: // color2
						SchemaException.errN(color2ConstrOrNull);
						color2Val = color2ConstrOrNull.dispose().asString();
						color2ConstrOrNull = null;
						break;

					default: throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();

					// Switches on the current index and then advances it. The SimpleConstr is
					// returned directly as the field's untyped constructor.
					switch(next++)
					{

					case 0:
						color1ConstrOrNull = SimpleConstr.create();
						return color1ConstrOrNull;

					case 1:
						color2ConstrOrNull = SimpleConstr.create();
						return color2ConstrOrNull;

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

				// No field has a default, so this throws at once without advancing next.
				@Override
				public void skipNextDefField() {throw SchemaException.err();}

				@Override
				public void done()
				{
					// Both colours must have been requested, and done must not have run before.
					// color2's constructor is finished here, since nothing after it would finish
					// it.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}

			};
		}

		public Gradient dispose()
		{
			// Valid only after done; create rejects a colour left null.
			SchemaException.ensure(isDone);

			return Gradient.create(
					color1Val
					, color2Val
			);

		}

	}

	public static final Constr constructor() {return new Constr();}

}
