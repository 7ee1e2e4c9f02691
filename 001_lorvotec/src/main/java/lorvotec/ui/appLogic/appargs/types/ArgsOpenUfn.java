/*
 * Immutable tagged value with three variants that supplies the ufn part of ArgsOpenDoc: no value,
 * a file path string, or a LorvotecUfn. It uses the same construction, accessor, equality and
 * hashing scheme as ArgsOpenGrs, with one shared instance for the valueless variant.
 */
package lorvotec.ui.appLogic.appargs.types;

import lorvotec.reportschema.fileFormat.LorvotecUfn;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged variant. 0 none carries no value; 1 file holds a String, 2 schema holds LorvotecUfn. Here
 * file is 1, whereas in ArgsOpenGrs it is 2.
 */
public class ArgsOpenUfn implements ImmObject {
  private static final int TYPE_HASH = 6501782;
  private int hash = 0;
  private static final ArgsOpenUfn CONST_NONE = new ArgsOpenUfn(0);
  private final int variant;
  private final Object value;
  private ArgsOpenUfn(int variant) {
    this.variant = variant;
    this.value = null;
  }
  /**
   * Payload constructor; a null value fails here, so createFile and createSchema never yield an
   * instance with a null payload.
   */
  private ArgsOpenUfn(int variant, Object value) {
    SchemaException.ensure(value!=null);
    this.variant = variant;
    this.value = value;
  }
  public static ArgsOpenUfn createNone() {return CONST_NONE;}
  public static ArgsOpenUfn createFile(java.lang.String value) {return new ArgsOpenUfn(1, value);}
  public static ArgsOpenUfn createSchema(LorvotecUfn value) {return new ArgsOpenUfn(2, value);}
  public boolean isNone()  {return variant==0;}
  public boolean isFile()  {return variant==1;}
  /**
   * Throws unless this is the file variant; asSchema below guards the same way.
   */
  public java.lang.String asFile()  {SchemaException.ensure(isFile()); return (java.lang.String)value;}
  public boolean isSchema()  {return variant==2;}
  public LorvotecUfn asSchema()  {SchemaException.ensure(isSchema()); return (LorvotecUfn)value;}
  public void match() {
    if (isNone()) return;
    if (isFile()) return;
    if (isSchema()) return;
    throw Err.errM(this);
  }
  /**
   * Dispatches like match but also pulls out the payload for file and schema.
   */
  public void matchUnpack() {
    if (isNone()) return;
    if (isFile()) {
      java.lang.String varFile = asFile(); return;
    }
    if (isSchema()) {
      LorvotecUfn varSchema = asSchema(); return;
    }
    throw Err.errM(this);
  }
  public java.lang.String toString() {
    if (isNone()) return "none";
    if (isFile()) return new java.lang.StringBuffer().append("file(").append(asFile()).append(")").toString();
    if (isSchema()) return new java.lang.StringBuffer().append("schema(").append(asSchema()).append(")").toString();
    throw SchemaException.err();
  }
  public boolean eq(ArgsOpenUfn obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    // Compares variant numbers first, then payloads by equals; two none instances are equal.
    return variant==obj.variant && (value==null ? obj.value==null : obj.value!=null && value.equals(obj.value));
  }
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ArgsOpenUfn) && eq((ArgsOpenUfn)obj);
  }
  /**
   * Same seed formula as ArgsOpenGrs, so the numbering matters: file here seeds 1*(1-79)+1601 =
   * 1523, which in ArgsOpenGrs is the seed for empty. The valueless none variant XORs TYPE_HASH
   * instead of a payload hash.
   */
  public int hashCode() {
    if (hash==0) {
      int h = variant*(variant - 79) + 1601;
      if (value!=null) h ^= value.hashCode();
      else h ^= TYPE_HASH;
      hash = (h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
