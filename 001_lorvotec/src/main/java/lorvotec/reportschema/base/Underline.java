/*
 * Encodes six underline styles (none, single, double, strong, dotted and dashed) as fixed
 * immutable instances indexed 0 to 5, which the schema runtime can both read and build. A value
 * reports its style name through toString and through the variant traverser. The nested Constr
 * performs the reverse mapping: name to index in untypedVariantConstr, index to instance in
 * done(), and dispose() returns the built value. Adding a style means extending the constants, the
 * is-checks, both name chains, the name parser and the done() switch, all with the same index.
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

public class Underline extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
	public static final String TYPE_NAME = "Underline";
	private static final int TYPE_HASH = 977004204;

	private static final Underline CONST_NONE = new Underline(0);
	private static final Underline CONST_SINGLE = new Underline(1);
	private static final Underline CONST_DOUBLE = new Underline(2);
	private static final Underline CONST_STRONG = new Underline(3);
	private static final Underline CONST_DOTTED = new Underline(4);
	private static final Underline CONST_DASHED = new Underline(5);

	/**
	 * Takes a value from 0 to 5, set only by the six constants above; eq and hashCode compare and
	 * mix nothing else.
	 */
	private final int variant;

	private Underline(int variant)
	{
		this.variant = variant;
	}

	public static Underline createNone() { return CONST_NONE; }
	public static Underline createSingle() { return CONST_SINGLE; }
	public static Underline createDouble() { return CONST_DOUBLE; }
	public static Underline createStrong() { return CONST_STRONG; }
	public static Underline createDotted() { return CONST_DOTTED; }
	public static Underline createDashed() { return CONST_DASHED; }
	public void match()
	{
		// Returns for each of the six indices; the throw can only be reached by a variant outside
		// the range 0 to 5.
		if (this.isNone() || this.isSingle() || this.isDouble() || this.isStrong() || this.isDotted() || this.isDashed()) return;
		throw Err.errM(this);
	}
	public boolean isNone() { return (this.variant == 0); }
	public boolean isSingle() { return (this.variant == 1); }
	public boolean isDouble() { return (this.variant == 2); }
	public boolean isStrong() { return (this.variant == 3); }
	public boolean isDotted() { return (this.variant == 4); }
	public boolean isDashed() { return (this.variant == 5); }
	public String toString()
	{
		if (this.isNone()) return "none";
		else if (this.isSingle()) return "single";
		else if (this.isDouble()) return "double";
		else if (this.isStrong()) return "strong";
		else if (this.isDotted()) return "dotted";
		else if (this.isDashed()) return "dashed";
		else throw SchemaException.err();
	}
	public boolean eq(Underline obj)
	{
		if (obj == null) return false;
		return (this.variant == obj.variant);
	}
	@Override public boolean equals(Object obj)
	{
		return ((obj instanceof Underline) && eq((Underline) obj));
	}
	@Override public int hashCode()
	{
		// For dotted the result is 4*(4-0x4f)+0x641 = 4*(-75)+1601 = 1301, which is then XORed
		// with TYPE_HASH; equal variants always give equal hashes.
		return ((this.variant * (this.variant - 0x4f)) + 0x641) ^ TYPE_HASH;
	}
	public boolean schemaIsVariant() { return true; }
	/**
	 * Each call creates a fresh traverser bound to this instance, whose variant name is spelled
	 * exactly as in toString.
	 */
	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser()
		{
			public SchemaTraverser tryGetValue() { return null; }
			public String getVariantName()
			{
				if (Underline.this.isNone()) return "none";
				else if (Underline.this.isSingle()) return "single";
				else if (Underline.this.isDouble()) return "double";
				else if (Underline.this.isStrong()) return "strong";
				else if (Underline.this.isDotted()) return "dotted";
				else if (Underline.this.isDashed()) return "dashed";
				else throw SchemaException.err();
			}
		};
	}
	public static class Constr
	{
		/**
		 * Starts at -1, meaning no style name has been accepted yet, and is later set to 0 through
		 * 5 by untypedVariantConstr.
		 */
		private int chosen = -1;
		private Underline resultOrNull = null;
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
					// Only one name is accepted per builder; a repeated call fails here, and an
					// unknown name throws below.
					SchemaException.ensure(Constr.this.chosen == -1);
					if (variantName.equals("none"))
						Constr.this.chosen = 0;
					else if (variantName.equals("single"))
						Constr.this.chosen = 1;
					else if (variantName.equals("double"))
						Constr.this.chosen = 2;
					else if (variantName.equals("strong"))
						Constr.this.chosen = 3;
					else if (variantName.equals("dotted"))
						Constr.this.chosen = 4;
					else if (variantName.equals("dashed"))
						Constr.this.chosen = 5;
					else
						throw SchemaException.err();
				}
				// Maps the stored index to its shared constant; if no name was given, chosen is
				// still -1 and the default branch throws.
				public void done()
				{
					// Stops done() from running twice on the same builder.
					SchemaException.ensure(Constr.this.resultOrNull == null);
					switch (Constr.this.chosen)
					{
					case 0:
						Constr.this.resultOrNull = Underline.createNone();
						break;
					case 1:
						Constr.this.resultOrNull = Underline.createSingle();
						break;
					case 2:
						Constr.this.resultOrNull = Underline.createDouble();
						break;
					case 3:
						Constr.this.resultOrNull = Underline.createStrong();
						break;
					case 4:
						Constr.this.resultOrNull = Underline.createDotted();
						break;
					case 5:
						Constr.this.resultOrNull = Underline.createDashed();
						break;
					default:
						throw SchemaException.err();
					}
				}
			};
		}
		/**
		 * Returns the result of done(), so it must be called after done(); it returns the same
		 * shared constant that createX would give.
		 */
		public Underline dispose()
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
