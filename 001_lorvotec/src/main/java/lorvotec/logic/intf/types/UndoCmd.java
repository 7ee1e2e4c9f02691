/*
 * Pairs an undo command kind with a page-break geometry value as one immutable record whose fields
 * are never null. create and both setters guard their arguments with SchemaException.ensure, and
 * each setter returns a new UndoCmd that copies the other field by reference. Equality compares
 * kind, then page breaks, using their eq methods, and hashCode caches a fold of both.
 */
package lorvotec.logic.intf.types;

import lorvotec.geom.intf.types.PageBreaks;

import schema.runtime.datatypes.ImmObject;

/**
 *
 * This represent a Undo command.
 * <h1>Example</h1>
 * <pre>
 * create UndoCmd(cmdKind=cmdKind1, pbreaks=pbreaks1)
 * </pre>
 */
public class UndoCmd implements ImmObject {

    /**
     *
     * The kind of command it represents
     */
    private final UndoCmdKind cmdKind;
    /**
     * A copy of the page breaks geometry description
     */
    private final PageBreaks pbreaks;

    private UndoCmd(UndoCmdKind cmdKind, PageBreaks pbreaks) {
        this.cmdKind = cmdKind;
        this.pbreaks = pbreaks;
    }

    /**
     * Both arguments must be non-null, because hashCode later calls cmdKind.hashCode and
     * pbreaks.hashCode directly.
     */
    public static UndoCmd create(UndoCmdKind cmdKind, PageBreaks pbreaks) {
        schema.runtime.err.SchemaException.ensure(cmdKind != null);
        schema.runtime.err.SchemaException.ensure(pbreaks != null);
        return new UndoCmd(cmdKind, pbreaks);
    }

    public UndoCmdKind getCmdKind() {
        return cmdKind;
    }

    public PageBreaks getPbreaks() {
        return pbreaks;
    }

    public UndoCmd setCmdKind(UndoCmdKind cmdKind) {
        schema.runtime.err.SchemaException.ensure(cmdKind != null);
        return new UndoCmd(cmdKind, this.pbreaks);
    }

    public UndoCmd setPbreaks(PageBreaks pbreaks) {
        schema.runtime.err.SchemaException.ensure(pbreaks != null);
        return new UndoCmd(this.cmdKind, pbreaks);
    }

    public boolean equals(java.lang.Object obj) {
        return (obj instanceof UndoCmd) && eq((UndoCmd) obj);
    }

    public boolean eq(UndoCmd obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // cmdKind is checked first, so page breaks are compared only when the kinds already
            // match.
            return eqCmdKind(this, obj) && eqPbreaks(this, obj);
        }
    }

    private static boolean eqCmdKind(UndoCmd eqObj1, UndoCmd eqObj2) {
        UndoCmdKind eqObj1Value = eqObj1.getCmdKind();
        UndoCmdKind eqObj2Value = eqObj2.getCmdKind();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    private static boolean eqPbreaks(UndoCmd eqObj1, UndoCmd eqObj2) {
        PageBreaks eqObj1Value = eqObj1.getPbreaks();
        PageBreaks eqObj2Value = eqObj2.getPbreaks();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    /**
     * Prints as {cmdKind=reportCmd(...), pbreaks=...}, relying on UndoCmdKind.toString to render
     * the kind.
     */
    public java.lang.String toString() {
        java.lang.StringBuffer out = new java.lang.StringBuffer();
        out.append("{");
        out.append("cmdKind=");
        out.append(getCmdKind());
        out.append(", ");
        out.append("pbreaks=");
        out.append(getPbreaks());
        out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = 1373334934;
    private int hash = 0;

    @Override
    public int hashCode() {
        // Each field adds its own offset before the XOR, so the two terms differ even when both
        // fields have equal hash codes. A result of 0 is swapped for TYPE_HASH to keep 0 as the
        // unset marker.
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (cmdKind.hashCode() - 1519852386);
            h = h ^ (pbreaks.hashCode() + 1126536308);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

}
