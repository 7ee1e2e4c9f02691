/*
 * Represents a two-case choice: none, carrying nothing, or group, carrying a GroupRef. The variant
 * number picks the case (0 for none, 1 for group), and value holds the payload, which is null for
 * none. The private constructors are reached only through createNone, which returns one shared
 * instance, and createGroup, which requires a non-null value. The variant traverser reports the
 * case name and payload. Constr rebuilds an option from a case name, plus a nested GroupRef
 * constructor for group.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;


public class GroupOption extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA=MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME="GroupOption";
	private static final int TYPE_HASH=-1985939532;
	
	/***
	 * Object fields
	 */
	
	private int hash=0; // cached hash
	/**
	 * Single shared none instance, so createNone returns the same object on each call.
	 */
	private static final GroupOption CONST_NONE= new GroupOption(0);
	
	// Object value. Type depends on value of field variant;
	private final int variant;
	private final Object value;
	
	
	
	/*** 
	 * Constructors
	 */
	
	private GroupOption(int variant) {
			this.variant=variant;
			this.value=null;
	}
	
	private GroupOption(int variant, Object value) {
			SchemaException.ensure(value!=null);
			this.variant=variant;
			this.value=value;
	}
	
	public static GroupOption createNone() {
			return CONST_NONE;
	}
	
	public static GroupOption createGroup(GroupRef value) {
			return new GroupOption(1,value);
	}

	/**
	 * Wraps the name in a GroupRef first, and GroupRef.create rejects a null name.
	 */
	public static GroupOption mkGroup(String groupName) {
			return GroupOption.createGroup(GroupRef.create(groupName));
	}
	
	/***
	 * Public methods for reading object fields
	 */
	
	public boolean isNone() {
		return variant == 0;
	}
	
	public boolean isGroup() {
		return variant == 1;
	}
		
	
	public GroupRef asGroup() {
		SchemaException.ensure(isGroup());
		return (GroupRef) this.value;
	}

	/*
	 * @throws ocean.common.Err if not match
	 */

	public void match() {
		if (isNone() || isGroup()) {
			return;
		} else
			throw ocean.common.Err.errM(this);
	}
	
	/*
	 * @throws ocean.common.Err if not matched
	 */
	public void matchUnpack() {
		if (isNone()) {
		} else if (isGroup()) {
			GroupRef value = asGroup();
		} else
			throw ocean.common.Err.errM(this);
	}
	
	
	/**
	* Standard schema methods
	*/

	
	
	public String toString() {
			if (isNone()) 
					return "none";
			if (isGroup()) 
					return new StringBuffer().append("group(").append(asGroup()).append(")").toString();
			throw SchemaException.err();
	}
	
	public boolean eq(GroupOption obj) {
		if (obj==null) 
			return false;
		if (this==obj) 
			return true;
		// Equal when the variants match and the payloads are either both null or equal by equals.
		return (this.variant == obj.variant) && 
			(this.value==null ? obj.value==null: (obj.value==null ? false : this.value.equals(obj.value)));
	}

	public boolean equals(Object obj) {
		return (obj instanceof GroupOption) && eq((GroupOption) obj);
	}


	public int hashCode() {
			if (hash==0) {
					// The seed comes from the variant: 1601 for none, and 1*(1-79)+1601 = 1523 for
					// group. The payload's hash is then mixed in, or TYPE_HASH when there is no
					// payload. A zero result is replaced by TYPE_HASH so the cached hash stays
					// non-zero.
					int h=variant*(variant-79)+1601;
					if (value!=null)
							h=h^value.hashCode();
					else
							h=h^TYPE_HASH;
					hash= (h==0) ? TYPE_HASH : h;
			}
			return hash;
	}
	
	public boolean schemaIsVariant() {
		return true;
	}
	
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
		
			@Override
			public SchemaTraverser tryGetValue() {
				if (isNone()) return null;
				if (isGroup()) return asGroup();
				throw SchemaException.err();
			}
		
			@Override
			public String getVariantName() {
				if (isNone()) return "none";
				if (isGroup()) return "group";
				throw SchemaException.err();
			}
		
		};
	}
	
	/*** 
	 * Construction implementation
	 */
	
	public static class Constr {
		
		private GroupRef.Constr groupConstr=null;

		/**
		 * Stays -1 until a case is picked; 0 means none and 1 means group. A second pick fails the
		 * ensure in either method.
		 */
		private int chosen=-1;
		private GroupOption resultOrNull=null;
		
		private Constr()  {
		}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
		
				@Override
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					// none is the only case accepted here without a payload; any other name
					// throws.
					if (variantName.equals("none")) { 
						chosen = 0;
						return;
					}
					throw SchemaException.err();
				}
		
				@Override
				public UntypedConstr typedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					// group is the one case with a payload, so its GroupRef constructor is kept
					// for done to dispose.
					if (variantName.equals("group")) { 
						chosen = 1;
						groupConstr = GroupRef.constructor();
						return groupConstr.asUntyped();
					}
					throw SchemaException.err();
				}
		
				@Override
				public void done() {
					// done may build the result only once. For group, groupConstr.dispose requires
					// the nested GroupRef constructor to have had its own done. If no case was
					// picked, chosen is still -1 and the default branch throws.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
					case 0:	
						resultOrNull = GroupOption.createNone(); 
						break;
					case 1:	
						resultOrNull = GroupOption.createGroup(groupConstr.dispose()); 
						break;
					default: throw SchemaException.err();
					}
				}
		
			};
		}
		
		public GroupOption dispose() {
			// Meant to follow done, which is the only place resultOrNull is set.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}


	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
	
	
}
