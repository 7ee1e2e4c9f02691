/*
 * Tagged union with two cases: variant 0 holds a DataType under the name "scalar" and variant 1
 * holds a TreeSchema under the name "arr", and the value must be non-null. Accessors check the tag
 * before casting, and toString, hashing, the variant traverser and the constructor all branch on
 * the same two cases and names. The nested Constr lets a generic reader pick one named case and
 * build its value through that case's constructor. It then finishes with done() before dispose()
 * returns the result.
 */
package lorvotec.odl.intf.types.datatypes;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class TreeFieldType
                extends SchemaTraverser
                implements ImmObject
{
	public final static Schema                    SCHEMA    = MetaSchemaDatatypes.SCHEMA;
	public final static String                    TYPE_NAME = "TreeFieldType";
	private final static int                      TYPE_HASH = -1842764490;
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private       int  hash  = 0;
	/**
	 * 0 for scalar, 1 for arr; only the two factory methods call the private constructor that sets
	 * it.
	 */
	private final int  variant;
	private final Object value;

	// ====================================== Ctr
	private TreeFieldType(int variant, Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static TreeFieldType createScalar(DataType value) { return new TreeFieldType(0, value); }

	public static TreeFieldType createArr(TreeSchema value) { return new TreeFieldType(1, value); }

	public boolean isScalar() { return this.variant == 0; }

	public DataType asScalar() {
		// Calling asScalar on an arr value fails this check before the cast is attempted.
		SchemaException.ensure(isScalar());
		return (DataType) this.value;
	}

	public boolean isArr() { return this.variant == 1; }

	public TreeSchema asArr() {
		SchemaException.ensure(isArr());
		return (TreeSchema) this.value;
	}

	public void match()
	{
		if (isScalar())
		{
		}
		else if (isArr())
		{
		}
		else
			throw Err.errM(this);
	}

	public void matchUnpack()
	{
		if (isScalar())
			asScalar();
		else if (isArr())
			asArr();
		else
			throw Err.errM(this);
	}

	@Override
	public java.lang.String toString()
	{
		// Produces e.g. scalar(x) or arr([...]) from the held value's toString.
		if (isScalar())
			return "scalar(" + asScalar() + ")";
		else if (isArr())
			return "arr(" + asArr() + ")";
		else
			throw SchemaException.err();
	}

	// ====================================== eq compare
	public boolean eq(TreeFieldType obj)
	{
		if (obj == null) { return false; }
		if (this == obj) { return true; }

		// Tags must match and values compare by equals; the constructor has already made value
		// non-null.
		return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TreeFieldType && eq((TreeFieldType) obj);
	}

	// ====================================== hash code
	@Override
	public int hashCode()
	{
		if (this.hash == 0)
		{
			// The seed depends only on the tag: 0*(0-79)+1601 = 1601 for scalar and 1*(1-79)+1601
			// = 1523 for arr, then XOR with the value's hash; a 0 result is replaced by TYPE_HASH
			// so the cache marker stays free.
			int h = this.variant * (this.variant - 79) + 1601;
			if (this.value != null)
				h ^= this.value.hashCode();
			else
				h ^= TYPE_HASH;
			this.hash = h != 0 ? h : TYPE_HASH;
		}

		return this.hash;
	}

	// ====================================== Schema Traverser
	@Override
	public boolean schemaIsVariant() { return true; }

	@Override
	public VariantTraverser schemaVariantTrav()
	{
		return /* anonymous */new VariantTraverser()
		{
			@Override
			public SchemaTraverser tryGetValue()
			{
				if (isScalar())
					return asScalar();
				else if (isArr())
					return asArr();
				else
					throw SchemaException.err();
			}

			@Override
			public java.lang.String getVariantName()
			{
				// These names must match the ones accepted by typedVariantConstr in Constr.
				if (isScalar())
					return "scalar";
				else if (isArr())
					return "arr";
				else
					throw SchemaException.err();
			}
		};
	}

	// ====================================== Universal Constructor
	public static class Constr
	{
		private DataType.Constr scalarConstr = null;
		private TreeSchema.Constr         arrConstr       = null;
		/**
		 * -1 until a case is chosen, then 0 or 1, matching the variant tags used by the factory
		 * methods.
		 */
		private int chosen = -1;
		private TreeFieldType resultOrNull = null;

		private Constr()
		{
		}

		// ====================================== UntypedConstructor
		public UntypedConstr asUntyped()
		{
			return new VariantConstr()
			{
				@Override
				public UntypedConstr typedVariantConstr(java.lang.String variantName)
				{
					// A case can be chosen only once per constructor.
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("scalar"))
					{
						chosen = 0;
						scalarConstr = DataType.constructor();
						return scalarConstr.asUntyped();
					}
					else if (variantName.equals("arr"))
					{
						chosen = 1;
						arrConstr = TreeSchema.constructor();
						return arrConstr.asUntyped();
					}
					else
						throw SchemaException.err();
				}

				@Override
				public void untypedVariantConstr(java.lang.String variantName)
				{
					SchemaException.ensure(chosen == -1);
					// No case of this type is built without a value, so this call fails every
					// time.
					throw SchemaException.err();
				}

				@Override
				public void done()
				{
						// done() builds the result once; the chosen case's constructor must itself
						// be finished, and with no case chosen the default branch fails.
						SchemaException.ensure(resultOrNull == null);
						switch (chosen)
					{
					case 0: resultOrNull = createScalar(scalarConstr.dispose()); break;
					case 1: resultOrNull = createArr(arrConstr.dispose()); break;
					default: throw SchemaException.err();
					}
				}
			};
		}

		// ====================================== dispose
		public TreeFieldType dispose()
		{
			// resultOrNull stays null until done() has run.
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
	}

	// ====================================== Constructor
	public static final Constr constructor() { return new Constr(); }
}
