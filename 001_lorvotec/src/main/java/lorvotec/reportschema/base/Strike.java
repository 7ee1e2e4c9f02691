/*
 * Models a three-valued strike setting (none, single or double) as shared immutable instances and
 * connects it to the schema runtime in both directions. Reading goes through schemaVariantTrav,
 * which reports the variant name and no payload. Building goes through constructor(): its Constr
 * takes one name via asUntyped().untypedVariantConstr, turns the stored index into an instance in
 * done(), and hands that instance out from dispose(). The names used by toString, getVariantName
 * and untypedVariantConstr must stay identical so that a value read out can be rebuilt.
 */
package lorvotec.reportschema.base;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Strike extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
	public static final String TYPE_NAME = "Strike";
	private static final int TYPE_HASH = -1808118830;

	private static final Strike CONST_NONE = new Strike(0);
	private static final Strike CONST_SINGLE = new Strike(1);
	private static final Strike CONST_DOUBLE = new Strike(2);

	/**
	 * Holds only 0, 1 or 2, because the private constructor is called solely for the three
	 * constants; equality and hashing depend on this field alone.
	 */
	private final int variant;

	private Strike(int variant)
	{
		this.variant = variant;
	}

	public static Strike createNone() { return CONST_NONE; }
	public static Strike createSingle() { return CONST_SINGLE; }
	public static Strike createDouble() { return CONST_DOUBLE; }
	public void match()
	{
		if (this.isNone() || this.isSingle() || this.isDouble()) return;
		throw Err.errM(this);
	}
	public boolean isNone() { return (this.variant == 0); }
	public boolean isSingle() { return (this.variant == 1); }
	public boolean isDouble() { return (this.variant == 2); }
	public String toString()
	{
		if (this.isNone()) return "none";
		else if (this.isSingle()) return "single";
		else if (this.isDouble()) return "double";
		else throw SchemaException.err();
	}
	public boolean eq(Strike obj)
	{
		if (obj == null) return false;
		return (this.variant == obj.variant);
	}
	@Override public boolean equals(Object obj)
	{
		return ((obj instanceof Strike) && eq((Strike) obj));
	}
	@Override public int hashCode()
	{
		// Mixes the variant index with the type constant, so for single the result is
		// 1*(1-0x4f)+0x641 = 1*(-78)+1601 = 1523, then XORed with TYPE_HASH.
		return ((this.variant * (this.variant - 0x4f)) + 0x641) ^ TYPE_HASH;
	}
	public boolean schemaIsVariant() { return true; }
	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser()
		{
			public SchemaTraverser tryGetValue() { return null; }
			public String getVariantName()
			{
				if (Strike.this.isNone()) return "none";
				else if (Strike.this.isSingle()) return "single";
				else if (Strike.this.isDouble()) return "double";
				else throw SchemaException.err();
			}
		};
	}
	public static class Constr
	{
		/**
		 * The value -1 means no name has been accepted yet; if done() runs in that state it
		 * reaches its default branch and throws.
		 */
		private int chosen = -1;
		private Strike resultOrNull = null;
		private Constr()
		{
		}
		public UntypedConstr asUntyped()
		{
			return new VariantConstr()
			{
				public UntypedConstr typedVariantConstr(String variantName)
				{
					throw SchemaException.err();
				}
				public void untypedVariantConstr(String variantName)
				{
					// Only one variant name may be given per Constr, so a second call fails this
					// check because chosen is no longer -1.
					SchemaException.ensure(Constr.this.chosen == -1);
					if (variantName.equals("none"))
						Constr.this.chosen = 0;
					else if (variantName.equals("single"))
						Constr.this.chosen = 1;
					else if (variantName.equals("double"))
						Constr.this.chosen = 2;
					else
						throw SchemaException.err();
				}
				public void done()
				{
					SchemaException.ensure(Constr.this.resultOrNull == null);
					switch (Constr.this.chosen)
					{
					case 0:
						Constr.this.resultOrNull = Strike.createNone();
						break;
					case 1:
						Constr.this.resultOrNull = Strike.createSingle();
						break;
					case 2:
						Constr.this.resultOrNull = Strike.createDouble();
						break;
					default:
						throw SchemaException.err();
					}
				}
			};
		}
		/**
		 * Call only after done() has run, since until then resultOrNull is still null.
		 */
		public Strike dispose()
		{
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
	}
	public static final Constr constructor()
	{
		return new Constr();
	}
}
