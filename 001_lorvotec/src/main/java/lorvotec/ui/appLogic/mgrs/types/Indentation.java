/*
 * Immutable pair of an indentation amount, held as a StringInput, and an IndentationKind choosing
 * how it applies. create and the two setters put their arguments through a null check, and the
 * setters return a new instance with one field swapped. eq compares the amount with StringInput.eq
 * and the kind by variant, and hashCode caches a value mixed from both.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Indentation implements ImmObject
{
	private final static int TYPE_HASH = -641434199;
	/**
	 * 0 means not computed yet; hashCode stores TYPE_HASH instead of a computed 0.
	 */
	private int hash = 0;
	private final StringInput indentationBy;
	private final IndentationKind kind;

	private Indentation(StringInput indentationBy,IndentationKind kind)
	{
		this.indentationBy = indentationBy;
		this.kind = kind;
	}

	public static Indentation create(StringInput indentationBy,IndentationKind kind)
	{
		SchemaException.ensure((indentationBy != null));
		SchemaException.ensure((kind != null));
		return new Indentation(indentationBy,kind);
	}

	public StringInput getIndentationBy()
	 {
		return indentationBy;
	}

	public IndentationKind getKind()
	 {
		return kind;
	}

	public Indentation setIndentationBy(StringInput indentationBy)
	 {
		SchemaException.ensure((indentationBy != null));
		return new Indentation(indentationBy,kind);
	}

	public Indentation setKind(IndentationKind kind)
	 {
		SchemaException.ensure((kind != null));
		return new Indentation(indentationBy,kind);
	}

	@Override
	public boolean equals(Object obj)
	{
		return ((obj instanceof Indentation) && (this.eq(((Indentation)obj))));
	}

	/**
	 * Null gives false and the same reference gives true; otherwise both fields must match.
	 */
	public boolean eq(Indentation obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		return eqIndentationBy(this,obj) && eqKind(this,obj);
	}

	private static boolean eqIndentationBy(Indentation o1,Indentation o2)
	{
		StringInput f1 = o1.getIndentationBy();
		StringInput f2 = o2.getIndentationBy();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
	}

	/**
	 * Kinds match when their variant numbers match.
	 */
	private static boolean eqKind(Indentation o1,Indentation o2)
	{
		IndentationKind f1 = o1.getKind();
		IndentationKind f2 = o2.getKind();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
	}

	@Override
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("indentationBy="); out.append(getIndentationBy()); out.append(", ");
		out.append("kind="); out.append(getKind());
		out.append("}");
		return out.toString();
	}

	/**
	 * Both fields are dereferenced directly, relying on the null checks in create and the setters.
	 * The kind's hash is fixed per variant, so Indentations with equal amounts and kinds hash
	 * alike.
	 */
	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = Indentation.TYPE_HASH;
			h = h ^(this.indentationBy.hashCode() - 1705497424);
			h = h ^(this.kind.hashCode() - 605906716);
			hash = (h == 0) ? Indentation.TYPE_HASH : h;
		}
		return hash;
	}

}
