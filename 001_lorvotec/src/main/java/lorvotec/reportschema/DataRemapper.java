/*
 * Immutable value of a RemapperKey, a type name, a RefKind and a RemapperActionArray, all four of
 * which must be non-null. create and every set* method check their argument, then build a new
 * instance through the private constructor, leaving the receiver unchanged. Equality compares the
 * four fields in declaration order, and hashCode mixes them with per-field offsets into a cached
 * int.
 */
package lorvotec.reportschema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DataRemapper implements ImmObject
{
    private static final int TYPE_HASH = 965638174;
    /**
     * Cached hashCode; 0 marks it as not computed.
     */
    private int hash = 0;
    
    // private структура
    
    private final RemapperKey key;
    private final String typeName;
    private final RefKind refKind;
    private final RemapperActionArray actions;
    
    /**
     * Does no checks of its own; only create and the setters call it, after their null checks.
     */
    private DataRemapper(RemapperKey key, String typeName, RefKind refKind, RemapperActionArray actions)
    {
        this.key = key;
        this.typeName = typeName;
        this.refKind = refKind;
        this.actions = actions;
    }
    
    // public методы
    
    public static DataRemapper create(RemapperKey key, String typeName, RefKind refKind, RemapperActionArray actions)
    {
        // Проверка: key
        SchemaException.ensure(key != null);
        
        // Проверка: typeName
        SchemaException.ensure(typeName != null);
        
        // Проверка: refKind
        SchemaException.ensure(refKind != null);
        
        // Проверка: actions
        SchemaException.ensure(actions != null);
        
        // From here every field is non-null, which lets hashCode call hashCode on each one without
        // a null test.
        return new DataRemapper(key, typeName, refKind, actions);
    }
    
    // get* методы
    
    public RemapperKey getKey()
    {
        return this.key;
    }
    
    public String getTypeName()
    {
        return this.typeName;
    }
    
    public RefKind getRefKind()
    {
        return this.refKind;
    }
    
    public RemapperActionArray getActions()
    {
        return this.actions;
    }
    
    // set* методы
    
    public DataRemapper setKey(RemapperKey key)
    {
        // Проверка: key
        SchemaException.ensure(key != null);
        
        // Copies typeName, refKind and actions from the receiver; only key comes from the
        // argument.
        return new DataRemapper(key, this.typeName, this.refKind, this.actions);
    }
    
    public DataRemapper setTypeName(String typeName)
    {
        // Проверка: typeName
        SchemaException.ensure(typeName != null);
        
        return new DataRemapper(this.key, typeName, this.refKind, this.actions);
    }
    
    public DataRemapper setRefKind(RefKind refKind)
    {
        // Проверка: refKind
        SchemaException.ensure(refKind != null);
        
        return new DataRemapper(this.key, this.typeName, refKind, this.actions);
    }
    
    public DataRemapper setActions(RemapperActionArray actions)
    {
        // Проверка: actions
        SchemaException.ensure(actions != null);
        
        // The actions array is stored as given, so the new remapper and the caller hold the same
        // RemapperActionArray object.
        return new DataRemapper(this.key, this.typeName, this.refKind, actions);
    }
    
    // Методы без раскрытых полей
    
    public boolean equals(Object obj)
    {
        // null and objects of other classes fail instanceof and give false without reaching eq.
        return (obj instanceof DataRemapper) &&
               eq((DataRemapper)obj);
    }
    
    public boolean eq(DataRemapper obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // The chain stops at the first field that differs, so later fields are only compared when
        // the earlier ones match.
        return eqKey(this, obj) &&
               eqTypeName(this, obj) &&
               eqRefKind(this, obj) &&
               eqActions(this, obj);
    }
    
    private static boolean eqKey(DataRemapper o1, DataRemapper o2)
    {
        RemapperKey f1 = o1.getKey();
        RemapperKey f2 = o2.getKey();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.eq(f2)));
    }
    
    private static boolean eqTypeName(DataRemapper o1, DataRemapper o2)
    {
        String f1 = o1.getTypeName();
        String f2 = o2.getTypeName();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.equals(f2)));
    }
    
    private static boolean eqRefKind(DataRemapper o1, DataRemapper o2)
    {
        RefKind f1 = o1.getRefKind();
        RefKind f2 = o2.getRefKind();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.eq(f2)));
    }
    
    private static boolean eqActions(DataRemapper o1, DataRemapper o2)
    {
        RemapperActionArray f1 = o1.getActions();
        RemapperActionArray f2 = o2.getActions();
        // Delegates to RemapperActionArray.eq, so that class decides what counts as equal action
        // lists.
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.eq(f2)));
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key=");
        out.append(this.getKey());
        out.append(", ");
        out.append("typeName=");
        out.append(this.getTypeName());
        out.append(", ");
        out.append("refKind=");
        out.append(this.getRefKind());
        out.append(", ");
        out.append("actions=");
        // Text looks like {key=..., typeName=..., refKind=..., actions=...}, with each part taken
        // from the field's toString.
        out.append(this.getActions());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.key.hashCode() + 1227380495;
            h ^= this.typeName.hashCode() + 2119075381;
            // refKind's offset is subtracted while the others are added; all four field terms are
            // XORed into h in turn.
            h ^= this.refKind.hashCode() - 1319385225;
            h ^= this.actions.hashCode() + 729491885;
            // A result of 0 is cached as TYPE_HASH, so the zero check above stays a reliable
            // not-computed marker.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
