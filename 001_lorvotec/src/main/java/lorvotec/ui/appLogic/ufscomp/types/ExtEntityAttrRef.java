/*
 * Immutable record tying a SelEntity and an AttrRef to an optional ufn name string and a validity
 * flag. create and the entity and attr setters reject null for those two fields, while ufnName may
 * be null throughout. Each setter copies the other three fields into a new instance and leaves the
 * original unchanged. Equality checks all four fields in turn and hashCode folds all four into a
 * value cached in hash.
 */
package lorvotec.ui.appLogic.ufscomp.types;

public class ExtEntityAttrRef implements schema.runtime.datatypes.ImmObject {

    private static final int TYPE_HASH = 142580478;

    private int hash = 0;

    private final lorvotec.ui.appLogic.ufscomp.types.SelEntity entity;

    private final lorvotec.odl.intf.types.erschema.AttrRef attr;

    /**
     * Optional: null means no name, and tryGetUfnName returns it as null.
     */
    private final String ufnName;

    /**
     * A plain boolean, so it has no null case and needs no check.
     */
    private final boolean isValid;

    private ExtEntityAttrRef(lorvotec.ui.appLogic.ufscomp.types.SelEntity entity, lorvotec.odl.intf.types.erschema.AttrRef attr, String ufnName, boolean isValid) {
        this.entity = entity;
        this.attr = attr;
        this.ufnName = ufnName;
        this.isValid = isValid;
    }

    /**
     * entity and attr are required; ufnNameOrNull is stored as given, including null.
     */
    public static ExtEntityAttrRef create(lorvotec.ui.appLogic.ufscomp.types.SelEntity entity, lorvotec.odl.intf.types.erschema.AttrRef attr, String ufnNameOrNull, boolean isValid) {
        schema.runtime.err.SchemaException.ensure(entity != null);
        schema.runtime.err.SchemaException.ensure(attr != null);
        schema.runtime.err.SchemaException.ensure(true);
        return new ExtEntityAttrRef(entity, attr, ufnNameOrNull, isValid);
    }

    public lorvotec.ui.appLogic.ufscomp.types.SelEntity getEntity() {
        return entity;
    }

    public lorvotec.odl.intf.types.erschema.AttrRef getAttr() {
        return attr;
    }

    public String tryGetUfnName() {
        return ufnName;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public ExtEntityAttrRef setEntity(lorvotec.ui.appLogic.ufscomp.types.SelEntity entity) {
        schema.runtime.err.SchemaException.ensure(entity != null);
        return new ExtEntityAttrRef(entity, attr, ufnName, isValid);
    }

    public ExtEntityAttrRef setAttr(lorvotec.odl.intf.types.erschema.AttrRef attr) {
        schema.runtime.err.SchemaException.ensure(attr != null);
        return new ExtEntityAttrRef(entity, attr, ufnName, isValid);
    }

    /**
     * No check here, so passing null clears the name.
     */
    public ExtEntityAttrRef setUfnName(String ufnNameOrNull) {
        return new ExtEntityAttrRef(entity, attr, ufnNameOrNull, isValid);
    }

    public ExtEntityAttrRef setIsValid(boolean isValid) {
        schema.runtime.err.SchemaException.ensure(true);
        return new ExtEntityAttrRef(entity, attr, ufnName, isValid);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExtEntityAttrRef && eq((ExtEntityAttrRef) obj);
    }

    public boolean eq(ExtEntityAttrRef obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Short-circuits in field order, so later fields are compared only if earlier ones match.
        // Entity and attr use their own eq, the name uses String.equals with nulls equal, and the
        // flag uses ==.
        return eqEntity(this, obj) && eqAttr(this, obj) && eqUfnName(this, obj) && eqIsValid(this, obj);
    }

    private static boolean eqEntity(ExtEntityAttrRef o1, ExtEntityAttrRef o2) {
        final lorvotec.ui.appLogic.ufscomp.types.SelEntity f1 = o1.getEntity();
        final lorvotec.ui.appLogic.ufscomp.types.SelEntity f2 = o2.getEntity();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqAttr(ExtEntityAttrRef o1, ExtEntityAttrRef o2) {
        final lorvotec.odl.intf.types.erschema.AttrRef f1 = o1.getAttr();
        final lorvotec.odl.intf.types.erschema.AttrRef f2 = o2.getAttr();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqUfnName(ExtEntityAttrRef o1, ExtEntityAttrRef o2) {
        final String f1 = o1.tryGetUfnName();
        final String f2 = o2.tryGetUfnName();
        // Two null names are equal; a null against a present name is not.
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }

    private static boolean eqIsValid(ExtEntityAttrRef o1, ExtEntityAttrRef o2) {
        final boolean f1 = o1.getIsValid();
        final boolean f2 = o2.getIsValid();
        return f1 == f2;
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entity=");
        out.append(getEntity());
        out.append(", ");
        out.append("attr=");
        out.append(getAttr());
        out.append(", ");
        out.append("ufnName=");
        // A missing name prints as null.
        out.append(tryGetUfnName());
        out.append(", ");
        out.append("isValid=");
        out.append(getIsValid());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Starts from TYPE_HASH and XORs in each field's contribution. The two required fields are
        // dereferenced directly because create guarantees them.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (entity.hashCode() + 1672228147);
            h ^= (attr.hashCode() - 606193855);
            // A null name adds only the offset; a present one adds its String hash plus the
            // offset.
            h ^= ufnName == null ? 1379224792 : ufnName.hashCode() + 1379224792;
            // The flag adds one of two different constants, so two refs that differ only in
            // isValid get different hashes.
            h ^= isValid ? -330293854 : 330293853;
            // 0 is reserved as the uncomputed marker, so a 0 result becomes TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
