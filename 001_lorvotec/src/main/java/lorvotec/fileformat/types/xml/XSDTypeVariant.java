/*
 * Holds one of four alternatives of a schema type, tagged by an int: 0 simple with an XMLType, 1
 * sequence with XSDElems, 2 choice and 3 all, the last two both carrying an XSDComplexGroup so
 * only the tag tells them apart. Factory methods fix the tag, and each asX accessor checks it
 * before casting the stored value. toString, the VariantTraverser and the nested Constr all map
 * between the tag and the names simple, sequence, choice and all, while equality and the cached
 * hash combine the tag with the value.
 */
package lorvotec.fileformat.types.xml;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XSDTypeVariant extends SchemaTraverser implements ImmObject {
   
   
   public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
   public static final String TYPE_NAME = "XSDTypeVariant";
   private static final int TYPE_HASH = -1597611134;
   private int hash = 0;
   
   
   /**
    * Tag selecting the alternative; the factories, the only callers of the constructor, pass 0 to
    * 3.
    */
   private final int variant;
   private final Object value;
   
   
   private XSDTypeVariant(
      int variant0,
      Object value0
   ) {
      // Every alternative carries a value, so a null from any factory or from Constr fails here.
      SchemaException.ensure(value0 != null);
      variant = variant0;
      value = value0;
   }
   
   
   public static XSDTypeVariant createSimple(XMLType value0) {
      return new XSDTypeVariant(0, value0);
   }
   
   
   public static XSDTypeVariant createSequence(XSDElems value0) {
      return new XSDTypeVariant(1, value0);
   }
   
   
   public static XSDTypeVariant createChoice(XSDComplexGroup value0) {
      return new XSDTypeVariant(2, value0);
   }
   
   
   public static XSDTypeVariant createAll(XSDComplexGroup value0) {
      return new XSDTypeVariant(3, value0);
   }
   
   
   /**
    * Builds the group from qty and elems first, then tags it as a choice; mkAll does the same with
    * tag 3.
    */
   public static XSDTypeVariant mkChoice(
      ElemQty qty,
      XSDElemMap elems
   ) {
      return createChoice(XSDComplexGroup.create(qty, elems));
   }
   
   
   public static XSDTypeVariant mkAll(
      ElemQty qty,
      XSDElemMap elems
   ) {
      return createAll(XSDComplexGroup.create(qty, elems));
   }
   
   
   public boolean isSimple() {
      return variant == 0;
   }
   public XMLType asSimple() {
      SchemaException.ensure(isSimple());
      return (XMLType)value;
   }
   
   
   public boolean isSequence() {
      return variant == 1;
   }
   public XSDElems asSequence() {
      SchemaException.ensure(isSequence());
      return (XSDElems)value;
   }
   
   
   public boolean isChoice() {
      return variant == 2;
   }
   public XSDComplexGroup asChoice() {
      SchemaException.ensure(isChoice());
      return (XSDComplexGroup)value;
   }
   
   
   public boolean isAll() {
      return variant == 3;
   }
   public XSDComplexGroup asAll() {
      SchemaException.ensure(isAll());
      return (XSDComplexGroup)value;
   }
   
   
   /**
    * Does nothing for one of the four tags and throws through Err.errM for any other, so its only
    * effect is checking the tag.
    */
   public void match() {
      if (isSimple()) {
         return;
      } else if (isSequence()) {
         return;
      } else if (isChoice()) {
         return;
      } else if (isAll()) {
         return;
      }
      throw Err.errM(this);
   }
   /**
    * Unpacks a variant/union value.
    * <br/>
    * Use "if ... else if ..." style compound statement in order to
    * access safely variant/union values.
    */
   public void matchUnpack() {
      // Each asX call repeats the tag check before casting, so a value whose type does not fit its
      // tag would surface here.
      if (isSimple()) {
         asSimple();
      } else if (isSequence()) {
         asSequence();
      } else if (isChoice()) {
         asChoice();
      } else if (isAll()) {
         asAll();
      } else {
         throw Err.errM(this);
      }
   }
   
   
   public String toString() {
      if (isSimple()) {
         return "simple" + "(" + asSimple() + ")";
      } else if (isSequence()) {
         return "sequence" + "(" + asSequence() + ")";
      } else if (isChoice()) {
         return "choice" + "(" + asChoice() + ")";
      } else if (isAll()) {
         return "all" + "(" + asAll() + ")";
      } else {
         throw SchemaException.err();
      }
   }
   
   
   /**
    * Equal only with the same tag and equal values, so a choice and an all over the same group
    * differ.
    */
   public boolean eq(XSDTypeVariant obj) {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      return variant == obj.variant &&
         (value == null ? obj.value == null : obj.value != null
            && value.equals(obj.value));
   }
   
   
   public boolean equals(Object obj) {
      return obj instanceof XSDTypeVariant && eq((XSDTypeVariant)obj);
   }
   
   
   public int hashCode() {
      if (hash == 0) {
         // The tag seeds the hash so alternatives holding equal values differ: 0 gives 1601, 1
         // gives 1523, 2 gives 1447 and 3 gives 1373, then the value's hash is XORed in. A result
         // of 0 is replaced by TYPE_HASH because 0 marks the cache as empty.
         int h = variant * (variant - 79) + 1601;
         if (value != null) {
            h ^= value.hashCode();
         } else {
            h ^= TYPE_HASH;
         }
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }
   
   
   public boolean schemaIsVariant() {
      return true;
   }
   /**
    * Exposes the current value and its alternative name; the names are the same strings
    * typedVariantConstr accepts.
    */
   public VariantTraverser schemaVariantTrav() {
      return new VariantTraverser() {
         
         public SchemaTraverser tryGetValue() {
            if (isSimple()) {
               return asSimple();
            } else if (isSequence()) {
               return asSequence();
            } else if (isChoice()) {
               return asChoice();
            } else if (isAll()) {
               return asAll();
            } else {
               throw SchemaException.err();
            }
         }
         
         public String getVariantName() {
            if (isSimple()) {
               return "simple";
            } else if (isSequence()) {
               return "sequence";
            } else if (isChoice()) {
               return "choice";
            } else if (isAll()) {
               return "all";
            } else {
               throw SchemaException.err();
            }
         }
      };
   }
   
   
   public static class Constr {
      
      private Constr() { }
      
      private XMLType.Constr simpleConstr = null;
      private XSDElems.Constr sequenceConstr = null;
      private XSDComplexGroup.Constr choiceConstr = null;
      private XSDComplexGroup.Constr allConstr = null;
      
      /**
       * Tag picked by typedVariantConstr, -1 until then; only the sub-constructor for that tag is
       * created.
       */
      private int chosen = -1;
      private XSDTypeVariant resultOrNull = null;
      
      
      public UntypedConstr asUntyped() {
         return new VariantConstr() {
            
            // Accepts one alternative per constructor: a second call fails the chosen check and an
            // unknown name throws. The returned constructor must be filled before done.
            public UntypedConstr typedVariantConstr(String variantName) {
               SchemaException.ensure(chosen == -1);
               if (variantName.equals("simple")) {
                  chosen = 0;
                  simpleConstr = XMLType.constructor();
                  return simpleConstr.asUntyped();
               } else if (variantName.equals("sequence")) {
                  chosen = 1;
                  sequenceConstr = XSDElems.constructor();
                  return sequenceConstr.asUntyped();
               } else if (variantName.equals("choice")) {
                  chosen = 2;
                  choiceConstr = XSDComplexGroup.constructor();
                  return choiceConstr.asUntyped();
               } else if (variantName.equals("all")) {
                  chosen = 3;
                  allConstr = XSDComplexGroup.constructor();
                  return allConstr.asUntyped();
               } else {
                  throw SchemaException.err();
               }
            }
            
            // Every alternative carries a value, so after confirming none is chosen this always
            // throws.
            public void untypedVariantConstr(String variantName) {
               SchemaException.ensure(chosen == -1);
               throw SchemaException.err();
            }
            
            // Builds the result from the chosen sub-constructor; with no alternative picked,
            // chosen stays -1 and the default branch throws, and a second done fails the
            // resultOrNull check.
            public void done() {
               SchemaException.ensure(resultOrNull == null);
               switch (chosen) {
                  case 0: {
                     resultOrNull = XSDTypeVariant.createSimple(simpleConstr.dispose());
                     break;
                  }
                  case 1: {
                     resultOrNull = XSDTypeVariant.createSequence(sequenceConstr.dispose());
                     break;
                  }
                  case 2: {
                     resultOrNull = XSDTypeVariant.createChoice(choiceConstr.dispose());
                     break;
                  }
                  case 3: {
                     resultOrNull = XSDTypeVariant.createAll(allConstr.dispose());
                     break;
                  }
                  default:
                     throw SchemaException.err();
               }
            }
         };
      }
      
      /**
       * Only hands out a result after done has built one.
       */
      public XSDTypeVariant dispose() {
         SchemaException.errN(resultOrNull);
         return resultOrNull;
      }
   }
   
   
   public static final Constr constructor() {
      return new Constr();
   }
   
   
}
