/*
 * Immutable command value that carries a user id, a report container pointer, an integer position
 * and a table widths object. Instances are built only through create or the set* copy methods, and
 * each of these rejects a null reference field through SchemaException.ensure. Every set* call
 * returns a new object and leaves the receiver unchanged. Equality compares all four fields, using
 * eq on the nested types and equals on the string. hashCode mixes the same four fields and caches
 * the result in the class's only non-final field.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.TableHDims;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetColumnWidthCmd implements ImmObject {

    /**
     * Seed for the hash mix, and also the value stored when the mix comes out as 0.
     */
    private static final int TYPE_HASH = 439858156;
    /**
     * Hash cache, where 0 means "not computed yet". It is written at most once per instance, on
     * the first hashCode call that finds it still 0.
     */
    private int hash;

    private final String userId;
    private final RSReportContPtr ptr;
    private final int pos;
    private final TableHDims widths;

    private SetColumnWidthCmd(String userId, RSReportContPtr ptr, int pos, TableHDims widths) {
        this.hash = 0;
        this.userId = userId;
        this.ptr = ptr;
        this.pos = pos;
        this.widths = widths;
    }

    /**
     * The only public way to build an instance, because the constructor is private. Any int is
     * accepted for pos, including negative values.
     */
    public static SetColumnWidthCmd create(String userId, RSReportContPtr ptr, int pos, TableHDims widths) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(ptr != null);
        SchemaException.ensure(true);
        SchemaException.ensure(widths != null);
        return new SetColumnWidthCmd(userId, ptr, pos, widths);
    }

    public String getUserId() {
        return userId;
    }

    public RSReportContPtr getPtr() {
        return ptr;
    }

    public int getPos() {
        return pos;
    }

    public TableHDims getWidths() {
        return widths;
    }

    /**
     * The copy methods build a fresh object with one field replaced. The new object starts with a
     * hash of 0, so its hash is computed again on first use.
     */
    public SetColumnWidthCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new SetColumnWidthCmd(userId, ptr, pos, widths);
    }

    public SetColumnWidthCmd setPtr(RSReportContPtr ptr) {
        SchemaException.ensure(ptr != null);
        return new SetColumnWidthCmd(userId, ptr, pos, widths);
    }

    public SetColumnWidthCmd setPos(int pos) {
        SchemaException.ensure(true);
        return new SetColumnWidthCmd(userId, ptr, pos, widths);
    }

    public SetColumnWidthCmd setWidths(TableHDims widths) {
        SchemaException.ensure(widths != null);
        return new SetColumnWidthCmd(userId, ptr, pos, widths);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without reaching eq.
        return (obj instanceof SetColumnWidthCmd) && eq((SetColumnWidthCmd) obj);
    }

    /**
     * Typed equality. It compares userId, then ptr, then pos, then widths, and stops at the first
     * mismatch. The identity check skips that field walk when both sides are the same object.
     */
    public boolean eq(SetColumnWidthCmd obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqUserId(this, obj)
            && eqPtr(this, obj)
            && eqPos(this, obj)
            && eqWidths(this, obj);
    }

    private static boolean eqUserId(SetColumnWidthCmd o1, SetColumnWidthCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        // Two nulls count as equal, and a null against a value counts as unequal.
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.equals(f2));
    }

    private static boolean eqPtr(SetColumnWidthCmd o1, SetColumnWidthCmd o2) {
        RSReportContPtr f1 = o1.getPtr();
        RSReportContPtr f2 = o2.getPtr();
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.eq(f2));
    }

    private static boolean eqPos(SetColumnWidthCmd o1, SetColumnWidthCmd o2) {
        int f1 = o1.getPos();
        int f2 = o2.getPos();
        return (f1 == f2);
    }

    private static boolean eqWidths(SetColumnWidthCmd o1, SetColumnWidthCmd o2) {
        TableHDims f1 = o1.getWidths();
        TableHDims f2 = o2.getWidths();
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        // Gives text such as {userId=u1, ptr=…, pos=3, widths=…}, where the nested values use
        // their own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(getUserId());
        out.append(", ");
        out.append("ptr=");
        out.append(getPtr());
        out.append(", ");
        out.append("pos=");
        out.append(getPos());
        out.append(", ");
        out.append("widths=");
        out.append(getWidths());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // The fields are dereferenced without a null check, which relies on create and the
            // set* methods having rejected null.
            h ^= userId.hashCode() + 2134472598;
            h ^= ptr.hashCode() + 1227385758;
            // pos is added directly and overflow wraps silently. For example, pos =
            // Integer.MAX_VALUE plus 1227385604 wraps to a negative int.
            h ^= pos + 1227385604;
            h ^= widths.hashCode() - 2112498499;
            // Storing TYPE_HASH instead of 0 keeps a result that happens to be 0 from looking
            // uncomputed and being mixed again on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
