/*
 * Models a relationship quantity as an immutable value with three variants: one, oneOrNone and
 * many. Each variant is one of three shared instances, so the create methods never allocate. The
 * predicates, toString and the variant traverser all map the variant numbers 0, 1 and 2 to the
 * same names, and Constr parses those names back, so all four mappings must stay in step.
 */
package lorvotec.fileformat.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RelQty extends SchemaTraverser implements ImmObject {
 public static final Schema     SCHEMA = MetaSchemaERSchema.SCHEMA;
 public static final String     TYPE_NAME = "RelQty";
 private static final int       TYPE_HASH = -1850802307;

 /**
  * The private constructor is called only here, so these three objects are the only instances of
  * the class.
  */
 private static final RelQty     CONST_ONE = new RelQty(0);
 private static final RelQty     CONST_ONEORNONE = new RelQty(1);
 private static final RelQty     CONST_MANY = new RelQty(2);

 private final int             variant;

 private RelQty(int variant ) {
   this.variant = variant;
 }

 public static RelQty     createOne() { return CONST_ONE; }
 public static RelQty     createOneOrNone() { return CONST_ONEORNONE; }
 public static RelQty     createMany() { return CONST_MANY; }

 /**
  * Returns for any of the three variants and otherwise throws the error built by Err.errM.
  */
 public void                match() {
   if( isOne() || isOneOrNone() || isMany() ) {
     return;
   }
   throw Err.errM(this);
 }


 public boolean                isOne() {
   return variant == 0;
 }

 public boolean                isOneOrNone() {
   return variant == 1;
 }

 public boolean                isMany() {
   return variant == 2;
 }

 @Override
 public String                toString() {
   if( isOne() )
     return "one";
   if( isOneOrNone() )
     return "oneOrNone";
   if( isMany() )
     return "many";
   throw SchemaException.err();
 }

 /**
  * Compares variant numbers rather than identities, and a null argument gives false.
  */
 public boolean                eq(RelQty obj) {
   if( obj == null )
     return false;
   return variant == obj.variant;
 }

 public boolean                equals(Object obj) {
   return obj instanceof RelQty && eq((RelQty) obj);
 }

 /**
  * Before the XOR with TYPE_HASH, variant 0 gives 0*(-79)+1601 = 1601, variant 1 gives
  * 1*(-78)+1601 = 1523, and variant 2 gives 2*(-77)+1601 = 1447, so the three hashes differ.
  */
 public int                hashCode() {
   return ((((variant*(variant - 0x4f)) + 0x641) ^ TYPE_HASH));
 }

 public boolean                schemaIsVariant() {
   return true;
 }

 public VariantTraverser                 schemaVariantTrav() {
   return new VariantTraverser(){
     // No variant carries a payload, so there is no value to traverse.
     public SchemaTraverser tryGetValue() {
       return null;
     }

     public String getVariantName() {
       if( RelQty.this.isOne() )
         return "one";
       if( RelQty.this.isOneOrNone() )
         return "oneOrNone";
       if( RelQty.this.isMany() )
         return "many";
       throw SchemaException.err();
     }
   };
 }

 public static class Constr {
   /**
    * Holds the index of the variant named so far, and -1 means none has been named yet, which the
    * default branch in done rejects.
    */
   private int      chosen = -1;
   private RelQty resultOrNull = null;

   private Constr() {}

   public UntypedConstr                 asUntyped() {
     return new VariantConstr() {
       // Typed variants would carry a value, and none of these variants do, so this always throws.
       public UntypedConstr typedVariantConstr(String variantName) {
         throw SchemaException.err();
       }

       public void untypedVariantConstr(String variantName) {
         // Only one variant may be named for each builder, so a second call fails this check.
         SchemaException.ensure(chosen == -1);
         if(variantName.equals("one")) {
           chosen = 0;
           return;
         }
         if(variantName.equals("oneOrNone")) {
           chosen = 1;
           return;
         }
         if(variantName.equals("many")) {
           chosen = 2;
           return;
         }
         throw SchemaException.err();
       }

       public void done() {
         // Calling done twice fails this check, and the result is one of the shared constants.
         SchemaException.ensure(resultOrNull == null);
         switch(chosen) {
           case 0: resultOrNull = createOne(); break;
           case 1: resultOrNull = createOneOrNone(); break;
           case 2: resultOrNull = createMany(); break;
           default: throw SchemaException.err();
         }
       }
     };
   }

   public RelQty dispose() {
     SchemaException.errN(resultOrNull);
     return resultOrNull;
   }
 }

 public static final Constr                constructor() {
   return new Constr();
 }

}
