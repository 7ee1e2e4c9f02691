/*
 * Represents an immutable two-case value: "all" with no payload, or "some" carrying an AttrRefs.
 * The int variant stores the case (0 = all, 1 = some) and value stores the payload, which is null
 * only for "all". createAll returns one shared instance. The nested Constr lets a walker pick the
 * case once by name: untyped for "all", or typed for "some", which returns the payload's builder.
 * done then builds the result and dispose hands it out. The variant traverser reports the same
 * case name and payload.
 */
package lorvotec.odl.intf.types.erschema;

public class AttrPrivileges extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	
	public static final schema.runtime.types.Schema SCHEMA =  lorvotec.odl.intf.types.erschema.MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "AttrPrivileges";
	private final static int TYPE_HASH = 1262184659;
	private int hash = 0;
	/**
	 * Shared "all" instance; createAll always returns it, so every "all" value is this object.
	 */
	private final static AttrPrivileges CONST_ALL = new AttrPrivileges(0);
	private final int /*Variant*/ variant;
	private final Object value;

	private AttrPrivileges(final int /*Variant*/ variant){
		this.variant = variant;
		this.value = null;
	}

	/**
	 * Payload-carrying cases must supply a non-null value; the one-argument constructor serves the
	 * payload-free case.
	 */
	private AttrPrivileges(final int /*Variant*/ variant , final Object value){
		schema.runtime.err.SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static AttrPrivileges createAll() {
		return CONST_ALL;
	}

	public static AttrPrivileges createSome(final lorvotec.odl.intf.types.erschema.AttrRefs value) {
		return new AttrPrivileges(1, value);
	}
	public boolean isAll(){
		return variant == 0;
	}
	public boolean isSome(){
		return variant == 1;
	}
	public lorvotec.odl.intf.types.erschema.AttrRefs asSome(){
		schema.runtime.err.SchemaException.ensure(isSome());
		// The cast holds because variant 1 is only set by createSome, which passes an AttrRefs.
		return (lorvotec.odl.intf.types.erschema.AttrRefs) value;
	}
	/**
	 * Returns normally for either known case and throws through Err.errM for any other variant
	 * number.
	 */
	public void match(){
		if(isAll()){ return;}
		if(isSome()){ return;}
		throw ocean.common.Err.errM(this);
	}

	public void matchUnpack(){
		if(isAll()){ return;}
		else if(isSome()){ asSome(); return;}
		else{ throw ocean.common.Err.errM(this);}
	}

	public String toString(){
		if(isAll()){
			return "all";
		}
		if(isSome()){
			return "some(" + asSome() + ")";
		}
		throw schema.runtime.err.SchemaException.err();
	}

	public boolean eq(final AttrPrivileges obj){
		// Variant numbers must match, and payloads are compared with equals; for "all" both
		// payloads are null.
		return obj != null && ( this == obj || (variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)))));
	}

	public boolean equals(final Object obj){
		return (obj instanceof AttrPrivileges) && (this.eq((AttrPrivileges) obj));
	}

	public int hashCode(){
		if(hash == 0){
			// Seeds per variant: 0 gives 0*(0-79)+1601 = 1601, and 1 gives 1*(1-79)+1601 = 1523.
			// The seed is then XORed with the payload hash, or with TYPE_HASH when there is none.
			int h = (variant*(variant - 79) + 1601);
			if(value != null){
				h ^= value.hashCode();
			}else{
				h ^= TYPE_HASH;
			}
			// 0 is reserved as "not computed", so TYPE_HASH is stored instead.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsVariant(){ return true; }

	public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav(){
		return new schema.runtime.accessors.traversers.VariantTraverser(){
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue(){
				// "all" has no payload, which the walker sees as null.
				if(isAll()){ return null;}
				if(isSome()){ return asSome();}
				throw schema.runtime.err.SchemaException.err();
			}
			public String getVariantName(){
				if(isAll()){ return "all";}
				if(isSome()){ return "some";}
				throw schema.runtime.err.SchemaException.err();
			}
		};
	}

	public static class Constr{
		private lorvotec.odl.intf.types.erschema.AttrRefs.Constr someConstr = null;
		private int /*Variant*/chosen = -1;
		private AttrPrivileges resultOrNull = null;
		private Constr(){
		}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped(){
			return new schema.runtime.accessors.constructors.VariantConstr(){
				public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(final String variantName){
					// A case can be chosen only once per builder.
					schema.runtime.err.SchemaException.ensure(Constr.this.chosen==-1);
					if(variantName.equals("some")){
						chosen=1;
						someConstr = lorvotec.odl.intf.types.erschema.AttrRefs.constructor();
						return someConstr.asUntyped();
					}
					throw schema.runtime.err.SchemaException.err();
				}

				public void untypedVariantConstr(final String variantName){					
					schema.runtime.err.SchemaException.ensure(Constr.this.chosen==-1);
					// "all" is accepted only through the untyped call and "some" only through the
					// typed one; any other name fails.
					if(variantName.equals("all")){ chosen=0; return;}
					throw schema.runtime.err.SchemaException.err();
				}
				public void done(){
					// done may run only once, since resultOrNull is set on the first call.
					schema.runtime.err.SchemaException.ensure(Constr.this.resultOrNull==null);
					switch(chosen){
					case 0: Constr.this.resultOrNull = createAll(); break;
					// The "some" payload is built from its child builder only here, so it must be
					// complete before done.
					case 1: Constr.this.resultOrNull = createSome(someConstr.dispose()); break;
					default: throw schema.runtime.err.SchemaException.err();
					}
				}
			};
		}

		public AttrPrivileges dispose(){
			// Fails unless done has produced a result.
			schema.runtime.err.SchemaException.errN(this.resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor(){  return new Constr(); }

}
