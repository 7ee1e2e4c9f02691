/*
 * Pairs an optional RSHTabPosArray of positions to add with an optional HTabPosToRemove, either of
 * which may be null. Instances are immutable: create and the two setters each build a new object,
 * and the setters copy the untouched field from the receiver. eq compares both fields, treating
 * null specially, and hashCode caches a fold of them, as in the other manip types.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.document.RSHTabPosArray;

import schema.runtime.datatypes.ImmObject;

public class ManipHTabPosModify implements ImmObject {

    private final static int TYPE_HASH = 2147322432;

    private final RSHTabPosArray posToAdd;
    private final HTabPosToRemove posToRemove;

    private ManipHTabPosModify(
            RSHTabPosArray posToAdd,
            HTabPosToRemove posToRemove
            ) {
        this.posToAdd = posToAdd;
        this.posToRemove = posToRemove;
    }

    /**
     * Both arguments may be null, and create does no validation.
     */
    public static ManipHTabPosModify create(
            RSHTabPosArray posToAddOrNull,
            HTabPosToRemove posToRemoveOrNull
            ) {
        return new ManipHTabPosModify(
                posToAddOrNull,
                posToRemoveOrNull
        );
    }

    public RSHTabPosArray tryGetPosToAdd() {
        return posToAdd;
    }

    public HTabPosToRemove tryGetPosToRemove() {
        return posToRemove;
    }

    /**
     * Returns a copy with only the add list replaced, and the receiver keeps its old value.
     * Passing null clears it.
     */
    public ManipHTabPosModify setPosToAdd(RSHTabPosArray posToAddOrNull) {
        return new ManipHTabPosModify(
                posToAddOrNull,
                this.posToRemove
        );
    }

    public ManipHTabPosModify setPosToRemove(HTabPosToRemove posToRemoveOrNull) {
        return new ManipHTabPosModify(
                this.posToAdd,
                posToRemoveOrNull
        );
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ManipHTabPosModify && eq((ManipHTabPosModify) obj);
    }

    /**
     * Null gives false and the same reference gives true. Otherwise the result is true only when
     * both the add and remove parts match under their own eq.
     */
    public boolean eq(ManipHTabPosModify obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return
                    eqPosToAdd(this, obj) &&
                    eqPosToRemove(this, obj);
        }
    }

    private static boolean eqPosToAdd(ManipHTabPosModify o1, ManipHTabPosModify o2) {
        RSHTabPosArray f1 = o1.tryGetPosToAdd();
        RSHTabPosArray f2 = o2.tryGetPosToAdd();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Two instances that both lack a removal part compare equal on this field, while one null and
     * one non-null compare unequal.
     */
    private static boolean eqPosToRemove(ManipHTabPosModify o1, ManipHTabPosModify o2) {
        HTabPosToRemove f1 = o1.tryGetPosToRemove();
        HTabPosToRemove f2 = o2.tryGetPosToRemove();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        // Prints "{posToAdd=..., posToRemove=...}", showing "null" for an absent part.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("posToAdd=");
        out.append(tryGetPosToAdd());
        out.append(", ");
        out.append("posToRemove=");
        out.append(tryGetPosToRemove());
        out.append("}");
        return out.toString();
    }

    private int hash = 0;
    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (this.posToAdd == null ? -771161214 : this.posToAdd.hashCode() - 771161214);
            h ^= (this.posToRemove == null ? 604337667 : this.posToRemove.hashCode() + 604337667);
            // A fold of exactly 0 is replaced by TYPE_HASH so that the 0 sentinel in hash keeps
            // meaning "not computed".
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
