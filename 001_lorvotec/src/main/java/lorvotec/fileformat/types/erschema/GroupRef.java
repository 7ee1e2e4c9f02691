/*
 * Wraps a single required string, groupName, as an immutable schema struct. create, setGroupName
 * and Constr.dispose all go through null checks, so groupName is non-null in every instance.
 * Schema readers get it through the struct traverser as field 0. Parsers build it through Constr:
 * request field 0's simple constructor, fill it, call done, then dispose. GroupOption stores
 * instances of this type as its group payload.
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


public class GroupRef extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA=MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME="GroupRef";
	private static final int TYPE_HASH=570993076;
	
	/***
	 * Object fields
	 */
	
	private int hash=0; // cached hash
	private final String groupName; // cannot be null;
	
	/*** 
	 * Constructors
	 */
	
	private GroupRef(String groupName) {
		this.groupName=groupName;
	}
	
	public static GroupRef create(String groupName) {
		SchemaException.ensure(groupName != null);
		return new GroupRef(groupName);
	}
	
	/***
	 * Public methods for reading object fields
	 */

	public String getGroupName() { return this.groupName; }
	
	/**
	 * Set new value to field groupName 
	 * @param groupName new value 
	 * @return new object with the changed field 
	 */
	public GroupRef setGroupName(String groupName) {
		SchemaException.ensure(groupName != null);
		// Leaves this object untouched and returns a new one whose hash is computed afresh.
		return new GroupRef(groupName);
	}
	
	
	/**
	* Standard schema methods
	*/
		
	
	public boolean equals(Object obj) {
		return (obj instanceof GroupRef) && eq((GroupRef) obj);
	}
	
	public boolean eq(GroupRef obj) {
		if (obj==null) return false;
		if (this==obj) return true;
		return eqGroupName(this,obj);
	}
	
	private static boolean eqGroupName(GroupRef o1, GroupRef o2) {
		String f1=o1.getGroupName();
		String f2=o2.getGroupName();
		// Compares the two names by content, treating two nulls as equal and a single null as
		// unequal.
		return (f1==null) ? (f2==null): (f2==null ? false : f1.equals(f2));
	};
	
	
	public String toString() {
		StringBuffer out=new StringBuffer();
		out.append("{");
		out.append("groupName="); out.append(getGroupName());
		out.append("}");
		return out.toString();
	}

	/**
	 * A hash of 0 marks the value as not yet computed. The mixed value is cached, and if it
	 * happens to be 0, TYPE_HASH is stored instead so later calls reuse it. Names that are equal
	 * by equals give equal hashes, in line with eq.
	 */
	public int hashCode() {
		if (hash==0) {
			int h=TYPE_HASH;
			h=h^(groupName.hashCode()-719453606);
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
				// Index 0 is groupName as a simple string; other indices throw, and isDefault
				// reports false for every index.
				switch(fieldIndex) {
				case 0: return new SchemaTraverser(){
					@Override
					public SimpleVal schemaSimpleTrav() {
						return SimpleVal.createString(GroupRef.this.getGroupName());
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
		 * Number of field constructors handed out so far; done expects it to be exactly 1.
		 */
		private int next=0;
		private boolean isDone=false;

		private SimpleConstr groupNameConstrOrNull=null;
		private String groupNameVal;

		
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return new StructConstr(){

				private void disposePrevious() {
					// Finishes the field opened by the last request. It does nothing when no field
					// was requested (next-1 == -1); otherwise it reads groupName's SimpleConstr as
					// a string and clears it.
					switch (next-1) {
					case -1: break;
					case 0:
						SchemaException.errN(groupNameConstrOrNull);
						groupNameVal = groupNameConstrOrNull.dispose().asString();
						groupNameConstrOrNull=null;
						break;
					default: throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Field 0 is the only field, so a second request disposes groupName and then
					// throws.
					switch (next++) {
					case 0:
						groupNameConstrOrNull=SimpleConstr.create();
						return groupNameConstrOrNull;
					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					// The struct has no optional field, so this call disposes any open field and
					// then throws.
					switch (next++) {
					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					// No field has a default, so skipping one is always an error.
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 1);
					disposePrevious();
					isDone=true;
				}
				
			};			
		}
		
		/**
		 * Needs done first; GroupRef.create then rejects a null groupNameVal.
		 */
		public GroupRef dispose() {
			SchemaException.ensure(isDone);
			return GroupRef.create(groupNameVal);
		}
		
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
	
	
}
