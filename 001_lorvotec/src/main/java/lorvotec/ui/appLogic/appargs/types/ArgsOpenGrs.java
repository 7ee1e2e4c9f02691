/*
 * Immutable tagged value holding one of five forms for the grs part of ArgsOpenDoc. The two
 * valueless variants reuse shared instances, while value-carrying ones are built per call through
 * a constructor that rejects a null value. Callers test with the isX methods and read the payload
 * through the matching asX accessor, which throws on a variant mismatch.
 */
package lorvotec.ui.appLogic.appargs.types;

import lorvotec.logic.intf.appliers.EntityWithAttrs;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.fileFormat.LorvotecGrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged variant. 0 none and 1 empty carry no value; 2 file holds a String, 3 schema holds
 * LorvotecGrs, 4 ewa holds ArgsOpenEwa. eq and hashCode depend on these numbers.
 */
public class ArgsOpenGrs implements ImmObject {
  private static final int TYPE_HASH = 6488705;
  private int hash = 0;
  /**
   * Singletons for the valueless variants, so createNone and createEmpty always return the same
   * instance.
   */
  private static final ArgsOpenGrs CONST_NONE = new ArgsOpenGrs(0);
  private static final ArgsOpenGrs CONST_EMPTY = new ArgsOpenGrs(1);
  private final int variant;
  private final Object value;
  /**
   * Used only for variants without a payload; value stays null.
   */
  private ArgsOpenGrs(int variant) {
    this.variant = variant;
    this.value = null;
  }
  /**
   * Rejects a null payload, so createFile(null) or createSchema(null) fails here rather than
   * later.
   */
  private ArgsOpenGrs(int variant, Object value) {
    SchemaException.ensure(value!=null);
    this.variant = variant;
    this.value = value;
  }
  public static ArgsOpenGrs createNone() {return CONST_NONE;}
  public static ArgsOpenGrs createEmpty() {return CONST_EMPTY;}
  public static ArgsOpenGrs createFile(java.lang.String value) {return new ArgsOpenGrs(2, value);}
  public static ArgsOpenGrs createSchema(LorvotecGrs value) {return new ArgsOpenGrs(3, value);}
  public static ArgsOpenGrs createEwa(ArgsOpenEwa value) {return new ArgsOpenGrs(4, value);}
  /**
   * Builds the ArgsOpenEwa first, so its null checks on both parts apply too.
   */
  public static ArgsOpenGrs mkEwa(RSQueryArgs args, EntityWithAttrs attrs) {
    return createEwa(ArgsOpenEwa.create(args, attrs));
  }
  public boolean isNone()  {return variant==0;}
  public boolean isEmpty()  {return variant==1;}
  public boolean isFile()  {return variant==2;}
  /**
   * Each asX checks its own variant first; calling asFile on a schema value fails in
   * SchemaException.ensure.
   */
  public java.lang.String asFile()  {SchemaException.ensure(isFile()); return (java.lang.String)value;}
  public boolean isSchema()  {return variant==3;}
  public LorvotecGrs asSchema()  {SchemaException.ensure(isSchema()); return (LorvotecGrs)value;}
  public boolean isEwa()  {return variant==4;}
  public ArgsOpenEwa asEwa()  {SchemaException.ensure(isEwa()); return (ArgsOpenEwa)value;}
  /**
   * Tests the variants in order and returns on the first hit; the final throw is reached only for
   * a variant outside 0 to 4, which the factories never create.
   */
  public void match() {
    if (isNone()) return;
    if (isEmpty()) return;
    if (isFile()) return;
    if (isSchema()) return;
    if (isEwa()) return;
    throw Err.errM(this);
  }
  /**
   * Same dispatch as match, but also extracts the payload through the typed accessor for each
   * variant that has one.
   */
  public void matchUnpack() {
    if (isNone()) return;
    if (isEmpty()) return;
    if (isFile()) {
      java.lang.String varFile = asFile(); return;
    }
    if (isSchema()) {
      LorvotecGrs varSchema = asSchema(); return;
    }
    if (isEwa()) {
      ArgsOpenEwa varEwa = asEwa(); return;
    }
    throw Err.errM(this);
  }
  public java.lang.String toString() {
    if (isNone()) return "none";
    if (isEmpty()) return "empty";
    if (isFile()) return new java.lang.StringBuffer().append("file(").append(asFile()).append(")").toString();
    if (isSchema()) return new java.lang.StringBuffer().append("schema(").append(asSchema()).append(")").toString();
    if (isEwa()) return new java.lang.StringBuffer().append("ewa(").append(asEwa()).append(")").toString();
    throw SchemaException.err();
  }
  /**
   * Equal only when variant and payload both agree; payloads compare by equals, and two valueless
   * instances of the same variant are equal.
   */
  public boolean eq(ArgsOpenGrs obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    return variant==obj.variant && (value==null ? obj.value==null : obj.value!=null && value.equals(obj.value));
  }
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ArgsOpenGrs) && eq((ArgsOpenGrs)obj);
  }
  /**
   * Seeds with variant*(variant - 79) + 1601, e.g. 1447 for file (2*(-77)+1601). It then XORs in
   * the payload's hash, or TYPE_HASH for none and empty; a zero result is stored as TYPE_HASH so
   * the cache check holds.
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
