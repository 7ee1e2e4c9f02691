/*
 * Packages the inputs of a conditional-selection change as one immutable value: the user id, an
 * ERSchema, the modifier info, a selection, two integer indices and a UFNames set. create and the
 * setters check every reference field for null through SchemaException.ensure, while ix and ixx
 * are stored as given. Each setter copies the six other fields into a new instance, and equality,
 * toString and hashing all cover all seven fields.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeCondSelCmd implements ImmObject {
    private static final int TYPE_HASH = -1957476302;
    private final String userId;
    private final ERSchema schema;
    private final CondSelModifierInfo mod;
    private final RSSel sel;
    /**
     * This class enforces no range on ix or ixx, so negative and zero values are stored unchanged.
     */
    private final int ix;
    private final int ixx;
    private final UFNames ufn;
    /**
     * Cached hash, with zero meaning not yet computed; copies made by setters start again at zero.
     */
    private int hash = 0; // lazy calculation


    private ChangeCondSelCmd(String userId, ERSchema schema, CondSelModifierInfo mod, RSSel sel, int ix, int ixx, UFNames ufn) {
        this.userId = userId;
        this.schema = schema;
        this.mod = mod;
        this.sel = sel;
        this.ix = ix;
        this.ixx = ixx;
        this.ufn = ufn;
    }

    /**
     * Reference arguments are checked in parameter order, so when several are null the first one
     * listed is the one that fails. The two ints get no check.
     */
    public static ChangeCondSelCmd create(String userId, ERSchema schema, CondSelModifierInfo mod, RSSel sel, int ix, int ixx, UFNames ufn) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(schema != null);
        SchemaException.ensure(mod != null);
        SchemaException.ensure(sel != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(ufn != null);
        return new ChangeCondSelCmd(userId, schema, mod, sel, ix, ixx, ufn);
    }

    public String getUserId() {
        return this.userId;
    }
    public ERSchema getSchema() {
        return this.schema;
    }
    public CondSelModifierInfo getMod() {
        return this.mod;
    }
    public RSSel getSel() {
        return this.sel;
    }
    public int getIx() {
        return this.ix;
    }
    public int getIxx() {
        return this.ixx;
    }
    public UFNames getUfn() {
        return this.ufn;
    }

    public ChangeCondSelCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new ChangeCondSelCmd(userId, this.schema, this.mod, this.sel, this.ix, this.ixx, this.ufn);
    }
    public ChangeCondSelCmd setSchema(ERSchema schema) {
        SchemaException.ensure(schema != null);
        return new ChangeCondSelCmd(this.userId, schema, this.mod, this.sel, this.ix, this.ixx, this.ufn);
    }
    public ChangeCondSelCmd setMod(CondSelModifierInfo mod) {
        SchemaException.ensure(mod != null);
        return new ChangeCondSelCmd(this.userId, this.schema, mod, this.sel, this.ix, this.ixx, this.ufn);
    }
    public ChangeCondSelCmd setSel(RSSel sel) {
        SchemaException.ensure(sel != null);
        return new ChangeCondSelCmd(this.userId, this.schema, this.mod, sel, this.ix, this.ixx, this.ufn);
    }
    /**
     * Returns a copy with ix replaced. The original keeps its own ix and its cached hash.
     */
    public ChangeCondSelCmd setIx(int ix) {
        SchemaException.ensure(true);
        return new ChangeCondSelCmd(this.userId, this.schema, this.mod, this.sel, ix, this.ixx, this.ufn);
    }
    public ChangeCondSelCmd setIxx(int ixx) {
        SchemaException.ensure(true);
        return new ChangeCondSelCmd(this.userId, this.schema, this.mod, this.sel, this.ix, ixx, this.ufn);
    }
    public ChangeCondSelCmd setUfn(UFNames ufn) {
        SchemaException.ensure(ufn != null);
        return new ChangeCondSelCmd(this.userId, this.schema, this.mod, this.sel, this.ix, this.ixx, ufn);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ChangeCondSelCmd) ? eq((ChangeCondSelCmd) obj) : false;
    }

    public boolean eq(ChangeCondSelCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Seven comparisons are chained with &&: userId by String.equals, ix and ixx by ==, and
        // the remaining schema types by their eq. The first mismatch ends the check.
        return ChangeCondSelCmd.eqUserId(this, obj) && ChangeCondSelCmd.eqSchema(this, obj) && ChangeCondSelCmd.eqMod(this, obj) && ChangeCondSelCmd.eqSel(this, obj) && ChangeCondSelCmd.eqIx(this, obj) && ChangeCondSelCmd.eqIxx(this, obj) && ChangeCondSelCmd.eqUfn(this, obj);
    }
    private static boolean eqUserId(ChangeCondSelCmd o1, ChangeCondSelCmd o2) {
        String f1 = o1.getUserId(), f2 = o2.getUserId();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqSchema(ChangeCondSelCmd o1, ChangeCondSelCmd o2) {
        ERSchema f1 = o1.getSchema(), f2 = o2.getSchema();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqMod(ChangeCondSelCmd o1, ChangeCondSelCmd o2) {
        CondSelModifierInfo f1 = o1.getMod(), f2 = o2.getMod();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqSel(ChangeCondSelCmd o1, ChangeCondSelCmd o2) {
        RSSel f1 = o1.getSel(), f2 = o2.getSel();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqIx(ChangeCondSelCmd o1, ChangeCondSelCmd o2) {
        int f1 = o1.getIx(), f2 = o2.getIx();
        return f1 == f2;
    }
    private static boolean eqIxx(ChangeCondSelCmd o1, ChangeCondSelCmd o2) {
        int f1 = o1.getIxx(), f2 = o2.getIxx();
        return f1 == f2;
    }
    private static boolean eqUfn(ChangeCondSelCmd o1, ChangeCondSelCmd o2) {
        UFNames f1 = o1.getUfn(), f2 = o2.getUfn();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    /**
     * Produces {userId=..., schema=..., mod=..., sel=..., ix=..., ixx=..., ufn=...}, with the ints
     * printed in decimal.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(this.getUserId());
        out.append(", ");
        out.append("schema=");
        out.append(this.getSchema());
        out.append(", ");
        out.append("mod=");
        out.append(this.getMod());
        out.append(", ");
        out.append("sel=");
        out.append(this.getSel());
        out.append(", ");
        out.append("ix=");
        out.append(this.getIx());
        out.append(", ");
        out.append("ixx=");
        out.append(this.getIxx());
        out.append(", ");
        out.append("ufn=");
        out.append(this.getUfn());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = ChangeCondSelCmd.TYPE_HASH;
            h ^= (userId.hashCode() + 2134472598);
            h ^= (schema.hashCode() + 2062515953);
            h ^= (mod.hashCode() + 1227382706);
            h ^= (sel.hashCode() + 1227388170);
            // The ints enter the hash directly with an offset. For ix = 0 the term is -1345880449,
            // and values near Integer.MIN_VALUE wrap around, since int subtraction overflows
            // without an error.
            h ^= (ix - 1345880449);
            h ^= (ixx + 1227379161);
            h ^= (ufn.hashCode() + 1227390125);
            // A zero result is swapped for TYPE_HASH -1957476302, because zero in hash means not
            // computed. Without this, an instance whose hash came out as 0 would recompute it on
            // every call.
            hash = h == 0 ? ChangeCondSelCmd.TYPE_HASH : h;
        }
        return hash;
    }
}
