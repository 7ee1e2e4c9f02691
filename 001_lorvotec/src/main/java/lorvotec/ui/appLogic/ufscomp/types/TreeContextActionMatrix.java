/*
 * Holds an immutable set of thirteen boolean flags, one per tree context action, with value-based
 * equality and a cached hash. Instances are built through the static create factory, which passes
 * its arguments in a fixed order to the private constructor. Each setter returns a new instance
 * that copies every other flag and replaces one. Equality compares the flags one by one through
 * per-flag helpers, toString prints all of them in declaration order, and hashCode folds them into
 * an int that is computed once and kept in the only non-final field.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TreeContextActionMatrix implements ImmObject {
    /**
     * Seed for hashCode, and also the value stored in place of a folded hash that comes out as
     * zero.
     */
    private static final int TYPE_HASH = 1212291144;
    /**
     * Lazily filled hash cache: zero means not computed yet, which is why hashCode never stores
     * zero here.
     */
    private int hash = 0;
    /**
     * The flags are read through the get methods below and are changed only by building a new
     * instance with a set method, since every field is final.
     */
    private final boolean insert;
    private final boolean insertSpecial;
    private final boolean ufName;
    private final boolean autoAddUFName;
    private final boolean defaultFormat;
    private final boolean favourites;
    private final boolean primaryKey;
    private final boolean addColumn;
    private final boolean addRel;
    private final boolean addParam;
    private final boolean remove;
    private final boolean removeParam;
    private final boolean properties;

    /**
     * Parameter order matches field declaration order and the order in which create and every
     * setter pass arguments. All parameters share the boolean type, so swapping two positions
     * would silently swap two flags instead of failing to compile.
     */
    private TreeContextActionMatrix(boolean insert, boolean insertSpecial, boolean ufName, boolean autoAddUFName, boolean defaultFormat, boolean favourites,
                                    boolean primaryKey, boolean addColumn, boolean addRel, boolean addParam, boolean remove, boolean removeParam, boolean properties) {
        this.insert = insert;
        this.insertSpecial = insertSpecial;
        this.ufName = ufName;
        this.autoAddUFName = autoAddUFName;
        this.defaultFormat = defaultFormat;
        this.favourites = favourites;
        this.primaryKey = primaryKey;
        this.addColumn = addColumn;
        this.addRel = addRel;
        this.addParam = addParam;
        this.remove = remove;
        this.removeParam = removeParam;
        this.properties = properties;
    }

    /**
     * Arguments map to flags by position, for example create(true, false, ...) turns insert on and
     * insertSpecial off. The result is a fresh instance built by the private constructor.
     */
    public static TreeContextActionMatrix create(boolean insert, boolean insertSpecial,
                                                 boolean ufName, boolean autoAddUFName, boolean defaultFormat, boolean favourites,
                                                 boolean primaryKey, boolean addColumn, boolean addRel, boolean addParam,
                                                 boolean remove, boolean removeParam, boolean properties) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    /**
     * Plain accessor; the eq helpers and toString read flags through these getters, while hashCode
     * reads the fields directly.
     */
    public boolean getInsert() {
        return insert;
    }

    public boolean getInsertSpecial() {
        return insertSpecial;
    }

    public boolean getUfName() {
        return ufName;
    }

    public boolean getAutoAddUFName() {
        return autoAddUFName;
    }

    public boolean getDefaultFormat() {
        return defaultFormat;
    }

    public boolean getFavourites() {
        return favourites;
    }

    public boolean getPrimaryKey() {
        return primaryKey;
    }

    public boolean getAddColumn() {
        return addColumn;
    }

    public boolean getAddRel() {
        return addRel;
    }

    public boolean getAddParam() {
        return addParam;
    }

    public boolean getRemove() {
        return remove;
    }

    public boolean getRemoveParam() {
        return removeParam;
    }

    public boolean getProperties() {
        return properties;
    }

    /**
     * Returns a fresh matrix with only insert replaced and leaves the receiver unchanged. Callers
     * must keep the returned value: calling m.setInsert(true) on its own does not change m.
     */
    public TreeContextActionMatrix setInsert(boolean insert) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    /**
     * Same copy-with-one-change pattern as setInsert, here for insertSpecial; all other flags are
     * passed through from this instance.
     */
    public TreeContextActionMatrix setInsertSpecial(boolean insertSpecial) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    public TreeContextActionMatrix setUfName(boolean ufName) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    /**
     * Replaces autoAddUFName only; the new value goes into the fourth constructor position,
     * matching the field order.
     */
    public TreeContextActionMatrix setAutoAddUFName(boolean autoAddUFName) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    public TreeContextActionMatrix setDefaultFormat(boolean defaultFormat) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    public TreeContextActionMatrix setFavourites(boolean favourites) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    /**
     * Replaces primaryKey only; a new instance is returned and this one is left unchanged.
     */
    public TreeContextActionMatrix setPrimaryKey(boolean primaryKey) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    public TreeContextActionMatrix setAddColumn(boolean addColumn) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    public TreeContextActionMatrix setAddRel(boolean addRel) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    public TreeContextActionMatrix setAddParam(boolean addParam) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    /**
     * Replaces remove only. The name differs from removeParam, which has its own setter below.
     */
    public TreeContextActionMatrix setRemove(boolean remove) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    public TreeContextActionMatrix setRemoveParam(boolean removeParam) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    /**
     * Last of the setters. Like the others, the new value goes into its own parameter's position
     * in the constructor call.
     */
    public TreeContextActionMatrix setProperties(boolean properties) {
        SchemaException.ensure(true);
        return new TreeContextActionMatrix(insert, insertSpecial, ufName, autoAddUFName, defaultFormat, favourites, primaryKey, addColumn, addRel, addParam, remove, removeParam, properties);
    }

    /**
     * Accepts any object, but only a TreeContextActionMatrix can match. Null and other types fail
     * the instanceof test before eq runs.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TreeContextActionMatrix && eq((TreeContextActionMatrix) obj);
    }

    /**
     * An identity match returns true at once. Otherwise the && chain stops at the first differing
     * flag, so two matrices that differ only in properties pass through all thirteen helpers
     * before false is returned.
     */
    public boolean eq(TreeContextActionMatrix obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return eqInsert(this, obj)
                    && eqInsertSpecial(this, obj)
                    && eqUfName(this, obj)
                    && eqAutoAddUFName(this, obj)
                    && eqDefaultFormat(this, obj)
                    && eqFavourites(this, obj)
                    && eqPrimaryKey(this, obj)
                    && eqAddColumn(this, obj)
                    && eqAddRel(this, obj)
                    && eqAddParam(this, obj)
                    && eqRemove(this, obj)
                    && eqRemoveParam(this, obj)
                    && eqProperties(this, obj);
        }
    }

    /**
     * Each eq helper reads one flag from both sides through its getter and compares the values
     * with ==. Booleans are primitives, so there is no null case to handle.
     */
    private static boolean eqInsert(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getInsert();
        boolean f2 = o2.getInsert();
        {
            return f1 == f2;
        }
    }

    private static boolean eqInsertSpecial(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getInsertSpecial();
        boolean f2 = o2.getInsertSpecial();
        {
            return f1 == f2;
        }
    }

    private static boolean eqUfName(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getUfName();
        boolean f2 = o2.getUfName();
        {
            return f1 == f2;
        }
    }

    private static boolean eqAutoAddUFName(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getAutoAddUFName();
        boolean f2 = o2.getAutoAddUFName();
        {
            return f1 == f2;
        }
    }

    private static boolean eqDefaultFormat(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getDefaultFormat();
        boolean f2 = o2.getDefaultFormat();
        {
            return f1 == f2;
        }
    }

    private static boolean eqFavourites(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getFavourites();
        boolean f2 = o2.getFavourites();
        {
            return f1 == f2;
        }
    }

    private static boolean eqPrimaryKey(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getPrimaryKey();
        boolean f2 = o2.getPrimaryKey();
        {
            return f1 == f2;
        }
    }

    private static boolean eqAddColumn(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getAddColumn();
        boolean f2 = o2.getAddColumn();
        {
            return f1 == f2;
        }
    }

    private static boolean eqAddRel(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getAddRel();
        boolean f2 = o2.getAddRel();
        {
            return f1 == f2;
        }
    }

    private static boolean eqAddParam(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getAddParam();
        boolean f2 = o2.getAddParam();
        {
            return f1 == f2;
        }
    }

    private static boolean eqRemove(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getRemove();
        boolean f2 = o2.getRemove();
        {
            return f1 == f2;
        }
    }

    private static boolean eqRemoveParam(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getRemoveParam();
        boolean f2 = o2.getRemoveParam();
        {
            return f1 == f2;
        }
    }

    private static boolean eqProperties(TreeContextActionMatrix o1, TreeContextActionMatrix o2) {
        boolean f1 = o1.getProperties();
        boolean f2 = o2.getProperties();
        {
            return f1 == f2;
        }
    }

    /**
     * Builds text such as {insert=true, insertSpecial=false, ..., properties=false}, with the
     * flags in declaration order and separated by ", ".
     */
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("insert=");
        out.append(getInsert());
        out.append(", ");
        out.append("insertSpecial=");
        out.append(getInsertSpecial());
        out.append(", ");
        out.append("ufName=");
        out.append(getUfName());
        out.append(", ");
        out.append("autoAddUFName=");
        out.append(getAutoAddUFName());
        out.append(", ");
        out.append("defaultFormat=");
        out.append(getDefaultFormat());
        out.append(", ");
        out.append("favourites=");
        out.append(getFavourites());
        out.append(", ");
        out.append("primaryKey=");
        out.append(getPrimaryKey());
        out.append(", ");
        out.append("addColumn=");
        out.append(getAddColumn());
        out.append(", ");
        out.append("addRel=");
        out.append(getAddRel());
        out.append(", ");
        out.append("addParam=");
        out.append(getAddParam());
        out.append(", ");
        out.append("remove=");
        out.append(getRemove());
        out.append(", ");
        out.append("removeParam=");
        out.append(getRemoveParam());
        out.append(", ");
        out.append("properties=");
        out.append(getProperties());
        out.append("}");
        return out.toString();
    }

    /**
     * Computed on the first call and cached, so later calls return the stored value. Two threads
     * racing on the first call both derive the same number, because every input field is final.
     */
    @Override
    public int hashCode() {
        if (hash == 0) {
            // Starts from TYPE_HASH and XORs in one constant per flag. For each flag, the false
            // constant is the bitwise complement of the true one, for example ~1786711049 =
            // -1786711050.
            int h = TYPE_HASH;
            h ^= insert ? 1786711049 : -1786711050;
            h ^= insertSpecial ? -1188568976 : 1188568975;
            h ^= ufName ? 2121766412 : -2121766413;
            h ^= autoAddUFName ? 251320414 : -251320415;
            h ^= defaultFormat ? 1928389192 : -1928389193;
            h ^= favourites ? -1508403654 : 1508403653;
            h ^= primaryKey ? 925590093 : -925590094;
            h ^= addColumn ? 301723655 : -301723656;
            h ^= addRel ? 1547977096 : -1547977097;
            h ^= addParam ? 1545347516 : -1545347517;
            h ^= remove ? 2035892692 : -2035892693;
            h ^= removeParam ? -811603175 : 811603174;
            h ^= properties ? 1274457731 : -1274457732;
            // Zero is kept as the not-yet-computed marker. A fold that happens to produce zero is
            // therefore stored as TYPE_HASH, so the cache check at the top is not repeated on
            // every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
