/*
 * Wraps one ColorChooserContent in an immutable command value, and both create and setContent
 * reject a null content. Equality delegates to the content's eq method, and the hash is derived
 * from the content's hash.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetContentCmd implements ImmObject {
  private static final int TYPE_HASH = 1539869667;

  private final ColorChooserContent content;

  private SetContentCmd(ColorChooserContent content) {
    this.content = content;
  }

  public static SetContentCmd create(ColorChooserContent content) {
    SchemaException.ensure(content != null);
    return new SetContentCmd(content);
  }

  public ColorChooserContent getContent() {
    return content;
  }

  /**
   * Reads nothing from the current instance, so this gives the same result as create(content).
   */
  public SetContentCmd setContent(ColorChooserContent content) {
    SchemaException.ensure(content != null);
    return new SetContentCmd(content);
  }

  public boolean equals(Object obj) {
    if (obj instanceof SetContentCmd) {
      return eq((SetContentCmd)obj);
    } else {
      return false;
    }
  }

  public boolean eq(SetContentCmd obj) {
    if (obj == null) {
      return false;
    };
    if (this == obj) {
      return true;
    };
    return eqContent(this, obj);
  }

  private static boolean eqContent(SetContentCmd o1, SetContentCmd o2) {
    ColorChooserContent f1 = o1.getContent();
    ColorChooserContent f2 = o2.getContent();
    return f1 == null ? f2 == null:f2!= null&&f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("content=");
    out.append(getContent());
    out.append("}");
    return out.toString();
  }

  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // The content hash is shifted by a constant and XORed into TYPE_HASH; a zero result is
      // swapped for TYPE_HASH because 0 marks the uncached state.
      h ^= content.hashCode() - 1452141271;
      hash = h == 0 ? TYPE_HASH:h;
    };
    return hash;
  }
}
