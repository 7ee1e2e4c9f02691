/*
 * Describes one parameter row as five required strings: specific schema, specific name, parameter
 * mode, parameter name and data type. create and each setter reject null for the field they
 * receive, so every instance built through them has all five set. Setters return a new row with
 * one field replaced and leave the receiver unchanged. eq compares the fields in declaration order
 * and stops at the first mismatch. toString and hashCode walk the same five fields in the same
 * order, and the hash is cached after its first computation.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParametersRow implements ImmObject {

  private static final int TYPE_HASH = 420441968;

  /**
   * Cache for hashCode; 0 means it has not run yet.
   */
  private int hash = 0;
  private final String specific_schema;
  private final String specific_name;
  private final String parameter_mode;
  private final String parameter_name;
  private final String data_type;

  private ParametersRow(
      String specific_schema,
      String specific_name,
      String parameter_mode,
      String parameter_name,
      String data_type) {
    this.specific_schema = specific_schema;
    this.specific_name = specific_name;
    this.parameter_mode = parameter_mode;
    this.parameter_name = parameter_name;
    this.data_type = data_type;
  }

  /**
   * This is the only way to get a row from outside, since the constructor is private. A single
   * null argument makes the whole call fail before anything is built.
   */
  public static ParametersRow create(
      String specific_schema,
      String specific_name,
      String parameter_mode,
      String parameter_name,
      String data_type) {
    SchemaException.ensure(specific_schema != null);
    SchemaException.ensure(specific_name != null);
    SchemaException.ensure(parameter_mode != null);
    SchemaException.ensure(parameter_name != null);
    SchemaException.ensure(data_type != null);
    return new ParametersRow(
        specific_schema, specific_name, parameter_mode, parameter_name, data_type);
  }

  public String getSpecific_schema() {
    return specific_schema;
  }

  public String getSpecific_name() {
    return specific_name;
  }

  public String getParameter_mode() {
    return parameter_mode;
  }

  public String getParameter_name() {
    return parameter_name;
  }

  public String getData_type() {
    return data_type;
  }

  /**
   * All five setters follow the same pattern: check the new value, then copy the other four fields
   * unchanged. A row with schema "S" and name "N" becomes one with schema "T" and name still "N".
   */
  public ParametersRow setSpecific_schema(String specific_schema) {
    SchemaException.ensure(specific_schema != null);
    return new ParametersRow(
        specific_schema, specific_name, parameter_mode, parameter_name, data_type);
  }

  public ParametersRow setSpecific_name(String specific_name) {
    SchemaException.ensure(specific_name != null);
    return new ParametersRow(
        specific_schema, specific_name, parameter_mode, parameter_name, data_type);
  }

  public ParametersRow setParameter_mode(String parameter_mode) {
    SchemaException.ensure(parameter_mode != null);
    return new ParametersRow(
        specific_schema, specific_name, parameter_mode, parameter_name, data_type);
  }

  public ParametersRow setParameter_name(String parameter_name) {
    SchemaException.ensure(parameter_name != null);
    return new ParametersRow(
        specific_schema, specific_name, parameter_mode, parameter_name, data_type);
  }

  public ParametersRow setData_type(String data_type) {
    SchemaException.ensure(data_type != null);
    return new ParametersRow(
        specific_schema, specific_name, parameter_mode, parameter_name, data_type);
  }

  public boolean equals(Object obj) {
    return obj instanceof ParametersRow && eq((ParametersRow) obj);
  }

  public boolean eq(ParametersRow obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Evaluation short-circuits in this order. Rows differing only in data_type still pass the
    // four earlier comparisons first, while rows differing in specific_schema fail at once.
    return eqSpecific_schema(this, obj)
        && eqSpecific_name(this, obj)
        && eqParameter_mode(this, obj)
        && eqParameter_name(this, obj)
        && eqData_type(this, obj);
  }

  private static boolean eqSpecific_schema(ParametersRow o1, ParametersRow o2) {
    final String f1 = o1.getSpecific_schema();
    final String f2 = o2.getSpecific_schema();
    // The null branches guard the comparison, though rows from create or the setters never hold
    // null here.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqSpecific_name(ParametersRow o1, ParametersRow o2) {
    final String f1 = o1.getSpecific_name();
    final String f2 = o2.getSpecific_name();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqParameter_mode(ParametersRow o1, ParametersRow o2) {
    final String f1 = o1.getParameter_mode();
    final String f2 = o2.getParameter_mode();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqParameter_name(ParametersRow o1, ParametersRow o2) {
    final String f1 = o1.getParameter_name();
    final String f2 = o2.getParameter_name();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqData_type(ParametersRow o1, ParametersRow o2) {
    final String f1 = o1.getData_type();
    final String f2 = o2.getData_type();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  /**
   * Output follows the field order, e.g. {specific_schema=S, specific_name=N, parameter_mode=M,
   * parameter_name=P, data_type=T}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("specific_schema=");
    out.append(getSpecific_schema());
    out.append(", ");
    out.append("specific_name=");
    out.append(getSpecific_name());
    out.append(", ");
    out.append("parameter_mode=");
    out.append(getParameter_mode());
    out.append(", ");
    out.append("parameter_name=");
    out.append(getParameter_name());
    out.append(", ");
    out.append("data_type=");
    out.append(getData_type());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field adds its own offset before the XOR, so the same string in two different fields
      // does not contribute the same bits. All five fields are non-null here, so no null test is
      // needed.
      h ^= -143909378 + specific_schema.hashCode();
      h ^= -1658399192 + specific_name.hashCode();
      h ^= -543024695 + parameter_mode.hashCode();
      h ^= -543008079 + parameter_name.hashCode();
      h ^= 400361311 + data_type.hashCode();
      // A fold of 0 is replaced by TYPE_HASH so the hash field never stays 0 after the first call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
