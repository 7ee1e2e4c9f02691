/*
 * Holds an ordered list of ForEntity values behind an ObjectArray and presents it to the schema
 * runtime as an array. add, put, insert, remove and move each return a new ForEntities that wraps
 * the array's result, and the receiver's final arr field is never reassigned. The nested Constr
 * builds a list one element at a time through the untyped constructor protocol, and
 * schemaArrayTrav walks the list for generic traversal.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.internal.datatypes.ObjectArray;

public class ForEntities extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
	public final static ForEntities EMPTY = new ForEntities();
	public final static schema.runtime.types.Schema SCHEMA = lorvotec.odl.intf.types.query.MetaSchemaRSQuery.SCHEMA;
	public final static String TYPE_NAME = "ForEntities";
	private final ObjectArray arr;
	private ForEntities(ObjectArray arr_) {arr = arr_;}
	public ForEntities() {this(ObjectArray.ZERO);}
	public boolean eq(ForEntities obj)
		{ return arr.equals(obj.arr); }
	
	 public boolean equals(Object obj)
	     {
	        return (obj instanceof ForEntities) && eq((ForEntities)obj);
	     }
	public int size() {
		return arr.size();
	}
	/**
	 * Null elements are rejected here, in put and in insert; remove and move take only positions,
	 * so they need no null check.
	 */
	public ForEntities add(lorvotec.odl.intf.types.query.ForEntity elem)
		{schema.runtime.err.SchemaException.ensure(elem != null); return new ForEntities(arr.add(elem));}
	public ForEntities put(int i, lorvotec.odl.intf.types.query.ForEntity elem)
		{schema.runtime.err.SchemaException.ensure(elem != null); return new ForEntities(arr.put(i, elem));}
	public ForEntities insert(int pos, lorvotec.odl.intf.types.query.ForEntity elem)
		{schema.runtime.err.SchemaException.ensure(elem != null); return new ForEntities(arr.insert(pos, elem));}
	public ForEntities remove(int index)
		{return new ForEntities(arr.remove(index));}
	
	public ForEntities move(int oldpos, int newpos)
		{return new ForEntities(arr.move(oldpos, newpos));}
	
	/**
	 * Appends obj's elements one at a time through add, so each element is null-checked and a new
	 * wrapper is made for each one; concatenating a three-element list creates three intermediate
	 * instances, and an empty obj returns this unchanged.
	 */
	public ForEntities concat(ForEntities obj) {
		ForEntities res = this;
		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}
 	public lorvotec.odl.intf.types.query.ForEntity get(int ix) {
        return (lorvotec.odl.intf.types.query.ForEntity)arr.get(ix);
    };

	public int find(lorvotec.odl.intf.types.query.ForEntity elem)
		{return arr.find(elem);}
	
	public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for(int i = 0; i < size(); i++) {
				sb.append(get(i));				
				if(i < size()-1)
					sb.append(", ");
			}
			sb.append("]");
			return sb.toString();
	}
	public int hashCode()
		{return arr.hashCode();}
	
	public boolean schemaIsArray() {return true;}
	/**
	 * Each call gives a fresh cursor that starts at index zero; with two elements, next returns
	 * get(0) and then get(1), after which hasNext is false and a further next fails its ensure.
	 */
	public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
		return new schema.runtime.accessors.traversers.ArrayTraverser() {
			
			
			private int next = 0;
			
			public schema.runtime.accessors.traversers.SchemaTraverser next() {
				schema.runtime.err.SchemaException.ensure(hasNext());
				next++;
				return get(next-1);
				
			}
			public boolean hasNext() {return next < size();}
			
		};
	}
	/**
	 * Elements are collected lazily: an element's constructor is disposed and appended only when
	 * the next element is started or done is called, so each element must be complete by then.
	 */
	public static class Constr {
		private ForEntities constructed = ForEntities.EMPTY;		
		private boolean isDone = false;
		private Constr() {}
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
				return new schema.runtime.accessors.constructors.ArrayConstr() {
					private lorvotec.odl.intf.types.query.ForEntity.Constr nextOrNull = null;
					private void disposePrevious() {
						if(nextOrNull != null)
							constructed = constructed.add(nextOrNull.dispose());
					}
					public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
						disposePrevious();
						nextOrNull = lorvotec.odl.intf.types.query.ForEntity.constructor();
						return nextOrNull.asUntyped();
					}
					public void done() {
						// done may run only once, and it appends the last pending element before
						// marking the list finished.
						schema.runtime.err.SchemaException.ensure(!isDone);
						disposePrevious();
						isDone = true;
					}
				};
		}
		public lorvotec.odl.intf.types.query.ForEntities dispose() {
			// Only a finished build can be taken; before done this fails, even for an empty list.
			schema.runtime.err.SchemaException.ensure(isDone);
			return constructed;
		};
	}
	public final static Constr constructor() {return new Constr();}
	
	
}
