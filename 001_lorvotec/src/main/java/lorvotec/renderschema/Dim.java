/*
 * Holds a width w and a height h as an immutable pair of longs, with copy-on-set setters, exact
 * equality and a hash computed once. The schema runtime reads the pair through schemaStructTrav at
 * index 0 for w and 1 for h. It rebuilds the pair through Constr, whose untyped view hands out one
 * SimpleConstr per field in that order. Constr.dispose then passes the stored values to create
 * after done.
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

public class Dim extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "Dim";
    private static final int TYPE_HASH = 68712;
    /**
     * Cache for hashCode, where 0 means not yet computed. hashCode never stores 0, so the cache
     * stays valid once filled.
     */
    private int hash = 0;
    private final long w;
    private final long h;

    /**
     * Private, so instances come only from create, the setters and Constr.dispose.
     */
    private Dim(final long w, final long h) {
        this.w = w;
        this.h = h;
    }

    /**
     * Any two longs are accepted. The argument order, w then h, is the one Constr.dispose relies
     * on.
     */
    public static Dim create(final long w, final long h) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new Dim(w, h);
    }

    public long getW() {
        return w;
    }

    public long getH() {
        return h;
    }

    /**
     * Returns a new Dim with only w replaced; the receiver is unchanged. setH below works the same
     * way for h.
     */
    public Dim setW(final long w) {
        SchemaException.ensure(true);
        return new Dim(w, this.h);
    }

    public Dim setH(final long h) {
        SchemaException.ensure(true);
        return new Dim(this.w, h);
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof rejects null and other classes before the cast.
        return obj instanceof Dim && eq((Dim) obj);
    }

    public boolean eq(final Dim obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // ne is true when w or h differs, so the result is its negation.
        return this.ne(obj)? false
        : true;
    }

    /**
     * The && chain checks w first and stops at the first mismatch.
     */
    private boolean ne(final Dim obj) {
        return (eqW(this, obj)
         && eqH(this, obj))? false
        : true;
    }

    /**
     * Exact long comparison; eqH does the same for the height.
     */
    private static boolean eqW(final Dim o1, final Dim o2) {
        final long f1 = o1.getW();
        final long f2 = o2.getW();
        return f1 == f2;
    }

    private static boolean eqH(final Dim o1, final Dim o2) {
        final long f1 = o1.getH();
        final long f2 = o2.getH();
        return f1 == f2;
    }

    @Override
    public String toString() {
        // For create(3, 4) this builds {w=3, h=4}.
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("w=");
        out.append(getW());
        out.append(", ");
        out.append("h=");
        out.append(getH());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Computed on the first call only. The local h declared below shadows the field h, which
        // is why the field is read as this.h.
        if (hash == 0) {
            int h = TYPE_HASH;
            // Worked case: for w = 0 and h = 0 both folds are 0, so the result is 68712 ^
            // -874699481 ^ -874699496 = 68695, which is nonzero and cached as is.
            h ^= (int) (this.w ^ (this.w >>> 32)) - 874699481;
            h ^= (int) (this.h ^ (this.h >>> 32)) - 874699496;
            // A result of 0 is replaced by TYPE_HASH, so the cached value is never the uncomputed
            // marker.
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
                // Index 0 is w and 1 is h. This must match the order of Constr's field
                // constructors.
                switch (fieldIndex) {
                case 0:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createLong(getW());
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
                            return SimpleVal.createLong(getH());
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                // Any other index raises a SchemaException.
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
     * Builder holding all progress: next counts the fields handed out, and the OrNull slots hold
     * the one still being filled. Every StructConstr returned by asUntyped shares this state.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr wConstrOrNull = null;
        private SimpleConstr hConstrOrNull = null;
        private long wVal;
        private long hVal;

        private Constr() {

        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Reads the field handed out last into wVal or hVal and clears its slot. With next
                // = 0 nothing is pending, so case -1 skips.
                private void disposePrevious() {
                    switch (next-1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(wConstrOrNull);
                        wVal = wConstrOrNull.dispose().asLong();
                        wConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(hConstrOrNull);
                        hVal = hConstrOrNull.dispose().asLong();
                        hConstrOrNull = null;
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
                        wConstrOrNull = SimpleConstr.create();
                        return wConstrOrNull;
                    case 1:
                        hConstrOrNull = SimpleConstr.create();
                        return hConstrOrNull;
                    default:
                        throw SchemaException.err();
                    }
                }

                // Neither field is optional, so this always throws after finishing the previous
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

                // Requires both fields to have been requested and allows one call only. The h
                // value is read here, since nothing else disposes the last field.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public Dim dispose() {
            // Only valid after done, when both values are stored.
            SchemaException.ensure(isDone);
            return create(wVal, hVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
