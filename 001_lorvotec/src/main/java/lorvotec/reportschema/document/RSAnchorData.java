/*
 * Immutable wrapper around a single non-null label string, with value equality, a cached hash and
 * the two schema-runtime bridges. schemaStructTrav exposes the label as field 0. Constr rebuilds
 * an instance from that one field, which is pushed through its untyped StructConstr, and releases
 * the result only after done.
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

public class RSAnchorData extends SchemaTraverser implements ImmObject
{

   // -----------------------------------------------------------------------------
   // --- Meta information - CLASS
   // -----------------------------------------------------------------------------

   public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
   public static final String TYPE_NAME = "RSAnchorData";

   // -----------------------------------------------------------------------------
   // --- Meta information - INSTANCE
   // -----------------------------------------------------------------------------

   private static final int TYPE_HASH = -427324128;

   /**
    * 0 marks the hash as not yet computed.
    */
   private int hash = 0;

   // -----------------------------------------------------------------------------
   // --- The type definition
   // -----------------------------------------------------------------------------

   private final String label;

   /**
    * Private, so the non-null check in create and setLabel cannot be bypassed.
    */
   private RSAnchorData(String label)
   {
      this.label = label;
   }

   public static RSAnchorData create(String label)
   {
      SchemaException.ensure(label != null);
      return new RSAnchorData(label);
   }

   public String getLabel()
   {
      return this.label;
   }

   /**
    * Since the label is the only field, nothing from this instance is carried over; a new instance
    * is returned.
    */
   public RSAnchorData setLabel(String label)
   {
      SchemaException.ensure(label != null);
      return new RSAnchorData(label);
   }

   public boolean equals(Object obj)
   {
      return obj instanceof RSAnchorData && eq((RSAnchorData) obj);
   }

   public boolean eq(RSAnchorData obj)
   {
      if (obj == null) return false;
      if (this == obj) return true;
      // Two instances are equal when their labels match by String.equals.
      return eqLabel(this, obj);
   }

   private static boolean eqLabel(RSAnchorData o1, RSAnchorData o2)
   {
      String f1 = o1.getLabel();
      String f2 = o2.getLabel();
      return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
   }

   public String toString()
   {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("label=");
      out.append(getLabel());
      out.append("}");
      return out.toString();
   }

   /**
    * Cached after the first call; label cannot be null here because create and setLabel check it.
    */
   public int hashCode()
   {
      if (hash == 0)
      {
         int h = TYPE_HASH;
         h ^= label.hashCode() - 1602565212;
         // Stores TYPE_HASH when the XOR mix is 0, so the cache never holds the not-yet-computed
         // marker.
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
         // Only index 0 exists, and it wraps the label as a simple string value; every other index
         // throws.
         public SchemaTraverser tryGetField(int fieldIndex)
         {
            switch (fieldIndex)
            {
               case 0: return new SchemaTraverser()
               {
                  public SimpleVal schemaSimpleTrav()
                  {
                     return SimpleVal.createString(RSAnchorData.this.getLabel());
                  }

                  public boolean schemaIsSimple()
                  {
                     return true;
                  }
               };
            }
            throw SchemaException.err();
         }

         // The label has no default.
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
       * Is 0 before the label is opened and 1 after.
       */
      private int next = 0;
      private boolean isDone = false;

      private SimpleConstr labelConstrOrNull = null;

      private String labelVal;

      private Constr()
      {
      }

      public UntypedConstr asUntyped()
      {
         return new StructConstr()
         {

            // At next 0 there is nothing to close; at next 1 it disposes the label constructor and
            // keeps the resulting string.
            private void disposePrevious()
            {
               switch (next - 1)
               {
                  case -1: break;
                  case 0:
                  {
                     SchemaException.errN(labelConstrOrNull);
                     labelVal = labelConstrOrNull.dispose().asString();
                     labelConstrOrNull = null;
                     break;
                  }
                  default: throw SchemaException.err();
               }
            }

            // Valid only once: disposePrevious sees index 0 on a second call, and the switch then
            // throws on index 1.
            public UntypedConstr nextFieldConstr()
            {
               disposePrevious();
               switch (next++)
               {
                  case 0:
                  {
                     labelConstrOrNull = SimpleConstr.create();
                     return labelConstrOrNull;
                  }
                  default: throw SchemaException.err();
               }
            }

            // The label is required, so skipping always throws.
            public void skipNextOptField()
            {
               disposePrevious();
               switch (next++)
               {
                  default: throw SchemaException.err();
               }
            }

            // Defaults are not supported; this always throws.
            public void skipNextDefField()
            {
               throw SchemaException.err();
            }

            // Requires the label to have been opened exactly once; disposing it here stores its
            // value, since no later call would.
            public void done()
            {
               SchemaException.ensure(!isDone);
               SchemaException.ensure(next == 1);
               disposePrevious();
               isDone = true;
            }
         };
      }

      /**
       * Throws until done has run.
       */
      public RSAnchorData dispose()
      {
         SchemaException.ensure(isDone);
         return RSAnchorData.create(labelVal);
      }
   }

   public static final Constr constructor()
   {
      return new Constr();
   }

}
