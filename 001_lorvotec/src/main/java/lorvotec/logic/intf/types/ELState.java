/*
 * Holds one immutable snapshot of twenty-four values: a rendered document, styles, page count,
 * render and caret state, flags, report and tree data, drag, scroll, cursor, undo, two clipboards,
 * action, menu, dictionary and argument-name state. Instances come only from create or from the
 * set methods. Each of these passes its new reference values through ensure and then calls the
 * private constructor with every other field copied unchanged, so a change yields a fresh object
 * and leaves the old one as it was. Equality walks the fields in declaration order through each
 * field type's eq, and the hash is computed once and cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.renderschema.RenderDoc;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.clipboard.RSClipboard;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;

/**
 * Every field appears in the same fixed order in the constructor, in create, in each of the
 * twenty-four set methods, in eq, in toString and in hashCode. Adding or removing a field means
 * touching all of these places, or copies made by unrelated setters will drop or misplace it.
 */
public class ELState implements ImmObject {
    /**
     * Does no checking of its own; it only stores. Callers must pass arguments by position in
     * exactly the declared order. Several neighbours share a type: draggedContent and clipboard
     * are both RSClipboard, and needUpdate and executeRemote are both boolean. Swapping two of
     * them would still compile and would go unnoticed.
     */
    private ELState(
        RenderDoc view,
        ELStyle style,
        BdStyle bdStyle,
        int visiblePages,
        RenderState renderState,
        CaretState caretState,
        boolean needUpdate,
        ReportState state,
        ReportLState reportLState,
        LimitedTreeData data,
        WalkState walk,
        DragState drag,
        AutoScroll autoscroll,
        boolean executeRemote,
        String userId,
        RSClipboard draggedContent,
        ELOptions options,
        MouseCursor mouseCursor,
        UndoQueue undo,
        RSClipboard clipboard,
        ActionsEnabled actionsEnabled,
        ContextMenuInternalState contextMenuState,
        SimpleDataDict simpleDict,
        ArgNamesDict queryArgsToUpdate
    ) {
        this.view = view;
        this.style = style;
        this.bdStyle = bdStyle;
        this.visiblePages = visiblePages;
        this.renderState = renderState;
        this.caretState = caretState;
        this.needUpdate = needUpdate;
        this.state = state;
        this.reportLState = reportLState;
        this.data = data;
        this.walk = walk;
        this.drag = drag;
        this.autoscroll = autoscroll;
        this.executeRemote = executeRemote;
        this.userId = userId;
        this.draggedContent = draggedContent;
        this.options = options;
        this.mouseCursor = mouseCursor;
        this.undo = undo;
        this.clipboard = clipboard;
        this.actionsEnabled = actionsEnabled;
        this.contextMenuState = contextMenuState;
        this.simpleDict = simpleDict;
        this.queryArgsToUpdate = queryArgsToUpdate;
    }

    /**
     * Public entry point for a fresh instance. Validation happens here rather than in the
     * constructor, so the set methods can reuse the constructor without re-checking fields that
     * were already checked when this object was built.
     */
    public static ELState create(
        RenderDoc view,
        ELStyle style,
        BdStyle bdStyle,
        int visiblePages,
        RenderState renderState,
        CaretState caretState,
        boolean needUpdate,
        ReportState state,
        ReportLState reportLState,
        LimitedTreeData data,
        WalkState walk,
        DragState drag,
        AutoScroll autoscroll,
        boolean executeRemote,
        String userId,
        RSClipboard draggedContent,
        ELOptions options,
        MouseCursor mouseCursor,
        UndoQueue undo,
        RSClipboard clipboard,
        ActionsEnabled actionsEnabled,
        ContextMenuInternalState contextMenuState,
        SimpleDataDict simpleDict,
        ArgNamesDict queryArgsToUpdate
    ) {
        // Each reference argument gets a non-null test handed to ensure before anything is
        // constructed. The order of the checks follows the parameter order, so the first null
        // argument in that order is the one reported.
        ensure(view != null);
        ensure(style != null);
        ensure(bdStyle != null);
        // visiblePages is a primitive int, so the condition is the constant true. Zero, negative
        // and very large page counts are all accepted as given.
        ensure(true);
        ensure(renderState != null);
        ensure(caretState != null);
        // needUpdate is a primitive boolean and cannot be null, so no condition applies to it.
        ensure(true);
        ensure(state != null);
        ensure(reportLState != null);
        ensure(data != null);
        ensure(walk != null);
        ensure(drag != null);
        ensure(autoscroll != null);
        // executeRemote is likewise a primitive with no condition. Both true and false pass.
        ensure(true);
        // Only null is rejected for userId. The string's content is not examined here.
        ensure(userId != null);
        // draggedContent must be non-null, as clipboard must be below. A state with nothing being
        // dragged therefore has to carry some RSClipboard value rather than null.
        ensure(draggedContent != null);
        ensure(options != null);
        ensure(mouseCursor != null);
        ensure(undo != null);
        ensure(clipboard != null);
        ensure(actionsEnabled != null);
        ensure(contextMenuState != null);
        ensure(simpleDict != null);
        ensure(queryArgsToUpdate != null);

        // The argument list mirrors the constructor's parameter order one for one. Any reordering
        // of the parameters has to be repeated here and in every set method.
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Returns the stored reference directly. This class makes no copy, so immutability of the
     * returned object depends on RenderDoc itself.
     */
    public RenderDoc getView() {
        return this.view;
    }

    public ELStyle getStyle() {
        return this.style;
    }

    public BdStyle getBdStyle() {
        return this.bdStyle;
    }

    /**
     * May hold any int, because neither create nor setVisiblePages constrains it.
     */
    public int getVisiblePages() {
        return this.visiblePages;
    }

    public RenderState getRenderState() {
        return this.renderState;
    }

    public CaretState getCaretState() {
        return this.caretState;
    }

    /**
     * Boolean accessors here use the get prefix rather than is, matching the generated naming of
     * the other getters.
     */
    public boolean getNeedUpdate() {
        return this.needUpdate;
    }

    public ReportState getState() {
        return this.state;
    }

    public ReportLState getReportLState() {
        return this.reportLState;
    }

    public LimitedTreeData getData() {
        return this.data;
    }

    public WalkState getWalk() {
        return this.walk;
    }

    public DragState getDrag() {
        return this.drag;
    }

    public AutoScroll getAutoscroll() {
        return this.autoscroll;
    }

    public boolean getExecuteRemote() {
        return this.executeRemote;
    }

    /**
     * Never returns null for an instance built through create or a setter, since both reject a
     * null userId.
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * This and getClipboard return values of the same type. Callers must pick the right getter,
     * because the types alone will not catch a mix-up.
     */
    public RSClipboard getDraggedContent() {
        return this.draggedContent;
    }

    public ELOptions getOptions() {
        return this.options;
    }

    public MouseCursor getMouseCursor() {
        return this.mouseCursor;
    }

    public UndoQueue getUndo() {
        return this.undo;
    }

    public RSClipboard getClipboard() {
        return this.clipboard;
    }

    public ActionsEnabled getActionsEnabled() {
        return this.actionsEnabled;
    }

    public ContextMenuInternalState getContextMenuState() {
        return this.contextMenuState;
    }

    public SimpleDataDict getSimpleDict() {
        return this.simpleDict;
    }

    public ArgNamesDict getQueryArgsToUpdate() {
        return this.queryArgsToUpdate;
    }



    /**
     * Returns a new ELState that differs from this one only in view; this instance is not changed.
     * Only the incoming value is checked, because every other field was already checked when this
     * object was created. All set methods below follow the same copy-with-one-change pattern.
     */
    public ELState setView(RenderDoc view) {
        ensure(view != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Replaces style only. A chain such as s.setStyle(a).setBdStyle(b) builds two new objects, and
     * s keeps its old style and bdStyle.
     */
    public ELState setStyle(ELStyle style) {
        ensure(style != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    public ELState setBdStyle(BdStyle bdStyle) {
        ensure(bdStyle != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * The condition is constant true, so any page count is stored unchanged. For example,
     * setVisiblePages(-1) yields a copy with visiblePages equal to -1.
     */
    public ELState setVisiblePages(int visiblePages) {
        ensure(true);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Replaces renderState only. The copied fields are the same references as in this object; they
     * are shared between the two instances, not duplicated.
     */
    public ELState setRenderState(RenderState renderState) {
        ensure(renderState != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    public ELState setCaretState(CaretState caretState) {
        ensure(caretState != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Accepts either boolean value without a check. A copy with the same flag value compares equal
     * to this one under eq, but it is a distinct object.
     */
    public ELState setNeedUpdate(boolean needUpdate) {
        ensure(true);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Replaces the ReportState field, which getState returns. This is separate from reportLState,
     * which is replaced by setReportLState.
     */
    public ELState setState(ReportState state) {
        ensure(state != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    public ELState setReportLState(ReportLState reportLState) {
        ensure(reportLState != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Replaces data only. The undo queue and the other fields are carried over by reference.
     */
    public ELState setData(LimitedTreeData data) {
        ensure(data != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    public ELState setWalk(WalkState walk) {
        ensure(walk != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Replaces drag only. draggedContent is a separate field with its own setter, so changing one
     * leaves the other as it was.
     */
    public ELState setDrag(DragState drag) {
        ensure(drag != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    public ELState setAutoscroll(AutoScroll autoscroll) {
        ensure(autoscroll != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Accepts either value. Like needUpdate, this flag takes part in eq and hashCode, so toggling
     * it changes equality and, in general, the hash.
     */
    public ELState setExecuteRemote(boolean executeRemote) {
        ensure(true);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Rejects only null. The new object's hash is computed afresh on first use, using the new
     * string's hashCode.
     */
    public ELState setUserId(String userId) {
        ensure(userId != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Sets draggedContent, the first of the two RSClipboard fields. setClipboard sets the other
     * one, so the two methods are not interchangeable despite sharing a parameter type.
     */
    public ELState setDraggedContent(RSClipboard draggedContent) {
        ensure(draggedContent != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    public ELState setOptions(ELOptions options) {
        ensure(options != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    public ELState setMouseCursor(MouseCursor mouseCursor) {
        ensure(mouseCursor != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Replaces the undo queue wholesale. Whatever UndoQueue value is passed becomes the stored
     * one.
     */
    public ELState setUndo(UndoQueue undo) {
        ensure(undo != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Sets the clipboard field, which sits after undo in constructor order, not the draggedContent
     * field that shares its type.
     */
    public ELState setClipboard(RSClipboard clipboard) {
        ensure(clipboard != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    public ELState setActionsEnabled(ActionsEnabled actionsEnabled) {
        ensure(actionsEnabled != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Replaces contextMenuState only; actionsEnabled and everything else are copied over.
     */
    public ELState setContextMenuState(ContextMenuInternalState contextMenuState) {
        ensure(contextMenuState != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    public ELState setSimpleDict(SimpleDataDict simpleDict) {
        ensure(simpleDict != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }

    /**
     * Last field in every ordering. A new field appended after it must also be added to each of
     * these constructor calls.
     */
    public ELState setQueryArgsToUpdate(ArgNamesDict queryArgsToUpdate) {
        ensure(queryArgsToUpdate != null);
        return new ELState(
            view,
            style,
            bdStyle,
            visiblePages,
            renderState,
            caretState,
            needUpdate,
            state,
            reportLState,
            data,
            walk,
            drag,
            autoscroll,
            executeRemote,
            userId,
            draggedContent,
            options,
            mouseCursor,
            undo,
            clipboard,
            actionsEnabled,
            contextMenuState,
            simpleDict,
            queryArgsToUpdate
        );
    }


    /**
     * Accepts any object. A non-ELState or null argument fails the instanceof test and gives false
     * without calling eq.
     */
    public boolean equals(Object obj) {
        return (obj instanceof ELState) && eq((ELState) obj);
    }

    /**
     * Typed equality used by equals. A null argument gives false and the same object gives true
     * without visiting fields. Otherwise fields are compared in declaration order and evaluation
     * stops at the first mismatch, so later fields' eq methods are not called once an earlier
     * field differs.
     */
    public boolean eq(ELState obj) {
        if(obj == null) return false;
        if(this == obj) return true;

        return eqView(this, obj)
            && eqStyle(this, obj)
            && eqBdStyle(this, obj)
            && eqVisiblePages(this, obj)
            && eqRenderState(this, obj)
            && eqCaretState(this, obj)
            && eqNeedUpdate(this, obj)
            && eqState(this, obj)
            && eqReportLState(this, obj)
            && eqData(this, obj)
            && eqWalk(this, obj)
            && eqDrag(this, obj)
            && eqAutoscroll(this, obj)
            && eqExecuteRemote(this, obj)
            && eqUserId(this, obj)
            && eqDraggedContent(this, obj)
            && eqOptions(this, obj)
            && eqMouseCursor(this, obj)
            && eqUndo(this, obj)
            && eqClipboard(this, obj)
            && eqActionsEnabled(this, obj)
            && eqContextMenuState(this, obj)
            && eqSimpleDict(this, obj)
            && eqQueryArgsToUpdate(this, obj);
    }


    /**
     * Null-aware comparison: two nulls count as equal, one null against a value counts as unequal,
     * and two values defer to RenderDoc.eq. The other reference-field helpers below repeat this
     * rule with their own type's eq.
     */
    private static boolean eqView(ELState o1, ELState o2) {
        RenderDoc f1 = o1.getView();
        RenderDoc f2 = o2.getView();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqStyle(ELState o1, ELState o2) {
        ELStyle f1 = o1.getStyle();
        ELStyle f2 = o2.getStyle();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqBdStyle(ELState o1, ELState o2) {
        BdStyle f1 = o1.getBdStyle();
        BdStyle f2 = o2.getBdStyle();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    /**
     * Primitive fields compare with ==. For example, visiblePages 2 against 2 is equal, and 2
     * against 3 makes the whole eq false.
     */
    private static boolean eqVisiblePages(ELState o1, ELState o2) {
        int f1 = o1.getVisiblePages();
        int f2 = o2.getVisiblePages();
        return f1 == f2;
    }


    private static boolean eqRenderState(ELState o1, ELState o2) {
        RenderState f1 = o1.getRenderState();
        RenderState f2 = o2.getRenderState();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqCaretState(ELState o1, ELState o2) {
        CaretState f1 = o1.getCaretState();
        CaretState f2 = o2.getCaretState();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    /**
     * Booleans compare with ==, so true only matches true.
     */
    private static boolean eqNeedUpdate(ELState o1, ELState o2) {
        boolean f1 = o1.getNeedUpdate();
        boolean f2 = o2.getNeedUpdate();
        return f1 == f2;
    }


    private static boolean eqState(ELState o1, ELState o2) {
        ReportState f1 = o1.getState();
        ReportState f2 = o2.getState();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqReportLState(ELState o1, ELState o2) {
        ReportLState f1 = o1.getReportLState();
        ReportLState f2 = o2.getReportLState();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqData(ELState o1, ELState o2) {
        LimitedTreeData f1 = o1.getData();
        LimitedTreeData f2 = o2.getData();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqWalk(ELState o1, ELState o2) {
        WalkState f1 = o1.getWalk();
        WalkState f2 = o2.getWalk();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqDrag(ELState o1, ELState o2) {
        DragState f1 = o1.getDrag();
        DragState f2 = o2.getDrag();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqAutoscroll(ELState o1, ELState o2) {
        AutoScroll f1 = o1.getAutoscroll();
        AutoScroll f2 = o2.getAutoscroll();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqExecuteRemote(ELState o1, ELState o2) {
        boolean f1 = o1.getExecuteRemote();
        boolean f2 = o2.getExecuteRemote();
        return f1 == f2;
    }


    /**
     * userId is the only field compared with String.equals rather than an eq method, so comparison
     * is by character content and is case-sensitive.
     */
    private static boolean eqUserId(ELState o1, ELState o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.equals(f2));
    }


    /**
     * Compares draggedContent only against the other state's draggedContent, never against its
     * clipboard, even though both are RSClipboard.
     */
    private static boolean eqDraggedContent(ELState o1, ELState o2) {
        RSClipboard f1 = o1.getDraggedContent();
        RSClipboard f2 = o2.getDraggedContent();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqOptions(ELState o1, ELState o2) {
        ELOptions f1 = o1.getOptions();
        ELOptions f2 = o2.getOptions();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqMouseCursor(ELState o1, ELState o2) {
        MouseCursor f1 = o1.getMouseCursor();
        MouseCursor f2 = o2.getMouseCursor();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqUndo(ELState o1, ELState o2) {
        UndoQueue f1 = o1.getUndo();
        UndoQueue f2 = o2.getUndo();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    /**
     * Clipboard comparison through RSClipboard.eq. Two states with identical clipboards but
     * different draggedContent are still unequal because of the earlier helper.
     */
    private static boolean eqClipboard(ELState o1, ELState o2) {
        RSClipboard f1 = o1.getClipboard();
        RSClipboard f2 = o2.getClipboard();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqActionsEnabled(ELState o1, ELState o2) {
        ActionsEnabled f1 = o1.getActionsEnabled();
        ActionsEnabled f2 = o2.getActionsEnabled();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqContextMenuState(ELState o1, ELState o2) {
        ContextMenuInternalState f1 = o1.getContextMenuState();
        ContextMenuInternalState f2 = o2.getContextMenuState();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqSimpleDict(ELState o1, ELState o2) {
        SimpleDataDict f1 = o1.getSimpleDict();
        SimpleDataDict f2 = o2.getSimpleDict();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    private static boolean eqQueryArgsToUpdate(ELState o1, ELState o2) {
        ArgNamesDict f1 = o1.getQueryArgsToUpdate();
        ArgNamesDict f2 = o2.getQueryArgsToUpdate();
        return (f1 == null) ? f2 == null : ((f2 != null) && f1.eq(f2));
    }


    /**
     * Builds a brace-enclosed, comma-separated list of name=value pairs in declaration order. Each
     * value is rendered through StringBuffer.append, so objects contribute their own toString
     * output and primitives their usual decimal or true/false text.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        // For example, the result starts like {view=..., style=..., bdStyle=..., visiblePages=3,
        // and ends with queryArgsToUpdate=...}, with no trailing comma, because the separator is
        // appended only between pairs.
        out.append("{");
        out.append("view=");
        out.append(this.getView());
        out.append(", ");
        out.append("style=");
        out.append(this.getStyle());
        out.append(", ");
        out.append("bdStyle=");
        out.append(this.getBdStyle());
        out.append(", ");
        out.append("visiblePages=");
        out.append(this.getVisiblePages());
        out.append(", ");
        out.append("renderState=");
        out.append(this.getRenderState());
        out.append(", ");
        out.append("caretState=");
        out.append(this.getCaretState());
        out.append(", ");
        out.append("needUpdate=");
        out.append(this.getNeedUpdate());
        out.append(", ");
        out.append("state=");
        out.append(this.getState());
        out.append(", ");
        out.append("reportLState=");
        out.append(this.getReportLState());
        out.append(", ");
        out.append("data=");
        out.append(this.getData());
        out.append(", ");
        out.append("walk=");
        out.append(this.getWalk());
        out.append(", ");
        out.append("drag=");
        out.append(this.getDrag());
        out.append(", ");
        out.append("autoscroll=");
        out.append(this.getAutoscroll());
        out.append(", ");
        out.append("executeRemote=");
        out.append(this.getExecuteRemote());
        out.append(", ");
        out.append("userId=");
        out.append(this.getUserId());
        out.append(", ");
        out.append("draggedContent=");
        out.append(this.getDraggedContent());
        out.append(", ");
        out.append("options=");
        out.append(this.getOptions());
        out.append(", ");
        out.append("mouseCursor=");
        out.append(this.getMouseCursor());
        out.append(", ");
        out.append("undo=");
        out.append(this.getUndo());
        out.append(", ");
        out.append("clipboard=");
        out.append(this.getClipboard());
        out.append(", ");
        out.append("actionsEnabled=");
        out.append(this.getActionsEnabled());
        out.append(", ");
        out.append("contextMenuState=");
        out.append(this.getContextMenuState());
        out.append(", ");
        out.append("simpleDict=");
        out.append(this.getSimpleDict());
        out.append(", ");
        out.append("queryArgsToUpdate=");
        out.append(this.getQueryArgsToUpdate());
        out.append("}");
        return out.toString();
    }




    /**
     * Computes the hash once and caches it in hash. Each field contributes its hash plus or minus
     * a field-specific constant, and the terms are combined with XOR, starting from TYPE_HASH. The
     * fields are dereferenced without a null test, relying on every reference field having passed
     * its non-null ensure check in create or a setter.
     */
    public int hashCode() {
        // Zero marks "not yet computed". A computed zero is mapped away below, so a stored zero
        // never means a real result.
        if(this.hash == 0) {
            int h = TYPE_HASH;

            // The additions and subtractions wrap in 32-bit int arithmetic. A large field hash
            // minus the constant may overflow to the other sign, and that wrapped value is still a
            // valid term.
            h ^= this.view.hashCode() - 605579275;
            h ^= this.style.hashCode() - 1595512223;
            h ^= this.bdStyle.hashCode() + 1615485759;
            // The int field is used directly as its own hash. For example, visiblePages 3
            // contributes 3 + 1315410882 = 1315410885 to the XOR.
            h ^= this.visiblePages + 1315410882;
            h ^= this.renderState.hashCode() - 2142295733;
            h ^= this.caretState.hashCode() + 357779486;
            // true and false map to two constants that are bitwise complements of each other
            // (~920815183 is -920815184), so the two flag values give very different terms.
            h ^= this.needUpdate ? 920815183 : -920815184;
            h ^= this.state.hashCode() - 1595535039;
            h ^= this.reportLState.hashCode() + 1939525417;
            h ^= this.data.hashCode() - 606122758;
            h ^= this.walk.hashCode() - 605556967;
            h ^= this.drag.hashCode() - 606107004;
            h ^= this.autoscroll.hashCode() - 1576687988;
            // Same scheme as needUpdate with a different constant pair: true gives -2134356789 and
            // false gives its complement 2134356788.
            h ^= this.executeRemote ? -2134356789 : 2134356788;
            h ^= this.userId.hashCode() + 2134472598;
            // draggedContent and clipboard share a type but are offset by different constants.
            // Swapping their values between the two fields therefore generally changes the hash,
            // even though XOR itself ignores the order of the terms.
            h ^= this.draggedContent.hashCode() - 673654825;
            h ^= this.options.hashCode() + 641820494;
            h ^= this.mouseCursor.hashCode() - 126782197;
            h ^= this.undo.hashCode() - 605604300;
            h ^= this.clipboard.hashCode() - 836677050;
            h ^= this.actionsEnabled.hashCode() + 1254632660;
            h ^= this.contextMenuState.hashCode() - 376437037;
            h ^= this.simpleDict.hashCode() + 768453080;
            h ^= this.queryArgsToUpdate.hashCode() + 69105849;

            // If the XOR happens to come out as exactly 0, TYPE_HASH is stored instead. This keeps
            // the zero sentinel from forcing the hash to be recomputed on every call.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }

        return this.hash;
    }




    /**
     * Seed for the XOR chain. It is also the substitute value when the chain yields 0.
     */
    private static final int TYPE_HASH = -930735062;

    /**
     * Lazily filled cache for hashCode. It is the only non-final field. It stays 0 until the first
     * hashCode call, and the constructor and setters never copy it, so every new instance starts
     * uncomputed.
     */
    private int hash = 0;

    /**
     * All state fields are final and are set once in the constructor. A different value always
     * means a different ELState object.
     */
    private final RenderDoc view;

    private final ELStyle style;

    private final BdStyle bdStyle;

    /**
     * Unconstrained int. Negative values are stored as given.
     */
    private final int visiblePages;

    private final RenderState renderState;

    private final CaretState caretState;

    private final boolean needUpdate;

    private final ReportState state;

    private final ReportLState reportLState;

    private final LimitedTreeData data;

    private final WalkState walk;

    private final DragState drag;

    private final AutoScroll autoscroll;

    private final boolean executeRemote;

    private final String userId;

    /**
     * First of two RSClipboard fields. It is distinct from clipboard in equality, hashing and
     * output.
     */
    private final RSClipboard draggedContent;

    private final ELOptions options;

    private final MouseCursor mouseCursor;

    private final UndoQueue undo;

    /**
     * Second RSClipboard field. It is kept separate from draggedContent in every ordering, so the
     * two values never mix.
     */
    private final RSClipboard clipboard;

    private final ActionsEnabled actionsEnabled;

    private final ContextMenuInternalState contextMenuState;

    private final SimpleDataDict simpleDict;

    private final ArgNamesDict queryArgsToUpdate;



}
