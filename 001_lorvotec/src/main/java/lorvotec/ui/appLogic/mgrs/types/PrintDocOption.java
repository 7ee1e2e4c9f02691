/*
 * Optional PrintDoc, where variant 0 carries a document and variant 1 is none with a null value.
 * createPrintDoc wraps a non-null document, and createNone hands back one shared constant.
 * asPrintDoc throws unless isPrintDoc holds, so callers check the variant first.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.renderschema.PrintDoc;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PrintDocOption implements ImmObject {
  private static final int TYPE_HASH = 236526528;
  private int hash = 0;
  private static final PrintDocOption CONST_NONE = new PrintDocOption(1);
  private final int variant;
  private final Object value;
  
  private PrintDocOption(int variant) {
    super();
    this.variant = variant;
    this.value = null;
  }
  
  /**
   * The null check means a printDoc variant always carries a document, so eq and hashCode see a
   * null value only for none.
   */
  private PrintDocOption(int variant, Object value) {
    super();
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static PrintDocOption createPrintDoc(PrintDoc value) {
    return new PrintDocOption(0, value);
  }
  
  public static PrintDocOption createNone() {
    return CONST_NONE;
  }
  
  public boolean isPrintDoc() {
    return variant == 0;
  }
  
  public PrintDoc asPrintDoc() {
    SchemaException.ensure(isPrintDoc());
    return (PrintDoc) value;
  }
  
  public boolean isNone() {
    return variant == 1;
  }
  
  /**
   * Checks that this holds a known variant; throws otherwise.
   */
  public void match() {
    if (!isPrintDoc() && !isNone()) {
      throw Err.errM(this);
    }
  }
  
  /**
   * Like match, but also reads the held value of the matched variant.
   */
  public void matchUnpack() {
    if (isPrintDoc()) {
      asPrintDoc();
    } else if (!isNone()) {
      throw Err.errM(this);
    }
  }
  
  /**
   * Renders printDoc(...) with the document's own text, or the plain word none.
   */
  public String toString() {
    if (isPrintDoc()) {
      return new StringBuffer().append("printDoc(").append(asPrintDoc()).append(")").toString();
    } else if (isNone()) {
      return "none";
    } else {
      throw SchemaException.err();
    }
  }
  
  public boolean eq(PrintDocOption obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return (variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value)));
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof PrintDocOption) && eq((PrintDocOption) obj);
  }
  
  /**
   * The variant seed is 1601 for a document and 1523 for none. The document's hash, or TYPE_HASH
   * for none, is XORed in, and a 0 result is swapped for TYPE_HASH to keep the cache sentinel
   * free.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= /* null */TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
