/*
 * A closed set of four print phases, each an immutable object holding an int tag from 0 to 3. The
 * factory methods hand out the four shared constants, so each phase exists as one object. eq and
 * equals still compare tags rather than references, and toString returns the phase name.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Phase of printing generation: layout, draw, or finished.
    @s variant layoutStep1 layoutStep2 draw finished
*/
public class PrintPhase implements ImmObject
{
	private PrintPhase(int variant)
	{
		this.variant = variant;
	}

	public static PrintPhase createLayoutStep1()
	{
		return CONST_LAYOUTSTEP1;
	}

	public static PrintPhase createLayoutStep2()
	{
		return CONST_LAYOUTSTEP2;
	}

	public static PrintPhase createDraw()
	{
		return CONST_DRAW;
	}

	public static PrintPhase createFinished()
	{
		return CONST_FINISHED;
	}

	public void match()
	{
		// Every tag the private constructor receives passes here; only a tag outside 0–3 would
		// reach Err.errM.
		if (isLayoutStep1() || isLayoutStep2() || isDraw() || isFinished()) return;
		throw Err.errM(this);
	}

	public boolean isLayoutStep1()
	{
		return variant == 0;
	}

	public boolean isLayoutStep2()
	{
		return variant == 1;
	}

	public boolean isDraw()
	{
		return variant == 2;
	}

	public boolean isFinished()
	{
		return variant == 3;
	}

	public String toString()
	{
		if (isLayoutStep1()) return "layoutStep1";
		if (isLayoutStep2()) return "layoutStep2";
		if (isDraw()) return "draw";
		if (isFinished()) return "finished";
		throw SchemaException.err();
	}

	public boolean eq(PrintPhase obj)
	{
		if (obj == null) return false;
		return variant == obj.variant;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof PrintPhase && eq((PrintPhase) obj);
	}

	public int hashCode()
	{
		// + binds tighter than ^, so draw (tag 2) gives 2*(2-79)+1601 = 1447, which is then XORed
		// with TYPE_HASH. layoutStep1 (tag 0) gives 1601 ^ TYPE_HASH.
		return (variant * (variant - 0x4F)) + 0x641 ^ TYPE_HASH;
	}

	private final int variant;
	private static final int TYPE_HASH = 0x7E3FE6EE;
	private static final PrintPhase CONST_LAYOUTSTEP1 = new PrintPhase(0);
	private static final PrintPhase CONST_LAYOUTSTEP2 = new PrintPhase(1);
	private static final PrintPhase CONST_DRAW = new PrintPhase(2);
	private static final PrintPhase CONST_FINISHED = new PrintPhase(3);
}
