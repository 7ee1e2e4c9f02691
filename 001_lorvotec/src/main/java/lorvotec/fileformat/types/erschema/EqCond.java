/*
 * Holds an immutable pair of two required column-name strings, col1 and col2. Instances come from
 * create or from the nested Constr, which is fed col1 and then col2 as simple values and is
 * finished with done() and then dispose(). Setters return copies, and the struct traverser exposes
 * both strings by index 0 and 1 for generic schema code. Neither field is optional or has a
 * default, so the builder's skip operations always throw.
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

public class EqCond  extends SchemaTraverser implements ImmObject {
//Accessors:
//begin schema-generated
public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
public static final String TYPE_NAME = "EqCond";
private static final int TYPE_HASH = 2081875470;
/**
 * Lazily computed hash cache in which 0 means not yet computed; hashCode never stores 0.
 */
private int hash = 0;
private final String col1;
private final String col2;
//end schema-generated
private EqCond(String col1, String col2) {
this.col1 = col1;
this.col2 = col2;
}
//instantiation:
//begin schema-generated
public static EqCond create(String col1, String col2) {
// Both columns are required; the private constructor performs no checks of its own.
SchemaException.ensure((col1 != null));
SchemaException.ensure((col2 != null));
return new EqCond(col1, col2);
}

//instance-get:
//begin schema-generated
//example: getAbcdReference
public String getCol1() {return this.col1;}
//example: getAbcdReference
public String getCol2() {return this.col2;}
//end schema-generated
//instance-set:
//begin schema-generated
//example: setAbcdReference (swap)
public EqCond setCol1(String col1) {
SchemaException.ensure((col1 != null));
// Returns a new pair, and the receiver keeps its old col1.
return new EqCond(col1, this.col2);
}
//example: setAbcdReference (swap)
public EqCond setCol2(String col2) {
SchemaException.ensure((col2 != null));
return new EqCond(this.col1, col2);
}
//end schema-generated
//cmp:
//begin schema-generated
@Override
public boolean equals(Object obj) {
return (obj instanceof EqCond) && eq((EqCond)obj);
}

public boolean eq(EqCond obj) {
if (obj==null) return false;
if (this == obj) return true;
// The order of fields matters: swapping col1 and col2 gives a pair that does not compare equal,
// unless both strings are equal.
return
eqCol1(this, obj) &&
eqCol2(this, obj);
}
private static boolean eqCol1(EqCond o1, EqCond o2) {
String f1 = o1.getCol1();
String f2 = o2.getCol1();
return (f1==null) ? f2==null : ((f2 != null) && f1.equals(f2));
}
private static boolean eqCol2(EqCond o1, EqCond o2) {
String f1 = o1.getCol2();
String f2 = o2.getCol2();
return (f1==null) ? f2==null : ((f2 != null) && f1.equals(f2));
}

//end schema-generated
//toString
//begin schema-generated
@Override
public String toString() {
StringBuffer out = new StringBuffer();
out.append("{");
out.append("col1=");
    out.append(getCol1());
out.append(", ");
out.append("col2=");
    out.append(getCol2());
out.append("}");
return out.toString();
}
//end schema-generated
//hash
//begin schema-generated
@Override
public int hashCode() {
// The two field constants differ by one, -606139391 against -606139390, so a pair and its swapped
// form usually hash differently. A total of 0 is replaced by TYPE_HASH so that the cached value is
// not recomputed.
if(hash==0) {
int h = TYPE_HASH;
h ^= col1.hashCode()   +  -606139391;
h ^= col2.hashCode()   +  -606139390;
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
            // Both indexes wrap their string in an anonymous simple traverser, and any other index
            // throws.
            switch(fieldIndex) {
                case 0: return new SchemaTraverser() {
                    @Override
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(getCol1());
                    }    

                    @Override
                    public boolean schemaIsSimple() { return true; }    
                };
                case 1: return new SchemaTraverser() {
                    @Override
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(getCol2());
                    }    

                    @Override
                    public boolean schemaIsSimple() { return true; }    
                };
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
	 * Stateful builder in which next counts the fields already started; a string sub-constructor
	 * waits until the following call, which collects its value.
	 */
	private int next = 0;
	private boolean isDone = false;
	private SimpleConstr col1ConstrOrNull = null;
	private SimpleConstr col2ConstrOrNull = null;
	private String col1Val;
	private String col2Val;
	private Constr(){}

	public UntypedConstr asUntyped() {
		// Collects the string of field next-1 and clears its sub-constructor; case -1 covers the
		// first call, when no field has been started yet.
		return new StructConstr() {			private void disposePrevious() {				switch(next-1) {
				case -1:	break; //nothing - first time
				case 0: 	SchemaException.errN(col1ConstrOrNull);   col1Val = col1ConstrOrNull.dispose().asString();  col1ConstrOrNull = null; break;
				case 1: 	SchemaException.errN(col2ConstrOrNull);   col2Val = col2ConstrOrNull.dispose().asString();  col2ConstrOrNull = null; break;
					default: throw SchemaException.err();
				}
			}


			@Override
			public UntypedConstr nextFieldConstr() {
				disposePrevious();
				// The switch sees the current index while next already moves on; the second call
				// starts col2 and collects col1 first.
				switch(next++) {
					case 0:  col1ConstrOrNull = SimpleConstr.create(); return col1ConstrOrNull; 
					case 1:  col2ConstrOrNull = SimpleConstr.create(); return col2ConstrOrNull; 
					default: throw SchemaException.err();
				}
			}
	
			@Override
			public void skipNextOptField() {
				disposePrevious();
				// Neither column is optional, so every index reaches the default branch and
				// throws.
				switch(next++) {
					default: throw SchemaException.err();
				}
			}
	
			@Override
			public void skipNextDefField() {
				// Throws at once because no field has a default.
				throw SchemaException.err();
			}
	
			@Override
			public void done() {
				SchemaException.ensure(!isDone);
				// Both columns must have been started (next == 2); the final disposePrevious
				// collects col2.
				SchemaException.ensure(next == 2);
				disposePrevious();
				isDone = true;
			}
		};
	}

	/**
	 * Requires done() first; create rejects a null in either collected value.
	 */
	public EqCond dispose() {
		SchemaException.ensure(isDone);
		return EqCond.create(col1Val, col2Val);
	}

};
public static final Constr constructor() {
	return new Constr();
}
//end schema-generated
}
