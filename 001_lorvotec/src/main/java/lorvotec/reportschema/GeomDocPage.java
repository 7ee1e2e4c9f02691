/*
 * Either the first page of a document (variant 0, shared constant with no payload) or the page
 * that follows a page break (variant 1). The page-break variant holds the Integer passed to
 * createAfterPBreak. asAfterPBreak checks the tag before unboxing, and equality and hash follow
 * the tag and the payload.
 */
package lorvotec.reportschema;

/** Strana dokumentu.
  */
public class GeomDocPage implements schema.runtime.datatypes.ImmObject {

  private int hash = 0;
  // varianta: 0 = first, 1 = afterPBreak
  private static final GeomDocPage CONST_FIRST = new GeomDocPage(0);
  private final int variant;
  private final Object value;

  private GeomDocPage(int variant) {
    this.variant = variant;
    this.value = null;
  }

  private GeomDocPage(int variant, Object value) {
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /** Uvodní strana dokumentu.
    */
  public static GeomDocPage createFirst() {
    return CONST_FIRST;
  }

  /** Následuje za koncovou stranou \c pageNr.
    */
  public static GeomDocPage createAfterPBreak(int value) {
    // The page number is boxed with no range check, so zero and negative values are accepted.
    return new GeomDocPage(1, Integer.valueOf(value));
  }

  public boolean isFirst() {
    return variant == 0;
  }

  public boolean isAfterPBreak() {
    return variant == 1;
  }

  public int asAfterPBreak() {
    schema.runtime.err.SchemaException.ensure(isAfterPBreak());
    return ((Integer) value).intValue();
  }

  public void match() {
    if (isFirst()) {
    } else if (isAfterPBreak()) {
    } else {
      throw ocean.common.Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isFirst()) {
    } else if (isAfterPBreak()) {
      // Only afterPBreak carries a payload, so it is the only branch that calls an accessor.
      asAfterPBreak();
    } else {
      throw ocean.common.Err.errM(this);
    }
  }

  public String toString() {
    if (isFirst()) {
      return "first";
    } else if (isAfterPBreak()) {
      return new StringBuffer("afterPBreak").append("(").append(asAfterPBreak()).append(")").toString();
    } else {
      throw schema.runtime.err.SchemaException.err();
    }
  }

  public boolean eq(GeomDocPage obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return
        variant == obj.variant &&
        (value == null ? obj.value == null : (obj.value == null ? false : value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return obj instanceof GeomDocPage && eq((GeomDocPage) obj);
  }

  private static final int TYPE_HASH = 18745579;

  public int hashCode() {
    if (hash == 0) {
      // Worked example: first gives 1601 XORed with TYPE_HASH, while afterPBreak(3) gives 1523 ^ 3
      // = 1520.
      int h = variant * (variant - 79) + 1601;
      if (value != null)
        h ^= value.hashCode();
      else
        h ^= TYPE_HASH;
      // A computed 0 is stored as TYPE_HASH, because 0 marks the cache as empty.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
