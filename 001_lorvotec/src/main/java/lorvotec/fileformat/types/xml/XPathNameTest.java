/*
 * Immutable three-way choice describing an XPath name test: the wildcard "all", a qualified name
 * held as an XPathQName, or a bare NCName string. The private variant number (0, 1, 2) selects the
 * case, and value carries the payload; value is null only for the wildcard, which is one shared
 * instance. Readers check isX() before calling asX(), which rejects the wrong case. The schema
 * runtime reads an instance through schemaVariantTrav(). It rebuilds one through Constr, whose
 * untyped view must receive exactly one variant choice and then done() before dispose() returns
 * the result.
 */
package lorvotec.fileformat.types.xml;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XPathNameTest extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = lorvotec.fileformat.types.xml.MetaSchemaXmlSchema.SCHEMA;
	public static final String TYPE_NAME = "XPathNameTest";


	private static final int TYPE_HASH = 769218938;

	/**
	 * Cached hash where 0 means not yet computed, which is why hashCode() never stores 0.
	 */
	private int hash = 0;
 
    /**
     * The wildcard has no payload, so one instance serves every createAll() call, and the private
     * single-argument constructor is used only here.
     */
    private static final XPathNameTest CONST_ALL = new XPathNameTest(0);
	
	private final int variant;
	private final Object value;
	
	private XPathNameTest(int variant) {
		this.variant = variant;
		this.value = null;
	}
	/**
	 * Both payload cases go through this constructor, so value is non-null exactly for variants 1
	 * and 2.
	 */
	private XPathNameTest(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	
	
	public static XPathNameTest createAll() {
		return CONST_ALL;
	}
	public static XPathNameTest createQName(XPathQName value) { 
		return new XPathNameTest(1, value); 
	}
	public static XPathNameTest createNcName(String value) { 
		return new XPathNameTest(2, value); 
	}
	
	
	/**
	 * Builds the XPathQName first; namespaceOrNull may be null, but XPathQName.create checks that
	 * name is not.
	 */
	public static XPathNameTest mkQName(String namespaceOrNull, String name) {
		return createQName(XPathQName.create(namespaceOrNull, name));
	}
	
	
	
	public boolean isAll() {
		return variant == 0;
	}
	public boolean isQName() {
		return variant == 1;
	}
	public XPathQName asQName() {
		SchemaException.ensure(isQName());
		return (XPathQName)value;
	}
	public boolean isNcName() {
		return variant == 2;
	}
	public String asNcName() {
		SchemaException.ensure(isNcName());
		return (String)value;
	}	
	
	
	/**
	 * Only confirms the variant is one of the three known cases; matchUnpack() also runs the
	 * accessor for that case, which casts the payload.
	 */
	public void match() {		
		if (isAll() ||
			isQName() ||
			isNcName()) {
			return;
		}
		throw Err.errM(this);
	}
	
	
	public void matchUnpack() {		
		if (isAll()) {
		}
		else if (isQName()) {
			asQName();
		}
		else if (isNcName()) {
			asNcName();
		}
		else {
			throw Err.errM(this);
		}
	}
	
	

	
	public String toString() {
		
		if (isAll()) {
			return "all";
		}
		else if (isQName()) {
			return "qName("+asQName()+")";
		}
		else if (isNcName()) {
			return "ncName("+asNcName()+")";
		}
		else {
			throw SchemaException.err();
		}	
	}	


    //----- GENERATED -----
	
	public boolean eq(XPathNameTest obj) {
		//Generated code
		if (obj == null) {
			return false;
		}
		else if (this == obj) {
			return true;
		}
	
		// Variants must match, and payloads compare with equals(); both payloads are null only
		// when both sides are the wildcard.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}
	
	public boolean equals(Object obj) {
		//Generated code
		return obj instanceof XPathNameTest && eq((XPathNameTest)obj);
	}
	
	
	
	public int hashCode() {
		if (hash == 0) {
			// Per-variant seed: all gives 0*(0-79)+1601 = 1601, qName gives 1*(-78)+1601 = 1523,
			// and ncName gives 2*(-77)+1601 = 1447; the wildcard then mixes in TYPE_HASH because
			// it has no payload.
			int h = variant*(variant-79) + 1601;
			
			if (value != null) {
				h ^= value.hashCode();
			}
			else {
				h ^= TYPE_HASH;
			}
			
			// A computed 0 is replaced by TYPE_HASH so that the cache check above does not
			// recompute on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
			
		return hash;
	}
    public boolean schemaIsVariant() {
    	return true;
    }
	public VariantTraverser schemaVariantTrav() {
	    return new VariantTraverser() {
	        // The wildcard reports no value (null), and a qName is returned as its own traverser
	        // because XPathQName is itself a SchemaTraverser; an ncName is wrapped as a simple
	        // string value.
	        public SchemaTraverser tryGetValue() {
				if (isAll()) {
					return null;
				}
				else if (isQName()) {
					return asQName();
				}
				else if (isNcName()) {
					return new SchemaTraverser() {
	        			public SimpleVal schemaSimpleTrav() {
	        				return SimpleVal.createString(asNcName());
	        			}
	        			public boolean schemaIsSimple() {
	        				return true;
	        			}
					};
				}
				else {
					throw SchemaException.err();
				}	
	        }
	        // These names match the ones Constr accepts: "all" in untypedVariantConstr, and
	        // "qName" and "ncName" in typedVariantConstr.
	        public String getVariantName() {
				if (isAll()) {
					return "all";
				}
				else if (isQName()) {
					return "qName";
				}
				else if (isNcName()) {
					return "ncName";
				}
				else {
					throw SchemaException.err();
				}	
	        }
	    };
	}
	public static class Constr {
		private lorvotec.fileformat.types.xml.XPathQName.Constr qNameConstr = null;
		private SimpleConstr ncNameConstr = null;
		
        /**
         * Stays -1 until a variant is picked; the ensure checks below allow only one pick per
         * constructor.
         */
        private int chosen = -1;
		
		private XPathNameTest resultOrNull = null;
		private Constr() {}
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// Entry point for the variants that carry a payload: it records the choice and
				// hands back the nested constructor, which the caller fills before calling done().
				public UntypedConstr typedVariantConstr(String variantName) {

					SchemaException.ensure(chosen == -1);

					if (variantName.equals("qName")) {
						chosen = 1;
						qNameConstr = XPathQName.constructor();
						return qNameConstr.asUntyped();
					}
					else if (variantName.equals("ncName")) {
						chosen = 2;
						ncNameConstr = SimpleConstr.create();
						return ncNameConstr;
					}
					else {
						throw SchemaException.err();
					}	
				}
				// Entry point for the payload-free wildcard; any other name is rejected.
				public void untypedVariantConstr(String variantName) {

					SchemaException.ensure(chosen == -1);

					if (variantName.equals("all")) {
						chosen = 0;
					}
					else {
						throw SchemaException.err();
					}	
				}
				// Builds the result from the chosen nested constructor, and may run only once; if
				// no choice was made, chosen is still -1 and the default case throws.
				public void done() { 
					SchemaException.ensure(resultOrNull == null);
					switch(chosen) {
						case 0: {
							resultOrNull = createAll();
							break;		
						}
						case 1: {
							resultOrNull = createQName(qNameConstr.dispose());
							break;		
						}
						case 2: {
							resultOrNull = createNcName(ncNameConstr.dispose().asString());
							break;		
						}
						default: {
						    throw SchemaException.err();
						}	
					}
				}
			};
		}
		/**
		 * resultOrNull is set only by done(), so callers must finish the untyped view first.
		 */
		public XPathNameTest dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
		//End generated
}
