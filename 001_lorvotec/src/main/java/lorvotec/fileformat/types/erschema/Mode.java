/*
 * Represents a three-valued direction (in, out, inout) as an immutable value that the schema
 * runtime can read and rebuild. Three shared instances stand for the variants. The factory
 * methods, the Constr builder and the isX tests all work through the integer variant field.
 * Reading goes through schemaVariantTrav, which reports the variant name and no payload. Building
 * goes through Constr.asUntyped: untypedVariantConstr picks a name, done turns it into one of the
 * shared instances, and dispose hands that instance out.
 */
package lorvotec.fileformat.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Mode extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "Mode";
	private static final int TYPE_HASH = 2403779;
	
	/**
	 * The constructor is private and only these three instances are made, so variant is always 0,
	 * 1 or 2, and two equal Modes are also the same object.
	 */
	private static final Mode CONST_IN = new Mode(0);
	private static final Mode CONST_OUT = new Mode(1);
	private static final Mode CONST_INOUT = new Mode(2);
	
	private final int variant;
	
	private Mode(int variant) {
		this.variant = variant;
	}
	
	public static Mode createIn()
	{
		return CONST_IN;
	}
	
	public static Mode createOut()
	{
		return CONST_OUT;
	}
	
	public static Mode createInout()
	{
		return CONST_INOUT;
	}
	
	/**
	 * Only checks that the variant is one of the three known values; since the constants cover 0
	 * to 2, instances made here never reach the final throw.
	 */
	public void match()
	{
		if (isIn()) {
			return;
		}
		if (isOut()) {
			return;
		}
		if (isInout()) {
			return;
		}
		throw Err.errM(this);
	}
	
	public boolean isIn()
	{
		return variant == 0;
	}
	
	public boolean isOut()
	{
		return variant == 1;
	}
	
	public boolean isInout()
	{
		return variant == 2;
	}
	
	public String toString()
	{
		if (isIn()) {
			return "in";
		}
		if (isOut()) {
			return "out";
		}
		if (isInout()) {
			return "inout";
		}
		throw SchemaException.err();
	}
	
	public boolean eq(Mode obj)
	{
		if (obj==null) return false;
		return variant == obj.variant;
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof Mode && eq((Mode)obj);
	}
	
	public int hashCode()
	{
		// Mixes the variant through a small quadratic before xoring with the type hash: in gives
		// 1601, out gives 1*(1-79)+1601 = 1523, and inout gives 2*(2-79)+1601 = 1447, so the three
		// hashes differ.
		return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
	}
	
	public boolean schemaIsVariant()
	{
		return true;
	}
	
	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				// Variants carry no value, so there is no payload to traverse.
				return null;
			}
			public String getVariantName() {
				if (isIn()) {
					return "in";
				}
				if (isOut()) {
					return "out";
				}
				if (isInout()) {
					return "inout";
				}
				throw SchemaException.err();
			}
		}; 
	}
	
	public static class Constr
	{
		/**
		 * chosen holds -1 until a variant name is given, then 0, 1 or 2 to match the variant
		 * field; resultOrNull stays null until done runs.
		 */
		private int chosen = -1;
		private Mode resultOrNull = null;
		
		private Constr()
		{
		}
		
		public UntypedConstr asUntyped()
		{
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(String variantName)
				{
					// No variant carries a value, so a typed variant request is always rejected.
					throw SchemaException.err();
				}
				public void untypedVariantConstr(String variantName)
				{
					// A second name for the same builder is rejected, and any name other than the
					// three exact, case-sensitive spellings throws.
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("in")) {
						chosen = 0;
					} else if (variantName.equals("out")) {
						chosen = 1;
					} else if (variantName.equals("inout")) {
						chosen = 2;
					} else {
						throw SchemaException.err();
					}
				}
				public void done()
				{
					// done may run only once, and a name must have been chosen first, since -1
					// falls to the default branch and throws.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0:
						resultOrNull = Mode.createIn();
						break;
					case 1:
						resultOrNull = Mode.createOut();
						break;
					case 2:
						resultOrNull = Mode.createInout();
						break;
					default:
						throw SchemaException.err();
					}
				}
			};
		}
		
		/**
		 * Returns the instance stored by done, which is one of the shared constants rather than a
		 * new object.
		 */
		public Mode dispose()
		{
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
