/*
 * Holds the inputs of a command that creates a report link: a user id, a title, an RSSel, an
 * RptLinkDest, an ERSchema and a UFNames. create and every setter refuse null through
 * SchemaException.ensure, and the setters return new instances instead of changing the receiver.
 * eq compares the six fields in declaration order, using String.equals for the two strings and
 * each other type's eq method. hashCode combines the field hashes once and keeps the result in the
 * hash field.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CreateRptLinkCmd implements ImmObject {
  private static final int TYPE_HASH = 1627861574;
  /**
   * Cached hash; 0 marks not-yet-computed, and the stored value is never 0.
   */
  private int hash = 0;
  
  // my fields
  private final String userId;
  private final String title;
  private final RSSel sel;
  private final RptLinkDest dest;
  private final ERSchema schema;
  private final UFNames ufn;
  
  // my constructor
  private CreateRptLinkCmd(String userId, String title, RSSel sel, RptLinkDest dest, ERSchema schema, UFNames ufn) {
    this.userId = userId;
    this.title = title;
    this.sel = sel;
    this.dest = dest;
    this.schema = schema;
    this.ufn = ufn;
  }
  
  // my smart constructor
  public static CreateRptLinkCmd create(String userId, String title, RSSel sel, RptLinkDest dest, ERSchema schema, UFNames ufn) {
    // All six arguments are mandatory; the first null found throws and no object is built.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(title != null);
    SchemaException.ensure(sel != null);
    SchemaException.ensure(dest != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(ufn != null);
    return new CreateRptLinkCmd(userId, title, sel, dest, schema, ufn);
  }
  
  // my field getters
  public String getUserId() { return userId; }
  public String getTitle() { return title; }
  public RSSel getSel() { return sel; }
  public RptLinkDest getDest() { return dest; }
  public ERSchema getSchema() { return schema; }
  public UFNames getUfn() { return ufn; }
  
  // my setters
  public CreateRptLinkCmd setUserId(String userId) { SchemaException.ensure(userId != null); return new CreateRptLinkCmd(userId, title, sel, dest, schema, ufn); }
  /**
   * Copies every other field from the receiver, so the original command stays valid and unchanged.
   */
  public CreateRptLinkCmd setTitle(String title) { SchemaException.ensure(title != null); return new CreateRptLinkCmd(userId, title, sel, dest, schema, ufn); }
  public CreateRptLinkCmd setSel(RSSel sel) { SchemaException.ensure(sel != null); return new CreateRptLinkCmd(userId, title, sel, dest, schema, ufn); }
  public CreateRptLinkCmd setDest(RptLinkDest dest) { SchemaException.ensure(dest != null); return new CreateRptLinkCmd(userId, title, sel, dest, schema, ufn); }
  public CreateRptLinkCmd setSchema(ERSchema schema) { SchemaException.ensure(schema != null); return new CreateRptLinkCmd(userId, title, sel, dest, schema, ufn); }
  public CreateRptLinkCmd setUfn(UFNames ufn) { SchemaException.ensure(ufn != null); return new CreateRptLinkCmd(userId, title, sel, dest, schema, ufn); }
  
  // my equality
  public boolean equals(Object obj) {
    // Non-matching classes and null both give false before the cast, so the cast cannot fail.
    return obj instanceof CreateRptLinkCmd && eq((CreateRptLinkCmd) obj);
  }
  
  // my typed equality
  public boolean eq(CreateRptLinkCmd obj) {
    // Direct callers of eq may pass null, which returns false; the same-reference case returns
    // true without comparing fields.
    if (obj == null) return false;
    if (this == obj) return true;
    return
      eqUserId(this, obj) &&
      eqTitle(this, obj) &&
      eqSel(this, obj) &&
      eqDest(this, obj) &&
      eqSchema(this, obj) &&
      eqUfn(this, obj);
  }
  
  // my field comparisons
  private static boolean eqUserId(CreateRptLinkCmd o1, CreateRptLinkCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    // Two nulls match, one null never does, and otherwise String.equals compares text.
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.equals(f2);
  }
  private static boolean eqTitle(CreateRptLinkCmd o1, CreateRptLinkCmd o2) {
    String f1 = o1.getTitle();
    String f2 = o2.getTitle();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.equals(f2);
  }
  private static boolean eqSel(CreateRptLinkCmd o1, CreateRptLinkCmd o2) {
    RSSel f1 = o1.getSel();
    RSSel f2 = o2.getSel();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqDest(CreateRptLinkCmd o1, CreateRptLinkCmd o2) {
    RptLinkDest f1 = o1.getDest();
    RptLinkDest f2 = o2.getDest();
    // RptLinkDest equality comes from its eq method, so any rule that type keeps carries over to
    // the command.
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqSchema(CreateRptLinkCmd o1, CreateRptLinkCmd o2) {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqUfn(CreateRptLinkCmd o1, CreateRptLinkCmd o2) {
    UFNames f1 = o1.getUfn();
    UFNames f2 = o2.getUfn();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  
  // my toString
  public String toString() {
    // Writes the fields in declaration order as braces around comma-separated name=value pairs.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");
    out.append("title=");
    out.append(getTitle());
    out.append(", ");
    out.append("sel=");
    out.append(getSel());
    out.append(", ");
    out.append("dest=");
    out.append(getDest());
    out.append(", ");
    out.append("schema=");
    out.append(getSchema());
    out.append(", ");
    out.append("ufn=");
    out.append(getUfn());
    out.append("}");
    return out.toString();
  }
  
  // simple field-based hashcode
  public int hashCode() {
    // Runs once per instance: the field hashes, each offset by a fixed constant, are XORed into
    // TYPE_HASH, with int overflow wrapping.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      h ^= title.hashCode() - 1594921208;
      h ^= sel.hashCode() + 1227388170;
      // dest has its own offset; title, sel, schema, ufn and userId reuse the offsets the other
      // command classes use for fields of the same name.
      h ^= dest.hashCode() - 606118926;
      h ^= schema.hashCode() + 2062515953;
      h ^= ufn.hashCode() + 1227390125;
      // A result of exactly 0 becomes TYPE_HASH so the cache check does not treat it as empty.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
