/*
 * Immutable holder of the seven boolean switches that LorvotecLogImpl reads to decide which
 * message kinds reach standard output. Instances are built through create, and every setX method
 * returns a fresh copy with one flag replaced, leaving the receiver untouched. Equality compares
 * all seven flags, and hashCode folds the same seven flags into a lazily cached value, so equal
 * configurations always produce equal hashes.
 */
package lorvotec.log.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//#errcodes=dd,93,99,85,f6,e8,23
public class LogConfig implements ImmObject {
    private static final int TYPE_HASH = -801525882; //#f50
    /**
     * Cache for hashCode, where 0 means not yet computed, which is why hashCode never stores 0. It
     * is the only non-final field, and a copy made by a setter starts with an empty cache.
     */
    private int hash = 0; //#7e5
    private final boolean logQuery; //#b9f
    private final boolean logOdlSQLWarning; //#608
    private final boolean logOdlWarning; //#851
    private final boolean logInconsistens; //#6c1
    private final boolean logExprErrorInfo; //#0a1
    private final boolean logPDFGenerationWarnings; //#aa7
    private final boolean logMnemonicCollision; //#574

    /**
     * Private, so create and the setters are the only producers of instances; it stores its
     * arguments positionally without checks.
     */
    private LogConfig(boolean logQuery, boolean logOdlSQLWarning, boolean logOdlWarning, boolean logInconsistens, boolean logExprErrorInfo, boolean logPDFGenerationWarnings, boolean logMnemonicCollision) { //#397
        this.logQuery = logQuery;
        this.logOdlSQLWarning = logOdlSQLWarning;
        this.logOdlWarning = logOdlWarning;
        this.logInconsistens = logInconsistens;
        this.logExprErrorInfo = logExprErrorInfo;
        this.logPDFGenerationWarnings = logPDFGenerationWarnings;
        this.logMnemonicCollision = logMnemonicCollision;
    }

    /**
     * The public way to build an instance from scratch. Because all seven parameters are boolean
     * and passed positionally, swapping two arguments swaps two flags with no compile error.
     */
    public static LogConfig create(boolean logQuery, boolean logOdlSQLWarning, boolean logOdlWarning, boolean logInconsistens, boolean logExprErrorInfo, boolean logPDFGenerationWarnings, boolean logMnemonicCollision) { //#23d
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new LogConfig(logQuery, logOdlSQLWarning, logOdlWarning, logInconsistens, logExprErrorInfo, logPDFGenerationWarnings, logMnemonicCollision);
    }

    public boolean getLogQuery() {      //#3ef
        return this.logQuery;
    }

    public boolean getLogOdlSQLWarning() {      //#1b6
        return this.logOdlSQLWarning;
    }

    public boolean getLogOdlWarning() {      //#23f
        return this.logOdlWarning;
    }

    public boolean getLogInconsistens() {      //#636
        return this.logInconsistens;
    }

    public boolean getLogExprErrorInfo() {      //#526
        return this.logExprErrorInfo;
    }

    public boolean getLogPDFGenerationWarnings() {      //#74f
        return this.logPDFGenerationWarnings;
    }

    public boolean getLogMnemonicCollision() {      //#097
        return this.logMnemonicCollision;
    }

    /**
     * The result differs from this only in logQuery, e.g. calling setLogQuery(true) on a config
     * with all flags false yields a new config with only logQuery true, while this still has all
     * flags false. The other setters below follow the same pattern for their own flag.
     */
    public LogConfig setLogQuery(boolean logQuery) { //#bf7
        SchemaException.ensure(true);
        return new LogConfig(logQuery, this.logOdlSQLWarning, this.logOdlWarning, this.logInconsistens, this.logExprErrorInfo, this.logPDFGenerationWarnings, this.logMnemonicCollision);
    }

    public LogConfig setLogOdlSQLWarning(boolean logOdlSQLWarning) { //#d30
        SchemaException.ensure(true);
        return new LogConfig(this.logQuery, logOdlSQLWarning, this.logOdlWarning, this.logInconsistens, this.logExprErrorInfo, this.logPDFGenerationWarnings, this.logMnemonicCollision);
    }

    public LogConfig setLogOdlWarning(boolean logOdlWarning) { //#2a8
        SchemaException.ensure(true);
        return new LogConfig(this.logQuery, this.logOdlSQLWarning, logOdlWarning, this.logInconsistens, this.logExprErrorInfo, this.logPDFGenerationWarnings, this.logMnemonicCollision);
    }

    public LogConfig setLogInconsistens(boolean logInconsistens) { //#f23
        SchemaException.ensure(true);
        return new LogConfig(this.logQuery, this.logOdlSQLWarning, this.logOdlWarning, logInconsistens, this.logExprErrorInfo, this.logPDFGenerationWarnings, this.logMnemonicCollision);
    }

    public LogConfig setLogExprErrorInfo(boolean logExprErrorInfo) { //#3f0
        SchemaException.ensure(true);
        return new LogConfig(this.logQuery, this.logOdlSQLWarning, this.logOdlWarning, this.logInconsistens, logExprErrorInfo, this.logPDFGenerationWarnings, this.logMnemonicCollision);
    }

    public LogConfig setLogPDFGenerationWarnings(boolean logPDFGenerationWarnings) { //#6fa
        SchemaException.ensure(true);
        return new LogConfig(this.logQuery, this.logOdlSQLWarning, this.logOdlWarning, this.logInconsistens, this.logExprErrorInfo, logPDFGenerationWarnings, this.logMnemonicCollision);
    }

    public LogConfig setLogMnemonicCollision(boolean logMnemonicCollision) { //#059
        SchemaException.ensure(true);
        return new LogConfig(this.logQuery, this.logOdlSQLWarning, this.logOdlWarning, this.logInconsistens, this.logExprErrorInfo, this.logPDFGenerationWarnings, logMnemonicCollision);
    }

    /**
     * @hidden
     * @param obj
     * @return true if this instance and the entity obj are equal
     */
    @Override
    public boolean equals(java.lang.Object obj) { //#801
       // instanceof yields false for null, so eq's own null check matters only to direct callers
       // of eq.
       return  obj instanceof LogConfig && eq((LogConfig)obj); //#5fb
    }

    /**
     * @hidden
     *
     * !Note: this does not include ids of object fields
     * @param obj
     * @return true if this instance and the entity obj are equal.
     */
    public boolean eq(LogConfig obj) { //#539
        if (obj == null)  //#9d0
            return false;

        // Identity shortcut skips all seven comparisons when a config is compared with itself.
        if (this == obj) //#114
            return true;

        // Flags are compared in declaration order and && stops at the first mismatch, so two
        // configs differing only in logMnemonicCollision run all seven helpers before returning
        // false.
        return eqLogQuery(this, obj) && //#1ee
            eqLogOdlSQLWarning(this, obj) && //#428
            eqLogOdlWarning(this, obj) && //#015
            eqLogInconsistens(this, obj) && //#da5
            eqLogExprErrorInfo(this, obj) && //#4d1
            eqLogPDFGenerationWarnings(this, obj) && //#1ab
            eqLogMnemonicCollision(this, obj); //#256
    }

    /**
     * Compares through the getters rather than the fields; each helper below follows this pattern
     * for one flag.
     */
    private static boolean eqLogQuery(LogConfig o1, LogConfig o2) { //#43f
            boolean f1 = o1.getLogQuery(); //#40b
            boolean f2 = o2.getLogQuery(); //#0e6
          return f1 == f2;
    }

    private static boolean eqLogOdlSQLWarning(LogConfig o1, LogConfig o2) { //#43f
            boolean f1 = o1.getLogOdlSQLWarning(); //#90a
            boolean f2 = o2.getLogOdlSQLWarning(); //#023
          return f1 == f2;
    }

    private static boolean eqLogOdlWarning(LogConfig o1, LogConfig o2) { //#43f
            boolean f1 = o1.getLogOdlWarning(); //#e29
            boolean f2 = o2.getLogOdlWarning(); //#c14
          return f1 == f2;
    }

    private static boolean eqLogInconsistens(LogConfig o1, LogConfig o2) { //#43f
            boolean f1 = o1.getLogInconsistens(); //#6e8
            boolean f2 = o2.getLogInconsistens(); //#ab4
          return f1 == f2;
    }

    private static boolean eqLogExprErrorInfo(LogConfig o1, LogConfig o2) { //#43f
            boolean f1 = o1.getLogExprErrorInfo(); //#e76
            boolean f2 = o2.getLogExprErrorInfo(); //#5f5
          return f1 == f2;
    }

    private static boolean eqLogPDFGenerationWarnings(LogConfig o1, LogConfig o2) { //#43f
            boolean f1 = o1.getLogPDFGenerationWarnings(); //#71d
            boolean f2 = o2.getLogPDFGenerationWarnings(); //#24b
          return f1 == f2;
    }

    private static boolean eqLogMnemonicCollision(LogConfig o1, LogConfig o2) { //#43f
            boolean f1 = o1.getLogMnemonicCollision(); //#14f
            boolean f2 = o2.getLogMnemonicCollision(); //#P17
          return f1 == f2;
    }

    @Override
    public String toString() { //#917
        // Lists every flag in declaration order, e.g. {logQuery=true, logOdlSQLWarning=false,
        // logOdlWarning=false, logInconsistens=false, logExprErrorInfo=false,
        // logPDFGenerationWarnings=false, logMnemonicCollision=false}.
        StringBuffer out = new StringBuffer(); //#dfd
        out.append("{"); //#5e4
        out.append("logQuery="); //#3c0
        out.append(getLogQuery()); //#a5c
        out.append(", "); //#a0c
        out.append("logOdlSQLWarning="); //#7e2
        out.append(getLogOdlSQLWarning()); //#8aa
        out.append(", "); //#a0c
        out.append("logOdlWarning="); //#961
        out.append(getLogOdlWarning()); //#398
        out.append(", "); //#a0c
        out.append("logInconsistens="); //#158
        out.append(getLogInconsistens()); //#d3e
        out.append(", "); //#a0c
        out.append("logExprErrorInfo="); //#1a0
        out.append(getLogExprErrorInfo()); //#88a
        out.append(", "); //#a0c
        out.append("logPDFGenerationWarnings="); //#957
        out.append(getLogPDFGenerationWarnings()); //#4f8
        out.append(", "); //#a0c
        out.append("logMnemonicCollision="); //#d82
        out.append(getLogMnemonicCollision()); //#107
        out.append("}"); //#444
        return out.toString(); //#275
    }

    @Override
    public int hashCode() { //#76b
        // Computed on first use and then cached. Concurrent first calls may each compute it, but
        // the value depends only on final fields, so every caller gets the same result.
        if (this.hash == 0) { //#aef
            int h = TYPE_HASH; //#936
            // Each flag contributes one of two constants that are bitwise complements of each
            // other (here ~501425460 equals -501425461). Flipping any single flag therefore
            // inverts every bit of the result, so the final hash always changes.
            h = h ^ (this.logQuery ? 501425460 : -501425461);
            h = h ^ (this.logOdlSQLWarning ? -54191375 : 54191374);
            h = h ^ (this.logOdlWarning ? -212896391 : 212896390);
            h = h ^ (this.logInconsistens ? -1019250806 : 1019250805);
            h = h ^ (this.logExprErrorInfo ? 1381109965 : -1381109966);
            h = h ^ (this.logPDFGenerationWarnings ? -247644531 : 247644530);
            h = h ^ (this.logMnemonicCollision ? 1549255420 : -1549255421);
            // A raw result of 0 is replaced by TYPE_HASH because 0 is the cache's not-yet-computed
            // marker; storing it would force a recomputation on every call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash; //#f4f
    }
}
