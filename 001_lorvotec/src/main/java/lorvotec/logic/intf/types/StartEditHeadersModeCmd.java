/*
 * Immutable command value carrying a user id, a page number, a page count, a HeaderOrFooter
 * destination and a CaretPos to return to. Instances come only from create or the set* methods;
 * each calls the private constructor with one field replaced and leaves the receiver as it was. eq
 * compares the same five fields that hashCode mixes, so equal commands hash alike. The hash is
 * computed on first use and cached in the only non-final field.
 */
package lorvotec.logic.intf.types;

import lorvotec.geom.intf.types.CaretPos;
import lorvotec.reportschema.selAndPtrs.HeaderOrFooter;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StartEditHeadersModeCmd implements ImmObject {
    /**
     * Seed for the hash, also used in place of a mixed result that comes out as zero.
     */
    private static final int TYPE_HASH = 1266725565;

    /**
     * Cached hash, where 0 means not computed yet; this is why hashCode never stores 0.
     */
    private int hash = 0;

    private final String userId;

    private final int pageNo;

    private final int pagesCount;

    private final HeaderOrFooter destination;

    private final CaretPos returnCaret;

    private StartEditHeadersModeCmd(String userId, int pageNo, int pagesCount, HeaderOrFooter destination, CaretPos returnCaret) {
        this.userId = userId;
        this.pageNo = pageNo;
        this.pagesCount = pagesCount;
        this.destination = destination;
        this.returnCaret = returnCaret;
    }

    /**
     * userId, destination and returnCaret must be non-null. pageNo and pagesCount accept any int
     * with no range check.
     */
    public static StartEditHeadersModeCmd create(String userId, int pageNo, int pagesCount, HeaderOrFooter destination, CaretPos returnCaret) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(destination != null);
        SchemaException.ensure(returnCaret != null);
        return new StartEditHeadersModeCmd(userId, pageNo, pagesCount, destination, returnCaret);
    }

    public String getUserId() {
        return userId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPagesCount() {
        return pagesCount;
    }

    public HeaderOrFooter getDestination() {
        return destination;
    }

    public CaretPos getReturnCaret() {
        return returnCaret;
    }

    public StartEditHeadersModeCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new StartEditHeadersModeCmd(userId, pageNo, pagesCount, destination, returnCaret);
    }

    public StartEditHeadersModeCmd setPageNo(int pageNo) {
        SchemaException.ensure(true);
        return new StartEditHeadersModeCmd(userId, pageNo, pagesCount, destination, returnCaret);
    }

    public StartEditHeadersModeCmd setPagesCount(int pagesCount) {
        SchemaException.ensure(true);
        return new StartEditHeadersModeCmd(userId, pageNo, pagesCount, destination, returnCaret);
    }

    public StartEditHeadersModeCmd setDestination(HeaderOrFooter destination) {
        SchemaException.ensure(destination != null);
        return new StartEditHeadersModeCmd(userId, pageNo, pagesCount, destination, returnCaret);
    }

    public StartEditHeadersModeCmd setReturnCaret(CaretPos returnCaret) {
        SchemaException.ensure(returnCaret != null);
        return new StartEditHeadersModeCmd(userId, pageNo, pagesCount, destination, returnCaret);
    }

    public boolean equals(Object obj) {
        return ((obj instanceof StartEditHeadersModeCmd) && eq((StartEditHeadersModeCmd )obj));
    }

    /**
     * Null is never equal, and the same reference is equal without comparing fields. Otherwise all
     * five fields must match, checked in declaration order with short-circuit evaluation.
     */
    public boolean eq(StartEditHeadersModeCmd obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return (eqUserId(this, obj) && eqPageNo(this, obj) && eqPagesCount(this, obj) && eqDestination(this, obj) && eqReturnCaret(this, obj));
    }

    private static boolean eqUserId(StartEditHeadersModeCmd o1, StartEditHeadersModeCmd o2) {
        String f1 = o1.getUserId();

        String f2 = o2.getUserId();

        return ((f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2)));
    }

    private static boolean eqPageNo(StartEditHeadersModeCmd o1, StartEditHeadersModeCmd o2) {
        int f1 = o1.getPageNo();

        int f2 = o2.getPageNo();

        return (f1 == f2);
    }

    private static boolean eqPagesCount(StartEditHeadersModeCmd o1, StartEditHeadersModeCmd o2) {
        int f1 = o1.getPagesCount();

        int f2 = o2.getPagesCount();

        return (f1 == f2);
    }

    /**
     * Destination is compared with HeaderOrFooter.eq rather than equals, and so is CaretPos in
     * eqReturnCaret below.
     */
    private static boolean eqDestination(StartEditHeadersModeCmd o1, StartEditHeadersModeCmd o2) {
        HeaderOrFooter f1 = o1.getDestination();

        HeaderOrFooter f2 = o2.getDestination();

        return ((f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2)));
    }

    private static boolean eqReturnCaret(StartEditHeadersModeCmd o1, StartEditHeadersModeCmd o2) {
        CaretPos f1 = o1.getReturnCaret();

        CaretPos f2 = o2.getReturnCaret();

        return ((f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2)));
    }

    public String toString() {
        // Produces text such as "{userId=u1, pageNo=3, pagesCount=10, destination=...,
        // returnCaret=...}", with destination and returnCaret printed by their own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId");
        out.append("=");
        out.append(getUserId());
        out.append(", ");
        out.append("pageNo");
        out.append("=");
        out.append(getPageNo());
        out.append(", ");
        out.append("pagesCount");
        out.append("=");
        out.append(getPagesCount());
        out.append(", ");
        out.append("destination");
        out.append("=");
        out.append(getDestination());
        out.append(", ");
        out.append("returnCaret");
        out.append("=");
        out.append(getReturnCaret());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        int h;

        // Each field's hash is shifted by its own constant and XORed into the seed; int addition
        // wraps on overflow. For example, pageNo 3 contributes 3 + 1974750720 = 1974750723.
        // Because a zero result is replaced by TYPE_HASH, the cached value can never be mistaken
        // for "not computed".
        if (hash == 0) {
            h = TYPE_HASH;
            h ^= (userId.hashCode() + 2134472598);
            h ^= (pageNo + 1974750720);
            h ^= (pagesCount + 63491323);
            h ^= (destination.hashCode() - 1933488962);
            h ^= (returnCaret.hashCode() - 2016313117);
            hash = (h != 0) ? h : TYPE_HASH;
        }
        return hash;
    }
}
