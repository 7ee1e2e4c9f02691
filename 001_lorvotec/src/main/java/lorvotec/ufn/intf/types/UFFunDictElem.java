/*
 * Holds an immutable pair of a string key and a UFFunName value, with value equality, a cached
 * hash, a schema traverser and a step-by-step builder. Instances come only from create or the
 * setters, and each of these rejects null fields and returns a new object. Generic schema code
 * reads an instance through schemaStructTrav as field 0 (key) and field 1 (val). It builds one
 * with constructor(), asUntyped(), two nextFieldConstr calls, done and then dispose.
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

public class UFFunDictElem extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  public static final String TYPE_NAME = "UFFunDictElem";
  private static final int TYPE_HASH = 1464290227;
  /**
   * Cached hash, where 0 means not yet computed; hashCode never stores 0, so the cache stays
   * meaningful.
   */
  private int hash = 0;
  private final String key;
  private final UFFunName val;
  private UFFunDictElem(String key, UFFunName val){
    this.key = key;
    this.val = val;
  }

  public static UFFunDictElem create(String key, UFFunName val){
    SchemaException.ensure(key != null);
    SchemaException.ensure(val != null);
    return new UFFunDictElem(key, val);
  }

  public String getKey() { return key; }
  public UFFunName getVal() { return val; }

  /**
   * Returns a copy carrying the new key; the receiver keeps its old key.
   */
  public UFFunDictElem setKey(String key){
    SchemaException.ensure(key != null);
    return new UFFunDictElem(key, val);
  }

  public UFFunDictElem setVal(UFFunName val){
    SchemaException.ensure(val != null);
    return new UFFunDictElem(key, val);
  }

  public boolean equals(Object obj){
    return obj instanceof UFFunDictElem && eq((UFFunDictElem) obj);
  }

  /**
   * Identity is checked first, then the key is compared with String.equals and val with
   * UFFunName.eq.
   */
  public boolean eq(UFFunDictElem obj){
    if(obj == null) return false;
    if(this == obj) return true;
    return (
      eqKey(this, obj)
      && eqVal(this, obj)
    );
  }

    private static boolean eqKey(UFFunDictElem o1, UFFunDictElem o2){
      String f1 = o1.getKey(); String f2 = o2.getKey();
      return (f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2)));
    }
    private static boolean eqVal(UFFunDictElem o1, UFFunDictElem o2){
      UFFunName f1 = o1.getVal(); UFFunName f2 = o2.getVal();
      return (f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2)));
    }

  /**
   * Yields text such as {key=k, val={fn=..., name=...}}, with the nested part coming from
   * UFFunName.toString.
   */
  public String toString(){
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("key" + "=");
    out.append(getKey());
    out.append(", ");
    out.append("val" + "=");
    out.append(getVal());
    out.append("}");
    return out.toString();
  }

  /**
   * Seeds with TYPE_HASH and XORs in each field's hash plus a fixed offset. A result of exactly 0
   * is replaced by TYPE_HASH (1464290227), so a stored hash is never the "not computed" sentinel.
   */
  public int hashCode(){
    if(hash == 0){
      int h = TYPE_HASH;
      h ^= key.hashCode() + 1227380495;
      h ^= val.hashCode() + 1227390929;
      hash = (h != 0 ? h : TYPE_HASH);
    }
    return hash;
  }

  public boolean schemaIsStruct() { return true; }
  private static class StructTravImpl extends StructTraverser
  {
    UFFunDictElem x;
    StructTravImpl(UFFunDictElem x){ this.x = x; }
    /**
     * Field 0 wraps the key as a simple string value. Field 1 returns val directly because
     * UFFunName is itself a SchemaTraverser. Any other index throws.
     */
    public SchemaTraverser tryGetField(int fieldIndex){
      switch(fieldIndex){
        case 0: return new SchemaTraverser()
          {
            public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(x.getKey()); }
            public boolean schemaIsSimple() { return true; }
          };
        case 1: return x.getVal();
        default: throw SchemaException.err();
      }
    }
    /**
     * Neither field has a default, so every index reports false.
     */
    public boolean isDefault(int fieldIndex) { return false; }
  }
  public StructTraverser schemaStructTrav() { return new StructTravImpl(this); }

  /**
   * Gathers field values in declaration order. next counts the fields started so far, each
   * ...OrNull field holds the sub-constructor of the field in progress, and keyVal and valVal hold
   * finished values.
   */
  public static class Constr
  {
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr keyConstrOrNull = null;
    private UFFunName.Constr valConstrOrNull = null;
    private String keyVal;
    private UFFunName valVal;
    private Constr(){}

    public UntypedConstr asUntyped(){
      return new StructConstr(){
        // Closes the field opened by the previous nextFieldConstr call (index next - 1) and stores
        // its value; when next is 0 no field has been opened yet.
        private void disposePrevious(){
          switch(next - 1){
            case -1: break;
            case 0: SchemaException.errN(keyConstrOrNull); keyVal = keyConstrOrNull.dispose().asString(); keyConstrOrNull = null; break;
            case 1: SchemaException.errN(valConstrOrNull); valVal = valConstrOrNull.dispose(); valConstrOrNull = null; break;
            default: throw SchemaException.err();
          }
        }
        // Each call first closes the prior field, so the caller must finish filling one
        // sub-constructor before asking for the next; a third call throws.
        public UntypedConstr nextFieldConstr(){
          disposePrevious();
          switch(next++){
            case 0: keyConstrOrNull = SimpleConstr.create(); return keyConstrOrNull;
            case 1: valConstrOrNull = UFFunName.constructor(); return valConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }
        // The struct has no optional fields: this still closes the previous field and advances
        // next, then always throws.
        public void skipNextOptField(){
          disposePrevious();
          switch(next++){
            default: throw SchemaException.err();
          }
        }
        public void skipNextDefField(){
          throw SchemaException.err();
        }
        // Requires exactly two fields to have been opened. Disposing here is what fills valVal,
        // since nextFieldConstr only disposes fields it has moved past.
        public void done(){
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
    /**
     * Only valid after done; create repeats the null checks on the collected values.
     */
    public UFFunDictElem dispose(){
      SchemaException.ensure(isDone);
      return UFFunDictElem.create(keyVal, valVal);
    }
  }
  public static final Constr constructor(){
    return new Constr();
  }
}
