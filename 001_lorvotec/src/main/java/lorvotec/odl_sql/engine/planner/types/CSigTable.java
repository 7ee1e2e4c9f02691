/*
 * Immutable record for one table visible in a query signature: a key, the EntityRef it provides,
 * and two flags, singular and isGroupItem. Instances come from create or from the setX copy
 * methods, which check only key and ent for null, so any combination of the two flags is accepted.
 * All four fields take part in equality, with EntityRef compared through its eq method. The hash
 * mixes all four fields, is computed once and is kept in the hash field.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Сигнатура. Таблицы, которые доступны в рамках запроса.
 */
public class CSigTable implements ImmObject {
    private static final int TYPE_HASH = 0xe2e95ae0;
    /**
     * Hash cache, where zero means not computed yet.
     */
    private int hash = 0;

    // CSigTable(key, ent, singular, isGroupItem)
    public static CSigTable create(String key, lorvotec.odl.intf.types.erschema.EntityRef ent, boolean singular,
            boolean isGroupItem) {
        // Only the two reference arguments can be null; the two boolean checks always pass.
        SchemaException.ensure(key != null);
        SchemaException.ensure(ent != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new CSigTable(key, ent, singular, isGroupItem);
    }

    private final java.lang.String key;
    private final EntityRef ent;
    /**
     * <pre>
     * false - поток тапов ('Link' -> 'LinkItem')
     * true  - 1 тап ('Link'.'LinkItem' -> 'PropItem')
     * </pre>
     */
    private final boolean singular;
    /**
     * <pre>
     * true  - таблица на элемент группировки, выходит из механизма 'from'
     * false - ничего не значащее значение
     *
     * При анализе initAcc/updAcc кода:
     * если в нем встречается таблица с isGroupItem, то это код обновления
     * аккумулятора на элементе группировки.
     *
     * Если такй таблицы нет, то это код обновления аккумулятора на
     * отрельно взятом элементе запроса.
     * </pre>
     */
    private final boolean isGroupItem;

    public java.lang.String getKey() {
        return key;
    }

    /**
     * let ent tref предоставляет данные этой сущности
     */
    public EntityRef getEnt() {
        return ent;
    }

    public boolean getSingular() {
        return singular;
    }

    public boolean getIsGroupItem() {
        return isGroupItem;
    }

    /**
     * Stores the arguments as given, because validation lives in create and the setters.
     */
    private CSigTable(java.lang.String key, EntityRef ent, boolean singular, boolean isGroupItem) {
        this.key = key;
        this.ent = ent;
        this.singular = singular;
        this.isGroupItem = isGroupItem;
    }

    /**
     * Each setter returns a new record with one field replaced, and the receiver is left as it
     * was.
     */
    public CSigTable setKey(java.lang.String key) {
        SchemaException.ensure(key != null);
        return new CSigTable(key, ent, singular, isGroupItem);
    }

    public CSigTable setEnt(EntityRef ent) {
        SchemaException.ensure(ent != null);
        return new CSigTable(key, ent, singular, isGroupItem);
    }

    public CSigTable setSingular(boolean singular) {
        SchemaException.ensure(true);
        return new CSigTable(key, ent, singular, isGroupItem);
    }

    public CSigTable setIsGroupItem(boolean isGroupItem) {
        SchemaException.ensure(true);
        return new CSigTable(key, ent, singular, isGroupItem);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof CSigTable && eq((CSigTable) obj);
    }

    public boolean eq(final CSigTable obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Fields are compared in declaration order and the first mismatch ends the check, so the
        // key comparison runs before EntityRef.eq.
        return eqKey(this, obj) && eqEnt(this, obj) && eqSingular(this, obj) && eqIsGroupItem(this, obj);
    }

    private static boolean eqKey(final CSigTable o1, final CSigTable o2) {
        final java.lang.String f1 = o1.getKey();
        final java.lang.String f2 = o2.getKey();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqEnt(final CSigTable o1, final CSigTable o2) {
        final EntityRef f1 = o1.getEnt();
        final EntityRef f2 = o2.getEnt();
        // Uses EntityRef.eq rather than equals, so entity sameness is whatever that method
        // defines.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqSingular(final CSigTable o1, final CSigTable o2) {
        final boolean f1 = o1.getSingular();
        final boolean f2 = o2.getSingular();
        return f1 == f2;
    }

    private static boolean eqIsGroupItem(final CSigTable o1, final CSigTable o2) {
        final boolean f1 = o1.getIsGroupItem();
        final boolean f2 = o2.getIsGroupItem();
        return f1 == f2;
    }

    /**
     * Prints in the form {key=k, ent=..., singular=true, isGroupItem=false}.
     */
    public java.lang.String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key").append("=").append(getKey());
        out.append(", ");
        out.append("ent").append("=").append(getEnt());
        out.append(", ");
        out.append("singular").append("=").append(getSingular());
        out.append(", ");
        out.append("isGroupItem").append("=").append(getIsGroupItem());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        int tmpHash = hash;
        if (tmpHash != 0)
            return tmpHash;
        int h = TYPE_HASH;
        // key and ent are dereferenced without a check, relying on create and the setters to keep
        // them non-null.
        h ^= (((0x4928570f
                + (key).hashCode())));
        h ^= (((0x4928419b
                + (ent).hashCode())));
        // For each flag, the two constants are bitwise complements, so switching one flag inverts
        // every bit of its term. Two records that differ only in singular therefore get hashes
        // that differ in all 32 bits before the zero mapping below.
        h ^= ((singular ? 0xc4ce0567 : 0x3b31fa98));
        h ^= ((isGroupItem ? 0xcfced8d8 : 0x30312727));
        // A result of zero is replaced by TYPE_HASH, so the cache check above sees a non-zero
        // value on every later call.
        h = h == 0 ? TYPE_HASH : h;
        tmpHash = h;
        hash = tmpHash;
        return tmpHash;
    }
}
