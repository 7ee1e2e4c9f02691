/*
 * Immutable struct that pairs an Expr with its Formatting. A Constr builds it field by field
 * through the untyped StructConstr protocol, and a traverser exposes the two fields by index. A
 * builder calls nextFieldConstr for expr and fills the returned child, then calls it again for
 * formatting. It then calls done, and finally Constr.dispose returns the FormatExpr. Both fields
 * are required, so create and the setters reject null, neither field can be skipped, setters
 * return copies and hashCode is computed once and cached.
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
 * 	expr: Expr
 * 	formatting: Formatting
 * }
 */
public class FormatExpr extends SchemaTraverser
                        implements ImmObject {

   public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

   public static final String TYPE_NAME = "FormatExpr";
   private static final int TYPE_HASH = -1978126676;

   /**
    * Holds build state shared by every StructConstr view that asUntyped returns. next counts the
    * fields started so far, and each child constructor is kept until the following step turns it
    * into a finished value.
    */
   public static class Constr {
      private Constr() {}
      private int next = 0;
      private boolean isDone = false;
      private Expr.Constr exprConstrOrNull = null;
      private Formatting.Constr formattingConstrOrNull = null;
      private Expr exprVal;
      private Formatting formattingVal;

      public UntypedConstr asUntyped() {
         return new StructConstr() {

            // Finishes the field started last (index next-1), storing the child's result and
            // dropping the child; with next at 0 nothing has started, which is case -1. Example:
            // after the second nextFieldConstr, next is 2, so this disposes the formatting child.
            private void disposePrevious() {
               switch (next-1) {
               case -1:
                  break;
               case 0: {
                  SchemaException.errN(exprConstrOrNull);
                  exprVal = exprConstrOrNull.dispose();
                  exprConstrOrNull = null;
               } break;
               case 1: {
                  SchemaException.errN(formattingConstrOrNull);
                  formattingVal = formattingConstrOrNull.dispose();
                  formattingConstrOrNull = null;
               } break;
               default: throw SchemaException.err();
               }
            }

            // Fields must be requested in declaration order, expr then formatting; a third request
            // finishes formatting and then falls to the default and throws.
            public UntypedConstr nextFieldConstr() {
               disposePrevious();
               switch (next++) {
               case 0: {
                  exprConstrOrNull = Expr.constructor();
                  return exprConstrOrNull.asUntyped();
               }
               case 1: {
                  formattingConstrOrNull = Formatting.constructor();
                  return formattingConstrOrNull.asUntyped();
               }
               default: {
                  throw SchemaException.err();
               }
               }
            }

            // No field here is optional, so after finishing the previous field this always throws.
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
               // Both fields must have been started exactly once. done itself finishes the
               // formatting child, so it must come before Constr.dispose.
               SchemaException.ensure(!isDone);
               SchemaException.ensure(next==2);
               disposePrevious();
               isDone = true;
            }
         };
      }

      /**
       * Only valid after done; create then checks that both collected values are non-null.
       */
      public FormatExpr dispose() {
         SchemaException.ensure(isDone); 
         return create(exprVal, formattingVal);
      }
   }

   public static final Constr constructor() {
      return new Constr();
   }

   /**
    * Zero means not yet computed; hashCode never stores zero, so the cache is filled at most once.
    */
   private int hash = 0;
   private final Expr expr;
   private final Formatting formatting;
   
   /**
    * Only reached through create and the setters, which check for null, so both fields are always
    * non-null.
    */
   private FormatExpr(Expr expr, Formatting formatting) {
      this.expr = expr;
      this.formatting = formatting;
   }

   public static FormatExpr create(Expr expr, Formatting formatting) {
      SchemaException.ensure(expr!=null); 
      SchemaException.ensure(formatting!=null); 
      return new FormatExpr(expr, formatting);
   }

   public Expr getExpr() {
      return expr;
   }

   public Formatting getFormatting() {
      return formatting;
   }

   /**
    * Returns a new instance with expr replaced; this instance is unchanged.
    */
   public FormatExpr setExpr(Expr expr) {
      SchemaException.ensure(expr!=null); 
      return new FormatExpr(expr, formatting);
   }

   public FormatExpr setFormatting(Formatting formatting) {
      SchemaException.ensure(formatting!=null); 
      return new FormatExpr(expr, formatting);
   }

   public boolean equals(Object obj) {
      return (obj instanceof FormatExpr)
         && eq((FormatExpr)obj);
   }

   /**
    * Fields compare with their own eq, so equality is structural rather than by reference.
    */
   public boolean eq(FormatExpr obj) {
      if (obj==null) return false;
      if (this==obj) return true;
      return eqExpr(this, obj)
         && eqFormatting(this, obj);
   }

   private static boolean eqExpr(FormatExpr o1, FormatExpr o2) {
      Expr f1 = o1.getExpr();
      Expr f2 = o2.getExpr();
      return f1==null ? f2==null : (f2!=null && f1.eq(f2));
   }
   private static boolean eqFormatting(FormatExpr o1, FormatExpr o2) {
      Formatting f1 = o1.getFormatting();
      Formatting f2 = o2.getFormatting();
      return f1==null ? f2==null : (f2!=null && f1.eq(f2));
   }

   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("expr");
      out.append("=");
      out.append(getExpr());
      out.append(", ");
      out.append("formatting");
      out.append("=");
      out.append(getFormatting());
      out.append("}");
      return out.toString();
   }

   public int hashCode() {
      if (hash==0) {
         int h = TYPE_HASH;
         // Each field's hash is shifted by its own constant before being XORed into the type seed.
         h ^= expr.hashCode() - 606070971;
         h ^= formatting.hashCode() - 1769695051;
         // A computed hash of zero is replaced by TYPE_HASH so that zero can keep meaning not yet
         // computed.
         hash = h==0 ? TYPE_HASH : h;
      }
      return hash;
   }

   public boolean schemaIsStruct() { return true; }
   public StructTraverser schemaStructTrav() {
      return new StructTraverser() {
         // Indexes follow the same order as Constr: 0 is expr, 1 is formatting, and any other
         // index throws.
         public SchemaTraverser tryGetField(int fieldIndex) {
            switch (fieldIndex) {
            case 0: return getExpr();
            case 1: return getFormatting();
            default: throw SchemaException.err();
            }
         }
         // No field has a default value, so none is reported as default.
         public boolean isDefault(int fieldIndex) {
            return false;
         }
      };
   }

}
