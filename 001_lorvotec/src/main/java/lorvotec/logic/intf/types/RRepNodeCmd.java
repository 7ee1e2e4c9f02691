/*
 * A tagged union of two commands: none, which carries no value, and moveFromTree, which carries a
 * ReposedReportPath. none is a single shared constant. Each createMoveFromTree call builds a new
 * instance, and its constructor checks that the path is non-null. Callers test isNone or
 * isMoveFromTree and read the path through asMoveFromTree, whose check fails for none.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.ReposedReportPath;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Action associated with a node in Representative reports tree in UI.
    @s none moveFromTree(moeex:path)
*/
public class RRepNodeCmd implements ImmObject
{
	private RRepNodeCmd(int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	private RRepNodeCmd(int variant, Object value)
	{
		SchemaException.ensure(value != null);

		this.variant = variant;
		this.value = value;
	}

	public static RRepNodeCmd createNone()
	{
		return CONST_NONE;
	}

	public static RRepNodeCmd createMoveFromTree(ReposedReportPath value)
	{
		return new RRepNodeCmd(1, value);
	}

	public boolean isNone()
	{
		return variant == 0;
	}

	public boolean isMoveFromTree()
	{
		return variant == 1;
	}

	public ReposedReportPath asMoveFromTree()
	{
		SchemaException.ensure(isMoveFromTree());
		return (ReposedReportPath) value;
	}

	public void match()
	{
		if (isNone() || isMoveFromTree()) return;
		throw Err.errM(this);
	}

	public void matchUnpack()
	{
		if (isNone())
		{
		}
		else
		if (isMoveFromTree())
		{
			ReposedReportPath cmd = asMoveFromTree();
		}
		else
		{
			throw Err.errM(this);
		}
	}

	public String toString()
	{
		if (isNone()) return "none";
		if (isMoveFromTree()) return new StringBuffer().append("moveFromTree").append("(").append(asMoveFromTree()).append(")").toString();
		throw SchemaException.err();
	}

	public boolean eq(RRepNodeCmd obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		// The tags must match first; the payloads are then compared with equals rather than eq. So
		// two none values are equal, and moveFromTree values compare by path.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj)
	{
		return obj instanceof RRepNodeCmd && eq((RRepNodeCmd) obj);
	}

	public int hashCode()
	{
		if (hash == 0)
		{
			// For moveFromTree (tag 1) the base is 1*(1-79)+1601 = 1523, which is XORed with the
			// path's hash. For none (tag 0) the result is 1601 ^ TYPE_HASH.
			int h = (variant * (variant - 0x4F)) + 0x641;
			if (value != null)
			{
				h ^= value.hashCode();
			}
			else
			{
				h ^= TYPE_HASH;
			}
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	private final int variant;
	private final Object value;
	private int hash = 0;
	private static final int TYPE_HASH = 0xC38B066D;
	private static final RRepNodeCmd CONST_NONE = new RRepNodeCmd(0);
}
