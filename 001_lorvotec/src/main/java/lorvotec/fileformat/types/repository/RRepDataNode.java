/*
 * Represents one report entry of the repository schema as an immutable value whose three fields
 * are all non-null. Values are made through create or the copy-returning setters. Equality,
 * hashing and toString read the fields directly and hand the report part to ReposedReport. The
 * schema runtime reads an instance through schemaStructTrav, which serves fields by index in
 * schema order. It builds one through Constr, whose untyped view takes the fields one at a time
 * and must finish with done before dispose yields the value.
 */
package lorvotec.fileformat.types.repository;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/** a repository entry holding a reposed report and its label */
public class RRepDataNode extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaRepository.SCHEMA;
  public static final String TYPE_NAME = "RRepDataNode";

  /**
   * Seed for hashCode; also stored as the hash when the mixed value comes out as zero.
   */
  private static final int TYPE_HASH = -712180521;
  /**
   * Lazily cached hash; zero means not yet computed, which is why hashCode never stores zero.
   */
  private int hash = 0;

  private final String id;
  private final ReposedReport report;
  private final String label;

  private RRepDataNode(final String id, final ReposedReport report, final String label) {
    this.id = id;
    this.report = report;
    this.label = label;
  }

  /**
   * Rejects any null argument through SchemaException.ensure. The private constructor is reached
   * only from here and from the setters, which check too, so every instance has all three fields
   * set.
   */
  public static RRepDataNode create(final String id, final ReposedReport report,
      final String label) {
    SchemaException.ensure(id != null);
    SchemaException.ensure(report != null);
    SchemaException.ensure(label != null);
    return new RRepDataNode(id, report, label);
  }

  public String getId() {
    return id;
  }

  public ReposedReport getReport() {
    return report;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Returns a new node with only id replaced and leaves the receiver unchanged; setReport and
   * setLabel work the same way.
   */
  public RRepDataNode setId(final String id) {
    SchemaException.ensure(id != null);
    return new RRepDataNode(id, this.report, this.label);
  }

  public RRepDataNode setReport(final ReposedReport report) {
    SchemaException.ensure(report != null);
    return new RRepDataNode(this.id, report, this.label);
  }

  public RRepDataNode setLabel(final String label) {
    SchemaException.ensure(label != null);
    return new RRepDataNode(this.id, this.report, label);
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof RRepDataNode && eq((RRepDataNode) obj);
  }

  /**
   * Compares id and label with String.equals and report with ReposedReport.eq, and short-cuts when
   * both sides are the same object.
   */
  public boolean eq(final RRepDataNode obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return RRepDataNode.eqId(this, obj) && RRepDataNode.eqReport(this, obj) &&
      RRepDataNode.eqLabel(this, obj);
  }

  private static boolean eqId(final RRepDataNode o1, final RRepDataNode o2) {
    final String f1 = o1.getId();
    final String f2 = o2.getId();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
  }

  private static boolean eqReport(final RRepDataNode o1, final RRepDataNode o2) {
    final ReposedReport f1 = o1.getReport();
    final ReposedReport f2 = o2.getReport();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqLabel(final RRepDataNode o1, final RRepDataNode o2) {
    final String f1 = o1.getLabel();
    final String f2 = o2.getLabel();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
  }

  @Override
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("id=");
    out.append(getId());
    out.append(", ");
    out.append("report=");
    out.append(getReport());
    out.append(", ");
    out.append("label=");
    out.append(getLabel());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // Computes once per instance by XORing the type seed with each field's hash shifted by a fixed
    // offset. If the result is exactly 0, the seed -712180521 is cached instead, so later calls
    // still skip the work.
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= id.hashCode() - 1345880469;
      h ^= report.hashCode() + 2035981956;
      h ^= label.hashCode() - 1602565212;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    // Index 0 is id and 2 is label, each wrapped as a string simple value. Index 1 returns the
    // report itself, since ReposedReport is already a traverser. This order matches the schema's
    // field order, and any other index throws.
    return new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch(fieldIndex) {
          case 0:
            return new SchemaTraverser() {
              @Override
              public boolean schemaIsSimple() {
                return true;
              }
              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(RRepDataNode.this.getId());
              }
            };

          case 1:
            return RRepDataNode.this.getReport();

          case 2:
            return new SchemaTraverser() {
              @Override
              public boolean schemaIsSimple() {
                return true;
              }
              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(RRepDataNode.this.getLabel());
              }
            };

          default:
            throw SchemaException.err();
        }
      }
      // Reports no field as default for any index.
      @Override
      public boolean isDefault(int fieldIndex){
        return false;
      }
    };
  }

  /** a mutable constructor for RRepDataNode */
  public static class Constr {
    /**
     * Count of fields started so far; disposePrevious uses next - 1 to find the field whose
     * sub-constructor is still open.
     */
    private int next = 0;
    private boolean isDone = false;

    /**
     * At most one sub-constructor is open at a time; each is cleared once its value has moved into
     * the matching Val field below.
     */
    private SimpleConstr idConstrOrNull = null;
    private ReposedReport.Constr reportConstrOrNull = null;
    private SimpleConstr labelConstrOrNull = null;

    private String idVal;
    private ReposedReport reportVal;
    private String labelVal;

    private Constr() {}

    /**
     * Each call returns a new view, but all views share this Constr's counter, flag and values.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Example: the second nextFieldConstr call sees next as 1, so case 0 turns the finished
          // id constructor into idVal before the report constructor is created.
          switch(next - 1) {
            case -1:
              break;

            case 0:
              SchemaException.errN(idConstrOrNull);
              idVal = idConstrOrNull.dispose().asString();
              idConstrOrNull = null;
              break;

            case 1:
              SchemaException.errN(reportConstrOrNull);
              reportVal = reportConstrOrNull.dispose();
              reportConstrOrNull = null;
              break;

            case 2:
              SchemaException.errN(labelConstrOrNull);
              labelVal = labelConstrOrNull.dispose().asString();
              labelConstrOrNull = null;
              break;

            default:
              throw SchemaException.err();
          }
        }
        // Fields must come in the order id, report, label. A fourth call still stores the label,
        // then throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0:
              idConstrOrNull = SimpleConstr.create();
              return idConstrOrNull;

            case 1:
              reportConstrOrNull = ReposedReport.constructor();
              return reportConstrOrNull.asUntyped();

            case 2:
              labelConstrOrNull = SimpleConstr.create();
              return labelConstrOrNull;

            default:
              throw SchemaException.err();
          }
        }
        // Throws for every index, so no field of this type can be skipped; the previous field is
        // still disposed first.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default:
              throw SchemaException.err();
          }
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        public void done() {
          // Fails on a second call or unless exactly three fields were started; the final
          // disposePrevious stores the label.
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Requires done to have run; the collected values then pass through create, which repeats the
     * non-null checks.
     */
    public RRepDataNode dispose() {
      SchemaException.ensure(isDone);
      return RRepDataNode.create(idVal, reportVal, labelVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
