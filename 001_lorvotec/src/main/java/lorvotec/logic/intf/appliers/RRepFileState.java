/*
 * Immutable pair of an optional FSPath and an isChanged flag. create and setFilePath accept a null
 * path. Each setter returns a new instance and copies the other field. eq treats two null paths as
 * equal and compares the flags with ==. hashCode combines both fields into an int that is cached
 * after the first call.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RRepFileState implements ImmObject {


    private final FSPath filePath;


    private final boolean isChanged;


    private RRepFileState(FSPath filePath, boolean isChanged) {
        this.filePath = filePath;
        this.isChanged = isChanged;
    }

    /**
     * No check is made on either argument, so a null path with either flag value is accepted.
     */
    public static RRepFileState create(FSPath filePathOrNull, boolean isChanged) {
        SchemaException.ensure(true);
        return new RRepFileState(filePathOrNull, isChanged);
    }

    /**
     * May return null, so callers must handle the case where no path is set.
     */
    public FSPath tryGetFilePath() {
        return this.filePath;
    }


    public boolean getIsChanged() {
        return this.isChanged;
    }


    public RRepFileState setFilePath(FSPath filePathOrNull) {
        return new RRepFileState(filePathOrNull, this.isChanged);
    }


    /**
     * Keeps the current path, which may be null, and changes only the flag.
     */
    public RRepFileState setIsChanged(boolean isChanged) {
        SchemaException.ensure(true);
        return new RRepFileState(this.filePath, isChanged);
    }

    public boolean equals(Object obj) {
        return obj instanceof RRepFileState
                && eq((RRepFileState) obj);
    }

    public boolean eq(RRepFileState obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqFilePath(this, obj)
                && eqIsChanged(this, obj);
    }

    /**
     * Two null paths are equal. A null path is never equal to a non-null one, and two non-null
     * paths are compared with FSPath.eq.
     */
    private static boolean eqFilePath(RRepFileState o1, RRepFileState o2) {
        FSPath f1 = o1.tryGetFilePath();
        FSPath f2 = o2.tryGetFilePath();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    private static boolean eqIsChanged(RRepFileState o1, RRepFileState o2) {
        boolean f1 = o1.getIsChanged();
        boolean f2 = o2.getIsChanged();
        return (f1 == f2);
    }

    /**
     * A state with no path and the flag unset prints as {filePath=null, isChanged=false}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("filePath=");
        out.append(tryGetFilePath());
        out.append(", ");

        out.append("isChanged=");
        out.append(getIsChanged());

        out.append("}");
        return out.toString();
    }

    private int hash;


    private static final int TYPE_HASH = -1550901814;

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // A null path contributes only the constant. Otherwise the path's hashCode is added to
            // that constant.
            h = h ^ (this.filePath == null ? 2059920657 : (this.filePath.hashCode() + 2059920657));
            // The two flag constants are bitwise complements (~922885850 == -922885851), so true
            // and false always contribute different bits.
            h = h ^ (this.isChanged ? 922885850 : -922885851);

            // Swaps a zero result for TYPE_HASH so that 0 keeps meaning not yet computed.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

}
