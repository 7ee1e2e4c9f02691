/*
 * Holds an XML schema description as three required fields: an element map, the root name and the
 * target namespace. create and the three setters reject null, and each setter returns a new
 * instance that reuses the other two fields, so every instance has all three set. The schema
 * runtime reads fields by position 0 to 2 through schemaStructTrav. It rebuilds instances through
 * Constr, which opens one field constructor at a time in that same order and calls create once
 * done has run.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XMLSchema extends SchemaTraverser implements ImmObject {
	public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "XMLSchema";
	
	private static final int TYPE_HASH = 2111856760;
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;
	
	private final XSDElemMap elems;
	private final String root;
	private final String targetNamespace;

	private XMLSchema(XSDElemMap elems, String root, String targetNamespace) {
		this.elems = elems;
		this.root = root;
		this.targetNamespace = targetNamespace;
	}

	public static XMLSchema create(XSDElemMap elems, String root, String targetNamespace) {
		SchemaException.ensure(elems != null);
		SchemaException.ensure(root != null);
		SchemaException.ensure(targetNamespace != null);
		return new XMLSchema(elems, root, targetNamespace);
	}

	public XSDElemMap getElems() { return this.elems; }
	public String getRoot() { return this.root; }
	public String getTargetNamespace() { return this.targetNamespace; }
	public XMLSchema setElems(XSDElemMap elems) {
		SchemaException.ensure(elems != null);
		return new XMLSchema(elems, this.root, this.targetNamespace);
		
	}
	public XMLSchema setRoot(String root) {
		SchemaException.ensure(root != null);
		return new XMLSchema(this.elems, root, this.targetNamespace);
		
	}
	public XMLSchema setTargetNamespace(String targetNamespace) {
		SchemaException.ensure(targetNamespace != null);
		return new XMLSchema(this.elems, this.root, targetNamespace);
		
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof XMLSchema) && eq((XMLSchema) obj);
	}	

	public boolean eq(XMLSchema obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Field checks run in declaration order and stop at the first mismatch; the element map is
		// compared with XSDElemMap.eq and the strings with equals.
		return 
			   eqElems(this, obj) 
			&& eqRoot(this, obj) 
			&& eqTargetNamespace(this, obj)
			;	
		}
		
	private static boolean eqElems(XMLSchema o1, XMLSchema o2) {
		XSDElemMap f1 = o1.getElems();
		XSDElemMap f2 = o2.getElems();
		return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
	}

	private static boolean eqRoot(XMLSchema o1, XMLSchema o2) {
		String f1 = o1.getRoot();
		String f2 = o2.getRoot();
		return f1 == null ? f2 == null : f2 == null ? false : f1.equals(f2);
	}

	private static boolean eqTargetNamespace(XMLSchema o1, XMLSchema o2) {
		String f1 = o1.getTargetNamespace();
		String f2 = o2.getTargetNamespace();
		return f1 == null ? f2 == null : f2 == null ? false : f1.equals(f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("elems=");
		out.append(getElems());
		out.append(", ");
		out.append("root=");
		out.append(getRoot());
		out.append(", ");
		out.append("targetNamespace=");
		out.append(getTargetNamespace());
		out.append("}");			
		return out.toString();
	}
	

	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// Each field hash is offset by its own constant before being XORed into the seed; a
			// total of 0 is stored as TYPE_HASH so the cache holds.
			h ^= this.elems.hashCode()-1608699020;
			h ^= this.root.hashCode()-605692366;
			h ^= this.targetNamespace.hashCode()-1278843014;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	public boolean schemaIsStruct() { return true; }
	
	public StructTraverser schemaStructTrav() {
		return
			new StructTraverser() {
				// No field has a default value, so none is ever reported as defaulted.
				public boolean isDefault(int fieldNum) { return false; }
				
				public SchemaTraverser tryGetField(int fieldNum) {
					switch (fieldNum) {
						case 0: {
							return XMLSchema.this.getElems();
						}
						case 1: {
							// root and targetNamespace are plain strings, so they are wrapped in
							// one-off simple traversers that yield a string SimpleVal.
							return new SchemaTraverser() {
								public SimpleVal schemaSimpleTrav() {
									return SimpleVal.createString(XMLSchema.this.getRoot());
								}
								
								public boolean schemaIsSimple() { return true; }
							};
						}
						case 2: {
							return new SchemaTraverser() {
								public SimpleVal schemaSimpleTrav() {
									return SimpleVal.createString(XMLSchema.this.getTargetNamespace());
								}
								
								public boolean schemaIsSimple() { return true; }
							};
						}
						default: {
							throw SchemaException.err();
						}
					}				
				}	
			};
	}
	
public static class Constr {
		
		
		
		/**
		 * Index of the next field to open: 0 is elems, 1 is root, 2 is targetNamespace, and 3
		 * means all have been opened.
		 */
		private  int next = 0;
		private  boolean isDone = false;
		
		
		
		private XSDElemMap.Constr elemsConstrOrNull = null;
		
		
		private SimpleConstr rootConstrOrNull = null;
		
		
		private SimpleConstr targetNamespaceConstrOrNull = null;
		
		
		/**
		 * Finished field values, filled in as each field constructor is disposed.
		 */
		private  XSDElemMap elemsVal;
		private  String rootVal;
		private  String targetNamespaceVal;
		
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return 
				new StructConstr() {
					private void disposePrevious() {
						// next-1 is the field opened last, and -1 means nothing has been opened
						// yet. For example, after the third nextFieldConstr next is 3, so the call
						// from done lands in case 2 and reads targetNamespace.
						switch (next-1) {
							case -1: {
								break;
							}
								
							case 0: {
								// The open constructor is cleared after its value is taken, so
								// each field is disposed once.
								SchemaException.errN(elemsConstrOrNull);
								elemsVal = elemsConstrOrNull.dispose();
								elemsConstrOrNull = null;
								break;
							}
							
							case 1: {
								SchemaException.errN(rootConstrOrNull);
								rootVal = rootConstrOrNull.dispose().asString();
								rootConstrOrNull = null;
								break;
							}
							
							case 2: {
								SchemaException.errN(targetNamespaceConstrOrNull);
								targetNamespaceVal = targetNamespaceConstrOrNull.dispose().asString();
								targetNamespaceConstrOrNull = null;
								break;
							}
							
							default: {
								throw SchemaException.err();
							}
						}
					}
					
					// Finishing the previous field before incrementing next keeps the two steps
					// aligned; a fourth call falls into the default branch and throws.
					public UntypedConstr nextFieldConstr() {
						disposePrevious();
						switch(next++) {
							case 0: {
								
								elemsConstrOrNull = XSDElemMap.constructor();
								return elemsConstrOrNull.asUntyped();
								
							}
							
							case 1: {
								
								rootConstrOrNull = SimpleConstr.create();
								return rootConstrOrNull;
								
							}
							
							case 2: {
								
								targetNamespaceConstrOrNull = SimpleConstr.create();
								return targetNamespaceConstrOrNull;
								
							}
							
							default: {
								throw SchemaException.err();
							}
						}
					}
					
					// The struct has no optional fields, so skipping one always throws.
					public void skipNextOptField() {
						disposePrevious();
						switch(next++) {
							default: {
								throw SchemaException.err();
							}
						}
					}
					
					public void skipNextDefField() {
						throw SchemaException.err();
					}
					
					public void done() {
						SchemaException.ensure(!isDone);
						// All three fields must have been opened; done then finishes the last one
						// and may run only once.
						SchemaException.ensure(next == 3);
						disposePrevious();
						isDone = true;
					}
				};
		}
		
		public XMLSchema dispose() {
			SchemaException.ensure(this.isDone);
			// create re-applies the non-null checks to the collected values.
			return XMLSchema.create(elemsVal, rootVal, targetNamespaceVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
