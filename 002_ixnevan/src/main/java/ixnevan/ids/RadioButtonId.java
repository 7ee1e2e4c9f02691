/*
 * Represents the three output choices of a radio button, PDF, HTML and XLS, as immutable tagged
 * values numbered 0, 1 and 2. Each factory returns one of three shared constants, and the is-
 * tests, match and toString all read that number, with toString throwing a SchemaException outside
 * the three.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RadioButtonId implements ImmObject {
  private static final int TYPE_HASH = -1221023512;
  /**
   * The constructor is private and used only here, so these three objects are the only instances.
   */
  private static final RadioButtonId CONST_PDFOUTPUT = new RadioButtonId(0);
  private static final RadioButtonId CONST_HTMLOUTPUT = new RadioButtonId(1);
  private static final RadioButtonId CONST_XLSOUTPUT = new RadioButtonId(2);
  private final int variant;
  private RadioButtonId(int variant) {
    this.variant = variant;
  }
  public static RadioButtonId createPdfOutput() {
    return RadioButtonId.CONST_PDFOUTPUT;
  }
  public static RadioButtonId createHtmlOutput() {
    return RadioButtonId.CONST_HTMLOUTPUT;
  }
  public static RadioButtonId createXlsOutput() {
    return RadioButtonId.CONST_XLSOUTPUT;
  }
  public void match() {
    if (this.isPdfOutput() || this.isHtmlOutput() || this.isXlsOutput()) {
      return;
    } else throw Err.errM(this);
  }
  public boolean isPdfOutput() {
    return this.variant == 0;
  }
  public boolean isHtmlOutput() {
    return this.variant == 1;
  }
  public boolean isXlsOutput() {
    return this.variant == 2;
  }
  public String toString() {
    if (this.isPdfOutput()) return "pdfOutput";
    if (this.isHtmlOutput()) return "htmlOutput";
    if (this.isXlsOutput()) return "xlsOutput";
    throw SchemaException.err();
  }
  public boolean eq(RadioButtonId obj) {
    if (obj == null) {
      return false;
    }
    return this.variant == obj.variant;
  }
  @Override
  public boolean equals(Object obj) {
    return obj instanceof RadioButtonId && this.eq((RadioButtonId)obj);
  }
  @Override
  public int hashCode() {
    // The term v * (v - 79) + 1601 gives 1601 for PDF, 1 * -78 + 1601 = 1523 for HTML and 2 * -77
    // + 1601 = 1447 for XLS, each then XORed with TYPE_HASH.
    return TYPE_HASH ^ (this.variant * (this.variant - 79) + 1601);
  }
}
