/*
 * Represents either no context actions or one TreeContextActionMatrix, as a two-variant value told
 * apart by an int tag. Variant 0 is a single shared empty instance whose value is null. Variant 1
 * carries a matrix, and the two-argument constructor rejects a null value. Callers test isEmpty or
 * isActions before calling asActions, which fails on the wrong variant; mkActions builds the
 * matrix and wraps it in one step.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TreeContextActions implements ImmObject {
    private static final int TYPE_HASH = 1015089068;
    /**
     * Shared empty instance returned by every createEmpty call, so comparing two empty values
     * succeeds on the identity check in eq.
     */
    private static final TreeContextActions CONST_EMPTY = new TreeContextActions(0);
    private int hash = 0;
    private final int variant;
    private final Object value;

    private TreeContextActions(int variant) {
        this.variant = variant;
        value = null;
    }

    private TreeContextActions(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static TreeContextActions createEmpty() {
        return CONST_EMPTY;
    }

    public static TreeContextActions createActions(TreeContextActionMatrix value) {
        // Tag 1 marks the actions variant; a null matrix is rejected by the constructor check.
        return new TreeContextActions(1, value);
    }

    public static TreeContextActions mkActions(boolean insert, boolean insertSpecial,
                                               boolean ufName, boolean autoAddUFName, boolean defaultFormat, boolean favourites,
                                               boolean primaryKey, boolean addColumn, boolean addRel, boolean addParam,
                                               boolean remove, boolean removeParam, boolean properties) {
        return createActions(TreeContextActionMatrix.create(insert, insertSpecial,
                ufName, autoAddUFName, defaultFormat, favourites,
                primaryKey, addColumn, addRel, addParam,
                remove, removeParam, properties));
    }

    public boolean isEmpty() {
        return variant == 0;
    }

    public boolean isActions() {
        return variant == 1;
    }

    /**
     * Fails through SchemaException.ensure on the empty variant, so callers must check isActions
     * first.
     */
    public TreeContextActionMatrix asActions() {
        SchemaException.ensure(isActions());
        return (TreeContextActionMatrix) value;
    }

    /**
     * Branches on the tag with empty bodies; any tag other than 0 or 1 reaches Err.errM.
     */
    public void match() {
        if (isEmpty()) {
        } else if (isActions()) {
        } else {
            throw Err.errM(this);
        }
    }

    public void matchUnpack() {
        if (isEmpty()) {
        } else if (isActions()) {
            asActions();
        } else {
            throw Err.errM(this);
        }
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "empty";
        } else if (isActions()) {
            // Produces text such as actions({insert=true, ...}) using the matrix's own toString.
            return "actions(" + asActions() + ")";
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(TreeContextActions obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Requires equal tags and equal values. In the empty variant both values are null; in
            // the actions variant the comparison falls through to the matrix's flag-by-flag
            // equals.
            return variant == obj.variant
                    && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TreeContextActions && eq((TreeContextActions) obj);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // Tag-dependent seed: variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601 = 1523.
            // The matrix hash, or TYPE_HASH for the empty variant, is then XORed in.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // Zero is the not-computed marker, so a zero result is replaced by TYPE_HASH before it
            // is cached.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
