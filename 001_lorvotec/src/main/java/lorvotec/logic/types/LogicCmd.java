/*
 * Models one editor-logic command as an immutable tagged union. An int variant from 0 to 28
 * selects the kind, and an Object value holds its payload. The static create methods are the only
 * way to build one: each fixes the variant and the payload type, and the six kinds without a
 * payload are shared constants. Callers test the kind with an is method, then read the payload
 * with the matching as method, which checks the variant before casting. match, matchUnpack,
 * toString, eq and hashCode all dispatch on the same variant numbering, so a new kind must be
 * added to each of them.
 */
package lorvotec.logic.types;

import lorvotec.config.VisualFlags;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.CaretPosDict;
import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.BorderLine;
import lorvotec.logic.intf.types.DragState;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.logic.intf.types.ReportState;
import lorvotec.logic.intf.types.SearchParams;
import lorvotec.logic.intf.types.ViewportWindow;
import lorvotec.logic.intf.types.WalkState;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * After construction only the lazily cached hash changes. The variant number, not the payload
 * type, tells kinds apart, because RSClipboard, Pnt and CaretPos each serve two variants.
 */
public class LogicCmd implements ImmObject {
// PUBLIC
    // this is a factory method to create commands:
    
    public static LogicCmd createSetMouseCursor(MouseCursor value){
        // Variants 0 to 7 carry a payload, and each number here must match its is method below;
        // for example, 0 pairs with isSetMouseCursor and with the MouseCursor cast in
        // asSetMouseCursor.
        return new LogicCmd(0, value);
    }
    public static LogicCmd createSetDrag(DragState value){
        return new LogicCmd(1, value);
    }
    public static LogicCmd createSetAutoScroll(AutoScroll value){
        return new LogicCmd(2, value);
    }
    public static LogicCmd createSetWalk(WalkState value){
        return new LogicCmd(3, value);
    }
    /**
     * RSClipboard is also the payload of variant 15 in createSetClipboard, so only the variant
     * number keeps dragged-content and clipboard commands apart in eq and in the as methods.
     */
    public static LogicCmd createSetDraggedContent(RSClipboard value){
        return new LogicCmd(4, value);
    }
    public static LogicCmd createSetStyle(ELStyle value){
        return new LogicCmd(5, value);
    }
    public static LogicCmd createSetData(LimitedTreeData value){
        return new LogicCmd(6, value);
    }
    public static LogicCmd createSetBdLine(BorderLine value){
        return new LogicCmd(7, value);
    }
    /**
     * Variants 8 to 13 have no payload, so these methods return one shared instance each instead
     * of allocating. Two calls give the identical object, which eq detects with its this==obj
     * check.
     */
    public static LogicCmd createToggleShowSpecialSigns(){
        return CONST_TOGGLESHOWSPECIALSIGNS; 
    }
    public static LogicCmd createToggleShowTableLines(){
        return CONST_TOGGLESHOWTABLELINES; 
    }
    public static LogicCmd createToggleShowAllVariables(){
        return CONST_TOGGLESHOWALLVARIABLES; 
    }
    public static LogicCmd createToggleShowFormulas(){
        return CONST_TOGGLESHOWFORMULAS; 
    }
    public static LogicCmd createUpdateView(){
        return CONST_UPDATEVIEW; 
    }
    public static LogicCmd createUpdateOperation(){
        return CONST_UPDATEOPERATION; 
    }
    public static LogicCmd createSetViewportWindow(ViewportWindow value){
        return new LogicCmd(14, value);
    }
    public static LogicCmd createSetClipboard(RSClipboard value){
        return new LogicCmd(15, value);
    }
    public static LogicCmd createSetUserId(String value){
        return new LogicCmd(16, value);
    }
    public static LogicCmd createSetCaretPosDict(CaretPosDict value){
        return new LogicCmd(17, value);
    }
    public static LogicCmd createResetState(ELState value){
        return new LogicCmd(18, value);
    }
    public static LogicCmd createSetReportState(ReportState value){
        return new LogicCmd(19, value);
    }
    /**
     * Open and close context menu both carry a Pnt and differ only by variant, 20 versus 21.
     */
    public static LogicCmd createOpenContextMenu(Pnt value){
        return new LogicCmd(20, value);
    }
    public static LogicCmd createCloseContextMenu(Pnt value){
        return new LogicCmd(21, value);
    }
    public static LogicCmd createFind(SearchParams value){
        return new LogicCmd(22, value);
    }
    public static LogicCmd createSetSimpleDict(SimpleDataDict value){
        return new LogicCmd(23, value);
    }
    /**
     * The primitive flag is boxed so it fits the Object value field, and asSetGoToCaret unboxes it
     * again: createSetGoToCaret(true).asSetGoToCaret() returns true.
     */
    public static LogicCmd createSetGoToCaret(boolean value){
        return new LogicCmd(24, new Boolean(value));
    }
    public static LogicCmd createSetChartSelection(RSChartElemPtr value){
        return new LogicCmd(25, value);
    }
    /**
     * Variants 26 and 27 both carry a CaretPos; only the variant number separates selectCondSel
     * from selectRptLink.
     */
    public static LogicCmd createSelectCondSel(CaretPos value){
        return new LogicCmd(26, value);
    }
    public static LogicCmd createSelectRptLink(CaretPos value){
        return new LogicCmd(27, value);
    }
    public static LogicCmd createSetVisualFlags(VisualFlags value){
        return new LogicCmd(28, value);
    }
    
    /**
     * Each is method compares the stored variant with the number its factory uses, so for any
     * instance built by the factories exactly one is method returns true.
     */
    public boolean isSetMouseCursor() {
        return variant==0;
    }
    /**
     * Each as method runs the variant check through SchemaException.ensure before the cast, so the
     * cast only meets the payload type that the matching factory stored.
     */
    public MouseCursor asSetMouseCursor() {
        SchemaException.ensure(isSetMouseCursor());
        return (MouseCursor) value;
    }
    public boolean isSetDrag() {
        return variant==1;
    }
    public DragState asSetDrag() {
        SchemaException.ensure(isSetDrag());
        return (DragState) value;
    }
    public boolean isSetAutoScroll() {
        return variant==2;
    }
    public AutoScroll asSetAutoScroll() {
        SchemaException.ensure(isSetAutoScroll());
        return (AutoScroll) value;
    }
    public boolean isSetWalk() {
        return variant==3;
    }
    public WalkState asSetWalk() {
        SchemaException.ensure(isSetWalk());
        return (WalkState) value;
    }
    public boolean isSetDraggedContent() {
        return variant==4;
    }
    public RSClipboard asSetDraggedContent() {
        SchemaException.ensure(isSetDraggedContent());
        return (RSClipboard) value;
    }
    public boolean isSetStyle() {
        return variant==5;
    }
    public ELStyle asSetStyle() {
        SchemaException.ensure(isSetStyle());
        return (ELStyle) value;
    }
    public boolean isSetData() {
        return variant==6;
    }
    public LimitedTreeData asSetData() {
        SchemaException.ensure(isSetData());
        return (LimitedTreeData) value;
    }
    public boolean isSetBdLine() {
        return variant==7;
    }
    public BorderLine asSetBdLine() {
        SchemaException.ensure(isSetBdLine());
        return (BorderLine) value;
    }
    /**
     * The toggle and update kinds have no as method because their value is null.
     */
    public boolean isToggleShowSpecialSigns() {
        return variant==8;
    }
    public boolean isToggleShowTableLines() {
        return variant==9;
    }
    public boolean isToggleShowAllVariables() {
        return variant==10;
    }
    public boolean isToggleShowFormulas() {
        return variant==11;
    }
    public boolean isUpdateView() {
        return variant==12;
    }
    public boolean isUpdateOperation() {
        return variant==13;
    }
    public boolean isSetViewportWindow() {
        return variant==14;
    }
    public ViewportWindow asSetViewportWindow() {
        SchemaException.ensure(isSetViewportWindow());
        return (ViewportWindow) value;
    }
    public boolean isSetClipboard() {
        return variant==15;
    }
    public RSClipboard asSetClipboard() {
        SchemaException.ensure(isSetClipboard());
        return (RSClipboard) value;
    }
    public boolean isSetUserId() {
        return variant==16;
    }
    public String asSetUserId() {
        SchemaException.ensure(isSetUserId());
        return (String) value;
    }
    public boolean isSetCaretPosDict() {
        return variant==17;
    }
    public CaretPosDict asSetCaretPosDict() {
        SchemaException.ensure(isSetCaretPosDict());
        return (CaretPosDict) value;
    }
    public boolean isResetState() {
        return variant==18;
    }
    public ELState asResetState() {
        SchemaException.ensure(isResetState());
        return (ELState) value;
    }
    public boolean isSetReportState() {
        return variant==19;
    }
    public ReportState asSetReportState() {
        SchemaException.ensure(isSetReportState());
        return (ReportState) value;
    }
    public boolean isOpenContextMenu() {
        return variant==20;
    }
    public Pnt asOpenContextMenu() {
        SchemaException.ensure(isOpenContextMenu());
        return (Pnt) value;
    }
    public boolean isCloseContextMenu() {
        return variant==21;
    }
    public Pnt asCloseContextMenu() {
        SchemaException.ensure(isCloseContextMenu());
        return (Pnt) value;
    }
    public boolean isFind() {
        return variant==22;
    }
    public SearchParams asFind() {
        SchemaException.ensure(isFind());
        return (SearchParams) value;
    }
    public boolean isSetSimpleDict() {
        return variant==23;
    }
    public SimpleDataDict asSetSimpleDict() {
        SchemaException.ensure(isSetSimpleDict());
        return (SimpleDataDict) value;
    }
    public boolean isSetGoToCaret() {
        return variant==24;
    }
    /**
     * Returns the primitive by unboxing the Boolean stored by createSetGoToCaret.
     */
    public boolean asSetGoToCaret() {
        SchemaException.ensure(isSetGoToCaret());
        return ((Boolean)value).booleanValue();
    }
    public boolean isSetChartSelection() {
        return variant==25;
    }
    public RSChartElemPtr asSetChartSelection() {
        SchemaException.ensure(isSetChartSelection());
        return (RSChartElemPtr) value;
    }
    public boolean isSelectCondSel() {
        return variant==26;
    }
    public CaretPos asSelectCondSel() {
        SchemaException.ensure(isSelectCondSel());
        return (CaretPos) value;
    }
    public boolean isSelectRptLink() {
        return variant==27;
    }
    public CaretPos asSelectRptLink() {
        SchemaException.ensure(isSelectRptLink());
        return (CaretPos) value;
    }
    public boolean isSetVisualFlags() {
        return variant==28;
    }
    public VisualFlags asSetVisualFlags() {
        SchemaException.ensure(isSetVisualFlags());
        return (VisualFlags) value;
    }
    
    /**
     * Checks only that the variant is one of the 29 known kinds and reads no payload. An instance
     * from the factories always passes; any other variant reaches Err.errM with this command.
     */
    public void match(){
        if (isSetMouseCursor() || isSetDrag() || isSetAutoScroll() || isSetWalk() || isSetDraggedContent() || isSetStyle() || isSetData() || isSetBdLine() || isToggleShowSpecialSigns() || isToggleShowTableLines() || isToggleShowAllVariables() || isToggleShowFormulas() || isUpdateView() || isUpdateOperation() || isSetViewportWindow() || isSetClipboard() || isSetUserId() || isSetCaretPosDict() || isResetState() || isSetReportState() || isOpenContextMenu() || isCloseContextMenu() || isFind() || isSetSimpleDict() || isSetGoToCaret() || isSetChartSelection() || isSelectCondSel() || isSelectRptLink() || isSetVisualFlags()) {
            return;
        }
        throw Err.errM(this);
    }

    /**
     * Goes further than match: it calls the accessor for the current kind and discards the result,
     * which also runs the variant check and the payload cast. The six kinds without a payload have
     * empty branches because there is nothing to unpack.
     */
    public void matchUnpack(){
        if (isSetMouseCursor()) {
            asSetMouseCursor();
        } else if (isSetDrag()) {
            asSetDrag();
        } else if (isSetAutoScroll()) {
            asSetAutoScroll();
        } else if (isSetWalk()) {
            asSetWalk();
        } else if (isSetDraggedContent()) {
            asSetDraggedContent();
        } else if (isSetStyle()) {
            asSetStyle();
        } else if (isSetData()) {
            asSetData();
        } else if (isSetBdLine()) {
            asSetBdLine();
        } else if (isToggleShowSpecialSigns()) {
        } else if (isToggleShowTableLines()) {
        } else if (isToggleShowAllVariables()) {
        } else if (isToggleShowFormulas()) {
        } else if (isUpdateView()) {
        } else if (isUpdateOperation()) {
        } else if (isSetViewportWindow()) {
            asSetViewportWindow();
        } else if (isSetClipboard()) {
            asSetClipboard();
        } else if (isSetUserId()) {
            asSetUserId();
        } else if (isSetCaretPosDict()) {
            asSetCaretPosDict();
        } else if (isResetState()) {
            asResetState();
        } else if (isSetReportState()) {
            asSetReportState();
        } else if (isOpenContextMenu()) {
            asOpenContextMenu();
        } else if (isCloseContextMenu()) {
            asCloseContextMenu();
        } else if (isFind()) {
            asFind();
        } else if (isSetSimpleDict()) {
            asSetSimpleDict();
        } else if (isSetGoToCaret()) {
            asSetGoToCaret();
        } else if (isSetChartSelection()) {
            asSetChartSelection();
        } else if (isSelectCondSel()) {
            asSelectCondSel();
        } else if (isSelectRptLink()) {
            asSelectRptLink();
        } else if (isSetVisualFlags()) {
            asSetVisualFlags();
        }
		 else {
            throw Err.errM(this);
        }
    }

    /**
     * Renders payload kinds as name(payload), relying on the payload's own toString, and kinds
     * without a payload as the bare name, for example setGoToCaret(true) or updateView.
     */
    public String toString() {
        if (isSetMouseCursor()) {
            return "setMouseCursor("+asSetMouseCursor()+")";
        } else if (isSetDrag()) {
            return "setDrag("+asSetDrag()+")";
        } else if (isSetAutoScroll()) {
            return "setAutoScroll("+asSetAutoScroll()+")";
        } else if (isSetWalk()) {
            return "setWalk("+asSetWalk()+")";
        } else if (isSetDraggedContent()) {
            return "setDraggedContent("+asSetDraggedContent()+")";
        } else if (isSetStyle()) {
            return "setStyle("+asSetStyle()+")";
        } else if (isSetData()) {
            return "setData("+asSetData()+")";
        } else if (isSetBdLine()) {
            return "setBdLine("+asSetBdLine()+")";
        } else if (isToggleShowSpecialSigns()) {
            return "toggleShowSpecialSigns";
        } else if (isToggleShowTableLines()) {
            return "toggleShowTableLines";
        } else if (isToggleShowAllVariables()) {
            return "toggleShowAllVariables";
        } else if (isToggleShowFormulas()) {
            return "toggleShowFormulas";
        } else if (isUpdateView()) {
            return "updateView";
        } else if (isUpdateOperation()) {
            return "updateOperation";
        } else if (isSetViewportWindow()) {
            return "setViewportWindow("+asSetViewportWindow()+")";
        } else if (isSetClipboard()) {
            return "setClipboard("+asSetClipboard()+")";
        } else if (isSetUserId()) {
            return "setUserId("+asSetUserId()+")";
        } else if (isSetCaretPosDict()) {
            return "setCaretPosDict("+asSetCaretPosDict()+")";
        } else if (isResetState()) {
            return "resetState("+asResetState()+")";
        } else if (isSetReportState()) {
            return "setReportState("+asSetReportState()+")";
        } else if (isOpenContextMenu()) {
            return "openContextMenu("+asOpenContextMenu()+")";
        } else if (isCloseContextMenu()) {
            return "closeContextMenu("+asCloseContextMenu()+")";
        } else if (isFind()) {
            return "find("+asFind()+")";
        } else if (isSetSimpleDict()) {
            return "setSimpleDict("+asSetSimpleDict()+")";
        } else if (isSetGoToCaret()) {
            return "setGoToCaret("+asSetGoToCaret()+")";
        } else if (isSetChartSelection()) {
            return "setChartSelection("+asSetChartSelection()+")";
        } else if (isSelectCondSel()) {
            return "selectCondSel("+asSelectCondSel()+")";
        } else if (isSelectRptLink()) {
            return "selectRptLink("+asSelectRptLink()+")";
        } else if (isSetVisualFlags()) {
            return "setVisualFlags("+asSetVisualFlags()+")";
        }
		 else {
            // Reached only for a variant outside 0 to 28, which none of the factories create.
            throw SchemaException.err();
        }
    }

    /**
     * Two commands are equal when they have the same variant and payloads that are equal by
     * equals, so each payload type's own equality decides. The null branch covers the payload-less
     * variants 8 to 13.
     */
    public boolean eq(LogicCmd obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        return (this.variant==obj.variant && (this.value==null ? obj.value==null : (obj.value!=null && this.value.equals(obj.value))));
    }
    
    /**
     * Delegates to eq after the type test, so a null or non-LogicCmd argument gives false.
     */
    public boolean equals(Object obj) {
        return (obj instanceof LogicCmd && eq((LogicCmd)obj));
    }

    /**
     * Computes the hash once and caches it in hash, where 0 means not yet computed.
     */
    public int hashCode() {
        if (hash==0) {
            // Mixes the variant into a base value: variant 0 gives 0*(0-79)+1601 = 1601 and
            // variant 12 gives 12*(-67)+1601 = 797. The result is then XORed with the payload hash
            // or, for kinds without a payload, with TYPE_HASH.
            int h = this.variant*(this.variant-79)+1601;
            if (this.value != null) {
	            h ^= this.value.hashCode();
            } else {
	            h ^= TYPE_HASH;
            }
            // A computed 0 is replaced by TYPE_HASH, so the cache is not taken as empty and
            // recomputed on every call.
            hash = h!=0 ? h : TYPE_HASH;
        }
        return hash;
    }



// INTERNAL
    private static final int TYPE_HASH = 2087049500;
    /**
     * Cached hash code, written only by hashCode, which is why it is the one non-final instance
     * field.
     */
    private int hash=0;
    /**
     * Used only for the payload-less constants below, leaving value null.
     */
    private LogicCmd(int variant){
        this.variant=variant;
        this.value=null;
    }
    /**
     * Every payload-carrying factory goes through here. The ensure check refuses a null payload,
     * so value is null only for variants 8 to 13.
     */
    private LogicCmd(int variant, Object value){
        SchemaException.ensure(value!=null);
        this.variant=variant;
        this.value=value;
    }
    /**
     * Built once at class initialization and returned by the matching create methods, so each kind
     * without a payload has a single shared instance.
     */
    private final static LogicCmd CONST_TOGGLESHOWSPECIALSIGNS = new LogicCmd(8);
    private final static LogicCmd CONST_TOGGLESHOWTABLELINES = new LogicCmd(9);
    private final static LogicCmd CONST_TOGGLESHOWALLVARIABLES = new LogicCmd(10);
    private final static LogicCmd CONST_TOGGLESHOWFORMULAS = new LogicCmd(11);
    private final static LogicCmd CONST_UPDATEVIEW = new LogicCmd(12);
    private final static LogicCmd CONST_UPDATEOPERATION = new LogicCmd(13);
    /**
     * Kind tag from 0 to 28; the factories, the is methods and hashCode all use this numbering.
     */
    private final int variant;
    /**
     * Payload whose runtime type is fixed by the variant, or null for the kinds without a payload.
     */
    private final Object value;
}
