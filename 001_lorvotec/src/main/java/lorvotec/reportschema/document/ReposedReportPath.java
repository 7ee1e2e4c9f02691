/*
 * Keeps an immutable, ordered list of non-null strings on top of ObjectArray. Every change method
 * wraps the array returned by the matching ObjectArray call in a new instance and leaves the
 * receiver as it was. The nested Constr fills a list one element at a time through an untyped
 * array constructor, and schemaArrayTrav hands each element back out as a simple string value.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class ReposedReportPath extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list, built on ObjectArray.ZERO like the public no-argument constructor.
   */
  public static final ReposedReportPath EMPTY= new ReposedReportPath();
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "ReposedReportPath";

  private final ObjectArray arr;

  private ReposedReportPath(ObjectArray arr) { this.arr = arr; }

  public ReposedReportPath() { this(ObjectArray.ZERO); }

  public boolean eq(ReposedReportPath obj) { return arr.equals(obj.arr); }

  public boolean equals(Object obj) { return obj instanceof ReposedReportPath && eq((ReposedReportPath)obj); }

  public int size() { return arr.size(); }

  /**
   * add, put and insert reject a null element; index handling is left to ObjectArray.
   */
  public ReposedReportPath add(String elem) {
    SchemaException.ensure(elem != null);
    return new ReposedReportPath(arr.add(elem));}

  public ReposedReportPath put(int i, String elem){
    SchemaException.ensure(elem != null);
    return new ReposedReportPath(arr.put(i, elem));
  }

  public ReposedReportPath insert(int pos, String elem){
    SchemaException.ensure(elem != null);
    return new ReposedReportPath(arr.insert(pos, elem));
  }

  public ReposedReportPath remove(int index){ return new ReposedReportPath(arr.remove(index)); }

  public ReposedReportPath move(int oldpos, int newpos){ return new ReposedReportPath(arr.move(oldpos, newpos)); }

  /**
   * Appends the elements of obj one at a time in order, so [x] concat [y, z] gives [x, y, z]; an
   * empty obj returns this itself.
   */
  public ReposedReportPath concat(ReposedReportPath obj) {
    ReposedReportPath res= this;
    for(int i = 0; i < obj.size(); i++) { res = res.add(obj.get(i)); }
    return res;
  }

  public String get(int ix) {
    return (String)arr.get(ix);
  }

  public int find(String elem){ return arr.find(elem); }

  /**
   * Formats as [a, b, c] with no separator after the last element, and as [] for an empty list.
   */
  public String toString() {
    StringBuffer sb= new StringBuffer();
    sb.append("[");
    for(int i= 0; i < size(); i++) {
      sb.append(get(i));
      if(i < (size() - 1)) { sb.append(", "); }
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() { return arr.hashCode(); }

  public boolean schemaIsArray() {
    return true;
  }
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser(){
      private int next = 0;
      // Each call wraps the element at the current index and advances; calling past the end throws
      // through ensure.
      public SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        final int ix = next++;
        return new SchemaTraverser(){
          public SimpleVal schemaSimpleTrav() {
            return SimpleVal.createString(get(ix));
          }
          public boolean schemaIsSimple() {
            return true;
          }
        };
      }
      public boolean hasNext() {
        return next<size();
      }
    };
  }


  public static class Constr {
    private ReposedReportPath constructed= EMPTY;
    private boolean isDone= false;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new ArrayConstr(){
        private SimpleConstr nextOrNull= null;

        // Moves the element started last into constructed, read back as a string; each element is
        // added only when the next one is requested or on done.
        private void disposePrevious() {
          if(nextOrNull!=null) {
            constructed= constructed.add(nextOrNull.dispose().asString());
          }
        }

        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull= SimpleConstr.create();
          return nextOrNull;
        }

        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone= true;
        }
      };
    }

    /**
     * Only valid after done; returns EMPTY if no element was ever started.
     */
    public ReposedReportPath dispose() {
        SchemaException.ensure(isDone);
        return constructed;
    }

  }

  public static final Constr constructor() { return new Constr(); }
}
