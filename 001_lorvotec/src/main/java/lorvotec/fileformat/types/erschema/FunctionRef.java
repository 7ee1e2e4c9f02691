/*
 * Wraps one required string, fn, as an immutable schema struct value. Instances come from create,
 * setFn or Constr, and each path rejects a null fn, so hashCode can call fn.hashCode directly. The
 * struct traverser exposes fn as field 0 to schema readers. Constr is the reverse path: a parser
 * asks for field 0's simple constructor, fills it, calls done, and dispose then builds the object.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;


public class FunctionRef extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA=MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME="FunctionRef";
	private static final int TYPE_HASH=-278608517;
	
	/***
	 * Object fields
	 */
	
	private int hash=0; // cached hash
	private final String fn; // cannot be null;
	
	/*** 
	 * Constructors
	 */
	
	private FunctionRef(String fn) {
		this.fn=fn;
	}
	
	public static FunctionRef create(String fn) {
		SchemaException.ensure(fn != null);
		return new FunctionRef(fn);
	}
	
	/***
	 * Public methods for reading object fields
	 */

	public String getFn() { return this.fn; }
	
	/**
	 * Set new value to field fn 
	 * @param fn new value 
	 * @return new object with the changed field 
	 */
	public FunctionRef setFn(String fn) {
		SchemaException.ensure(fn != null);
		// Builds a new object instead of changing this one, and its hash cache starts empty again.
		return new FunctionRef(fn);
	}
	
	
	/**
	* Standard schema methods
	*/
		
	
	public boolean equals(Object obj) {
		return (obj instanceof FunctionRef) && eq((FunctionRef) obj);
	}
	
	public boolean eq(FunctionRef obj) {
		if (obj==null) return false;
		if (this==obj) return true;
		return eqFn(this,obj);
	}
	
	private static boolean eqFn(FunctionRef o1, FunctionRef o2) {
		String f1=o1.getFn();
		String f2=o2.getFn();
		return (f1==null) ? (f2==null): (f2==null ? false : f1.equals(f2));
	};
	
	
	public String toString() {
		StringBuffer out=new StringBuffer();
		out.append("{");
		out.append("fn="); out.append(getFn());
		out.append("}");
		return out.toString();
	}

	/**
	 * Computed lazily and stored in hash, where 0 means not yet computed. A result of exactly 0 is
	 * replaced by the non-zero TYPE_HASH, so the stored value is non-zero after the first call.
	 * Equal fn strings give equal hashes, matching eq.
	 */
	public int hashCode() {
		if (hash==0) {
			int h=TYPE_HASH;
			h=h^(fn.hashCode()-1345880552);
			hash= (h==0) ? TYPE_HASH : h;
		}
		return hash;
	}
	
		
	
	public boolean schemaIsStruct() {
		return true;
	}
 
	public StructTraverser schemaStructTrav(){
		return new StructTraverser(){

			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Field 0 is fn, handed out as a simple string value; any other index throws, and
				// isDefault reports false for every index.
				switch(fieldIndex) {
				case 0: return new SchemaTraverser(){
					@Override
					public SimpleVal schemaSimpleTrav() {
						return SimpleVal.createString(FunctionRef.this.getFn());
					}

					@Override
					public boolean schemaIsSimple() {
						return true;
					}
					
				};
				default: throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				return false;
			}
			
		};
		
	}
	
	/***
	 * Constructors
	 */
	
	public static class Constr {
		/**
		 * Counts the field constructors requested so far; disposePrevious reads next-1 to find the
		 * one still open.
		 */
		private int next=0;
		private boolean isDone=false;

		private SimpleConstr fnConstrOrNull=null;
		private String fnVal;

		
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return new StructConstr(){

				private void disposePrevious() {
					// next-1 is -1 before any field was requested, and 0 while fn's SimpleConstr
					// is open. In that case its value is read as a string into fnVal and the
					// constructor is dropped.
					switch (next-1) {
					case -1: break;
					case 0:
						SchemaException.errN(fnConstrOrNull);
						fnVal = fnConstrOrNull.dispose().asString();
						fnConstrOrNull=null;
						break;
					default: throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Only index 0 exists, so a second request first disposes fn and then throws.
					switch (next++) {
					case 0:
						fnConstrOrNull=SimpleConstr.create();
						return fnConstrOrNull;
					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					// No field is optional, so this disposes any open field and then always
					// throws.
					switch (next++) {
					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// Exactly one field request must precede done; disposePrevious then stores
					// fn's value.
					SchemaException.ensure(next == 1);
					disposePrevious();
					isDone=true;
				}
				
			};			
		}
		
		public FunctionRef dispose() {
			// fnVal passes through create, which rejects null.
			SchemaException.ensure(isDone);
			return FunctionRef.create(fnVal);
		}
		
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
	
	
}
