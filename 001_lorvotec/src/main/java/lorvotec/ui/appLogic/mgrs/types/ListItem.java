/*
 * Holds an immutable pair of an int id and a String label. create and setLabel reject a null label
 * and accept any int id. Setters return copies rather than changing the receiver. eq compares the
 * id with == and the label with String.equals, and hashCode mixes both into a lazily cached int.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ListItem
implements ImmObject
{
	private static final int TYPE_HASH=1409975537;

	private final int id;
	private final String label;
	/**
	 * Hash cache, where 0 means not yet computed.
	 */
	private int hash=0;

	private ListItem(int id,String label)
	{
		this.id=id;
		this.label=label;
	}


	public static ListItem create(int id,String label)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(label!=null);

		return new ListItem(id,label);
	}

	// contructor access
	public int getId()
	{
		return id;
	}

	public String getLabel()
	{
		return label;
	}


	// change access
	public ListItem setId(int id)
	{
		SchemaException.ensure(true);

		return new ListItem(id,label);
	}

	public ListItem setLabel(String label)
	{
		SchemaException.ensure(label!=null);

		// The copy keeps the id, so two items may share an id and still differ by label.
		return new ListItem(id,label);
	}


	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ListItem && eq((ListItem)obj);
	}

	public boolean eq(ListItem obj)
	{
		if(obj==null) return false;

		if(this==obj) return true;

		// The cheap int id comparison runs first, so the label is only compared when the ids
		// match.
		return
			ListItem.eqId(this,obj) &&
			ListItem.eqLabel(this,obj)
		;
	}

	private static boolean eqId(ListItem o1,ListItem o2)
	{
		int f1=o1.getId();
		int f2=o2.getId();

		return f1==f2;
	}

	private static boolean eqLabel(ListItem o1,ListItem o2)
	{
		String f1=o1.getLabel();
		String f2=o2.getLabel();

		// The labels are never null, given the checks in create and setLabel, so this reduces to
		// String.equals.
		return f1==null ?
			f2==null :
			f2!=null && f1.equals(f2);
	}


	@Override
	public String toString()
	{
		StringBuffer out=new StringBuffer();

		out.append("{");
		out.append("id=");
		// The id is appended in decimal, e.g. {id=3, label=Open}.
		out.append(	(getId()));
		out.append(", ");
		out.append("label=");
		out.append(	(getLabel()));
		out.append("}");

		return out.toString();
	}


	@Override
	public int hashCode()
	{
		if(hash==0){
			int h=TYPE_HASH;
				h^=id-1345880469;
			// A zero XOR result is remapped to TYPE_HASH, keeping 0 reserved as the cache
			// sentinel.
			h^=label.hashCode()-1602565212;			hash=(h==0) ? TYPE_HASH : h;

		}

		return hash;
	}
}
