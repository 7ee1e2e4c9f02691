/*
 * Immutable pair of two strings, error and noData, for a simple data dictionary. create and both
 * setters demand non-null text, and the setters return a new object with one string replaced. eq
 * compares the strings with String.equals. hashCode mixes their hashes into a cached value, so
 * equal dictionaries hash alike.
 */
package lorvotec.reportschema;

/**
 * Простой тип словаря данных.
 */
public class SimpleDataDict
    implements schema.runtime.datatypes.ImmObject
{
    private static final int TYPE_HASH = 1976113778;
    /**
     * Cached hash; 0 marks not yet computed.
     */
    private int hash = 0;
        private final String error;
        private final String noData;
        /**
         * Unchecked; every shown caller passes strings that passed ensure.
         */
        private SimpleDataDict(String error, String noData) {
            this.error = error;
            this.noData = noData;
        }

        public static SimpleDataDict create(String error, String noData) {
            schema.runtime.err.SchemaException.ensure((error != null));
            schema.runtime.err.SchemaException.ensure((noData != null));
            return new SimpleDataDict(error, noData);
        }

        public String getError() { return error; }
        public String getNoData() { return noData; }

        /**
         * Returns a new dictionary with this error text and the same noData string.
         */
        public SimpleDataDict setError(String error) {
            schema.runtime.err.SchemaException.ensure((error != null));
            return new SimpleDataDict(error, this.noData);
        }

        public SimpleDataDict setNoData(String noData) {
            schema.runtime.err.SchemaException.ensure((noData != null));
            return new SimpleDataDict(this.error, noData);
        }


        @Override public boolean equals(Object obj) {
            return obj instanceof SimpleDataDict && eq((SimpleDataDict)obj);
        }

        /**
         * Null gives false and the same reference gives true before the two strings are compared.
         */
        public boolean eq(SimpleDataDict obj) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            }
            return eqError(this, obj)
                && eqNoData(this, obj);
        }

        private static boolean eqError(SimpleDataDict o1, SimpleDataDict o2) {
            String f1 = o1.getError();
            String f2 = o2.getError();
            // Exact, case-sensitive comparison via String.equals.
            return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
        }

        private static boolean eqNoData(SimpleDataDict o1, SimpleDataDict o2) {
            String f1 = o1.getNoData();
            String f2 = o2.getNoData();
            return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
        }

        /**
         * Text is printed raw, so {error=..., noData=...} has no quoting or escaping of commas or
         * braces inside the strings.
         */
        @Override public String toString() {
            StringBuffer out = new StringBuffer();
            out.append("{");
            out.append("error=");
            out.append(getError());
            out.append(", ");
            out.append("noData=");
            out.append(getNoData());
            out.append("}");
            return out.toString();
        }

        @Override public int hashCode() {
            if (hash == 0) {
                int h = TYPE_HASH;
                // Each string hash gets its own offset, subtracted for error and added for noData,
                // before the XOR into TYPE_HASH; a result of zero is cached as TYPE_HASH.
                h ^= error.hashCode() - 1608507720;
                h ^= noData.hashCode() + 1929376347;
                hash = h == 0 ? TYPE_HASH : h;
            }
            return hash;
        }
}
