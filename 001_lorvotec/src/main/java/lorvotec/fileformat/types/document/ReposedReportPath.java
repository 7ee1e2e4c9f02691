/*
 * Immutable ordered list of non-null strings backed by an ObjectArray. Every editing method
 * returns a new instance and leaves the receiver as it was. Equality and hash are delegated to the
 * backing array, so they stay consistent with each other. The schema runtime reads the list
 * through an array traverser that yields each element as a simple string value. It builds the list
 * through Constr, which appends one string per element constructor.
 */
package lorvotec.fileformat.types.document;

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

public class ReposedReportPath

   extends SchemaTraverser

   implements ImmObject
{
   /**
    * Shared zero-length instance; safe to share because no method mutates an instance.
    */
   public static final ReposedReportPath EMPTY = new ReposedReportPath();
   public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
   public static final String TYPE_NAME = "ReposedReportPath";
   
   private final ObjectArray arr;

   private ReposedReportPath(ObjectArray arr)
   {
      this.arr = arr;
   }

   public ReposedReportPath()
   {
      this(ObjectArray.ZERO);
   }

   /**
    * Element-wise equality as decided by ObjectArray.equals on the two backing arrays.
    */
   public boolean eq(ReposedReportPath obj)
   {
      return arr.equals(obj.arr);
   }

   @Override
   public boolean equals(Object obj)
   {
      return (obj instanceof ReposedReportPath) && eq((ReposedReportPath) obj);
   }

   public int size()
   {
      return arr.size();
   }

   /**
    * Null elements are rejected here and in put and insert, so get always returns a non-null
    * String.
    */
   public ReposedReportPath add(String elem) {
      SchemaException.ensure(elem != null);
      return new ReposedReportPath(arr.add(elem));
   }

   public ReposedReportPath put(int i, String elem) {
      SchemaException.ensure(elem != null);
      return new ReposedReportPath(arr.put(i, elem));
   }

   public ReposedReportPath insert(int pos, String elem) {
      SchemaException.ensure(elem != null);
      return new ReposedReportPath(arr.insert(pos, elem));
   }

   public ReposedReportPath remove(int index) {
      return new ReposedReportPath(arr.remove(index));
   }

   public ReposedReportPath move(int oldpos, int newpos) {
      return new ReposedReportPath(arr.move(oldpos, newpos));
   }

   /**
    * Appends obj's elements in order, one add at a time, creating a new instance for each; for
    * example ["a"].concat(["b","c"]) gives ["a","b","c"].
    */
   public ReposedReportPath concat(ReposedReportPath obj) {
      ReposedReportPath res = this;
      for (int i = 0; i < obj.size(); i++) {
         res = res.add(obj.get(i));
      }
      return res;
   }

   public String get(int ix) {
      return (String) arr.get(ix);
   }

   public int find(String elem) {
      return arr.find(elem);
   }

   @Override
   public String toString() {
      // For example, two elements a and b render as "[a, b]", and the empty list renders as "[]".
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      for (int i = 0; i < this.size(); i++) {
         sb.append(this.get(i));
         if (i < this.size() - 1) {
            sb.append(", ");
         }
      }
      sb.append("]");
      return sb.toString();
   }

   @Override
   public int hashCode()
   {
      return arr.hashCode();
   }

   @Override
   public boolean schemaIsArray()
   {
      return true;
   }

   @Override
   public ArrayTraverser schemaArrayTrav()
   {
      // Each traverser keeps its own cursor, so several traversals of the same list do not
      // interfere.
      return new ArrayTraverser() {
         private int next=0;

         @Override
         public SchemaTraverser next()
         {
            SchemaException.ensure(hasNext());
            final int ix = next++;
            // The element keeps the index of its own position.
            return new SchemaTraverser() {
               @Override
               public SimpleVal schemaSimpleTrav()
               {
                  return SimpleVal.createString(get(ix));
               }

               @Override
               public boolean schemaIsSimple()
               {
                  return true;
               }
            };
         }

         @Override
         public boolean hasNext()
         {
            return next < size();
         }
      };
   }

   /**
    * Builder that collects strings in arrival order. Each element's SimpleConstr is turned into a
    * string when the next element is requested or when done is called.
    */
   public static class Constr
   {
      private ReposedReportPath constructed = ReposedReportPath.EMPTY;
      private boolean isDone = false;

      private Constr()
      {
      }

      public UntypedConstr asUntyped()
      {
         return new ArrayConstr() {
            private SimpleConstr nextOrNull = null;

            private void disposePrevious()
            {
               if (nextOrNull != null) {
                  // Example: nextElemConstr, nextElemConstr, done adds the first string on the
                  // second call and the second string in done, giving two elements; done with no
                  // elements leaves EMPTY.
                  constructed = constructed.add(nextOrNull.dispose().asString());
               }
            }

            @Override
            public UntypedConstr nextElemConstr()
            {
               disposePrevious();
               nextOrNull = SimpleConstr.create();
               return nextOrNull;
            }

            @Override
            public void done()
            {
               // A second done call fails. This ensure also prevents the last element from being
               // appended twice.
               SchemaException.ensure(!isDone);
               disposePrevious();
               isDone = true;
            }

         };
      }

      public ReposedReportPath dispose()
      {
         // Only a builder on which done was called yields a result.
         SchemaException.ensure(isDone);
         return constructed;
      }

   }

   public static final Constr constructor()
   {
      return new Constr();
   }

}
