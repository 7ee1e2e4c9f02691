/*
 * Holds an immutable record of five boolean flags and a non-null SeparateUFN. It follows the same
 * pattern as the other schema structs: `create` and the setters validate their input and build new
 * instances, and equality and the cached hash go field by field. The struct traverser exposes the
 * fields by index 0 to 5. The flags are wrapped as simple boolean values, and separateUFN is
 * returned directly. `Constr` builds an instance from six field constructors that are opened in
 * that same index order: call `nextFieldConstr` six times, then `done`, then `dispose`.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ShowUFNames extends SchemaTraverser implements ImmObject {
   public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
   public static final String TYPE_NAME = "ShowUFNames"; 
   private static final int TYPE_HASH = 598848890;
   
   /**
    * Caches the hash, where 0 means not computed; `hashCode` never stores 0.
    */
   private int hash = 0;
   
   private final boolean showUFName;
   private final SeparateUFN separateUFN;
   private final boolean separateOther;
   private final boolean ufnFirst;
   private final boolean validOnly;
   private final boolean showOther;
   
   /**
    * The parameter order here must match every call in `create` and the setters, because five of
    * the six parameters share the boolean type and a swap would not be caught at compile time.
    */
   private ShowUFNames(boolean showUFName, SeparateUFN separateUFN, boolean separateOther, boolean ufnFirst, boolean validOnly, boolean showOther) {
      this.showUFName = showUFName;
      this.separateUFN = separateUFN;
      this.separateOther = separateOther;
      this.ufnFirst = ufnFirst;
      this.validOnly = validOnly;
      this.showOther = showOther;
   }
   
   /**
    * Only separateUFN has a real constraint; the checks for the boolean parameters are constant
    * true, since a primitive cannot be null.
    */
   public static ShowUFNames create(boolean showUFName, SeparateUFN separateUFN, boolean separateOther, boolean ufnFirst, boolean validOnly, boolean showOther) {
      SchemaException.ensure(true);
      SchemaException.ensure(!(separateUFN == null));
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
   }
   
   public boolean getShowUFName() {
      return this.showUFName;
   }
   
   public SeparateUFN getSeparateUFN() {
      return this.separateUFN;
   }
   
   public boolean getSeparateOther() {
      return this.separateOther;
   }
   
   public boolean getUfnFirst() {
      return this.ufnFirst;
   }
   
   public boolean getValidOnly() {
      return this.validOnly;
   }
   
   public boolean getShowOther() {
      return this.showOther;
   }
   
   /**
    * Each setter copies the other five fields unchanged and returns a new instance; the receiver
    * is not modified.
    */
   public ShowUFNames setShowUFName(boolean newUFName) {
      SchemaException.ensure(true);
      return new ShowUFNames(newUFName, this.separateUFN, this.separateOther, this.ufnFirst, this.validOnly, this.showOther);
   }
   
   /**
    * The only setter with a real check: a null SeparateUFN is rejected just as in `create`.
    */
   public ShowUFNames setSeparateUFN(SeparateUFN newUFN) {
      SchemaException.ensure(!(newUFN == null));
      return new ShowUFNames(this.showUFName, newUFN, this.separateOther, this.ufnFirst, this.validOnly, this.showOther);
   }
   
   public ShowUFNames setSeparateOther(boolean newOther) {
      SchemaException.ensure(true);
      return new ShowUFNames(this.showUFName, this.separateUFN, newOther, this.ufnFirst, this.validOnly, this.showOther);
   }
   
   public ShowUFNames setUfnFirst(boolean newOrder) {
      SchemaException.ensure(true);
      return new ShowUFNames(this.showUFName, this.separateUFN, this.separateOther, newOrder, this.validOnly, this.showOther);
   }
   
   public ShowUFNames setValidOnly(boolean newValidOnly) {
      SchemaException.ensure(true);
      return new ShowUFNames(this.showUFName, this.separateUFN, this.separateOther, this.ufnFirst, newValidOnly, this.showOther);
   }
   
   public ShowUFNames setShowOther(boolean newOther) {
      SchemaException.ensure(true);
      return new ShowUFNames(this.showUFName, this.separateUFN, this.separateOther, this.ufnFirst, this.validOnly, newOther);
   }
   
   public boolean equals(Object obj) {
      return ( ( obj instanceof ShowUFNames )? this.eq( (ShowUFNames) obj ): false );
   }
   
   /**
    * Returns false for null and takes a shortcut for the same object; otherwise it compares the
    * fields in declaration order and stops at the first difference.
    */
   public boolean eq(ShowUFNames obj) {
      if ( obj == null ) {
         return false;
      }
      
      if ( this == obj ) {
         return true;
      }
      
      return eqShowUFName(this, obj) && eqSeparateUFN(this, obj) && eqSeparateOther(this, obj) && eqUfnFirst(this, obj) && eqValidOnly(this, obj) && eqShowOther(this, obj);
   }
   
   private static boolean eqShowUFName(ShowUFNames o1, ShowUFNames o2) {
      boolean f1 = o1.getShowUFName();
      boolean f2 = o2.getShowUFName();
      
      return (f1 == f2);
   }
   
   private static boolean eqSeparateUFN(ShowUFNames o1, ShowUFNames o2) {
      SeparateUFN f1 = o1.getSeparateUFN();
      SeparateUFN f2 = o2.getSeparateUFN();
      
      // If both are null they count as equal; if only one is null they are unequal; otherwise
      // SeparateUFN's own `eq` decides.
      return (f1 == null)? (f2 == null): (f2 != null)? f1.eq(f2): false;
   }
   
   private static boolean eqSeparateOther(ShowUFNames o1, ShowUFNames o2) {
      boolean f1 = o1.getSeparateOther();
      boolean f2 = o2.getSeparateOther();
      
      return (f1 == f2);
   }
   
   private static boolean eqUfnFirst(ShowUFNames o1, ShowUFNames o2) {
      boolean f1 = o1.getUfnFirst();
      boolean f2 = o2.getUfnFirst();
      
      return (f1 == f2);
   }
   
   private static boolean eqValidOnly(ShowUFNames o1, ShowUFNames o2) {
      boolean f1 = o1.getValidOnly();
      boolean f2 = o2.getValidOnly();
      
      return (f1 == f2);
   }
   
   private static boolean eqShowOther(ShowUFNames o1, ShowUFNames o2) {
      boolean f1 = o1.getShowOther();
      boolean f2 = o2.getShowOther();
      
      return (f1 == f2);
   }
   
   /**
    * Gives text such as `{showUFName=true, separateUFN=..., separateOther=false, ufnFirst=true,
    * validOnly=false, showOther=true}`; separateUFN is written through its own `toString`.
    */
   public String toString() {
      StringBuffer out = new StringBuffer();
      
      out.append("{");
      out.append("showUFName="); out.append(getShowUFName()); out.append(", ");
      out.append("separateUFN="); out.append(getSeparateUFN()); out.append(", ");
      out.append("separateOther="); out.append(getSeparateOther()); out.append(", ");
      out.append("ufnFirst="); out.append(getUfnFirst()); out.append(", ");
      out.append("validOnly="); out.append(getValidOnly()); out.append(", ");
      out.append("showOther="); out.append(getShowOther());
      out.append("}");
      
      return out.toString();
   }
   
   /**
    * Worked out lazily: each boolean XORs in one of two constants, depending on its value, and
    * separateUFN adds its own hash shifted by an offset. Within each pair the true and false
    * constants are bitwise complements, for example `~1297657014 == -1297657015`, so changing any
    * single flag complements every bit of the result.
    */
   public int hashCode() {
      if ( this.hash == 0 ) {
         int h = TYPE_HASH;
         
         h ^= this.showUFName ? -1297657015: 1297657014;
         h ^= (this.separateUFN).hashCode() - 1701718390;
         h ^= this.separateOther ? 1027024477: -1027024478;
         h ^= this.ufnFirst ? -200848893: 200848892;
         h ^= this.validOnly ? -346604936: 346604935;
         h ^= this.showOther ? -1154384189: 1154384188;
         
         // Putting TYPE_HASH in place of a zero result keeps 0 free as the "not computed" marker.
         this.hash = (h == 0)? TYPE_HASH: h;
      }
      
      return this.hash;
   }
   
   public boolean schemaIsStruct() { return true; }
   public StructTraverser schemaStructTrav() {
      return new StructTraverser() {
      // The flag fields are wrapped in new SchemaTraverser objects whose simple value is read from
      // this instance when it is asked for. separateUFN is already a SchemaTraverser, so it is
      // returned as it is. An index outside 0 to 5 is an error.
      public SchemaTraverser tryGetField(int fieldIndex) {
         switch ( fieldIndex ) {
            case 0 /* showUFName */:
               return new SchemaTraverser() {
				public boolean schemaIsSimple() { return true; }
				public SimpleVal schemaSimpleTrav() {
               	   return SimpleVal.createBool(ShowUFNames.this.getShowUFName());
               	   	}
               	};
            case 1 /* separateUFN */:
               return ShowUFNames.this.getSeparateUFN();
            case 2 /* separateOther */:
               return new SchemaTraverser() {
				public boolean schemaIsSimple() { return true; }
				public SimpleVal schemaSimpleTrav() {
               	   return SimpleVal.createBool(ShowUFNames.this.getSeparateOther());
               	   	}
               	};
            case 3 /* ufnFirst */:
               return new SchemaTraverser() {
				public boolean schemaIsSimple() { return true; }
				public SimpleVal schemaSimpleTrav() {
               	   return SimpleVal.createBool(ShowUFNames.this.getUfnFirst());
               	   	}
               	};
            case 4 /* validOnly */:
               return new SchemaTraverser() {
				public boolean schemaIsSimple() { return true; }
				public SimpleVal schemaSimpleTrav() {
               	   return SimpleVal.createBool(ShowUFNames.this.getValidOnly());
               	   	}
               	};
            case 5 /* showOther */:
               return new SchemaTraverser() {
				public boolean schemaIsSimple() { return true; }
				public SimpleVal schemaSimpleTrav() {
               	   return SimpleVal.createBool(ShowUFNames.this.getShowOther());
               	   	}
               	};
            default:
               throw SchemaException.err();
         }
      }

      public boolean isDefault(int fieldIndex) {
         // No field has a default, so every index reports false.
         return  /* default has no fields */ false;
      }
      };
   }
   
   /**
    * Uses the same state machine as the other struct constructors: `next` counts opened fields,
    * and the child constructor for the field opened last stays pending until the following call
    * finishes it.
    */
   public static class Constr {
      private int next = 0;
      private boolean isDone = false;
      
      private SimpleConstr showUFNameConstrOrNull = null;
      private SeparateUFN.Constr separateUFNConstrOrNull = null;
      private SimpleConstr separateOtherConstrOrNull = null;
      private SimpleConstr ufnFirstConstrOrNull = null;
      private SimpleConstr validOnlyConstrOrNull = null;
      private SimpleConstr showOtherConstrOrNull = null;
      
      /**
       * The flag values stay false until their field is disposed; `dispose` is allowed only after
       * `done`, when all six have been set.
       */
      private boolean showUFNameVal;
      private SeparateUFN separateUFNVal;
      private boolean separateOtherVal;
      private boolean ufnFirstVal;
      private boolean validOnlyVal;
      private boolean showOtherVal;
      
      private Constr() {}
      
      public UntypedConstr asUntyped() {
         return new StructConstr() {
         // Finishes the field opened by the previous call. For example, the fourth
         // `nextFieldConstr` call sees `next == 3`, so it disposes separateOther (index 2) and
         // then opens ufnFirst (index 3). The boolean fields are read through `asBool` on the
         // disposed simple value.
         private void disposePrevious() {
            switch ( next - 1 ) {
               case -1:
                  break;
               case 0 /* showUFName */:
                  SchemaException.errN(showUFNameConstrOrNull);
                  showUFNameVal = showUFNameConstrOrNull.dispose().asBool();
                  showUFNameConstrOrNull = null;
                  break;
               case 1 /* separateUFN */:
                  SchemaException.errN(separateUFNConstrOrNull);
                  separateUFNVal = separateUFNConstrOrNull.dispose();
                  separateUFNConstrOrNull = null;
                  break;
               case 2 /* separateOther */:
                  SchemaException.errN(separateOtherConstrOrNull);
                  separateOtherVal = separateOtherConstrOrNull.dispose().asBool();
                  separateOtherConstrOrNull = null;
                  break;
               case 3 /* ufnFirst */:
                  SchemaException.errN(ufnFirstConstrOrNull);
                  ufnFirstVal = ufnFirstConstrOrNull.dispose().asBool();
                  ufnFirstConstrOrNull = null;
                  break;
               case 4 /* validOnly */:
                  SchemaException.errN(validOnlyConstrOrNull);
                  validOnlyVal = validOnlyConstrOrNull.dispose().asBool();
                  validOnlyConstrOrNull = null;
                  break;
               case 5 /* showOther */:
                  SchemaException.errN(showOtherConstrOrNull);
                  showOtherVal = showOtherConstrOrNull.dispose().asBool();
                  showOtherConstrOrNull = null;
                  break;
               default:
                  throw SchemaException.err();
            }
         }
         
         // Opens the fields in schema order and nothing else: each boolean gets a new
         // SimpleConstr, and separateUFN gets SeparateUFN's own constructor. A seventh call is an
         // error.
         public UntypedConstr nextFieldConstr() {
            disposePrevious();
            switch ( next++ ) {
               case 0 /* showUFName */:
                  showUFNameConstrOrNull = SimpleConstr.create();
                  return showUFNameConstrOrNull;
               case 1 /* separateUFN */:
                  separateUFNConstrOrNull = SeparateUFN.constructor();
                  return separateUFNConstrOrNull.asUntyped();
               case 2 /* separateOther */:
                  separateOtherConstrOrNull = SimpleConstr.create();
                  return separateOtherConstrOrNull;
               case 3 /* ufnFirst */:
                  ufnFirstConstrOrNull = SimpleConstr.create();
                  return ufnFirstConstrOrNull;
               case 4 /* validOnly */:
                  validOnlyConstrOrNull = SimpleConstr.create();
                  return validOnlyConstrOrNull;
               case 5 /* showOther */:
                  showOtherConstrOrNull = SimpleConstr.create();
                  return showOtherConstrOrNull;
               default:
                  throw SchemaException.err();
            }
         }
         
         // None of the six fields is optional, so every call ends in an error after the previous
         // field is disposed.
         public void skipNextOptField() {
            disposePrevious();
            switch ( next++ ) {
               default:
                  throw SchemaException.err();
            }
         }
         
         public void skipNextDefField() {
            // No field has a default value to skip to.
            throw SchemaException.err();
         }
         
         // Can succeed only once, and only after all six fields have been opened; it disposes
         // showOther, the last field still pending.
         public void done() {
            SchemaException.ensure(!(isDone));
            SchemaException.ensure(next == 6);
            disposePrevious();
            isDone = true;
         }
         };
      }
      
      /**
       * Needs `done` first; `create` checks again that separateUFN is non-null.
       */
      public ShowUFNames dispose() {
      SchemaException.ensure(isDone);
         
      return create(showUFNameVal, separateUFNVal, separateOtherVal, ufnFirstVal, validOnlyVal, showOtherVal);
      }
   }
   
   /**
    * Each call returns a new builder; a builder cannot be reused, because `isDone` is never reset.
    */
   public static final Constr constructor() {
      return new Constr();
   }
}
