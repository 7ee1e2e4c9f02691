/*
 * Holds one planner core as an immutable value: tables, values, filters, a grouping flag, an
 * optional subcore, aggregate and hierarchy extensions, and simple detail aggregates. Instances
 * come only from create, which null-checks every component except the subcore. Each set method
 * returns a new Core with one component replaced and leaves the receiver as it was. Equality
 * compares the components in declaration order through their own eq methods, and the hash is
 * computed once and cached. Aggregate and hierarchy extensions each hold a Core of their own, so
 * eq, hashCode and toString descend into those nested cores.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Core implements ImmObject {
	/**
	 * Seed for the cached hash. It is also stored in place of a computed hash of 0, so the cache
	 * never holds 0 once filled.
	 */
	private static final int TYPE_HASH = 2106303; 
	/**
	 * Lazily filled hash cache, where 0 means not computed yet. Every new instance starts at 0,
	 * including those returned by the set methods.
	 */
	private int hash = 0;

    private final CTables tables;
    private final CValues values;
    private final CExprs filters;
    private final boolean isGroupped;
    /**
     * This is the only reference field that may be null. tryGetSubcore, eqSubcore and hashCode
     * each handle the null case.
     */
    private final Subcore subcore;
    private final CoreAggrExts aggrExts;
    private final CoreHierarchyExts hierarchyExts;
    private final CSimpleAggrExprs simpleDetailAggrs;

    private Core (CTables tables, CValues values, CExprs filters, boolean isGroupped, Subcore subcore, CoreAggrExts aggrExts, CoreHierarchyExts hierarchyExts, CSimpleAggrExprs simpleDetailAggrs) {
        this.tables = tables;
        this.values = values;
        this.filters = filters;
        this.isGroupped = isGroupped;
        this.subcore = subcore;
        this.aggrExts = aggrExts;
        this.hierarchyExts = hierarchyExts;
        this.simpleDetailAggrs = simpleDetailAggrs;
    }

    /**
     * Checks through SchemaException.ensure that tables, values, filters, aggrExts, hierarchyExts
     * and simpleDetailAggrs are non-null. subcoreOrNull is stored as given, null included. Empty
     * collections such as CoreAggrExts.EMPTY pass the checks.
     */
    public static Core create(CTables tables, CValues values, CExprs filters, boolean isGroupped, Subcore subcoreOrNull, CoreAggrExts aggrExts, CoreHierarchyExts hierarchyExts, CSimpleAggrExprs simpleDetailAggrs) {
        SchemaException.ensure(tables != null);
        SchemaException.ensure(values != null);
        SchemaException.ensure(filters != null);
        SchemaException.ensure(true);
        SchemaException.ensure(aggrExts != null);
        SchemaException.ensure(hierarchyExts != null);
        SchemaException.ensure(simpleDetailAggrs != null);
        return new Core(tables, values, filters, isGroupped, subcoreOrNull, aggrExts, hierarchyExts, simpleDetailAggrs);
    }

    public CTables getTables() {
        return tables;
    }

    public CValues getValues() {
        return values;
    }

    public CExprs getFilters() {
        return filters;
    }

    public boolean getIsGroupped() {
        return isGroupped;
    }

    /**
     * Returns the subcore, or null when none was set, so callers must test for null before using
     * the result.
     */
    public Subcore tryGetSubcore() {
        return subcore;
    }

    public CoreAggrExts getAggrExts() {
        return aggrExts;
    }

    public CoreHierarchyExts getHierarchyExts() {
        return hierarchyExts;
    }

    public CSimpleAggrExprs getSimpleDetailAggrs() {
        return simpleDetailAggrs;
    }

    /**
     * Each set method copies all other fields into a new Core. For a Core c, setTables(t) yields a
     * value equal to c in every component except tables, and the copy recomputes its hash on first
     * use.
     */
    public Core setTables(CTables tables) {
        SchemaException.ensure(tables != null);
            return new Core(tables, values, filters, isGroupped, subcore, aggrExts, hierarchyExts, simpleDetailAggrs);
    }

    public Core setValues(CValues values) {
        SchemaException.ensure(values != null);
            return new Core(tables, values, filters, isGroupped, subcore, aggrExts, hierarchyExts, simpleDetailAggrs);
    }

    public Core setFilters(CExprs filters) {
        SchemaException.ensure(filters != null);
            return new Core(tables, values, filters, isGroupped, subcore, aggrExts, hierarchyExts, simpleDetailAggrs);
    }

    public Core setIsGroupped(boolean isGroupped) {
        SchemaException.ensure(true);
            return new Core(tables, values, filters, isGroupped, subcore, aggrExts, hierarchyExts, simpleDetailAggrs);
    }

    /**
     * The only set method without a null check, matching how create treats the subcore. Passing
     * null gives a copy without a subcore.
     */
    public Core setSubcore(Subcore subcoreOrNull) {
            return new Core(tables, values, filters, isGroupped, subcoreOrNull, aggrExts, hierarchyExts, simpleDetailAggrs);
    }

    public Core setAggrExts(CoreAggrExts aggrExts) {
        SchemaException.ensure(aggrExts != null);
            return new Core(tables, values, filters, isGroupped, subcore, aggrExts, hierarchyExts, simpleDetailAggrs);
    }

    public Core setHierarchyExts(CoreHierarchyExts hierarchyExts) {
        SchemaException.ensure(hierarchyExts != null);
            return new Core(tables, values, filters, isGroupped, subcore, aggrExts, hierarchyExts, simpleDetailAggrs);
    }

    public Core setSimpleDetailAggrs(CSimpleAggrExprs simpleDetailAggrs) {
        SchemaException.ensure(simpleDetailAggrs != null);
            return new Core(tables, values, filters, isGroupped, subcore, aggrExts, hierarchyExts, simpleDetailAggrs);
    }

    /**
     * Returns false for null and for objects of other classes; otherwise it uses the
     * field-by-field comparison in eq.
     */
    public boolean equals(Object obj) {
        return obj instanceof Core && eq((Core) obj);
    }

    /**
     * Returns false for null and true at once for the same instance. Otherwise it stops at the
     * first component that differs, checking tables first and simple detail aggregates last.
     */
    public boolean eq(Core obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqTables(this, obj)
            && eqValues(this, obj)
            && eqFilters(this, obj)
            && eqIsGroupped(this, obj)
            && eqSubcore(this, obj)
            && eqAggrExts(this, obj)
            && eqHierarchyExts(this, obj)
            && eqSimpleDetailAggrs(this, obj);
    }

    /**
     * Each eq helper treats two nulls as equal and exactly one null as unequal, then delegates to
     * the component's eq. In an instance built by create, only the subcore can be null.
     */
    private static boolean eqTables(Core left, Core right) {
        CTables leftTables = left.getTables();
        CTables rightTables = right.getTables();
        return leftTables == null ? rightTables == null :  rightTables != null && leftTables.eq(rightTables);
    }
    private static boolean eqValues(Core left, Core right) {
        CValues leftValues = left.getValues();
        CValues rightValues = right.getValues();
        return leftValues == null ? rightValues == null :  rightValues != null && leftValues.eq(rightValues);
    }
    private static boolean eqFilters(Core left, Core right) {
        CExprs leftFilters = left.getFilters();
        CExprs rightFilters = right.getFilters();
        return leftFilters == null ? rightFilters == null :  rightFilters != null && leftFilters.eq(rightFilters);
    }
    private static boolean eqIsGroupped(Core left, Core right) {
        boolean leftIsGroupped = left.getIsGroupped();
        boolean rightIsGroupped = right.getIsGroupped();
        return leftIsGroupped == rightIsGroupped;
    }
    private static boolean eqSubcore(Core left, Core right) {
        Subcore leftSubcore = left.tryGetSubcore();
        Subcore rightSubcore = right.tryGetSubcore();
        return leftSubcore == null ? rightSubcore == null :  rightSubcore != null && leftSubcore.eq(rightSubcore);
    }
    private static boolean eqAggrExts(Core left, Core right) {
        CoreAggrExts leftAggrExts = left.getAggrExts();
        CoreAggrExts rightAggrExts = right.getAggrExts();
        return leftAggrExts == null ? rightAggrExts == null :  rightAggrExts != null && leftAggrExts.eq(rightAggrExts);
    }
    private static boolean eqHierarchyExts(Core left, Core right) {
        CoreHierarchyExts leftHierarchyExts = left.getHierarchyExts();
        CoreHierarchyExts rightHierarchyExts = right.getHierarchyExts();
        return leftHierarchyExts == null ? rightHierarchyExts == null :  rightHierarchyExts != null && leftHierarchyExts.eq(rightHierarchyExts);
    }
    private static boolean eqSimpleDetailAggrs(Core left, Core right) {
        CSimpleAggrExprs leftSimpleDetailAggrs = left.getSimpleDetailAggrs();
        CSimpleAggrExprs rightSimpleDetailAggrs = right.getSimpleDetailAggrs();
        return leftSimpleDetailAggrs == null ? rightSimpleDetailAggrs == null :  rightSimpleDetailAggrs != null && leftSimpleDetailAggrs.eq(rightSimpleDetailAggrs);
    }

    /**
     * Renders as {tables=..., values=..., ..., simpleDetailAggrs=...} in declaration order. A
     * missing subcore prints as null.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("tables=");
        out.append(getTables());
        out.append(", ");
        out.append("values=");
        out.append(getValues());
        out.append(", ");
        out.append("filters=");
        out.append(getFilters());
        out.append(", ");
        out.append("isGroupped=");
        out.append(getIsGroupped());
        out.append(", ");
        out.append("subcore=");
        out.append(tryGetSubcore());
        out.append(", ");
        out.append("aggrExts=");
        out.append(getAggrExts());
        out.append(", ");
        out.append("hierarchyExts=");
        out.append(getHierarchyExts());
        out.append(", ");
        out.append("simpleDetailAggrs=");
        out.append(getSimpleDetailAggrs());
        out.append("}");
        return out.toString();
    }

    /**
     * On the first call, XORs TYPE_HASH with each component's hash plus a fixed per-field offset;
     * the flag contributes one of two fixed constants. The fields are read without null checks,
     * relying on create, except the subcore, which contributes the bare offset when absent.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= tables.hashCode() + 2089125813;
            h ^= values.hashCode() + 2146690674;
            h ^= filters.hashCode() + 1036747947;
            h ^= isGroupped ? 1913618122 : -1913618123;
            h ^= (subcore == null ? 23211663 : subcore.hashCode() + 23211663);
            h ^= aggrExts.hashCode() + 29350643;
            h ^= hierarchyExts.hashCode() - 2132722953;
            h ^= simpleDetailAggrs.hashCode() + 777872591;
            // A result of exactly 0 is replaced by TYPE_HASH, because 0 would read as not computed
            // and force recomputation on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
