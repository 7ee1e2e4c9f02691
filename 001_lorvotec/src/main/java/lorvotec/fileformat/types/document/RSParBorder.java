/*
 * Holds the four border lines of a paragraph (left, right, top and bottom) as an immutable value
 * in which no side may be null. create and the setters check their arguments, and each setter
 * returns a copy with one side replaced. Equality compares side by side with RSBorderLine.eq, and
 * the hash is computed once and cached. The traverser exposes the sides to the schema runtime as
 * fields 0 to 3 and reports which ones equal their default line. The nested Constr rebuilds an
 * instance in the same order, taking for each side either a built line or its default.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Color;
import lorvotec.fileformat.types.base.Length;
import lorvotec.fileformat.types.base.LineStyle;
import lorvotec.fileformat.types.base.RSBorderLine;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// Предназначение: 
/*
 * Границы параграфа.
 */
public class RSParBorder extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSParBorder";
    private static final int TYPE_HASH = -1673698580;

    /**
     * Cached hash, where 0 means not yet computed; the final fields keep it valid once set.
     */
    private int hash = 0;
    private final RSBorderLine left;
    private final RSBorderLine right;
    private final RSBorderLine top;
    private final RSBorderLine bottom;

    /**
     * Called only by create and the setters, and each of them checks for null first, so the fields
     * are never null after construction.
     */
    private RSParBorder(RSBorderLine left, RSBorderLine right, RSBorderLine top, RSBorderLine bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Any null side throws before an instance is made.
     */
    public static RSParBorder create(RSBorderLine left, RSBorderLine right, RSBorderLine top, RSBorderLine bottom) {
        SchemaException.ensure(left != null);
        SchemaException.ensure(right != null);
        SchemaException.ensure(top != null);
        SchemaException.ensure(bottom != null);
        return new RSParBorder(left, right, top, bottom);
    }

    // Предназначение: 
    /*
     * Левая граница.
     */
    public RSBorderLine getLeft() {
        return left;
    }

    // Предназначение: 
    /*
     * Правая граница.
     */
    public RSBorderLine getRight() {
        return right;
    }

    // Предназначение: 
    /*
     * Верхняя граница.
     */
    public RSBorderLine getTop() {
        return top;
    }

    // Предназначение: 
    /*
     * Нижняя граница.
     */
    public RSBorderLine getBottom() {
        return bottom;
    }

    // Предназначение: 
    /*
     * Левая граница.
     */
    public RSParBorder setLeft(RSBorderLine left) {
        // The other three sides come from this instance and are already non-null, so only the new
        // side needs checking.
        SchemaException.ensure(left != null);
        return new RSParBorder(left, right, top, bottom);
    }

    // Предназначение: 
    /*
     * Правая граница.
     */
    public RSParBorder setRight(RSBorderLine right) {
        SchemaException.ensure(right != null);
        return new RSParBorder(left, right, top, bottom);
    }

    // Предназначение: 
    /*
     * Верхняя граница.
     */
    public RSParBorder setTop(RSBorderLine top) {
        SchemaException.ensure(top != null);
        return new RSParBorder(left, right, top, bottom);
    }

    // Предназначение: 
    /*
     * Нижняя граница.
     */
    public RSParBorder setBottom(RSBorderLine bottom) {
        SchemaException.ensure(bottom != null);
        return new RSParBorder(left, right, top, bottom);
    }

    ////////////////////////////////////////////////////////////////////////////////

    public boolean equals(Object obj) {
        return (obj instanceof RSParBorder) && eq((RSParBorder) obj);
    }

    /**
     * Compares the four sides in order and stops at the first that differs. The identity check
     * short-circuits the comparison for the same instance.
     */
    public boolean eq(RSParBorder obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return eqLeft(this, obj)
                   && eqRight(this, obj)
                   && eqTop(this, obj)
                   && eqBottom(this, obj);
        }
    }

    private static boolean eqLeft(RSParBorder o1, RSParBorder o2) {
        RSBorderLine f1 = o1.getLeft();
        RSBorderLine f2 = o2.getLeft();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqRight(RSParBorder o1, RSParBorder o2) {
        RSBorderLine f1 = o1.getRight();
        RSBorderLine f2 = o2.getRight();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqTop(RSParBorder o1, RSParBorder o2) {
        RSBorderLine f1 = o1.getTop();
        RSBorderLine f2 = o2.getTop();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqBottom(RSParBorder o1, RSParBorder o2) {
        RSBorderLine f1 = o1.getBottom();
        RSBorderLine f2 = o2.getBottom();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("left=");
        out.append(getLeft());
        out.append(", ");
        out.append("right=");
        out.append(getRight());
        out.append(", ");
        out.append("top=");
        out.append(getTop());
        out.append(", ");
        out.append("bottom=");
        out.append(getBottom());
        out.append("}");
        return out.toString();
    }

    /**
     * Calls hashCode on each side without a null check, which relies on the non-null rule. Each
     * side gets a different offset before the XOR, so two sides holding lines with the same hash
     * do not cancel each other out. A result of 0 is replaced by TYPE_HASH, so the cache keeps 0
     * for not computed.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (left.hashCode() - 605881001);
            h = h ^ (right.hashCode() - 1596780852);
            h = h ^ (top.hashCode() + 1227389445);
            h = h ^ (bottom.hashCode() + 1587274619);
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    ////////////////////////////////////////////////////////////////////////////////

    private static final RSBorderLine DEFAULT_LEFT_VALUE
            = RSBorderLine.create(LineStyle.createNone(), Length.create(0.0, "pt"), Color.createColor("#000000"));

    /**
     * This and the other three default sides are each built the same way: line style none, width
     * 0.0 pt and color "#000000". They are separate instances, but every comparison with them goes
     * through eq, not identity.
     */
    private static final RSBorderLine DEFAULT_RIGHT_VALUE
            = RSBorderLine.create(LineStyle.createNone(), Length.create(0.0, "pt"), Color.createColor("#000000"));

    private static final RSBorderLine DEFAULT_TOP_VALUE
            = RSBorderLine.create(LineStyle.createNone(), Length.create(0.0, "pt"), Color.createColor("#000000"));

    private static final RSBorderLine DEFAULT_BOTTOM_VALUE
            = RSBorderLine.create(LineStyle.createNone(), Length.create(0.0, "pt"), Color.createColor("#000000"));

    ////////////////////////////////////////////////////////////////////////////////

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Field order is left, right, top, bottom, matching Constr; the values returned are
            // never null.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return getLeft();
                    case 1:
                        return getRight();
                    case 2:
                        return getTop();
                    case 3:
                        return getBottom();
                    default:
                        throw SchemaException.err();
                }
            }

            // Reports whether a side equals its default line by eq. The default constants are
            // non-null, so only the eq branch ever applies. An out-of-range index returns false
            // here, whereas tryGetField throws for it.
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return DEFAULT_LEFT_VALUE == null ? getLeft() == null : (getLeft() != null && DEFAULT_LEFT_VALUE.eq(getLeft()));
                    case 1:
                        return DEFAULT_RIGHT_VALUE == null ? getRight() == null : (getRight() != null && DEFAULT_RIGHT_VALUE.eq(getRight()));
                    case 2:
                        return DEFAULT_TOP_VALUE == null ? getTop() == null : (getTop() != null && DEFAULT_TOP_VALUE.eq(getTop()));
                    case 3:
                        return DEFAULT_BOTTOM_VALUE == null ? getBottom() == null : (getBottom() != null && DEFAULT_BOTTOM_VALUE.eq(getBottom()));
                    default:
                        return false;
                }
            }
        };
    }

    ////////////////////////////////////////////////////////////////////////////////

    public static class Constr {
        /**
         * Counts the fields visited; done requires all four.
         */
        private int next = 0;
        private boolean isDone = false;

        private RSBorderLine.Constr leftConstrOrNull = null;
        private RSBorderLine.Constr rightConstrOrNull = null;
        private RSBorderLine.Constr topConstrOrNull = null;
        private RSBorderLine.Constr bottomConstrOrNull = null;

        private RSBorderLine leftVal;
        private RSBorderLine rightVal;
        private RSBorderLine topVal;
        private RSBorderLine bottomVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the sub-constructor of field next - 1 and stores its line. After
                // skipNextDefField that constructor is null, so the default stored there stays.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            if (leftConstrOrNull != null) {
                                leftVal = leftConstrOrNull.dispose();
                                leftConstrOrNull = null;
                            }
                            break;
                        case 1:
                            if (rightConstrOrNull != null) {
                                rightVal = rightConstrOrNull.dispose();
                                rightConstrOrNull = null;
                            }
                            break;
                        case 2:
                            if (topConstrOrNull != null) {
                                topVal = topConstrOrNull.dispose();
                                topConstrOrNull = null;
                            }
                            break;
                        case 3:
                            if (bottomConstrOrNull != null) {
                                bottomVal = bottomConstrOrNull.dispose();
                                bottomConstrOrNull = null;
                            }
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Opens a fresh RSBorderLine constructor for the next side; its result is
                // collected on the following step or in done.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            leftConstrOrNull = RSBorderLine.constructor();
                            return leftConstrOrNull.asUntyped();
                        case 1:
                            rightConstrOrNull = RSBorderLine.constructor();
                            return rightConstrOrNull.asUntyped();
                        case 2:
                            topConstrOrNull = RSBorderLine.constructor();
                            return topConstrOrNull.asUntyped();
                        case 3:
                            bottomConstrOrNull = RSBorderLine.constructor();
                            return bottomConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }

                // No field is optional, so this always throws, after first closing the previous
                // field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                // Stores the side's default line instead of building one. Example: four calls to
                // skipNextDefField and then done yield an instance for which isDefault is true at
                // indexes 0 to 3.
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            leftVal = DEFAULT_LEFT_VALUE;
                            break;
                        case 1:
                            rightVal = DEFAULT_RIGHT_VALUE;
                            break;
                        case 2:
                            topVal = DEFAULT_TOP_VALUE;
                            break;
                        case 3:
                            bottomVal = DEFAULT_BOTTOM_VALUE;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Allowed once and only after all four fields were visited. It finishes the last
                // side's constructor, since no later step would do it.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 4);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Requires that done has run. create then rechecks that every side is non-null before the
         * instance is made.
         */
        public RSParBorder dispose() {
            SchemaException.ensure(isDone);
            return RSParBorder.create(leftVal, rightVal, topVal, bottomVal);
        }
    }

    public final static Constr constructor() {
        return new Constr();
    }
}
