/*
 * Immutable tagged value that is either none, with no payload, or group, carrying an int. The tag
 * lives in variant (0 for none, 1 for group), and the int is boxed in value, which is null for
 * none. One shared constant serves every none, while each createGroup call makes a new instance.
 * Constr builds a value through the VariantConstr protocol: name exactly one variant, call done,
 * then call dispose. The traverser exposes the variant name and, for group, the int as a simple
 * value.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 *    | none("none")
 *    | group(int)
 */
public class GroupFormat extends SchemaTraverser
                         implements ImmObject {

   public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

   public static final String TYPE_NAME = "GroupFormat";
   private static final int TYPE_HASH = 2050385718;

   private int hash = 0;
   private final int variant;
   private final Object value;

   /**
    * Used only for the payload-less variant, so value stays null.
    */
   private GroupFormat(int variant) {
      this.variant = variant;
      this.value = null;
   }
   /**
    * A payload variant must carry a non-null value.
    */
   private GroupFormat(int variant, Object value) {
      SchemaException.ensure(value!=null);
      this.variant = variant;
      this.value = value;
   }

   /**
    * The single none instance; createNone always returns it, so all none values are the same
    * object.
    */
   private static final GroupFormat CONST_NONE = new GroupFormat(0);
   public static GroupFormat createNone() {
      return CONST_NONE;
   }
   public static GroupFormat createGroup(int value) {
      return new GroupFormat(1, new Integer(value));
   }

   public boolean isNone() {
      return variant==0;
   }
   public boolean isGroup() {
      return variant==1;
   }

   /**
    * Only valid on a group; calling it on none fails the ensure check.
    */
   public int asGroup() {
      SchemaException.ensure(isGroup()); 
      return ((Integer)value).intValue();
   }

   public void match() {
      if (isNone()) return;
      if (isGroup()) {
         return;
      }
      throw Err.errM(this);
   }

   /**
    * Like match, but for a group it also reads the payload through asGroup.
    */
   public void matchUnpack() {
      if (isNone()) return;
      if (isGroup()) {
         asGroup();
         return;
      }
      throw Err.errM(this);
   }

   public String toString() {
      if (isNone()) return "none";
      if (isGroup()) return "group(" + asGroup() + ")";
      throw SchemaException.err();
   }

   public boolean eq(GroupFormat obj) {
      if (obj==null) return false;
      if (this==obj) return true;
      // Two values are equal when they share a variant and their payloads are equal by
      // Integer.equals. Two nones both have a null payload and so compare equal.
      return this.variant==obj.variant
         && (value==null ? obj.value==null : 
               (obj.value!=null && value.equals(obj.value)));
   }

   public boolean equals(Object obj) {
      return (obj instanceof GroupFormat) 
        && eq((GroupFormat) obj);
   }

   public int hashCode() {
      if (hash==0) {
         // Gives each variant its own seed: 0*(0-79)+1601 = 1601 for none and 1*(1-79)+1601 = 1523
         // for group. Example: group(5) hashes to 1523 ^ 5 = 1526, while none XORs its seed with
         // TYPE_HASH.
         int h = variant * (variant-79) + 1601;
         if (value!=null) h ^= value.hashCode(); 
         else h^=TYPE_HASH; 
         // Zero marks the cache as empty, so a zero result is stored as TYPE_HASH.
         hash = h==0 ? TYPE_HASH : h;
      }
      return hash;
   }

   public boolean schemaIsVariant() { return true; }
   public VariantTraverser schemaVariantTrav() {
      return new VariantTraverser() {
         public SchemaTraverser tryGetValue() {
            // none has no payload, so the traverser returns null as its value.
            if (isNone()) return null;
            if (isGroup()) {
               return new SchemaTraverser() {

                  public SimpleVal schemaSimpleTrav() {
                     return SimpleVal.createInt(asGroup());
                  }

                  public boolean schemaIsSimple() { return true; }
               };
            }
            throw SchemaException.err();
         }
         public String getVariantName() {
            if (isNone()) return "none";
            if (isGroup()) return "group";
            throw SchemaException.err();
         }
      };
   }

   public static class Constr {
      private Constr() {}
      /**
       * chosen is -1 until a variant is named, then 0 for none or 1 for group. groupConstr exists
       * only when group was chosen.
       */
      private SimpleConstr groupConstr = null;
      private int chosen = -1;
      private GroupFormat resultOrNull = null;

      public UntypedConstr asUntyped() {
         return new VariantConstr() {
            // Variants with a payload are chosen here, and only "group" is accepted. Naming a
            // variant after any earlier choice fails the chosen check.
            public UntypedConstr typedVariantConstr(String variantName) {
               SchemaException.ensure(chosen==-1);
               if (variantName.equals("group")) {
                  chosen=1;
                  groupConstr = SimpleConstr.create();
                  return (UntypedConstr) groupConstr;
               } 
               throw SchemaException.err();
            }
            // The payload-less variant is chosen here, and only "none" is accepted.
            public void untypedVariantConstr(String variantName) {
               SchemaException.ensure(chosen==-1);
               if (variantName.equals("none")) {
                  chosen = 0;
                  return;
               }
               throw SchemaException.err();
            }
            public void done() {
               // done may run only once and fails if no variant was chosen. For group, it reads
               // the int from the filled SimpleConstr.
               SchemaException.ensure(resultOrNull==null);
               switch (chosen) {
               case 0: {
                  resultOrNull = createNone();
               } break;
               case 1: {
                  resultOrNull = createGroup(groupConstr.dispose().asInt());
               } break;
               default: throw SchemaException.err();
               }
            }
         };
      }
      /**
       * Returns the value built by done; before done there is no result to return.
       */
      public GroupFormat dispose() {
         SchemaException.errN(resultOrNull);
         return resultOrNull;
      }
   }

   public static final Constr constructor() {
      return new Constr();
   }

}
