/*
 * Immutable record pairing a ContentRgn with the LBreak to continue from and a flag for whether
 * that continuation starts on a new page. create is the only way to build one, and it requires
 * both object fields to be non-null. Each set method returns a new instance with one field
 * replaced and the other two carried over. eq compares content, then nextBreak, then the flag,
 * stopping at the first mismatch. hashCode mixes all three fields and caches the result in a
 * mutable field.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.intf.types.LBreak;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SingleContentRgn implements ImmObject {

  private static final int TYPE_HASH = -2062518232;
  /**
   * Zero means the hash has not been computed; each new instance, including those made by the set
   * methods, starts here.
   */
  private int hash = 0;

  // fields

  private final ContentRgn content;

  private final LBreak nextBreak;

  private final boolean nextFromNewPage;

  // constructor

  private SingleContentRgn(
    ContentRgn value0,
    LBreak value1,
    boolean value2
  ) {
    super();
    content = value0;
    nextBreak = value1;
    nextFromNewPage = value2;
  }

  // factory

  public static SingleContentRgn create(
    ContentRgn value0,
    LBreak value1,
    boolean value2
  ) {
    // Both object fields must be non-null here, which hashCode relies on when it calls their
    // hashCode without a null test.
    SchemaException.ensure(value0 != null);
    SchemaException.ensure(value1 != null);
    SchemaException.ensure(true);
    return new SingleContentRgn(
      value0,
      value1,
      value2);
  }

  // getters

  public ContentRgn getContent() {
    return content;
  }

  public LBreak getNextBreak() {
    return nextBreak;
  }

  public boolean getNextFromNewPage() {
    return nextFromNewPage;
  }

  // modifiers

  public SingleContentRgn setContent(ContentRgn value0) {
    // The new instance gets its own zero hash cache, so a value cached on this instance is never
    // carried over.
    SchemaException.ensure(value0 != null);
    return new SingleContentRgn(
      value0,
      nextBreak,
      nextFromNewPage);
  }

  public SingleContentRgn setNextBreak(LBreak value1) {
    SchemaException.ensure(value1 != null);
    return new SingleContentRgn(
      content,
      value1,
      nextFromNewPage);
  }

  public SingleContentRgn setNextFromNewPage(boolean value2) {
    SchemaException.ensure(true);
    return new SingleContentRgn(
      content,
      nextBreak,
      value2);
  }

  // equality

  public boolean equals(Object obj) {
    return (obj instanceof SingleContentRgn)
      && eq((SingleContentRgn)obj);
  }

  public boolean eq(SingleContentRgn obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The order of the three checks only affects how soon a mismatch stops the comparison, not the
    // result.
    return (eqContent(this, obj)
      && eqNextBreak(this, obj)
      && eqNextFromNewPage(this, obj));
  }

  private static boolean eqContent(
    SingleContentRgn o1, SingleContentRgn o2
  ) {
    ContentRgn f1 = o1.getContent();
    ContentRgn f2 = o2.getContent();
    // Two nulls count as equal, but since create and the set methods reject null content, only the
    // eq branch is reached for instances built here.
    return (f1 == null)
      ? f2 == null
      : (f2 != null && f1.eq(f2));
  }

  private static boolean eqNextBreak(
    SingleContentRgn o1, SingleContentRgn o2
  ) {
    LBreak f1 = o1.getNextBreak();
    LBreak f2 = o2.getNextBreak();
    return (f1 == null)
      ? f2 == null
      : (f2 != null && f1.eq(f2));
  }

  private static boolean eqNextFromNewPage(
    SingleContentRgn o1, SingleContentRgn o2
  ) {
    boolean f1 = o1.getNextFromNewPage();
    boolean f2 = o2.getNextFromNewPage();
    return f1 == f2;
  }

  // to string

  public String toString() {
    // Output looks like {content=..., nextBreak=..., nextFromNewPage=false}, using each field's
    // own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("content");
    out.append("=");
    out.append(this.getContent());
    out.append(", ");
    out.append("nextBreak");
    out.append("=");
    out.append(this.getNextBreak());
    out.append(", ");
    out.append("nextFromNewPage");
    out.append("=");
    out.append(this.getNextFromNewPage());
    out.append("}");
    return out.toString();
  }

  // hash code

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field's hash is shifted by its own constant before the XOR, so two fields with equal
      // hashes do not simply cancel each other out.
      h = h ^ (content.hashCode() - 1452141271);
      h = h ^ (nextBreak.hashCode() + 1954099836);
      // The boolean adds one of two fixed constants instead of a field hash.
      h = h ^ (nextFromNewPage
        ? -1097521918 : 1097521917);
      // Zero is replaced by TYPE_HASH so the cache check above can rely on zero meaning "not
      // computed".
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
