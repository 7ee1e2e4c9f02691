/*
 * Immutable outcome of an HTML detail operation with five cases: OK, or one of four errors (file
 * save, directory create, image save, chart save), each carrying a String. The variant numbers the
 * cases 0 to 4. OK is a shared constant with a null value, while every error is built through the
 * constructor that rejects a null String. Each error case has its own is/as pair, and match,
 * matchUnpack and toString test the cases in variant order, failing for anything else. Equality
 * and the cached hash combine the variant with the string, so errors with the same text but
 * different cases differ.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HtmlDetailResult implements ImmObject
{
  private final int variant;
  private final Object value;

  /**
   * Only OK lacks a payload, so one instance is reused for every createOK call.
   */
  private static final HtmlDetailResult CONST_OK = new HtmlDetailResult(0);

  private HtmlDetailResult(int variant1) {
    variant = variant1;
    value = null;
  }

  private HtmlDetailResult(int variant1, Object value1) {
    SchemaException.ensure(value1 != null);
    variant = variant1;
    value = value1;
  }

  public static HtmlDetailResult createOK() {
    return CONST_OK;
  }

  /**
   * The String must be non-null; the payload constructor checks this.
   */
  public static HtmlDetailResult createFileSaveError(String value1) {
    return new HtmlDetailResult(1, value1);
  }

  public static HtmlDetailResult createDirCreateError(String value1) {
    return new HtmlDetailResult(2, value1);
  }

  public static HtmlDetailResult createImageSaveError(String value1) {
    return new HtmlDetailResult(3, value1);
  }

  public static HtmlDetailResult createChartSaveError(String value1) {
    return new HtmlDetailResult(4, value1);
  }

  public boolean isOK() {
    return (variant == 0);
  }

  public boolean isFileSaveError() {
    return (variant == 1);
  }

  /**
   * Each as method checks its own variant first, so asFileSaveError on a dirCreateError result
   * fails the check even though both hold a String.
   */
  public String asFileSaveError() {
    SchemaException.ensure(isFileSaveError());
    return (String) value;
  }

  public boolean isDirCreateError() {
    return (variant == 2);
  }

  public String asDirCreateError() {
    SchemaException.ensure(isDirCreateError());
    return (String) value;
  }

  public boolean isImageSaveError() {
    return (variant == 3);
  }

  public String asImageSaveError() {
    SchemaException.ensure(isImageSaveError());
    return (String) value;
  }

  public boolean isChartSaveError() {
    return (variant == 4);
  }

  public String asChartSaveError() {
    SchemaException.ensure(isChartSaveError());
    return (String) value;
  }

  /**
   * Only checks that the variant is one of the five; nothing is extracted.
   */
  public void match() {
    if (isOK()) {
      return;
    }
    if (isFileSaveError()) {
      return;
    }
    if (isDirCreateError()) {
      return;
    }
    if (isImageSaveError()) {
      return;
    }
    if (isChartSaveError()) {
      return;
    }
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isOK()) {
    } else if (isFileSaveError()) {
      asFileSaveError();
    } else if (isDirCreateError()) {
      asDirCreateError();
    } else if (isImageSaveError()) {
      asImageSaveError();
    } else if (isChartSaveError()) {
      asChartSaveError();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isOK()) {
      return "OK";
    }
    if (isFileSaveError()) {
      // Error cases print their name with the message, for example fileSaveError(msg) for
      // createFileSaveError("msg").
      return "fileSaveError" + "(" + asFileSaveError() + ")";
    }
    if (isDirCreateError()) {
      return "dirCreateError" + "(" + asDirCreateError() + ")";
    }
    if (isImageSaveError()) {
      return "imageSaveError" + "(" + asImageSaveError() + ")";
    }
    if (isChartSaveError()) {
      return "chartSaveError" + "(" + asChartSaveError() + ")";
    }
    throw SchemaException.err();
  }

  public boolean eq(HtmlDetailResult obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The variant is compared first, so createFileSaveError("x") and createImageSaveError("x") are
    // unequal despite equal strings.
    return ((variant == obj.variant) &&
      (value == null ?
        obj.value == null :
        ((obj.value != null) && value.equals(obj.value))));
  }

  public boolean equals(Object obj) {
    return ((obj instanceof HtmlDetailResult) && eq((HtmlDetailResult) obj));
  }

  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      // The variant mix runs from 1601 for OK through 1523, 1447 and 1373 down to 4*(4-79)+1601 =
      // 1301 for chartSaveError. The string hash or the type constant is then XORed in.
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH; // null hash
      }
      // Zero is the uncomputed marker, so a zero result is stored as TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private static final int TYPE_HASH = 435618617;
}
