/*
 * An immutable single-field wrapper around a GeomProgressivePrintDoc. create and setDoc both
 * reject a null doc and build a fresh wrapper. Equality delegates to the wrapped doc's eq, and
 * hashCode is derived from the doc's hash and cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.geom.intf.types.GeomProgressivePrintDoc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Part of printable document that is currently being progressively generated
    @s doc:doc
*/
public class ProgressivePrintDoc implements ImmObject
{
	private ProgressivePrintDoc(GeomProgressivePrintDoc doc)
	{
		this.doc = doc;
	}

	public static ProgressivePrintDoc create(GeomProgressivePrintDoc doc)
	{
		SchemaException.ensure(doc != null);
		return new ProgressivePrintDoc(doc);
	}

	public GeomProgressivePrintDoc getDoc()
	{
		return doc;
	}

	public ProgressivePrintDoc setDoc(GeomProgressivePrintDoc doc)
	{
		SchemaException.ensure(doc != null);
		// The receiver's state is not used at all, because doc is the only field, so this call is
		// equivalent to create(doc).
		return new ProgressivePrintDoc(doc);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof ProgressivePrintDoc && eq((ProgressivePrintDoc) obj);
	}

	public boolean eq(ProgressivePrintDoc obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return eqDoc(this, obj);
	}

	private static boolean eqDoc(ProgressivePrintDoc o1, ProgressivePrintDoc o2)
	{
		GeomProgressivePrintDoc f1 = o1.getDoc();
		GeomProgressivePrintDoc f2 = o2.getDoc();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		out.append("doc="); out.append(getDoc()); 
		out.append("}"); 
		return out.toString();
	}

	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// The doc's hash is offset before the XOR with TYPE_HASH. A result of 0 falls back to
			// TYPE_HASH, so a zero in hash keeps meaning "uncomputed".
			h ^= (doc.hashCode()) + 0x49283DE8;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	private final GeomProgressivePrintDoc doc;
	private int hash = 0;
	private static final int TYPE_HASH = 0x2C683BD6;
}
