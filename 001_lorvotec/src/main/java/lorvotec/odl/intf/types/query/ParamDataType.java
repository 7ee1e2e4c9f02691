/*
 * Holds an immutable pairing of a DataType with a boolean list flag; the setters return new
 * instances. Equality compares the DataType through eq and the flags directly, and the hash is
 * cached after its first computation. For schema traversal the value is a two-field struct in
 * which the flag appears as a simple bool value and neither field is ever reported as default. The
 * nested Constr rebuilds a value by handing out the DataType constructor and then a SimpleConstr
 * for the flag, disposing each one when the next call is made or when done() runs, before
 * dispose() calls create.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ParamDataType extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    
    public static final String TYPE_NAME = "ParamDataType";
    /**
     * Seeds the hash and stands in for a computed zero, since zero marks the cache as empty.
     */
    private static final int TYPE_HASH = -527573615;
    private int hash = 0;
    
    private final DataType simpleType;
    private final boolean list;
    
    // Private constructor to have full control over the semantics of this type:
private ParamDataType(DataType simpleType0, boolean list0) {
	simpleType = simpleType0;
	list = list0;
	return;
}
public static ParamDataType create(
      DataType simpleType0,
      boolean list0
      ) {
	SchemaException.ensure(simpleType0 != null);
	// ensure(true) always passes; a primitive boolean cannot be null, so there is nothing to check
	// for list0.
	SchemaException.ensure(true);
	return new ParamDataType(
			simpleType0,
			list0);
}
public DataType getSimpleType() {
	return simpleType;
}
public boolean getList() {
	return list;
}
public ParamDataType setSimpleType(DataType simpleType1) {
	SchemaException.ensure(simpleType1 != null);
	return new ParamDataType(
			simpleType1,
			list);
}
public ParamDataType setList(boolean list1) {
	SchemaException.ensure(true);
	return new ParamDataType(
			simpleType,
			list1);
}   
   public boolean equals(Object obj) {
	   return obj instanceof ParamDataType && eq((ParamDataType)obj);
}
public boolean eq(ParamDataType obj) {
	if(obj == null) {
		return false;
	}
	if(this == obj) {
		return true;
	}
	// simpleType is compared through DataType.eq and list by plain ==.
	return eqSimpleType(this,obj) && eqList(this,obj);
}
private static boolean eqSimpleType(ParamDataType o1, ParamDataType o2) {
	DataType f1 = o1.getSimpleType();
	DataType f2 = o2.getSimpleType();
	return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}
private static boolean eqList(ParamDataType o1, ParamDataType o2) {
	boolean f1 = o1.getList();
	boolean f2 = o2.getList();
	return f1 == f2;
}
public String toString() {
	StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("simpleType=");
	out.append(this.getSimpleType());
	out.append(", ");
	out.append("list=");
	out.append(this.getList());
	out.append("}");
	return out.toString();
}
public int hashCode() {
	if(hash == 0) {
		int h = TYPE_HASH;
		h ^= (simpleType.hashCode() + 768945500);
		// true and false mix in different constants, so two values that differ only in list hash
		// differently.
		h ^= (list ? -605876754 : 605876753);
		// A zero result is replaced by TYPE_HASH so that the cached value is never 0.
		hash = (h == 0 ? TYPE_HASH : h);
	}
	return hash;
}
   
	@Override public boolean schemaIsStruct() { return true; }
	@Override public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
				case 0: return getSimpleType();
				// The flag has no traverser of its own, so a new anonymous simple traverser
				// wrapping getList() is built on each call.
				case 1: return new SchemaTraverser() {
					@Override public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getList()); }
					@Override public boolean schemaIsSimple() { return true; }
				};
				default: throw SchemaException.err();
				}
			}
			// The struct has no default fields, which matches skipNextDefField always throwing.
			@Override public boolean isDefault(int fieldIndex) { return false; }
		};
	}
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private DataType.Constr simpleTypeConstrOrNull = null;
		private SimpleConstr listConstrOrNull = null;
		private DataType simpleTypeVal;
		/**
		 * listVal stays false until field 1 is disposed, but done() requires both fields, so
		 * dispose never sees that initial value.
		 */
		private boolean listVal;
		private Constr() {
			return;
		}
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				
				private void disposePrevious() {
					switch(next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(simpleTypeConstrOrNull);
						simpleTypeVal = simpleTypeConstrOrNull.dispose();
						simpleTypeConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(listConstrOrNull);
						// The SimpleConstr result is read back with asBool, so the flag arrives as
						// a primitive.
						listVal = listConstrOrNull.dispose().asBool();
						listConstrOrNull = null;
						break;
					default: throw SchemaException.err();
					}
				}
				
				@Override public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// The first call returns the DataType constructor. The second disposes it into
					// simpleTypeVal and then returns a fresh SimpleConstr for the flag.
					switch(next++) {
					case 0:
						simpleTypeConstrOrNull = DataType.constructor();
						return simpleTypeConstrOrNull.asUntyped();
					case 1:
						listConstrOrNull = SimpleConstr.create();
						return listConstrOrNull;
					default: throw SchemaException.err();
					}
				}
				@Override public void skipNextOptField() {
					disposePrevious();
					// No field is optional, so this throws after advancing next.
					switch(next++) {
					default: throw SchemaException.err();
					}
				}
				
				@Override public void skipNextDefField() {
					// Throws straight away, without disposing the open field or advancing next.
					throw SchemaException.err();
				}
				@Override public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been handed out before the last one is disposed and
					// the builder is marked finished.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public ParamDataType dispose() {
			// Valid only after done(); the fields then pass through create's checks again.
			SchemaException.ensure(isDone);
			return create(simpleTypeVal, listVal);	
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
