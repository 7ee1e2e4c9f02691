/*
 * Represents an optional primary key as a two-way variant: variant 0 carries a non-null
 * XMLPrimKey, and variant 1 is the payload-free none case, served from one shared constant.
 * Callers test with isKey or isNone and unpack with asKey, which fails on none. The schema runtime
 * reads the value through schemaVariantTrav and rebuilds it through Constr, where one variant is
 * chosen by name and done turns that choice into an instance.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XMLPrimKeys extends SchemaTraverser implements ImmObject {
	public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "XMLPrimKeys";
	
	
	private static final int TYPE_HASH = 1798984401;
	
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;
	

	public static XMLPrimKeys createKey(XMLPrimKey value) {
		return new XMLPrimKeys(0, value);
	}
	
	private static final XMLPrimKeys CONST_NONE = new XMLPrimKeys(1);
	
	public static XMLPrimKeys createNone() {
		return CONST_NONE;
	}
	
	
	
	private final int variant;
	private final Object value;

	private XMLPrimKeys(int variant) {
		this.variant = variant;
		this.value = null;
	}
	
	private XMLPrimKeys(int variant, Object value) {
		// Only the key variant uses this constructor, so a key variant never holds null.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public boolean isKey() {
		return this.variant == 0;
	}
	
	public XMLPrimKey asKey() {
		SchemaException.ensure(isKey());
		return (XMLPrimKey) this.value;
	}

	public boolean isNone() {
		return this.variant == 1;
	}
	
	/**
	 * Checks that the variant is one of the two known ones; the branches are empty, and any other
	 * index throws via Err.errM.
	 */
	public void match() {
		if (isKey()) {
			;
		} else if (isNone()) {
			;
		} else {
			throw Err.errM(this);
		}
	}

	public void matchUnpack() {
		if (isKey()) {
			XMLPrimKey _key = asKey();
			;
		} else if (isNone()) {
			;
		} else {
			throw Err.errM(this);
		}
	}
	
	public String toString() {
		if (isKey()) {
			return "key(" + asKey() + ")";
		} else if (isNone()) {
			return "none";
		} else {
			throw SchemaException.err();
		}
	}

	public boolean eq(XMLPrimKeys obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Value equality falls back to XMLPrimKey.equals; for none, both values are null.
		return this.variant == obj.variant
			&& ( (this.value == null) ? (obj.value == null) : ((obj.value == null) ? false : this.value.equals(obj.value)) );		
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof XMLPrimKeys) && eq((XMLPrimKeys) obj);

	}
	
	public int hashCode() {
		if (this.hash == 0) {
			// Variant seed: 0 gives 1601 and 1 gives 1*(1-79)+1601 = 1523. A key XORs in its
			// value's hash, while none XORs in TYPE_HASH; a result of 0 is replaced by TYPE_HASH
			// so the cache holds.
			int h = this.variant * (this.variant-79) + 1601;
			if (this.value != null) {
				h ^= this.value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	public boolean schemaIsVariant() { return true; }
	
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if (isKey()) {
					return asKey();
				} else if (isNone()) {
					// none has no payload, so the traverser reports only its name.
					return null;
				} else {
					throw SchemaException.err();
				}
			}
			
			public String getVariantName() {
				if (isKey()) {
					return "key";
				} else if (isNone()) {
					return "none";
				} else {
					throw SchemaException.err();
				}
			}
		};
	}
	
	public static class Constr {
		private XMLPrimKey.Constr keyConstr = null;
		private int chosen = -1;

		private XMLPrimKeys resultOrNull = null;
		
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return
				new VariantConstr() {
					
					public UntypedConstr typedVariantConstr(String variantName) {
						// Each Constr picks one variant: typedVariantConstr accepts only key,
						// which has a payload, and untypedVariantConstr accepts only none.
						SchemaException.ensure(chosen == -1);
						if (variantName.equals("key")) {
							chosen = 0;
							keyConstr = XMLPrimKey.constructor();
							return keyConstr.asUntyped();
						} else {
							throw SchemaException.err();
						}
					}
					
					public void untypedVariantConstr(String variantName) {
						SchemaException.ensure(chosen == -1);
						if (variantName.equals("none")) {
							chosen = 1;
						} else {
							throw SchemaException.err();
						}
					}					
					
					public void done() {
						// done may run once; with no variant chosen, chosen is still -1 and the
						// default branch throws.
						SchemaException.ensure(resultOrNull == null);
						switch (chosen) {
							case 0: {
								resultOrNull = XMLPrimKeys.createKey(keyConstr.dispose());
								break;
							}
							case 1: {
								resultOrNull = XMLPrimKeys.createNone();
								break;
							}
							default: {
								throw SchemaException.err();
							}
						}						
					}
				};
		}

		public XMLPrimKeys dispose() {
			// Returns what done stored, after passing it through SchemaException.errN.
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}	
	
}
