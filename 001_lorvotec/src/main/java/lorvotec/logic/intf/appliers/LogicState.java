/*
 * Immutable record of six parts of UI logic state: a rendered view, caret state, two style values,
 * enabled actions and context-menu state. Instances come only from create, which rejects any null
 * part through SchemaException.ensure. Each setX returns a fresh copy with one part replaced, so
 * callers can chain updates and still hold the old state. Equality compares all six parts with
 * their own eq methods, and the hash is computed once and then cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.ActionsEnabled;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.CaretState;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.renderschema.RenderDoc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LogicState implements ImmObject {
    
    /**
     * Seed for hashCode, and also the value stored when the mixed hash works out to zero.
     */
    private static final int TYPE_HASH = -80172045;
    /**
     * Lazy hash cache, where zero means not yet computed; hashCode therefore never stores zero.
     */
    private int hash = 0;
    private final RenderDoc view;
    private final CaretState caretState;
    private final ELStyle style;
    private final BdStyle bdStyle;
    private final ActionsEnabled actionsEnabled;
    private final ContextMenuState contextMenuState;
    
    /**
     * Private, so every instance has passed the null checks in create or a setter; the constructor
     * checks nothing itself.
     */
    private LogicState(
       RenderDoc view,
       CaretState caretState,
       ELStyle style,
       BdStyle bdStyle,
       ActionsEnabled actionsEnabled,
       ContextMenuState contextMenuState
    ) {
        this.view = view;
        this.caretState = caretState;
        this.style = style;
        this.bdStyle = bdStyle;
        this.actionsEnabled = actionsEnabled;
        this.contextMenuState = contextMenuState;
    }
    
    /**
     * Each of the six arguments must be non-null, or ensure fails before any object is built.
     */
    public static LogicState create(
       RenderDoc view,
       CaretState caretState,
       ELStyle style,
       BdStyle bdStyle,
       ActionsEnabled actionsEnabled,
       ContextMenuState contextMenuState
    ) {
        SchemaException.ensure(view != null);
        SchemaException.ensure(caretState != null);
        SchemaException.ensure(style != null);
        SchemaException.ensure(bdStyle != null);
        SchemaException.ensure(actionsEnabled != null);
        SchemaException.ensure(contextMenuState != null);
        return new LogicState(
           view,
           caretState,
           style,
           bdStyle,
           actionsEnabled,
           contextMenuState
        );
    }
    
    public RenderDoc getView() {
        return view;
    }
    
    public CaretState getCaretState() {
        return caretState;
    }
    
    public ELStyle getStyle() {
        return style;
    }
    
    public BdStyle getBdStyle() {
        return bdStyle;
    }
    
    public ActionsEnabled getActionsEnabled() {
        return actionsEnabled;
    }
    
    public ContextMenuState getContextMenuState() {
        return contextMenuState;
    }
    
    /**
     * Copy-on-write update that shares the other five parts and leaves this instance untouched.
     * Every setter below follows this pattern, so s.setView(v).setStyle(st) builds two new objects
     * while s keeps its old view.
     */
    public LogicState setView(RenderDoc view) {
        SchemaException.ensure(view != null);
        return new LogicState(
           view,
           caretState,
           style,
           bdStyle,
           actionsEnabled,
           contextMenuState
        );
    }
    
    public LogicState setCaretState(CaretState caretState) {
        SchemaException.ensure(caretState != null);
        return new LogicState(
           view,
           caretState,
           style,
           bdStyle,
           actionsEnabled,
           contextMenuState
        );
    }
    
    public LogicState setStyle(ELStyle style) {
        SchemaException.ensure(style != null);
        return new LogicState(
           view,
           caretState,
           style,
           bdStyle,
           actionsEnabled,
           contextMenuState
        );
    }
    
    public LogicState setBdStyle(BdStyle bdStyle) {
        SchemaException.ensure(bdStyle != null);
        return new LogicState(
           view,
           caretState,
           style,
           bdStyle,
           actionsEnabled,
           contextMenuState
        );
    }
    
    public LogicState setActionsEnabled(ActionsEnabled actionsEnabled) {
        SchemaException.ensure(actionsEnabled != null);
        return new LogicState(
           view,
           caretState,
           style,
           bdStyle,
           actionsEnabled,
           contextMenuState
        );
    }
    
    public LogicState setContextMenuState(ContextMenuState contextMenuState) {
        SchemaException.ensure(contextMenuState != null);
        return new LogicState(
           view,
           caretState,
           style,
           bdStyle,
           actionsEnabled,
           contextMenuState
        );
    }
    
    /**
     * Only another LogicState can be equal. The cast runs only after instanceof succeeds, so a
     * null argument returns false.
     */
    public boolean equals(Object obj) {
        return obj instanceof LogicState && eq((LogicState)obj);
    }
    
    /**
     * Returns early on null and on the same reference. Otherwise it compares the parts in
     * declaration order and stops at the first mismatch.
     */
    public boolean eq(LogicState obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else
            return
               eqView(this, obj) && eqCaretState(this, obj) && eqStyle(this, obj)
                  && eqBdStyle(this, obj) && eqActionsEnabled(this, obj)
                  && eqContextMenuState(this, obj)
            ;
    }
    
    /**
     * Null-tolerant comparison that delegates to RenderDoc.eq: two nulls count as equal and a
     * single null as unequal. The helpers below apply the same rule to their own types.
     */
    private static boolean eqView(LogicState o1, LogicState o2) {
        RenderDoc f1= o1.getView();
        RenderDoc f2= o2.getView();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqCaretState(LogicState o1, LogicState o2) {
        CaretState f1= o1.getCaretState();
        CaretState f2= o2.getCaretState();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqStyle(LogicState o1, LogicState o2) {
        ELStyle f1= o1.getStyle();
        ELStyle f2= o2.getStyle();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqBdStyle(LogicState o1, LogicState o2) {
        BdStyle f1= o1.getBdStyle();
        BdStyle f2= o2.getBdStyle();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqActionsEnabled(LogicState o1, LogicState o2) {
        ActionsEnabled f1= o1.getActionsEnabled();
        ActionsEnabled f2= o2.getActionsEnabled();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqContextMenuState(LogicState o1, LogicState o2) {
        ContextMenuState f1= o1.getContextMenuState();
        ContextMenuState f2= o2.getContextMenuState();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    /**
     * Builds a brace-wrapped name=value list of all six parts in field order, using each part's
     * own toString.
     */
    public String toString() {
        StringBuffer out= new StringBuffer();
        out.append("{");
        out.append("view");
        out.append("=");
        out.append(getView());
        out.append(", ");
        out.append("caretState");
        out.append("=");
        out.append(getCaretState());
        out.append(", ");
        out.append("style");
        out.append("=");
        out.append(getStyle());
        out.append(", ");
        out.append("bdStyle");
        out.append("=");
        out.append(getBdStyle());
        out.append(", ");
        out.append("actionsEnabled");
        out.append("=");
        out.append(getActionsEnabled());
        out.append(", ");
        out.append("contextMenuState");
        out.append("=");
        out.append(getContextMenuState());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Each part's hash is offset by its own constant and XORed into TYPE_HASH. Equal states
     * therefore hash equally as long as each part's hashCode agrees with its eq. Fields are
     * dereferenced directly, which relies on the non-null rule enforced at construction.
     */
    public int hashCode() {
        if (hash == 0) {
            int h= TYPE_HASH;
            h ^= view.hashCode() - 605579275;
            h ^= caretState.hashCode() + 357779486;
            h ^= style.hashCode() - 1595512223;
            h ^= bdStyle.hashCode() + 1615485759;
            h ^= actionsEnabled.hashCode() + 1254632660;
            h ^= contextMenuState.hashCode() - 376437037;
            // A zero would read as an empty cache and be recomputed on every call, so TYPE_HASH is
            // stored in its place.
            hash= (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
