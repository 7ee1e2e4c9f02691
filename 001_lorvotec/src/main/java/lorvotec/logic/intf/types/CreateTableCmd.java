/*
 * Holds the inputs of a table-creation command: a user id, an ERSchema, column and row counts, a
 * NewElemStyle and an RSBorderLine. create and the setters refuse null for the four object fields,
 * while cols and rows accept any int, since their ensure(true) checks always pass. Each setter
 * returns a new instance with one field replaced. eq compares the fields in declaration order,
 * with plain == for the two ints, and hashCode mixes all six fields into a cached value.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CreateTableCmd implements ImmObject {
  private static final int TYPE_HASH = -974870584;
  /**
   * Lazy hash cache with 0 as the empty marker; computed values are never stored as 0.
   */
  private int hash = 0;
  
  // my fields
  private final String userId;
  private final ERSchema schema;
  /**
   * Plain int with no range check, so zero and negative counts are kept as given.
   */
  private final int cols;
  private final int rows;
  private final NewElemStyle style;
  private final RSBorderLine border;
  
  // my constructor
  private CreateTableCmd(String userId, ERSchema schema, int cols, int rows, NewElemStyle style, RSBorderLine border) {
    this.userId = userId;
    this.schema = schema;
    this.cols = cols;
    this.rows = rows;
    this.style = style;
    this.border = border;
  }
  
  // my smart constructor
  public static CreateTableCmd create(String userId, ERSchema schema, int cols, int rows, NewElemStyle style, RSBorderLine border) {
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    // These two checks are for cols and rows and can never throw, so any int, for example -1, gets
    // through.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(style != null);
    SchemaException.ensure(border != null);
    return new CreateTableCmd(userId, schema, cols, rows, style, border);
  }
  
  // my field getters
  public String getUserId() { return userId; }
  public ERSchema getSchema() { return schema; }
  public int getCols() { return cols; }
  public int getRows() { return rows; }
  public NewElemStyle getStyle() { return style; }
  public RSBorderLine getBorder() { return border; }
  
  // my setters
  public CreateTableCmd setUserId(String userId) { SchemaException.ensure(userId != null); return new CreateTableCmd(userId, schema, cols, rows, style, border); }
  public CreateTableCmd setSchema(ERSchema schema) { SchemaException.ensure(schema != null); return new CreateTableCmd(userId, schema, cols, rows, style, border); }
  /**
   * Like create, this accepts any int, so range rules for columns live wherever the command is
   * used.
   */
  public CreateTableCmd setCols(int cols) { SchemaException.ensure(true); return new CreateTableCmd(userId, schema, cols, rows, style, border); }
  public CreateTableCmd setRows(int rows) { SchemaException.ensure(true); return new CreateTableCmd(userId, schema, cols, rows, style, border); }
  public CreateTableCmd setStyle(NewElemStyle style) { SchemaException.ensure(style != null); return new CreateTableCmd(userId, schema, cols, rows, style, border); }
  public CreateTableCmd setBorder(RSBorderLine border) { SchemaException.ensure(border != null); return new CreateTableCmd(userId, schema, cols, rows, style, border); }
  
  // my equality
  public boolean equals(Object obj) {
    return obj instanceof CreateTableCmd && eq((CreateTableCmd) obj);
  }
  
  // my typed equality
  public boolean eq(CreateTableCmd obj) {
    // A null argument gives false and the same reference gives true before any field is compared.
    if (obj == null) return false;
    if (this == obj) return true;
    return
      eqUserId(this, obj) &&
      eqSchema(this, obj) &&
      eqCols(this, obj) &&
      eqRows(this, obj) &&
      eqStyle(this, obj) &&
      eqBorder(this, obj);
  }
  
  // my field comparisons
  private static boolean eqUserId(CreateTableCmd o1, CreateTableCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.equals(f2);
  }
  private static boolean eqSchema(CreateTableCmd o1, CreateTableCmd o2) {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqCols(CreateTableCmd o1, CreateTableCmd o2) {
    int f1 = o1.getCols();
    int f2 = o2.getCols();
    // Primitive ints are compared by value, so no null handling is needed here.
    return f1 == f2;
  }
  private static boolean eqRows(CreateTableCmd o1, CreateTableCmd o2) {
    int f1 = o1.getRows();
    int f2 = o2.getRows();
    return f1 == f2;
  }
  private static boolean eqStyle(CreateTableCmd o1, CreateTableCmd o2) {
    NewElemStyle f1 = o1.getStyle();
    NewElemStyle f2 = o2.getStyle();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqBorder(CreateTableCmd o1, CreateTableCmd o2) {
    RSBorderLine f1 = o1.getBorder();
    RSBorderLine f2 = o2.getBorder();
    // RSBorderLine is compared through its eq method.
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  
  // my toString
  public String toString() {
    // Numeric fields are appended as decimal text, for example cols=3.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");
    out.append("schema=");
    out.append(getSchema());
    out.append(", ");
    out.append("cols=");
    out.append(getCols());
    out.append(", ");
    out.append("rows=");
    out.append(getRows());
    out.append(", ");
    out.append("style=");
    out.append(getStyle());
    out.append(", ");
    out.append("border=");
    out.append(getBorder());
    out.append("}");
    return out.toString();
  }
  
  // simple field-based hashcode
  public int hashCode() {
    // Each object field adds its hashCode plus a constant; the ints are used directly, so cols=3
    // XORs in 3-606139325, which is -606139322.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      h ^= schema.hashCode() + 2062515953;
      h ^= cols - 606139325;
      h ^= rows - 605692119;
      h ^= style.hashCode() - 1595512223;
      h ^= border.hashCode() + 1587199356;
      // 0 is replaced by TYPE_HASH so the next call still sees a filled cache.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
