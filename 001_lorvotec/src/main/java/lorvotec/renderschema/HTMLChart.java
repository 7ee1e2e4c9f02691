/*
 * Holds an immutable pairing of an ImageDesc chart with a name string, with copy-returning setters
 * and a lazily cached hash. schemaStructTrav exposes field 0 as the chart, returned directly as a
 * traverser, and field 1 as a simple string value. Constr rebuilds an instance field by field:
 * asUntyped, then nextFieldConstr for chart and then name, then done and dispose, in that order.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class HTMLChart extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;

  public static final String TYPE_NAME = "HTMLChart";

  private static final int TYPE_HASH = 938670835;

  /**
   * Cached hash, where 0 means not computed yet.
   */
  private int hash = 0;

  private final ImageDesc chart;

  private final String name;

  private HTMLChart(ImageDesc chart, String name) {
    this.chart = chart;
    this.name = name;
  }

  /**
   * Both fields are required, so a null argument fails SchemaException.ensure.
   */
  public static HTMLChart create(ImageDesc chart, String name) {
    SchemaException.ensure(chart != null);
    SchemaException.ensure(name != null);
    return new HTMLChart(chart, name);
  }

  public ImageDesc getChart() {
    return this.chart;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Returns a new instance rather than changing this one.
   */
  public HTMLChart setChart(ImageDesc chart) {
    SchemaException.ensure(chart != null);
    return new HTMLChart(chart, this.name);
  }

  public HTMLChart setName(String name) {
    SchemaException.ensure(name != null);
    return new HTMLChart(this.chart, name);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof HTMLChart && this.eq((HTMLChart)obj);
  }

  /**
   * Runs the null and identity checks first. The chart is compared with ImageDesc.eq and the name
   * with String.equals.
   */
  public boolean eq(HTMLChart obj) {
    if ((obj == null)) {
      return false;
    } else {
      if ((this == obj)) {
        return true;
      } else {
        return eqChart(this, obj) && eqName(this, obj);
      }
    }
  }

  private static boolean eqChart(HTMLChart o1, HTMLChart o2) {
    ImageDesc f1 = o1.getChart();
    ImageDesc f2 = o2.getChart();
    return (f1 == null) ? (f2 == null) : (f2 != null) && f1.eq(f2);
  }

  private static boolean eqName(HTMLChart o1, HTMLChart o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return (f1 == null) ? (f2 == null) : (f2 != null) && f1.equals(f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("chart=");
    out.append(this.getChart());
    out.append(", ");
    out.append("name=");
    out.append(this.getName());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // On the first call, the offset hashes of chart and name are XORed into TYPE_HASH. A result of
    // 0 is replaced by TYPE_HASH so that the cache sentinel stays unambiguous.
    if ((this.hash == 0)) {
      int h = HTMLChart.TYPE_HASH;
      h ^= this.chart.hashCode() - 1610668914;
      h ^= this.name.hashCode() - 605825061;
      this.hash = (h == 0) ? HTMLChart.TYPE_HASH : h;
    }
    return this.hash;
  }

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Index 0 returns the chart itself, since ImageDesc is a SchemaTraverser. Index 1 wraps the name
   * as a string value. Any other index is an error.
   */
  public StructTraverser schemaStructTrav() {
    final HTMLChart val = this;
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int i) {
        switch (i) {
          case 0:
            return val.getChart();
          case 1:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(val.getName());
              }
              public boolean schemaIsSimple() {
                return true;
              }
            };
          default:
            throw SchemaException.err();
        }
      }
      // Neither field has a default.
      public boolean isDefault(int i) {
        return false;
      }
    };
  }

  /**
   * Builder state shared with every StructConstr that asUntyped creates. $next counts the fields
   * opened so far.
   */
  public static class Constr {

    private int $next = 0;

    private boolean isDone = false;

    private ImageDesc.Constr chartConstrOrNull = null;

    private SimpleConstr nameConstrOrNull = null;

    private ImageDesc chartVal;

    private String nameVal;

    private Constr() {

    }

    public UntypedConstr asUntyped() {
      final Constr val = this;
      return new StructConstr() {
        // Stores the field opened before this call, then opens the next one. For example, the
        // second call stores chartVal from the ImageDesc constructor and returns a SimpleConstr
        // for the name.
        public UntypedConstr nextFieldConstr() {
          this.disposePrevious();
          switch (val.$next++) {
            case 0: {
              val.chartConstrOrNull = ImageDesc.constructor();
              return val.chartConstrOrNull.asUntyped();
            }
            case 1: {
              val.nameConstrOrNull = SimpleConstr.create();
              return val.nameConstrOrNull;
            }
            default:
              throw SchemaException.err();
          }
        }

        // The switch has only a default branch, so any call ends in SchemaException.err().
        public void skipNextOptField() {
          this.disposePrevious();
          switch (val.$next++) {
            default:
              throw SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          SchemaException.ensure(!val.isDone);
          // Requires both fields to be opened. The pending name is stored here, because no later
          // nextFieldConstr call would store it.
          SchemaException.ensure(val.$next == 2);
          this.disposePrevious();
          val.isDone = true;
        }

        // Stores the value of the field constructed last, if any
        private void disposePrevious() {
          // The -1 case covers done or a skip call that comes before any field was opened.
          switch (val.$next - 1) {
            case 0: {
              SchemaException.errN(val.chartConstrOrNull);
              val.chartVal = val.chartConstrOrNull.dispose();
              val.chartConstrOrNull = null;
            }
            break;
            case 1: {
              SchemaException.errN(val.nameConstrOrNull);
              val.nameVal = val.nameConstrOrNull.dispose().asString();
              val.nameConstrOrNull = null;
            }
            break;
            case -1:
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Valid only after done. The collected values are checked for null again by create.
     */
    public HTMLChart dispose() {
      SchemaException.ensure(this.isDone);
      return HTMLChart.create(this.chartVal, this.nameVal);
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

}
