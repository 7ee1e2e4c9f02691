/*
 * An immutable value that is exactly one of six privilege-message variants. NoSQLAccess and
 * NoSQLWhereAccess carry nothing and are shared instances. NoFuncAccess, NoEntityAccess and
 * NoGroupDefinition carry a non-null String, and NoAttrAccess carries an AttributeFixerMsg. An
 * integer tag 0..5 selects the variant for every query, accessor, toString, equality and hash
 * result. Generic schema code reads the value through schemaVariantTrav and rebuilds it through
 * Constr, which picks one variant, fills its payload from a nested constructor, builds the value
 * in done and hands it out from dispose.
 */
package lorvotec.odl.intf.types.fixer;

public class PrivilegesFixerMsgType extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA=MetaSchemaFixer.SCHEMA;
	public static final String TYPE_NAME="PrivilegesFixerMsgType";
	/**
	 * Used in place of a payload hash for the two payload-less variants, and stored instead of a
	 * computed hash of 0.
	 */
	private static final int TYPE_HASH=-1511671397;
		
	/**
	 * Lazy hash cache where 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash=0;
	
	/**
	 * Payload-less variants reuse these instances, so such values are usually identical objects
	 * and eq returns early on identity.
	 */
	private static final PrivilegesFixerMsgType CONST_NOSQLACCESS=new PrivilegesFixerMsgType(0);
	private static final PrivilegesFixerMsgType CONST_NOSQLWHEREACCESS=new PrivilegesFixerMsgType(1);
	
	private final int variant;
	private final Object value;
	
	private PrivilegesFixerMsgType(final int variant){
		this.variant=variant;
		this.value=null;
	}
	
	private PrivilegesFixerMsgType(final int variant, final Object value){
		// Every payload variant needs a non-null value; eq and hashCode rely on value==null
		// meaning a payload-less variant.
		schema.runtime.err.SchemaException.ensure(value!=null);
		
		this.variant=variant; this.value=value;
	}
	
	public static PrivilegesFixerMsgType createNoSQLAccess() {
		return CONST_NOSQLACCESS;
	}
	
	public static PrivilegesFixerMsgType createNoSQLWhereAccess() {
		return CONST_NOSQLWHEREACCESS;
	}
	
	public static PrivilegesFixerMsgType createNoFuncAccess(final String value) {
		return new PrivilegesFixerMsgType(2, value);
	}
	
	public static PrivilegesFixerMsgType createNoEntityAccess(final String value) {
		return new PrivilegesFixerMsgType(3, value);
	}
	
	public static PrivilegesFixerMsgType createNoAttrAccess(final AttributeFixerMsg value) {
		return new PrivilegesFixerMsgType(4, value);
	}
	
	public static PrivilegesFixerMsgType createNoGroupDefinition(final String value) {
		return new PrivilegesFixerMsgType(5, value);
	}
	
	/**
	 * Shortcut that wraps the entity and attribute names in an AttributeFixerMsg, passing them to
	 * AttributeFixerMsg.create in that order.
	 */
	public static PrivilegesFixerMsgType mkNoAttrAccess(final String entity, final String attribute){
		return createNoAttrAccess(AttributeFixerMsg.create(entity, attribute));
	}
		
	public boolean isNoSQLAccess() {
		return variant==0;
	}
	
	public boolean isNoSQLWhereAccess() {
		return variant==1;
	}
	
	public boolean isNoFuncAccess() {
		return variant==2;
	}
	
	public String asNoFuncAccess(){
		// Each accessor checks the tag first, so reading the wrong variant fails here instead of
		// casting an unrelated or null value.
		schema.runtime.err.SchemaException.ensure(isNoFuncAccess());
		
		return (String) value;
	}
	
	public boolean isNoEntityAccess() {
		return variant==3;
	}
	
	public String asNoEntityAccess(){
		schema.runtime.err.SchemaException.ensure(isNoEntityAccess());
		
		return (String) value;
	}
	
	public boolean isNoAttrAccess() {
		return variant==4;
	}
	
	/**
	 * Returns the nested message object, which schemaVariantTrav also hands out directly as a
	 * schema node.
	 */
	public AttributeFixerMsg asNoAttrAccess(){
		schema.runtime.err.SchemaException.ensure(isNoAttrAccess());
		
		return (AttributeFixerMsg) value;
	}
	
	public boolean isNoGroupDefinition() {
		return variant==5;
	}
	
	public String asNoGroupDefinition(){
		schema.runtime.err.SchemaException.ensure(isNoGroupDefinition());
		
		return (String) value;
	}
	
	/**
	 * Every branch is empty, so the only effect is the Err.errM raised for a tag outside 0..5.
	 */
	public void match() {
		if(isNoSQLAccess()) {
		} else if(isNoSQLWhereAccess()){
		} else if(isNoFuncAccess()){
		} else if(isNoEntityAccess()){
		} else if(isNoAttrAccess()){
		} else if(isNoGroupDefinition()){
		} else {
			throw ocean.common.Err.errM(this);
		}
	}
	
	/**
	 * Like match, but for each payload variant it also reads the payload through its accessor, so
	 * the tag check and cast run.
	 */
	public void matchUnpack() {
		if(isNoSQLAccess()) {
		} else if(isNoSQLWhereAccess()){
		} else if(isNoFuncAccess()){
			asNoFuncAccess();
		} else if(isNoEntityAccess()){
			asNoEntityAccess();
		} else if(isNoAttrAccess()){
			asNoAttrAccess();
		} else if(isNoGroupDefinition()){
			asNoGroupDefinition();
		} else {
			throw ocean.common.Err.errM(this);
		}
	}
	
	@Override public String toString() {
		if(isNoSQLAccess()) {
			return "NoSQLAccess";
		} else if(isNoSQLWhereAccess()){
			return "NoSQLWhereAccess";
		} else if(isNoFuncAccess()){
			return "NoFuncAccess("+asNoFuncAccess()+")";
		} else if(isNoEntityAccess()){
			return "NoEntityAccess("+asNoEntityAccess()+")";
		} else if(isNoAttrAccess()){
			// Embeds the AttributeFixerMsg's own toString inside the parentheses.
			return "NoAttrAccess("+asNoAttrAccess()+")";
		} else if(isNoGroupDefinition()){
			return "NoGroupDefinition("+asNoGroupDefinition()+")";
		} else {
			throw schema.runtime.err.SchemaException.err();
		}
	}
		
	public boolean eq(final PrivilegesFixerMsgType obj){
		if(obj==null) return false;
		if(this==obj) return true;
		
		// Same tag and, when a payload exists, payloads equal by equals; for NoAttrAccess this
		// uses AttributeFixerMsg's equals.
		return (variant==obj.variant)&&(value==null?(obj.value==null):(obj.value!=null&&(value.equals(obj.value))));
	}
	
	@Override public boolean equals(final Object obj){
		if(!(obj instanceof PrivilegesFixerMsgType)) return false;
		return eq((PrivilegesFixerMsgType) obj);
	}

	@Override public int hashCode(){
		if(hash==0) {
			 // Tag-based seed: NoSQLAccess gives 0+1601 = 1601, NoSQLWhereAccess 1*(1-79)+1601 =
			 // 1523, NoAttrAccess 4*(4-79)+1601 = 1301; it is then XORed with the payload hash or
			 // TYPE_HASH.
			 int h=variant*(variant-0x4F)+1601;
			 if(value!=null)
			 	h^=value.hashCode();
			 else 
			 	h^=TYPE_HASH;
			 
			 // A result of 0 would look uncomputed and be recomputed on every call, so TYPE_HASH
			 // replaces it.
			 hash=h==0?TYPE_HASH:h;
		}
		
		return hash;
	}
	
	@Override public boolean schemaIsVariant(){ return true; }
	
	@Override public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav(){
		return new schema.runtime.accessors.traversers.VariantTraverser(){
			// String payloads are wrapped in simple string nodes. NoAttrAccess returns the
			// AttributeFixerMsg itself, so traversal goes into its structure. The payload-less
			// variants have nothing to traverse and return null.
			@Override public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue(){
				if(isNoSQLAccess()) {
					return null;
				} else if(isNoSQLWhereAccess()){
					return null;
				} else if(isNoFuncAccess()){
					return new schema.runtime.accessors.traversers.SchemaTraverser(){
						@Override public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
							return schema.runtime.accessors.types.SimpleVal.createString(asNoFuncAccess());
						}
						@Override public boolean schemaIsSimple() { return true; }
					};
				} else if(isNoEntityAccess()){
					return new schema.runtime.accessors.traversers.SchemaTraverser(){
						@Override public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
							return schema.runtime.accessors.types.SimpleVal.createString(asNoEntityAccess());
						}
						@Override public boolean schemaIsSimple() { return true; }
					};
				} else if(isNoAttrAccess()){
					return asNoAttrAccess();
				} else if(isNoGroupDefinition()){
					return new schema.runtime.accessors.traversers.SchemaTraverser(){
						@Override public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
							return schema.runtime.accessors.types.SimpleVal.createString(asNoGroupDefinition());
						}
						@Override public boolean schemaIsSimple() { return true; }
					};
				} else {
					throw schema.runtime.err.SchemaException.err();
				}
			}
			
			// These names must match the strings that Constr accepts, or a traversed value could
			// not be built again.
			@Override public String getVariantName(){
				if(isNoSQLAccess()) {
					return "NoSQLAccess";
				} else if(isNoSQLWhereAccess()){
					return "NoSQLWhereAccess";
				} else if(isNoFuncAccess()){
					return "NoFuncAccess";
				} else if(isNoEntityAccess()){
					return "NoEntityAccess";
				} else if(isNoAttrAccess()){
					return "NoAttrAccess";
				} else if(isNoGroupDefinition()){
					return "NoGroupDefinition";
				} else {
					throw schema.runtime.err.SchemaException.err();
				}
			}
		};
	}
	
	/**
	 * One-shot builder that runs the generic variant constructor protocol: one pick call, then
	 * done, then dispose.
	 */
	public static class Constr {
		/**
		 * At most one of these four payload builders is set, the one matching chosen; the others
		 * stay null.
		 */
		private schema.runtime.accessors.constructors.SimpleConstr noFuncAccessConstr=null;
		private schema.runtime.accessors.constructors.SimpleConstr noEntityAccessConstr=null;
		private AttributeFixerMsg.Constr noAttrAccessConstr=null;
		private schema.runtime.accessors.constructors.SimpleConstr noGroupDefinitionConstr=null;
		
		/**
		 * -1 means no variant picked yet; both pick methods require it, so a second pick fails.
		 */
		private int chosen=-1;
		private PrivilegesFixerMsgType resultOrNull=null;
		
		private Constr(){}
		
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped(){
			return new schema.runtime.accessors.constructors.VariantConstr(){
				@Override public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(final String variantName){
					// Only the four payload variants are accepted here; a payload-less name falls
					// through to the throw.
					schema.runtime.err.SchemaException.ensure(chosen==-1);
					
					if(variantName.equals("NoFuncAccess")){
						chosen=2;
						noFuncAccessConstr=schema.runtime.accessors.constructors.SimpleConstr.create();
						return noFuncAccessConstr;
					} else if(variantName.equals("NoEntityAccess")){
						chosen=3;
						noEntityAccessConstr=schema.runtime.accessors.constructors.SimpleConstr.create();
						return noEntityAccessConstr;
					} else if(variantName.equals("NoAttrAccess")){
						chosen=4;
						// The NoAttrAccess payload is a structured value, so a nested
						// AttributeFixerMsg builder is created and its untyped view returned for
						// the caller to fill.
						noAttrAccessConstr=AttributeFixerMsg.constructor();
						return noAttrAccessConstr.asUntyped();
					} else if(variantName.equals("NoGroupDefinition")){
						chosen=5;
						noGroupDefinitionConstr=schema.runtime.accessors.constructors.SimpleConstr.create();
						return noGroupDefinitionConstr;
					} else {
						throw schema.runtime.err.SchemaException.err();
					}
				}
				@Override public void untypedVariantConstr(final String variantName) {
					// Only the two payload-less names are accepted here; naming a payload variant
					// throws.
					schema.runtime.err.SchemaException.ensure(chosen==-1);
					
					if(variantName.equals("NoSQLAccess")){
						chosen=0;
					} else if(variantName.equals("NoSQLWhereAccess")){
						chosen=1;
					} else {
						throw schema.runtime.err.SchemaException.err();
					}
				}
				@Override public void done(){
					// done may succeed only once, since a second call finds resultOrNull already
					// set.
					schema.runtime.err.SchemaException.ensure(resultOrNull==null);
					
					switch(chosen){
						case 0:
							resultOrNull=PrivilegesFixerMsgType.createNoSQLAccess();
							break;
						case 1:
							resultOrNull=PrivilegesFixerMsgType.createNoSQLWhereAccess();
							break;
						case 2:
							// Each payload case finishes its nested builder with dispose and, for
							// the string variants, reads the result with asString.
							resultOrNull=PrivilegesFixerMsgType.createNoFuncAccess(noFuncAccessConstr.dispose().asString());
							break;
						case 3:
							resultOrNull=PrivilegesFixerMsgType.createNoEntityAccess(noEntityAccessConstr.dispose().asString());
							break;
						case 4:
							resultOrNull=PrivilegesFixerMsgType.createNoAttrAccess(noAttrAccessConstr.dispose());
							break;
						case 5:
							resultOrNull=PrivilegesFixerMsgType.createNoGroupDefinition(noGroupDefinitionConstr.dispose().asString());
							break;
						default:
							// Reached when no variant was picked and chosen is still -1.
							throw schema.runtime.err.SchemaException.err();
					}
				}
			};
		}
		
		public PrivilegesFixerMsgType dispose(){
			// Meant for use after done has set resultOrNull, which errN checks before it is
			// returned.
			schema.runtime.err.SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	
	public static final Constr constructor(){
		return new Constr();
	}
}
