/*
 * Represents a schema type as three required parts, a type variant, its attributes and its primary
 * keys, each checked for null on creation and in every setter. Setters return a new XSDType with
 * one part replaced, equality compares the parts pairwise through their eq methods, and the hash
 * is computed once and cached. The schema runtime reads the parts by field index 0 to 2 through a
 * StructTraverser, and the nested Constr builds a value in that same index order, one field
 * constructor after another, before done and dispose.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XSDType extends SchemaTraverser implements ImmObject {


   public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
   public static final String TYPE_NAME = "XSDType";
   private static final int TYPE_HASH = -1062413437;
   /**
    * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
    */
   private int hash = 0;
   
   
   private final XSDTypeVariant type;
   private final XSDAttributes attributes;
   private final XSDKeys primaryKeys;
   
   
   private XSDType(
      XSDTypeVariant type0,
      XSDAttributes attributes0,
      XSDKeys primaryKeys0
   ) {
      type = type0;
      attributes = attributes0;
      primaryKeys = primaryKeys0;
   }
   
   
   public static XSDType create(
      XSDTypeVariant type0,
      XSDAttributes attributes0,
      XSDKeys primaryKeys0
   ) {
      SchemaException.ensure(type0 != null);
      SchemaException.ensure(attributes0 != null);
      SchemaException.ensure(primaryKeys0 != null);
      return new XSDType(type0, attributes0, primaryKeys0);
   }
   
   
   public XSDTypeVariant getType() {
      return type;
   }
   
   public XSDAttributes getAttributes() {
      return attributes;
   }
   
   public XSDKeys getPrimaryKeys() {
      return primaryKeys;
   }
   
   public XSDType setType(XSDTypeVariant type0) {
      SchemaException.ensure(type0 != null);
      return new XSDType(type0, attributes, primaryKeys);
   }
   
   public XSDType setAttributes(XSDAttributes attributes0) {
      SchemaException.ensure(attributes0 != null);
      return new XSDType(type, attributes0, primaryKeys);
   }
   
   public XSDType setPrimaryKeys(XSDKeys primaryKeys0) {
      SchemaException.ensure(primaryKeys0 != null);
      return new XSDType(type, attributes, primaryKeys0);
   }

   
   public boolean equals(Object obj) {
      return obj instanceof XSDType && eq((XSDType)obj);
   }
   
   
   /**
    * Short-circuits on null and on the same instance, then needs all three parts to match.
    */
   public boolean eq(XSDType obj) {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      return
                  eqType(this, obj) &&
            eqAttributes(this, obj) &&
            eqPrimaryKeys(this, obj);
   }
   
   
   /**
    * Treats two null parts as equal and a single null part as unequal; otherwise the part's own eq
    * decides.
    */
   private static boolean eqType(XSDType o1, XSDType o2) {
      XSDTypeVariant f1 = o1.getType();
      XSDTypeVariant f2 = o2.getType();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   private static boolean eqAttributes(XSDType o1, XSDType o2) {
      XSDAttributes f1 = o1.getAttributes();
      XSDAttributes f2 = o2.getAttributes();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   private static boolean eqPrimaryKeys(XSDType o1, XSDType o2) {
      XSDKeys f1 = o1.getPrimaryKeys();
      XSDKeys f2 = o2.getPrimaryKeys();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   
   
   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("type");
      out.append("=");
      out.append(getType());
      out.append(", ");
      out.append("attributes");
      out.append("=");
      out.append(getAttributes());
      out.append(", ");
      out.append("primaryKeys");
      out.append("=");
      out.append(getPrimaryKeys());
      out.append("}");
      return out.toString();
   }
   
   
   /**
    * Starts from TYPE_HASH and XORs in each part's hash minus its own constant. If the mix comes
    * out as 0 it is replaced by TYPE_HASH, since a stored 0 would leave the cache looking empty
    * and force a recompute on every call.
    */
   public int hashCode() {
      if (hash == 0) {
         int h = TYPE_HASH;
         h ^= type.hashCode() - 605623158;
         h ^= attributes.hashCode() - 1688810841;
         h ^= primaryKeys.hashCode() - 1371478074;
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }
   
   
   public boolean schemaIsStruct() {
      return true;
   }
   public StructTraverser schemaStructTrav() {
      return new StructTraverser() {
         
         // Field indices follow the order in which Constr expects the fields; any other index
         // throws.
         public SchemaTraverser tryGetField(int fieldIndex) {
            switch (fieldIndex) {
               case 0: return getType();
               case 1: return getAttributes();
               case 2: return getPrimaryKeys();
               default: throw SchemaException.err();
            }
         }
         // Returns false for every index, as no field of this struct is marked as default.
         public boolean isDefault(int fieldIndex) {
            return false;
         }
      };
   }
   
   
   public static class Constr {
      
      private Constr() { }
      
      /**
       * Index of the next field to start; after the third nextFieldConstr it is 3, which done
       * requires.
       */
      private int next = 0;
      private boolean isDone = false;
      
      /**
       * Constructor of the field currently being filled; set by nextFieldConstr and cleared once
       * disposePrevious has taken its value.
       */
      private XSDTypeVariant.Constr typeConstrOrNull = null;
      private XSDAttributes.Constr attributesConstrOrNull = null;
      private XSDKeys.Constr primaryKeysConstrOrNull = null;
      
      private XSDTypeVariant typeVal;
      private XSDAttributes attributesVal;
      private XSDKeys primaryKeysVal;
      
      public UntypedConstr asUntyped() {
         return new StructConstr() {
            
            // Collects the value of the field started by the last nextFieldConstr, found from next
            // - 1: with next at 0 nothing has begun, with next at 2 the attributes constructor is
            // disposed into attributesVal. An index past 2 throws.
            private void disposePrevious() {
               switch (next - 1) {
                  case -1:
                     break;
                  case 0:
                     SchemaException.errN(typeConstrOrNull);
                     typeVal = typeConstrOrNull.dispose();
                     typeConstrOrNull = null;
                     break;
                  case 1:
                     SchemaException.errN(attributesConstrOrNull);
                     attributesVal = attributesConstrOrNull.dispose();
                     attributesConstrOrNull = null;
                     break;
                  case 2:
                     SchemaException.errN(primaryKeysConstrOrNull);
                     primaryKeysVal = primaryKeysConstrOrNull.dispose();
                     primaryKeysConstrOrNull = null;
                     break;
                  default:
                     throw SchemaException.err();
               }
            }

            public UntypedConstr nextFieldConstr() {
               disposePrevious();
               // next++ reads the current index and moves on, so calls fill type, attributes and
               // primaryKeys in that order; a fourth call fails in the default branch.
               switch (next++) {
                  case 0:
                     typeConstrOrNull = XSDTypeVariant.constructor();
                     return typeConstrOrNull.asUntyped();
                  case 1:
                     attributesConstrOrNull = XSDAttributes.constructor();
                     return attributesConstrOrNull.asUntyped();
                  case 2:
                     primaryKeysConstrOrNull = XSDKeys.constructor();
                     return primaryKeysConstrOrNull.asUntyped();
                  default:
                     throw SchemaException.err();
               }
            }
            // None of the three fields is optional, so skipping always throws, after the previous
            // field has been stored.
            public void skipNextOptField() {
               disposePrevious();
               switch (next++) {
                  default:
                     throw SchemaException.err();
               }
            }
            public void skipNextDefField() {
               throw SchemaException.err();
            }
            // Trace: three nextFieldConstr calls leave next at 3 with primaryKeys still pending;
            // done stores it, while a run with fewer fields fails the next == 3 check.
            public void done() {
               SchemaException.ensure(! isDone);
               SchemaException.ensure(next == 3);
               disposePrevious();
               isDone = true;
            }
         };
      }
      
      /**
       * create repeats the null checks, so a field that was never filled fails here.
       */
      public XSDType dispose() {
         SchemaException.ensure(isDone);
         return XSDType.create(typeVal, attributesVal, primaryKeysVal);
      }
   }
   
   public static final Constr constructor() {
      return new Constr();
   }
   
   
}
