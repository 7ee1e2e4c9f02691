/*
 * Immutable value of a parameter name, a DataType and an isList flag, where name and type must be
 * non-null. create and the set* methods check their argument and hand everything to the private
 * constructor, returning a new object rather than changing the receiver. Equality compares the
 * three fields in order, and hashCode mixes them into a value cached in the hash field.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AddVParamAction implements ImmObject
{
    private static final int TYPE_HASH = 1088922094;
    /**
     * Cache for hashCode; 0 means not computed.
     */
    private int hash = 0;
    
    // private структура
    
    private final String name;
    private final DataType type;
    private final boolean isList;
    
    private AddVParamAction(String name, DataType type, boolean isList)
    {
        this.name = name;
        this.type = type;
        this.isList = isList;
    }
    
    // public методы
    
    public static AddVParamAction create(String name, DataType type, boolean isList)
    {
        // Проверка: name
        SchemaException.ensure(name != null);
        
        // Проверка: type
        SchemaException.ensure(type != null);
        
        // Проверка: isList
        SchemaException.ensure( true);
        
        // name and type are non-null past this point, which hashCode depends on.
        return new AddVParamAction(name, type, isList);
    }
    
    // get* методы
    
    public String getName()
    {
        return this.name;
    }
    
    public DataType getType()
    {
        return this.type;
    }
    
    public boolean getIsList()
    {
        return this.isList;
    }
    
    // set* методы
    
    public AddVParamAction setName(String name)
    {
        // Проверка: name
        SchemaException.ensure(name != null);
        
        return new AddVParamAction(name, this.type, this.isList);
    }
    
    public AddVParamAction setType(DataType type)
    {
        // Проверка: type
        SchemaException.ensure(type != null);
        
        return new AddVParamAction(this.name, type, this.isList);
    }
    
    public AddVParamAction setIsList(boolean isList)
    {
        // Проверка: isList
        SchemaException.ensure( true);
        
        // Returns a copy that differs only in isList; name and type are carried over from the
        // receiver.
        return new AddVParamAction(this.name, this.type, isList);
    }
    
    // Методы без раскрытых полей
    
    public boolean equals(Object obj)
    {
        return (obj instanceof AddVParamAction) &&
               eq((AddVParamAction)obj);
    }
    
    public boolean eq(AddVParamAction obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Names compare by String.equals, types by DataType.eq and the flags by ==; the first
        // mismatch ends the check.
        return eqName(this, obj) &&
               eqType(this, obj) &&
               eqIsList(this, obj);
    }
    
    private static boolean eqName(AddVParamAction o1, AddVParamAction o2)
    {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.equals(f2)));
    }
    
    private static boolean eqType(AddVParamAction o1, AddVParamAction o2)
    {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        return ((f1 == null) ?
                    (f2 == null) :
                    ((f2 != null) &&
                     f1.eq(f2)));
    }
    
    private static boolean eqIsList(AddVParamAction o1, AddVParamAction o2)
    {
        boolean f1 = o1.getIsList();
        boolean f2 = o2.getIsList();
        // Primitive flags need no null handling, unlike the other two comparisons.
        return (f1 == f2);
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(this.getName());
        out.append(", ");
        out.append("type=");
        out.append(this.getType());
        out.append(", ");
        out.append("isList=");
        out.append(this.getIsList());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.name.hashCode() - 605825061;
            h ^= this.type.hashCode() - 605623158;
            // The two constants are bitwise complements (~1790170680 equals -1790170681), so for
            // the same name and type, flipping isList flips every bit of h.
            h ^= this.isList ? (1790170680) :
                     (-1790170681);
            // When h ends up 0, TYPE_HASH is cached instead, so the zero marker keeps meaning not
            // computed.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
