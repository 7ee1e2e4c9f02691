/*
 * Carries a user id, a chart element place and a chart style change as one immutable value,
 * compared field by field. create and every setter check each of the three fields for null through
 * SchemaException.ensure, and hashCode dereferences them directly because of those checks. Each
 * setter copies the other two fields into a new instance, and the lazily cached hash lives only in
 * the instance that computed it.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeChartElemStyleCmd implements ImmObject {
    private static final int TYPE_HASH = 5266310;
    private final String userId;
    private final RSChartElemPlace chartElemPtr;
    private final ChartStyleModify chartModify;
    private int hash = 0; // lazy calculation


    private ChangeChartElemStyleCmd(String userId, RSChartElemPlace chartElemPtr, ChartStyleModify chartModify) {
        this.userId = userId;
        this.chartElemPtr = chartElemPtr;
        this.chartModify = chartModify;
    }

    public static ChangeChartElemStyleCmd create(String userId, RSChartElemPlace chartElemPtr, ChartStyleModify chartModify) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(chartElemPtr != null);
        SchemaException.ensure(chartModify != null);
        return new ChangeChartElemStyleCmd(userId, chartElemPtr, chartModify);
    }

    public String getUserId() {
        return this.userId;
    }
    public RSChartElemPlace getChartElemPtr() {
        return this.chartElemPtr;
    }
    public ChartStyleModify getChartModify() {
        return this.chartModify;
    }

    public ChangeChartElemStyleCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new ChangeChartElemStyleCmd(userId, this.chartElemPtr, this.chartModify);
    }
    public ChangeChartElemStyleCmd setChartElemPtr(RSChartElemPlace chartElemPtr) {
        SchemaException.ensure(chartElemPtr != null);
        return new ChangeChartElemStyleCmd(this.userId, chartElemPtr, this.chartModify);
    }
    public ChangeChartElemStyleCmd setChartModify(ChartStyleModify chartModify) {
        SchemaException.ensure(chartModify != null);
        return new ChangeChartElemStyleCmd(this.userId, this.chartElemPtr, chartModify);
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a ChangeChartElemStyleCmd, including null, fails instanceof and is
        // unequal; otherwise the comparison goes to eq.
        return (obj instanceof ChangeChartElemStyleCmd) ? eq((ChangeChartElemStyleCmd) obj) : false;
    }

    public boolean eq(ChangeChartElemStyleCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // userId is compared with String.equals, and the two schema fields with their own eq; the
        // && chain stops at the first field that differs.
        return ChangeChartElemStyleCmd.eqUserId(this, obj) && ChangeChartElemStyleCmd.eqChartElemPtr(this, obj) && ChangeChartElemStyleCmd.eqChartModify(this, obj);
    }
    private static boolean eqUserId(ChangeChartElemStyleCmd o1, ChangeChartElemStyleCmd o2) {
        String f1 = o1.getUserId(), f2 = o2.getUserId();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqChartElemPtr(ChangeChartElemStyleCmd o1, ChangeChartElemStyleCmd o2) {
        RSChartElemPlace f1 = o1.getChartElemPtr(), f2 = o2.getChartElemPtr();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqChartModify(ChangeChartElemStyleCmd o1, ChangeChartElemStyleCmd o2) {
        ChartStyleModify f1 = o1.getChartModify(), f2 = o2.getChartModify();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    /**
     * Builds text such as {userId=..., chartElemPtr=..., chartModify=...}, with each field
     * rendered by its own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(this.getUserId());
        out.append(", ");
        out.append("chartElemPtr=");
        out.append(this.getChartElemPtr());
        out.append(", ");
        out.append("chartModify=");
        out.append(this.getChartModify());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = ChangeChartElemStyleCmd.TYPE_HASH;
            // Each field's hash is shifted by its own constant before the XOR. Java int addition
            // wraps on overflow, so a large field hash wraps around and nothing throws.
            h ^= (userId.hashCode() + 2134472598);
            h ^= (chartElemPtr.hashCode() + 2087889009);
            h ^= (chartModify.hashCode() - 1501993240);
            // A combined value of 0 could not be told apart from "not computed", so it is replaced
            // by TYPE_HASH: if the XORs cancel to 0, the cached hash becomes 5266310.
            hash = h == 0 ? ChangeChartElemStyleCmd.TYPE_HASH : h;
        }
        return hash;
    }
}
