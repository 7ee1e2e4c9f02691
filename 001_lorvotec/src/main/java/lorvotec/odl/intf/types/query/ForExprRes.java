/*
 * Immutable struct that pairs an optional ForExpr with a required ForExprVal, readable through
 * typed accessors and through the generic schema struct traversal. Every change goes through the
 * private constructor and returns a new instance, and create and setNewForExpr reject a null
 * second field. Constr builds an instance field by field: its StructConstr view hands out one
 * sub-constructor per field in index order, turns the previous one into a value before opening the
 * next, and dispose packs the collected values through create once done has run.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ForExprRes extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = lorvotec.odl.intf.types.query.MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "ForExprRes";
  private static final int TYPE_HASH = 1832511874;

  private int hash = 0;
  private final ForExpr inlinedForExpr;
  private final ForExprVal newForExpr;

  private ForExprRes(ForExpr inlinedForExpr, ForExprVal newForExpr) {
    this.inlinedForExpr = inlinedForExpr;
    this.newForExpr = newForExpr;
  }

  public static ForExprRes create(ForExpr inlinedForExprOrNull, ForExprVal newForExpr) {
    SchemaException.ensure(newForExpr != null); // newForExpr
    return new ForExprRes(inlinedForExprOrNull, newForExpr);
  }

  // --- accessors

  public ForExpr tryGetInlinedForExpr() {
    return inlinedForExpr;
  }

  public ForExprVal getNewForExpr() {
    return newForExpr;
  }

  // --- modifiers

  public ForExprRes setInlinedForExpr(ForExpr inlinedForExprOrNull) {
    return new ForExprRes(inlinedForExprOrNull, newForExpr);
  }

  public ForExprRes setNewForExpr(ForExprVal newForExpr) {
    SchemaException.ensure(newForExpr != null); // newForExpr
    return new ForExprRes(inlinedForExpr, newForExpr);
  }

  // --- objectmethods

  public boolean equals(Object obj) {
    return obj instanceof ForExprRes && eq((ForExprRes) obj);
  }

  public boolean eq(ForExprRes obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqInlinedForExpr(this, obj) && eqNewForExpr(this, obj);
  }

  private static boolean eqInlinedForExpr(ForExprRes o1, ForExprRes o2) {
    ForExpr f1 = o1.tryGetInlinedForExpr();
    ForExpr f2 = o2.tryGetInlinedForExpr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqNewForExpr(ForExprRes o1, ForExprRes o2) {
    ForExprVal f1 = o1.getNewForExpr();
    ForExprVal f2 = o2.getNewForExpr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("inlinedForExpr="); out.append(this.tryGetInlinedForExpr());
    out.append(", ");
    out.append("newForExpr="); out.append(this.getNewForExpr());
    out.append("}");
    return out.toString();
  }

  /**
   * The hash is cached, with 0 meaning not yet computed; the fields never change, so one
   * computation serves every later call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= inlinedForExpr == null ? 1382367299 : inlinedForExpr.hashCode() + 1382367299;
      // If the mixed value comes out as 0, TYPE_HASH is stored instead, so the marker 0 is never
      // cached and the work is not repeated.
      h ^= newForExpr.hashCode() + 2116626926;

      // fallback
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  // --- schematraverser

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Index 0 may return null because the first field is optional, index 1 is never null, and
      // any other index throws.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return ForExprRes.this.tryGetInlinedForExpr();

          case 1:
            return ForExprRes.this.getNewForExpr();
        }
        throw SchemaException.err();
      }
      // No field has a default value, which is why skipNextDefField on the constructor side always
      // throws.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  // --- constructor interface

  public static class Constr {
    /**
     * Counts the fields opened or skipped so far; the field at next - 1 is the one whose
     * constructor may still be open.
     */
    private int next = 0;
    private boolean isDone = false;
    private ForExpr.Constr inlinedForExprConstrOrNull = null;
    private ForExprVal.Constr newForExprConstrOrNull = null;
    private ForExpr inlinedForExprVal;
    private ForExprVal newForExprVal;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // For field 0 a null constructor means the field was skipped, and the value stays null;
        // field 1 has no skip path, so a missing constructor is an error. After two
        // nextFieldConstr calls, next is 2, so done lands in case 1 and stores newForExprVal.
        private void disposePrevious() {
          switch (next - 1) { // previous field
            case -1: break; // first field
            case 0:
              if (inlinedForExprConstrOrNull != null) {
                inlinedForExprVal = inlinedForExprConstrOrNull.dispose();
                inlinedForExprConstrOrNull = null;
              }
              break;

            case 1:
              SchemaException.errN(newForExprConstrOrNull);
              newForExprVal = newForExprConstrOrNull.dispose();
              newForExprConstrOrNull = null;
              break;

            default:
              throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) { // next field
            case 0:
              inlinedForExprConstrOrNull = ForExpr.constructor();
              return inlinedForExprConstrOrNull.asUntyped();

            case 1:
              newForExprConstrOrNull = ForExprVal.constructor();
              return newForExprConstrOrNull.asUntyped();

          }
          throw SchemaException.err();
        }
        // Only field 0 is optional, so skipping works only while next is 0: it sets the value to
        // null and moves next to 1.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) { // next field
            case 0:
              inlinedForExprVal = null;
              return;

          }
          throw SchemaException.err();
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        // Requires both fields to have been opened or skipped (next == 2) before the last one is
        // closed; a second call fails on isDone.
        public void done() {
          SchemaException.ensure(!isDone); // constructor result already taken
          SchemaException.ensure(next == 2); // not all field-constructors disposed
          disposePrevious();

          isDone = true;
        }
      };
    }

    /**
     * Valid only after done; create checks again that the second value is non-null.
     */
    public ForExprRes dispose() {
      SchemaException.ensure(isDone); // structure was not constructed

      return ForExprRes.create(inlinedForExprVal, newForExprVal);
    }
  }

  public final static Constr constructor() {
    return new Constr();
  }
}
