/*
 * Immutable pair of a StringInput name and an ElemNameKind. Both fields must be non-null, and
 * create and each setter check this. A setter returns a new instance and leaves this one
 * unchanged, so callers must keep the returned value. Equality compares each field with that
 * field's own eq method, and hashCode mixes the two field hashes into a value that is computed
 * once and cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

public class ElemNameInputs implements schema.runtime.datatypes.ImmObject {

    private static final int TYPE_HASH = 660406627;

    /**
     * Cached hash. 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;

    private final lorvotec.ui.appLogic.dialog.types.StringInput name;

    private final lorvotec.ui.appLogic.ufscomp.types.ElemNameKind kind;

    /**
     * Private, so every instance is built through create or a setter, and both reject null fields.
     */
    private ElemNameInputs(lorvotec.ui.appLogic.dialog.types.StringInput name, lorvotec.ui.appLogic.ufscomp.types.ElemNameKind kind) {
        this.name = name;
        this.kind = kind;
    }

    public static ElemNameInputs create(lorvotec.ui.appLogic.dialog.types.StringInput name, lorvotec.ui.appLogic.ufscomp.types.ElemNameKind kind) {
        schema.runtime.err.SchemaException.ensure(name != null);
        schema.runtime.err.SchemaException.ensure(kind != null);
        return new ElemNameInputs(name, kind);
    }

    public lorvotec.ui.appLogic.dialog.types.StringInput getName() {
        return name;
    }

    public lorvotec.ui.appLogic.ufscomp.types.ElemNameKind getKind() {
        return kind;
    }

    public ElemNameInputs setName(lorvotec.ui.appLogic.dialog.types.StringInput name) {
        schema.runtime.err.SchemaException.ensure(name != null);
        return new ElemNameInputs(name, kind);
    }

    public ElemNameInputs setKind(lorvotec.ui.appLogic.ufscomp.types.ElemNameKind kind) {
        schema.runtime.err.SchemaException.ensure(kind != null);
        return new ElemNameInputs(name, kind);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ElemNameInputs && eq((ElemNameInputs) obj);
    }

    public boolean eq(ElemNameInputs obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Fields are compared with their own eq, not equals. The null checks in eqName and eqKind
        // treat two null fields as equal.
        return eqName(this, obj) && eqKind(this, obj);
    }

    private static boolean eqName(ElemNameInputs o1, ElemNameInputs o2) {
        final lorvotec.ui.appLogic.dialog.types.StringInput f1 = o1.getName();
        final lorvotec.ui.appLogic.dialog.types.StringInput f2 = o2.getName();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqKind(ElemNameInputs o1, ElemNameInputs o2) {
        final lorvotec.ui.appLogic.ufscomp.types.ElemNameKind f1 = o1.getKind();
        final lorvotec.ui.appLogic.ufscomp.types.ElemNameKind f2 = o2.getKind();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append(", ");
        out.append("kind=");
        out.append(getKind());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Computed on the first call only; the fields are final, so the cached value stays valid.
        // Starting from TYPE_HASH, each field's hash, shifted by its own offset, is XORed in.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (name.hashCode() - 605825061);
            h ^= (kind.hashCode() - 605906716);
            // A result of 0 would look uncomputed and be recalculated on every call, so it is
            // replaced by TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
