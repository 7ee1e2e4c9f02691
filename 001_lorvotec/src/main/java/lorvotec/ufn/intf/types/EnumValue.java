/*
 * Immutable pair of two non-null strings, a key and a value, with value equality, a cached hash
 * and two schema views. schemaStructTrav exposes the pair as a struct whose field 0 is the key and
 * field 1 the value, each as a simple string. The nested Constr goes the other way: a StructConstr
 * receives the same two fields in the same order, then done, and dispose yields the instance. The
 * setters never modify this object; they return a new one.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EnumValue extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "EnumValue";
  /**
   * Seed for hashCode, and also the value stored when the mixed result comes out as zero.
   */
  private static final int TYPE_HASH = -2057952048;
  /**
   * Lazy cache for hashCode, where zero means not yet computed.
   */
  private int hash = 0;
  private final String key;
  private final String value;
  /**
   * The constructor is private so every instance passes the null checks in create or in the
   * setters; hashCode relies on this when it calls key.hashCode() and value.hashCode() without a
   * null test.
   */
  private EnumValue(String key, String value) {
    this.key = key;
    this.value = value;
  }
  public static EnumValue create(String key, String value) {
    SchemaException.ensure(key != null);
    SchemaException.ensure(value != null);
    return new EnumValue(key, value);
  }
  public String getKey() {
    return key;
  }
  public String getValue() {
    return value;
  }
  public EnumValue setKey(String key) {
    SchemaException.ensure(key != null);
    return new EnumValue(key, value);
  }
  public EnumValue setValue(String value) {
    SchemaException.ensure(value != null);
    return new EnumValue(key, value);
  }
  public boolean equals(Object obj) {
    return (obj instanceof EnumValue && eq((EnumValue)obj));
  }
  public boolean eq(EnumValue obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqKey(this,obj) && eqValue(this,obj);
  }
  private static boolean eqKey(EnumValue o1, EnumValue o2) {
    String f1=o1.getKey();
    String f2=o2.getKey();
    // The null branches only matter for a null field, which create and the setters never let
    // through.
    return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
  }
  private static boolean eqValue(EnumValue o1, EnumValue o2) {
    String f1=o1.getValue();
    String f2=o2.getValue();
    return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
  }
  public String toString() {
    StringBuffer out=new StringBuffer();
    out.append("{");
    out.append("key=");
    out.append(getKey());
    out.append(", ");
    out.append("value=");
    out.append(getValue());
    out.append("}");
    return out.toString();
  }
  public int hashCode() {
    if(hash == 0) {
      int h=TYPE_HASH;
      h^=key.hashCode()+1227380495;
      h^=value.hashCode()-1593319903;
      // A computed zero is swapped for TYPE_HASH; otherwise the zero sentinel would make every
      // call recompute the hash.
      hash=(h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
  public boolean schemaIsStruct() {
    return true;
  }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        // Field indexes match the order Constr expects: 0 is key, 1 is value, and any other index
        // throws.
        switch(fieldIndex) {
          case 0 : return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(EnumValue.this.getKey());
            }
            public boolean schemaIsSimple() {
              return true;
            }
          };
          case 1 : return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(EnumValue.this.getValue());
            }
            public boolean schemaIsSimple() {
              return true;
            }
          };
        default: throw SchemaException.err();
        }
      }
      // Neither field has a default, so no index is ever reported as default.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }
  /**
   * Builds an EnumValue through a StructConstr in this order: nextFieldConstr for the key,
   * nextFieldConstr for the value, done, then dispose. The state lives in this object rather than
   * in the StructConstr, so all views returned by asUntyped share it.
   */
  public static class Constr {
    /**
     * Number of fields started so far; field next-1 is the one whose SimpleConstr may still be
     * open.
     */
    private int next=0;
    private boolean isDone=false;
    private SimpleConstr keyConstrOrNull=null;
    private SimpleConstr valueConstrOrNull=null;
    private String keyVal;
    private String valueVal;
    private Constr() {}
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the field opened by the latest nextFieldConstr. For example, after two
          // nextFieldConstr calls next is 2, so done lands on case 1 and stores the value string.
          switch(next-1) {
            case -1: break;
            case 0:
              SchemaException.errN(keyConstrOrNull);
              keyVal=keyConstrOrNull.dispose().asString();
              keyConstrOrNull=null;
              break;
            case 1:
              SchemaException.errN(valueConstrOrNull);
              valueVal=valueConstrOrNull.dispose().asString();
              valueConstrOrNull=null;
              break;
            default: throw SchemaException.err();
          }
        }
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0:
              keyConstrOrNull=SimpleConstr.create();
              return keyConstrOrNull;
            case 1:
              valueConstrOrNull=SimpleConstr.create();
              return valueConstrOrNull;
            default: throw SchemaException.err();
          }
        }
        // The type has no optional fields, so this always throws, after disposing the previous
        // field and advancing next.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default: throw SchemaException.err();
          }
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been started before done; disposePrevious then finishes the
          // value field.
          SchemaException.ensure(next==2);
          disposePrevious();
          isDone=true;
        }
      };
    }
    public EnumValue dispose() {
      SchemaException.ensure(isDone);
      // create rejects a null key or value, so a field that was never filled makes this throw.
      return EnumValue.create(keyVal, valueVal);
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
