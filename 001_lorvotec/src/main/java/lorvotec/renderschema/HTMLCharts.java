/*
 * Immutable list of HTMLChart backed by an ObjectArray. Each list operation wraps the array that
 * ObjectArray returns in a new HTMLCharts. schemaArrayTrav hands the elements out one by one to
 * schema code. Constr builds a list by opening one element constructor after another and appending
 * each finished element.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class HTMLCharts extends SchemaTraverser implements ImmObject {

  /**
   * Shared empty list, and the starting value of every Constr.
   */
  public static final HTMLCharts EMPTY = new HTMLCharts();

  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;

  public static final String TYPE_NAME = "HTMLCharts";

  private final ObjectArray arr;

  private HTMLCharts(ObjectArray arr) {
    this.arr = arr;
  }

  public HTMLCharts() {
    this(ObjectArray.ZERO);
  }

  /**
   * Equality is whatever ObjectArray.equals gives for the two backing arrays.
   */
  public boolean eq(HTMLCharts obj) {
    return this.arr.equals(obj.arr);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof HTMLCharts && this.eq((HTMLCharts)obj);
  }

  public int size() {
    return this.arr.size();
  }

  /**
   * Each mutator that takes an element rejects null first, then wraps the array returned by the
   * call in a new HTMLCharts.
   */
  public HTMLCharts add(HTMLChart elem) {
    SchemaException.ensure(elem != null);
    return new HTMLCharts(this.arr.add(elem));
  }

  public HTMLCharts put(int i, HTMLChart elem) {
    SchemaException.ensure(elem != null);
    return new HTMLCharts(this.arr.put(i, elem));
  }

  public HTMLCharts insert(int pos, HTMLChart elem) {
    SchemaException.ensure(elem != null);
    return new HTMLCharts(this.arr.insert(pos, elem));
  }

  public HTMLCharts remove(int index) {
    return new HTMLCharts(this.arr.remove(index));
  }

  public HTMLCharts move(int oldpos, int newpos) {
    return new HTMLCharts(this.arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time through add, in order. An empty obj returns this same
   * instance.
   */
  public HTMLCharts concat(HTMLCharts obj) {
    HTMLCharts res = this;
    for (int i = 0; (i < obj.size()); i += 1) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public HTMLChart get(int ix) {
    return (HTMLChart)this.arr.get(ix);
  }

  public int find(HTMLChart elem) {
    return this.arr.find(elem);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // A separator goes only between elements: two charts give "[a, b]" and none give "[]".
    for (int i = 0; (i < this.size()); i += 1) {
      sb.append(this.get(i));
      if ((i < (this.size() - 1))) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    return this.arr.hashCode();
  }

  @Override
  public boolean schemaIsArray() {
    return true;
  }

  /**
   * next counts the elements already returned, and a call past the end fails the hasNext check.
   */
  public ArrayTraverser schemaArrayTrav() {
    final HTMLCharts val = this;
    return new ArrayTraverser() {
      private int next = 0;
      public SchemaTraverser next() {
        SchemaException.ensure(this.hasNext());
        this.next += 1;
        return val.get(this.next - 1);
      }
      public boolean hasNext() {
        return (this.next < val.size());
      }
    };
  }

  public static class Constr {

    private HTMLCharts constructed = HTMLCharts.EMPTY;

    private boolean isDone = false;

    private Constr() {

    }

    public UntypedConstr asUntyped() {
      final Constr val = this;
      return new ArrayConstr() {
        private HTMLChart.Constr nextOrNull = null;
        // Opening a new element first appends the previous one, so elements land in the order they
        // were opened.
        public UntypedConstr nextElemConstr() {
          this.disposePrevious();
          this.nextOrNull = HTMLChart.constructor();
          return this.nextOrNull.asUntyped();
        }
        // Appends the last pending element. If no element was opened, constructed stays EMPTY.
        public void done() {
          SchemaException.ensure(!val.isDone);
          this.disposePrevious();
          val.isDone = true;
        }
        private void disposePrevious() {
          if ((this.nextOrNull != null)) {
            val.constructed = val.constructed.add(this.nextOrNull.dispose());
          }
        }
      };
    }

    /**
     * Returns the collected list, and only after done.
     */
    public HTMLCharts dispose() {
      SchemaException.ensure(this.isDone);
      return this.constructed;
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

}
