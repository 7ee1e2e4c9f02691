/*
 * Holds an ordered list of DrawCmd values on top of ListObjectArray, where add returns a new
 * DrawCmds rather than changing the existing one. Equality and hashing are delegated to the
 * underlying array. The array traverser walks the elements in index order for the schema runtime.
 * The nested Constr builds a list element by element through DrawCmd.Constr.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;
import schema.runtime.types.Schema;

public class DrawCmds extends SchemaTraverser implements ImmObject {

  /**
   * Shared empty list, and also the starting value of every Constr.
   */
  public static final DrawCmds EMPTY = new DrawCmds();

  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;

  public static final String TYPE_NAME = "DrawCmds";

  final private ListObjectArray arr;

  private DrawCmds(final ListObjectArray arr_) { arr = arr_; }

  public DrawCmds() {
           this(ListObjectArray.ZERO);
          }

  public boolean eq(final DrawCmds obj) {
         if (obj == null) return false;
         if (this == obj) return true;

         return this.arr.equals(obj.arr);
       }

  public boolean equals(Object obj) {
         return (obj instanceof DrawCmds) && eq((DrawCmds)obj);
       }

  public int size() {
           return this.arr.size();
         }

  /**
   * A null element is checked with SchemaException.ensure; the result wraps the array returned by
   * arr.add, while this instance keeps its own arr.
   */
  public DrawCmds add(final DrawCmd elem) {
           SchemaException.ensure(elem != null);
           return new DrawCmds(this.arr.add(elem));
         }

  public DrawCmd get(final int ix) {
         return (DrawCmd)this.arr.get(ix);
       }

  /**
   * Separators go only between elements, so two commands print as [a, b] and an empty list prints
   * as [].
   */
  public String toString() {
           StringBuffer sb = new StringBuffer();
           sb.append("[");
           for (int i = 0; i < size(); i++) {
             sb.append(get(i));
             if (i < (size() - 1)) sb.append(", ");
           } sb.append("]");
           return sb.toString();
         }

  public int hashCode() {
           return this.arr.hashCode();
         }

  public boolean schemaIsArray() { return true; }

  public ArrayTraverser schemaArrayTrav() {
         return new ArrayTraverser() {

           private int next = 0;

           // next counts the elements already returned; it is incremented before the read, so
           // get(next - 1) is the element at the old position.
           public SchemaTraverser next() {
                    SchemaException.ensure(hasNext());
                    next += 1;
                    return get(next - 1);
                  }

           public boolean hasNext() { return next < size(); }
         };
       }

  public static class Constr {

    private DrawCmds constructed = EMPTY;

    private boolean isDone = false;

    private Constr() { }

    public UntypedConstr asUntyped() {
           return new ArrayConstr() {

             private DrawCmd.Constr nextOrNull = null;

             // An element is appended only when its constructor is replaced or the list is
             // finished. For three elements, the appends happen at the second and third
             // nextElemConstr calls and at done, and each element's own done must have run by
             // then.
             private void disposePrevious() {
                      if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                      }
                    }

             public UntypedConstr nextElemConstr() {
                      disposePrevious();
                      nextOrNull = DrawCmd.constructor();
                      return nextOrNull.asUntyped();
                    }

             public void done() {
                      // done may run once, and dispose requires it, so the last pending element is
                      // flushed before the list is returned.
                      SchemaException.ensure(!isDone);
                      disposePrevious();
                      isDone = true;
                    }
           };
         }

    public DrawCmds dispose() {
           SchemaException.ensure(isDone);
           return constructed;
         }

  }

  public static final Constr constructor() {
         return new DrawCmds.Constr();
       }

}
