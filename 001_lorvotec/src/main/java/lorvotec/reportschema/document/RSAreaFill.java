/*
 * Immutable value combining a chart background and a border line, both nested schema types, with
 * value equality, a cached hash and schema-runtime bridges for reading and building. Reading
 * returns the two nested objects directly as fields 0 and 1. Building hands each field to the
 * nested type's own Constr, so construction recurses into those types. The outer value appears
 * only after done and dispose, and setters return new instances instead of mutating.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// -----------------------------------------------------------------------------
// --- Data types
// -----------------------------------------------------------------------------

public class RSAreaFill extends SchemaTraverser implements ImmObject
{

   // -----------------------------------------------------------------------------
   // --- Meta information - CLASS
   // -----------------------------------------------------------------------------

   public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
   public static final String TYPE_NAME = "RSAreaFill";

   // -----------------------------------------------------------------------------
   // --- Meta information - INSTANCE
   // -----------------------------------------------------------------------------

   private static final int TYPE_HASH = -231028463;

   /**
    * 0 means the hash is not yet computed.
    */
   private int hash = 0;

   // -----------------------------------------------------------------------------
   // --- The type definition
   // -----------------------------------------------------------------------------

   private final RSChartBackground background;
   private final RSBorderLine borderLine;

   /**
    * Private, so the non-null checks in create and the setters always apply.
    */
   private RSAreaFill(RSChartBackground background, RSBorderLine borderLine)
   {
      this.background = background;
      this.borderLine = borderLine;
   }

   public static RSAreaFill create(RSChartBackground background, RSBorderLine borderLine)
   {
      SchemaException.ensure(background != null);
      SchemaException.ensure(borderLine != null);
      return new RSAreaFill(background, borderLine);
   }

   public RSChartBackground getBackground()
   {
      return this.background;
   }

   public RSBorderLine getBorderLine()
   {
      return this.borderLine;
   }

   /**
    * Copy-on-write: borderLine is reused, and this instance stays unchanged.
    */
   public RSAreaFill setBackground(RSChartBackground background)
   {
      SchemaException.ensure(background != null);
      return new RSAreaFill(background, this.borderLine);
   }

   public RSAreaFill setBorderLine(RSBorderLine borderLine)
   {
      SchemaException.ensure(borderLine != null);
      return new RSAreaFill(this.background, borderLine);
   }

   public boolean equals(Object obj)
   {
      return obj instanceof RSAreaFill && eq((RSAreaFill) obj);
   }

   public boolean eq(RSAreaFill obj)
   {
      if (obj == null) return false;
      if (this == obj) return true;
      // Both fields compare through their types' eq, so equality is structural all the way through
      // the nested values.
      return eqBackground(this, obj) && eqBorderLine(this, obj);
   }

   private static boolean eqBackground(RSAreaFill o1, RSAreaFill o2)
   {
      RSChartBackground f1 = o1.getBackground();
      RSChartBackground f2 = o2.getBackground();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }

   private static boolean eqBorderLine(RSAreaFill o1, RSAreaFill o2)
   {
      RSBorderLine f1 = o1.getBorderLine();
      RSBorderLine f2 = o2.getBorderLine();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }

   public String toString()
   {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("background=");
      out.append(getBackground());
      out.append(", ");
      out.append("borderLine=");
      out.append(getBorderLine());
      out.append("}");
      return out.toString();
   }

   /**
    * Computed once and cached; the fields are non-null by construction, so the nested hashCode
    * calls cannot fail on null.
    */
   public int hashCode()
   {
      if (hash == 0)
      {
         int h = TYPE_HASH;
         // Each nested hash gets its own offset before being XORed in, starting from the type
         // constant.
         h ^= background.hashCode() + 868316798;
         h ^= borderLine.hashCode() - 269761648;
         // A mix that comes out as 0 is replaced by TYPE_HASH so the cache marker stays distinct.
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }

   // -----------------------------------------------------------------------------
   // --- StructuredPrototype between data format and typed model representation
   // -----------------------------------------------------------------------------

   public boolean schemaIsStruct()
   {
      return true;
   }

   public StructTraverser schemaStructTrav()
   {
      return new StructTraverser()
      {
         // Both fields are traversers themselves, so they are returned without wrapping; any index
         // other than 0 or 1 throws.
         public SchemaTraverser tryGetField(int fieldIndex)
         {
            switch (fieldIndex)
            {
               case 0: return RSAreaFill.this.getBackground();
               case 1: return RSAreaFill.this.getBorderLine();
            }
            throw SchemaException.err();
         }

         // Neither field has a default.
         public boolean isDefault(int fieldIndex)
         {
            return false;
         }
      };
   }

   // -----------------------------------------------------------------------------
   // --- Untyped constructors
   // -----------------------------------------------------------------------------

   public static class Constr
   {
      /**
       * Position of the next field to open: 0 for background, 1 for border line, 2 once both are
       * open.
       */
      private int next = 0;
      private boolean isDone = false;

      /**
       * Nested constructors for the field being built; disposePrevious clears each one before the
       * next opens, so at most one is set at a time.
       */
      private RSChartBackground.Constr backgroundConstrOrNull = null;
      private RSBorderLine.Constr borderLineConstrOrNull = null;

      private RSChartBackground backgroundVal;
      private RSBorderLine borderLineVal;

      private Constr()
      {
      }

      public UntypedConstr asUntyped()
      {
         return new StructConstr()
         {

            // Finalizes the field opened last. Example: at next 2, case 1 disposes the border-line
            // constructor into borderLineVal and clears it.
            private void disposePrevious()
            {
               switch (next - 1)
               {
                  case -1: break;
                  case 0:
                  {
                     SchemaException.errN(backgroundConstrOrNull);
                     backgroundVal = backgroundConstrOrNull.dispose();
                     backgroundConstrOrNull = null;
                     break;
                  }
                  case 1:
                  {
                     SchemaException.errN(borderLineConstrOrNull);
                     borderLineVal = borderLineConstrOrNull.dispose();
                     borderLineConstrOrNull = null;
                     break;
                  }
                  default: throw SchemaException.err();
               }
            }

            // Returns the nested constructor's untyped view; the caller fills the nested value
            // through it before asking for the next field.
            public UntypedConstr nextFieldConstr()
            {
               disposePrevious();
               switch (next++)
               {
                  case 0:
                  {
                     backgroundConstrOrNull = RSChartBackground.constructor();
                     return backgroundConstrOrNull.asUntyped();
                  }
                  case 1:
                  {
                     borderLineConstrOrNull = RSBorderLine.constructor();
                     return borderLineConstrOrNull.asUntyped();
                  }
                  default: throw SchemaException.err();
               }
            }

            // Both fields are required, so skipping throws at every position.
            public void skipNextOptField()
            {
               disposePrevious();
               switch (next++)
               {
                  default: throw SchemaException.err();
               }
            }

            // No defaults exist; this always throws.
            public void skipNextDefField()
            {
               throw SchemaException.err();
            }

            // Only valid once, after both fields are opened; the disposePrevious here stores the
            // border line, which would otherwise never be finalized.
            public void done()
            {
               SchemaException.ensure(!isDone);
               SchemaException.ensure(next == 2);
               disposePrevious();
               isDone = true;
            }
         };
      }

      /**
       * Throws before done; create then re-checks that both collected values are non-null.
       */
      public RSAreaFill dispose()
      {
         SchemaException.ensure(isDone);
         return RSAreaFill.create(backgroundVal, borderLineVal);
      }
   }

   public static final Constr constructor()
   {
      return new Constr();
   }

}
