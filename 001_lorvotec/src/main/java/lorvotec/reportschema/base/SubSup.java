/*
 * Represents a none, sub or sup setting as one of three shared immutable instances, exposed to the
 * schema runtime as a variant that carries no payload. Values are read by name through
 * schemaVariantTrav and rebuilt by the Constr builder in this order: constructor(), then
 * asUntyped().untypedVariantConstr with a name, then done() to map the stored index to an
 * instance, then dispose() to collect it. Every untyped view taken from one Constr shares that
 * Constr's chosen and resultOrNull fields, so the single-choice checks apply across all of them.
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

public class SubSup extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
	public static final String TYPE_NAME = "SubSup";
	private static final int TYPE_HASH = -1807692786;

	/**
	 * Instances are shared: each create method returns one of these constants rather than
	 * allocating a new object.
	 */
	private static final SubSup CONST_NONE = new SubSup(0);
	private static final SubSup CONST_SUB = new SubSup(1);
	private static final SubSup CONST_SUP = new SubSup(2);

	private final int variant;

	private SubSup(int variant)
	{
		this.variant = variant;
	}

	public static SubSup createNone() { return CONST_NONE; }
	public static SubSup createSub() { return CONST_SUB; }
	public static SubSup createSup() { return CONST_SUP; }
	public void match()
	{
		if (this.isNone() || this.isSub() || this.isSup()) return;
		throw Err.errM(this);
	}
	public boolean isNone() { return (this.variant == 0); }
	public boolean isSub() { return (this.variant == 1); }
	public boolean isSup() { return (this.variant == 2); }
	public String toString()
	{
		if (this.isNone()) return "none";
		else if (this.isSub()) return "sub";
		else if (this.isSup()) return "sup";
		else throw SchemaException.err();
	}
	public boolean eq(SubSup obj)
	{
		if (obj == null) return false;
		return (this.variant == obj.variant);
	}
	@Override public boolean equals(Object obj)
	{
		return ((obj instanceof SubSup) && eq((SubSup) obj));
	}
	@Override public int hashCode()
	{
		return ((this.variant * (this.variant - 0x4f)) + 0x641) ^ TYPE_HASH;
	}
	public boolean schemaIsVariant() { return true; }
	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser()
		{
			// Returns null because none of the three variants carries a value.
			public SchemaTraverser tryGetValue() { return null; }
			public String getVariantName()
			{
				if (SubSup.this.isNone()) return "none";
				else if (SubSup.this.isSub()) return "sub";
				else if (SubSup.this.isSup()) return "sup";
				else throw SchemaException.err();
			}
		};
	}
	public static class Constr
	{
		private int chosen = -1;
		private SubSup resultOrNull = null;
		private Constr()
		{
		}
		public UntypedConstr asUntyped()
		{
			return new VariantConstr()
			{
				// Always throws, because no variant of this type takes a typed payload; callers
				// must pass names through untypedVariantConstr instead.
				public UntypedConstr typedVariantConstr(String variantName)
				{
					throw SchemaException.err();
				}
				public void untypedVariantConstr(String variantName)
				{
					SchemaException.ensure(Constr.this.chosen == -1);
					if (variantName.equals("none"))
						Constr.this.chosen = 0;
					else if (variantName.equals("sub"))
						Constr.this.chosen = 1;
					else if (variantName.equals("sup"))
						Constr.this.chosen = 2;
					else
						throw SchemaException.err();
				}
				public void done()
				{
					// Stops done() from building a second result on the same builder.
					SchemaException.ensure(Constr.this.resultOrNull == null);
					switch (Constr.this.chosen)
					{
					case 0:
						Constr.this.resultOrNull = SubSup.createNone();
						break;
					// Index 1 matches the index set for "sub" in untypedVariantConstr and the
					// index tested by isSub.
					case 1:
						Constr.this.resultOrNull = SubSup.createSub();
						break;
					case 2:
						Constr.this.resultOrNull = SubSup.createSup();
						break;
					default:
						throw SchemaException.err();
					}
				}
			};
		}
		/**
		 * Returns the instance built by done(); calling it before done() leaves resultOrNull null.
		 */
		public SubSup dispose()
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
