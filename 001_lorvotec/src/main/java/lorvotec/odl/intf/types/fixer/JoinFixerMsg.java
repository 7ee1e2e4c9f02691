package lorvotec.odl.intf.types.fixer;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Generated from tempo <code>message JoinFixerMsg</code>
 * @generated
 * @see JoinFixerMsg#create
 * @see JoinFixerMsg#constructor
 */
public class JoinFixerMsg extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;

	/**
	 * The type name in tempo
	 * @generated
	 */
	public static final String TYPE_NAME = "JoinFixerMsg";
	
	private static final int TYPE_HASH = -1667970039;
	private int hash = 0;

    /**
     * Field type AttributeFixerMsg is required
     */
	private final AttributeFixerMsg attr1;
	
    /**
     * Field type AttributeFixerMsg is required
     */
	private final AttributeFixerMsg attr2;

    private JoinFixerMsg(AttributeFixerMsg attr1, AttributeFixerMsg attr2) {
		this.attr1 = attr1;
		this.attr2 = attr2;
    }

    /**
     * Generic instantiation procedure that takes all required fields as input
     * and assigns them in order of ODL definition
     * @param attr1 constant assigned to field <code>attr1</code>
     * @param attr2 constant assigned to field <code>attr2</code>
     */
    public static JoinFixerMsg create(AttributeFixerMsg attr1, AttributeFixerMsg attr2) {
		SchemaException.ensure(attr1 != null);
		SchemaException.ensure(attr2 != null);
    	return new JoinFixerMsg(attr1, attr2);
    }

	/** Access field <code>attr1</code> */
	public AttributeFixerMsg getAttr1() { return attr1; }

	/** Access field <code>attr2</code> */
	public AttributeFixerMsg getAttr2() { return attr2; }

	/** Set field <code>attr1</code> */
	public JoinFixerMsg setAttr1(AttributeFixerMsg attr1) {
		SchemaException.ensure(attr1 != null);
		return new JoinFixerMsg(attr1, this.attr2);
	}

	/** Set field <code>attr2</code> */
	public JoinFixerMsg setAttr2(AttributeFixerMsg attr2) {
		SchemaException.ensure(attr2 != null);
		return new JoinFixerMsg(this.attr1, attr2);
	}

	@Override
    public boolean equals(Object obj) { return obj instanceof JoinFixerMsg && eq((JoinFixerMsg) obj); }
	
	public boolean eq(JoinFixerMsg obj) { 
		if (obj == null) return false; 
		if (this == obj) return true; 
		return eqAttr1(this, obj) && eqAttr2(this, obj); }
		
	private static boolean eqAttr1(JoinFixerMsg o1, JoinFixerMsg o2) { AttributeFixerMsg f1 = o1.getAttr1(), f2 = o2.getAttr1(); return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2); }
	private static boolean eqAttr2(JoinFixerMsg o1, JoinFixerMsg o2) { AttributeFixerMsg f1 = o1.getAttr2(), f2 = o2.getAttr2(); return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2); }

	@Override
	public String toString() {
		 
		 StringBuffer out = new StringBuffer();
		 out.append("{");
		 out.append("attr1");
		 out.append("=");
		 out.append(this.getAttr1());
		 out.append(", ");
		 out.append("attr2");
		 out.append("=");
		 out.append(this.getAttr2());
		 out.append("}");
		 return out.toString();
	}
	
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (attr1.hashCode() - 1612140272);
			h = h ^ (attr2.hashCode() - 1612140271);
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
					case 0:return getAttr1();
					case 1:return getAttr2();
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
     * @see JoinFixerMsg#create
     * @see JoinFixerMsg#constructor
	 */
	public static class Constr { 
		private int next = 0;
		private boolean isDone = false;
		private AttributeFixerMsg.Constr attr1ConstrOrNull = null;
		private AttributeFixerMsg.Constr attr2ConstrOrNull = null;

		private AttributeFixerMsg attr1Val;
		private AttributeFixerMsg attr2Val;

		private Constr() {}
		
		/**
		 * Get the untyped structure constructor 
		 */
		public UntypedConstr asUntyped() { 
			
			return new StructConstr() {

				private void disposePrevious() {
					switch (next-1) {
						case -1: break; // nop
						case 0: SchemaException.errN(attr1ConstrOrNull); attr1Val = attr1ConstrOrNull.dispose(); attr1ConstrOrNull = null; break;
						case 1: SchemaException.errN(attr2ConstrOrNull); attr2Val = attr2ConstrOrNull.dispose(); attr2ConstrOrNull = null; break;
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
	
					switch (next++) {
						case 0: attr1ConstrOrNull = AttributeFixerMsg.constructor(); return attr1ConstrOrNull.asUntyped();
						case 1: attr2ConstrOrNull = AttributeFixerMsg.constructor(); return attr2ConstrOrNull.asUntyped();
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
		public JoinFixerMsg dispose() {
			SchemaException.ensure(isDone);
			return JoinFixerMsg.create(this.attr1Val, this.attr2Val);
		}
	}
	
	/**
	 * Open the constructor to initialize the message attributes
     * It is the client's responsibility to pass the constructor 
     * around as if immutable, as this is not verified at run time
	 */
	public static final Constr constructor() { return new Constr(); } 

}
