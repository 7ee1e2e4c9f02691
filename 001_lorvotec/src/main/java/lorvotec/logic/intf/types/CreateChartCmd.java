/*
 * Holds the four inputs of a chart-creation command as an immutable value: a user id, an ERSchema,
 * a UFNames and a ChartDesc. Instances come only through create, which rejects any null argument
 * through SchemaException.ensure. Each setter checks its argument the same way and returns a new
 * instance, leaving the receiver unchanged. equals hands off to eq, which compares the fields in
 * declaration order, and hashCode mixes the fields once and caches the result.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.ufn.intf.types.UFNames;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CreateChartCmd implements ImmObject {
  private static final int TYPE_HASH = 1357042104;
  /**
   * Lazy cache for hashCode, where 0 means not yet computed; hashCode never stores 0, so once
   * filled it stays filled.
   */
  private int hash = 0;
  
  // my fields
  private final String userId;
  private final ERSchema schema;
  private final UFNames ufn;
  private final ChartDesc chart;
  
  // my constructor
  private CreateChartCmd(String userId, ERSchema schema, UFNames ufn, ChartDesc chart) {
    this.userId = userId;
    this.schema = schema;
    this.ufn = ufn;
    this.chart = chart;
  }
  
  // my smart constructor
  public static CreateChartCmd create(String userId, ERSchema schema, UFNames ufn, ChartDesc chart) {
    // Each failed check throws through SchemaException.ensure before any instance exists, so a
    // half-built command is never returned.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(ufn != null);
    SchemaException.ensure(chart != null);
    return new CreateChartCmd(userId, schema, ufn, chart);
  }
  
  // my field getters
  public String getUserId() { return userId; }
  public ERSchema getSchema() { return schema; }
  public UFNames getUfn() { return ufn; }
  public ChartDesc getChart() { return chart; }
  
  // my setters
  public CreateChartCmd setUserId(String userId) { SchemaException.ensure(userId != null); return new CreateChartCmd(userId, schema, ufn, chart); }
  public CreateChartCmd setSchema(ERSchema schema) { SchemaException.ensure(schema != null); return new CreateChartCmd(userId, schema, ufn, chart); }
  public CreateChartCmd setUfn(UFNames ufn) { SchemaException.ensure(ufn != null); return new CreateChartCmd(userId, schema, ufn, chart); }
  public CreateChartCmd setChart(ChartDesc chart) { SchemaException.ensure(chart != null); return new CreateChartCmd(userId, schema, ufn, chart); }
  
  // my equality
  public boolean equals(Object obj) {
    // instanceof is false for null and for other classes, so eq is only reached with a non-null
    // CreateChartCmd from here.
    return obj instanceof CreateChartCmd && eq((CreateChartCmd) obj);
  }
  
  // my typed equality
  public boolean eq(CreateChartCmd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // The && chain stops at the first field that differs, so later fields are not compared once
    // userId or schema mismatch.
    return
      eqUserId(this, obj) &&
      eqSchema(this, obj) &&
      eqUfn(this, obj) &&
      eqChart(this, obj);
  }
  
  // my field comparisons
  private static boolean eqUserId(CreateChartCmd o1, CreateChartCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    // Two nulls count as equal and null never equals a non-null value; otherwise String.equals
    // compares contents.
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.equals(f2);
  }
  private static boolean eqSchema(CreateChartCmd o1, CreateChartCmd o2) {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqUfn(CreateChartCmd o1, CreateChartCmd o2) {
    UFNames f1 = o1.getUfn();
    UFNames f2 = o2.getUfn();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  private static boolean eqChart(CreateChartCmd o1, CreateChartCmd o2) {
    ChartDesc f1 = o1.getChart();
    ChartDesc f2 = o2.getChart();
    return f1 == null ? 
      f2 == null :
      f2 != null && f1.eq(f2);
  }
  
  // my toString
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");
    out.append("schema=");
    out.append(getSchema());
    out.append(", ");
    out.append("ufn=");
    out.append(getUfn());
    out.append(", ");
    out.append("chart=");
    out.append(getChart());
    out.append("}");
    return out.toString();
  }
  
  // simple field-based hashcode
  public int hashCode() {
    // Computed on first call only: each field's hash plus a fixed constant is XORed into
    // TYPE_HASH, and int overflow simply wraps.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      h ^= schema.hashCode() + 2062515953;
      h ^= ufn.hashCode() + 1227390125;
      h ^= chart.hashCode() - 1610668914;
      // If the mix lands exactly on 0 it is replaced by TYPE_HASH, otherwise the 0 sentinel would
      // force a recompute on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
