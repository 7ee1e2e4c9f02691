/*
 * Key for font lookup tables. Two entries are equal when their normalized names and their bold and
 * italic flags match, while sourceName keeps the text as given.
 */
package lorvotec.pdfgenerator.utils;

public class FontEntry {

  public final String name;
  public final String sourceName;
  public final boolean isBold;
  public final boolean isItalic;
  
  private final int hashCode;
  
  public FontEntry(String name, boolean isBold, boolean isItalic) {
    this.sourceName = name;
    // transformName drops spaces and lower-cases, so "Times Roman" becomes "timesroman".
    this.name = transformName(name);
    this.isBold = isBold;
    this.isItalic = isItalic;
    // This call must come after the flag assignments, because computeHashCode reads isBold and
    // isItalic. A null name reaches n.hashCode() and throws NullPointerException.
    this.hashCode = computeHashCode(this.name);
  }

  private static String transformName(String name) {
    if (name == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    for (int i=0; i<name.length(); i++) {
      if (name.charAt(i) != ' ') {
        sb.append(name.charAt(i));
      }
    }
    return sb.toString().toLowerCase();
  }
  
  private int computeHashCode(String n) {
    int ret = n.hashCode();
    if (isBold) ret = ret ^ 12345;
    if (isItalic) ret = ret ^ 0xe39f7;
    return ret;
  }
  
  public int hashCode() {
    return hashCode;
  }
  
  public boolean equals(Object obj) {
    if (!(obj instanceof FontEntry)) {
      return false;
    }
    FontEntry fe = (FontEntry) obj;
    return name.equals(fe.name) && isBold == fe.isBold && isItalic == fe.isItalic;
  }
}
