/*
 * Immutable value that pairs a non-null RSQueryArgs with a non-null LogicCmd. Instances come only
 * from create or from a setter, and each of these checks its argument with SchemaException.ensure.
 * A setter returns a new instance with one field replaced and the other copied, and it leaves the
 * receiver unchanged. equals and eq compare the two fields through each field type's own eq.
 * hashCode folds both field hashes into one int, computes it once and keeps it in the hash field.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.query.RSQueryArgs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PasteWithParam implements ImmObject {


    private final RSQueryArgs argsToSet;


    private final LogicCmd logicCmd;


    /**
     * Private, so every instance passes through create or a setter, where the non-null checks run.
     */
    private PasteWithParam(RSQueryArgs argsToSet, LogicCmd logicCmd) {
        this.argsToSet = argsToSet;
        this.logicCmd = logicCmd;
    }

    public static PasteWithParam create(RSQueryArgs argsToSet, LogicCmd logicCmd) {
        SchemaException.ensure(argsToSet != null);
        SchemaException.ensure(logicCmd != null);
        return new PasteWithParam(argsToSet, logicCmd);
    }

    public RSQueryArgs getArgsToSet() {
        return this.argsToSet;
    }


    public LogicCmd getLogicCmd() {
        return this.logicCmd;
    }


    /**
     * Builds a fresh object that keeps the current logicCmd, so a call such as
     * p.setArgsToSet(a).setLogicCmd(c) yields a third object and leaves p as it was.
     */
    public PasteWithParam setArgsToSet(RSQueryArgs argsToSet) {
        SchemaException.ensure(argsToSet != null);
        return new PasteWithParam(argsToSet, this.logicCmd);
    }


    public PasteWithParam setLogicCmd(LogicCmd logicCmd) {
        SchemaException.ensure(logicCmd != null);
        return new PasteWithParam(this.argsToSet, logicCmd);
    }

    public boolean equals(Object obj) {
        return obj instanceof PasteWithParam
                && eq((PasteWithParam) obj);
    }

    /**
     * The identity shortcut comes first. Otherwise argsToSet must match, then logicCmd, each under
     * its own eq, and the comparison stops at the first mismatch.
     */
    public boolean eq(PasteWithParam obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqArgsToSet(this, obj)
                && eqLogicCmd(this, obj);
    }

    private static boolean eqArgsToSet(PasteWithParam o1, PasteWithParam o2) {
        RSQueryArgs f1 = o1.getArgsToSet();
        RSQueryArgs f2 = o2.getArgsToSet();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    private static boolean eqLogicCmd(PasteWithParam o1, PasteWithParam o2) {
        LogicCmd f1 = o1.getLogicCmd();
        LogicCmd f2 = o2.getLogicCmd();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("argsToSet=");
        out.append(getArgsToSet());
        out.append(", ");

        out.append("logicCmd=");
        out.append(getLogicCmd());

        out.append("}");
        return out.toString();
    }

    /**
     * Lazily filled cache, where 0 means not yet computed. Recomputing gives the same result
     * because both inputs are final.
     */
    private int hash;


    private static final int TYPE_HASH = -279345612;

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // Calls hashCode on both fields without a null test, relying on the non-null checks in
            // create and the setters.
            h = h ^ (this.argsToSet.hashCode() + -1351871046);
            h = h ^ (this.logicCmd.hashCode() + 523020876);

            // If the XOR chain comes out as 0, TYPE_HASH is stored instead, so the cache never
            // holds the uncomputed marker and is not recomputed on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

}
