/*
 * Ties an RSContentLink to an RSReportContPtr and an int linkIndex in one immutable value. create
 * requires both references to be non-null and takes linkIndex as given, with no range check. The
 * setters return copies with one field replaced. Equality compares the two references through
 * their eq methods and the index by value. The hash mixes all three once and caches the result.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.document.RSContentLink;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ContentLinkWithPtr implements ImmObject
{
	@SuppressWarnings("annotation")
	private static final int TYPE_HASH = 1606631637;
	private int hash = 0;
	private final RSContentLink
		link; 			// NonOptional
	private final RSReportContPtr
		contentPtr; 			// NonOptional
	/**
	 * A primitive, so it always has a value, and it takes part in equality and hashing just like
	 * the two references.
	 */
	private final int
		linkIndex; 			// NonOptional
	
	private ContentLinkWithPtr
	(
		/*NonOptional*/ RSContentLink link,
		/*NonOptional*/ RSReportContPtr contentPtr,
		int linkIndex
	)
	{
		this.link = link;
		this.contentPtr = contentPtr;
		this.linkIndex = linkIndex;
	}
	public static ContentLinkWithPtr create
	(
		/*NonOptional*/ RSContentLink link,
		/*NonOptional*/ RSReportContPtr contentPtr,
		int linkIndex
	)
	{
		SchemaException.ensure(link != null);
		SchemaException.ensure(contentPtr != null);
		SchemaException.ensure(true);
		return new ContentLinkWithPtr(link,contentPtr,linkIndex);
	}
	public RSContentLink getLink()
	{
		return link;
	}
	public RSReportContPtr getContentPtr()
	{
		return contentPtr;
	}
	public int getLinkIndex()
	{
		return linkIndex;
	}
	public ContentLinkWithPtr setLink(/*NonOptional*/ RSContentLink link)
	{
		SchemaException.ensure(link != null);
		return new ContentLinkWithPtr(link,contentPtr,linkIndex);
	}
	public ContentLinkWithPtr setContentPtr(/*NonOptional*/ RSReportContPtr contentPtr)
	{
		SchemaException.ensure(contentPtr != null);
		return new ContentLinkWithPtr(link,contentPtr,linkIndex);
	}
	/**
	 * Any int is accepted, including negative values, and the other two fields are carried over
	 * unchanged.
	 */
	public ContentLinkWithPtr setLinkIndex(int linkIndex)
	{
		SchemaException.ensure(true);
		return new ContentLinkWithPtr(link,contentPtr,linkIndex);
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof ContentLinkWithPtr) ? eq((ContentLinkWithPtr)obj) : false;
	}
	public boolean eq(ContentLinkWithPtr obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return
			eqLink(this,obj) &&
			eqContentPtr(this,obj) &&
			eqLinkIndex(this,obj);
	}
	private static boolean eqLink(ContentLinkWithPtr o1, ContentLinkWithPtr o2)
	{
		RSContentLink f1 = o1.getLink(), f2 = o2.getLink();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	private static boolean eqContentPtr(ContentLinkWithPtr o1, ContentLinkWithPtr o2)
	{
		RSReportContPtr f1 = o1.getContentPtr(), f2 = o2.getContentPtr();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	/**
	 * A plain int comparison, since the primitive cannot be null.
	 */
	private static boolean eqLinkIndex(ContentLinkWithPtr o1, ContentLinkWithPtr o2)
	{
		int f1 = o1.getLinkIndex(), f2 = o2.getLinkIndex();
		return f1 == f2;
	}
	/**
	 * Gives {link=..., contentPtr=..., linkIndex=n}, with the index printed as a decimal number.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("link=");
		out.append(getLink());
		out.append(", ");
		out.append("contentPtr=");
		out.append(getContentPtr());
		out.append(", ");
		out.append("linkIndex=");
		out.append(getLinkIndex());
		out.append("}");
		return out.toString();
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= link.hashCode() - 605876918;
			h ^= contentPtr.hashCode() - 1829918459;
			// The index, offset by a constant, is XORed in, so links that differ only in linkIndex
			// usually hash differently; a zero total is replaced by TYPE_HASH.
			h ^= linkIndex - 881071704;
			hash = (h != 0)? h : TYPE_HASH;
		}
		return hash;
	}
}
