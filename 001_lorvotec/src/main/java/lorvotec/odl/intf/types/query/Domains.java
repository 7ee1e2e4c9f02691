/*
 * Keeps a list of DomainExpr elements in an ObjectArray. Each edit (add, put, insert, remove,
 * move, concat) returns a new Domains that wraps the array the edit produced; the final field is
 * never reassigned. Constr builds a list from untyped input by finishing one DomainExpr
 * constructor per element and appending its result. The array traverser reads elements back
 * through get, from index 0 to size()-1. Equality and hashing go to the wrapped array.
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

////////////////////////////////////////////////////////////////////////////////
/// Specification:

/*TypeDef*/
public class Domains extends SchemaTraverser implements ImmObject {

  ////////////////////////////////////////////////////////////////////////////////
  /// Static & fields:

  public static final Domains EMPTY = new Domains();

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "Domains";

  ////////////////////////////////////////////////////////////////////////////////
  /// Private constructor:

  private final ObjectArray arr;

  /**
   * Wraps the given array as is; outside callers reach it only through the default constructor and
   * the edit methods.
   */
  private Domains(ObjectArray arr) {
    this.arr = arr;
  }

  /// Default constructor:
  public Domains() {
    this(ObjectArray.ZERO);
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Basic operations:

  public boolean eq(final Domains obj) {
    return arr.equals(obj.arr);
  }

  @Override
  /**less efficient than "eq"*/
  public boolean equals(final Object obj) {
    return (obj instanceof Domains) && eq((Domains)obj);
  }

  public int size() {
    return arr.size();
  }

  /**
   * Null elements fail the ensure check before the array is touched; put and insert below apply
   * the same check.
   */
  public Domains add(DomainExpr elem) {
    SchemaException.ensure(elem != null/*SchemaCheck*/);
    return new Domains(arr.add(elem));
  }

  public Domains put(int i, DomainExpr elem) {
    SchemaException.ensure(elem != null/*SchemaCheck*/);
    return new Domains(arr.put(i, elem));
  }

  public Domains insert(int pos, DomainExpr elem) {
    SchemaException.ensure(elem != null/*SchemaCheck*/);
    return new Domains(arr.insert(pos, elem));
  }

  public Domains remove(int index) {
    return new Domains(arr.remove(index));
  }

  public Domains move(int oldpos, int newpos) {
    return new Domains(arr.move(oldpos, newpos));
  }

  /* Add all elements from obj to current Domains and return the new Domains. */
  public Domains concat(Domains obj) {
    Domains res = this;
    // Appends obj's elements one at a time in index order, so each add repeats the null check and
    // makes an intermediate Domains. If obj has size 0, the receiver itself is returned.
    for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
    return res;
  }

  public DomainExpr get(int ix) {
    // The public edit methods accept only DomainExpr, so elements stored through them come back
    // with this cast.
    final /*El*/DomainExpr elem = /*down*/(DomainExpr)arr.get(ix);
    return elem;
  }

  public int find(DomainExpr elem) {
    return arr.find(elem);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // Joins elements with ", " inside brackets: two elements a and b give "[a, b]", and a list of
    // size 0 gives "[]".
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    return arr.hashCode();
  }

  ////////////////////////////////////////////////////////////////////////////////
  /// Constructor:

  public static class Constr {

    /**
     * Starts from EMPTY and grows by one add per finished element. isDone gates dispose.
     */
    private Domains constructed = Domains.EMPTY;
    private boolean isDone = false;

    private Constr() {

    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private DomainExpr.Constr nextOrNull = null;
        // Finishes the element constructor handed out last, if there is one, and appends its
        // result. It runs before each new element and once more in done, so the final element is
        // kept.
        private void disposePrevious() {
          if (nextOrNull != null)
            constructed = constructed.add(nextOrNull.dispose());
        }
        @Override public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = DomainExpr.constructor();
          return nextOrNull.asUntyped();
        }
        @Override public void done() {
          // done may run only once, and dispose requires it to have run.
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public Domains dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() { return new Constr(); }

  ////////////////////////////////////////////////////////////////////////////////
  /// Traversing
  @Override public boolean schemaIsArray() { return true; }
  @Override public ArrayTraverser schemaArrayTrav() {
      return new ArrayTraverser() {
        private int next = 0;
        @SuppressWarnings("unchecked")
        @Override public SchemaTraverser next() {
          SchemaException.ensure(hasNext());
          // next is advanced before the fetch, so get(next-1) reads the old position; the first
          // call yields index 0.
          next++;
          return get(next-1);
        }

        @Override public boolean hasNext() {
          return next < size();
        }

      };
    }

}
