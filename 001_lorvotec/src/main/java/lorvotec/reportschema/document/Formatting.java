/*
 * Immutable single-field struct that wraps an ExprFormat. A Constr builds it through the untyped
 * StructConstr protocol, and a traverser exposes the field at index 0. A builder calls
 * nextFieldConstr once, fills the returned ExprFormat child, calls done, and then Constr.dispose.
 * The format field is required, so create and setFormat reject null, and setFormat returns a new
 * instance. Equality compares the wrapped ExprFormat with its eq, and the hash is computed once
 * and cached.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * {
 *    format: ExprFormat
 * }
 */
public class Formatting extends SchemaTraverser
                        implements ImmObject {

   public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

   public static final String TYPE_NAME = "Formatting";
   private static final int TYPE_HASH = -1976740987;

   /**
    * State shared by every view from asUntyped: next is 0 before the field is requested and 1
    * after, and the child constructor lives until done finishes it.
    */
   public static class Constr {
      private Constr() {}
      private int next = 0;
      private boolean isDone = false;
      private ExprFormat.Constr formatConstrOrNull = null;
      private ExprFormat formatVal;

      public UntypedConstr asUntyped() {
         return new StructConstr() {

            // With next at 1 this turns the ExprFormat child into formatVal and drops the child;
            // at 0 there is nothing to finish.
            private void disposePrevious() {
               switch (next-1) {
               case -1:
                  break;
               case 0: {
                  SchemaException.errN(formatConstrOrNull);
                  formatVal = formatConstrOrNull.dispose();
                  formatConstrOrNull = null;
               } break;
               default: throw SchemaException.err();
               }
            }

            public UntypedConstr nextFieldConstr() {
               disposePrevious();
               // Only index 0 exists, so a second call first finishes the field and then throws.
               switch (next++) {
               case 0: {
                  formatConstrOrNull = ExprFormat.constructor();
                  return formatConstrOrNull.asUntyped();
               }
               default: {
                  throw SchemaException.err();
               }
               }
            }

            // The only field is required, so skipping it always throws.
            public void skipNextOptField() {
               disposePrevious();
               switch (next++) {
               default: throw SchemaException.err();
               }
            }

            public void skipNextDefField() {
               throw SchemaException.err();
            }

            public void done() {
               SchemaException.ensure(!isDone);
               // done requires the field to have been started and finishes its child, so it must
               // run before Constr.dispose.
               SchemaException.ensure(next==1);
               disposePrevious();
               isDone = true;
            }
         };
      }

      /**
       * Fails unless done ran; create then rejects a null format.
       */
      public Formatting dispose() {
         SchemaException.ensure(isDone); 
         return create(formatVal);
      }
   }

   public static final Constr constructor() {
      return new Constr();
   }

   /**
    * Cached hash; zero marks it as not yet computed.
    */
   private int hash = 0;
   private final ExprFormat format;
   
   private Formatting(ExprFormat format) {
      this.format = format;
   }

   public static Formatting create(ExprFormat format) {
      SchemaException.ensure(format!=null); 
      return new Formatting(format);
   }

   public ExprFormat getFormat() {
      return format;
   }

   public Formatting setFormat(ExprFormat format) {
      SchemaException.ensure(format!=null); 
      return new Formatting(format);
   }

   public boolean equals(Object obj) {
      return (obj instanceof Formatting)
         && eq((Formatting)obj);
   }

   public boolean eq(Formatting obj) {
      if (obj==null) return false;
      if (this==obj) return true;
      return eqFormat(this, obj);
   }

   private static boolean eqFormat(Formatting o1, Formatting o2) {
      ExprFormat f1 = o1.getFormat();
      ExprFormat f2 = o2.getFormat();
      return f1==null ? f2==null : (f2!=null && f1.eq(f2));
   }

   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("format");
      out.append("=");
      out.append(getFormat());
      out.append("}");
      return out.toString();
   }

   public int hashCode() {
      if (hash==0) {
         int h = TYPE_HASH;
         // The result is TYPE_HASH XORed with the format's hash plus a constant. If that comes out
         // zero, TYPE_HASH is stored instead so the cache stays filled.
         h ^= format.hashCode() + 1701724487;
         hash = h==0 ? TYPE_HASH : h;
      }
      return hash;
   }

   public boolean schemaIsStruct() { return true; }
   public StructTraverser schemaStructTrav() {
      return new StructTraverser() {
         public SchemaTraverser tryGetField(int fieldIndex) {
            switch (fieldIndex) {
            case 0: return getFormat();
            default: throw SchemaException.err();
            }
         }
         // The field has no default, so isDefault is false for every index.
         public boolean isDefault(int fieldIndex) {
            return false;
         }
      };
   }

}
