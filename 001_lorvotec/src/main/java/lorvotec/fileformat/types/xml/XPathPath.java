/*
 * Immutable XPath location path made of an isAllPrefixed flag and a non-null XPathSteps sequence.
 * Instances come from create() or from the setX() methods, which return a new object instead of
 * changing this one, and the hash is cached after its first computation. The schema runtime reads
 * the two fields by index through schemaStructTrav(): index 0 is the flag as a boolean simple
 * value and index 1 is the steps. It rebuilds an instance with Constr, which must receive both
 * fields in that order, followed by done() and then dispose().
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

public class XPathPath extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = lorvotec.fileformat.types.xml.MetaSchemaXmlSchema.SCHEMA;
	public static final String TYPE_NAME = "XPathPath";


	private static final int TYPE_HASH = 1156722274;

	/**
	 * Filled lazily by hashCode(), where 0 means not yet computed.
	 */
	private int hash = 0;
 
	private final boolean isAllPrefixed;
	private final lorvotec.fileformat.types.xml.XPathSteps steps;
	
	private XPathPath(boolean isAllPrefixed, 
						lorvotec.fileformat.types.xml.XPathSteps steps) {
		
		this.isAllPrefixed = isAllPrefixed;
		this.steps = steps;
	}
	

	/**
	 * steps must be non-null, because hashCode() calls steps.hashCode() without a null check.
	 */
	public static XPathPath create(boolean isAllPrefixed, 
						XPathSteps steps) {
		

		SchemaException.ensure(true); // always true
		
		SchemaException.ensure(steps != null);
		
				
		return new XPathPath(isAllPrefixed, steps);
	}
	
	
	public boolean getIsAllPrefixed() {
		return isAllPrefixed;
	}
	public XPathSteps getSteps() {
		return steps;
	}
	


	
	/**
	 * Returns a copy; the receiver keeps its old flag.
	 */
	public XPathPath setIsAllPrefixed(boolean isAllPrefixed) {
		

		SchemaException.ensure(true); // always true
		
				
		return new XPathPath(isAllPrefixed, steps);
	}
	public XPathPath setSteps(XPathSteps steps) {
		
		SchemaException.ensure(steps != null);
		
				
		return new XPathPath(isAllPrefixed, steps);
	}
	
	
    //----- GENERATED -----
	
	public boolean equals(Object obj) {
		//Generated code
		return obj instanceof XPathPath && eq((XPathPath)obj);
	}
	
	public boolean eq(XPathPath obj) {
		//Generated code
		if (obj == null) {
			return false;
		}
		else if (this == obj) {
			return true;
		}
	
		// Fields are compared one by one, and steps use XPathSteps.eq, so equality depends on
		// content rather than identity.
		return 
		eqIsAllPrefixed(this, obj) &&
		eqSteps(this, obj) &&
		true;
	}
	
	
	private static boolean eqIsAllPrefixed(XPathPath o1, XPathPath o2) {
		
		boolean f1 = o1.getIsAllPrefixed();
		boolean f2 = o2.getIsAllPrefixed();
		return f1 == f2;
		
	}
	
	private static boolean eqSteps(XPathPath o1, XPathPath o2) {
		
		XPathSteps f1 = o1.getSteps();
		XPathSteps f2 = o2.getSteps();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		
	}
	
	

	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("isAllPrefixed="); out.append(getIsAllPrefixed()); out.append(", ");
		out.append("steps="); out.append(getSteps()); 
		out.append("}");
		return out.toString();
	}
	
    
    
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
		
			// The flag contributes one of two different constants, so a true path and a false path
			// with the same steps hash differently.
			h ^= isAllPrefixed ? -1193326440 : 1193326439;
			
			
			// int arithmetic wraps on overflow; if steps hashes to 0, this term is -1595531305.
			h ^= steps.hashCode() - 1595531305;
			
			// 0 is reserved as the not-computed marker, so a zero result falls back to TYPE_HASH.
			hash = h == 0 ? TYPE_HASH : h;
		}	
		return hash;
	}
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Field indices follow declaration order and match the order Constr expects: 0 for
			// isAllPrefixed and 1 for steps.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0: return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(getIsAllPrefixed());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
							
					case 1: return getSteps();
							
					default: throw SchemaException.err();
				}	
			}
			// Neither field has a default, so no field is ever reported as holding one.
			public boolean isDefault(int fieldIndex) {
				return false;					
			}
		};
			
		
	}
	public static class Constr { 
		/**
		 * Index of the next field to hand out; each nextFieldConstr() call advances it by one.
		 */
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr isAllPrefixedConstrOrNull = null;
		private lorvotec.fileformat.types.xml.XPathSteps.Constr stepsConstrOrNull = null;
		private boolean isAllPrefixedVal;
		private lorvotec.fileformat.types.xml.XPathSteps stepsVal;
		
			private Constr() {		
			}
		public UntypedConstr asUntyped() {	
			return new StructConstr() {
			
				// Finishes the constructor handed out by the previous nextFieldConstr() call
				// (index next-1) and stores its value; when next is 0, nothing has been handed out
				// yet.
				private void disposePrevious() {
				
					
					switch(next - 1) {
						case -1: {
							break;
						}	
						case 0: {
														
							SchemaException.errN(isAllPrefixedConstrOrNull);
							isAllPrefixedVal = isAllPrefixedConstrOrNull.dispose().asBool();
							isAllPrefixedConstrOrNull = null;
							break;
						}	
						case 1: {
														
							SchemaException.errN(stepsConstrOrNull);
							stepsVal = stepsConstrOrNull.dispose();
							stepsConstrOrNull = null;
							break;
						}	
						default: {
							throw SchemaException.err();
						}	
					}	
				}
				
				// Trace: the first call finishes nothing, returns the boolean constructor and sets
				// next to 1. The second stores isAllPrefixedVal, returns the steps constructor and
				// sets next to 2. A third call throws.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					
					
					switch(next++) {
												
						case 0: {
							isAllPrefixedConstrOrNull = SimpleConstr.create();
							return isAllPrefixedConstrOrNull;
						}	
													
						case 1: {
							stepsConstrOrNull = XPathSteps.constructor();
							return stepsConstrOrNull.asUntyped();
						}	
						default: {
							throw SchemaException.err();
						}	
					}	
				}
		
				public void skipNextOptField() {
					disposePrevious();
					
					
					switch(next++) {
						default: {
							throw SchemaException.err();
						}	
					}	
				}
				// Neither field has a default, so a request to skip one is rejected.
				public void skipNextDefField() {
					throw SchemaException.err();
				}
		
				// Requires both fields to have been handed out (next == 2) and finishes the last
				// one, the steps, before marking the build complete.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
					
			};
		}
		/**
		 * Goes through create(), so a null steps value is rejected there.
		 */
		public XPathPath dispose() {
			SchemaException.ensure(isDone);
			return create(
					isAllPrefixedVal, 
					stepsVal);
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
		//End generated
}
