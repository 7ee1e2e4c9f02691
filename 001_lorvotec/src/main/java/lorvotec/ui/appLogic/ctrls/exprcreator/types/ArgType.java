/*
 * Closed set of nine argument kinds, each a shared constant held in a static field and returned by
 * its createX factory, so no new instances are made after class loading. The private constructor
 * is called only for these nine, so variant always lies between 0 and 8. Callers branch on the isX
 * tests, each comparing variant with one number; match and toString try them in order and end in a
 * throw for any other value. Equality and hashing use only variant.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgType implements ImmObject {
 
    private static final int TYPE_HASH = 0x36D0FA90;
 
    private static final ArgType CONST_EXPR = new ArgType(0);
     
    private static final ArgType CONST_INTEGER = new ArgType(1);
     
    private static final ArgType CONST_BOOL = new ArgType(2);
     
    private static final ArgType CONST_DECIMAL = new ArgType(3);
     
    private static final ArgType CONST_STRING = new ArgType(4);
     
    private static final ArgType CONST_DATETIME = new ArgType(5);
     
    private static final ArgType CONST_LISTING = new ArgType(6);
     
    private static final ArgType CONST_FIELD = new ArgType(7);
     
    private static final ArgType CONST_DATASET = new ArgType(8);
     
    /**
     * Kind index: 0 expr, 1 integer, 2 bool, 3 decimal, 4 string, 5 datetime, 6 listing, 7 field,
     * 8 dataSet, the same order the isX tests and toString use.
     */
    private final int variant;
     
    // value constructor
    public static ArgType createExpr() {
        return CONST_EXPR;
    }

    public static ArgType createInteger() {
        return CONST_INTEGER;
    }

    public static ArgType createBool() {
        return CONST_BOOL;
    }

    public static ArgType createDecimal() {
        return CONST_DECIMAL;
    }

    public static ArgType createString() {
        return CONST_STRING;
    }

    public static ArgType createDatetime() {
        return CONST_DATETIME;
    }

    public static ArgType createListing() {
        return CONST_LISTING;
    }

    public static ArgType createField() {
        return CONST_FIELD;
    }

    public static ArgType createDataSet() {
        return CONST_DATASET;
    }

    // runtime constructor 1-param
    private ArgType(int variant) {
        this.variant = variant;
    }

    // match
    public void match() {
        if (isExpr()) return;
        if (isInteger()) return;
        if (isBool()) return;
        if (isDecimal()) return;
        if (isString()) return;
        if (isDatetime()) return;
        if (isListing()) return;
        if (isField()) return;
        if (isDataSet()) return;
        throw Err.errM(this);
    }

    public boolean isExpr() {
        return variant == 0;
    }

    public boolean isInteger() {
        return variant == 1;
    }

    public boolean isBool() {
        return variant == 2;
    }

    public boolean isDecimal() {
        return variant == 3;
    }

    public boolean isString() {
        return variant == 4;
    }

    public boolean isDatetime() {
        return variant == 5;
    }

    public boolean isListing() {
        return variant == 6;
    }

    public boolean isField() {
        return variant == 7;
    }

    public boolean isDataSet() {
        return variant == 8;
    }

    /**
     * Gives the lowercase kind name, except dataSet, which keeps its capital S.
     */
    public String toString() {
        if (isExpr()) return "expr";
        if (isInteger()) return "integer";
        if (isBool()) return "bool";
        if (isDecimal()) return "decimal";
        if (isString()) return "string";
        if (isDatetime()) return "datetime";
        if (isListing()) return "listing";
        if (isField()) return "field";
        if (isDataSet()) return "dataSet";
        throw SchemaException.err();
    }

    /**
     * Compares only variant, so two instances of the same kind count as equal even when they are
     * not the same object.
     */
    public boolean eq(ArgType obj) {
        if (obj == null) return false;
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof ArgType && eq((ArgType)obj);
    }

    public int hashCode() {
        // Because + binds tighter than ^, this is (variant*(variant-79)+1601) ^ TYPE_HASH: expr
        // gives 1601 ^ TYPE_HASH and integer gives 1523 ^ TYPE_HASH. It is recomputed on each
        // call, as there is no cache field.
        return variant * (variant - 0x4f) + 0x641 ^ TYPE_HASH;
    }
}
