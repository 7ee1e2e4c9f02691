/*
 * Immutable description of one link label: its position in the flattened list, its position within
 * its content, the index of that content, and its title. Only the title is checked (non-null); the
 * integer fields accept any value, including negatives. The setters return copies, equality
 * compares all four fields, and the hash is cached after first use.
 */
package lorvotec.ui.appLogic.portal.common.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LinkItem implements ImmObject {
  /**
   * LinkLabels sets this to the number of items before this one across all contents.
   */
  private final int linkIndexInList;

  /**
   * Position of the link within the links of its own content.
   */
  private final int linkIndexInContent;

  /**
   * Index of the content that holds the link.
   */
  private final int contentIndex;

  private final String title;

  private LinkItem(int linkIndexInList, int linkIndexInContent, int contentIndex, String title) {


    this.linkIndexInList = linkIndexInList;


    this.linkIndexInContent = linkIndexInContent;


    this.contentIndex = contentIndex;


    this.title = title;


  }

  /**
   * This is the factory method used to construct a LinkItem object
   *
   * @param linkIndexInList the linkIndexInList
   * @param linkIndexInContent the linkIndexInContent
   * @param contentIndex the contentIndex
   * @param title the title
   * @returns the created object
   */
  public static LinkItem create(int linkIndexInList, int linkIndexInContent, int contentIndex, String title) {
    // The integer arguments have no constraint; only the title is required.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(title != null);
    return new LinkItem(linkIndexInList, linkIndexInContent, contentIndex, title);

  }
  /**
   * The accessor methods for the LinkItem class.
   */

  public int getLinkIndexInList() {
    return this.linkIndexInList;
  }

  public int getLinkIndexInContent() {
    return this.linkIndexInContent;
  }

  public int getContentIndex() {
    return this.contentIndex;
  }

  public String getTitle() {
    return this.title;
  }

  /**
   * The setter methods for the LinkItem class; each returns a new object.
   */

  public LinkItem setLinkIndexInList(int linkIndexInList) {
    // No constraint on the new index; all other fields are copied unchanged.
    SchemaException.ensure(true);
    return new LinkItem(linkIndexInList, this.linkIndexInContent, this.contentIndex, this.title);
  }

  public LinkItem setLinkIndexInContent(int linkIndexInContent) {
    SchemaException.ensure(true);
    return new LinkItem(this.linkIndexInList, linkIndexInContent, this.contentIndex, this.title);
  }

  public LinkItem setContentIndex(int contentIndex) {
    SchemaException.ensure(true);
    return new LinkItem(this.linkIndexInList, this.linkIndexInContent, contentIndex, this.title);
  }

  /**
   * A null title is rejected here, as in create.
   */
  public LinkItem setTitle(String title) {
    SchemaException.ensure(title != null);
    return new LinkItem(this.linkIndexInList, this.linkIndexInContent, this.contentIndex, title);
  }

  public boolean equals(Object obj) {
    return (obj instanceof LinkItem) && eq((LinkItem)obj);
  }

  /**
   * The three integer fields are compared before the title string, and the comparison stops at the
   * first difference.
   */
  public boolean eq(LinkItem obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return eqLinkIndexInList(this, obj) && eqLinkIndexInContent(this, obj) && eqContentIndex(this, obj)
        && eqTitle(this, obj);
  }
  private static boolean eqLinkIndexInList(LinkItem o1, LinkItem o2) {
    int f1 = o1.getLinkIndexInList();
    int f2 = o2.getLinkIndexInList();
    return f1 == f2;
  }
  private static boolean eqLinkIndexInContent(LinkItem o1, LinkItem o2) {
    int f1 = o1.getLinkIndexInContent();
    int f2 = o2.getLinkIndexInContent();
    return f1 == f2;
  }
  private static boolean eqContentIndex(LinkItem o1, LinkItem o2) {
    int f1 = o1.getContentIndex();
    int f2 = o2.getContentIndex();
    return f1 == f2;
  }
  private static boolean eqTitle(LinkItem o1, LinkItem o2) {
    String f1 = o1.getTitle();
    String f2 = o2.getTitle();
    return f1 == null ? f2 == null : (f2 != null) && f1.equals(f2);
  }

  /**
   * Produces, for example, {linkIndexInList=2, linkIndexInContent=0, contentIndex=1, title=Link}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("linkIndexInList");
    out.append("=");
    out.append(getLinkIndexInList());
    out.append(", ");
    out.append("linkIndexInContent");
    out.append("=");
    out.append(getLinkIndexInContent());
    out.append(", ");
    out.append("contentIndex");
    out.append("=");
    out.append(getContentIndex());
    out.append(", ");
    out.append("title");
    out.append("=");
    out.append(getTitle());
    out.append("}");
    return out.toString();
  }

  /**
   * Zero means not yet computed.
   */
  private int hash = 0;
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each integer is offset by its own constant before the XOR, and the subtraction wraps
      // around under int arithmetic. This spreads equal values held in different fields.
      h ^= this.linkIndexInList - 922480853;
      h ^= this.linkIndexInContent - 1656672564;
      h ^= this.contentIndex - 1916668631;
      h ^= this.title.hashCode() - 1594921208;
      // A computed zero is replaced by TYPE_HASH, so the cached value stays non-zero and is not
      // computed again.
      hash = h==0?TYPE_HASH:h;
    }
    return hash;
  }

  private final static int TYPE_HASH = 1258518093;

}
