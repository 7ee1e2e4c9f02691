/*
 * Records the progress of a print run as an immutable triple: the current PrintPhase, an int step,
 * and a StepCount that is either known or unknown. create rejects a null phase or count. Each
 * setter builds a new object with one field replaced, so progress is advanced by replacing the
 * whole value. Equality compares the three fields in order, and hashCode combines the same fields
 * and caches the result.
 */
package lorvotec.geom.intf.types;

public class PrintProgressState implements schema.runtime.datatypes.ImmObject {
    private PrintProgressState(PrintPhase phase, int step, StepCount count) {
        this.phase = phase;this.step = step;this.count = count;
    }
    /**
     * The step is not range-checked here, so negative values or steps above a known count are
     * accepted as given.
     */
    public static PrintProgressState create(PrintPhase phase, int step, StepCount count) {
        schema.runtime.err.SchemaException.ensure(phase != null);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(count != null);
        return new PrintProgressState(phase, step, count);
    }
    private final PrintPhase phase;
    private final int step;
    private final StepCount count;
    public PrintPhase getPhase() { return phase; }
    public int getStep() { return step; }
    public StepCount getCount() { return count; }
    
    public PrintProgressState setPhase(PrintPhase phase2) {
        schema.runtime.err.SchemaException.ensure(phase2 != null);
        return new PrintProgressState(phase2, step, count);
    }
    public PrintProgressState setStep(int step2) {
        schema.runtime.err.SchemaException.ensure(true);
        return new PrintProgressState(phase, step2, count);
    }
    public PrintProgressState setCount(StepCount count2) {
        schema.runtime.err.SchemaException.ensure(count2 != null);
        return new PrintProgressState(phase, step, count2);
    }

    public boolean equals(final Object obj) {return obj instanceof PrintProgressState && eq((PrintProgressState)obj);}
    public boolean eq(final PrintProgressState obj) {
        if (obj == null) return false; if (this == obj) return true; 
        // Short-circuits in field order; the step is compared as a plain int and the two
        // references through their own eq.
        return eqPhase(this, obj) && eqStep(this, obj) && eqCount(this, obj); 
    }
    private static boolean eqPhase(final PrintProgressState o1, final PrintProgressState o2) {
        PrintPhase f1 = o1.getPhase();
        PrintPhase f2 = o2.getPhase();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqStep(final PrintProgressState o1, final PrintProgressState o2) {
        int f1 = o1.getStep();
        int f2 = o2.getStep();
        return f1 == f2;
    }
    private static boolean eqCount(final PrintProgressState o1, final PrintProgressState o2) {
        StepCount f1 = o1.getCount();
        StepCount f2 = o2.getCount();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("phase=");
        out.append(getPhase());
        out.append(", ");
        out.append("step=");
        out.append(getStep());
        out.append(", ");
        out.append("count=");
        out.append(getCount());
        out.append("}");
        return out.toString();
    }
    /**
     * Lazily filled cache where 0 means not computed; phase and count are dereferenced without
     * null checks, relying on create and the setters.
     */
    private int hash = 0;
    private static final int TYPE_HASH = 811344087;
    public int hashCode() { 
        if (hash == 0) {
            int h = TYPE_HASH;
            // phase
            h ^= (phase.hashCode() - 1598663125);
            // step
             h ^= ((step) - 605658084);
            // count
            h ^= (count.hashCode() - 1610441281);
            // A mixed result of 0 is stored as TYPE_HASH so the cache never stays at its empty
            // marker.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
