/*
 * A tagged union of three remote commands: reportCmd wraps a ReportCmd, while undo and redo each
 * carry a String. Every variant is built through the private constructor, which checks that the
 * payload is non-null. There are no shared constants, so each create call yields a new object.
 * Consumers dispatch with isX and read the payload with asX, which is checked against the tag.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Command issued over network from remote client to a report */
public class RemoteCmd implements ImmObject
{
	private RemoteCmd(int variant, Object value)
	{
		SchemaException.ensure(value != null);

		this.variant = variant;
		this.value = value;
	}

	public static RemoteCmd createReportCmd(ReportCmd value)
	{
		return new RemoteCmd(0, value);
	}

	public static RemoteCmd createUndo(String value)
	{
		return new RemoteCmd(1, value);
	}

	public static RemoteCmd createRedo(String value)
	{
		return new RemoteCmd(2, value);
	}

	public boolean isReportCmd()
	{
		return variant == 0;
	}

	public ReportCmd asReportCmd()
	{
		SchemaException.ensure(isReportCmd());
		return (ReportCmd) value;
	}

	public boolean isUndo()
	{
		return variant == 1;
	}

	public String asUndo()
	{
		SchemaException.ensure(isUndo());
		// undo and redo both store a String, so only the tag tells them apart; calling asUndo on a
		// redo command fails its check.
		return (String) value;
	}

	public boolean isRedo()
	{
		return variant == 2;
	}

	public String asRedo()
	{
		SchemaException.ensure(isRedo());
		return (String) value;
	}

	public void match()
	{
		if (isReportCmd() || isUndo() || isRedo()) return;
		throw Err.errM(this);
	}

	public void matchUnpack()
	{
		if (isReportCmd())
		{
			ReportCmd p0 = asReportCmd();
		}
		else
		if (isUndo())
		{
			String p0 = asUndo();
		}
		else
		if (isRedo())
		{
			String p0 = asRedo();
		}
		else
		{
			throw Err.errM(this);
		}
	}

	public String toString()
	{
		if (isReportCmd()) return new StringBuffer().append("reportCmd").append("(").append(asReportCmd()).append(")").toString();
		if (isUndo()) return new StringBuffer().append("undo").append("(").append(asUndo()).append(")").toString();
		if (isRedo()) return new StringBuffer().append("redo").append("(").append(asRedo()).append(")").toString();
		throw SchemaException.err();
	}

	public boolean eq(RemoteCmd obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		// The tag is compared first, so undo("x") and redo("x") are unequal even though their
		// payloads are equal.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj)
	{
		return obj instanceof RemoteCmd && eq((RemoteCmd) obj);
	}

	public int hashCode()
	{
		if (hash == 0)
		{
			// The base differs by tag: reportCmd gives 1601, undo gives 1*(-78)+1601 = 1523, and
			// redo gives 2*(-77)+1601 = 1447. The base is then XORed with the payload's hash.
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
	private static final int TYPE_HASH = 0xC3C502F4;
}
