/*
 * An immutable snapshot of print progress, holding a phase, a step counter and a StepCount total.
 * create and every set method build a new instance and leave the receiver unchanged, so callers
 * advance progress by replacing their reference, e.g. state = state.setStep(state.getStep() + 1).
 * phase and count are checked non-null; step is not. Equality compares all three fields, and
 * hashCode is computed once and then cached.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Current state of generation of a print document (layout phase, ...)
    @s phase step count
*/
public class PrintProgressState implements ImmObject
{
	private PrintProgressState(PrintPhase phase, int step, StepCount count)
	{
		this.phase = phase;
		this.step = step;
		this.count = count;
	}

	public static PrintProgressState create(PrintPhase phase, int step, StepCount count)
	{
		SchemaException.ensure(phase != null);
		// step may be any int, including zero or negative; this check places no constraint on it.
		SchemaException.ensure(true);
		SchemaException.ensure(count != null);
		return new PrintProgressState(phase, step, count);
	}

	/** Current print phase */
	public PrintPhase getPhase()
	{
		return phase;
	}

	/** Current number of finished steps */
	public int getStep()
	{
		return step;
	}

	/** Current number of all steps */
	public StepCount getCount()
	{
		return count;
	}

	public PrintProgressState setPhase(PrintPhase phase)
	{
		SchemaException.ensure(phase != null);
		return new PrintProgressState(phase, this.step, this.count);
	}

	public PrintProgressState setStep(int step)
	{
		SchemaException.ensure(true);
		return new PrintProgressState(this.phase, step, this.count);
	}

	public PrintProgressState setCount(StepCount count)
	{
		SchemaException.ensure(count != null);
		return new PrintProgressState(this.phase, this.step, count);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof PrintProgressState && eq((PrintProgressState) obj);
	}

	public boolean eq(PrintProgressState obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return eqPhase(this, obj) && eqStep(this, obj) && eqCount(this, obj);
	}

	private static boolean eqPhase(PrintProgressState o1, PrintProgressState o2)
	{
		PrintPhase f1 = o1.getPhase();
		PrintPhase f2 = o2.getPhase();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqStep(PrintProgressState o1, PrintProgressState o2)
	{
		int f1 = o1.getStep();
		int f2 = o2.getStep();
		return f1 == f2;
	}

	private static boolean eqCount(PrintProgressState o1, PrintProgressState o2)
	{
		StepCount f1 = o1.getCount();
		StepCount f2 = o2.getCount();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString()
	{
		// The output looks like {phase=draw, step=3, count=...}, with phase and count rendered by
		// their own toString.
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		out.append("phase="); out.append(getPhase()); out.append(", ");
		out.append("step="); out.append(getStep()); out.append(", ");
		out.append("count="); out.append(getCount()); 
		out.append("}"); 
		return out.toString();
	}

	public int hashCode()
	{
		// A hash of 0 means "not computed yet". A computed result of 0 is replaced by TYPE_HASH,
		// so the cache is never mistaken for empty and the mix is not redone on every call.
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= (phase.hashCode()) - 0x5F49A9D5;
			h ^= step - 0x24199BE4;
			h ^= (count.hashCode()) - 0x5FFD6241;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	private final PrintPhase phase;
	private final int step;
	private final StepCount count;
	/**
	 * hashCode fills this lazily, so it cannot be final; it plays no part in equality.
	 */
	private int hash = 0;
	private static final int TYPE_HASH = 0x305C20D7;
}
