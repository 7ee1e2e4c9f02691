/*
 * Immutable pair linking a RemapperKey, which names the variable being remapped, to the
 * RemapperAction chosen for it. Both parts must be non-null at create and in the setters, which
 * return new pairs. Equality compares the key and the action with their eq methods, and the hash
 * is cached after the first call. SelectedRemapperArray collects these pairs as the entity
 * parameters of a ReportParamsSpec.
 */
package lorvotec.reportschema;

/**
 * Параметры ремапинга переменной.
 */
public class SelectedRemapper
    implements schema.runtime.datatypes.ImmObject
{
    private static final int TYPE_HASH = -1700206065;
    private int hash = 0;
        private final RemapperKey key;
        private final RemapperAction action;
        private SelectedRemapper(RemapperKey key, RemapperAction action) {
            this.key = key;
            this.action = action;
        }

        public static SelectedRemapper create(RemapperKey key, RemapperAction action) {
            schema.runtime.err.SchemaException.ensure((key != null));
            schema.runtime.err.SchemaException.ensure((action != null));
            return new SelectedRemapper(key, action);
        }

        public RemapperKey getKey() { return key; }
        public RemapperAction getAction() { return action; }

        /**
         * Copies with the new key; the action reference is shared with this instance.
         */
        public SelectedRemapper setKey(RemapperKey key) {
            schema.runtime.err.SchemaException.ensure((key != null));
            return new SelectedRemapper(key, this.action);
        }

        public SelectedRemapper setAction(RemapperAction action) {
            schema.runtime.err.SchemaException.ensure((action != null));
            return new SelectedRemapper(this.key, action);
        }


        @Override public boolean equals(Object obj) {
            return obj instanceof SelectedRemapper && eq((SelectedRemapper)obj);
        }

        /**
         * Null and identical references are settled first; keys are compared before actions.
         */
        public boolean eq(SelectedRemapper obj) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            }
            return eqKey(this, obj)
                && eqAction(this, obj);
        }

        private static boolean eqKey(SelectedRemapper o1, SelectedRemapper o2) {
            RemapperKey f1 = o1.getKey();
            RemapperKey f2 = o2.getKey();
            // RemapperKey.eq requires the same variant and equal payloads, so a vParam key and a
            // domainAll key with the same string differ.
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }

        private static boolean eqAction(SelectedRemapper o1, SelectedRemapper o2) {
            RemapperAction f1 = o1.getAction();
            RemapperAction f2 = o2.getAction();
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }

        /**
         * Prints as {key=vParam(x), action=...}, using RemapperKey's tagged form.
         */
        @Override public String toString() {
            StringBuffer out = new StringBuffer();
            out.append("{");
            out.append("key=");
            out.append(getKey());
            out.append(", ");
            out.append("action=");
            out.append(getAction());
            out.append("}");
            return out.toString();
        }

        @Override public int hashCode() {
            if (hash == 0) {
                int h = TYPE_HASH;
                // The offsets differ per field, so the key and action hashes are shifted apart
                // before the XOR into TYPE_HASH; zero maps to TYPE_HASH.
                h ^= key.hashCode() + 1227380495;
                h ^= action.hashCode() + 1547552646;
                hash = h == 0 ? TYPE_HASH : h;
            }
            return hash;
        }
}
