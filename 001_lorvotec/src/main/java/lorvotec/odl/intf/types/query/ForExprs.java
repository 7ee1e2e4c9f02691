/*
 * Immutable list of non-null ForExpr elements backed by an ObjectArray; every modifier returns a
 * new ForExprs that wraps the array the ObjectArray call returns. Elements can be read by index or
 * walked by a schema array traverser with its own cursor. They can also be built in order through
 * Constr, which appends each finished element before starting the next.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class ForExprs extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list, and also the starting value of every Constr.
   */
  public static final ForExprs EMPTY = new ForExprs();

  // --- Schema ---
  public static final Schema SCHEMA = lorvotec.odl.intf.types.query.MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "ForExprs";

  // --- Members ---
  private final ObjectArray arr;

  // --- Constructors ---
  private ForExprs(ObjectArray arr) { this.arr = arr; }

  public ForExprs() { this(ObjectArray.ZERO); }

  // --- Object methods ---
  public boolean eq(ForExprs obj) { return arr.equals(obj.arr); }
  public boolean equals(Object obj) { return obj instanceof ForExprs && eq((ForExprs) obj); }

  // --- Accessors ---
  public int size() { return arr.size(); }

  // --- Modifiers ---
  public ForExprs add(ForExpr elem) {
    // Null elements are refused here, as in put and insert; remove and move take no element and
    // need no check.
    SchemaException.ensure(elem != null); // elem
    return new ForExprs(arr.add(elem));
  }

  public ForExprs put(int i, ForExpr elem) {
    SchemaException.ensure(elem != null); // elem
    return new ForExprs(arr.put(i, elem));
  }

  public ForExprs insert(int pos, ForExpr elem) {
    SchemaException.ensure(elem != null); // elem
    return new ForExprs(arr.insert(pos, elem));
  }

  public ForExprs remove(int index) { return new ForExprs(arr.remove(index)); }

  public ForExprs move(int oldpos, int newpos) { return new ForExprs(arr.move(oldpos, newpos)); }

  /**
   * Appends obj's elements one at a time after this list's own; an empty obj returns the same
   * instance. For example, [a] concat [b, c] makes two add calls and gives [a, b, c].
   */
  public ForExprs concat(ForExprs obj) {
    ForExprs res = this;
    for (int i = 0; i < obj.size(); ++i) res = res.add(obj.get(i));
    return res;
  }

  public ForExpr get(int ix) {
    return (ForExpr) arr.get(ix);
  }

  // --- Queries ---
  public int find(ForExpr elem) { return arr.find(elem); }

  // --- toString ---
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator is written only between elements, so two elements print as "[a, b]" and an
    // empty list prints as "[]".
    for (int i = 0; i < this.size(); ++i) {
      sb.append(this.get(i));
      if (i < this.size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  // --- Hashcode ---
  public int hashCode() {
    return arr.hashCode();
  }

  // --- schematraverser
  public boolean schemaIsArray() { return true; }
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      private int next = 0;
      // The cursor advances before the read, so the element returned is at next - 1; a call past
      // the end fails the hasNext check.
      public SchemaTraverser next() {
        SchemaException.ensure(hasNext()); // no next element
        ++next;
        return ForExprs.this.get(next - 1);
      }
      public boolean hasNext() { return next < ForExprs.this.size(); }
    };
  }

  // --- constructor interface
  public static class Constr {
    private ForExprs constructed = ForExprs.EMPTY;
    private boolean isDone = false;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {

        // The element constructor still being filled; it joins the list only when the next one
        // starts or when done runs.
        private ForExpr.Constr nextOrNull = null;

        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = ForExpr.constructor();
          return nextOrNull.asUntyped();
        }

        // Closes the last open element; if nextElemConstr was never called, the result stays
        // EMPTY. A second call is rejected by isDone.
        public void done() {
          SchemaException.ensure(!isDone); // constructor result already taken
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done.
     */
    public ForExprs dispose() {
      SchemaException.ensure(isDone); // structure was not constructed
      return constructed;
    }
  }

  public final static Constr constructor() {
    return new Constr();
  }
}
