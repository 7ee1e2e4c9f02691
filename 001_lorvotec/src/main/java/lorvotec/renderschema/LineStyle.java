/*
 * Represents the LineStyle variant of the RenderDoc schema as an immutable value that the schema
 * runtime can read and build. Each of the four styles is one shared instance in a static constant,
 * returned by the create methods. The instance stores only an index from 0 to 3, which the
 * queries, toString and the traverser map to a label. Reading goes through schemaVariantTrav.
 * Building goes through constructor() and asUntyped(): pick a label with untypedVariantConstr,
 * call done, then take the value with dispose.
 */
package lorvotec.renderschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public  class     LineStyle extends SchemaTraverser implements ImmObject
{
   public static final Schema    SCHEMA       = MetaSchemaRenderDoc.SCHEMA;
   public static final String    TYPE_NAME    = "LineStyle";
   private static final int      TYPE_HASH   = 0xBBB75FD;

   /**
    * Indices 0–3 follow the label order of LineStyle in MetaSchemaRenderDoc. The label mapping in
    * Constr and the strings in toString and getVariantName must stay in step with it.
    */
   private static final LineStyle CONST_SOLID  = new LineStyle(0);
   private static final LineStyle CONST_DOTTED  = new LineStyle(1);
   private static final LineStyle CONST_DASHED  = new LineStyle(2);
   private static final LineStyle CONST_DOTDASH  = new LineStyle(3);

   private final int  variant;

   private LineStyle(int variant)
   {
      this.variant = variant;
   }

   public static LineStyle   createSolid()
   {
      return CONST_SOLID;
   }

   public static LineStyle   createDotted()
   {
      return CONST_DOTTED;
   }

   public static LineStyle   createDashed()
   {
      return CONST_DASHED;
   }

   public static LineStyle   createDotdash()
   {
      return CONST_DOTDASH;
   }

   /**
    * Returns silently for indices 0–3 and throws Err.errM for any other index. Here the private
    * constructor is only called with 0–3.
    */
   public void match()
   {
      if (isSolid())
         return;
      if (isDotted())
         return;
      if (isDashed())
         return;
      if (isDotdash())
         return;
      throw Err.errM(this);
   }

   public boolean isSolid()
   {
      return variant == 0;
   }

   public boolean isDotted()
   {
      return variant == 1;
   }

   public boolean isDashed()
   {
      return variant == 2;
   }

   public boolean isDotdash()
   {
      return variant == 3;
   }

   public String toString()
   {
      if (isSolid())
         return "solid";
      if (isDotted())
         return "dotted";
      if (isDashed())
         return "dashed";
      if (isDotdash())
         return "dotdash";
      throw SchemaException.err();
   }

   /**
    * Equality rests on the index alone, and a null argument gives false rather than an exception.
    */
   public boolean eq(final LineStyle obj)
   {
      if (obj == null)
         return false;
      return variant == obj.variant;
   }

   public boolean equals(final Object obj)
   {
      if (!(obj instanceof LineStyle))
         return false;
      return eq((LineStyle)obj);
   }

   /**
    * Multiplication binds before addition, and addition binds before XOR. So the result is
    * (variant*(variant-79)+1601) ^ TYPE_HASH. For dashed, 2*(-77)+1601 = 1447, which is then XORed
    * with TYPE_HASH.
    */
   public int hashCode()
   {
      final int variant = this.variant;
      return variant * (variant - 79) + 1601 ^  TYPE_HASH;
   }
   public boolean schemaIsVariant()
   {
      return true;
   }

   public VariantTraverser schemaVariantTrav()
   {
      return new VariantTraverser()
      {
         // Every LineStyle label has a null payload type in the schema, so there is no nested
         // value to hand back.
         public SchemaTraverser tryGetValue()
         {
            return null;
         }

         public String getVariantName()
         {
            if (isSolid())
               return "solid";
            if (isDotted())
               return "dotted";
            if (isDashed())
               return "dashed";
            if (isDotdash())
               return "dotdash";
            throw SchemaException.err();
         }
      };
   }

   public static class Constr
   {
      /**
       * chosen stays -1 until a label is picked. resultOrNull stays null until done runs.
       */
      private int          chosen        = -1;
      private LineStyle resultOrNull = null;

      private Constr(){}

      public UntypedConstr asUntyped()
      {
         return new VariantConstr()
         {
            public UntypedConstr typedVariantConstr(final String variantName)
            {
               throw SchemaException.err();
            }
            public void untypedVariantConstr(final String variantName)
            {
               // A second label choice on the same Constr fails here. An unknown label throws
               // below and leaves chosen at -1.
               SchemaException.ensure(chosen == -1);
               if (variantName.equals("solid"))
               {
                  chosen = 0;
                  return;
               }
               if (variantName.equals("dotted"))
               {
                  chosen = 1;
                  return;
               }
               if (variantName.equals("dashed"))
               {
                  chosen = 2;
                  return;
               }
               if (variantName.equals("dotdash"))
               {
                  chosen = 3;
                  return;
               }
               throw SchemaException.err();
            }
            public void done()
            {
               // A second call to done fails this check. Calling done before any label was chosen
               // reaches the default branch, because chosen is still -1.
               SchemaException.ensure(resultOrNull == null);
               switch(chosen)
               {
                  case 0: resultOrNull = LineStyle.createSolid(); break;
                  case 1: resultOrNull = LineStyle.createDotted(); break;
                  case 2: resultOrNull = LineStyle.createDashed(); break;
                  case 3: resultOrNull = LineStyle.createDotdash(); break;
                  default:
                     throw SchemaException.err();
               }
            }
         };
      }
      /**
       * Returns the shared constant set by done, after passing resultOrNull to
       * SchemaException.errN.
       */
      public LineStyle dispose()
      {
         SchemaException.errN(resultOrNull);
         return resultOrNull;
      }
   }
   public static final Constr     constructor()
   {
      return new Constr();
   }
}
