/*
 * Carries an expression edit as an immutable value: user id, ERSchema, expression text, an
 * optional expression id and a UFNames set. Every field except exprId is checked for null by
 * create and by its setter. exprId may be null, so it is read through tryGetExprId and handled
 * separately in equality and hashing. Setters build new instances, and the lazily cached hash
 * belongs to the instance that computed it.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.ufn.intf.types.UFNames;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeExprCmd implements ImmObject {
    private static final int TYPE_HASH = -1489093355;
    private final String userId;
    private final ERSchema schema;
    private final String expr;
    /**
     * The only nullable field. eq, toString and hashCode each treat null and a non-null id as
     * distinct states.
     */
    private final String exprId;
    private final UFNames ufn;
    private int hash = 0; // lazy calculation


    private ChangeExprCmd(String userId, ERSchema schema, String expr, String exprId, UFNames ufn) {
        this.userId = userId;
        this.schema = schema;
        this.expr = expr;
        this.exprId = exprId;
        this.ufn = ufn;
    }

    /**
     * exprIdOrNull is not checked, unlike the four other arguments, so null is accepted and stored
     * as is.
     */
    public static ChangeExprCmd create(String userId, ERSchema schema, String expr, String exprIdOrNull, UFNames ufn) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(schema != null);
        SchemaException.ensure(expr != null);
        SchemaException.ensure(ufn != null);
        return new ChangeExprCmd(userId, schema, expr, exprIdOrNull, ufn);
    }

    public String getUserId() {
        return this.userId;
    }
    public ERSchema getSchema() {
        return this.schema;
    }
    public String getExpr() {
        return this.expr;
    }
    /**
     * Returns null when no id was given, so a caller has to test the result before using it.
     */
    public String tryGetExprId() {
        return this.exprId;
    }
    public UFNames getUfn() {
        return this.ufn;
    }

    public ChangeExprCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new ChangeExprCmd(userId, this.schema, this.expr, this.exprId, this.ufn);
    }
    public ChangeExprCmd setSchema(ERSchema schema) {
        SchemaException.ensure(schema != null);
        return new ChangeExprCmd(this.userId, schema, this.expr, this.exprId, this.ufn);
    }
    public ChangeExprCmd setExpr(String expr) {
        SchemaException.ensure(expr != null);
        return new ChangeExprCmd(this.userId, this.schema, expr, this.exprId, this.ufn);
    }
    /**
     * The one setter without an ensure call, so passing null clears the id.
     */
    public ChangeExprCmd setExprId(String exprIdOrNull) {
        return new ChangeExprCmd(this.userId, this.schema, this.expr, exprIdOrNull, this.ufn);
    }
    public ChangeExprCmd setUfn(UFNames ufn) {
        SchemaException.ensure(ufn != null);
        return new ChangeExprCmd(this.userId, this.schema, this.expr, this.exprId, ufn);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ChangeExprCmd) ? eq((ChangeExprCmd) obj) : false;
    }

    public boolean eq(ChangeExprCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Fields are compared in declaration order, stopping at the first mismatch. Two null
        // exprIds count as equal, while a null against a non-null id counts as unequal.
        return ChangeExprCmd.eqUserId(this, obj) && ChangeExprCmd.eqSchema(this, obj) && ChangeExprCmd.eqExpr(this, obj) && ChangeExprCmd.eqExprId(this, obj) && ChangeExprCmd.eqUfn(this, obj);
    }
    private static boolean eqUserId(ChangeExprCmd o1, ChangeExprCmd o2) {
        String f1 = o1.getUserId(), f2 = o2.getUserId();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqSchema(ChangeExprCmd o1, ChangeExprCmd o2) {
        ERSchema f1 = o1.getSchema(), f2 = o2.getSchema();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqExpr(ChangeExprCmd o1, ChangeExprCmd o2) {
        String f1 = o1.getExpr(), f2 = o2.getExpr();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqExprId(ChangeExprCmd o1, ChangeExprCmd o2) {
        String f1 = o1.tryGetExprId(), f2 = o2.tryGetExprId();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqUfn(ChangeExprCmd o1, ChangeExprCmd o2) {
        UFNames f1 = o1.getUfn(), f2 = o2.getUfn();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(this.getUserId());
        out.append(", ");
        out.append("schema=");
        out.append(this.getSchema());
        out.append(", ");
        out.append("expr=");
        out.append(this.getExpr());
        out.append(", ");
        out.append("exprId=");
        // A missing id shows as exprId=null, since StringBuffer.append prints a null reference as
        // "null".
        out.append(this.tryGetExprId());
        out.append(", ");
        out.append("ufn=");
        out.append(this.getUfn());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = ChangeExprCmd.TYPE_HASH;
            h ^= (userId.hashCode() + 2134472598);
            h ^= (schema.hashCode() + 2062515953);
            h ^= (expr.hashCode() - 606070971);
            // A null id contributes the bare constant 1681351488, while a non-null id adds its own
            // hash to that constant. The unguarded exprId.hashCode() call only runs when the id is
            // set.
            h ^= (exprId == null ? (1681351488) : (exprId.hashCode() + 1681351488));
            h ^= (ufn.hashCode() + 1227390125);
            // A zero total is stored as TYPE_HASH -1489093355, so zero keeps meaning "not
            // computed" in hash.
            hash = h == 0 ? ChangeExprCmd.TYPE_HASH : h;
        }
        return hash;
    }
}
