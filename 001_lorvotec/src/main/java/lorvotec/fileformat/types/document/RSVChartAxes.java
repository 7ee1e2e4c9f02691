/*
 * Pairs two required axis descriptions, x and y, into one immutable value. create and each setter
 * check both for null. The schema runtime reads the pair as a two-field struct (0 = x, 1 = y), and
 * Constr rebuilds it from exactly two nested axis constructions in that order.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSVChartAxes extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSVChartAxes";

  /**
   * Seed for hashCode, and the stored value whenever the computed hash comes out as 0.
   */
  private static final int TYPE_HASH = -1553784466;
  private int hash = 0;

  private final RSVChartAxe x;
  private final RSVChartAxe y;

  private RSVChartAxes(RSVChartAxe x, RSVChartAxe y) {
    this.x = x;
    this.y = y;
  }

  public static RSVChartAxes create(RSVChartAxe x, RSVChartAxe y) {
    SchemaException.ensure(x != null);
    SchemaException.ensure(y != null);
    return new RSVChartAxes(
      x,
      y
    );
  }

  public RSVChartAxe getX() {
    return x;
  }

  public RSVChartAxe getY() {
    return y;
  }

  /**
   * Returns a copy with x replaced; the receiver stays unchanged.
   */
  public RSVChartAxes setX(RSVChartAxe x) {
    SchemaException.ensure(x != null);
    return new RSVChartAxes(
      x,
      y
    );
  }

  /**
   * Returns a copy with y replaced; the receiver stays unchanged.
   */
  public RSVChartAxes setY(RSVChartAxe y) {
    SchemaException.ensure(y != null);
    return new RSVChartAxes(
      x,
      y
    );
  }

  public boolean equals(Object obj) {
    return (obj instanceof RSVChartAxes) &&
      eq((RSVChartAxes) obj);
  }

  /**
   * Two values are equal when both axes match by RSVChartAxe.eq. An identical reference returns
   * true early.
   */
  public boolean eq(RSVChartAxes obj) {
    if ( obj == null ) {
      return false;
    }
    if ( this == obj ) {
      return true;
    }
    return eqX(this, obj) && eqY(this, obj);
  }

  private static boolean eqX(RSVChartAxes o1, RSVChartAxes o2) {
    RSVChartAxe f1 = o1.getX();
    RSVChartAxe f2 = o2.getX();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqY(RSVChartAxes o1, RSVChartAxes o2) {
    RSVChartAxe f1 = o1.getY();
    RSVChartAxe f2 = o2.getY();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x=");
    out.append(getX());
    out.append(", ");
    out.append("y=");
    out.append(getY());
    out.append("}");
    return out.toString();
  }

  /**
   * Mixes both axis hashes in with different offsets. x and y are dereferenced directly, which
   * relies on the non-null invariant. The result is cached, and a 0 is replaced by TYPE_HASH.
   */
  public int hashCode() {
    if ( hash == 0 ) {
      int h = TYPE_HASH;
      h ^= (x.hashCode() - 874699480);
      h ^= (y.hashCode() - 874699479);
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch ( fieldIndex ) {
          case 0: {
            return getX();
          }
          case 1: {
            return getY();
          }
          default: {
            throw SchemaException.err();
          }
        }
      }

      // Neither field has a default, so no index is ever reported as default.
      public boolean isDefault(int fieldIndex) {
        return false;
      }

    };
  }

  public static final Constr constructor() {
    return new Constr();
  }

  /**
   * Sequential builder: two nextFieldConstr calls, each returning an RSVChartAxe constructor, then
   * done, then dispose. Opening the y constructor first disposes the x constructor into xVal.
   */
  public static class Constr {

    private int next = 0;
    private boolean isDone = false;

    private RSVChartAxe.Constr xConstrOrNull = null;
    private RSVChartAxe.Constr yConstrOrNull = null;
    private RSVChartAxe xVal;
    private RSVChartAxe yVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch ( next++ ) {
            case 0: {
              xConstrOrNull = RSVChartAxe.constructor();
              return xConstrOrNull.asUntyped();
            }
            case 1: {
              yConstrOrNull = RSVChartAxe.constructor();
              return yConstrOrNull.asUntyped();
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

        // There are no optional fields, so every call throws.
        public void skipNextOptField() {
          disposePrevious();
          switch ( next++ ) {
            default: {
              throw SchemaException.err();
            }
          }
        }

        // There are no default fields; this throws without changing next.
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        // Requires both fields to be started, then closes y.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }

        // Both fields are mandatory, so each sub-constructor goes through errN before it is
        // disposed.
        private void disposePrevious() {
          switch ( next - 1 ) {
            case -1: {
              break;
            }
            case 0: {
              SchemaException.errN(xConstrOrNull);
              xVal = xConstrOrNull.dispose();
              xConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(yConstrOrNull);
              yVal = yConstrOrNull.dispose();
              yConstrOrNull = null;
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

      };
    }

    /**
     * Valid only after done. create rejects a null axis.
     */
    public RSVChartAxes dispose() {
      SchemaException.ensure(isDone);
      return RSVChartAxes.create(
        xVal,
        yVal
      );
    }

  }

}
