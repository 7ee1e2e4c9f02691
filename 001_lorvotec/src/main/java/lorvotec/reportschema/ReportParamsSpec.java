/*
 * Immutable pair holding a report's value-parameter mappings and its list of entity remappers,
 * which are SelectedRemapper entries. Both parts are required: create and each setter reject null.
 * A setter returns a new instance with one field replaced rather than changing this one. Equality
 * goes field by field through each part's eq method, and hashCode mixes both field hashes into a
 * cached value. RepositoryLink embeds this type as its parameter mappings.
 */
package lorvotec.reportschema;

/**
 * Задание параметров внедрения/ремапинга отчета
 */

public class ReportParamsSpec
    implements schema.runtime.datatypes.ImmObject
{
    private static final int TYPE_HASH = 1740551893;
    private int hash = 0;
        private final ValueParamMappings valueParams;
        private final SelectedRemapperArray entityParams;
        /**
         * Performs no checks itself; every caller shown passes arguments already checked by
         * ensure.
         */
        private ReportParamsSpec(ValueParamMappings valueParams, SelectedRemapperArray entityParams) {
            this.valueParams = valueParams;
            this.entityParams = entityParams;
        }

        public static ReportParamsSpec create(ValueParamMappings valueParams, SelectedRemapperArray entityParams) {
            schema.runtime.err.SchemaException.ensure((valueParams != null));
            schema.runtime.err.SchemaException.ensure((entityParams != null));
            return new ReportParamsSpec(valueParams, entityParams);
        }

        public ValueParamMappings getValueParams() { return valueParams; }
        public SelectedRemapperArray getEntityParams() { return entityParams; }

        /**
         * Builds a copy with the new mappings and the same entityParams reference; this instance
         * is left unchanged.
         */
        public ReportParamsSpec setValueParams(ValueParamMappings valueParams) {
            schema.runtime.err.SchemaException.ensure((valueParams != null));
            return new ReportParamsSpec(valueParams, this.entityParams);
        }

        public ReportParamsSpec setEntityParams(SelectedRemapperArray entityParams) {
            schema.runtime.err.SchemaException.ensure((entityParams != null));
            return new ReportParamsSpec(this.valueParams, entityParams);
        }


        @Override public boolean equals(Object obj) {
            return obj instanceof ReportParamsSpec && eq((ReportParamsSpec)obj);
        }

        /**
         * Null yields false and the same reference yields true before the per-field comparison
         * runs.
         */
        public boolean eq(ReportParamsSpec obj) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            }
            return eqValueParams(this, obj)
                && eqEntityParams(this, obj);
        }

        private static boolean eqValueParams(ReportParamsSpec o1, ReportParamsSpec o2) {
            ValueParamMappings f1 = o1.getValueParams();
            ValueParamMappings f2 = o2.getValueParams();
            // Delegates to ValueParamMappings.eq rather than to equals.
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }

        private static boolean eqEntityParams(ReportParamsSpec o1, ReportParamsSpec o2) {
            SelectedRemapperArray f1 = o1.getEntityParams();
            SelectedRemapperArray f2 = o2.getEntityParams();
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }

        /**
         * Output looks like {valueParams=..., entityParams=[...]}, with each part using its own
         * toString; an empty remapper list prints as [].
         */
        @Override public String toString() {
            StringBuffer out = new StringBuffer();
            out.append("{");
            out.append("valueParams=");
            out.append(getValueParams());
            out.append(", ");
            out.append("entityParams=");
            out.append(getEntityParams());
            out.append("}");
            return out.toString();
        }

        @Override public int hashCode() {
            if (hash == 0) {
                int h = TYPE_HASH;
                // Each field hash is offset by its own constant before the XOR, and the result is
                // cached. A result of 0 is stored as TYPE_HASH so the cache check does not
                // recompute it.
                h ^= valueParams.hashCode() - 2031687929;
                h ^= entityParams.hashCode() - 2096881511;
                hash = h == 0 ? TYPE_HASH : h;
            }
            return hash;
        }
}
