/*
 * Represents an immutable name made of an optional namespace string and a required name string,
 * using the same struct read and build protocol as the other schema types. The traverser reports
 * an absent namespace as a missing field by returning null, and Constr accepts either a value or a
 * skip for that field. Because null is a legal namespace, equality, hashing and printing treat it
 * as a value of its own and do not fail on it.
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

public class XPathQName extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "XPathQName";
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
				case 0: {
					// An absent namespace yields null, which tells the reader that the optional
					// field is not present.
					if (tryGetNamespace() == null) {
						return null;
					}
					return new SchemaTraverser() {
					public boolean schemaIsSimple() { return true; }
					public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(tryGetNamespace()); } }; }
				case 1: return new SchemaTraverser() {
					public boolean schemaIsSimple() { return true; }
					public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getName()); } };
				default: throw SchemaException.err();
				}
			}
			public boolean isDefault(int fieldIndex) {
				return false;
			} };
	}
	private static final int TYPE_HASH = 1498991615;
	private int hash = 0;
	private final String namespace;
	private final String name;
	private XPathQName(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}
	/**
	 * Only the name is checked; a null namespace means the optional field is absent.
	 */
	public static XPathQName create(String namespaceOrNull, String name) {
		SchemaException.ensure(name != null);
		return new XPathQName(namespaceOrNull, name);
	}
	public String tryGetNamespace() {
		return namespace;
	}
	public String getName() {
		return name;
	}
	/**
	 * Null clears the namespace, so no check is made here.
	 */
	public XPathQName setNamespace(String namespaceOrNull) {
		return new XPathQName(namespaceOrNull, name);
	}
	public XPathQName setName(String name) {
		SchemaException.ensure(name != null);
		return new XPathQName(namespace, name);
	}
	public boolean equals(Object obj) { 
		return obj instanceof XPathQName && eq((XPathQName)obj); 
	}
	public boolean eq(XPathQName obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqNamespace(this, obj) && eqName(this, obj);
	}
	private static boolean eqNamespace(XPathQName o1, XPathQName o2) {
		String f1 = o1.tryGetNamespace();
		String f2 = o2.tryGetNamespace();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	private static boolean eqName(XPathQName o1, XPathQName o2) {
		String f1 = o1.getName();
		String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		out.append("namespace="); 
		out.append(tryGetNamespace()); 
		out.append(", ");
		out.append("name="); 
		out.append(getName()); 
		out.append("}");
		return out.toString();
	}
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// A null namespace contributes a fixed constant in place of the string's hash.
			h ^= namespace == null ? 2015939083 : namespace.hashCode() + 2015939083;
			h ^= name.hashCode() - 605825061;
			// Zero is mapped to TYPE_HASH so the cached value never equals the not-yet-computed
			// sentinel.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr namespaceConstrOrNull = null;
		private SimpleConstr nameConstrOrNull = null;
		private String namespaceVal;
		private String nameVal;
		private Constr() { }
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					switch (next - 1) {
					case -1: break;
					// Field 0 may have been skipped, in which case there is no sub-constructor;
					// skipNextOptField has already set namespaceVal to null, and nothing is read.
					case 0: if (namespaceConstrOrNull != null) {
						namespaceVal = namespaceConstrOrNull.dispose().asString();
						namespaceConstrOrNull = null;
					} break;
					case 1: {
						SchemaException.errN(nameConstrOrNull);
						nameVal = nameConstrOrNull.dispose().asString();
						nameConstrOrNull = null;
						break;
					}
					default: throw SchemaException.err();
					}
				}
				// Each call finishes the previous field before opening a fresh SimpleConstr for
				// the next index. A third call throws.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: {
						namespaceConstrOrNull = SimpleConstr.create();
						return namespaceConstrOrNull;
					}
					case 1: {
						nameConstrOrNull = SimpleConstr.create();
						return nameConstrOrNull;
					}
					default: throw SchemaException.err();
					}
				}
				// Only position 0, the namespace, may be skipped. For example, a skip followed by
				// nextFieldConstr moves next to 1 and then 2, and the name is read when done calls
				// disposePrevious.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					case 0: {namespaceVal = null; return;}
					default: throw SchemaException.err();
					}
				}	
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				public void done() { 
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				} };
		}
		/**
		 * Throws unless done has run; create then rejects a missing name.
		 */
		public XPathQName dispose() {
			SchemaException.ensure(isDone);
			return XPathQName.create(namespaceVal, nameVal);
		}
	}
	public static final Constr constructor() { 
		return new Constr(); 
	}
}
