/*
 * Pairs a ManipBorderKind with an RSBorderLine in an immutable value object. create and both
 * setters refuse null with a SchemaException, and each setter returns a new object with one field
 * replaced. Equality compares both fields through their eq methods, and the hash is computed once
 * and then cached.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BorderModifier implements ImmObject
{
	@SuppressWarnings("annotation")
	private static final int TYPE_HASH = -2096317629;
	private int hash = 0;
	private final ManipBorderKind
		border; 			// NonOptional
	private final RSBorderLine
		line; 			// NonOptional
	
	private BorderModifier
	(
		/*NonOptional*/ ManipBorderKind border,
		/*NonOptional*/ RSBorderLine line
	)
	{
		this.border = border;
		this.line = line;
	}
	public static BorderModifier create
	(
		/*NonOptional*/ ManipBorderKind border,
		/*NonOptional*/ RSBorderLine line
	)
	{
		SchemaException.ensure(border != null);
		SchemaException.ensure(line != null);
		return new BorderModifier(border,line);
	}
	public ManipBorderKind getBorder()
	{
		return border;
	}
	public RSBorderLine getLine()
	{
		return line;
	}
	public BorderModifier setBorder(/*NonOptional*/ ManipBorderKind border)
	{
		SchemaException.ensure(border != null);
		return new BorderModifier(border,line);
	}
	public BorderModifier setLine(/*NonOptional*/ RSBorderLine line)
	{
		SchemaException.ensure(line != null);
		return new BorderModifier(border,line);
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof BorderModifier) ? eq((BorderModifier)obj) : false;
	}
	/**
	 * The identity check returns early; otherwise border is compared before line, and the first
	 * mismatch ends the test.
	 */
	public boolean eq(BorderModifier obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return
			eqBorder(this,obj) &&
			eqLine(this,obj);
	}
	private static boolean eqBorder(BorderModifier o1, BorderModifier o2)
	{
		ManipBorderKind f1 = o1.getBorder(), f2 = o2.getBorder();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	private static boolean eqLine(BorderModifier o1, BorderModifier o2)
	{
		RSBorderLine f1 = o1.getLine(), f2 = o2.getLine();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	/**
	 * Gives {border=..., line=...}, using each field's own toString.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("border=");
		out.append(getBorder());
		out.append(", ");
		out.append("line=");
		out.append(getLine());
		out.append("}");
		return out.toString();
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			// Starts from TYPE_HASH and XORs in each field hash with a separate offset; a zero
			// result is stored as TYPE_HASH, because zero marks the cache as not yet computed.
			int h = TYPE_HASH;
			h ^= border.hashCode() + 1587199356;
			h ^= line.hashCode() - 605876924;
			hash = (h != 0)? h : TYPE_HASH;
		}
		return hash;
	}
}
