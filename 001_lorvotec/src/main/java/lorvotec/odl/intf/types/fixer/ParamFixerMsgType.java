/*
 * An immutable value that is exactly one of three variants. UnknownEntity carries a non-null
 * String; UnknownValueParam and UnknownEntityParam carry nothing and are served as shared
 * instances. The integer tag (0, 1, 2) drives every query, accessor, toString, equality and hash
 * result. Generic schema code reads the value through schemaVariantTrav, which gives the variant
 * name and payload. It rebuilds the value through Constr: pick one variant, fill any payload, call
 * done, then take the value from dispose.
 */
package lorvotec.odl.intf.types.fixer;

public class ParamFixerMsgType extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA=MetaSchemaFixer.SCHEMA;
	public static final String TYPE_NAME="ParamFixerMsgType";
	/**
	 * Used in place of a payload hash for payload-less variants, and stored instead of a computed
	 * hash of 0.
	 */
	private static final int TYPE_HASH=-146350714;
		
	/**
	 * Lazy hash cache where 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash=0;
	
	/**
	 * Payload-less variants reuse these instances, so equal values of these kinds are usually the
	 * same object and eq returns early on identity.
	 */
	private static final ParamFixerMsgType CONST_UNKNOWNVALUEPARAM=new ParamFixerMsgType(1);
	private static final ParamFixerMsgType CONST_UNKNOWNENTITYPARAM=new ParamFixerMsgType(2);
	
	private final int variant;
	private final Object value;
	
	private ParamFixerMsgType(final int variant){
		this.variant=variant;
		this.value=null;
	}
	
	private ParamFixerMsgType(final int variant, final Object value){
		// Payload variants must have a non-null value, so eq and hashCode can use value==null to
		// mean a payload-less variant.
		schema.runtime.err.SchemaException.ensure(value!=null);
		
		this.variant=variant; this.value=value;
	}
	
	public static ParamFixerMsgType createUnknownEntity(final String value) {
		return new ParamFixerMsgType(0, value);
	}
	
	public static ParamFixerMsgType createUnknownValueParam() {
		return CONST_UNKNOWNVALUEPARAM;
	}
	
	public static ParamFixerMsgType createUnknownEntityParam() {
		return CONST_UNKNOWNENTITYPARAM;
	}
		
	public boolean isUnknownEntity() {
		return variant==0;
	}
	
	public String asUnknownEntity(){
		// Fails on any other variant rather than returning their null value as a String.
		schema.runtime.err.SchemaException.ensure(isUnknownEntity());
		
		return (String) value;
	}
	
	public boolean isUnknownValueParam() {
		return variant==1;
	}
	
	public boolean isUnknownEntityParam() {
		return variant==2;
	}
	
	/**
	 * Every branch is empty, so the only effect is the Err.errM raised for a tag outside 0..2.
	 */
	public void match() {
		if(isUnknownEntity()) {
		} else if(isUnknownValueParam()){
		} else if(isUnknownEntityParam()){
		} else {
			throw ocean.common.Err.errM(this);
		}
	}
	
	/**
	 * Like match, but for UnknownEntity it also reads the payload through its accessor, so the tag
	 * check and String cast run.
	 */
	public void matchUnpack() {
		if(isUnknownEntity()) {
			asUnknownEntity();
		} else if(isUnknownValueParam()){
		} else if(isUnknownEntityParam()){
		} else {
			throw ocean.common.Err.errM(this);
		}
	}
	
	@Override public String toString() {
		if(isUnknownEntity()) {
			return "UnknownEntity("+asUnknownEntity()+")";
		} else if(isUnknownValueParam()){
			return "UnknownValueParam";
		} else if(isUnknownEntityParam()){
			return "UnknownEntityParam";
		} else {
			throw schema.runtime.err.SchemaException.err();
		}
	}
		
	public boolean eq(final ParamFixerMsgType obj){
		if(obj==null) return false;
		if(this==obj) return true;
		
		// Same tag and, when a payload exists, payloads equal by equals; payload-less values match
		// on the tag alone.
		return (variant==obj.variant)&&(value==null?(obj.value==null):(obj.value!=null&&(value.equals(obj.value))));
	}
	
	@Override public boolean equals(final Object obj){
		if(!(obj instanceof ParamFixerMsgType)) return false;
		return eq((ParamFixerMsgType) obj);
	}

	@Override public int hashCode(){
		if(hash==0) {
			 // Tag-based seed: UnknownEntity gives 0+1601 = 1601, UnknownValueParam 1*(1-79)+1601
			 // = 1523, UnknownEntityParam 2*(2-79)+1601 = 1447; it is then XORed with the payload
			 // hash or TYPE_HASH.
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
			// Only UnknownEntity has a payload, offered as a simple string node; the other two
			// variants have nothing to traverse and return null.
			@Override public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue(){
				if(isUnknownEntity()) {
					return new schema.runtime.accessors.traversers.SchemaTraverser(){
						@Override public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
							return schema.runtime.accessors.types.SimpleVal.createString(asUnknownEntity());
						}
						@Override public boolean schemaIsSimple() { return true; }
					};
				} else if(isUnknownValueParam()){
					return null;
				} else if(isUnknownEntityParam()){
					return null;
				} else {
					throw schema.runtime.err.SchemaException.err();
				}
			}
			
			@Override public String getVariantName(){
				if(isUnknownEntity()) {
					return "UnknownEntity";
				} else if(isUnknownValueParam()){
					return "UnknownValueParam";
				} else if(isUnknownEntityParam()){
					return "UnknownEntityParam";
				} else {
					throw schema.runtime.err.SchemaException.err();
				}
			}
		};
	}
	
	/**
	 * One-shot builder: asUntyped gives the generic constructor protocol a view that writes chosen
	 * and the payload constructor, done turns these into the value, and dispose hands it out.
	 */
	public static class Constr {
		private schema.runtime.accessors.constructors.SimpleConstr unknownEntityConstr=null;
		
		/**
		 * -1 means no variant picked yet; both pick methods require it, so a second pick fails.
		 */
		private int chosen=-1;
		private ParamFixerMsgType resultOrNull=null;
		
		private Constr(){}
		
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped(){
			return new schema.runtime.accessors.constructors.VariantConstr(){
				@Override public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(final String variantName){
					// UnknownEntity is the only variant with a payload, so it is the only name
					// accepted here; its string goes into a fresh SimpleConstr that done reads
					// later.
					schema.runtime.err.SchemaException.ensure(chosen==-1);
					
					if(variantName.equals("UnknownEntity")){
						chosen=0;
						unknownEntityConstr=schema.runtime.accessors.constructors.SimpleConstr.create();
						return unknownEntityConstr;
					} else {
						throw schema.runtime.err.SchemaException.err();
					}
				}
				@Override public void untypedVariantConstr(final String variantName) {
					schema.runtime.err.SchemaException.ensure(chosen==-1);
					
					if(variantName.equals("UnknownValueParam")){
						chosen=1;
					} else if(variantName.equals("UnknownEntityParam")){
						chosen=2;
					} else {
						throw schema.runtime.err.SchemaException.err();
					}
				}
				@Override public void done(){
					// done may succeed only once; if no variant was picked, chosen is still -1 and
					// the default branch throws.
					schema.runtime.err.SchemaException.ensure(resultOrNull==null);
					
					switch(chosen){
						case 0:
							resultOrNull=ParamFixerMsgType.createUnknownEntity(unknownEntityConstr.dispose().asString());
							break;
						case 1:
							resultOrNull=ParamFixerMsgType.createUnknownValueParam();
							break;
						case 2:
							resultOrNull=ParamFixerMsgType.createUnknownEntityParam();
							break;
						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}
			};
		}
		
		public ParamFixerMsgType dispose(){
			schema.runtime.err.SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	
	public static final Constr constructor(){
		return new Constr();
	}
}
