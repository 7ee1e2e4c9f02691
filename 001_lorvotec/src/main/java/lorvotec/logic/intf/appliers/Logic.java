/*
 * Holds an immutable snapshot of twelve values: a LogicState, the autoScrool and mouseCursor
 * settings, options, a ReportSchema, expression info, selections, content links, an entity stack,
 * two flags and a chart selection. Callers build one through create and change it only through a
 * setX method, which returns a new Logic with that one field replaced and passes the other eleven
 * references along unchanged. create and every reference setter reject null, so a Logic built
 * through this API has no null members, and hashCode relies on that. Equality walks the twelve
 * fields in declaration order through eq, and the hash is computed on first use and cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.ELOptions;
import lorvotec.logic.intf.types.ExprInfoOption;
import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.reportschema.document.ContentModifierDataArrays;
import lorvotec.reportschema.document.RSContentLinksPath;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Logic implements ImmObject {

    /**
     * Seed for hashCode, also stored in place of a computed hash that comes out as zero.
     */
    private static final int TYPE_HASH = 73596734;
    /**
     * Lazily filled hash cache, where 0 means not computed yet; it cannot be final because
     * hashCode writes it after construction.
     */
    private int hash = 0;
    private final LogicState state;
    private final AutoScroll autoScrool;
    private final MouseCursor mouseCursor;
    private final ELOptions options;
    private final ReportSchema rs;
    private final ExprInfoOption expr;
    private final ContentModifierDataArrays selections;
    private final RSContentLinksPath links;
    private final EntityStack entityStack;
    private final boolean isLayoutDirty;
    private final boolean isSelection;
    private final RSChartElemPtr chartSelection;

    /**
     * Stores the arguments without checks; being private, it is reached only through create and
     * the setters, which do the null checks first.
     */
    private Logic(LogicState state,
                  AutoScroll autoScrool,
                  MouseCursor mouseCursor,
                  ELOptions options,
                  ReportSchema rs,
                  ExprInfoOption expr,
                  ContentModifierDataArrays selections,
                  RSContentLinksPath links,
                  EntityStack entityStack,
                  boolean isLayoutDirty,
                  boolean isSelection,
                  RSChartElemPtr chartSelection) {
        this.state = state;
        this.autoScrool = autoScrool;
        this.mouseCursor = mouseCursor;
        this.options = options;
        this.rs = rs;
        this.expr = expr;
        this.selections = selections;
        this.links = links;
        this.entityStack = entityStack;
        this.isLayoutDirty = isLayoutDirty;
        this.isSelection = isSelection;
        this.chartSelection = chartSelection;
    }

    /**
     * Rejects a null for each of the ten reference parameters through SchemaException.ensure
     * before anything is built, so a null links, for example, throws and no Logic is created.
     */
    public static Logic create(LogicState state,
                               AutoScroll autoScrool,
                               MouseCursor mouseCursor,
                               ELOptions options,
                               ReportSchema rs,
                               ExprInfoOption expr,
                               ContentModifierDataArrays selections,
                               RSContentLinksPath links,
                               EntityStack entityStack,
                               boolean isLayoutDirty,
                               boolean isSelection,
                               RSChartElemPtr chartSelection) {
        SchemaException.ensure(state != null);
        SchemaException.ensure(autoScrool != null);
        SchemaException.ensure(mouseCursor != null);
        SchemaException.ensure(options != null);
        SchemaException.ensure(rs != null);
        SchemaException.ensure(expr != null);
        SchemaException.ensure(selections != null);
        SchemaException.ensure(links != null);
        SchemaException.ensure(entityStack != null);
        // The two boolean parameters cannot hold null, so their checks pass the constant true and
        // always succeed.
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(chartSelection != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    /**
     * Each getter returns the final field as stored, so repeated calls on one instance return the
     * same reference.
     */
    public LogicState getState() {
        return this.state;
    }

    public AutoScroll getAutoScrool() {
        return this.autoScrool;
    }

    public MouseCursor getMouseCursor() {
        return this.mouseCursor;
    }

    public ELOptions getOptions() {
        return this.options;
    }

    public ReportSchema getRs() {
        return this.rs;
    }

    public ExprInfoOption getExpr() {
        return this.expr;
    }

    public ContentModifierDataArrays getSelections() {
        return this.selections;
    }

    public RSContentLinksPath getLinks() {
        return this.links;
    }

    public EntityStack getEntityStack() {
        return this.entityStack;
    }

    public boolean getIsLayoutDirty() {
        return this.isLayoutDirty;
    }

    public boolean getIsSelection() {
        return this.isSelection;
    }

    public RSChartElemPtr getChartSelection() {
        return this.chartSelection;
    }

    /**
     * Returns a new Logic with the given state and this instance's other eleven fields, leaving
     * this one unchanged; code still holding the old Logic keeps seeing the old state, and a chain
     * such as setState(s).setRs(r) creates two new objects.
     */
    public Logic setState(LogicState state) {
        SchemaException.ensure(state != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    /**
     * Like every reference setter here, it rejects null first and then copies the remaining fields
     * into a fresh instance.
     */
    public Logic setAutoScrool(AutoScroll autoScrool) {
        SchemaException.ensure(autoScrool != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    public Logic setMouseCursor(MouseCursor mouseCursor) {
        SchemaException.ensure(mouseCursor != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    public Logic setOptions(ELOptions options) {
        SchemaException.ensure(options != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    public Logic setRs(ReportSchema rs) {
        SchemaException.ensure(rs != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    public Logic setExpr(ExprInfoOption expr) {
        SchemaException.ensure(expr != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    public Logic setSelections(ContentModifierDataArrays selections) {
        SchemaException.ensure(selections != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    public Logic setLinks(RSContentLinksPath links) {
        SchemaException.ensure(links != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    public Logic setEntityStack(EntityStack entityStack) {
        SchemaException.ensure(entityStack != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    /**
     * ensure(true) always passes, so the flag setters never throw; they still return a new
     * instance and never modify this one.
     */
    public Logic setIsLayoutDirty(boolean isLayoutDirty) {
        SchemaException.ensure(true);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    public Logic setIsSelection(boolean isSelection) {
        SchemaException.ensure(true);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    /**
     * A null chart selection is rejected here as in create, so there is no way to clear the field
     * by passing null.
     */
    public Logic setChartSelection(RSChartElemPtr chartSelection) {
        SchemaException.ensure(chartSelection != null);
        return new Logic(state,
                autoScrool,
                mouseCursor,
                options,
                rs,
                expr,
                selections,
                links,
                entityStack,
                isLayoutDirty,
                isSelection,
                chartSelection);
    }

    @Override
    public boolean equals(Object obj) {
        // Accepts only Logic instances and hands them to eq, so equals and eq give the same
        // answer.
        return (obj instanceof Logic) && eq((Logic) obj);
    }

    /**
     * A null argument gives false and the same reference gives true at once; otherwise the fields
     * are compared in declaration order, and && stops at the first mismatch, so no later field's
     * eq is called.
     */
    public boolean eq(Logic obj) {
        if(obj == null) { return false; }
        if(this == obj) { return true; }
        return (eqState(this, obj)
                && eqAutoScrool(this, obj)
                && eqMouseCursor(this, obj)
                && eqOptions(this, obj)
                && eqRs(this, obj)
                && eqExpr(this, obj)
                && eqSelections(this, obj)
                && eqLinks(this, obj)
                && eqEntityStack(this, obj)
                && eqIsLayoutDirty(this, obj)
                && eqIsSelection(this, obj)
                && eqChartSelection(this, obj));
    }

    /**
     * Null-tolerant comparison applied to each reference field: both null counts as equal, exactly
     * one null as unequal, and otherwise the field type's own eq decides.
     */
    private static boolean eqState(Logic o1, Logic o2) {
        LogicState f1 = o1.getState();
        LogicState f2 = o2.getState();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqAutoScrool(Logic o1, Logic o2) {
        AutoScroll f1 = o1.getAutoScrool();
        AutoScroll f2 = o2.getAutoScrool();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqMouseCursor(Logic o1, Logic o2) {
        MouseCursor f1 = o1.getMouseCursor();
        MouseCursor f2 = o2.getMouseCursor();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqOptions(Logic o1, Logic o2) {
        ELOptions f1 = o1.getOptions();
        ELOptions f2 = o2.getOptions();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqRs(Logic o1, Logic o2) {
        ReportSchema f1 = o1.getRs();
        ReportSchema f2 = o2.getRs();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqExpr(Logic o1, Logic o2) {
        ExprInfoOption f1 = o1.getExpr();
        ExprInfoOption f2 = o2.getExpr();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqSelections(Logic o1, Logic o2) {
        ContentModifierDataArrays f1 = o1.getSelections();
        ContentModifierDataArrays f2 = o2.getSelections();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqLinks(Logic o1, Logic o2) {
        RSContentLinksPath f1 = o1.getLinks();
        RSContentLinksPath f2 = o2.getLinks();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqEntityStack(Logic o1, Logic o2) {
        EntityStack f1 = o1.getEntityStack();
        EntityStack f2 = o2.getEntityStack();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * The flags are primitives, so they are compared by value with ==.
     */
    private static boolean eqIsLayoutDirty(Logic o1, Logic o2) {
        boolean f1 = o1.getIsLayoutDirty();
        boolean f2 = o2.getIsLayoutDirty();
        return f1 == f2;
    }

    private static boolean eqIsSelection(Logic o1, Logic o2) {
        boolean f1 = o1.getIsSelection();
        boolean f2 = o2.getIsSelection();
        return f1 == f2;
    }

    private static boolean eqChartSelection(Logic o1, Logic o2) {
        RSChartElemPtr f1 = o1.getChartSelection();
        RSChartElemPtr f2 = o2.getChartSelection();
        return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Produces a text such as {state=..., autoScrool=..., ..., chartSelection=...} with the fields
     * in declaration order, using each value's toString.
     */
    @Override
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("state=");
        out.append(getState());
        out.append(", ");
        out.append("autoScrool=");
        out.append(getAutoScrool());
        out.append(", ");
        out.append("mouseCursor=");
        out.append(getMouseCursor());
        out.append(", ");
        out.append("options=");
        out.append(getOptions());
        out.append(", ");
        out.append("rs=");
        out.append(getRs());
        out.append(", ");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("selections=");
        out.append(getSelections());
        out.append(", ");
        out.append("links=");
        out.append(getLinks());
        out.append(", ");
        out.append("entityStack=");
        out.append(getEntityStack());
        out.append(", ");
        out.append("isLayoutDirty=");
        out.append(getIsLayoutDirty());
        out.append(", ");
        out.append("isSelection=");
        out.append(getIsSelection());
        out.append(", ");
        out.append("chartSelection=");
        out.append(getChartSelection());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= this.state.hashCode() - 1595535039;
            h ^= this.autoScrool.hashCode() + 1802146569;
            h ^= this.mouseCursor.hashCode() - 126782197;
            h ^= this.options.hashCode() + 641820494;
            h ^= this.rs.hashCode() - 1345880175;
            h ^= this.expr.hashCode() - 606070971;
            h ^= this.selections.hashCode() + 545186231;
            h ^= this.links.hashCode() - 1602315159;
            h ^= this.entityStack.hashCode() + 766962965;
            // Each flag maps true and false to two different constants, so flipping a flag always
            // changes its contribution.
            h ^= (this.isLayoutDirty ? 1907710958 : -1907710959);
            h ^= (this.isSelection ? -1041187790 : 1041187789);
            h ^= this.chartSelection.hashCode() - 726618978;
            // Zero is the cache's not-yet-computed marker, so a mix that comes out as 0 is stored
            // as TYPE_HASH; without this, such an object would recompute its hash on every call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
