/*
 * Holds a relationship reference as an immutable value with one required String field, relName,
 * and presents it to the schema runtime as a struct with one field. Equality and hashing depend
 * only on relName, and setRelName returns a new object instead of changing this one. The nested
 * Constr rebuilds an instance in a fixed order: the runtime asks for the field's constructor,
 * fills it, calls done, and only then may dispose be used.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RelRef extends SchemaTraverser implements ImmObject {
 public static final Schema     SCHEMA = MetaSchemaERSchema.SCHEMA;
 public static final String     TYPE_NAME = "RelRef";
 private static final int       TYPE_HASH = -1850801830;

 /**
  * Caches the hash once it is computed, and 0 means it has not been computed yet.
  */
 private int                    hash = 0;

 private final String         relName;


 private RelRef(String relName ) {
   this.relName = relName;
 }

 public static RelRef             create(String relName) {
   // hashCode calls relName.hashCode() without a null check, so the field must be non-null.
   SchemaException.ensure(relName != null);
   return new RelRef(relName);
 }

 public String                getRelName() {
   return relName;
 }

 public RelRef             setRelName(String relName) {
   SchemaException.ensure(relName != null);
   return new RelRef(relName);
 }

 public boolean                equals(Object obj) {
   return obj instanceof RelRef && eq((RelRef) obj);
 }

 public boolean                eq(RelRef obj) {
   if( obj == null )
     return false;
   if( this == obj )
     return true;
   return eqRelName(this, obj);
 }


 private static boolean                eqRelName(RelRef o1, RelRef o2) {
   final String f1 = o1.getRelName();
   final String f2 = o2.getRelName();
   return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
 }

 @Override
 public String                toString() {
   final StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("relName="); out.append(getRelName());
   out.append("}");
   return out.toString();
 }

 public int                hashCode() {
   // If the mixed value is exactly 0, TYPE_HASH is stored instead, so a zero result is not
   // mistaken for an empty cache and recomputed on every call.
   if( hash == 0 ) {
     int h = TYPE_HASH;
     h ^= relName.hashCode() - 1313762444;
     hash = h == 0 ? TYPE_HASH : h;
   }
   return hash;
 }

 public boolean                schemaIsStruct() {
   return true;
 }

 public StructTraverser                 schemaStructTrav() {
   return new StructTraverser(){
     public SchemaTraverser tryGetField(int fieldIndex) {
       switch( fieldIndex ) {
         case 0:
           // Wraps the String in a traverser that reports itself as simple and returns the value
           // as a string SimpleVal.
           return new SchemaTraverser() {
             public SimpleVal schemaSimpleTrav() {
               return SimpleVal.createString(RelRef.this.getRelName());
             }
             public boolean schemaIsSimple() {
               return true;
             }
           };
         default:
           throw SchemaException.err();
       }
     }

     @Override
     public boolean isDefault(int fieldIndex) {
       // This struct has no field with a default value, so no field is reported as defaulted.
       return false;
     }
   };
 }

 public static class Constr {
   /**
    * Counts the fields whose constructor has been handed out, and field next-1 is the one still
    * open.
    */
   private int                    next = 0;
   private boolean                isDone = false;

   private SimpleConstr                 relNameConstrOrNull = null;

   private String         relNameVal;
   private Constr() {}

   public UntypedConstr                 asUntyped() {
     return new StructConstr() {
       // Closes the field opened last. With next at 1 it takes the string from the SimpleConstr
       // for relName and clears that slot; with next at 0 nothing is open yet.
       private void disposePrevious() {
         switch( next - 1 ) {
           case -1:
             return;
           case 0:
             SchemaException.errN(relNameConstrOrNull);
             relNameVal = relNameConstrOrNull.dispose().asString();
             relNameConstrOrNull = null;
             return;
           default: throw SchemaException.err();
         }
       }
       public UntypedConstr nextFieldConstr() {
         disposePrevious();
         switch( next++ ) {
           case 0:
             relNameConstrOrNull = SimpleConstr.create();
             return relNameConstrOrNull;
           default: throw SchemaException.err();
         }
       }
       // The struct has no optional fields, so every index reaches the default branch and throws.
       public void skipNextOptField() {
         disposePrevious();
         switch( next++ ) {
           default:
             throw SchemaException.err();
         }
       }
       public void skipNextDefField() { throw SchemaException.err(); }
       public void done() {
         SchemaException.ensure(!isDone);
         // Exactly one field must have been started, and done then closes it.
         SchemaException.ensure(next == 1);
         disposePrevious();
         isDone = true;
       }
    };
   }

   public RelRef dispose() {
     SchemaException.ensure(isDone);
     // Builds the value through create, so the null rule on relName is checked again.
     return create(relNameVal);
   }
 }

 public static final Constr                constructor() {
  return new Constr();
 }

}
