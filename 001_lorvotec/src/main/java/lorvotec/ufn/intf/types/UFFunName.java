/*
 * Pairs a FunctionRef with a string name as an immutable value, with field-wise equality, a lazily
 * cached hash, a struct traverser and a builder. create and the setters check both fields for null
 * and always return a fresh instance. Reading goes through schemaStructTrav, with field 0 as fn
 * and field 1 as name. Building goes through constructor(), asUntyped(), then nextFieldConstr for
 * fn and then for name, then done and dispose, strictly in that order.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.FunctionRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFFunName extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  public static final String TYPE_NAME = "UFFunName";
  private static final int TYPE_HASH = -417768231;
  /**
   * Lazily filled hash; 0 marks it as not yet computed.
   */
  private int hash = 0;
  private final FunctionRef fn;
  private final String name;
  private UFFunName(FunctionRef fn, String name){
    this.fn = fn;
    this.name = name;
  }

  public static UFFunName create(FunctionRef fn, String name){
    SchemaException.ensure(fn != null);
    SchemaException.ensure(name != null);
    return new UFFunName(fn, name);
  }

  public FunctionRef getFn() { return fn; }
  public String getName() { return name; }

  /**
   * Copy-on-write: a new instance gets the new fn and keeps the same name.
   */
  public UFFunName setFn(FunctionRef fn){
    SchemaException.ensure(fn != null);
    return new UFFunName(fn, name);
  }

  public UFFunName setName(String name){
    SchemaException.ensure(name != null);
    return new UFFunName(fn, name);
  }

  public boolean equals(Object obj){
    return obj instanceof UFFunName && eq((UFFunName) obj);
  }

  /**
   * Same instance is equal at once; otherwise fn must match by FunctionRef.eq and name by
   * String.equals.
   */
  public boolean eq(UFFunName obj){
    if(obj == null) return false;
    if(this == obj) return true;
    return (
      eqFn(this, obj)
      && eqName(this, obj)
    );
  }

    private static boolean eqFn(UFFunName o1, UFFunName o2){
      FunctionRef f1 = o1.getFn(); FunctionRef f2 = o2.getFn();
      return (f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2)));
    }
    private static boolean eqName(UFFunName o1, UFFunName o2){
      String f1 = o1.getName(); String f2 = o2.getName();
      return (f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2)));
    }

  /**
   * Renders {fn=..., name=n}, with the fn part produced by FunctionRef.toString.
   */
  public String toString(){
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("fn" + "=");
    out.append(getFn());
    out.append(", ");
    out.append("name" + "=");
    out.append(getName());
    out.append("}");
    return out.toString();
  }

  /**
   * Starts at TYPE_HASH and XORs in each field hash minus its own constant. If the mix lands on 0,
   * TYPE_HASH is stored instead, so later calls reuse the cached value instead of recomputing.
   */
  public int hashCode(){
    if(hash == 0){
      int h = TYPE_HASH;
      h ^= fn.hashCode() - 1345880552;
      h ^= name.hashCode() - 605825061;
      hash = (h != 0 ? h : TYPE_HASH);
    }
    return hash;
  }

  public boolean schemaIsStruct() { return true; }
  private static class StructTravImpl extends StructTraverser
  {
    UFFunName x;
    StructTravImpl(UFFunName x){ this.x = x; }
    /**
     * Index 0 hands back fn itself, which the return type shows is a SchemaTraverser; index 1
     * wraps name as a simple string. Other indices throw.
     */
    public SchemaTraverser tryGetField(int fieldIndex){
      switch(fieldIndex){
        case 0: return x.getFn();
        case 1: return new SchemaTraverser()
          {
            public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(x.getName()); }
            public boolean schemaIsSimple() { return true; }
          };
        default: throw SchemaException.err();
      }
    }
    /**
     * No field carries a default value.
     */
    public boolean isDefault(int fieldIndex) { return false; }
  }
  public StructTraverser schemaStructTrav() { return new StructTravImpl(this); }

  /**
   * Step-by-step builder: next tracks how many fields were opened, the ...OrNull fields keep the
   * open sub-constructor, and fnVal and nameVal receive finished values.
   */
  public static class Constr
  {
    private int next = 0;
    private boolean isDone = false;
    private FunctionRef.Constr fnConstrOrNull = null;
    private SimpleConstr nameConstrOrNull = null;
    private FunctionRef fnVal;
    private String nameVal;
    private Constr(){}

    public UntypedConstr asUntyped(){
      return new StructConstr(){
        // Collects the value of the most recently opened field (next - 1) and drops its
        // sub-constructor; next of 0 means nothing is open.
        private void disposePrevious(){
          switch(next - 1){
            case -1: break;
            case 0: SchemaException.errN(fnConstrOrNull); fnVal = fnConstrOrNull.dispose(); fnConstrOrNull = null; break;
            case 1: SchemaException.errN(nameConstrOrNull); nameVal = nameConstrOrNull.dispose().asString(); nameConstrOrNull = null; break;
            default: throw SchemaException.err();
          }
        }
        // Fields arrive in order: first a FunctionRef builder, then a SimpleConstr for the name.
        // Each call closes the field before it, and asking for a third field throws.
        public UntypedConstr nextFieldConstr(){
          disposePrevious();
          switch(next++){
            case 0: fnConstrOrNull = FunctionRef.constructor(); return fnConstrOrNull.asUntyped();
            case 1: nameConstrOrNull = SimpleConstr.create(); return nameConstrOrNull;
            default: throw SchemaException.err();
          }
        }
        // No field is optional, so after closing the previous field and bumping next this always
        // throws.
        public void skipNextOptField(){
          disposePrevious();
          switch(next++){
            default: throw SchemaException.err();
          }
        }
        public void skipNextDefField(){
          throw SchemaException.err();
        }
        // For example, after two nextFieldConstr calls next is 2; done then closes the name
        // builder (index 1), which fills nameVal, and marks the build finished. A second done
        // throws.
        public void done(){
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
    /**
     * Throws unless done ran; create rechecks both collected values for null.
     */
    public UFFunName dispose(){
      SchemaException.ensure(isDone);
      return UFFunName.create(fnVal, nameVal);
    }
  }
  public static final Constr constructor(){
    return new Constr();
  }
}
