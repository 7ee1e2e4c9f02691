/*
 * Enumerates four print phases, layoutStep1, layoutStep2, draw and finished, as shared singletons
 * told apart by an int variant from 0 to 3. Callers obtain them only through the create methods
 * and test them with the is methods, and equality and hashing look at the variant alone.
 */
package lorvotec.geom.intf.types;

public class PrintPhase implements schema.runtime.datatypes.ImmObject {
    private PrintPhase(int variant) {this.variant = variant;}
    private static final PrintPhase CONST_LAYOUTSTEP1 = new PrintPhase(0);
    public static PrintPhase createLayoutStep1() { return CONST_LAYOUTSTEP1;}
    private static final PrintPhase CONST_LAYOUTSTEP2 = new PrintPhase(1);
    public static PrintPhase createLayoutStep2() { return CONST_LAYOUTSTEP2;}
    private static final PrintPhase CONST_DRAW = new PrintPhase(2);
    public static PrintPhase createDraw() { return CONST_DRAW;}
    private static final PrintPhase CONST_FINISHED = new PrintPhase(3);
    public static PrintPhase createFinished() { return CONST_FINISHED;}
    private final int variant;

    public boolean isLayoutStep1() { return variant == 0;}
    /**
     * The private constructor is only called with 0 to 3, so the throwing branch is not reached.
     */
    public void match() { if (isLayoutStep1()) return ; else if (isLayoutStep2()) return ; else if (isDraw()) return ; else if (isFinished()) return ; else throw ocean.common.Err.errM(this); }
    public boolean isLayoutStep2() { return variant == 1;}
    public boolean isDraw() { return variant == 2;}
    public boolean isFinished() { return variant == 3;}
    public String toString() { if (isLayoutStep1()) return "layoutStep1"; else if (isLayoutStep2()) return "layoutStep2"; else if (isDraw()) return "draw"; else if (isFinished()) return "finished"; else throw schema.runtime.err.SchemaException.err();}
    public boolean equals(final Object obj) { return obj instanceof PrintPhase && eq((PrintPhase)obj);}
    public boolean eq(PrintPhase obj) { 
        if (obj == null) {return false;} return variant == obj.variant;
    }

    private static final int TYPE_HASH = 2118117102;
    /**
     * Mixes the variant tag with TYPE_HASH; for draw the tag is 2 * (2 - 79) + 1601 = 1447, which
     * is then XOR-ed with TYPE_HASH.
     */
    public int hashCode() { return (variant * (variant - 79) + 1601) ^ TYPE_HASH;}
}
