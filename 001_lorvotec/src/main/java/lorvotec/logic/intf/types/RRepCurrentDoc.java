/*
 * An immutable pair of a ReposedReportPath and a StringArray of labels, both checked non-null by
 * create and by the matching setter. Each setter returns a new instance and carries the other
 * field over unchanged. Two instances are equal when both path and labels are equal by their own
 * eq. hashCode combines both field hashes once and caches the result.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.ReposedReportPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Representative report currently previewed as a document
    @s path labels
*/
public class RRepCurrentDoc implements ImmObject
{
	private RRepCurrentDoc(ReposedReportPath path, StringArray labels)
	{
		this.path = path;
		this.labels = labels;
	}

	public static RRepCurrentDoc create(ReposedReportPath path, StringArray labels)
	{
		SchemaException.ensure(path != null);
		SchemaException.ensure(labels != null);
		return new RRepCurrentDoc(path, labels);
	}

	public ReposedReportPath getPath()
	{
		return path;
	}

	public StringArray getLabels()
	{
		return labels;
	}

	public RRepCurrentDoc setPath(ReposedReportPath path)
	{
		SchemaException.ensure(path != null);
		return new RRepCurrentDoc(path, this.labels);
	}

	public RRepCurrentDoc setLabels(StringArray labels)
	{
		SchemaException.ensure(labels != null);
		return new RRepCurrentDoc(this.path, labels);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof RRepCurrentDoc && eq((RRepCurrentDoc) obj);
	}

	public boolean eq(RRepCurrentDoc obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return eqPath(this, obj) && eqLabels(this, obj);
	}

	private static boolean eqPath(RRepCurrentDoc o1, RRepCurrentDoc o2)
	{
		ReposedReportPath f1 = o1.getPath();
		ReposedReportPath f2 = o2.getPath();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqLabels(RRepCurrentDoc o1, RRepCurrentDoc o2)
	{
		StringArray f1 = o1.getLabels();
		StringArray f2 = o2.getLabels();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		// Renders as {path=..., labels=...}, with each part produced by that field's own toString.
		out.append("path="); out.append(getPath()); out.append(", ");
		out.append("labels="); out.append(getLabels()); 
		out.append("}"); 
		return out.toString();
	}

	public int hashCode()
	{
		// 0 doubles as the "not yet computed" marker, so a mix that happens to equal 0 is stored
		// as TYPE_HASH. Before each XOR, the path term is offset by subtraction and the labels
		// term by addition.
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= (path.hashCode()) - 0x241B3E8B;
			h ^= (labels.hashCode()) + 0x6EDEA94F;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	private final ReposedReportPath path;
	private final StringArray labels;
	private int hash = 0;
	private static final int TYPE_HASH = 0x22102A4A;
}
