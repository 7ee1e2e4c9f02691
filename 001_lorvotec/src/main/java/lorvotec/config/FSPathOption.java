/*
 * Models an optional FSPath as a two-variant tagged value. Variant 0 is none, with a null payload
 * and one shared instance; variant 1 is path and carries a non-null FSPath. The is-methods test
 * the tag, asPath checks it before casting, and toString, eq and hashCode branch on it.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FSPathOption implements ImmObject
{
  private static final int TYPE_HASH = 39481767;
  /**
   * The shared none instance that createNone returns every time, so comparing two nones is settled
   * by the identity shortcut in eq.
   */
  private static final FSPathOption CONST_NONE = new FSPathOption(0);

  private int hash = 0;
  private final int variant;
  private final Object value;

  private FSPathOption(int variant) {
    this.variant = variant;
    value = null;
  }

  /**
   * Used only for the payload variant; the non-null check keeps a null payload reserved for none.
   */
  private FSPathOption(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static FSPathOption createNone() {
    return CONST_NONE;
  }

  public static FSPathOption createPath(FSPath value) {
    return new FSPathOption(1, value);
  }

  public static FSPathOption mkPath(String path) {
    return createPath(FSPath.create(path));
  }


  public boolean isNone() {
    return variant == 0;
  }

  public boolean isPath() {
    return variant == 1;
  }

  public FSPath asPath() {
    SchemaException.ensure(isPath());
    return (FSPath)value;
  }


  public void match() {
    if(isNone()) {
    }
    else if(isPath()) {
    }
    else {
      // Reached only for a variant other than 0 or 1, which none of the factories here produce.
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if(isNone()) {
    }
    else if(isPath()) {
      // the accessor re-checks the variant
      final FSPath path = asPath();
    }
    else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if(isNone()) {
      return "none";
    }
    else if(isPath()) {
      return "path(" + asPath() + ")";
    }
    throw SchemaException.err();
  }

  public boolean eq(FSPathOption obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return variant == obj.variant &&
      (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof FSPathOption && eq((FSPathOption)obj);
  }

  public int hashCode() {
    if(hash == 0) {
      // The base depends only on the tag: variant 0 gives 1601, and variant 1 gives 1*(1-79)+1601
      // = 1523. none then XORs in TYPE_HASH, while a path XORs in its FSPath hash.
      int h = variant*(variant - 79) + 1601;
      if(value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
