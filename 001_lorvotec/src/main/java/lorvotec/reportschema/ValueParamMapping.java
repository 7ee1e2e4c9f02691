/*
 * Immutable name/value string pair, built only through create, which rejects nulls. The setters
 * return a new pair with one string replaced. Equality compares both strings with String.equals,
 * and hashCode is derived once from both strings and cached in a field.
 */
package lorvotec.reportschema;

public class ValueParamMapping implements schema.runtime.datatypes.ImmObject {

    private ValueParamMapping(String name, String value) {
        this.name = name;
        this.value = value;
    }
    
    

    /**
     * Both strings must be non-null; empty strings are accepted.
     */
    public static ValueParamMapping create(String name, String value) {
        schema.runtime.err.SchemaException.ensure(name!=null);
        schema.runtime.err.SchemaException.ensure(value!=null);
        return new ValueParamMapping(name, value);
    }
    
    

    public String getName()  { return name; }

	
	
    public String getValue()  { return value; }

	
	
    /**
     * Leaves this pair unchanged and returns a new one holding the given name and the existing
     * value.
     */
    public ValueParamMapping setName(String name) {
        schema.runtime.err.SchemaException.ensure(name!=null);
        return new ValueParamMapping(name, value);
    }
    
    public ValueParamMapping setValue(String value) {
        schema.runtime.err.SchemaException.ensure(value!=null);
        return new ValueParamMapping(name, value);
    }
    
	

    public boolean equals(Object obj) {
        return (obj instanceof ValueParamMapping) && eq((ValueParamMapping)obj);
    }
    
    
    /**
     * The name is compared first, so a mismatched name skips the value comparison.
     */
    public boolean eq(ValueParamMapping obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        return eqName(this, obj) && eqValue(this, obj);
    }
    
    
    private static boolean eqName(ValueParamMapping o1, ValueParamMapping o2) {
        
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1==null ? f2 == null : f2!=null && f1.equals(f2);
    }
    
    
    private static boolean eqValue(ValueParamMapping o1, ValueParamMapping o2) {
        
        String f1 = o1.getValue();
        String f2 = o2.getValue();
        return f1==null ? f2 == null : f2!=null && f1.equals(f2);
    }
    
	

    /**
     * Output has the form {name=..., value=...}; for name "a" and value "b" it is {name=a,
     * value=b}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        
        out.append(", ");
        out.append("value=");
        out.append(getValue());
        
        out.append("}");
        return out.toString();
    }
    
    
    
    private int hash = 0;
    
    public int hashCode() {
        // Each string's hash is offset by its own constant and XORed into TYPE_HASH; a computed
        // zero is stored as TYPE_HASH so the zero sentinel still means not computed.
        if (hash==0) {
            int h=TYPE_HASH;
            h ^= name.hashCode()-605825061;
            h ^= value.hashCode()-1593319903;
            hash=h!=0 ? h : TYPE_HASH;
        }
        
        return hash;
    }
    
    
    
    private static final int TYPE_HASH = 1724371826;
    
    private final String name;
    private final String value;
}
