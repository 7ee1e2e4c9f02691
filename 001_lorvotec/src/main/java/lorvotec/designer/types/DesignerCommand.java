/*
 * Defines an immutable record of five required fields in a fixed order: reportFilePath,
 * ufnFilePath, dataSource, params (an RSQueryArgs) and language. Records come from create, from
 * the setters (each copies the record with one field replaced) or from the nested Constr. The
 * schema runtime drives Constr field by field in that order and finishes with done, after which
 * dispose builds the record. schemaStructTrav exposes the same fields as indices 0 to 4 for
 * generic traversal. Equality and the lazily cached hash code cover all five fields.
 */
package lorvotec.designer.types;

import lorvotec.odl.intf.types.query.RSQueryArgs;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DesignerCommand extends SchemaTraverser implements ImmObject {

  public final static Schema SCHEMA = MetaSchemaDesigner.SCHEMA;
  public final static String TYPE_NAME = "DesignerCommand";

  // Constructor methods
  public static class Constr {
  private Constr() {}
    /**
     * Index of the next field to hand out. After k calls to nextFieldConstr it holds k, and the
     * builder for field k-1 is still pending.
     */
    private int next = 0;
    /**
     * Set by done. dispose refuses to run until it is true.
     */
    private boolean isDone = false;

    /**
     * Each per-field builder is non-null only while its field is the pending one. disposePrevious
     * clears it after reading its value.
     */
    private SimpleConstr reportFilePathConstrOrNull = null;
    private SimpleConstr ufnFilePathConstrOrNull = null;
    private SimpleConstr dataSourceConstrOrNull = null;
    private RSQueryArgs.Constr paramsConstrOrNull = null;
    private SimpleConstr languageConstrOrNull = null;

    /**
     * Finished field values, filled in when the next field starts or at done.
     */
    private String reportFilePathVal;
    private String ufnFilePathVal;
    private String dataSourceVal;
    private RSQueryArgs paramsVal;
    private String languageVal;

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes the builder handed out last, selected by next-1. With next 0 nothing is
        // pending. With next 3, the dataSource builder is disposed into dataSourceVal and cleared.
        private void disposePrevious() { switch (next - 1) {
          case -1: break;
          case 0: SchemaException.errN(reportFilePathConstrOrNull); reportFilePathVal = reportFilePathConstrOrNull.dispose().asString(); reportFilePathConstrOrNull = null; break;
          case 1: SchemaException.errN(ufnFilePathConstrOrNull); ufnFilePathVal = ufnFilePathConstrOrNull.dispose().asString(); ufnFilePathConstrOrNull = null; break;
          case 2: SchemaException.errN(dataSourceConstrOrNull); dataSourceVal = dataSourceConstrOrNull.dispose().asString(); dataSourceConstrOrNull = null; break;
          case 3: SchemaException.errN(paramsConstrOrNull); paramsVal = paramsConstrOrNull.dispose(); paramsConstrOrNull = null; break;
          case 4: SchemaException.errN(languageConstrOrNull); languageVal = languageConstrOrNull.dispose().asString(); languageConstrOrNull = null; break;
          default: throw SchemaException.err();
        }}
        // The previous field is finished before the next builder is created, so fields must be
        // requested strictly in schema order. A sixth call reaches the default case and throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0: reportFilePathConstrOrNull = SimpleConstr.create(); return reportFilePathConstrOrNull;
            case 1: ufnFilePathConstrOrNull = SimpleConstr.create(); return ufnFilePathConstrOrNull;
            case 2: dataSourceConstrOrNull = SimpleConstr.create(); return dataSourceConstrOrNull;
            // params is itself a struct, so it gets its own RSQueryArgs builder. The builder's
            // untyped view is returned, while the typed Constr is kept so disposePrevious can get
            // an RSQueryArgs from it.
            case 3: paramsConstrOrNull = RSQueryArgs.constructor(); return paramsConstrOrNull.asUntyped();
            case 4: languageConstrOrNull = SimpleConstr.create(); return languageConstrOrNull;
            default: throw SchemaException.err();
          }
        }
        // No field is optional. This still finishes the pending field and advances next, then
        // throws for every index.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: throw SchemaException.err();
          }
        }
        // No field has a default either, which matches isDefault always returning false.
        public void skipNextDefField() { throw SchemaException.err(); }
        // Requires all five fields to have been requested (next == 5) and runs only once. Its
        // disposePrevious call collects the language value, which no later nextFieldConstr would
        // finish.
        public void done() {
          SchemaException.ensure(!isDone); 
          SchemaException.ensure(next == 5);
          disposePrevious();
          
          isDone = true;
        }
      };
    }
    
    /**
     * Each call builds a fresh record from the stored values. create then checks that every value
     * is non-null.
     */
    public DesignerCommand dispose() {
      SchemaException.ensure(isDone);
      
      return DesignerCommand.create(
        reportFilePathVal,
        ufnFilePathVal,
        dataSourceVal,
        paramsVal,
        languageVal
      );
    }
  }
  public static final Constr constructor() { return new Constr(); }

  // Static utility methods
  public static DesignerCommand create(
    String reportFilePath,
    String ufnFilePath,
    String dataSource,
    RSQueryArgs params,
    String language
  ) {
    // All five fields are required. Together with the identical checks in each setter, this means
    // no constructed record holds a null field, which hashCode depends on.
    SchemaException.ensure(reportFilePath != null);
    SchemaException.ensure(ufnFilePath != null);
    SchemaException.ensure(dataSource != null);
    SchemaException.ensure(params != null);
    SchemaException.ensure(language != null);
    return new DesignerCommand(
      reportFilePath,
      ufnFilePath,
      dataSource,
      params,
      language
    );
  }

  // Basic object overrides
  public boolean equals(Object obj) {
    return obj instanceof DesignerCommand && eq((DesignerCommand) obj);
  }
  /**
   * Compares field by field and stops at the first difference. params is compared with
   * RSQueryArgs.eq; the strings use equals.
   */
  public boolean eq(DesignerCommand obj) {
    if (obj == null) return false;
    else if (this == obj) return true;
    return
      eqReportFilePath(this, obj) &&
      eqUfnFilePath(this, obj) &&
      eqDataSource(this, obj) &&
      eqParams(this, obj) &&
      eqLanguage(this, obj);
  }
  /**
   * Null-tolerant comparison: two nulls compare equal, and one null against a value compares
   * unequal.
   */
  private static boolean eqReportFilePath(DesignerCommand o1, DesignerCommand o2) {
    String f1 = o1.getReportFilePath();
    String f2 = o2.getReportFilePath();
    return f1 == null ? f2 == null: f2 != null && f1.equals(f2);
  }
  private static boolean eqUfnFilePath(DesignerCommand o1, DesignerCommand o2) {
    String f1 = o1.getUfnFilePath();
    String f2 = o2.getUfnFilePath();
    return f1 == null ? f2 == null: f2 != null && f1.equals(f2);
  }
  private static boolean eqDataSource(DesignerCommand o1, DesignerCommand o2) {
    String f1 = o1.getDataSource();
    String f2 = o2.getDataSource();
    return f1 == null ? f2 == null: f2 != null && f1.equals(f2);
  }
  private static boolean eqParams(DesignerCommand o1, DesignerCommand o2) {
    RSQueryArgs f1 = o1.getParams();
    RSQueryArgs f2 = o2.getParams();
    return f1 == null ? f2 == null: f2 != null && f1.eq(f2);
  }
  private static boolean eqLanguage(DesignerCommand o1, DesignerCommand o2) {
    String f1 = o1.getLanguage();
    String f2 = o2.getLanguage();
    return f1 == null ? f2 == null: f2 != null && f1.equals(f2);
  }
  /**
   * Produces, for example, {reportFilePath=r, ufnFilePath=u, dataSource=d, params=P, language=l},
   * where P is whatever params' own toString returns.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("reportFilePath=");
    out.append(getReportFilePath());
    out.append(", ");
    out.append("ufnFilePath=");
    out.append(getUfnFilePath());
    out.append(", ");
    out.append("dataSource=");
    out.append(getDataSource());
    out.append(", ");
    out.append("params=");
    out.append(getParams());
    out.append(", ");
    out.append("language=");
    out.append(getLanguage());
    out.append("}");
    return out.toString();
  }
  /**
   * Computed once and cached in hash. Each field's hash is offset by its own constant before the
   * XOR, so two string fields holding the same text do not simply cancel out. A mixed value of 0
   * is replaced by TYPE_HASH, so the cache test still sees the hash as computed.
   */
  public int hashCode() {
    if (hash == 0) {
      // Mix hashCodes and (the mix) avoiding common hash codes (0, ...)
      int h = TYPE_HASH;
      h = h ^ (reportFilePath.hashCode() + 119991909);
      h = h ^ (ufnFilePath.hashCode() - 785607794);
      h = h ^ (dataSource.hashCode() - 821985867);
      h = h ^ (params.hashCode() + 1975075542);
      h = h ^ (language.hashCode() + 1181993128);
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }
  // Accessors
  public String getReportFilePath() { return reportFilePath; }
  public String getUfnFilePath() { return ufnFilePath; }
  public String getDataSource() { return dataSource; }
  public RSQueryArgs getParams() { return params; }
  public String getLanguage() { return language; }

  /**
   * Setters never mutate. Each returns a new record with one field replaced, and the new record
   * computes its own hash when first asked.
   */
  public DesignerCommand setReportFilePath(String reportFilePath) {
    SchemaException.ensure(reportFilePath != null);
    return new DesignerCommand(reportFilePath, ufnFilePath, dataSource, params, language);
  }
  public DesignerCommand setUfnFilePath(String ufnFilePath) {
    SchemaException.ensure(ufnFilePath != null);
    return new DesignerCommand(reportFilePath, ufnFilePath, dataSource, params, language);
  }
  public DesignerCommand setDataSource(String dataSource) {
    SchemaException.ensure(dataSource != null);
    return new DesignerCommand(reportFilePath, ufnFilePath, dataSource, params, language);
  }
  public DesignerCommand setParams(RSQueryArgs params) {
    SchemaException.ensure(params != null);
    return new DesignerCommand(reportFilePath, ufnFilePath, dataSource, params, language);
  }
  public DesignerCommand setLanguage(String language) {
    SchemaException.ensure(language != null);
    return new DesignerCommand(reportFilePath, ufnFilePath, dataSource, params, language);
  }
  // SchemaTraverser overrides
  public boolean schemaIsStruct() { return true; }
  /**
   * Indices 0 to 4 follow the same order as Constr and the schema definition. String fields are
   * wrapped in a new simple traverser on each call, while params is returned directly because
   * RSQueryArgs is itself a SchemaTraverser.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0:
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getReportFilePath()); }
            public boolean schemaIsSimple() { return true; }
          };
        case 1:
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getUfnFilePath()); }
            public boolean schemaIsSimple() { return true; }
          };
        case 2:
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getDataSource()); }
            public boolean schemaIsSimple() { return true; }
          };
        case 3: return getParams();
        case 4:
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getLanguage()); }
            public boolean schemaIsSimple() { return true; }
          };
        default: throw SchemaException.err();
        }
      }
      // No field has a default value.
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }

  private static final int TYPE_HASH = -2076685888;
  /**
   * 0 means not yet computed; hashCode never stores 0.
   */
  private int hash = 0;

  // Members
  private final String reportFilePath;
  private final String ufnFilePath;
  private final String dataSource;
  private final RSQueryArgs params;
  private final String language;

  // Private constructor
  private DesignerCommand(
    String reportFilePath,
    String ufnFilePath,
    String dataSource,
    RSQueryArgs params,
    String language
  ) {
    // No checks here, because create and every setter reject null before calling this.
    this.reportFilePath = reportFilePath;
    this.ufnFilePath = ufnFilePath;
    this.dataSource = dataSource;
    this.params = params;
    this.language = language;
  }
}
