/*
 * Represents a three-valued quantity (one, oneOrNone, many) as a variant with no payload, backed
 * by three shared instances, so every value is one of them. Readers get the label through the
 * variant traverser. Builders go through Constr: the untyped constructor records a label name,
 * done turns it into the shared instance, and dispose hands that instance back.
 */
package lorvotec.fileformat.types.xml;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ElemQty extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
	public static final String TYPE_NAME = "ElemQty";
	private static final int TYPE_HASH = 1797255;
	
	/**
	 * Variant numbers 0, 1 and 2 follow the label order one, oneOrNone, many in the schema, and
	 * the is methods and Constr.done all rely on that numbering.
	 */
	private static final ElemQty CONST_ONE = new ElemQty(0); 
	private static final ElemQty CONST_ONEORNONE = new ElemQty(1); 
	private static final ElemQty CONST_MANY = new ElemQty(2); 
		
	private final int variant;
	
	private ElemQty(int variant) { this.variant = variant; }
	public static ElemQty createOne() { return CONST_ONE; }
	public static ElemQty createOneOrNone() { return CONST_ONEORNONE; }
	public static ElemQty createMany() { return CONST_MANY; }
	
	public void match() {
		if (isOne() || isOneOrNone() || isMany()) return;
		throw Err.errM(this);
	}
	
	public boolean isOne() { return variant == 0; }
	public boolean isOneOrNone() { return variant == 1; }
	public boolean isMany() { return variant == 2; }
	
	@Override public String toString() {
		if (isOne()) return "one";
		if (isOneOrNone()) return "oneOrNone";
		if (isMany()) return "many";
		throw SchemaException.err();
	}
	
	public boolean eq(ElemQty obj) {
		if (obj == null) return false;
		return variant == obj.variant;
	}
		  	
	@Override public boolean equals(Object obj) {
		return obj instanceof ElemQty && eq((ElemQty) obj);
	}
		
	@Override public int hashCode() {
		// The sum binds before the XOR, so variant 1 gives 1 * (1 - 79) + 1601 = 1523, which is
		// then XORed with TYPE_HASH.
		return variant * (variant - 79) + 1601 ^ TYPE_HASH;
	}
	
	@Override public boolean schemaIsVariant() { return true; }
	
	@Override public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
									
			@Override public SchemaTraverser tryGetValue() {
				// No ElemQty label carries a value type in the schema, so there is no payload to
				// traverse.
				return null;
			}
			
			@Override public String getVariantName() {
				if (isOne()) return "one";
				if (isOneOrNone()) return "oneOrNone";
				if (isMany()) return "many";
				throw SchemaException.err();					
			}
		};
	}
	
	public static class Constr {
	
		private int chosen = -1;
		private ElemQty resultOrNull = null;
	
		private Constr() {}
			
		public UntypedConstr asUntyped() { return new VariantConstr() {

			@Override public UntypedConstr typedVariantConstr(String variantName) { throw SchemaException.err(); }
				
			@Override public void untypedVariantConstr(String variantName) {
				// A label may be chosen only once per constructor, and the name must match a
				// schema label exactly; any other name is an error.
				SchemaException.ensure(chosen == -1);
				if (variantName.equals("one")) chosen = 0;
				else if (variantName.equals("oneOrNone")) chosen = 1;
				else if (variantName.equals("many")) chosen = 2;
				else throw SchemaException.err();					
			}
		
			@Override public void done() {
				// done may run only once, and only after a label was chosen; a chosen value still
				// at -1 falls to the default error.
				SchemaException.ensure(resultOrNull == null);
				switch (chosen) {
				case 0: resultOrNull = ElemQty.createOne(); break;
				case 1: resultOrNull = ElemQty.createOneOrNone(); break;
				case 2: resultOrNull = ElemQty.createMany(); break;
				default: throw SchemaException.err();
				}		
			}
		};}
			
		/**
		 * Returns the shared instance set by done, so done must come first.
		 */
		public ElemQty dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	
	public static final Constr constructor() { return new Constr(); }
}
