/*
 * Immutable map of LinkParam entries keyed by their name, stored in an ObjectRecord. put and
 * remove each return a new LinkParams, and the empty map is the shared EMPTY instance. Equality
 * ignores order: the sizes must match, and every entry must be found by key in the other map and
 * be eq to it there. The hash XORs the entry hashes, which is also independent of order.
 */
package lorvotec.reportschema;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class LinkParams implements ImmObject
{
	private LinkParams(ObjectRecord map)
	{
		this.map = map;
	}

	private LinkParams()
	{
		this(ObjectRecord.ZERO);
	}

	public static final LinkParams EMPTY = new LinkParams();

	/**
	 * Always returns the shared empty instance; contents are added with put.
	 */
	public static final LinkParams create()
	{
		return EMPTY;
	}
	
	/**
	 * The size check comes first, then one lookup per entry. With equal sizes, finding every key
	 * of this map in obj means the two key sets match.
	 */
	public boolean eq(LinkParams obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (map.size() != obj.map.size())
			return false;
		
		for(Iterator it = map.iterator(); it.hasNext(); ) {
			Object value = ((ObjectRecord.Entry)it.next()).value;
			LinkParam e1 = castElem(value);
			// Looks the entry up under its own name in obj; a null result counts as a missing key.
			LinkParam e2 = obj.tryGet(getKey(e1));
			if (e2 == null)
				return false;
			if (eqElem(e1, e2) == false)
				return false;
		}
		
		return true;
	}
	
	private static boolean eqElem(LinkParam o1, LinkParam o2)
	{
		return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof LinkParams && eq((LinkParams)obj);
	}
	
	private static LinkParam castElem(Object obj) {
		return (LinkParam)obj;
	}

	public LinkParam tryGet(String key) {
		return (LinkParam)map.get(key);
	}
	
	public boolean hasKey(String key) {
		return map.hasField(key);
	}

	/**
	 * Copies the entries into a new array in the record's iteration order.
	 */
	public LinkParam[] getAll() {
		LinkParam[] res = new LinkParam[map.size()];
		int ix = 0;
		for(Iterator it = map.iterator(); it.hasNext(); ) {
			Object value = ((ObjectRecord.Entry)it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}

	public int size() {
		return map.size();
	}

	/**
	 * The key is the element's name.
	 */
	public LinkParams put(LinkParam elem) {
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new LinkParams(map.put(getKey(elem), elem));
	}

	private String getKey(LinkParam elem) {
		return elem.getName();
	}

	public LinkParams remove(String key) {
		SchemaException.ensure(key != null);
		return new LinkParams(map.removeKey(key));
	}

	public String toString()
	{
		LinkParam[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < data.length; i++) {
			sb.append(data[i]);
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Starts from hash, which is 0 on this branch, and XORs in each entry's hash, so iteration
	 * order does not matter. An empty map gives 0, which is stored as TYPE_HASH.
	 */
	public int hashCode()
	{
		if (hash == 0) {
			int h = hash;
			
			for(Iterator it = map.iterator(); it.hasNext(); ) {
				Object value = ((ObjectRecord.Entry)it.next()).value;
				h ^= value.hashCode();
			}
				
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
	
	private final ObjectRecord map;
	private static final int TYPE_HASH = -1561653696;
	private int hash = 0;

}
