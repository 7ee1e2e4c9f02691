/*
 * Immutable description of one SQL table: its name, its Attributes, its Uniques (held in the field
 * uniqeus), its ForeignKeys, and an optional primary key Unique. create and the set* methods are
 * the only ways to build one. Each builds a fresh object through the private constructor, with the
 * name, attributes, uniqeus and foreignKeys checked non-null. The primary key may be null, which
 * means the table has none. Equality and hashing both cover all five fields and handle a null
 * primary key explicitly.
 */
package lorvotec.validator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SQLTable implements ImmObject {
    
    private final String tableName;
    
    private final Attributes attributes;
    
    private final Uniques uniqeus;
    
    private final ForeignKeys foreignKeys;
    
    /**
     * null means there is no primary key; callers read this field through tryGetPrimaryKey.
     */
    private final Unique/*OrNull*/ primaryKey;
    
    private SQLTable(String tableName, Attributes attributes, Uniques uniqeus, ForeignKeys foreignKeys, Unique primaryKey) {
        this.tableName = tableName;
        this.attributes = attributes;
        this.uniqeus = uniqeus;
        this.foreignKeys = foreignKeys;
        this.primaryKey = primaryKey;
    }
    
    /**
     * primaryKeyOrNull is the only argument left unchecked, because null is a legal value for it.
     */
    public static SQLTable create(String tableName, Attributes attributes, Uniques uniqeus, ForeignKeys foreignKeys, Unique primaryKeyOrNull) {
        SchemaException.ensure(tableName != null);
        SchemaException.ensure(attributes != null);
        SchemaException.ensure(uniqeus != null);
        SchemaException.ensure(foreignKeys != null);
        return new SQLTable(tableName, attributes, uniqeus, foreignKeys, primaryKeyOrNull);
    }

    public String getTableName() {
        return tableName;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Uniques getUniqeus() {
        return uniqeus;
    }

    public ForeignKeys getForeignKeys() {
        return foreignKeys;
    }

    /**@return null if primaryKey does not exist*/
    public Unique/*OrNull*/ tryGetPrimaryKey() {
        return primaryKey;
    }
    
    /**
     * Each setter keeps the other four fields as they are, including a null primary key. It
     * returns a new instance whose hash is not yet computed.
     */
    public SQLTable setTableName(String tableName) {
        SchemaException.ensure(tableName != null);
        return new SQLTable(tableName, attributes, uniqeus, foreignKeys, primaryKey);
    }

    public SQLTable setAttributes(Attributes attributes) {
        SchemaException.ensure(attributes != null);
        return new SQLTable(tableName, attributes, uniqeus, foreignKeys, primaryKey);
    }

    public SQLTable setUniqeus(Uniques uniqeus) {
        SchemaException.ensure(uniqeus != null);
        return new SQLTable(tableName, attributes, uniqeus, foreignKeys, primaryKey);
    }

    public SQLTable setForeignKeys(ForeignKeys foreignKeys) {
        SchemaException.ensure(foreignKeys != null);
        return new SQLTable(tableName, attributes, uniqeus, foreignKeys, primaryKey);
    }

    /**Creates a copy with the primary key replaced; null means no primary key*/
    public SQLTable setPrimaryKey(Unique primaryKeyOrNull) {
        // There is no check here, which matches create: passing null removes the primary key from
        // the new copy.
        return new SQLTable(tableName, attributes, uniqeus, foreignKeys, primaryKeyOrNull);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SQLTable && eq((SQLTable) obj);
    }
    
    public boolean eq(SQLTable obj) {
        if(obj == null) return false;
        if (this == obj) return true;
        // Compares the name, attributes, uniqeus, foreignKeys and then the primary key, stopping
        // at the first mismatch. Nested types are compared with their own eq.
        return eqTableName(this, obj) && eqAttributes(this, obj) && eqUniqeus(this, obj) && eqForeignKeys(this, obj) && eqPrimaryKey(this, obj);
    }

    private static boolean eqTableName(SQLTable first, SQLTable second) {
        final String firstValue = first.getTableName();
        final String secondValue = second.getTableName();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
    }
    
    private static boolean eqAttributes(SQLTable first, SQLTable second) {
        final Attributes firstValue = first.getAttributes();
        final Attributes secondValue = second.getAttributes();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
    }
    
    private static boolean eqUniqeus(SQLTable first, SQLTable second) {
        final Uniques firstValue = first.getUniqeus();
        final Uniques secondValue = second.getUniqeus();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
    }
    
    private static boolean eqForeignKeys(SQLTable first, SQLTable second) {
        final ForeignKeys firstValue = first.getForeignKeys();
        final ForeignKeys secondValue = second.getForeignKeys();
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
    }
    
    private static boolean eqPrimaryKey(SQLTable first, SQLTable second) {
        final Unique firstValue = first.tryGetPrimaryKey();
        final Unique secondValue = second.tryGetPrimaryKey();
        // Two tables without a primary key match here, but a table with one and a table without
        // one never do.
        return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
    }
    
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("tableName"); out.append("="); out.append(getTableName()); out.append(", ");
        out.append("attributes"); out.append("="); out.append(getAttributes()); out.append(", ");
        out.append("uniqeus"); out.append("="); out.append(getUniqeus()); out.append(", ");
        out.append("foreignKeys"); out.append("="); out.append(getForeignKeys()); out.append(", ");
        // A missing key prints as null, because StringBuffer.append writes "null" for a null
        // reference.
        out.append("primaryKey"); out.append("="); out.append(tryGetPrimaryKey());
        out.append("}");
        return out.toString();
    }
    
    private int hash = 0;
    
    /**
     * A hash code for the object, computed once and cached. It is never zero:
     * a zero result is replaced by the type hash.
     * @see java.lang.Object#hashCode
     * @see #equals
     */
    public int hashCode() {
        // A stored 0 marks the hash as not yet computed. Each field's hash, plus its own offset,
        // is XORed into TYPE_HASH.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= tableName.hashCode() - 1224996823;
            h ^= attributes.hashCode() - 1688810841;
            h ^= uniqeus.hashCode() + 1604687186;
            h ^= foreignKeys.hashCode() - 1952079464;
            // A null key contributes 925590093, the same as a key whose hashCode is 0. Such tables
            // may share a hash, but eq still tells them apart.
            h ^= primaryKey == null ? 925590093 : primaryKey.hashCode() + 925590093;
            // A computed 0 becomes TYPE_HASH (-245897536), so the cache is never left at the
            // not-computed marker after this runs.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = -245897536;
    
}
