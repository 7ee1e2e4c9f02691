/*
 * Holds six long coordinates as an immutable value with copy-on-set setters, field-by-field
 * equality and a hash computed once. The schema runtime reads it through schemaStructTrav, which
 * maps field indexes 0 to 5 to x1, y1, x2, y2, x3, y3. It rebuilds it through Constr, whose
 * untyped view hands out one SimpleConstr per field in that same order and stores each finished
 * long before handing out the next. After done, Constr.dispose passes the six stored longs to
 * create. The traverser indexes and the constructor order must stay aligned, or a round trip would
 * swap coordinates.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class CubicSegmentTo extends SchemaTraverser implements ImmObject {
    /**
     * Points at the schema object shared with the other render types; this class only re-exports
     * it.
     */
    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "CubicSegmentTo";
    private static final int TYPE_HASH = -1316035324;
    /**
     * Cache for hashCode, where 0 means not yet computed. This is why hashCode never stores 0. It
     * is not final, so the first hashCode call on each instance writes it.
     */
    private int hash = 0;
    private final long x1;
    private final long y1;
    private final long x2;
    private final long y2;
    private final long x3;
    private final long y3;

    /**
     * Private, so instances come only from create, the setters and Constr.dispose (through
     * create).
     */
    private CubicSegmentTo(final long x1, final long y1, final long x2,
            final long y2, final long x3, final long y3) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
    }

    /**
     * Any six long values are accepted. The argument order here is the one Constr.dispose relies
     * on.
     */
    public static CubicSegmentTo create(final long x1, final long y1,
            final long x2, final long y2, final long x3, final long y3) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new CubicSegmentTo(x1, y1, x2, y2, x3, y3);
    }

    public long getX1() {
        return x1;
    }

    public long getY1() {
        return y1;
    }

    public long getX2() {
        return x2;
    }

    public long getY2() {
        return y2;
    }

    public long getX3() {
        return x3;
    }

    public long getY3() {
        return y3;
    }

    /**
     * Returns a new instance that differs only in x1 and leaves the receiver unchanged, so callers
     * must keep the returned value. The other five setters follow the same pattern.
     */
    public CubicSegmentTo setX1(final long x1) {
        SchemaException.ensure(true);
        return new CubicSegmentTo(x1, this.y1, this.x2, this.y2, this.x3,
                this.y3);
    }

    public CubicSegmentTo setY1(final long y1) {
        SchemaException.ensure(true);
        return new CubicSegmentTo(this.x1, y1, this.x2, this.y2, this.x3,
                this.y3);
    }

    public CubicSegmentTo setX2(final long x2) {
        SchemaException.ensure(true);
        return new CubicSegmentTo(this.x1, this.y1, x2, this.y2, this.x3,
                this.y3);
    }

    public CubicSegmentTo setY2(final long y2) {
        SchemaException.ensure(true);
        return new CubicSegmentTo(this.x1, this.y1, this.x2, y2, this.x3,
                this.y3);
    }

    public CubicSegmentTo setX3(final long x3) {
        SchemaException.ensure(true);
        return new CubicSegmentTo(this.x1, this.y1, this.x2, this.y2, x3,
                this.y3);
    }

    public CubicSegmentTo setY3(final long y3) {
        SchemaException.ensure(true);
        return new CubicSegmentTo(this.x1, this.y1, this.x2, this.y2, this.x3,
                y3);
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null and for other classes, so only CubicSegmentTo objects reach
        // eq.
        return obj instanceof CubicSegmentTo && eq((CubicSegmentTo) obj);
    }

    /**
     * Typed comparison for direct callers. The null check covers them passing null, and the
     * identity test skips the field comparisons.
     */
    public boolean eq(final CubicSegmentTo obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // ne is true when any coordinate differs, so the result is its negation.
        return this.ne(obj)? false
        : true;
    }

    /**
     * Returns true as soon as one coordinate differs. The && chain stops at the first mismatch,
     * checking x1 first and y3 last.
     */
    private boolean ne(final CubicSegmentTo obj) {
        return (eqX1(this, obj)
         && eqY1(this, obj)
         && eqX2(this, obj)
         && eqY2(this, obj)
         && eqX3(this, obj)
         && eqY3(this, obj))? false
        : true;
    }

    /**
     * Compares the raw longs with ==, so equality is exact. The five helpers below do the same for
     * their own coordinate.
     */
    private static boolean eqX1(final CubicSegmentTo o1,
            final CubicSegmentTo o2) {
        final long f1 = o1.getX1();
        final long f2 = o2.getX1();
        return f1 == f2;
    }

    private static boolean eqY1(final CubicSegmentTo o1,
            final CubicSegmentTo o2) {
        final long f1 = o1.getY1();
        final long f2 = o2.getY1();
        return f1 == f2;
    }

    private static boolean eqX2(final CubicSegmentTo o1,
            final CubicSegmentTo o2) {
        final long f1 = o1.getX2();
        final long f2 = o2.getX2();
        return f1 == f2;
    }

    private static boolean eqY2(final CubicSegmentTo o1,
            final CubicSegmentTo o2) {
        final long f1 = o1.getY2();
        final long f2 = o2.getY2();
        return f1 == f2;
    }

    private static boolean eqX3(final CubicSegmentTo o1,
            final CubicSegmentTo o2) {
        final long f1 = o1.getX3();
        final long f2 = o2.getX3();
        return f1 == f2;
    }

    private static boolean eqY3(final CubicSegmentTo o1,
            final CubicSegmentTo o2) {
        final long f1 = o1.getY3();
        final long f2 = o2.getY3();
        return f1 == f2;
    }

    @Override
    public String toString() {
        // For create(1, 2, 3, 4, 5, 6) this builds {x1=1, y1=2, x2=3, y2=4, x3=5, y3=6}.
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("x1=");
        out.append(getX1());
        out.append(", ");
        out.append("y1=");
        out.append(getY1());
        out.append(", ");
        out.append("x2=");
        out.append(getX2());
        out.append(", ");
        out.append("y2=");
        out.append(getY2());
        out.append(", ");
        out.append("x3=");
        out.append(getX3());
        out.append(", ");
        out.append("y3=");
        out.append(getY3());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Computed on the first call and reused afterwards. A result of exactly 0 would look like
        // the uncomputed marker, so it is swapped for TYPE_HASH below.
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each long is folded into an int by XORing its upper and lower 32 bits; for x1 = 1L
            // << 32 the fold gives 1. A different constant is subtracted per field, so the same
            // value in different fields contributes differently.
            h ^= (int) (this.x1 ^ (this.x1 >>> 32)) - 1345880055;
            h ^= (int) (this.y1 ^ (this.y1 >>> 32)) - 1345880024;
            h ^= (int) (this.x2 ^ (this.x2 >>> 32)) - 1345880054;
            h ^= (int) (this.y2 ^ (this.y2 >>> 32)) - 1345880023;
            h ^= (int) (this.x3 ^ (this.x3 >>> 32)) - 1345880053;
            h ^= (int) (this.y3 ^ (this.y3 >>> 32)) - 1345880022;
            // Keeps the cached value nonzero, so later calls skip the computation.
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
        // Builds a fresh traverser on each call. It reads through the getters, so it reflects this
        // instance's final fields and holds no state of its own.
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(final int fieldIndex) {
                // The index order must match the order in which Constr hands out field
                // constructors. Each case wraps one coordinate as a long SimpleVal.
                switch (fieldIndex) {
                case 0:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createLong(getX1());
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 1:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createLong(getY1());
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 2:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createLong(getX2());
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 3:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createLong(getY2());
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 4:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createLong(getX3());
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 5:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createLong(getY3());
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                // Any index outside 0 to 5 raises a SchemaException instead of returning null.
                default:
                    throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) {
                // No field has a default, so every index reports false. This matches
                // skipNextDefField always throwing.
                return false;
            }
        };
    }

    /**
     * Builds an instance step by step: constructor() creates the builder, asUntyped() gives the
     * runtime a StructConstr that fills the per-field slots, and dispose() returns the finished
     * value. The progress lives in this object rather than in the anonymous StructConstr, so every
     * view returned by asUntyped shares it.
     */
    public static class Constr {
        /**
         * Index of the next field to hand out; after done it equals 6. The field handed out last
         * is next - 1, which disposePrevious uses.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Holds the constructor of the field currently being filled. nextFieldConstr sets it, and
         * it is cleared once its value has been read into x1Val; the five slots below work the
         * same way.
         */
        private SimpleConstr x1ConstrOrNull = null;
        private SimpleConstr y1ConstrOrNull = null;
        private SimpleConstr x2ConstrOrNull = null;
        private SimpleConstr y2ConstrOrNull = null;
        private SimpleConstr x3ConstrOrNull = null;
        private SimpleConstr y3ConstrOrNull = null;
        /**
         * Values read from the finished field constructors. Each stays 0 until its field is
         * disposed.
         */
        private long x1Val;
        private long y1Val;
        private long x2Val;
        private long y2Val;
        private long x3Val;
        private long y3Val;

        private Constr() {

        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field handed out last: reads its SimpleConstr as a long into the
                // matching slot and clears the reference. With next = 0 nothing has been handed
                // out yet, so case -1 does nothing.
                private void disposePrevious() {
                    switch (next-1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(x1ConstrOrNull);
                        x1Val = x1ConstrOrNull.dispose().asLong();
                        x1ConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(y1ConstrOrNull);
                        y1Val = y1ConstrOrNull.dispose().asLong();
                        y1ConstrOrNull = null;
                        break;
                    case 2:
                        SchemaException.errN(x2ConstrOrNull);
                        x2Val = x2ConstrOrNull.dispose().asLong();
                        x2ConstrOrNull = null;
                        break;
                    case 3:
                        SchemaException.errN(y2ConstrOrNull);
                        y2Val = y2ConstrOrNull.dispose().asLong();
                        y2ConstrOrNull = null;
                        break;
                    case 4:
                        SchemaException.errN(x3ConstrOrNull);
                        x3Val = x3ConstrOrNull.dispose().asLong();
                        x3ConstrOrNull = null;
                        break;
                    case 5:
                        SchemaException.errN(y3ConstrOrNull);
                        y3Val = y3ConstrOrNull.dispose().asLong();
                        y3ConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        x1ConstrOrNull = SimpleConstr.create();
                        return x1ConstrOrNull;
                    case 1:
                        y1ConstrOrNull = SimpleConstr.create();
                        return y1ConstrOrNull;
                    case 2:
                        x2ConstrOrNull = SimpleConstr.create();
                        return x2ConstrOrNull;
                    case 3:
                        y2ConstrOrNull = SimpleConstr.create();
                        return y2ConstrOrNull;
                    case 4:
                        x3ConstrOrNull = SimpleConstr.create();
                        return x3ConstrOrNull;
                    case 5:
                        y3ConstrOrNull = SimpleConstr.create();
                        return y3ConstrOrNull;
                    // A seventh call lands here. By then disposePrevious has already stored y3,
                    // and the post-increment has still advanced next to 7.
                    default:
                        throw SchemaException.err();
                    }
                }

                // Every field is required, so there is no case and the call always throws. Before
                // throwing it still finishes the previous field and advances next.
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

                // Rejects a second call and requires all six fields to have been requested. The
                // last field, y3, is read only here, because no later nextFieldConstr call
                // disposes it.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 6);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public CubicSegmentTo dispose() {
            // Must come after done, since only then are all six values stored.
            SchemaException.ensure(isDone);
            return create(x1Val, y1Val, x2Val, y2Val, x3Val, y3Val);
        }
    }

    /**
     * Each call returns a new builder with its own progress.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
