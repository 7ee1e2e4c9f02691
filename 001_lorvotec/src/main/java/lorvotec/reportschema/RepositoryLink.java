/*
 * Immutable link to a report stored in a repository: its ReposedReportPath together with the
 * ReportParamsSpec that goes with the link. Construction goes through create, which requires both
 * parts non-null, and the setters return fresh copies with one part replaced. eq compares the path
 * and the mappings with their own eq methods, and hashCode caches a mix of both field hashes.
 * RptLinkDest wraps instances of this class as its repository variant.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.document.ReposedReportPath;

/**
 * Ссылка на отчет
 */
public class RepositoryLink
    implements schema.runtime.datatypes.ImmObject
{
    private static final int TYPE_HASH = -1210116476;
    /**
     * Cached hash, with 0 meaning not yet computed.
     */
    private int hash = 0;
        private final ReposedReportPath path;
        private final ReportParamsSpec paramMappings;
        private RepositoryLink(ReposedReportPath path, ReportParamsSpec paramMappings) {
            this.path = path;
            this.paramMappings = paramMappings;
        }

        public static RepositoryLink create(ReposedReportPath path, ReportParamsSpec paramMappings) {
            schema.runtime.err.SchemaException.ensure((path != null));
            schema.runtime.err.SchemaException.ensure((paramMappings != null));
            return new RepositoryLink(path, paramMappings);
        }

        public ReposedReportPath getPath() { return path; }
        public ReportParamsSpec getParamMappings() { return paramMappings; }

        /**
         * Returns a new link that shares the existing paramMappings; callers must keep the
         * returned object.
         */
        public RepositoryLink setPath(ReposedReportPath path) {
            schema.runtime.err.SchemaException.ensure((path != null));
            return new RepositoryLink(path, this.paramMappings);
        }

        public RepositoryLink setParamMappings(ReportParamsSpec paramMappings) {
            schema.runtime.err.SchemaException.ensure((paramMappings != null));
            return new RepositoryLink(this.path, paramMappings);
        }


        @Override public boolean equals(Object obj) {
            return obj instanceof RepositoryLink && eq((RepositoryLink)obj);
        }

        /**
         * The path is compared first, so the mappings are only compared when the paths match.
         */
        public boolean eq(RepositoryLink obj) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            }
            return eqPath(this, obj)
                && eqParamMappings(this, obj);
        }

        private static boolean eqPath(RepositoryLink o1, RepositoryLink o2) {
            ReposedReportPath f1 = o1.getPath();
            ReposedReportPath f2 = o2.getPath();
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }

        private static boolean eqParamMappings(RepositoryLink o1, RepositoryLink o2) {
            ReportParamsSpec f1 = o1.getParamMappings();
            ReportParamsSpec f2 = o2.getParamMappings();
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }

        /**
         * Produces {path=..., paramMappings={valueParams=..., entityParams=[...]}}, because the
         * nested spec prints in the same brace style.
         */
        @Override public String toString() {
            StringBuffer out = new StringBuffer();
            out.append("{");
            out.append("path=");
            out.append(getPath());
            out.append(", ");
            out.append("paramMappings=");
            out.append(getParamMappings());
            out.append("}");
            return out.toString();
        }

        @Override public int hashCode() {
            if (hash == 0) {
                int h = TYPE_HASH;
                // Field hashes are shifted by distinct constants and XORed into TYPE_HASH; a
                // result of 0 is mapped back to TYPE_HASH before caching.
                h ^= path.hashCode() - 605765259;
                h ^= paramMappings.hashCode() - 1589756478;
                hash = h == 0 ? TYPE_HASH : h;
            }
            return hash;
        }
}
