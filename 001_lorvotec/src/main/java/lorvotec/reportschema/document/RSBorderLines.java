/*
 * Immutable list of RSBorderLine values backed by ObjectArray; every change returns a new list and
 * leaves this one unchanged, and add, put and insert reject null elements. The array traverser
 * walks the elements in index order. Constr rebuilds a list from an untyped ArrayConstr, appending
 * each element when the next one starts or when done is called.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSBorderLines extends SchemaTraverser implements ImmObject
{

   // -----------------------------------------------------------------------------
   // --- Meta information - CLASS
   // -----------------------------------------------------------------------------

   public static final RSBorderLines EMPTY = new RSBorderLines();

   public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
   public static final String TYPE_NAME = "RSBorderLines";

   // -----------------------------------------------------------------------------
   // --- The data array
   // -----------------------------------------------------------------------------

   private final ObjectArray arr;

   private RSBorderLines(ObjectArray arr)
   {
      this.arr = arr;
   }

   // -----------------------------------------------------------------------------
   // --- Type properties
   // -----------------------------------------------------------------------------

   public RSBorderLines() { this(ObjectArray.ZERO); }

   /**
    * Equality and hashCode both delegate to the backing array, so lists holding equal elements in
    * the same order match.
    */
   public boolean eq(RSBorderLines obj) { return this.arr.equals(obj.arr); }

   public boolean equals(Object obj) { return obj instanceof RSBorderLines && eq((RSBorderLines) obj); }

   public int size() { return arr.size(); }

   public RSBorderLines add(RSBorderLine elem) { SchemaException.ensure(elem != null); return new RSBorderLines(arr.add(elem)); }

   public RSBorderLines put(int i, RSBorderLine elem) { SchemaException.ensure(elem != null); return new RSBorderLines(arr.put(i, elem)); }

   public RSBorderLines insert(int pos, RSBorderLine elem) { SchemaException.ensure(elem != null); return new RSBorderLines(arr.insert(pos, elem)); }

   public RSBorderLines remove(int index) { return new RSBorderLines(arr.remove(index)); }

   public RSBorderLines move(int oldpos, int newpos) { return new RSBorderLines(arr.move(oldpos, newpos)); }

   /**
    * Appends the other list's elements one at a time in order, creating an intermediate list per
    * element; an empty argument returns this same instance.
    */
   public RSBorderLines concat(RSBorderLines obj)
   {
      RSBorderLines res = this;
      for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
      return res;
   }

   public RSBorderLine get(int ix)
   {
      return (RSBorderLine) arr.get(ix);
   }

   public int find(RSBorderLine elem) { return arr.find(elem); }

   /**
    * A separator goes only between elements: two elements give "[a, b]" and an empty list gives
    * "[]".
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      for (int i = 0; i < size(); i++)
      {
         sb.append(get(i));
         if (i < size() - 1) sb.append(", ");
      }
      sb.append("]");
      return sb.toString();
   }

   public int hashCode() { return arr.hashCode(); }

   // -----------------------------------------------------------------------------
   // --- StructuredPrototype between data format and typed model representation
   // -----------------------------------------------------------------------------

   public boolean schemaIsArray()
   {
      return true;
   }

   public ArrayTraverser schemaArrayTrav()
   {
      return new ArrayTraverser()
      {
         // Counts the elements already handed out; each schemaArrayTrav call creates a fresh
         // traverser, so separate walks do not share a position.
         private int next = 0;

         // Throws once past the end; otherwise it advances and returns the element at the old
         // position.
         public SchemaTraverser next()
         {
            SchemaException.ensure(hasNext());
            next = next + 1;
            return RSBorderLines.this.get(next - 1);
         }

         public boolean hasNext()
         {
            return next < RSBorderLines.this.size();
         }
      };
   }

   // -----------------------------------------------------------------------------
   // --- Untyped constructors
   // -----------------------------------------------------------------------------

   public static class Constr
   {
      /**
       * Starts from the shared empty list and grows by one element per finished element
       * constructor.
       */
      private RSBorderLines constructed = RSBorderLines.EMPTY;
      private boolean isDone = false;

      private Constr() { }

      public UntypedConstr asUntyped()
      {
         return new ArrayConstr()
         {
            // Constructor of the element currently being filled; it is null before the first
            // element.
            private RSBorderLine.Constr nextOrNull = null;

            // Appends the pending element; with no element started it does nothing, so an array
            // with no elements yields EMPTY.
            private void disposePrevious()
            {
               if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
            }

            // Finalizes the previous element before starting a new one, so elements keep their
            // arrival order.
            public UntypedConstr nextElemConstr()
            {
               disposePrevious();
               nextOrNull = RSBorderLine.constructor();
               return nextOrNull.asUntyped();
            }

            // Allowed once; it appends the last element, which no later nextElemConstr call would.
            public void done()
            {
               SchemaException.ensure(!isDone);
               disposePrevious();
               isDone = true;
            }

         };
      }

      /**
       * Returns the accumulated list; throws before done.
       */
      public RSBorderLines dispose() { SchemaException.ensure(isDone); return constructed; }

   }

   public static final Constr constructor()
   {
      return new Constr();
   }

}
