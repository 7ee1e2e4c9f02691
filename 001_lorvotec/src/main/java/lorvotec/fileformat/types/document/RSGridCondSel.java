/*
 * Holds an immutable record of an int pos and two required RSGridSelPtr values, begin and end, and
 * lets the schema runtime both read and build it. Instances come only from create, which rejects a
 * null begin or end. Each setter returns a fresh copy rather than changing the receiver.
 * schemaStructTrav exposes the three fields by index 0 to 2 to generic walkers, and the nested
 * Constr receives them in that same order through a StructConstr, yielding an instance only after
 * done. Equality compares all three fields, and the hash is computed once and then cached.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGridCondSel extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSGridCondSel";
    /**
     * Seed for hashCode. It is nonzero, which lets it stand in whenever the mixed hash comes out
     * as zero.
     */
    private static final int TYPE_HASH = -123603279;
    /**
     * Cache for hashCode, where zero means not yet computed. It is not final because it is filled
     * on first use.
     */
    private int hash = 0;
    private final int pos;
    private final RSGridSelPtr begin;
    private final RSGridSelPtr end;

    private RSGridCondSel(
        int pos,
        RSGridSelPtr begin,
        RSGridSelPtr end
    ) {
        this.pos = pos;
        this.begin = begin;
        this.end = end;
    }

    /**
     * This is the only public way to obtain an instance. Its null checks are what let hashCode and
     * the eq helpers call methods on begin and end without checking again.
     */
    public static RSGridCondSel create(
        int pos,
        RSGridSelPtr begin,
        RSGridSelPtr end
    ) {
        SchemaException.ensure(true);
        // 'CondSel' 'begin' cannot be null.
        SchemaException.ensure(begin != null);
        // 'CondSel' 'end' cannot be null.
        SchemaException.ensure(end != null);
        return new RSGridCondSel(pos, begin, end);
    }

    public int getPos() {
        return pos;
    }

    public RSGridSelPtr getBegin() {
        return begin;
    }

    public RSGridSelPtr getEnd() {
        return end;
    }

    /**
     * The receiver is left unchanged, so callers must keep the returned copy or the new pos is
     * lost.
     */
    public RSGridCondSel setPos(int pos) {
        SchemaException.ensure(true);
        return new RSGridCondSel(pos, begin, end);
    }

    public RSGridCondSel setBegin(RSGridSelPtr begin) {
        // 'CondSel' 'begin' cannot be null.
        SchemaException.ensure(begin != null);
        return new RSGridCondSel(pos, begin, end);
    }

    public RSGridCondSel setEnd(RSGridSelPtr end) {
        // 'CondSel' 'end' cannot be null.
        SchemaException.ensure(end != null);
        return new RSGridCondSel(pos, begin, end);
    }

    public boolean equals(Object obj) {
        // The type check comes first, so a null or differently typed argument yields false before
        // eq is reached.
        return ((obj instanceof RSGridCondSel) && eq((RSGridCondSel) obj));
    }

    public boolean eq(RSGridCondSel obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Short-circuits in field order, so the cheap int comparison runs before the nested
        // RSGridSelPtr comparisons.
        return eqPos(this, obj)
            && eqBegin(this, obj)
            && eqEnd(this, obj);
    }

    private static boolean eqPos(
        RSGridCondSel o1,
        RSGridCondSel o2
    ) {
        int f1 = o1.getPos();
        int f2 = o2.getPos();
        return f1 == f2;
    }

    private static boolean eqBegin(
        RSGridCondSel o1,
        RSGridCondSel o2
    ) {
        RSGridSelPtr f1 = o1.getBegin();
        RSGridSelPtr f2 = o2.getBegin();
        // Two nulls count as equal and a single null as unequal. Otherwise RSGridSelPtr.eq
        // decides.
        return (f1 == null)
            ? f2 == null
            : (f2 != null && f1.eq(f2));
    }

    private static boolean eqEnd(
        RSGridCondSel o1,
        RSGridCondSel o2
    ) {
        RSGridSelPtr f1 = o1.getEnd();
        RSGridSelPtr f2 = o2.getEnd();
        return (f1 == null)
            ? f2 == null
            : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        // Nested values print through their own toString, so pos 4 gives "{pos=4, begin=...,
        // end=...}".
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("pos=");
        out.append(getPos());
        out.append(", ");
        out.append("begin=");
        out.append(getBegin());
        out.append(", ");
        out.append("end=");
        out.append(getEnd());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // Computed lazily. The fields are final, so the cached value stays valid for the life of
        // the instance.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (pos + 1227385604);
            h ^= (begin.hashCode() - 1611676327);
            h ^= (end.hashCode() + 1227374987);
            // A result of 0 would read as "not computed" and be redone on every call, so it is
            // replaced by TYPE_HASH.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    @Override public boolean schemaIsStruct() {
        return true;
    }

    @Override public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                // Index 0 is wrapped in a one-off simple traverser because an int is not itself a
                // SchemaTraverser. Indexes 1 and 2 hand out the stored pointers directly.
                switch (fieldIndex) {
                    case 0: return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createInt(RSGridCondSel.this.getPos());
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                    case 1: return RSGridCondSel.this.getBegin();
                    case 2: return RSGridCondSel.this.getEnd();
                    default:
                        // RSGridCondSel has only 3 fields. You are trying to access field with index >2.
                        throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) {
                // No field of this type has a default, so every index reports false.
                return false;
            }
        };
    }

    /**
     * Staged builder fed by the schema runtime. nextFieldConstr hands out each field's
     * sub-constructor, and that sub-constructor is only turned into a value when the following
     * field is requested or done is called. A caller must therefore finish one field before asking
     * for the next.
     */
    public static class Constr {
        /**
         * Position of the next field to hand out. next - 1 is the field whose sub-constructor is
         * still open.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr posConstrOrNull = null;
        private RSGridSelPtr.Constr beginConstrOrNull = null;
        private RSGridSelPtr.Constr endConstrOrNull = null;
        private int posVal;
        private RSGridSelPtr beginVal;
        private RSGridSelPtr endVal;

        private Constr() {}

        /**
         * Each call returns a new StructConstr, but all of them share this Constr's fields, and
         * with them one position and one set of results.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Collects the field opened by the previous nextFieldConstr call, with -1
                    // meaning nothing is open yet. For example, after pos and begin were handed
                    // out, next is 2, so case 1 turns the begin constructor into beginVal.
                    switch (next - 1) {
                        case -1: break;
                        case 0: {
                            // RSGridCondSel: field 0 is required, but was not assigned.
                            SchemaException.errN(posConstrOrNull);
                            // The simple constructor yields an untyped value, which is read back
                            // as an int here.
                            posVal = posConstrOrNull.dispose().asInt();
                            // Clearing the reference makes a second collection of the same field
                            // fail the errN check above instead of disposing twice.
                            posConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            // RSGridCondSel: field 1 is required, but was not assigned.
                            SchemaException.errN(beginConstrOrNull);
                            beginVal = beginConstrOrNull.dispose();
                            beginConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            // RSGridCondSel: field 2 is required, but was not assigned.
                            SchemaException.errN(endConstrOrNull);
                            endVal = endConstrOrNull.dispose();
                            endConstrOrNull = null;
                            break;
                        }
                        default:
                            // RSGridCondSel has only 3 fields.
                            throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    // This must run before next is incremented, because it relies on next - 1
                    // naming the field opened last time. The first call sees next 0, collects
                    // nothing, returns the pos constructor, and leaves next at 1.
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            posConstrOrNull = SimpleConstr.create();
                            return posConstrOrNull;
                        }
                        case 1: {
                            beginConstrOrNull = RSGridSelPtr.constructor();
                            return beginConstrOrNull.asUntyped();
                        }
                        case 2: {
                            endConstrOrNull = RSGridSelPtr.constructor();
                            return endConstrOrNull.asUntyped();
                        }
                        default: {
                            // RSGridCondSel has only 3 fields.
                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    // next is advanced before the exception is thrown, so the builder's position
                    // has moved even though the skip failed.
                    switch (next++) {
                        default: {
                            // RSGridCondSel has no optional (or default-initialized) fields.
                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public void skipNextDefField() {
                    // RSGridCondSel has no optional (or default-initialized) fields.
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    // A second completion is refused. next must be 3, meaning all fields were
                    // opened, and disposePrevious then collects end through case 2.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSGridCondSel dispose() {
            // Refused until done has succeeded. The collected values pass through create, so its
            // null checks apply again, and each call builds a new instance.
            SchemaException.ensure(isDone);
            return create(posVal, beginVal, endVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
