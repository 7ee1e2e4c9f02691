/*
 * Immutable clipboard record that pairs a required EntityTail with an optional
 * SelectedEntityFieldArray held in fileds. The setters return fresh copies, so an instance never
 * changes after it is built. Equality and the lazily cached hash cover both fields, and the struct
 * traverser exposes them as field 0 and field 1. The nested Constr builds an instance step by
 * step: a caller drives the untyped struct constructor field by field, calls done, and then
 * dispose returns the finished object.
 */
package lorvotec.reportschema.clipboard;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntityClipboardExt extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
    public static final String TYPE_NAME = "EntityClipboardExt";
    private static final int TYPE_HASH = 232750158;
    /**
     * Cached hash, where 0 means not yet computed; this is why hashCode never stores 0.
     */
    private int hash = 0;
    private final EntityTail tail;
    private final SelectedEntityFieldArray fileds;
    /**
     * Does no checks itself. create and setTail reject a null tail, and setFileds reuses an
     * existing one, so tail is non-null in every instance.
     */
    private EntityClipboardExt(EntityTail tail, SelectedEntityFieldArray fileds) {
        this.tail = tail;
        this.fileds = fileds;
    }
    public static EntityClipboardExt create(EntityTail tail, SelectedEntityFieldArray filedsOrNull) {
        SchemaException.ensure(tail != null);
        return new EntityClipboardExt(tail, filedsOrNull);
    }
    public EntityTail getTail() {
        return tail;
    }
    public SelectedEntityFieldArray tryGetFileds() {
        return fileds;
    }
    /**
     * Returns a modified copy and leaves the receiver unchanged.
     */
    public EntityClipboardExt setTail(EntityTail tail) {
        SchemaException.ensure(tail != null);
        return new EntityClipboardExt(tail, fileds);
    }
    public EntityClipboardExt setFileds(SelectedEntityFieldArray filedsOrNull) {
        return new EntityClipboardExt(tail, filedsOrNull);
    }
    public boolean equals(Object obj) {
        return (obj instanceof EntityClipboardExt && eq((EntityClipboardExt)obj));
    }
    /**
     * Identical references return true at once. Otherwise both fields must match, and two absent
     * fileds count as equal.
     */
    public boolean eq(EntityClipboardExt obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqTail(this, obj) && eqFileds(this, obj);
    }
    private static boolean eqTail(EntityClipboardExt o1, EntityClipboardExt o2) {
        EntityTail f1 = o1.getTail();
        EntityTail f2 = o2.getTail();
        return (f1 == null ? f2 == null : (f2 != null && (f1.eq(f2))));
    }
    private static boolean eqFileds(EntityClipboardExt o1, EntityClipboardExt o2) {
        SelectedEntityFieldArray f1 = o1.tryGetFileds();
        SelectedEntityFieldArray f2 = o2.tryGetFileds();
        return (f1 == null ? f2 == null : (f2 != null && (f1.eq(f2))));
    }

   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("tail=");
      out.append(getTail());
      out.append(", ");
      out.append("fileds=");
      out.append(tryGetFileds());
      out.append("}");
      return out.toString();
   }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // tail needs no null check because construction guarantees it. An absent fileds adds
            // only the constant offset.
            h ^= tail.hashCode() - 605646432;
            h ^= (fileds == null ? (0) : fileds.hashCode()) + 1695997019;
            // A computed 0 is stored as TYPE_HASH so that the cache check above does not recompute
            // the hash on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Indices follow declaration order: tail is 0 and fileds is 1. Any other index is an
            // error.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return getTail();
                    case 1: return tryGetFileds();
                }
                throw SchemaException.err();
            }
            // No field is ever reported as default, which is consistent with skipNextDefField
            // always failing.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    public static class Constr {
        /**
         * Index of the next field to start. The field at next - 1 is the one whose constructor may
         * still be open.
         */
        private int next = 0;
        private boolean isDone = false;
        private EntityTail.Constr tailConstrOrNull = null;
        private SelectedEntityFieldArray.Constr filedsConstrOrNull = null;
        private EntityTail tailVal;
        private SelectedEntityFieldArray filedsVal;
        private Constr() {
        }
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Closes the constructor opened for the previous field before the next step. Field
                // 0 is required, so its constructor must exist. Field 1 may have been skipped,
                // which leaves filedsConstrOrNull null and filedsVal as already set.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:break;
                        case 0: {SchemaException.errN(tailConstrOrNull);
                        tailVal = tailConstrOrNull.dispose(); tailConstrOrNull = null; break;}
                        case 1: if (filedsConstrOrNull != null) {filedsVal = filedsConstrOrNull.dispose(); filedsConstrOrNull = null;} break;
                        default: throw SchemaException.err();
                    }
                }
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: tailConstrOrNull = EntityTail.constructor();
                        return tailConstrOrNull.asUntyped();
                        case 1: filedsConstrOrNull = SelectedEntityFieldArray.constructor();
                        return filedsConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }
                // Only fileds (index 1) can be skipped. For example, nextFieldConstr opens tail
                // and sets next to 1. This call then closes tail, stores null for fileds and sets
                // next to 2, ready for done.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        case 1: {filedsVal = null; return;}
                        default: throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                public void done() {
                    // Both fields must already be started or skipped (next == 2), and done may run
                    // only once.
                    SchemaException.ensure(!isDone); SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Valid only after done. create checks again that a tail was supplied.
         */
        public EntityClipboardExt dispose() {
            SchemaException.ensure(isDone);
            return EntityClipboardExt.create(tailVal, filedsVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
