/*
 * Models the state of a printing run as a tagged union picked out by an int variant from 0 to 4.
 * Init carries nothing, while layoutStep1, layoutStep2, drawStep and finished each carry one
 * non-null payload of their own type, held in a single Object field. The create methods set the
 * tag and payload, the mk helpers first build the payload from its parts, and the as methods check
 * the tag before casting back. Equality and hashing combine the tag with the payload.
 */
package lorvotec.geom.intf.types;

import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.PrintDocPages;

public class PrintingState implements schema.runtime.datatypes.ImmObject {
    /**
     * Only the init constant uses this constructor, so value is null exactly when the variant is
     * 0.
     */
    private PrintingState(int variant) {this.variant = variant; this.value = null;}
    private PrintingState(int variant, Object value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;this.value = value;
    }
    private static final PrintingState CONST_INIT = new PrintingState(0);
    public static PrintingState createInit() { return CONST_INIT;}
    public static PrintingState createLayoutStep1(LayoutStep1 value) { return new PrintingState(1, value);}
    public static PrintingState createLayoutStep2(LayoutStep2 value) { return new PrintingState(2, value);}
    public static PrintingState createDrawStep(DrawStep value) { return new PrintingState(3, value);}
    public static PrintingState createFinished(PrintDoc value) { return new PrintingState(4, value);}
    private final int variant;
    private final Object value;
    public static PrintingState mkLayoutStep1(LBreak currentBreak, PageLimits limits) { return createLayoutStep1(LayoutStep1.create(currentBreak, limits));}
    public static PrintingState mkLayoutStep2(PageLimits limits, LBreak currentBreak, LPages pages, int pageNr) { return createLayoutStep2(LayoutStep2.create(limits, currentBreak, pages, pageNr));}
    public static PrintingState mkDrawStep(PrintDocPages pages, PrintLayout layout) { return createDrawStep(DrawStep.create(pages, layout));}
    public boolean isInit() { return variant == 0;}
    /**
     * Each unpacked payload is discarded; only the tag test and the checked cast run.
     */
    public void matchUnpack() { if (isInit()) return ; else if (isLayoutStep1()) { asLayoutStep1(); } else if (isLayoutStep2()) { asLayoutStep2(); } else if (isDrawStep()) { asDrawStep(); } else if (isFinished()) { asFinished(); } else throw ocean.common.Err.errM(this); }
    public boolean isLayoutStep1() { return variant == 1;}
    /**
     * The ensure runs before the cast, so asking for the wrong variant is stopped by
     * SchemaException rather than reaching a ClassCastException.
     */
    public LayoutStep1 asLayoutStep1() { schema.runtime.err.SchemaException.ensure(isLayoutStep1()); return (LayoutStep1)value;}
    public boolean isLayoutStep2() { return variant == 2;}
    public LayoutStep2 asLayoutStep2() { schema.runtime.err.SchemaException.ensure(isLayoutStep2()); return (LayoutStep2)value;}
    public boolean isDrawStep() { return variant == 3;}
    public DrawStep asDrawStep() { schema.runtime.err.SchemaException.ensure(isDrawStep()); return (DrawStep)value;}
    public boolean isFinished() { return variant == 4;}
    public PrintDoc asFinished() { schema.runtime.err.SchemaException.ensure(isFinished()); return (PrintDoc)value;}
    public void match() { if (isInit()) return ; else if (isLayoutStep1()) return ; else if (isLayoutStep2()) return ; else if (isDrawStep()) return ; else if (isFinished()) return ; else throw ocean.common.Err.errM(this); }
    public String toString() { if (isInit()) return "init"; else if (isLayoutStep1()) return "layoutStep1(" + asLayoutStep1() + ")"; else if (isLayoutStep2()) return "layoutStep2(" + asLayoutStep2() + ")"; else if (isDrawStep()) return "drawStep(" + asDrawStep() + ")"; else if (isFinished()) return "finished(" + asFinished() + ")"; else throw schema.runtime.err.SchemaException.err();}
    public boolean equals(final Object obj) { return obj instanceof PrintingState && eq((PrintingState)obj);}
    public boolean eq(PrintingState obj) { 
        // Payloads are compared with equals, not eq, so the payload type's equals decides; two
        // states with different tags are never equal, even when their payloads match.
        if (obj == null) {return false;}if (this == obj) { return true; }return variant == obj.variant && (value == null ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
    }

    private int hash = 0;
    private static final int TYPE_HASH = 960479068;
    public int hashCode() { 
        if (hash == 0) { 
            // The tag term for variants 0 to 4 is 1601, 1523, 1447, 1373 and 1301; init has no
            // payload, so it XORs TYPE_HASH instead.
            int h = variant * (variant - 79) + 1601;// Add variant tag
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
