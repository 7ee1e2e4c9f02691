/*
 * Immutable list of StoreNode elements backed by an ObjectArray; each edit returns a new
 * StoreNodes wrapping the array produced by the matching ObjectArray call. It serves the schema
 * runtime as an array: schemaArrayTrav walks the elements in index order. Constr builds a list by
 * handing out one StoreNode constructor per element and appending each finished node.
 */
package lorvotec.fileformat;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class StoreNodes extends SchemaTraverser implements ImmObject{
	/**
	 * Shared empty list, used as the starting value of every Constr.
	 */
	public static final StoreNodes EMPTY = new StoreNodes();
	public static final Schema SCHEMA=MetaSchemaFileFormat.SCHEMA;
	public static final String TYPE_NAME="StoreNodes";
	private final ObjectArray arr;
	private StoreNodes(ObjectArray _arr){
		arr = _arr;
	}
	public StoreNodes(){
		this(ObjectArray.ZERO);
	}
	public boolean eq(StoreNodes obj){
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj){
		return obj instanceof StoreNodes && eq((StoreNodes)obj);
	}
	public int size(){
		return arr.size();
	}
	/**
	 * add, put and insert reject null elements, while remove and move pass their indexes straight
	 * to the array.
	 */
	public StoreNodes add(StoreNode elem){
		SchemaException.ensure(elem!=null);
		return new StoreNodes(this.arr.add(elem));
	}
	public StoreNodes put(int i, StoreNode elem){
		SchemaException.ensure(elem!=null);
		return new StoreNodes(this.arr.put(i, elem));
	}
	public StoreNodes insert(int pos, StoreNode elem){
		SchemaException.ensure(elem!=null);
		return new StoreNodes(this.arr.insert(pos,elem));
	}
	public StoreNodes remove(int index){
		return new StoreNodes(this.arr.remove(index));
	}
	public StoreNodes move(int oldpos, int newpos){
		return new StoreNodes(this.arr.move(oldpos, newpos));
	}
	/**
	 * Appends obj's elements one at a time in index order, so [a] concatenated with [b, c] gives
	 * [a, b, c]; an empty obj returns this unchanged.
	 */
	public StoreNodes concat(StoreNodes obj){
		StoreNodes res = this;
		for(int i=0; i<obj.size(); i++){
			res = res.add(obj.get(i));
		}
		return res;
	}
	public StoreNode get(int ix){
		return (StoreNode)this.arr.get(ix);
	}
	public int find(StoreNode elem){
		return this.arr.find(elem);
	}
	/**
	 * Prints the elements comma-separated inside brackets, e.g. [x, y] for two elements and [] for
	 * none.
	 */
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("[");
		for(int i=0; i<this.size(); i++){
			sb.append(this.get(i));
			if(i<this.size()-1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode(){
		return arr.hashCode();
	}
	public boolean schemaIsArray(){ return true; }
	public ArrayTraverser schemaArrayTrav(){
		return new ArrayTraverser(){
			private int next=0;
			// Returns the element at the current position and then advances; calling it past the
			// end throws.
			public SchemaTraverser next(){SchemaException.ensure(hasNext()); next++; return get(next-1);}
			public boolean hasNext(){ return next<size(); }
		};
	}	
	public static class Constr{
		private Constr(){}
		private StoreNodes constructed=StoreNodes.EMPTY;
		private boolean isDone=false;
		public UntypedConstr asUntyped(){
			return new ArrayConstr(){
				private StoreNode.Constr nextOrNull=null;
				// Appends the element whose constructor was handed out last; on the first call
				// there is nothing to finish.
				private void disposePrevious(){
					if(nextOrNull !=null){
						constructed=constructed.add(nextOrNull.dispose());
					}
				}
				public UntypedConstr nextElemConstr(){
					disposePrevious();
					nextOrNull =StoreNode.constructor();
					return nextOrNull.asUntyped();
				}
				// Finishes the last element, so a list built from n element constructors holds n
				// nodes; a second call throws.
				public void done(){
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone=true;
				}
			};
		}
		public StoreNodes dispose(){
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	public static final Constr constructor(){
		return new Constr();
	}
}
