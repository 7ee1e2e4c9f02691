/*
 * Holds one horizontal tab position as an immutable pair of a tab kind and a Length, both
 * required. Values come from create or from the copying setters and are compared field by field
 * through each field's own eq; the hash is computed on first use and cached. The nested Constr
 * rebuilds a value from a field-by-field sequence: kind comes first and may instead be skipped to
 * its default of left, then pos, then done and finally dispose.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/** A horizontal tab position: its kind and its position */
public class RSHTabPos extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSHTabPos";
    private static final int TYPE_HASH = -1584822394;
    /**
     * Lazily cached hash; 0 marks "not yet computed", and hashCode never stores 0.
     */
    private int hash = 0;
    private final RSHPosType kind;
    private final Length pos;

    private RSHTabPos(RSHPosType kind, Length pos) {
        this.kind = kind;
        this.pos = pos;
    }

    /**
     * Both fields are required; a null for either is checked through SchemaException.ensure before
     * construction.
     */
    public static RSHTabPos create(RSHPosType kind, Length pos) {
        SchemaException.ensure(kind != null);
        SchemaException.ensure(pos != null);
        return new RSHTabPos(kind, pos);
    }

    public RSHPosType getKind() {
        return kind;
    }

    public Length getPos() {
        return pos;
    }

    /**
     * Returns a new instance with the kind replaced and this one unchanged; setPos works the same
     * way for the position.
     */
    public RSHTabPos setKind(RSHPosType kind) {
        SchemaException.ensure(kind != null);
        return new RSHTabPos(kind, pos);
    }

    public RSHTabPos setPos(Length pos) {
        SchemaException.ensure(pos != null);
        return new RSHTabPos(kind, pos);
    }

    public boolean equals(Object obj) {
        return (obj instanceof RSHTabPos && eq((RSHTabPos) obj));
    }

    /**
     * Compares if two elements of this type are equivalent to each other.
     *
     * @param obj element to compare to
     * @return true if this element is equivalent to {@code obj}
     */
    public boolean eq(RSHTabPos obj) {
        if (obj == null)
            return false;
        // The same reference skips the field comparisons.
        if (this == obj)
            return true;
        return (eqKind(this, obj) && eqPos(this, obj));
    }

    private static boolean eqKind(RSHTabPos o1, RSHTabPos o2) {
        RSHPosType f1 = o1.getKind();
        RSHPosType f2 = o2.getKind();
        // Null-tolerant comparison: two nulls match, one null and one value do not, and otherwise
        // RSHPosType.eq decides.
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    private static boolean eqPos(RSHTabPos o1, RSHTabPos o2) {
        Length f1 = o1.getPos();
        Length f2 = o2.getPos();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    /** A human readable string representation of this element */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("kind=");
        out.append(getKind());
        out.append(", ");
        out.append("pos=");
        out.append(getPos());
        out.append("}");
        return out.toString();
    }

    /**
     * The element's hash code; equal objects have equal hash codes.
     * @return hash code for this element
     */
    public int hashCode() {
         // The result is kept in a non-final field; the computation depends only on the final
         // fields, so recomputing it always gives the same value.
         if (hash == 0) {
            int h = TYPE_HASH;
            h ^= kind.hashCode() - 605906716;
            h ^= pos.hashCode() + 1227385604;
            // A computed 0 is replaced by TYPE_HASH so that the marker 0 is never stored and the
            // hash is not recomputed on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    /**
     * Default for the kind field: a kind of left counts as default, and skipping the field as
     * default stores this value.
     */
    private static final RSHPosType DEFAULT_KIND_VALUE = RSHPosType.createLeft();

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Field indices follow declaration order: 0 is kind, 1 is pos.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return getKind();
                    case 1:
                        return getPos();
                    default:
                        throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        // Only kind has a default, and it is reported as default only when it
                        // equals left; pos is never default.
                        return DEFAULT_KIND_VALUE == null ? getKind() == null : getKind() != null && DEFAULT_KIND_VALUE.eq(getKind());
                    default:
                        return false;
                }
            }
        };
    }

    public static class Constr {
        /**
         * Index of the next field to supply; disposePrevious uses next-1 to find the field started
         * last.
         */
        private int next = 0;
        private boolean isDone = false;
        private RSHPosType.Constr kindConstrOrNull = null;
        private Length.Constr posConstrOrNull = null;
        private RSHPosType kindVal;
        private Length posVal;

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // next-1 is the field most recently handled; -1 means none yet.
                    switch (next-1) {
                        case -1:
                            break;
                        case 0:
                            // kindConstrOrNull is null when kind was skipped to its default;
                            // kindVal then already holds left and is kept.
                            if (kindConstrOrNull != null) {
                                kindVal = kindConstrOrNull.dispose();
                                kindConstrOrNull = null;
                            }
                            break;
                        case 1:
                            // pos has no default, so a constructor must have been started for it
                            // before it can be finished.
                            SchemaException.errN(posConstrOrNull);
                            posVal = posConstrOrNull.dispose();
                            posConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // The post-increment hands out field next and advances, so calls go kind then
                    // pos; a third call throws.
                    switch (next++) {
                        case 0:
                            kindConstrOrNull = RSHPosType.constructor();
                            return kindConstrOrNull.asUntyped();
                        case 1:
                            posConstrOrNull = Length.constructor();
                            return posConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }
                public void skipNextOptField() {
                    disposePrevious();
                    // Neither field is optional, so this always fails, though next has already
                    // been advanced.
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            // Only kind can be skipped; e.g. skipNextDefField then nextFieldConstr
                            // yields a tab with kind left and the supplied pos.
                            kindVal = DEFAULT_KIND_VALUE;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been handled, e.g. nextFieldConstr twice, or
                    // skipNextDefField then nextFieldConstr.
                    SchemaException.ensure(next == 2);
                    // Finishes the pos constructor, which no later call would dispose.
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        private Constr() {
        }

        public RSHTabPos dispose() {
            // Requires done; create then checks again that neither field is null.
            SchemaException.ensure(isDone);
            return RSHTabPos.create(kindVal, posVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
