/*
 * Tagged union for where a report link finally points: a RepositoryLink under tag 0, or an
 * external target held as a String under tag 1. The factories fix the tag and reject a null
 * payload; isX tests the tag, and asX checks it and casts. Two destinations are equal only when
 * they have the same tag and equal payloads. The hash is cached from the tag base and the
 * payload's hash.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.document.ReposedReportPath;

import ocean.common.Err;

/**
 * Итоговая ссылка на отчет: в репозитории или внешняя.
 */
public class RptLinkDest
    implements schema.runtime.datatypes.ImmObject
{
    private static final int TYPE_HASH = 191235506;
    private int hash = 0;
        private final int variant;
        private final Object value;
        private RptLinkDest(int variant, Object value) {
            schema.runtime.err.SchemaException.ensure((value != null));
            this.variant = variant;
            this.value = value;
        }

        public static RptLinkDest createRepository(RepositoryLink value) { return new RptLinkDest(0, value); }
        public static RptLinkDest createExternal(String value) { return new RptLinkDest(1, value); }

        /**
         * Builds the RepositoryLink first, so a null path or paramMappings fails in
         * RepositoryLink.create before any destination exists.
         */
        public static RptLinkDest mkRepository(ReposedReportPath path, ReportParamsSpec paramMappings) {
            return createRepository(RepositoryLink.create(path, paramMappings));
        }

        public boolean isRepository() { return variant == 0; }
        public RepositoryLink asRepository() { schema.runtime.err.SchemaException.ensure(isRepository()); return (RepositoryLink)value; }
        public boolean isExternal() { return variant == 1; }
        /**
         * Returns the stored string as is; this class places no rule on it beyond being non-null.
         */
        public String asExternal() { schema.runtime.err.SchemaException.ensure(isExternal()); return (String)value; }

        public void match() {
            if (isRepository() || isExternal()) { return; }
            else { throw Err.errM(this); }
        }

        /**
         * Runs the accessor for the current tag and drops the result, so only its check and cast
         * take effect.
         */
        public void matchUnpack() {
            if (isRepository()) { asRepository(); }
            else if (isExternal()) { asExternal(); }
            else { throw Err.errM(this); }
        }

        @Override public String toString() {
            // Repository links print as repository({path=..., paramMappings=...}), and external
            // ones as external(...) with the raw string.
            if (isRepository()) { return new StringBuffer().append("repository(").append(asRepository()).append(")").toString(); }
            else if (isExternal()) { return new StringBuffer().append("external(").append(asExternal()).append(")").toString(); }
            else { throw schema.runtime.err.SchemaException.err(); }
        }

        public boolean eq(RptLinkDest obj) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            }
            // For the repository case value.equals reaches RepositoryLink.equals, which compares
            // the path and the mappings field by field.
            return variant == obj.variant
                && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
        }
        public boolean equals(Object obj) {
            return obj instanceof RptLinkDest && eq((RptLinkDest)obj);
        }
        public int hashCode() {
            if (hash == 0) {
                // Tag 0 starts from 1601 and tag 1 from 1523 before the payload hash is XORed in;
                // a result of 0 is cached as TYPE_HASH.
                int h = variant*(variant-0x4f)+0x641;
                if (value != null) { h ^= value.hashCode(); } else {h^=TYPE_HASH;}
                hash = h == 0 ? TYPE_HASH : h;
            }
            return hash;
        }
}
