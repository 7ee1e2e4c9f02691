/*
 * Immutable list of LinkItem values backed by an ObjectArray. Each changing method wraps the array
 * result in a new LinkItems and leaves this one as it was. add, put and insert reject null items.
 */
package lorvotec.ui.appLogic.portal.common.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class LinkItems implements ImmObject {
	/**
	 * Shared empty list; LinkLabels builds its label list by adding items to this.
	 */
	public final static LinkItems EMPTY = new LinkItems();
	private final ObjectArray arr;

	private LinkItems(ObjectArray arr) {
		this.arr = arr;
	}
	public LinkItems() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(LinkItems obj) {
		return arr.equals(obj.arr);
	}
    public boolean equals(Object obj) {
		return (obj instanceof LinkItems) && eq((LinkItems) obj);
	}
	public int size() {
		return arr.size();
	}
	public LinkItems add(LinkItem elem) {
        SchemaException.ensure(elem!=null);
		return new LinkItems(arr.add(elem));
	}
	public LinkItems put(int i, LinkItem elem) {
        SchemaException.ensure(elem!=null);
		return new LinkItems(arr.put(i, elem));
	}
	public LinkItems insert(int pos, LinkItem elem) {
        SchemaException.ensure(elem!=null);
		return new LinkItems(arr.insert(pos, elem));
	}
    public LinkItems remove(int index) {
        return new LinkItems(arr.remove(index));
    }
	public LinkItems move(int oldpos, int newpos) {
		return new LinkItems(arr.move(oldpos, newpos));
	}
	/**
	 * Appends the other list's items one by one through add, keeping their order.
	 */
	public LinkItems concat(LinkItems obj) {
		 LinkItems res = this;
		 for(int i=0; i<obj.size(); i++) {
			 res=res.add(obj.get(i));
		 }
		 return res;
	}
	public LinkItem get(int ix) {
		return (LinkItem)arr.get(ix);
	}
	public int find(LinkItem elem) {
		return arr.find(elem);
	}
	/**
	 * Produces the items' own text forms, separated by commas, inside square brackets, for example
	 * [{...}, {...}].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i<size(); i++) {
			sb.append(get(i));
			if(i<size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
    public int hashCode() {
        return arr.hashCode();
    }
}
