/*
 * Represents a page orientation with two values, each a shared constant: portrait is 0 and
 * landscape is 1, so the create methods return the same instance on every call. The schema runtime
 * reads it as a variant that carries only a name. It is built through Constr: untypedVariantConstr
 * records the name, done turns it into a constant, and dispose returns that constant.
 */
package lorvotec.renderschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
  Specifies the page orientation.
  */
public class RenderPageOrient extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "RenderPageOrient";
			
	private static final int TYPE_HASH = 4812298;
	
	private static final RenderPageOrient CONST_PORTRAIT = new RenderPageOrient(0);
	private static final RenderPageOrient CONST_LANDSCAPE = new RenderPageOrient(1);

	private final int variant;

	private RenderPageOrient(int variant) {
		this.variant = variant;
	}				
		
	public static RenderPageOrient createPortrait() {
		return CONST_PORTRAIT;
	}
			
			
	public static RenderPageOrient createLandscape() {
		return CONST_LANDSCAPE;
	}
			
			
	/**
	 * Returns normally for either known variant; any other variant number throws the error built
	 * by Err.errM.
	 */
	public void match() {
		if (this.isPortrait()) return;
		if (this.isLandscape()) return;
		throw Err.errM(this);
	}
	
	public boolean isPortrait() {
		return variant == 0;
	}
				
	public boolean isLandscape() {
		return variant == 1;
	}
				

	@Override
	public String toString() {
		if (this.isPortrait()) return "portrait";
		if (this.isLandscape()) return "landscape";
		throw SchemaException.err();
	}	
				
				
	public boolean eq(RenderPageOrient obj) {
		if (obj == null) 
			return false;		
		return variant == obj.variant;
	}
			
	@Override
	public boolean equals(Object obj) {
		return obj instanceof RenderPageOrient && eq((RenderPageOrient) obj);
	}	
		
		
	@Override
	public int hashCode() {
		// Portrait gives 0 * -79 + 1601 = 1601 and landscape gives 1 * -78 + 1601 = 1523, each
		// XORed with TYPE_HASH, so the two hashes differ.
		return (variant * (variant  - 79) + 1601) ^ TYPE_HASH;
	}	

	public boolean schemaIsVariant() {
		return true;
	}
	
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			
			public String getVariantName() {
				if (isPortrait()) return "portrait";
				if (isLandscape()) return "landscape";
				throw SchemaException.err();
			}
			
				
			// Neither variant carries a value, so there is nothing below the name to traverse.
			public SchemaTraverser tryGetValue() {
				return null;
			}
				
		};
	}	

	public static class Constr {
	
		/**
		 * Stays -1 until a name is chosen; 0 and 1 match the variant numbers used by the
		 * constants.
		 */
		private int chosen = -1;
		
		private RenderPageOrient resultOrNull = null;
		
		private Constr() {
		}	
		
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				
				// Always throws, because no variant of this type holds a typed value.
				public UntypedConstr typedVariantConstr(String variantName) {
					throw SchemaException.err();
				}
			
				public void untypedVariantConstr(String variantName) {
					// A name can be chosen only once, and any name other than the two listed
					// throws.
					SchemaException.ensure(chosen == -1);		
					if (variantName.equals("portrait")) {
						chosen = 0;
					} else
					if (variantName.equals("landscape")) {
						chosen = 1;
					} else
						throw SchemaException.err();
				}
				
				public void done() {
					// Guards against a second done; a done before any name was chosen reaches the
					// default and throws.
					SchemaException.ensure(resultOrNull == null);								
					switch (chosen) {
						case 0: 
							resultOrNull = createPortrait();
							break;
						case 1: 
							resultOrNull = createLandscape();
							break;
						default: throw SchemaException.err();
					}
				}
				
			};
		}
		
		public RenderPageOrient dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
						

}
