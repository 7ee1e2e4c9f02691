/*
 * Immutable struct value for a whole schema document: an element map, the name of the root element
 * and the target namespace, all required to be non-null. The setters return new copies, equality
 * compares field by field, and the hash is computed lazily and cached. The struct traverser
 * exposes the three fields by index in schema order. Constr builds a value by handing out one
 * sub-constructor per field in that same order, collecting each result when the next field starts,
 * and finally calling create.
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

public class XMLSchema extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
	public static final String TYPE_NAME = "XMLSchema";
	private static final int TYPE_HASH = 2111856760;
	
	/**
	 * Zero means not yet computed; hashCode never stores zero, so once filled the cache stays
	 * filled.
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
		// All three fields are required; a null argument fails here rather than later in hashCode,
		// which dereferences every field.
		SchemaException.ensure(elems != null);
		SchemaException.ensure(root != null);
		SchemaException.ensure(targetNamespace != null);
		return new XMLSchema(elems, root, targetNamespace);
	}
	
	public XSDElemMap getElems() { return elems; }
	public String getRoot() { return root; }
	public String getTargetNamespace() { return targetNamespace; }
	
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
		
	@Override public boolean equals(Object obj) {
		return obj instanceof XMLSchema && eq((XMLSchema) obj);
	}
	
	public boolean eq(XMLSchema obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Field checks run in schema order and stop at the first mismatch; elems is compared with
		// XSDElemMap.eq and the strings with equals.
		return eqElems(this, obj) && eqRoot(this, obj) && eqTargetNamespace(this, obj);
	}
		
	private static boolean eqElems(XMLSchema o1, XMLSchema o2) {
		XSDElemMap f1 = o1.getElems();
		XSDElemMap f2 = o2.getElems();
		return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
	}
	
	private static boolean eqRoot(XMLSchema o1, XMLSchema o2) {
		String f1 = o1.getRoot();
		String f2 = o2.getRoot();
		return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
	}
	
	private static boolean eqTargetNamespace(XMLSchema o1, XMLSchema o2) {
		String f1 = o1.getTargetNamespace();
		String f2 = o2.getTargetNamespace();
		return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
	}
	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("elems="); out.append(getElems());
		out.append(", "); out.append("root="); out.append(getRoot());
		out.append(", "); out.append("targetNamespace="); out.append(getTargetNamespace());
		out.append("}");
		return out.toString();
	}
	
	@Override public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= elems.hashCode() - 1608699020;
			h ^= root.hashCode() - 605692366;
			h ^= targetNamespace.hashCode() - 1278843014;
			// A combined value of 0 would look like an empty cache, so TYPE_HASH is stored in its
			// place.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	
	@Override public boolean schemaIsStruct() { return true; }
	
	@Override public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
									
			// Index 0 returns the element map itself as a traverser, while the two strings are
			// wrapped on each call as simple string values; any other index is an error.
			@Override public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0: return getElems();
				case 1: return new SchemaTraverser() {
					@Override public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getRoot()); }
					@Override public boolean schemaIsSimple() { return true; }
				};
				case 2: return new SchemaTraverser() {
					@Override public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getTargetNamespace()); }
					@Override public boolean schemaIsSimple() { return true; }
				};
				default: throw SchemaException.err();
				}
			}
			
			// None of the three fields ever reports as default.
			@Override public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {
				default: return false;
				}
			}
		};
	}
	
	public static class Constr {
	
		/**
		 * Index of the next field to build; the sub-constructor for field next - 1, if any, is
		 * still open.
		 */
		private int next = 0;		
		private boolean isDone = false;
		
		private XSDElemMap.Constr elemsConstrOrNull = null;
		private SimpleConstr rootConstrOrNull = null;
		private SimpleConstr targetNamespaceConstrOrNull = null;
		
		private XSDElemMap elemsVal;
		private String rootVal;
		private String targetNamespaceVal;
		
		private Constr() {}
			
		public UntypedConstr asUntyped() { return new StructConstr() {

			// Closes the sub-constructor of the field handed out last and stores its result; with
			// next at 0 there is nothing to close.
			private void disposePrevious() {
				switch (next - 1) {
				case -1: break;
				case 0:
					SchemaException.errN(elemsConstrOrNull);
					elemsVal = elemsConstrOrNull.dispose();
					elemsConstrOrNull = null;
					break;
				case 1:
					SchemaException.errN(rootConstrOrNull);
					rootVal = rootConstrOrNull.dispose().asString();
					rootConstrOrNull = null;
					break;
				case 2:
					SchemaException.errN(targetNamespaceConstrOrNull);
					targetNamespaceVal = targetNamespaceConstrOrNull.dispose().asString();
					targetNamespaceConstrOrNull = null;
					break;
				default: throw SchemaException.err();
				}
			}
				
			// Must be called three times, for elems, root and targetNamespace in that order, and a
			// fourth call fails. Each call first finishes the previous field, so a caller must
			// fill a field completely before asking for the next.
			@Override public UntypedConstr nextFieldConstr() {
				disposePrevious();
				switch (next++) {
				case 0:
					elemsConstrOrNull = XSDElemMap.constructor();
					return elemsConstrOrNull.asUntyped();
				case 1:
					rootConstrOrNull = SimpleConstr.create();
					return rootConstrOrNull;
				case 2:
					targetNamespaceConstrOrNull = SimpleConstr.create();
					return targetNamespaceConstrOrNull;
				default: throw SchemaException.err();
				}
			}
		
			// No field of this struct can be skipped, so this always ends in an error.
			@Override public void skipNextOptField() {
				disposePrevious();
				switch (next++) {
				default: throw SchemaException.err();
				}
			}
		
			@Override public void skipNextDefField() {
				throw SchemaException.err();
			}
		
			@Override public void done() {
				SchemaException.ensure(!isDone);
				// All three fields must have been started; the last one, targetNamespace, is
				// finished here because no further nextFieldConstr call will close it.
				SchemaException.ensure(next == 3);
				disposePrevious();		
				isDone = true;
			}
		
		};}
			
		public XMLSchema dispose() {
			// create repeats the null checks on the collected values.
			SchemaException.ensure(isDone);		
			return create(elemsVal, rootVal, targetNamespaceVal);
		}
	}
	
	public static final Constr constructor() { return new Constr(); }
}
