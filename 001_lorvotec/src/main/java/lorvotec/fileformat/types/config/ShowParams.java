/*
 * Represents a two-valued choice, none or folder, that carries no payload. The `create` methods
 * hand out one shared constant for each value, and equality compares the variant number. The same
 * names, "none" and "folder", are used by `toString`, by the variant traverser and by `Constr`.
 * `Constr` maps one of those names to the shared constant.
 */
package lorvotec.fileformat.types.config;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ShowParams extends SchemaTraverser implements ImmObject {
   public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
   public static final String TYPE_NAME = "ShowParams"; 
   private static final int TYPE_HASH = -1621841149;
   
   /**
    * The private constructor is only called here, so the variant number is always 0 or 1, and
    * `createNone` returns the same object on every call.
    */
   private static final ShowParams CONST_NONE = new ShowParams(0);
   private static final ShowParams CONST_FOLDER = new ShowParams(1);
   
   private final int variant;
   private ShowParams(int variant) {
      this.variant = variant;
   }
   
   public static ShowParams createNone() {
      return CONST_NONE;
   }
   
   public static ShowParams createFolder() {
      return CONST_FOLDER;
   }
   
   /**
    * Both branches are empty, so the method only checks that the variant is one of the two known
    * ones; for any other value `Err.errM` builds the exception that is thrown.
    */
   public void match() {
      if (isNone()) { }
      else if (isFolder()) { }
      else {
         throw Err.errM(this);
      }
   }
   
   public boolean isNone() {
      return this.variant == 0;
   }
   
   public boolean isFolder() {
      return this.variant == 1;
   }
   
   public String toString() {
      if ( isNone() ) {
         return "none";
      }
      
      if ( isFolder() ) {
         return "folder";
      }
      
      throw SchemaException.err();
   }
   
   /**
    * Compares variant numbers rather than object identity.
    */
   public boolean eq(ShowParams obj) {
      if ( (obj) == null ) {
         return false;
      }
      
      return this.variant == (obj).variant;
   }
   
   public boolean equals(Object obj) {
      return ( ( obj instanceof ShowParams )? this.eq( (ShowParams) obj ): false );
   }
   
   public int hashCode() {
      // Because `+` binds tighter than `^`, this is `((v*(v-79))+1601) ^ TYPE_HASH`. Worked
      // values: none gives `1601 ^ TYPE_HASH`, and folder gives `(1*-78)+1601 = 1523`, XORed with
      // TYPE_HASH.
      return (this.variant * (this.variant - 79)) + 1601 ^ TYPE_HASH;
   }
   
   public boolean schemaIsVariant() { return true; }
   public VariantTraverser schemaVariantTrav() {
      return new VariantTraverser() {
         public String getVariantName() {
            if ( isNone() ) {
               return "none";
            }
            
            if ( isFolder() ) {
               return "folder";
            }
            
            throw SchemaException.err();
         }
         
         public SchemaTraverser tryGetValue() {
            // Neither variant carries a value, so there is nothing to traverse.
            return null;
         }
      };
   }
   
   /**
    * `chosen` stays -1 until a variant name is accepted; `resultOrNull` stays null until `done`
    * has run.
    */
   public static class Constr {
      private int chosen = -1;
      private ShowParams resultOrNull = null;
      
      private Constr() {}
      
      public UntypedConstr asUntyped() {
         return new VariantConstr() {
         // Can be called only once. A name that is not "none" or "folder" is rejected, and a null
         // name fails at `equals` with a NullPointerException.
         public void untypedVariantConstr(String variantName){
            SchemaException.ensure(Constr.this.chosen == -1);
            if ( variantName.equals("none") ) {
               Constr.this.chosen = 0;
            } else if  ( variantName.equals("folder") ) {
               Constr.this.chosen = 1;
            } else {
               throw SchemaException.err();
            }
         }
         
         public UntypedConstr typedVariantConstr(String variantName) {
            // Neither variant has a payload, so a typed variant is always an error.
            throw SchemaException.err();
         }
         
         // Needs a variant to have been chosen and `done` not to have run before; it stores the
         // shared constant for that variant.
         public void done() {
            SchemaException.ensure(Constr.this.resultOrNull == null);
            
            switch ( Constr.this.chosen ) {
               case 0 /* none */:
                  Constr.this.resultOrNull = createNone();
                  break;
               case 1 /* folder */:
                  Constr.this.resultOrNull = createFolder();
                  break;
               default:
                  throw SchemaException.err();
            }
         }
         };
      }
      
      /**
       * Fails until `done` has stored a result; after that every call returns the same constant.
       */
      public ShowParams dispose() {
      SchemaException.errN(this.resultOrNull);
      return this.resultOrNull;
      }
   }
   
   public static final Constr constructor() {
      return new Constr();
   }
}
