/*
 * Immutable pair of two optional column strings, either of which may be null. Unlike the sibling
 * input types, create and the setters accept null, and the getters are named tryGet to reflect
 * that. Equality treats two nulls as equal and never equates a null with a string. The cached hash
 * gives a null column its own fixed contribution.
 */
package lorvotec.ui.appLogic.ufscomp.types;

public class EqCondsUFName implements schema.runtime.datatypes.ImmObject {

    private static final int TYPE_HASH = 876786977;

    private int hash = 0;

    private final String col1UFName;

    private final String col2UFName;

    private EqCondsUFName(String col1UFName, String col2UFName) {
        this.col1UFName = col1UFName;
        this.col2UFName = col2UFName;
    }

    /**
     * No checks here: either argument may be null and is stored as given.
     */
    public static EqCondsUFName create(String col1UFNameOrNull, String col2UFNameOrNull) {
        return new EqCondsUFName(col1UFNameOrNull, col2UFNameOrNull);
    }

    public String tryGetCol1UFName() {
        return col1UFName;
    }

    public String tryGetCol2UFName() {
        return col2UFName;
    }

    /**
     * Returns a copy with a new first column string, null allowed, and the second kept.
     */
    public EqCondsUFName setCol1UFName(String col1UFNameOrNull) {
        return new EqCondsUFName(col1UFNameOrNull, col2UFName);
    }

    public EqCondsUFName setCol2UFName(String col2UFNameOrNull) {
        return new EqCondsUFName(col1UFName, col2UFNameOrNull);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EqCondsUFName && eq((EqCondsUFName) obj);
    }

    public boolean eq(EqCondsUFName obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqCol1UFName(this, obj) && eqCol2UFName(this, obj);
    }

    private static boolean eqCol1UFName(EqCondsUFName o1, EqCondsUFName o2) {
        final String f1 = o1.tryGetCol1UFName();
        final String f2 = o2.tryGetCol1UFName();
        // Two nulls compare equal; a null against a string does not.
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }

    private static boolean eqCol2UFName(EqCondsUFName o1, EqCondsUFName o2) {
        final String f1 = o1.tryGetCol2UFName();
        final String f2 = o2.tryGetCol2UFName();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("col1UFName=");
        // A null column appears as the text null.
        out.append(tryGetCol1UFName());
        out.append(", ");
        out.append("col2UFName=");
        out.append(tryGetCol2UFName());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // A null column contributes only the offset; a present one contributes its String hash
            // plus that offset. This way a null field never throws here.
            h ^= col1UFName == null ? -849899523 : col1UFName.hashCode() - 849899523;
            h ^= col2UFName == null ? 37604158 : col2UFName.hashCode() + 37604158;
            // Replaces a 0 result so that 0 stays the uncomputed marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
