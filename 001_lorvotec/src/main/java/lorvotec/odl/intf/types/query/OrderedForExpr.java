/*
 * Holds an immutable pairing of a ForExpr with a SortOrder, both required to be non-null, and its
 * setters return new instances instead of changing this one. Equality compares both fields through
 * their eq methods, and the hash is computed once and then cached. For schema traversal the value
 * presents itself as a two-field struct whose second field counts as default when it equals
 * SortOrder.EMPTY. The nested Constr rebuilds a value field by field: each field constructor it
 * hands out is turned into a value before the next field starts, done() closes the sequence, and
 * dispose() then calls create.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class OrderedForExpr extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    
    public static final String TYPE_NAME = "OrderedForExpr";
    /**
     * Seeds hashCode and also replaces a computed result of zero, because zero in the cache means
     * the hash is not computed yet.
     */
    private static final int TYPE_HASH = -1076316847;
    private int hash = 0;
    
    private final ForExpr iter;
    private final SortOrder sortOrder;
    
    // Private constructor to have full control over the semantics of this type:
private OrderedForExpr(ForExpr iter0, SortOrder sortOrder0) {
	iter = iter0;
	sortOrder = sortOrder0;
	return;
}
public static OrderedForExpr create(
      ForExpr iter0,
      SortOrder sortOrder0
      ) {
	// create and the two setters are the only callers of the private constructor, and each of them
	// rejects null, so the getters never return null.
	SchemaException.ensure(iter0 != null);
	SchemaException.ensure(sortOrder0 != null);
	return new OrderedForExpr(
			iter0,
			sortOrder0);
}
public ForExpr getIter() {
	return iter;
}
public SortOrder getSortOrder() {
	return sortOrder;
}
public OrderedForExpr setIter(ForExpr iter1) {
	SchemaException.ensure(iter1 != null);
	return new OrderedForExpr(
			iter1,
			sortOrder);
}
public OrderedForExpr setSortOrder(SortOrder sortOrder1) {
	SchemaException.ensure(sortOrder1 != null);
	return new OrderedForExpr(
			iter,
			sortOrder1);
}   
   public boolean equals(Object obj) {
	   return obj instanceof OrderedForExpr && eq((OrderedForExpr)obj);
}
public boolean eq(OrderedForExpr obj) {
	if(obj == null) {
		return false;
	}
	if(this == obj) {
		return true;
	}
	// Identity is checked first as a shortcut; otherwise both fields must match through their own
	// eq methods.
	return eqIter(this,obj) && eqSortOrder(this,obj);
}
private static boolean eqIter(OrderedForExpr o1, OrderedForExpr o2) {
	ForExpr f1 = o1.getIter();
	ForExpr f2 = o2.getIter();
	return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}
private static boolean eqSortOrder(OrderedForExpr o1, OrderedForExpr o2) {
	SortOrder f1 = o1.getSortOrder();
	SortOrder f2 = o2.getSortOrder();
	return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}
public String toString() {
	StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("iter=");
	out.append(this.getIter());
	out.append(", ");
	out.append("sortOrder=");
	out.append(this.getSortOrder());
	out.append("}");
	return out.toString();
}
public int hashCode() {
	if(hash == 0) {
		int h = TYPE_HASH;
		h ^= (iter.hashCode() - 605955992);
		h ^= (sortOrder.hashCode() + 736946432);
		// If the XOR happens to give 0, TYPE_HASH is stored instead, so the cache check above does
		// not recompute the hash on every call.
		hash = (h == 0 ? TYPE_HASH : h);
	}
	return hash;
}
   
	/**
	 * Shared by isDefault and skipNextDefField, so a skipped sortOrder comes back as a value that
	 * isDefault reports as default.
	 */
	private static final SortOrder DEFAULT_SORTORDER_VALUE = SortOrder.EMPTY;
	@Override public boolean schemaIsStruct() { return true; }
	@Override public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Field 0 is iter and field 1 is sortOrder; any other index throws.
			@Override public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
				case 0: return getIter();
				case 1: return getSortOrder();
				default: throw SchemaException.err();
				}
			}
			@Override public boolean isDefault(int fieldIndex) {
				switch(fieldIndex) {
				// Only sortOrder can be default, and it is judged by SortOrder.eq against EMPTY;
				// iter is never reported as default.
				case 1: return DEFAULT_SORTORDER_VALUE == null ? 
					getSortOrder() == null 
				:
					getSortOrder() != null && DEFAULT_SORTORDER_VALUE.eq(getSortOrder());
				default: return false;
				}
			}
		};
	}
	public static class Constr {
		/**
		 * next is the index of the next field to start, so next - 1 is the field that may still be
		 * open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private ForExpr.Constr iterConstrOrNull = null;
		private SortOrder.Constr sortOrderConstrOrNull = null;
		private ForExpr iterVal;
		private SortOrder sortOrderVal;
		private Constr() {
			return;
		}
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				
				private void disposePrevious() {
					// Closes field next-1. The value -1 means nothing has started yet. Field 1 may
					// have no constructor because skipNextDefField fills sortOrderVal directly
					// without creating one.
					switch(next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(iterConstrOrNull);
						iterVal = iterConstrOrNull.dispose();
						iterConstrOrNull = null;
						break;
					case 1:
						if(sortOrderConstrOrNull != null) {
							sortOrderVal = sortOrderConstrOrNull.dispose();
							sortOrderConstrOrNull = null;
						}
						break;
					default: throw SchemaException.err();
					}
				}
				
				@Override public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// On the first call the ForExpr constructor is returned and next becomes 1. On
					// the second call that constructor is first disposed into iterVal, and then
					// the SortOrder constructor is returned.
					switch(next++) {
					case 0:
						iterConstrOrNull = ForExpr.constructor();
						return iterConstrOrNull.asUntyped();
					case 1:
						sortOrderConstrOrNull = SortOrder.constructor();
						return sortOrderConstrOrNull.asUntyped();
					default: throw SchemaException.err();
					}
				}
				@Override public void skipNextOptField() {
					disposePrevious();
					// No field is optional, so this always throws, though next has already been
					// advanced.
					switch(next++) {
					default: throw SchemaException.err();
					}
				}
				
				@Override public void skipNextDefField() {
					disposePrevious();
					// Only field 1 can be skipped as default, and only after field 0 has been
					// started, because next must equal 1 here.
					switch(next++) {
					case 1:
						sortOrderVal = DEFAULT_SORTORDER_VALUE;
						break;
					default: throw SchemaException.err();
					}
				}
				@Override public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been consumed before the last open field is disposed.
					// A second call to done fails.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public OrderedForExpr dispose() {
			// Goes through create, so null field values fail here as well.
			SchemaException.ensure(isDone);
			return create(iterVal, sortOrderVal);	
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
