/*
 * Represents a choice between a plain string (tag 0, "normal") and a RelNames value (tag 1,
 * "rel"), stored as a tag plus an untyped payload. Typed accessors check the tag before casting,
 * and the private constructor rejects a null payload. schemaVariantTrav exposes the variant name
 * and a traverser over the payload. The builder is used through constructor(), asUntyped(),
 * typedVariantConstr with a variant name, filling the returned sub-constructor, then done and
 * dispose.
 */
package lorvotec.ufn.intf.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFName extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  public static final String TYPE_NAME = "UFName";
  private static final int TYPE_HASH = -1794422596;
  private int hash = 0;
  /**
   * 0 for normal and 1 for rel; only the two factory methods set it, and the runtime type of value
   * follows it.
   */
  private final int variant;
  private final Object value;
  /**
   * A null payload fails here, so createNormal(null) and createRel(null) both throw.
   */
  private UFName(int variant, Object value){
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static UFName createNormal(String value) {
    return new UFName(0, value);
  }

  public static UFName createRel(RelNames value) {
    return new UFName(1, value);
  }

  public boolean isNormal() { return variant == 0; }
  /**
   * Throws when the tag is not 0, so callers test isNormal before unpacking.
   */
  public String asNormal() { SchemaException.ensure(isNormal()); return (String) value; }

  public boolean isRel() { return variant == 1; }
  public RelNames asRel() { SchemaException.ensure(isRel()); return (RelNames) value; }

  /**
   * The branches are empty: this only confirms the tag is one of the two known variants and throws
   * Err.errM otherwise.
   */
  public void match(){
    if(isNormal()) {}
    else if(isRel()) {}
    else throw Err.errM(this);
  }

  public void matchUnpack(){
    if(isNormal()) { String x = asNormal(); }
    else if(isRel()) { RelNames x = asRel(); }
    else throw Err.errM(this);
  }

  public String toString() {
    if(isNormal()) return "normal" + "(" + asNormal() + ")";
    if(isRel()) return "rel" + "(" + asRel() + ")";
    throw SchemaException.err();
  }

  /**
   * The tags are compared first, so a normal and a rel instance are never equal; the payloads are
   * then compared with equals.
   */
  public boolean eq(UFName obj){
    if(obj == null) return false;
    if(this == obj) return true;
    return (
      variant == obj.variant
      && (value == null ? obj.value == null : obj.value == null ? false : value.equals(obj.value))
    );
  }

  public boolean equals(Object obj){
    return obj instanceof UFName && eq((UFName) obj);
  }

  /**
   * Seed is variant * (variant - 79) + 1601: tag 0 gives 1601 and tag 1 gives 1 * -78 + 1601 =
   * 1523. The payload hash is then XORed in, and a zero result is replaced by TYPE_HASH.
   */
  public int hashCode(){
    if(hash == 0){
      int h = variant * (variant - 79) + 1601;
      if(value != null) { h ^= value.hashCode();} else h ^= TYPE_HASH;
      hash = (h != 0 ? h : TYPE_HASH);
    }
    return hash;
  }

  public boolean schemaIsVariant() { return true; }
  private static class VariantTravImpl extends VariantTraverser
  {
    UFName x;
    VariantTravImpl(UFName x){ this.x = x; }
    /**
     * A normal payload is wrapped as a simple string value, and a RelNames payload is returned
     * directly as its own traverser.
     */
    public SchemaTraverser tryGetValue(){
      if(x.isNormal()){
        return new SchemaTraverser()
          {
            public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(x.asNormal()); }
            public boolean schemaIsSimple() { return true; }
            };
      }
      if(x.isRel()){
        return x.asRel();
      }
      throw SchemaException.err();
    }
    public String getVariantName(){
      if(x.isNormal()) return "normal";
      if(x.isRel()) return "rel";
      throw SchemaException.err();
    }
  }
  public VariantTraverser schemaVariantTrav() { return new VariantTravImpl(this); }

  /**
   * chosen stays -1 until a variant is picked; resultOrNull is filled by done.
   */
  public static class Constr
  {
    private SimpleConstr normalConstr = null;
    private RelNames.Constr relConstr = null;
    private int chosen = -1;
    private UFName resultOrNull = null;
    private Constr(){}

    public UntypedConstr asUntyped(){
      return new VariantConstr(){
        // A variant can be picked only once. "normal" yields a SimpleConstr and "rel" yields a
        // RelNames builder, and any other name throws. The returned sub-constructor must be filled
        // before done.
        public UntypedConstr typedVariantConstr(String variantName){
          SchemaException.ensure(chosen == -1);
          if(variantName.equals("normal")) {chosen = 0; normalConstr = SimpleConstr.create(); return normalConstr;}
          if(variantName.equals("rel")) {chosen = 1; relConstr = RelNames.constructor(); return relConstr.asUntyped();}
          throw SchemaException.err();
        }
        // Both variants carry a payload, so choosing without one always throws.
        public void untypedVariantConstr(String variantName){
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }
        // Builds the result from the chosen sub-constructor. It throws if no variant was chosen,
        // or if done already produced a result.
        public void done(){
          SchemaException.ensure(resultOrNull == null);
          switch(chosen){
            case 0: resultOrNull = UFName.createNormal(normalConstr.dispose().asString()); break;
            case 1: resultOrNull = UFName.createRel(relConstr.dispose()); break;
            default: throw SchemaException.err();
          }
        }
      };
    }
    /**
     * Checks resultOrNull with errN, so it only yields a value after done.
     */
    public UFName dispose(){
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  
  public static final Constr constructor(){
    return new Constr();
  }
}
