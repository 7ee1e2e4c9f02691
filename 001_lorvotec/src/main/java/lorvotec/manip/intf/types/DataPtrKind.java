/*
 * Holds a tagged union with two shapes: variant 0 carries a DataPtrIds (elm) and variant 1 carries
 * a DataPtrArr (arr). The factories fix the tag, and the private constructor rejects a null
 * payload. asElm and asArr check the tag before casting, so callers test isElm or isArr first.
 * Equality and hashing combine the tag with the payload's own equals and hashCode.
 */
package lorvotec.manip.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DataPtrKind implements ImmObject {
  private final static int TYPE_HASH = -63539080;
  private int hash = 0;

  private final int    variant;
  private final Object value;

  private DataPtrKind(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant    = variant;
    this.value      = value;
  }

  public static DataPtrKind createElm(DataPtrIds value) {
    return new DataPtrKind(0, value);
  }

  public static DataPtrKind createArr(DataPtrArr value) {
    return new DataPtrKind(1, value);
  }

  /**
   * Builds the DataPtrArr through DataPtrArr.create, so a null id fails there.
   */
  public static DataPtrKind mkArr(int ix, String id) {
    return createArr(DataPtrArr.create(ix, id));
  }

  public boolean isElm()          { return variant == 0; }

  public DataPtrIds asElm() {
    SchemaException.ensure(isElm());
    return (DataPtrIds) value;
  }

  public boolean isArr()          { return variant == 1; }

  public DataPtrArr asArr() {
    SchemaException.ensure(isArr());
    return (DataPtrArr) value;
  }

  /**
   * The factories only produce variants 0 and 1, so the final throw is reached only for some other
   * tag value.
   */
  public void match() {
    if (isElm()) return;
    if (isArr()) return;

    throw Err.errM(this);
  }

  /**
   * Calls each accessor only for its tag check and cast, and discards the result.
   */
  public void matchUnpack() {
    if (isElm()) {
      asElm();
    } else  if (isArr()) {
      asArr();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isElm()) {
      return "elm(" + asElm() + ")";
    } else if (isArr()) {
      return "arr(" + asArr() + ")";
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(DataPtrKind obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof DataPtrKind) && eq((DataPtrKind) obj);
  }

  @Override
  public int hashCode() {
    if(hash == 0) {
      // Uses a tag-dependent seed: variant 0 gives 1601 and variant 1 gives 1601 + 1*(1-79) =
      // 1523. The seed is then XORed with the payload hash.
      int h = 1601 + variant * (variant - 79);

      if(value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }

      hash = (h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
