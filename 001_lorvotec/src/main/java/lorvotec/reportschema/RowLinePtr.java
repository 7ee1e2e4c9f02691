/*
 * Tagged union that points at a report row in one of two ways. Tag 0 (insideRow) holds an
 * InsideRowPtr built from a row and cols options, and tag 1 (beforeRow) holds the int index of the
 * row it precedes. The payload is kept as an Object, and the asX accessors check the tag before
 * casting. Equality and hashing combine the tag with the payload's equals and hashCode.
 */
package lorvotec.reportschema;

import ocean.common.Err;

/**
 * Ссылка на строку отчета. Либо внутри, либо перед строкой
 */
public class RowLinePtr
    implements schema.runtime.datatypes.ImmObject
{
    private static final int TYPE_HASH = 1084352320;
    private int hash = 0;
        private final int variant;
        private final Object value;
        private RowLinePtr(int variant, Object value) {
            schema.runtime.err.SchemaException.ensure((value != null));
            this.variant = variant;
            this.value = value;
        }

        public static RowLinePtr createInsideRow(InsideRowPtr value) { return new RowLinePtr(0, value); }
        /**
         * The row number is boxed into an Integer, so equality compares it by value.
         */
        public static RowLinePtr createBeforeRow(int value) { return new RowLinePtr(1, new Integer(value)); }

        /**
         * Builds the InsideRowPtr from row and cols via InsideRowPtr.create and wraps it under tag
         * 0.
         */
        public static RowLinePtr mkInsideRow(int row, RSLinePtrOptions cols) {
            return createInsideRow(InsideRowPtr.create(row, cols));
        }

        public boolean isInsideRow() { return variant == 0; }
        public InsideRowPtr asInsideRow() { schema.runtime.err.SchemaException.ensure(isInsideRow()); return (InsideRowPtr)value; }
        public boolean isBeforeRow() { return variant == 1; }
        public int asBeforeRow() { schema.runtime.err.SchemaException.ensure(isBeforeRow()); return ((Integer)value).intValue(); }

        /**
         * The factories only set tags 0 and 1, so pointers built through them pass without
         * throwing.
         */
        public void match() {
            if (isInsideRow() || isBeforeRow()) { return; }
            else { throw Err.errM(this); }
        }

        /**
         * Calls the accessor for the current tag and discards the result, so only its tag check
         * and cast run.
         */
        public void matchUnpack() {
            if (isInsideRow()) { asInsideRow(); }
            else if (isBeforeRow()) { asBeforeRow(); }
            else { throw Err.errM(this); }
        }

        @Override public String toString() {
            // For example createBeforeRow(2) prints beforeRow(2).
            if (isInsideRow()) { return new StringBuffer().append("insideRow(").append(asInsideRow()).append(")").toString(); }
            else if (isBeforeRow()) { return new StringBuffer().append("beforeRow(").append(asBeforeRow()).append(")").toString(); }
            else { throw schema.runtime.err.SchemaException.err(); }
        }

        public boolean eq(RowLinePtr obj) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            }
            return variant == obj.variant
                && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
        }
        public boolean equals(Object obj) {
            return obj instanceof RowLinePtr && eq((RowLinePtr)obj);
        }
        public int hashCode() {
            if (hash == 0) {
                // The base is 1601 for tag 0 and 1523 for tag 1, so beforeRow(2) hashes to 1523 ^
                // 2 = 1521. A zero result is cached as TYPE_HASH.
                int h = variant*(variant-0x4f)+0x641;
                if (value != null) { h ^= value.hashCode(); } else {h^=TYPE_HASH;}
                hash = h == 0 ? TYPE_HASH : h;
            }
            return hash;
        }
}
