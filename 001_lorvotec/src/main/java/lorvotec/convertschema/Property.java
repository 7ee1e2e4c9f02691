/*
 * Holds a name string and a PropertyValues list as a two-field record, with setters that return
 * new instances and a hash computed once and cached. The schema runtime reads it through
 * schemaStructTrav: field 0 is the name as a simple string, and field 1 is the values list. It
 * builds one through Constr, which must get exactly those two fields in that order, then done,
 * then dispose. Both fields are checked non-null on every public path that creates an instance.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Property extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
    public static final String TYPE_NAME = "Property";
    /**
     * Seeds hashCode, and is stored instead whenever the mixed hash comes out as 0.
     */
    private static final int TYPE_HASH = -928497163;
    
    /**
     * Zero means not computed yet; hashCode stores a nonzero value here on first use.
     */
    private int hash = 0;
    
    private final String name;
    private final PropertyValues values;

    /**
     * Skips null checks; create and the setters perform them before calling this.
     */
    private Property(
        String name,
        PropertyValues values)
    {
        this.name = name;
        this.values = values;
    }
    
    /**
     * Both fields must be non-null; hashCode depends on this when it calls name.hashCode and
     * values.hashCode.
     */
    public static Property create(
        String name,
        PropertyValues values)
    {
        SchemaException.ensure(name != null);
        SchemaException.ensure(values != null);
        return new Property(name, values);
    }
    
    public String getName() {
        return this.name; 
    }
    public PropertyValues getValues() {
        return this.values; 
    }
    
    /**
     * Returns a new Property with the new name; the values reference is shared with this instance.
     */
    public Property setName(String name) {
        SchemaException.ensure(name != null);
        return new Property(name, this.values);
    }
    
    public Property setValues(PropertyValues values) {
        SchemaException.ensure(values != null);
        return new Property(this.name, values);
    }

    public boolean equals(Object obj) {
        return (obj instanceof Property) && 
               this.eq((Property)obj);
    }

    /**
     * The null branches in eqName and eqValues are not reached for instances made through create
     * or the setters, since both fields are checked there.
     */
    public boolean eq(Property obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqName(this, obj) &&
               eqValues(this, obj);
    }
    
    private static boolean eqName(Property o1, Property o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return (f1 == null)? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqValues(Property o1, Property o2) {
        PropertyValues f1 = o1.getValues();
        PropertyValues f2 = o2.getValues();
        // Compares through PropertyValues.eq, which compares the underlying arrays.
        return (f1 == null)? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name="); out.append(this.getName());
        out.append(", ");
        out.append("values="); out.append(this.getValues());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Each field hash is offset by its own constant and XORed into TYPE_HASH. A mix of 0 is
     * replaced by TYPE_HASH, so the cached value is nonzero and the work runs once per instance.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= name.hashCode() - 605825061;
            h ^= values.hashCode() + 2146690674;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    
    public boolean schemaIsStruct() {
        return true;
    }
    
    public StructTraverser schemaStructTrav() {
    
        return new StructTraverser() {
            
            // Indices follow the schema's field order: 0 is the name, wrapped as a simple string
            // traverser, and 1 is the values list, which is a traverser itself. Any other index
            // throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(Property.this.getName());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                    case 1: return Property.this.getValues();
    
                }
                throw SchemaException.err();
            }
            
            // Neither field has a default, so every index answers false.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
            
        };
    }

    /**
     * next counts the fields started so far. The constructor for the field in progress is kept
     * until the following call moves its result into nameVal or valuesVal.
     */
    public static class Constr {
    
        private Constr() {}
    
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr nameConstrOrNull = null;
        private PropertyValues.Constr valuesConstrOrNull = null;
        
        private String nameVal;
        private PropertyValues valuesVal;
    
        public UntypedConstr asUntyped() {
        
            return new StructConstr() {
            
                // Finishes the field started by the previous call, chosen by next-1: -1 means
                // nothing has started, 0 stores the name string, and 1 stores the values list. The
                // constructor reference is cleared once its value is taken.
                private void disposePrevious() {
                
                    switch (next-1) {
                        case -1: break;
                        case 0: 
                            SchemaException.errN(nameConstrOrNull);
                            nameVal = nameConstrOrNull.dispose().asString();
                            nameConstrOrNull = null;
                            break;
                        case 1: 
                            SchemaException.errN(valuesConstrOrNull);
                            valuesVal = valuesConstrOrNull.dispose();
                            valuesConstrOrNull = null;
                            break;
                        default: throw SchemaException.err();
                    }
                }
                
                public UntypedConstr nextFieldConstr() {

                    disposePrevious();

                    // next is read and then incremented, so the first call returns the name
                    // constructor, the second the values constructor, and a third throws.
                    switch (Constr.this.next++) {
                        case 0:
                            {
                                nameConstrOrNull = SimpleConstr.create();
                                return nameConstrOrNull;
                            }
                        case 1:
                            {
                                valuesConstrOrNull = PropertyValues.constructor();
                                return valuesConstrOrNull.asUntyped();
                            }                                 
                        default: throw SchemaException.err();
                    }
                }
                // No field is optional: once the previous field is finished, the switch has only a
                // default branch and throws.
                public void skipNextOptField() {
                
                    disposePrevious();
                
                    switch (Constr.this.next++) {
                    
                        default: throw SchemaException.err();
                    }
                }
                // No field has a default value, so a call here is always an error.
                public void skipNextDefField() {
                    
                    throw SchemaException.err();
                    
                }
                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    // Both fields must have been started; done then finishes the values field,
                    // which is the one still pending.
                    SchemaException.ensure(Constr.this.next==2);
                    
                    disposePrevious();
                    
                    Constr.this.isDone = true;
                }
            };

        }
    
        /**
         * Valid only after done; create repeats the non-null checks on the collected values.
         */
        public Property dispose() {
            SchemaException.ensure(this.isDone);
            return Property.create(
                this.nameVal,
                this.valuesVal
                );
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }   

}
