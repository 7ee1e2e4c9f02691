/*
 * Immutable command that carries a user id together with two change dictionaries, one of type
 * EntityParamChangesDict and one of type ValueParamChangesDict. create and the three set* copy
 * methods each refuse null references through SchemaException.ensure. Every set* method returns a
 * new instance with a fresh, uncomputed hash. eq compares userId, then qparams, then vparams, and
 * uses eq on the dictionaries. hashCode folds all three fields into TYPE_HASH and caches the
 * outcome.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetQueryParamsCmd implements ImmObject {

    private static final int TYPE_HASH = 263534286;
    /**
     * Lazily filled hash cache, where 0 marks it as not yet computed.
     */
    private int hash;

    private final String userId;
    /**
     * Compared through EntityParamChangesDict.eq and hashed with its hashCode.
     */
    private final EntityParamChangesDict qparams;
    /**
     * Compared through ValueParamChangesDict.eq and hashed with its hashCode.
     */
    private final ValueParamChangesDict vparams;

    private SetQueryParamsCmd(String userId, EntityParamChangesDict qparams, ValueParamChangesDict vparams) {
        this.hash = 0;
        this.userId = userId;
        this.qparams = qparams;
        this.vparams = vparams;
    }

    /**
     * All three arguments must be non-null. The first failing check stops construction.
     */
    public static SetQueryParamsCmd create(String userId, EntityParamChangesDict qparams, ValueParamChangesDict vparams) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(qparams != null);
        SchemaException.ensure(vparams != null);
        return new SetQueryParamsCmd(userId, qparams, vparams);
    }

    public String getUserId() {
        return userId;
    }

    public EntityParamChangesDict getQparams() {
        return qparams;
    }

    public ValueParamChangesDict getVparams() {
        return vparams;
    }

    public SetQueryParamsCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new SetQueryParamsCmd(userId, qparams, vparams);
    }

    /**
     * The copy keeps userId and vparams and swaps in the new qparams, and the receiver stays
     * unchanged.
     */
    public SetQueryParamsCmd setQparams(EntityParamChangesDict qparams) {
        SchemaException.ensure(qparams != null);
        return new SetQueryParamsCmd(userId, qparams, vparams);
    }

    public SetQueryParamsCmd setVparams(ValueParamChangesDict vparams) {
        SchemaException.ensure(vparams != null);
        return new SetQueryParamsCmd(userId, qparams, vparams);
    }

    @Override
    public boolean equals(Object obj) {
        // This is false for null and for objects of other types, and delegates to eq otherwise.
        return (obj instanceof SetQueryParamsCmd) && eq((SetQueryParamsCmd) obj);
    }

    /**
     * The && chain stops at the first field that differs, so vparams is compared only when userId
     * and qparams already match.
     */
    public boolean eq(SetQueryParamsCmd obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqUserId(this, obj)
            && eqQparams(this, obj)
            && eqVparams(this, obj);
    }

    private static boolean eqUserId(SetQueryParamsCmd o1, SetQueryParamsCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.equals(f2));
    }

    private static boolean eqQparams(SetQueryParamsCmd o1, SetQueryParamsCmd o2) {
        EntityParamChangesDict f1 = o1.getQparams();
        EntityParamChangesDict f2 = o2.getQparams();
        // Both-null counts as a match, and one-sided null counts as a mismatch.
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.eq(f2));
    }

    private static boolean eqVparams(SetQueryParamsCmd o1, SetQueryParamsCmd o2) {
        ValueParamChangesDict f1 = o1.getVparams();
        ValueParamChangesDict f2 = o2.getVparams();
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        // Produces text shaped like {userId=u1, qparams=…, vparams=…}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(getUserId());
        out.append(", ");
        out.append("qparams=");
        out.append(getQparams());
        out.append(", ");
        out.append("vparams=");
        out.append(getVparams());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= userId.hashCode() + 2134472598;
            // Each field's hash is shifted by its own constant before the XOR.
            h ^= qparams.hashCode() - 1895431705;
            h ^= vparams.hashCode() - 1752880596;
            // A mix of exactly 0 is stored as TYPE_HASH, so the value is kept in the cache and not
            // recomputed on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
