/*
 * Immutable pair binding a parameter, named by a string, to the LinkRemapperAction chosen for it
 * when a link is remapped. create and both setters require non-null values, and each setter
 * returns a new pair instead of altering this one. eq compares the name with String.equals and the
 * action with its eq method. hashCode caches a mix of both field hashes.
 */
package lorvotec.reportschema;

/**
 * Параметры ремапинга и внедрения для ссылки
 */
public class SelectedLinkRemapper
    implements schema.runtime.datatypes.ImmObject
{
    private static final int TYPE_HASH = 1744436905;
    private int hash = 0;
        private final String paramName;
        private final LinkRemapperAction action;
        /**
         * No checks here; only create and the setters call this, after their ensure calls.
         */
        private SelectedLinkRemapper(String paramName, LinkRemapperAction action) {
            this.paramName = paramName;
            this.action = action;
        }

        public static SelectedLinkRemapper create(String paramName, LinkRemapperAction action) {
            schema.runtime.err.SchemaException.ensure((paramName != null));
            schema.runtime.err.SchemaException.ensure((action != null));
            return new SelectedLinkRemapper(paramName, action);
        }

        public String getParamName() { return paramName; }
        public LinkRemapperAction getAction() { return action; }

        /**
         * Returns a copy that carries the new name and the same action reference.
         */
        public SelectedLinkRemapper setParamName(String paramName) {
            schema.runtime.err.SchemaException.ensure((paramName != null));
            return new SelectedLinkRemapper(paramName, this.action);
        }

        public SelectedLinkRemapper setAction(LinkRemapperAction action) {
            schema.runtime.err.SchemaException.ensure((action != null));
            return new SelectedLinkRemapper(this.paramName, action);
        }


        @Override public boolean equals(Object obj) {
            return obj instanceof SelectedLinkRemapper && eq((SelectedLinkRemapper)obj);
        }

        /**
         * Short-circuits on null and on the same reference, then compares the name before the
         * action.
         */
        public boolean eq(SelectedLinkRemapper obj) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            }
            return eqParamName(this, obj)
                && eqAction(this, obj);
        }

        private static boolean eqParamName(SelectedLinkRemapper o1, SelectedLinkRemapper o2) {
            String f1 = o1.getParamName();
            String f2 = o2.getParamName();
            // Name matching is exact and case-sensitive, as String.equals is.
            return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
        }

        private static boolean eqAction(SelectedLinkRemapper o1, SelectedLinkRemapper o2) {
            LinkRemapperAction f1 = o1.getAction();
            LinkRemapperAction f2 = o2.getAction();
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }

        /**
         * Yields {paramName=..., action=...}, with the action printed by its own toString.
         */
        @Override public String toString() {
            StringBuffer out = new StringBuffer();
            out.append("{");
            out.append("paramName=");
            out.append(getParamName());
            out.append(", ");
            out.append("action=");
            out.append(getAction());
            out.append("}");
            return out.toString();
        }

        @Override public int hashCode() {
            if (hash == 0) {
                int h = TYPE_HASH;
                // The name hash minus one constant and the action hash plus another are XORed into
                // TYPE_HASH. A zero result is stored as TYPE_HASH so the lazy check still works.
                h ^= paramName.hashCode() - 1577489048;
                h ^= action.hashCode() + 1547552646;
                hash = h == 0 ? TYPE_HASH : h;
            }
            return hash;
        }
}
