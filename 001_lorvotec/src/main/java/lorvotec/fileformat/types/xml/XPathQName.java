/*
 * Immutable qualified name for XPath, made of a required local name and an optional namespace,
 * where null means no namespace. create() and setName() reject a null name, and the setters return
 * new copies. Equality and the cached hash treat a null namespace as a value of its own, different
 * from any string. The schema runtime reads the two fields by index through schemaStructTrav(),
 * where an absent namespace appears as a null field. It rebuilds an instance with Constr, which
 * accepts field 0 either filled or skipped, then field 1, then done() and dispose().
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XPathQName extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = lorvotec.fileformat.types.xml.MetaSchemaXmlSchema.SCHEMA;
	public static final String TYPE_NAME = "XPathQName";


	private static final int TYPE_HASH = 1498991615;

	private int hash = 0;
 
	private final java.lang.String namespace;
	private final java.lang.String name;
	
	private XPathQName(java.lang.String namespaceOrNull, java.lang.String name) {
		
		this.namespace = namespaceOrNull;
		this.name = name;
	}
	

	public static XPathQName create(java.lang.String namespaceOrNull, String name) {
		
		SchemaException.ensure(name != null);
		
				
		return new XPathQName(namespaceOrNull, name);
	}
	
	
	public java.lang.String tryGetNamespace() {
		return namespace;
	}
	public java.lang.String getName() {
		return name;
	}
	


	
	/**
	 * No check here: null is a valid namespace and removes it.
	 */
	public XPathQName setNamespace(java.lang.String namespaceOrNull) {
		
				
		return new XPathQName(namespaceOrNull, name);
	}
	public XPathQName setName(String name) {
		
		SchemaException.ensure(name != null);
		
				
		return new XPathQName(namespace, name);
	}
	
	
    //----- GENERATED -----
	
	public boolean equals(Object obj) {
		//Generated code
		return obj instanceof XPathQName && eq((XPathQName)obj);
	}
	
	public boolean eq(XPathQName obj) {
		//Generated code
		if (obj == null) {
			return false;
		}
		else if (this == obj) {
			return true;
		}
	
		return 
		eqNamespace(this, obj) &&
		eqName(this, obj) &&
		true;
	}
	
	
	private static boolean eqNamespace(XPathQName o1, XPathQName o2) {
		
		java.lang.String f1 = o1.tryGetNamespace();
		java.lang.String f2 = o2.tryGetNamespace();
		// Two null namespaces are equal, while a null namespace and a non-null one never are.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
		
	}
	
	private static boolean eqName(XPathQName o1, XPathQName o2) {
		
		java.lang.String f1 = o1.getName();
		java.lang.String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
		
	}
	
	

	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("namespace="); out.append(tryGetNamespace()); out.append(", ");
		out.append("name="); out.append(getName()); 
		out.append("}");
		return out.toString();
	}
	
    
    
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
		
			// A missing namespace contributes the bare constant 2015939083; a present one adds its
			// string hash to that constant, with int wraparound on overflow.
			h ^= namespace == null ? 2015939083 : namespace.hashCode() + 2015939083;
			
			// name is never null here, because create() and setName() reject null.
			h ^= name.hashCode() - 605825061;
			
			// Zero is the not-computed marker, so a zero result maps to TYPE_HASH.
			hash = h == 0 ? TYPE_HASH : h;
		}	
		return hash;
	}
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0: {
						// A null field tells the traverser that the optional namespace is absent.
						if (tryGetNamespace() == null) {
							return null;
						}	
						return new SchemaTraverser() {
									public SimpleVal schemaSimpleTrav() {
										return SimpleVal.createString(tryGetNamespace());
									}
									public boolean schemaIsSimple() {
										return true;
									}
								};	
					}
							
					case 1: return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getName());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
							
					default: throw SchemaException.err();
				}	
			}
			public boolean isDefault(int fieldIndex) {
				return false;					
			}
		};
			
		
	}
	public static class Constr { 
		private int next = 0;
		private boolean isDone = false;
		/**
		 * Stays null when the namespace is skipped, which is why disposePrevious() checks it
		 * before use.
		 */
		private SimpleConstr namespaceConstrOrNull = null;
		private SimpleConstr nameConstrOrNull = null;
		private java.lang.String namespaceVal;
		private java.lang.String nameVal;
		
			private Constr() {		
			}
		public UntypedConstr asUntyped() {	
			return new StructConstr() {
			
				// Stores the value of the field handed out on the previous step; the namespace
				// case allows a skipped field, while the name must have a constructor.
				private void disposePrevious() {
				
					
					switch(next - 1) {
						case -1: {
							break;
						}	
						case 0: {
														
							if (namespaceConstrOrNull != null) {
								namespaceVal = namespaceConstrOrNull.dispose().asString();
								namespaceConstrOrNull = null;
							}	
							
							break;
						}	
						case 1: {
														
							SchemaException.errN(nameConstrOrNull);
							nameVal = nameConstrOrNull.dispose().asString();
							nameConstrOrNull = null;
							break;
						}	
						default: {
							throw SchemaException.err();
						}	
					}	
				}
				
				// Each call closes the previous field, then opens field next and advances it; only
				// indices 0 and 1 exist.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					
					
					switch(next++) {
												
						case 0: {
							
							namespaceConstrOrNull = SimpleConstr.create();
							return namespaceConstrOrNull;
						}	
													
						case 1: {
							
							nameConstrOrNull = SimpleConstr.create();
							return nameConstrOrNull;
						}	
							
						default: {
							throw SchemaException.err();
						}	
					}	
				}
		
				// Only the namespace can be skipped. Trace: a skip at next 0 leaves namespaceVal
				// null and sets next to 1. The following nextFieldConstr() finds no namespace
				// constructor to close, opens the name constructor and sets next to 2. done() then
				// stores the name.
				public void skipNextOptField() {
					disposePrevious();
					
					
					switch(next++) {
						case 0: {
							namespaceVal = null;
							break;
						}	
									
						default: {
							throw SchemaException.err();
						}	
					}	
				}
				public void skipNextDefField() {
					throw SchemaException.err();
				}
		
				// Both fields must have been opened or skipped before the last one is closed, and
				// a second done() is rejected.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
					
			};
		}
		/**
		 * Goes through create(), which checks again that the name is non-null.
		 */
		public XPathQName dispose() {
			SchemaException.ensure(isDone);
			return create(
					namespaceVal, 
					nameVal);
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
		//End generated
}
