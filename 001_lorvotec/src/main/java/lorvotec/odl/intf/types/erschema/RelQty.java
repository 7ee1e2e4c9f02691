/*
 * Three-valued enumeration of relation quantities (one, oneOrNone, many), stored as a variant
 * index 0, 1 or 2 and backed by shared singleton instances. The schema runtime reads the variant
 * name through schemaVariantTrav. It rebuilds a value through Constr: untypedVariantConstr picks
 * the name, done() resolves it to the matching singleton and dispose() returns it.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;

public class RelQty extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME="RelQty";
	private static final int TYPE_HASH=-1850802307;
	/**
	 * Every value comes from these three shared instances, yet eq still compares the variant index
	 * rather than identity.
	 */
	private static final RelQty CONST_ONE = new RelQty(0);
	private static final RelQty CONST_ONEORNONE = new RelQty(1);
	private static final RelQty CONST_MANY = new RelQty(2);
	
	private final int variant;
	
	private RelQty(final int variant) {
		this.variant = variant;
	}
	
	public static RelQty createOne() { return CONST_ONE; }
	public static RelQty createOneOrNone() { return CONST_ONEORNONE; }
	public static RelQty createMany() { return CONST_MANY; }
	
	/**
	 * Passes silently for indices 0 to 2, the only ones the private constructor is given here, and
	 * throws otherwise.
	 */
	public void match() {
		if (isOne() || isOneOrNone() || isMany()) return;
		throw ocean.common.Err.errM(this);
	}
	
	public boolean isOne() { return variant == 0; }
	public boolean isOneOrNone() { return variant == 1; }
	public boolean isMany() { return variant == 2; }
	
	public String toString() {
		if (isOne()) return "one";
		if (isOneOrNone()) return "oneOrNone";
		if (isMany()) return "many";
		throw schema.runtime.err.SchemaException.err();
	}
	
	public boolean eq(final RelQty obj) {
		if (obj == null) return false;
		return variant == obj.variant;
	}
	
	public boolean equals(final Object obj) {
		return obj instanceof RelQty && eq((RelQty)obj);
	}
	
	/**
	 * Hash from the variant index: one gives 1601, oneOrNone 1*(1-79)+1601 = 1523, many
	 * 2*(2-79)+1601 = 1447, each XORed with TYPE_HASH.
	 */
	public int hashCode() { return (variant * (variant - 79) + 1601) ^ TYPE_HASH; }
	
	public boolean schemaIsVariant() { return true; }
	
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			// The variants carry no payload, so there is no value to traverse.
			public SchemaTraverser tryGetValue() { return null; }
			
			public String getVariantName() {
				if (isOne()) return "one";
				if (isOneOrNone()) return "oneOrNone";
				if (isMany()) return "many";
				throw schema.runtime.err.SchemaException.err();
			}
		};
	}
	
	public static class Constr {
		/**
		 * Stays -1 until a variant name is chosen; untypedVariantConstr accepts only one choice
		 * per builder.
		 */
		private int chosen = -1;
		private RelQty resultOrNull = null;
		
		private Constr() { }
		
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// No variant has a payload, so typed variant construction always throws.
				public UntypedConstr typedVariantConstr(final String variantName) { throw schema.runtime.err.SchemaException.err(); }
				
				public void untypedVariantConstr(final String variantName) {
					schema.runtime.err.SchemaException.ensure(chosen == -1);
					if (variantName.equals("one")) {
						chosen = 0;
					} else if (variantName.equals("oneOrNone")) {
						chosen = 1;
					} else if (variantName.equals("many")) {
						chosen = 2;
					} else {
						throw schema.runtime.err.SchemaException.err();
					}
				}
				
				public void done() {
					// done() may run only once; if no name was chosen, chosen is still -1 and the
					// switch throws.
					schema.runtime.err.SchemaException.ensure(resultOrNull == null);
					switch(chosen) {
						case 0: {
							resultOrNull = RelQty.createOne();
							break;
						}
						case 1: {
							resultOrNull = RelQty.createOneOrNone();
							break;
						}
						case 2: {
							resultOrNull = RelQty.createMany();
							break;
						}
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
			};
		}
		
		public RelQty dispose() {
			// Throws unless done() has produced a result.
			schema.runtime.err.SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	
	public static final Constr constructor() { return new Constr(); }
}
