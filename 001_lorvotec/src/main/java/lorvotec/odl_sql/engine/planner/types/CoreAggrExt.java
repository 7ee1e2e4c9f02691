/*
 * Immutable record for one aggregate extension: a base ForExpr, an aggregation environment, a
 * signature, the Core to aggregate over, the aggregate expressions and a table alias. create
 * rejects null for every component, and each set method returns a copy with one component
 * replaced. Equality compares all six components in declaration order, and the hash is cached
 * after its first computation. Both recurse into the nested Core, so their cost grows with that
 * core's size.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.ForExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CoreAggrExt implements ImmObject {
	private static final int TYPE_HASH = 169575441; 
	/**
	 * 0 marks the hash as not yet computed. Copies made by the set methods start again at 0.
	 */
	private int hash = 0;

    private final ForExpr baseForExpr;
    private final CEnv aggrEnv;
    private final CoreSig sig;
    /**
     * The nested Core, which in turn keeps CoreAggrExt values in its aggrExts list.
     */
    private final Core core;
    private final CAggrExprs aggrExpr;
    /**
     * Compared with String.equals, so aliases that differ only in case are distinct.
     */
    private final String tableAlias;

    private CoreAggrExt (ForExpr baseForExpr, CEnv aggrEnv, CoreSig sig, Core core, CAggrExprs aggrExpr, String tableAlias) {
        this.baseForExpr = baseForExpr;
        this.aggrEnv = aggrEnv;
        this.sig = sig;
        this.core = core;
        this.aggrExpr = aggrExpr;
        this.tableAlias = tableAlias;
    }

    /**
     * Checks through SchemaException.ensure that all six arguments are non-null, so the getters
     * never return null for an instance built here.
     */
    public static CoreAggrExt create(ForExpr baseForExpr, CEnv aggrEnv, CoreSig sig, Core core, CAggrExprs aggrExpr, String tableAlias) {
        SchemaException.ensure(baseForExpr != null);
        SchemaException.ensure(aggrEnv != null);
        SchemaException.ensure(sig != null);
        SchemaException.ensure(core != null);
        SchemaException.ensure(aggrExpr != null);
        SchemaException.ensure(tableAlias != null);
        return new CoreAggrExt(baseForExpr, aggrEnv, sig, core, aggrExpr, tableAlias);
    }

    public ForExpr getBaseForExpr() {
        return baseForExpr;
    }

    public CEnv getAggrEnv() {
        return aggrEnv;
    }

    public CoreSig getSig() {
        return sig;
    }

    public Core getCore() {
        return core;
    }

    public CAggrExprs getAggrExpr() {
        return aggrExpr;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    /**
     * Like every set method here, returns a new CoreAggrExt that shares every other component
     * reference with the receiver. The receiver is left unchanged.
     */
    public CoreAggrExt setBaseForExpr(ForExpr baseForExpr) {
        SchemaException.ensure(baseForExpr != null);
            return new CoreAggrExt(baseForExpr, aggrEnv, sig, core, aggrExpr, tableAlias);
    }

    public CoreAggrExt setAggrEnv(CEnv aggrEnv) {
        SchemaException.ensure(aggrEnv != null);
            return new CoreAggrExt(baseForExpr, aggrEnv, sig, core, aggrExpr, tableAlias);
    }

    public CoreAggrExt setSig(CoreSig sig) {
        SchemaException.ensure(sig != null);
            return new CoreAggrExt(baseForExpr, aggrEnv, sig, core, aggrExpr, tableAlias);
    }

    public CoreAggrExt setCore(Core core) {
        SchemaException.ensure(core != null);
            return new CoreAggrExt(baseForExpr, aggrEnv, sig, core, aggrExpr, tableAlias);
    }

    public CoreAggrExt setAggrExpr(CAggrExprs aggrExpr) {
        SchemaException.ensure(aggrExpr != null);
            return new CoreAggrExt(baseForExpr, aggrEnv, sig, core, aggrExpr, tableAlias);
    }

    public CoreAggrExt setTableAlias(String tableAlias) {
        SchemaException.ensure(tableAlias != null);
            return new CoreAggrExt(baseForExpr, aggrEnv, sig, core, aggrExpr, tableAlias);
    }

    public boolean equals(Object obj) {
        return obj instanceof CoreAggrExt && eq((CoreAggrExt) obj);
    }

    /**
     * Null gives false, and the same instance gives true without looking at fields. Otherwise the
     * comparison stops at the first differing component, so a mismatch in baseForExpr skips
     * comparing the nested Core.
     */
    public boolean eq(CoreAggrExt obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqBaseForExpr(this, obj)
            && eqAggrEnv(this, obj)
            && eqSig(this, obj)
            && eqCore(this, obj)
            && eqAggrExpr(this, obj)
            && eqTableAlias(this, obj);
    }

    /**
     * Each helper treats two nulls as equal and exactly one null as unequal. It then delegates to
     * the component's eq, or to String.equals for the alias.
     */
    private static boolean eqBaseForExpr(CoreAggrExt left, CoreAggrExt right) {
        ForExpr leftBaseForExpr = left.getBaseForExpr();
        ForExpr rightBaseForExpr = right.getBaseForExpr();
        return leftBaseForExpr == null ? rightBaseForExpr == null :  rightBaseForExpr != null && leftBaseForExpr.eq(rightBaseForExpr);
    }
    private static boolean eqAggrEnv(CoreAggrExt left, CoreAggrExt right) {
        CEnv leftAggrEnv = left.getAggrEnv();
        CEnv rightAggrEnv = right.getAggrEnv();
        return leftAggrEnv == null ? rightAggrEnv == null :  rightAggrEnv != null && leftAggrEnv.eq(rightAggrEnv);
    }
    private static boolean eqSig(CoreAggrExt left, CoreAggrExt right) {
        CoreSig leftSig = left.getSig();
        CoreSig rightSig = right.getSig();
        return leftSig == null ? rightSig == null :  rightSig != null && leftSig.eq(rightSig);
    }
    private static boolean eqCore(CoreAggrExt left, CoreAggrExt right) {
        Core leftCore = left.getCore();
        Core rightCore = right.getCore();
        return leftCore == null ? rightCore == null :  rightCore != null && leftCore.eq(rightCore);
    }
    private static boolean eqAggrExpr(CoreAggrExt left, CoreAggrExt right) {
        CAggrExprs leftAggrExpr = left.getAggrExpr();
        CAggrExprs rightAggrExpr = right.getAggrExpr();
        return leftAggrExpr == null ? rightAggrExpr == null :  rightAggrExpr != null && leftAggrExpr.eq(rightAggrExpr);
    }
    private static boolean eqTableAlias(CoreAggrExt left, CoreAggrExt right) {
        String leftTableAlias = left.getTableAlias();
        String rightTableAlias = right.getTableAlias();
        return leftTableAlias == null ? rightTableAlias == null :  rightTableAlias != null && leftTableAlias.equals(rightTableAlias);
    }

    /**
     * Prints the six components as name=value pairs in braces, including the full text of the
     * nested Core.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("baseForExpr=");
        out.append(getBaseForExpr());
        out.append(", ");
        out.append("aggrEnv=");
        out.append(getAggrEnv());
        out.append(", ");
        out.append("sig=");
        out.append(getSig());
        out.append(", ");
        out.append("core=");
        out.append(getCore());
        out.append(", ");
        out.append("aggrExpr=");
        out.append(getAggrExpr());
        out.append(", ");
        out.append("tableAlias=");
        out.append(getTableAlias());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs TYPE_HASH with each component's hash plus a per-field constant and caches the result.
     * The fields are read without null checks, relying on the checks in create.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= baseForExpr.hashCode() + 1119202045;
            h ^= aggrEnv.hashCode() + 832230476;
            h ^= sig.hashCode() + 1227388289;
            h ^= core.hashCode() - 606139153;
            h ^= aggrExpr.hashCode() + 29350518;
            h ^= tableAlias.hashCode() + 668122226;
            // A computed 0 is stored as TYPE_HASH so the cache is not mistaken for unfilled.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
