package lorvotec.odl.intf.types.fixer;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Generated from tempo <code>message ParamFixerMsg</code>
 * @generated
 * @see ParamFixerMsg#create
 * @see ParamFixerMsg#constructor
 */
public class ParamFixerMsg extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;

	/**
	 * The type name in tempo
	 * @generated
	 */
	public static final String TYPE_NAME = "ParamFixerMsg";
	
	private static final int TYPE_HASH = 1587204140;
	private int hash = 0;

    /**
     * Field type string is required
     */
	private final String param;
	
    /**
     * Field type ParamFixerMsgType is required
     */
	private final ParamFixerMsgType type;

    private ParamFixerMsg(String param, ParamFixerMsgType type) {
		this.param = param;
		this.type = type;
    }

    /**
     * Generic instantiation procedure that takes all required fields as input
     * and assigns them in order of ODL definition
     * @param param constant assigned to field <code>param</code>
     * @param type constant assigned to field <code>type</code>
     */
    public static ParamFixerMsg create(String param, ParamFixerMsgType type) {
		SchemaException.ensure(param != null);
		SchemaException.ensure(type != null);
    	return new ParamFixerMsg(param, type);
    }

	/** Access field <code>param</code> */
	public String getParam() { return param; }

	/** Access field <code>type</code> */
	public ParamFixerMsgType getType() { return type; }

	/** Set field <code>param</code> */
	public ParamFixerMsg setParam(String param) {
		SchemaException.ensure(param != null);
		return new ParamFixerMsg(param, this.type);
	}

	/** Set field <code>type</code> */
	public ParamFixerMsg setType(ParamFixerMsgType type) {
		SchemaException.ensure(type != null);
		return new ParamFixerMsg(this.param, type);
	}

	@Override
    public boolean equals(Object obj) { return obj instanceof ParamFixerMsg && eq((ParamFixerMsg) obj); }
	
	public boolean eq(ParamFixerMsg obj) { 
		if (obj == null) return false; 
		if (this == obj) return true; 
		return eqParam(this, obj) && eqType(this, obj); }
		
	private static boolean eqParam(ParamFixerMsg o1, ParamFixerMsg o2) { String f1 = o1.getParam(), f2 = o2.getParam(); return f1 == null ? f2 == null : f2 == null ? false : f1.equals(f2); }
	private static boolean eqType(ParamFixerMsg o1, ParamFixerMsg o2) { ParamFixerMsgType f1 = o1.getType(), f2 = o2.getType(); return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2); }

	@Override
	public String toString() {
		 
		 StringBuffer out = new StringBuffer();
		 out.append("{");
		 out.append("param");
		 out.append("=");
		 out.append(this.getParam());
		 out.append(", ");
		 out.append("type");
		 out.append("=");
		 out.append(this.getType());
		 out.append("}");
		 return out.toString();
	}
	
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (param.hashCode() - 1598855875);
			h = h ^ (type.hashCode() - 605623158);
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
	
	@Override
	public boolean schemaIsStruct() { return true; }
	
	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
	
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0:return new SchemaTraverser() {
					@Override public SimpleVal schemaSimpleTrav() {
					return SimpleVal.createString(  getParam() ); 
					}
					@Override public boolean schemaIsSimple() {return true;}
					 };
					case 1:return getType();
				}
				
				throw SchemaException.err();
			}
			
			@Override
			public boolean isDefault(int fieldIndex) { 
				return false; 
			}
		}; 
	}
		
	/**
	 * Generated constructor object
     * @generated
     * @see ParamFixerMsg#create
     * @see ParamFixerMsg#constructor
	 */
	public static class Constr { 
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr paramConstrOrNull = null;
		private ParamFixerMsgType.Constr typeConstrOrNull = null;

		private String paramVal;
		private ParamFixerMsgType typeVal;

		private Constr() {}
		
		/**
		 * Get the untyped structure constructor 
		 */
		public UntypedConstr asUntyped() { 
			
			return new StructConstr() {

				private void disposePrevious() {
					switch (next-1) {
						case -1: break; // nop
						case 0: SchemaException.errN(paramConstrOrNull); paramVal = paramConstrOrNull.dispose().asString(); paramConstrOrNull = null; break;
						case 1: SchemaException.errN(typeConstrOrNull); typeVal = typeConstrOrNull.dispose(); typeConstrOrNull = null; break;
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
	
					switch (next++) {
						case 0: paramConstrOrNull = SimpleConstr.create(); return paramConstrOrNull;
						case 1: typeConstrOrNull = ParamFixerMsgType.constructor(); return typeConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();	
					}
				}
	
				@Override
				public void skipNextOptField() {
					disposePrevious();
					
					switch (next++) {
						default:
							throw SchemaException.err();	
					}
				}
	
				@Override
				public void skipNextDefField() {
					throw SchemaException.err();	
				}
	
				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
	    /**
	     * Destructor cannot be called unless all required fields have been supplied
	     * @exception SchemaException.Err raised if the constructor is not yet complete
	     * @return new instance of the message
	     */
		public ParamFixerMsg dispose() {
			SchemaException.ensure(isDone);
			return ParamFixerMsg.create(this.paramVal, this.typeVal);
		}
	}
	
	/**
	 * Open the constructor to initialize the message attributes
     * It is the client's responsibility to pass the constructor 
     * around as if immutable, as this is not verified at run time
	 */
	public static final Constr constructor() { return new Constr(); } 

}
