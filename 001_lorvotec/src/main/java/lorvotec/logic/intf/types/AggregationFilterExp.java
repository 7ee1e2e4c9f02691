/*
 * An immutable aggregate filter term that applies an AggrFunction to an AggregationFilterArg. It
 * follows the same shape as the other value types here: create() rejects nulls, setters return
 * modified copies, eq compares attr and then fun, and hashCode caches an XOR mix of both fields.
 * Because it is immutable and its hashing is consistent with equals, it can serve as a map key or
 * set element.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.AggrFunction;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AggregationFilterExp implements ImmObject {
    private static final int TYPE_HASH = 1370898147;
    private int hash = 0;

    private final AggregationFilterArg attr;
    private final AggrFunction fun;

    private AggregationFilterExp(AggregationFilterArg attr, AggrFunction fun) {
        this.attr = attr;
        this.fun = fun;
    }

    /**
     * Both the argument and the function are mandatory; a null fails through
     * SchemaException.ensure.
     */
    public static AggregationFilterExp create(AggregationFilterArg attr, AggrFunction fun) {
        SchemaException.ensure(attr != null);
        SchemaException.ensure(fun != null);
        return new AggregationFilterExp(attr, fun);
    }

    public AggregationFilterArg getAttr() {
        return attr;
    }

    public AggrFunction getFun() {
        return fun;
    }

    public AggregationFilterExp setAttr(AggregationFilterArg attr) {
        SchemaException.ensure(attr != null);
        return new AggregationFilterExp(attr, fun);
    }

    /**
     * Returns a copy that keeps attr and swaps in the new function.
     */
    public AggregationFilterExp setFun(AggrFunction fun) {
        SchemaException.ensure(fun != null);
        return new AggregationFilterExp(attr, fun);
    }

    public boolean equals(Object obj) {
        return obj instanceof AggregationFilterExp && eq((AggregationFilterExp)obj);
    }

    /**
     * Equal only when both attr (through AggregationFilterArg.eq) and fun (through
     * AggrFunction.eq) match.
     */
    public boolean eq(AggregationFilterExp obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqAttr(this, obj) &&
                eqFun(this, obj);
    }

    private static boolean eqAttr(AggregationFilterExp o1, AggregationFilterExp o2) {
        AggregationFilterArg f1 = o1.getAttr();
        AggregationFilterArg f2 = o2.getAttr();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqFun(AggregationFilterExp o1, AggregationFilterExp o2) {
        AggrFunction f1 = o1.getFun();
        AggrFunction f2 = o2.getFun();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("attr=");
        out.append(getAttr());
        out.append(", ");
        out.append("fun=");
        out.append(getFun());
        out.append("}");
        return out.toString();
    }

    /**
     * The offsets differ per field, so two instances whose fields hold swapped hash values still
     * mix to different results. A zero outcome is replaced by TYPE_HASH.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= attr.hashCode() - 606193855;
            h ^= fun.hashCode() + 1227376175;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
