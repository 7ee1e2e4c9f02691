/*
 * Immutable value pairing a currency string with a nested BaseNumberFormat, with value equality, a
 * cached hash and two bridges to the schema runtime. Reading goes through schemaStructTrav, which
 * exposes the fields by index, 0 for the currency and 1 for the number format. Building goes
 * through Constr, whose untyped StructConstr receives the fields in that same order and hands out
 * a PriceFormat only after done has run. Setters never mutate; they return new instances, so
 * instances can be shared and the hash cache stays valid.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// -----------------------------------------------------------------------------
// --- Data types
// -----------------------------------------------------------------------------

public class PriceFormat extends SchemaTraverser implements ImmObject
{

   // -----------------------------------------------------------------------------
   // --- Meta information - CLASS
   // -----------------------------------------------------------------------------

   public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
   public static final String TYPE_NAME = "PriceFormat";

   // -----------------------------------------------------------------------------
   // --- Meta information - INSTANCE
   // -----------------------------------------------------------------------------

   private static final int TYPE_HASH = -1460903296;

   /**
    * Lazily computed hash, where 0 means not yet computed; hashCode therefore never stores 0.
    */
   private int hash = 0;

   // -----------------------------------------------------------------------------
   // --- The type definition
   // -----------------------------------------------------------------------------

   private final String curency;
   private final BaseNumberFormat numer;

   /**
    * Private, so every instance comes from create or a setter, and both reject null fields;
    * hashCode relies on that.
    */
   private PriceFormat(String curency, BaseNumberFormat numer)
   {
      this.curency = curency;
      this.numer = numer;
   }

   public static PriceFormat create(String curency, BaseNumberFormat numer)
   {
      SchemaException.ensure(curency != null);
      SchemaException.ensure(numer != null);
      return new PriceFormat(curency, numer);
   }

   public String getCurency()
   {
      return this.curency;
   }

   public BaseNumberFormat getNumer()
   {
      return this.numer;
   }

   /**
    * Copy-on-write: the result keeps this.numer, and this instance is left unchanged.
    */
   public PriceFormat setCurency(String curency)
   {
      SchemaException.ensure(curency != null);
      return new PriceFormat(curency, this.numer);
   }

   public PriceFormat setNumer(BaseNumberFormat numer)
   {
      SchemaException.ensure(numer != null);
      return new PriceFormat(this.curency, numer);
   }

   public boolean equals(Object obj)
   {
      return obj instanceof PriceFormat && eq((PriceFormat) obj);
   }

   public boolean eq(PriceFormat obj)
   {
      if (obj == null) return false;
      if (this == obj) return true;
      // The currency compares by String.equals and the number format by its own eq, so two
      // separately built instances with the same content are equal.
      return eqCurency(this, obj) && eqNumer(this, obj);
   }

   private static boolean eqCurency(PriceFormat o1, PriceFormat o2)
   {
      String f1 = o1.getCurency();
      String f2 = o2.getCurency();
      return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
   }

   private static boolean eqNumer(PriceFormat o1, PriceFormat o2)
   {
      BaseNumberFormat f1 = o1.getNumer();
      BaseNumberFormat f2 = o2.getNumer();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }

   public String toString()
   {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("curency=");
      out.append(getCurency());
      out.append(", ");
      out.append("numer=");
      out.append(getNumer());
      out.append("}");
      return out.toString();
   }

   public int hashCode()
   {
      if (hash == 0)
      {
         int h = TYPE_HASH;
         // Each field hash is offset by its own constant and XORed into the type constant.
         h ^= curency.hashCode() - 1277110833;
         h ^= numer.hashCode() - 1600111773;
         // If the mix comes out as 0, TYPE_HASH is stored instead, because a stored 0 would force
         // a recompute on every call.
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
         // Indices match the Constr order, 0 for the currency and 1 for the number format; any
         // other index throws.
         public SchemaTraverser tryGetField(int fieldIndex)
         {
            switch (fieldIndex)
            {
               // A plain String is not a traverser, so it is wrapped in an anonymous simple
               // traverser that yields a string SimpleVal.
               case 0: return new SchemaTraverser()
               {
                  public SimpleVal schemaSimpleTrav()
                  {
                     return SimpleVal.createString(PriceFormat.this.getCurency());
                  }

                  public boolean schemaIsSimple()
                  {
                     return true;
                  }
               };
               // Returned as is, since the nested format is itself a SchemaTraverser.
               case 1: return PriceFormat.this.getNumer();
            }
            throw SchemaException.err();
         }

         // No field has a default, so every index reports false.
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
       * Index of the next field to open; disposePrevious also uses it to find the field opened
       * last.
       */
      private int next = 0;
      private boolean isDone = false;

      private SimpleConstr curencyConstrOrNull = null;
      private BaseNumberFormat.Constr numerConstrOrNull = null;

      /**
       * Finished field values, set only when that field's constructor is disposed.
       */
      private String curencyVal;
      private BaseNumberFormat numerVal;

      private Constr()
      {
      }

      public UntypedConstr asUntyped()
      {
         return new StructConstr()
         {

            // Closes the constructor opened last (index next - 1) and keeps its value; at -1
            // nothing has been opened yet. Example: after the second nextFieldConstr call next is
            // 2, so case 1 disposes the number-format constructor.
            private void disposePrevious()
            {
               switch (next - 1)
               {
                  case -1: break;
                  case 0:
                  {
                     SchemaException.errN(curencyConstrOrNull);
                     curencyVal = curencyConstrOrNull.dispose().asString();
                     curencyConstrOrNull = null;
                     break;
                  }
                  case 1:
                  {
                     SchemaException.errN(numerConstrOrNull);
                     numerVal = numerConstrOrNull.dispose();
                     numerConstrOrNull = null;
                     break;
                  }
                  default: throw SchemaException.err();
               }
            }

            // Called once per field, in order; each call first finalizes the previous field and
            // then opens the next one. A third call throws.
            public UntypedConstr nextFieldConstr()
            {
               disposePrevious();
               switch (next++)
               {
                  case 0:
                  {
                     curencyConstrOrNull = SimpleConstr.create();
                     return curencyConstrOrNull;
                  }
                  case 1:
                  {
                     numerConstrOrNull = BaseNumberFormat.constructor();
                     return numerConstrOrNull.asUntyped();
                  }
                  default: throw SchemaException.err();
               }
            }

            // No field is optional, so skipping throws at every position.
            public void skipNextOptField()
            {
               disposePrevious();
               switch (next++)
               {
                  default: throw SchemaException.err();
               }
            }

            public void skipNextDefField()
            {
               throw SchemaException.err();
            }

            // Requires both fields opened (next == 2) and done not yet called; this final
            // disposePrevious stores the second field, which no later nextFieldConstr would do.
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
       * Throws until done has run; create then repeats the non-null checks on the collected
       * values.
       */
      public PriceFormat dispose()
      {
         SchemaException.ensure(isDone);
         return PriceFormat.create(curencyVal, numerVal);
      }
   }

   public static final Constr constructor()
   {
      return new Constr();
   }

}
