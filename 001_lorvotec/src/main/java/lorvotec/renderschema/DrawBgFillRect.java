/*
 * Pairs a Rect with a FillColor as an immutable value whose two references are checked non-null on
 * the way in. Equality, hashing and toString all delegate to the nested objects. Because Rect and
 * FillColor are themselves schema traversers, schemaStructTrav returns them directly at index 0
 * and 1. Constr nests a Rect.Constr and then a FillColor.Constr, turning each into its finished
 * object before moving to the next, and dispose passes both to create after done.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DrawBgFillRect extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "DrawBgFillRect";
    private static final int TYPE_HASH = -792873488;
    /**
     * Cache for hashCode, where 0 means not yet computed.
     */
    private int hash = 0;
    private final Rect rect;
    private final FillColor fill;

    /**
     * Private, so every instance passes through create or a setter, and each of these checks its
     * reference argument.
     */
    private DrawBgFillRect(final Rect rect, final FillColor fill) {
        this.rect = rect;
        this.fill = fill;
    }

    /**
     * Both references must be non-null. hashCode relies on this when it calls their hashCode
     * methods.
     */
    public static DrawBgFillRect create(final Rect rect, final FillColor fill) {
        SchemaException.ensure(rect != null);
        SchemaException.ensure(fill != null);
        return new DrawBgFillRect(rect, fill);
    }

    public Rect getRect() {
        return rect;
    }

    public FillColor getFill() {
        return fill;
    }

    /**
     * Returns a new instance with only rect replaced, after the same non-null check as create.
     * setFill below mirrors it.
     */
    public DrawBgFillRect setRect(final Rect rect) {
        SchemaException.ensure(rect != null);
        return new DrawBgFillRect(rect, this.fill);
    }

    public DrawBgFillRect setFill(final FillColor fill) {
        SchemaException.ensure(fill != null);
        return new DrawBgFillRect(this.rect, fill);
    }

    @Override
    public boolean equals(final Object obj) {
        // Both clauses are needed: instanceof filters out null and foreign types, and eq compares
        // the nested values.
        return obj instanceof DrawBgFillRect
         && eq((DrawBgFillRect) obj);
    }

    public boolean eq(final DrawBgFillRect obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // ne is true when either nested value differs, so the result is its negation.
        return this.ne(obj)? false
        : true;
    }

    private boolean ne(final DrawBgFillRect obj) {
        return (eqRect(this, obj)
         && eqFill(this, obj))? false
        : true;
    }

    /**
     * Two nulls count as equal and one null as unequal; otherwise the comparison uses Rect.eq, so
     * equality is by nested value, not by reference.
     */
    private static boolean eqRect(final DrawBgFillRect o1,
            final DrawBgFillRect o2) {
        final Rect f1 = o1.getRect();
        final Rect f2 = o2.getRect();
        return (f1 == null)? (f2 == null)
         : (f2 == null)? false
         : f1.eq(f2);
    }

    /**
     * Same null handling as eqRect, delegating to FillColor.eq.
     */
    private static boolean eqFill(final DrawBgFillRect o1,
            final DrawBgFillRect o2) {
        final FillColor f1 = o1.getFill();
        final FillColor f2 = o2.getFill();
        return (f1 == null)? (f2 == null)
         : (f2 == null)? false
         : f1.eq(f2);
    }

    @Override
    public String toString() {
        // Embeds the nested objects' own toString output inside {rect=..., fill=...}.
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("rect=");
        out.append(getRect());
        out.append(", ");
        out.append("fill=");
        out.append(getFill());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Mixes in the nested hashCode values, so two instances that are equal through eq hash
            // the same only if Rect and FillColor keep their hashCode consistent with eq.
            h ^= this.rect.hashCode() - 605702348;
            h ^= this.fill.hashCode() - 606055725;
            // A result of 0 is replaced by TYPE_HASH, so the cache check above stays meaningful.
            hash = (h == 0)? TYPE_HASH
            : h;
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(final int fieldIndex) {
                // The nested objects serve directly as the field traversers; unlike long fields in
                // Dim, no SimpleVal wrapper is built.
                switch (fieldIndex) {
                case 0:
                    return getRect();
                case 1:
                    return getFill();
                default:
                    throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Builder that fills rect, then fill, through nested builders. Its state is shared by every
     * StructConstr that asUntyped returns.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private Rect.Constr rectConstrOrNull = null;
        private FillColor.Constr fillConstrOrNull = null;
        private Rect rectVal;
        private FillColor fillVal;

        private Constr() {

        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Turns the nested builder handed out last into its finished object through that
                // builder's dispose, then clears the slot. With next = 0 there is nothing to
                // finish.
                private void disposePrevious() {
                    switch (next-1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(rectConstrOrNull);
                        rectVal = rectConstrOrNull.dispose();
                        rectConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(fillConstrOrNull);
                        fillVal = fillConstrOrNull.dispose();
                        fillConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    // Returns the nested builder's untyped view, so the runtime fills the Rect or
                    // FillColor through it. The previous nested builder is disposed first, so only
                    // one is open at a time.
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        rectConstrOrNull = Rect.constructor();
                        return rectConstrOrNull.asUntyped();
                    case 1:
                        fillConstrOrNull = FillColor.constructor();
                        return fillConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }

                // Both fields are required, so this always throws after finishing the previous
                // field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Allows one call only and requires both fields to have been requested. The
                // FillColor is finished here, since no later nextFieldConstr call does it.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public DrawBgFillRect dispose() {
            // Only valid after done, when rectVal and fillVal are both set.
            SchemaException.ensure(isDone);
            return create(rectVal, fillVal);
        }
    }

    /**
     * Each call returns a new builder starting at field 0.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
