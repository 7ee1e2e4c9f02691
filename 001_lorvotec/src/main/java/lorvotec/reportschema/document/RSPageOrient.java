/*
 * Two-valued enumeration of page orientation, portrait or landscape, represented by an int variant
 * and exposed to the schema runtime as a variant without payload. The two instances are shared
 * constants, so each create method returns the same object every time. The nested Constr takes a
 * variant name, then done picks the matching constant, and dispose hands it out.
 */
package lorvotec.reportschema.document;

public class RSPageOrient extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSPageOrient";
	private static final int TYPE_HASH = 2040748245;
	
	// fields
	
	private static final RSPageOrient CONST_PORTRAIT = new RSPageOrient(0);
	private static final RSPageOrient CONST_LANDSCAPE = new RSPageOrient(1);
	/**
	 * 0 is portrait and 1 is landscape; no other value is created within this class.
	 */
	private final int variant;
	
	// end fields
	
	private RSPageOrient(int variant) 
	{
		this.variant = variant;
	}
	public static RSPageOrient createPortrait() 
	{
		return CONST_PORTRAIT;
	}
	public static RSPageOrient createLandscape() 
	{
		return CONST_LANDSCAPE;
	}
	/**
	 * Does nothing for the two known variants and raises an error for any other variant value.
	 */
	public void match() 
	{
		if (isPortrait()) {
		} else if (isLandscape()) {
		} else { throw ocean.common.Err.errM(this); }
	}
	public boolean isPortrait() 
	{
		return variant == 0;
	}
	public boolean isLandscape() 
	{
		return variant == 1;
	}
	public String toString()
	{
		if (isPortrait()) {
			return "portrait";
		} else if (isLandscape()) {
			return "landscape";
		} else { throw schema.runtime.err.SchemaException.err(); }
	}
	public boolean eq(RSPageOrient obj) 
	{
		if (obj == null) {
			return false;
		}
		return variant == obj.variant;
	}
	public boolean equals(Object obj) 
	{
		return obj instanceof RSPageOrient && eq((RSPageOrient)obj);
	}
	public int hashCode() 
	{
		// Multiplication binds first, then addition, then XOR: portrait gives TYPE_HASH ^ 1601 and
		// landscape TYPE_HASH ^ (1 * -78 + 1601) = TYPE_HASH ^ 1523.
		return TYPE_HASH ^ variant * (variant - 79) + 1601;
	}
	
	public boolean schemaIsVariant() 
	{
		return true;
	}
	public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav()
	{
		return new schema.runtime.accessors.traversers.VariantTraverser()
		{
			public String getVariantName()
			{
				if (isPortrait()) {
					return "portrait";
				} else if (isLandscape()) {
					return "landscape";
				} else { throw schema.runtime.err.SchemaException.err(); }
			}
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue()
			{
				// no variant carries a value
				return null;
			}
		};
	}
	
	public static class Constr 
	{
		// fields
		
		private int chosen;
		private RSPageOrient resultOrNull;

		// end fields
		
		private Constr() 
		{
			// A chosen value of -1 means no variant has been named yet; resultOrNull stays null
			// until done succeeds.
			this.chosen = -1;
			this.resultOrNull = null;
		}
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.VariantConstr()
			{
				// No orientation carries a value, so asking for a typed variant always fails.
				public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName)
				{
					throw schema.runtime.err.SchemaException.err();
				}
				public void untypedVariantConstr(String variantName)
				{
				// A variant name can be given only once per builder, and an unknown name fails.
				schema.runtime.err.SchemaException.ensure(chosen == -1);
					if (variantName.equals("portrait")) {
						chosen = 0;
					} else if (variantName.equals("landscape")) {
						chosen = 1;
					} else { throw schema.runtime.err.SchemaException.err(); }
				}
				public void done()
				{
				// done can succeed only once; it also fails if no name was given, since chosen is
				// still -1.
				schema.runtime.err.SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0:
						resultOrNull = RSPageOrient.createPortrait();
						break;
					case 1:
						resultOrNull = RSPageOrient.createLandscape();
						break;
					default: throw schema.runtime.err.SchemaException.err();
					}
				}
			};
		}
		public RSPageOrient dispose() 
		{
			// Fails if done never ran, otherwise returns the shared constant.
			schema.runtime.err.SchemaException.errN(resultOrNull);
			return resultOrNull;		
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
