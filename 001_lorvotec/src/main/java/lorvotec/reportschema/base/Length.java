/*
 * Immutable length: a double amount with a non-null unit string, compared field by field and
 * hashed once. It also serves as its own struct traverser, with field 0 the double value and field
 * 1 the unit, both simple and never default. The nested Constr is the matching builder, and fields
 * must be requested strictly in order. Each field's simple constructor is drained when the next
 * one is requested or when done runs. dispose builds the Length from the collected values, and
 * only after done.
 */
package lorvotec.reportschema.base;

public class Length extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
    
    public static final String TYPE_NAME = "Length";

    private Length(double value, String unit) {
        this.value = value;
        this.unit = unit;
    }
    
    

    /**
     * Any double is accepted, including NaN and infinities; only the unit is checked.
     */
    public static Length create(double value, String unit) {
		schema.runtime.err.SchemaException.ensure(true);
		schema.runtime.err.SchemaException.ensure(unit!=null);
        return new Length(value, unit);
    }
    
    

    public double getValue()  { return value; }

	
	
    public String getUnit()  { return unit; }

	
	
	/**
	 * Returns a new Length with the same unit; this one keeps its old value.
	 */
	public Length setValue(double value) {
		schema.runtime.err.SchemaException.ensure(true);
        return new Length(value, unit);
	}
	
    public Length setUnit(String unit) {
		schema.runtime.err.SchemaException.ensure(unit!=null);
        return new Length(value, unit);
	}
	
	

    public boolean equals(Object obj) {
        return (obj instanceof Length) && eq((Length)obj);
    }
    
    
    public boolean eq(Length obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        return eqValue(this, obj) && eqUnit(this, obj);
    }
    
    
    /**
     * Values are compared with ==, so 0.0 and -0.0 match, while two distinct Length objects
     * holding NaN do not.
     */
    private static boolean eqValue(Length o1, Length o2) {
        
        double f1 = o1.getValue();
        double f2 = o2.getValue();
        return f1==f2;
    }
    
    
    private static boolean eqUnit(Length o1, Length o2) {
        
        String f1 = o1.getUnit();
        String f2 = o2.getUnit();
        return f1==null ? f2 == null : f2!=null && f1.equals(f2);
    }
    
	

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("value=");
        out.append(getValue());
        
        out.append(", ");
        out.append("unit=");
        out.append(getUnit());
        
        out.append("}");
        return out.toString();
    }
    
    
    
    private int hash = 0;
    
    public int hashCode() {
        if (hash==0) {
            int h=TYPE_HASH;
            // The double is folded into an int by two narrowing casts XORed together, then offset
            // by a constant. Both casts depend only on the value, so lengths that compare equal
            // get equal hashes; for example, 0.0 and -0.0 both fold to 0.
            h ^= ((int)value^(int)(value*0x80000000))-1593319903;
            h ^= unit.hashCode()-605604140;
            // A computed zero is stored as TYPE_HASH so zero keeps meaning not yet computed.
            hash=h!=0 ? h : TYPE_HASH;
        }
        
        return hash;
    }
    
    
    
    private static final int TYPE_HASH = -2022496506;
    
    private final double value;
    private final String unit;
    
    
    public boolean schemaIsStruct() { return true; }
    
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {
            // Each call builds a fresh traverser over the current fields; indexes other than 0 and
            // 1 throw.
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
                    case 0: return new schema.runtime.accessors.traversers.SchemaTraverser() {
                        public boolean schemaIsSimple() { return true; }
                        
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return schema.runtime.accessors.types.SimpleVal.createDouble(getValue());
                        }
                    };
                    
                    case 1: return new schema.runtime.accessors.traversers.SchemaTraverser() {
                        public boolean schemaIsSimple() { return true; }
                        
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return schema.runtime.accessors.types.SimpleVal.createString(getUnit());
                        }
                    };
                    
                }
                
                throw schema.runtime.err.SchemaException.err();
            }
            
            // Both fields are required, so no field is ever reported as default.
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }
    

    public static class Constr {
        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {
                // Finishes the constructor of the field requested last (index next-1): it reads
                // that constructor's simple value into valueVal or unitVal and clears the
                // reference. When nothing has been requested yet (next is 0), it does nothing.
                private void disposePrevious() {
                    switch (next-1) {
                        case -1: return;
                        
                        case 0:
                            schema.runtime.err.SchemaException.errN(valueConstrOrNull);
                            valueVal = valueConstrOrNull.dispose().asDouble();
                            valueConstrOrNull = null;
                            return;
                        
                        case 1:
                            schema.runtime.err.SchemaException.errN(unitConstrOrNull);
                            unitVal = unitConstrOrNull.dispose().asString();
                            unitConstrOrNull = null;
                            return;
                        
                    }
                    
                    throw schema.runtime.err.SchemaException.err();
                }
                
                // Draining before advancing lets the caller fill each field's SimpleConstr between
                // calls; next is incremented, so a third request throws.
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    
                    switch (next++) {
                        case 0:
                            valueConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return valueConstrOrNull;
                        
                        case 1:
                            unitConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return unitConstrOrNull;
                        
                    }
                    
                    throw schema.runtime.err.SchemaException.err();
                }
                
                // Length has no optional fields, so after draining the previous field this always
                // throws.
                public void skipNextOptField() {
                    disposePrevious();
					
					switch (next++) {
					
					}
                    
                    throw schema.runtime.err.SchemaException.err();
                }
                
				public void skipNextDefField() { throw schema.runtime.err.SchemaException.err(); }
                
                // Requires exactly two fields requested and done not yet called. It then drains
                // the unit constructor, which is why the unit must be filled before done.
                public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					schema.runtime.err.SchemaException.ensure(next==2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Goes through Length.create, so a null unit collected by the builder fails there.
         */
        public Length dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return Length.create(valueVal, unitVal);
        }
        
        
        private Constr() {}
        
        /**
         * Index of the next field to hand out; it also tells disposePrevious which field is
         * pending.
         */
        private int next = 0;
        private boolean isDone = false;
        
        private schema.runtime.accessors.constructors.SimpleConstr valueConstrOrNull = null;
        private double valueVal;
        private schema.runtime.accessors.constructors.SimpleConstr unitConstrOrNull = null;
        private String unitVal;
    }
    
    public final static Constr constructor() {
        return new Constr();
    }
}
