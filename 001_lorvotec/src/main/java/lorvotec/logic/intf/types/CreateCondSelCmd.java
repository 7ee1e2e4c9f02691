/*
 * Holds the inputs of a command that creates a conditional selection: a user id, an ERSchema, a
 * title, an expression string, an RSStyleModifier, an RSSel, a UFNames and an optional gridCells
 * flag. create and the setters reject null for every field except gridCells, which may be null and
 * is then treated as an absent value by equality, printing and hashing. Every setter returns a new
 * instance built from the receiver's fields with one replaced. eq compares the eight fields in
 * declaration order, and hashCode folds them into a value cached in the hash field.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CreateCondSelCmd implements ImmObject {
  private static final int TYPE_HASH = -591747458;
  /**
   * Starts at 0 in every new instance, including those returned by setters, since the constructor
   * never copies it.
   */
  private int hash = 0;
  
  // my fields
  private final String userId;
  private final ERSchema schema;
  private final String title;
  private final String expr;
  private final RSStyleModifier smod;
  private final RSSel sel;
  private final UFNames ufn;
  /**
   * Boxed Boolean so that null can stand for an unset value alongside TRUE and FALSE.
   */
  private final Boolean gridCells;
  
  // my constructor
  private CreateCondSelCmd(String userId, ERSchema schema, String title, String expr, RSStyleModifier smod, RSSel sel, UFNames ufn, Boolean gridCells) {
    this.userId = userId;
    this.schema = schema;
    this.title = title;
    this.expr = expr;
    this.smod = smod;
    this.sel = sel;
    this.ufn = ufn;
    this.gridCells = gridCells;
  }
  
  // my smart constructor
  public static CreateCondSelCmd create(String userId, ERSchema schema, String title, String expr, RSStyleModifier smod, RSSel sel, UFNames ufn, Boolean gridCellsOrNull) {
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(title != null);
    SchemaException.ensure(expr != null);
    SchemaException.ensure(smod != null);
    SchemaException.ensure(sel != null);
    SchemaException.ensure(ufn != null);
    // gridCellsOrNull is passed on unchecked; it is the only argument allowed to be null.
    return new CreateCondSelCmd(userId, schema, title, expr, smod, sel, ufn, gridCellsOrNull);
  }
  
  // my field getters
  public String getUserId() { return userId; }
  public ERSchema getSchema() { return schema; }
  public String getTitle() { return title; }
  public String getExpr() { return expr; }
  public RSStyleModifier getSmod() { return smod; }
  public RSSel getSel() { return sel; }
  public UFNames getUfn() { return ufn; }
  /**
   * Named with the try prefix because the result may be null, unlike every other getter here.
   */
  public Boolean tryGetGridCells() { return gridCells; }
  
  // my setters
  public CreateCondSelCmd setUserId(String userId) { SchemaException.ensure(userId != null); return new CreateCondSelCmd(userId, schema, title, expr, smod, sel, ufn, gridCells); }
  public CreateCondSelCmd setSchema(ERSchema schema) { SchemaException.ensure(schema != null); return new CreateCondSelCmd(userId, schema, title, expr, smod, sel, ufn, gridCells); }
  public CreateCondSelCmd setTitle(String title) { SchemaException.ensure(title != null); return new CreateCondSelCmd(userId, schema, title, expr, smod, sel, ufn, gridCells); }
  public CreateCondSelCmd setExpr(String expr) { SchemaException.ensure(expr != null); return new CreateCondSelCmd(userId, schema, title, expr, smod, sel, ufn, gridCells); }
  public CreateCondSelCmd setSmod(RSStyleModifier smod) { SchemaException.ensure(smod != null); return new CreateCondSelCmd(userId, schema, title, expr, smod, sel, ufn, gridCells); }
  public CreateCondSelCmd setSel(RSSel sel) { SchemaException.ensure(sel != null); return new CreateCondSelCmd(userId, schema, title, expr, smod, sel, ufn, gridCells); }
  public CreateCondSelCmd setUfn(UFNames ufn) { SchemaException.ensure(ufn != null); return new CreateCondSelCmd(userId, schema, title, expr, smod, sel, ufn, gridCells); }
  /**
   * Unlike the other setters there is no ensure, so passing null clears the flag.
   */
  public CreateCondSelCmd setGridCells(Boolean gridCellsOrNull) { return new CreateCondSelCmd(userId, schema, title, expr, smod, sel, ufn, gridCellsOrNull); }
  
  // my equality
  public boolean equals(Object obj) {
    return obj instanceof CreateCondSelCmd && eq((CreateCondSelCmd) obj);
  }
  
  // my typed equality
  public boolean eq(CreateCondSelCmd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Field order fixes the order of comparison, and the chain returns false at the first mismatch
    // without touching later fields.
    return
      eqUserId(this, obj) &&
      eqSchema(this, obj) &&
      eqTitle(this, obj) &&
      eqExpr(this, obj) &&
      eqSmod(this, obj) &&
      eqSel(this, obj) &&
      eqUfn(this, obj) &&
      eqGridCells(this, obj);
  }
  
  // my field comparisons
  private static boolean eqUserId(CreateCondSelCmd o1, CreateCondSelCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    // Null-tolerant comparison: two nulls are equal, null against non-null is not, otherwise
    // String.equals decides.
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.equals(f2);
  }
  private static boolean eqSchema(CreateCondSelCmd o1, CreateCondSelCmd o2) {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqTitle(CreateCondSelCmd o1, CreateCondSelCmd o2) {
    String f1 = o1.getTitle();
    String f2 = o2.getTitle();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.equals(f2);
  }
  private static boolean eqExpr(CreateCondSelCmd o1, CreateCondSelCmd o2) {
    String f1 = o1.getExpr();
    String f2 = o2.getExpr();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.equals(f2);
  }
  private static boolean eqSmod(CreateCondSelCmd o1, CreateCondSelCmd o2) {
    RSStyleModifier f1 = o1.getSmod();
    RSStyleModifier f2 = o2.getSmod();
    // RSStyleModifier is compared through its eq method, so its rules decide whether two commands
    // match on this field.
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqSel(CreateCondSelCmd o1, CreateCondSelCmd o2) {
    RSSel f1 = o1.getSel();
    RSSel f2 = o2.getSel();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqUfn(CreateCondSelCmd o1, CreateCondSelCmd o2) {
    UFNames f1 = o1.getUfn();
    UFNames f2 = o2.getUfn();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqGridCells(CreateCondSelCmd o1, CreateCondSelCmd o2) {
    Boolean f1 = o1.tryGetGridCells();
    Boolean f2 = o2.tryGetGridCells();
    // Boolean.equals compares the wrapped values, so two separate TRUE objects are equal, while
    // null matches only null.
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.equals(f2);
  }
  
  // my toString
  public String toString() {
    // A null gridCells is appended by StringBuffer as the text null, so printing never fails on
    // the optional field.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");
    out.append("schema=");
    out.append(getSchema());
    out.append(", ");
    out.append("title=");
    out.append(getTitle());
    out.append(", ");
    out.append("expr=");
    out.append(getExpr());
    out.append(", ");
    out.append("smod=");
    out.append(getSmod());
    out.append(", ");
    out.append("sel=");
    out.append(getSel());
    out.append(", ");
    out.append("ufn=");
    out.append(getUfn());
    out.append(", ");
    out.append("gridCells=");
    out.append(tryGetGridCells());
    out.append("}");
    return out.toString();
  }
  
  // simple field-based hashcode
  public int hashCode() {
    // Each field contributes its hashCode plus a per-field constant, XORed into TYPE_HASH; the
    // constants for userId, schema, sel and ufn are the same ones used for those fields in the
    // other command classes here.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      h ^= schema.hashCode() + 2062515953;
      h ^= title.hashCode() - 1594921208;
      h ^= expr.hashCode() - 606070971;
      h ^= smod.hashCode() - 605664513;
      h ^= sel.hashCode() + 1227388170;
      h ^= ufn.hashCode() + 1227390125;
      // A null flag contributes the constant alone; TRUE contributes Boolean's hash 1231 plus the
      // constant, which is 2017901866, so null, TRUE and FALSE give three different contributions.
      h ^= gridCells == null ? 2017900635 : gridCells.hashCode() + 2017900635;
      // 0 is swapped for TYPE_HASH to keep the cache sentinel unambiguous.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
