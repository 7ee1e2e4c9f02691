/*
 * Pairs a text string with a DensityOption as one immutable value. create guards both against
 * null, and each setter returns a new instance with one field replaced. Text is compared with
 * String.equals and the option with DensityOption.eq, and the hash over both is cached after first
 * use.
 */
package lorvotec.ui.appLogic.mgrs.types;

public class DensityInput implements schema.runtime.datatypes.ImmObject {
  
  
  private static final int TYPE_HASH = -1038616606;
  /**
   * 0 means the hash has not been computed yet.
   */
  private int hash = 0;
  
  
  // instance fields
  private final String text;
  private final DensityOption value;
  
  
  // private constructor, initializes all instance fields
  private DensityInput(final String text, final DensityOption value) {
      this.text = text;
      this.value = value;
  }
  
  
  // public static creator/factory method, validates parameters
  public static DensityInput create(final String text, final DensityOption value) {
    schema.runtime.err.SchemaException.ensure(text != null);
    schema.runtime.err.SchemaException.ensure(value != null);
    return new DensityInput(text, value);
  }
  
  
  // getters
  public String getText() {
      return text;
  }
  
  public DensityOption getValue() {
      return value;
  }
  
  // setters
  public DensityInput setText(final String text) {
    // Only null is refused; any non-null string, including an empty one, is accepted.
    schema.runtime.err.SchemaException.ensure(text != null);
    return new DensityInput(text, this.value);
  }
  public DensityInput setValue(final DensityOption value) {
    schema.runtime.err.SchemaException.ensure(value != null);
    return new DensityInput(this.text, value);
  }
  
  
  // equals/eq functions and helpers
  public boolean equals(Object obj) {
      return obj instanceof DensityInput && eq((DensityInput)obj);
  }
  
  public boolean eq(DensityInput obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      // Text is checked first, so a text mismatch skips the option comparison.
      return 
          eqText(this, obj) && 
          eqValue(this, obj);
  }
  
  private static boolean eqText(DensityInput o1, DensityInput o2) {
      String f1 = o1.getText();
      String f2 = o2.getText();
      return 
          f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }
  
  private static boolean eqValue(DensityInput o1, DensityInput o2) {
      DensityOption f1 = o1.getValue();
      DensityOption f2 = o2.getValue();
      return 
          f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  
  // toString
  public String toString() {
    // Produces text such as {text=..., value=none} or {text=..., value=value(...)}, using
    // DensityOption's own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("text="); out.append(getText()); out.append(", ");
    out.append("value="); out.append(getValue()); 
    out.append("}");
    return out.toString();
  }
  
  
  // hashcode
  public int hashCode() {
      if (0 == hash) {
        int h = TYPE_HASH;
        h ^= text.hashCode() - 605642115;
        h ^= value.hashCode() - 1593319903;
        // A combined hash of 0 is swapped for TYPE_HASH, because 0 in hash means not computed and
        // would force a recompute on every call.
        hash = 0 == h ? TYPE_HASH : h;
      }
      return hash;
  }
  
}
