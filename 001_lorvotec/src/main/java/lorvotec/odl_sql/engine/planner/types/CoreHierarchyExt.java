/*
 * Immutable record for a hierarchy extension: a table name, a signature, a nested Core, a
 * TblColAliases value and exported expressions. create and the set methods null-check every
 * component, and each set method returns a new instance with one component replaced. Equality
 * compares the five components in declaration order, the name by String.equals and the rest by
 * their eq. The hash is computed once and cached. Both equality and the hash recurse into the
 * nested Core, which may itself hold further hierarchy extensions.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CoreHierarchyExt implements ImmObject {
	private static final int TYPE_HASH = -357160693; 
	/**
	 * Hash cache, where 0 means not yet computed. Copies made by the set methods start at 0 again.
	 */
	private int hash = 0;

    private final String tbl;
    private final CoreSig sig;
    /**
     * The nested Core. A Core lists CoreHierarchyExt values among its hierarchyExts, so cores and
     * their hierarchy extensions can nest.
     */
    private final Core core;
    private final TblColAliases aliases;
    private final ExportedHExprs exportedValues;

    private CoreHierarchyExt (String tbl, CoreSig sig, Core core, TblColAliases aliases, ExportedHExprs exportedValues) {
        this.tbl = tbl;
        this.sig = sig;
        this.core = core;
        this.aliases = aliases;
        this.exportedValues = exportedValues;
    }

    /**
     * All five arguments must be non-null and are checked through SchemaException.ensure before
     * construction.
     */
    public static CoreHierarchyExt create(String tbl, CoreSig sig, Core core, TblColAliases aliases, ExportedHExprs exportedValues) {
        SchemaException.ensure(tbl != null);
        SchemaException.ensure(sig != null);
        SchemaException.ensure(core != null);
        SchemaException.ensure(aliases != null);
        SchemaException.ensure(exportedValues != null);
        return new CoreHierarchyExt(tbl, sig, core, aliases, exportedValues);
    }

    public String getTbl() {
        return tbl;
    }

    public CoreSig getSig() {
        return sig;
    }

    public Core getCore() {
        return core;
    }

    public TblColAliases getAliases() {
        return aliases;
    }

    public ExportedHExprs getExportedValues() {
        return exportedValues;
    }

    /**
     * Returns a copy with only tbl replaced; the receiver and its cached hash are unaffected.
     */
    public CoreHierarchyExt setTbl(String tbl) {
        SchemaException.ensure(tbl != null);
            return new CoreHierarchyExt(tbl, sig, core, aliases, exportedValues);
    }

    public CoreHierarchyExt setSig(CoreSig sig) {
        SchemaException.ensure(sig != null);
            return new CoreHierarchyExt(tbl, sig, core, aliases, exportedValues);
    }

    public CoreHierarchyExt setCore(Core core) {
        SchemaException.ensure(core != null);
            return new CoreHierarchyExt(tbl, sig, core, aliases, exportedValues);
    }

    public CoreHierarchyExt setAliases(TblColAliases aliases) {
        SchemaException.ensure(aliases != null);
            return new CoreHierarchyExt(tbl, sig, core, aliases, exportedValues);
    }

    public CoreHierarchyExt setExportedValues(ExportedHExprs exportedValues) {
        SchemaException.ensure(exportedValues != null);
            return new CoreHierarchyExt(tbl, sig, core, aliases, exportedValues);
    }

    public boolean equals(Object obj) {
        return obj instanceof CoreHierarchyExt && eq((CoreHierarchyExt) obj);
    }

    /**
     * Null yields false and the same instance true. Otherwise the first differing component ends
     * the check, so two extensions over different tables are told apart without comparing their
     * cores.
     */
    public boolean eq(CoreHierarchyExt obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqTbl(this, obj)
            && eqSig(this, obj)
            && eqCore(this, obj)
            && eqAliases(this, obj)
            && eqExportedValues(this, obj);
    }

    /**
     * Two nulls count as equal and one null as unequal. Table names must match exactly, case
     * included.
     */
    private static boolean eqTbl(CoreHierarchyExt left, CoreHierarchyExt right) {
        String leftTbl = left.getTbl();
        String rightTbl = right.getTbl();
        return leftTbl == null ? rightTbl == null :  rightTbl != null && leftTbl.equals(rightTbl);
    }
    private static boolean eqSig(CoreHierarchyExt left, CoreHierarchyExt right) {
        CoreSig leftSig = left.getSig();
        CoreSig rightSig = right.getSig();
        return leftSig == null ? rightSig == null :  rightSig != null && leftSig.eq(rightSig);
    }
    private static boolean eqCore(CoreHierarchyExt left, CoreHierarchyExt right) {
        Core leftCore = left.getCore();
        Core rightCore = right.getCore();
        return leftCore == null ? rightCore == null :  rightCore != null && leftCore.eq(rightCore);
    }
    private static boolean eqAliases(CoreHierarchyExt left, CoreHierarchyExt right) {
        TblColAliases leftAliases = left.getAliases();
        TblColAliases rightAliases = right.getAliases();
        return leftAliases == null ? rightAliases == null :  rightAliases != null && leftAliases.eq(rightAliases);
    }
    private static boolean eqExportedValues(CoreHierarchyExt left, CoreHierarchyExt right) {
        ExportedHExprs leftExportedValues = left.getExportedValues();
        ExportedHExprs rightExportedValues = right.getExportedValues();
        return leftExportedValues == null ? rightExportedValues == null :  rightExportedValues != null && leftExportedValues.eq(rightExportedValues);
    }

    /**
     * Prints tbl, sig, core, aliases and exportedValues as name=value pairs inside braces.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("tbl=");
        out.append(getTbl());
        out.append(", ");
        out.append("sig=");
        out.append(getSig());
        out.append(", ");
        out.append("core=");
        out.append(getCore());
        out.append(", ");
        out.append("aliases=");
        out.append(getAliases());
        out.append(", ");
        out.append("exportedValues=");
        out.append(getExportedValues());
        out.append("}");
        return out.toString();
    }

    /**
     * Mixes each component's hash, offset by a fixed per-field constant, into TYPE_HASH with XOR.
     * The components are read without null checks, relying on create.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= tbl.hashCode() + 1227389038;
            h ^= sig.hashCode() + 1227388289;
            h ^= core.hashCode() - 606139153;
            h ^= aliases.hashCode() + 976760750;
            h ^= exportedValues.hashCode() - 1465091163;
            // A computed 0 is replaced by TYPE_HASH, so the cache check on the next call still
            // sees a computed value.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
