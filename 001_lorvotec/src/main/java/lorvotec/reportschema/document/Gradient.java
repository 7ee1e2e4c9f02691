/*
 * Immutable struct holding two required color strings, color1 and color2. A Constr fills them
 * through the untyped StructConstr protocol, and a traverser exposes each as a simple string
 * value. Each field is built by a SimpleConstr whose result is read back with asString. A builder
 * calls nextFieldConstr for color1, sets the returned simple constructor, repeats for color2,
 * calls done, and then Constr.dispose. create and the setters reject null, setters return copies,
 * and the hash is cached after its first computation.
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

/**
 * {
 *    color1: string,
 *    color2: string
 * }
 */
public class Gradient extends SchemaTraverser
                      implements ImmObject {

   public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

   public static final String TYPE_NAME = "Gradient";
   private static final int TYPE_HASH = 154295120;

   /**
    * next counts fields started; each SimpleConstr is held until the next step converts it to a
    * String and clears it.
    */
   public static class Constr {
      private Constr() {}
      private int next = 0;
      private boolean isDone = false;
      private SimpleConstr color1ConstrOrNull = null;
      private SimpleConstr color2ConstrOrNull = null;
      private String color1Val;
      private String color2Val;

      public UntypedConstr asUntyped() {
         return new StructConstr() {

            // Converts the field started last (index next-1) into its String; case -1 covers the
            // state before any field was requested. Example: done with next at 2 converts color2.
            private void disposePrevious() {
               switch (next-1) {
               case -1:
                  break;
               case 0: {
                  SchemaException.errN(color1ConstrOrNull);
                  color1Val = color1ConstrOrNull.dispose().asString();
                  color1ConstrOrNull = null;
               } break;
               case 1: {
                  SchemaException.errN(color2ConstrOrNull);
                  color2Val = color2ConstrOrNull.dispose().asString();
                  color2ConstrOrNull = null;
               } break;
               default: throw SchemaException.err();
               }
            }

            // The returned object is the SimpleConstr itself cast to UntypedConstr. The caller
            // supplies the value through it, and the next step reads it back with asString.
            public UntypedConstr nextFieldConstr() {
               disposePrevious();
               switch (next++) {
               case 0: {
                  color1ConstrOrNull = SimpleConstr.create();
                  return (UntypedConstr) color1ConstrOrNull;
               }
               case 1: {
                  color2ConstrOrNull = SimpleConstr.create();
                  return (UntypedConstr) color2ConstrOrNull;
               }
               default: {
                  throw SchemaException.err();
               }
               }
            }

            // Both colors are required, so skipping always throws after finishing the previous
            // field.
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
               // Requires that both colors were started. done finishes color2, so it must come
               // before Constr.dispose.
               SchemaException.ensure(next==2);
               disposePrevious();
               isDone = true;
            }
         };
      }

      /**
       * Only valid after done; create then rejects a null color.
       */
      public Gradient dispose() {
         SchemaException.ensure(isDone); 
         return create(color1Val,
                  color2Val);
      }
   }

   public static final Constr constructor() {
      return new Constr();
   }

   private int hash = 0;
   private final String color1;
   private final String color2;
   
   /**
    * Only create and the setters call this, and they check for null, so both colors are always
    * non-null here.
    */
   private Gradient(String color1,
               String color2) {
      this.color1 = color1;
      this.color2 = color2;
   }

   public static Gradient create(String color1,
                          String color2) {
      SchemaException.ensure(color1!=null); 
      SchemaException.ensure(color2!=null); 
      return new Gradient(color1,
                     color2);
   }

   public String getColor1() {
      return color1;
   }

   public String getColor2() {
      return color2;
   }

   public Gradient setColor1(String color1) {
      SchemaException.ensure(color1!=null); 
      return new Gradient(color1,
                     color2);
   }

   public Gradient setColor2(String color2) {
      SchemaException.ensure(color2!=null); 
      return new Gradient(color1,
                     color2);
   }

   /**
    * Colors compare with String.equals, so two gradients are equal only when both strings match
    * exactly, including case.
    */
   public boolean equals(Object obj) {
      return (obj instanceof Gradient)
         && eq((Gradient)obj);
   }

   public boolean eq(Gradient obj) {
      if (obj==null) return false;
      if (this==obj) return true;
      return eqColor1(this, obj)
         && eqColor2(this, obj);
   }

   private static boolean eqColor1(Gradient o1, Gradient o2) {
      String f1 = o1.getColor1();
      String f2 = o2.getColor1();
      return f1==null ? f2==null : (f2!=null && f1.equals(f2));
   }
   private static boolean eqColor2(Gradient o1, Gradient o2) {
      String f1 = o1.getColor2();
      String f2 = o2.getColor2();
      return f1==null ? f2==null : (f2!=null && f1.equals(f2));
   }

   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("color1");
      out.append("=");
      out.append(getColor1());
      out.append(", ");
      out.append("color2");
      out.append("=");
      out.append(getColor2());
      out.append("}");
      return out.toString();
   }

   public int hashCode() {
      if (hash==0) {
         int h = TYPE_HASH;
         // The two offsets differ by one, so the same string in color1 and in color2 contributes
         // different values before the XOR.
         h ^= color1.hashCode() + 1615660670;
         h ^= color2.hashCode() + 1615660671;
         // Zero is the not-computed marker, so a zero result is replaced with TYPE_HASH.
         hash = h==0 ? TYPE_HASH : h;
      }
      return hash;
   }

   public boolean schemaIsStruct() { return true; }
   public StructTraverser schemaStructTrav() {
      return new StructTraverser() {
         public SchemaTraverser tryGetField(int fieldIndex) {
            switch (fieldIndex) {
            // Strings are not traversers, so each field is wrapped in a SchemaTraverser that
            // reports itself simple and yields a string SimpleVal. A new wrapper is made on every
            // call.
            case 0: 
               return new SchemaTraverser() {

                  public SimpleVal schemaSimpleTrav() {
                     return SimpleVal.createString(getColor1());
                  }

                  public boolean schemaIsSimple() { return true; }
               };
            case 1: 
               return new SchemaTraverser() {

                  public SimpleVal schemaSimpleTrav() {
                     return SimpleVal.createString(getColor2());
                  }

                  public boolean schemaIsSimple() { return true; }
               };
            default: throw SchemaException.err();
            }
         }
         // Neither color has a default, so this is false for every index.
         public boolean isDefault(int fieldIndex) {
            return false;
         }
      };
   }

}
