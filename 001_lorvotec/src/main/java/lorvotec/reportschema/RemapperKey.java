/*
 * Tagged union naming what a variable remap applies to: an EnvRefKey, a value-parameter name, a
 * domain name, or an iteration-group number. Each kind gets an int tag from 0 to 3 from its create
 * factory, and the payload is stored untyped in value. The isX tests compare the tag, and the asX
 * accessors check it before casting. Equality and hashing combine the tag with the payload's own
 * equals and hashCode, so keys compare by content when SelectedRemapper compares them.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.query.EnvRefKind;

import ocean.common.Err;

/**
 * Ключ ремаппинга переменных. Возможны нескольких типов параметров ремаппинга.
 */
public class RemapperKey
    implements schema.runtime.datatypes.ImmObject
{
    private static final int TYPE_HASH = 2035095403;
    /**
     * Lazily cached hash; 0 means not yet computed, so hashCode never stores 0 itself.
     */
    private int hash = 0;
        private final int variant;
        private final Object value;
        /**
         * Only the create factories call this, each with a fixed tag, and the ensure rejects a
         * null payload, so every key carries a non-null value.
         */
        private RemapperKey(int variant, Object value) {
            schema.runtime.err.SchemaException.ensure((value != null));
            this.variant = variant;
            this.value = value;
        }

        public static RemapperKey createEnvRef(EnvRefKey value) { return new RemapperKey(0, value); }
        public static RemapperKey createVParam(String value) { return new RemapperKey(1, value); }
        public static RemapperKey createDomainAll(String value) { return new RemapperKey(2, value); }
        /**
         * The int is boxed so it fits the Object field; eq uses Integer.equals, so two
         * iterGroup(3) keys are equal even though their boxes are distinct objects.
         */
        public static RemapperKey createIterGroup(int value) { return new RemapperKey(3, new Integer(value)); }

        /**
         * Builds the EnvRefKey from kind and iterate through EnvRefKey.create and wraps it under
         * tag 0.
         */
        public static RemapperKey mkEnvRef(EnvRefKind kind, boolean iterate) {
            return createEnvRef(EnvRefKey.create(kind, iterate));
        }

        public boolean isEnvRef() { return variant == 0; }
        public EnvRefKey asEnvRef() { schema.runtime.err.SchemaException.ensure(isEnvRef()); return (EnvRefKey)value; }
        public boolean isVParam() { return variant == 1; }
        public String asVParam() { schema.runtime.err.SchemaException.ensure(isVParam()); return (String)value; }
        public boolean isDomainAll() { return variant == 2; }
        public String asDomainAll() { schema.runtime.err.SchemaException.ensure(isDomainAll()); return (String)value; }
        public boolean isIterGroup() { return variant == 3; }
        public int asIterGroup() { schema.runtime.err.SchemaException.ensure(isIterGroup()); return ((Integer)value).intValue(); }

        /**
         * The factories only produce tags 0 to 3, so every key built through them returns here
         * without throwing.
         */
        public void match() {
            if (isEnvRef() || isVParam() || isDomainAll() || isIterGroup()) { return; }
            else { throw Err.errM(this); }
        }

        /**
         * Calls the accessor for the current tag and discards its result, so only that tag check
         * and cast run.
         */
        public void matchUnpack() {
            if (isEnvRef()) { asEnvRef(); }
            else if (isVParam()) { asVParam(); }
            else if (isDomainAll()) { asDomainAll(); }
            else if (isIterGroup()) { asIterGroup(); }
            else { throw Err.errM(this); }
        }

        @Override public String toString() {
            // For example createVParam("x") prints vParam(x) and createIterGroup(5) prints
            // iterGroup(5).
            if (isEnvRef()) { return new StringBuffer().append("envRef(").append(asEnvRef()).append(")").toString(); }
            else if (isVParam()) { return new StringBuffer().append("vParam(").append(asVParam()).append(")").toString(); }
            else if (isDomainAll()) { return new StringBuffer().append("domainAll(").append(asDomainAll()).append(")").toString(); }
            else if (isIterGroup()) { return new StringBuffer().append("iterGroup(").append(asIterGroup()).append(")").toString(); }
            else { throw schema.runtime.err.SchemaException.err(); }
        }

        public boolean eq(RemapperKey obj) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            }
            return variant == obj.variant
                && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
        }
        public boolean equals(Object obj) {
            return obj instanceof RemapperKey && eq((RemapperKey)obj);
        }
        public int hashCode() {
            if (hash == 0) {
                // The base depends on the tag: tag 0 gives 0x641 = 1601, tag 1 gives 1523, tag 2
                // gives 1447 and tag 3 gives 1373. The payload hash is then XORed in, so
                // iterGroup(5) hashes to 1373 ^ 5 = 1368.
                int h = variant*(variant-0x4f)+0x641;
                if (value != null) { h ^= value.hashCode(); } else {h^=TYPE_HASH;}
                // A computed 0 is replaced by TYPE_HASH so the cache test above keeps working.
                hash = h == 0 ? TYPE_HASH : h;
            }
            return hash;
        }
}
