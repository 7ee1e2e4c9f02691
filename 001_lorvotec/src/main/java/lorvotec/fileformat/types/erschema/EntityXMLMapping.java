/*
 * Holds an immutable record that pairs a required entity-name string with one required PKColumn.
 * Instances come from create or from the nested Constr, which is fed field 0 and then field 1 and
 * is finished with done() and then dispose(). Setters return copies, and the struct traverser
 * exposes the name as a simple string and the PKColumn directly. The type has no optional or
 * default fields, so both skip operations in the builder always throw.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntityXMLMapping  extends SchemaTraverser implements ImmObject {
//Accessors:
//begin schema-generated
public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
public static final String TYPE_NAME = "EntityXMLMapping";
private static final int TYPE_HASH = 1866412314;
/**
 * Lazily computed hash cache in which 0 means not yet computed; hashCode never stores 0.
 */
private int hash = 0;
private final String entityName;
private final PKColumn pkCols;
//end schema-generated
private EntityXMLMapping(String entityName, PKColumn pkCols) {
this.entityName = entityName;
this.pkCols = pkCols;
}
//instantiation:
//begin schema-generated
public static EntityXMLMapping create(String entityName, PKColumn pkCols) {
// Each argument must be non-null; the private constructor relies on this check.
SchemaException.ensure((entityName != null));
SchemaException.ensure((pkCols != null));
return new EntityXMLMapping(entityName, pkCols);
}

//instance-get:
//begin schema-generated
//example: getAbcdReference
public String getEntityName() {return this.entityName;}
//example: getAbcdReference
public PKColumn getPkCols() {return this.pkCols;}
//end schema-generated
//instance-set:
//begin schema-generated
//example: setAbcdReference (swap)
public EntityXMLMapping setEntityName(String entityName) {
SchemaException.ensure((entityName != null));
// Copies pkCols from this instance, so only the new name needs a check.
return new EntityXMLMapping(entityName, this.pkCols);
}
//example: setAbcdReference (swap)
public EntityXMLMapping setPkCols(PKColumn pkCols) {
SchemaException.ensure((pkCols != null));
return new EntityXMLMapping(this.entityName, pkCols);
}
//end schema-generated
//cmp:
//begin schema-generated
@Override
public boolean equals(Object obj) {
return (obj instanceof EntityXMLMapping) && eq((EntityXMLMapping)obj);
}

public boolean eq(EntityXMLMapping obj) {
if (obj==null) return false;
if (this == obj) return true;
// Compares the name, then the PKColumn through its own eq, and stops at the first mismatch.
return
eqEntityName(this, obj) &&
eqPkCols(this, obj);
}
private static boolean eqEntityName(EntityXMLMapping o1, EntityXMLMapping o2) {
String f1 = o1.getEntityName();
String f2 = o2.getEntityName();
// Null-tolerant comparison where two nulls count as equal.
return (f1==null) ? f2==null : ((f2 != null) && f1.equals(f2));
}
private static boolean eqPkCols(EntityXMLMapping o1, EntityXMLMapping o2) {
PKColumn f1 = o1.getPkCols();
PKColumn f2 = o2.getPkCols();
return (f1==null) ? f2==null : ((f2 != null) && f1.eq(f2));
}

//end schema-generated
//toString
//begin schema-generated
@Override
public String toString() {
StringBuffer out = new StringBuffer();
out.append("{");
out.append("entityName=");
    out.append(getEntityName());
out.append(", ");
out.append("pkCols=");
    out.append(getPkCols());
out.append("}");
return out.toString();
}
//end schema-generated
//hash
//begin schema-generated
@Override
public int hashCode() {
if(hash==0) {
int h = TYPE_HASH;
// Each field's hash plus its own constant is XORed into TYPE_HASH, and a total of 0 is replaced by
// TYPE_HASH so the cache check keeps working.
h ^= entityName.hashCode()   +  717310558;
h ^= pkCols.hashCode()   +  1982923998;
hash = (h == 0) ? TYPE_HASH : h;
}
return hash;
}
//end schema-generated
//accessing:
//begin schema-generated
@Override
public boolean schemaIsStruct() { return true; }

@Override
public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
        @Override
        public SchemaTraverser tryGetField(int fieldIndex) {
            switch(fieldIndex) {
                // Index 0 wraps the name as a simple string value, and index 1 returns the
                // PKColumn, which is itself a traverser.
                case 0: return new SchemaTraverser() {
                    @Override
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(getEntityName());
                    }    

                    @Override
                    public boolean schemaIsSimple() { return true; }    
                };
                case 1: return getPkCols();
                default: throw SchemaException.err();
            }
        }

        @Override 
        public boolean isDefault(int fieldIndex) {
        // No field has a default, so every index reports false.
        return false;
        }

    };
}
//end schema-generated

//while constructing's - monitor: 

//begin schema-generated
public static class Constr {
	/**
	 * Stateful builder in which next counts the fields already started; each sub-constructor is
	 * kept until the following call collects its value.
	 */
	private int next = 0;
	private boolean isDone = false;
	private SimpleConstr entityNameConstrOrNull = null;
	private PKColumn.Constr pkColsConstrOrNull = null;
	private String entityNameVal;
	private PKColumn pkColsVal;
	private Constr(){}

	public UntypedConstr asUntyped() {
		// Turns the sub-constructor of field next-1 into its value and clears it; case -1 covers
		// the first call, when no field has been started yet.
		return new StructConstr() {			private void disposePrevious() {				switch(next-1) {
				case -1:	break; //nothing - first time
				case 0: 	SchemaException.errN(entityNameConstrOrNull);   entityNameVal = entityNameConstrOrNull.dispose().asString();  entityNameConstrOrNull = null; break;
				case 1: 	SchemaException.errN(pkColsConstrOrNull);   pkColsVal = pkColsConstrOrNull.dispose();  pkColsConstrOrNull = null; break;
					default: throw SchemaException.err();
				}
			}


			@Override
			public UntypedConstr nextFieldConstr() {
				disposePrevious();
				// The switch sees the index being started while next already moves to the
				// following field.
				switch(next++) {
					case 0:  entityNameConstrOrNull = SimpleConstr.create(); return entityNameConstrOrNull; 
					case 1:  pkColsConstrOrNull = PKColumn.constructor(); return pkColsConstrOrNull.asUntyped(); 
					default: throw SchemaException.err();
				}
			}
	
			@Override
			public void skipNextOptField() {
				// Neither field is optional, so every index reaches the default branch and throws.
				disposePrevious();
				switch(next++) {
					default: throw SchemaException.err();
				}
			}
	
			@Override
			public void skipNextDefField() {
				// Throws at once because this type has no field with a default.
				throw SchemaException.err();
			}
	
			@Override
			public void done() {
				SchemaException.ensure(!isDone);
				// Both fields must have been started before finishing; the final disposePrevious
				// collects the PKColumn.
				SchemaException.ensure(next == 2);
				disposePrevious();
				isDone = true;
			}
		};
	}

	/**
	 * Requires done() first; create then applies its null checks to the collected values.
	 */
	public EntityXMLMapping dispose() {
		SchemaException.ensure(isDone);
		return EntityXMLMapping.create(entityNameVal, pkColsVal);
	}

};
public static final Constr constructor() {
	return new Constr();
}
//end schema-generated
}
