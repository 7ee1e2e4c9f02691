/*
 * Represents either nothing or one Logic as a tagged value: variant 0 is none with no payload, and
 * variant 1 carries a Logic. The none case is a single shared constant, so createNone always
 * returns the same instance. createLogic wraps an existing Logic, while mkLogic first builds one
 * through Logic.create and its null checks. Callers test isNone or isLogic before calling asLogic,
 * which throws when the variant is none.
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

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LogicOption implements ImmObject {

    private static final int TYPE_HASH = 1691979091;
    private int hash = 0;
    /**
     * Every none value is this one object, but eq still compares variant and payload, so callers
     * need not rely on reference identity.
     */
    private static final LogicOption CONST_NONE = new LogicOption(0);
    private final int variant;
    private final Object value;
    private LogicOption(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Rejects a null payload, so a variant 1 value always carries a Logic.
     */
    private LogicOption(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static LogicOption createNone() {
        return CONST_NONE;
    }

    public static LogicOption createLogic(Logic value) {
        return new LogicOption(1, value);
    }

    public static LogicOption mkLogic(LogicState state,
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
        return createLogic(
                Logic.create(state,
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
                        chartSelection));
    }

    public boolean isNone() { return variant == 0; }

    public boolean isLogic() { return variant == 1; }

    /**
     * Throws through SchemaException.ensure unless the variant is 1, and only then casts the
     * payload.
     */
    public Logic asLogic() {
        SchemaException.ensure(isLogic());
        return (Logic) value;
    }

    /**
     * Returns quietly for either variant and throws Err.errM(this) for any other; matchUnpack does
     * the same but also calls asLogic in the Logic case.
     */
    public void match() {
        if(isNone()) { return; }
        if(isLogic()) { return; }
        throw Err.errM(this);
    }

    public void matchUnpack() {
        if(isNone()) { return; }
        if(isLogic()) {
            asLogic();
            return; }
        throw Err.errM(this);
    }

    @Override
    public String toString() {
        if(isNone()) { return "none"; }
        if(isLogic()) { return new StringBuffer().append("logic").append("(").append(asLogic()).append(")").toString(); }
        throw SchemaException.err();
    }

    public boolean eq(LogicOption obj) {
        if(obj == null) { return false; }
        if(this == obj) { return true; }
        // Equal only when the variants match and the payloads are equal; two nones both have a
        // null payload and so compare equal, and Logic payloads are compared through Logic.equals,
        // which uses Logic.eq.
        return (this.variant == obj.variant) && ((this.value == null) ? obj.value == null : (obj.value != null && this.value.equals(obj.value)));
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof LogicOption) && eq((LogicOption) obj);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // The variant is turned into a base value: variant 0 gives 0*(0-79)+1601=1601, and
            // variant 1 gives 1*(1-79)+1601=1523. None then XORs in TYPE_HASH, while a Logic XORs
            // in the Logic's own hash.
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) {
                h ^= this.value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // A result of 0 is stored as TYPE_HASH, because 0 is the marker for a hash that has
            // not been computed.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
