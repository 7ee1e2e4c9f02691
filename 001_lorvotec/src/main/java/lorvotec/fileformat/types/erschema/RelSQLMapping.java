/*
 * Wraps a single EqConds value as an immutable struct for the schema runtime. Creation and
 * setConds reject null. Equality and the cached hash depend only on that field. The traverser
 * returns the EqConds object as field 0 without a wrapper, and the nested Constr fills the field
 * by handing the runtime EqConds's own builder and collecting its result when done is called.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RelSQLMapping extends SchemaTraverser implements ImmObject {
 public static final Schema     SCHEMA = MetaSchemaERSchema.SCHEMA;
 public static final String     TYPE_NAME = "RelSQLMapping";
 private static final int       TYPE_HASH = -922841991;

 /**
  * Caches the hash once it is computed, and 0 means it has not been computed yet.
  */
 private int                    hash = 0;

 private final EqConds       conds;


 private RelSQLMapping(EqConds conds ) {
   this.conds = conds;
 }

 public static RelSQLMapping             create(EqConds conds) {
   SchemaException.ensure(conds != null);
   return new RelSQLMapping(conds);
 }

 public EqConds                getConds() {
   return conds;
 }

 public RelSQLMapping             setConds(EqConds conds) {
   SchemaException.ensure(conds != null);
   return new RelSQLMapping(conds);
 }

 public boolean                equals(Object obj) {
   return obj instanceof RelSQLMapping && eq((RelSQLMapping) obj);
 }

 public boolean                eq(RelSQLMapping obj) {
   if( obj == null )
     return false;
   if( this == obj )
     return true;
   return eqConds(this, obj);
 }


 private static boolean                eqConds(RelSQLMapping o1, RelSQLMapping o2) {
   final EqConds f1 = o1.getConds();
   final EqConds f2 = o2.getConds();
   // Delegates to EqConds.eq, so two mappings are equal exactly when their conds are equal by that
   // method.
   return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
 }

 @Override
 public String                toString() {
   final StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("conds="); out.append(getConds());
   out.append("}");
   return out.toString();
 }

 public int                hashCode() {
   if( hash == 0 ) {
     int h = TYPE_HASH;
     // Mixes the field's hash with a fixed offset and the type hash, and stores TYPE_HASH if the
     // result is 0 so that 0 in the cache still means not computed.
     h ^= conds.hashCode() - 1610448319;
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
           // EqConds is itself a traverser, so walking field 0 continues straight into its
           // structure.
           return RelSQLMapping.this.getConds();
         default:
           throw SchemaException.err();
       }
     }

     @Override
     public boolean isDefault(int fieldIndex) {
       return false;
     }
   };
 }

 public static class Constr {
   private int                    next = 0;
   private boolean                isDone = false;

   /**
    * Holds the nested builder while conds is being filled; it is null before the field starts and
    * after its value is taken.
    */
   private EqConds.Constr                 condsConstrOrNull = null;

   private EqConds         condsVal;
   private Constr() {}

   public UntypedConstr                 asUntyped() {
     return new StructConstr() {
       private void disposePrevious() {
         // The nested builder is closed only when another field is requested or done is called, so
         // the runtime must finish filling conds before either of those calls.
         switch( next - 1 ) {
           case -1:
             return;
           case 0:
             SchemaException.errN(condsConstrOrNull);
             condsVal = condsConstrOrNull.dispose();
             condsConstrOrNull = null;
             return;
           default: throw SchemaException.err();
         }
       }
       public UntypedConstr nextFieldConstr() {
         disposePrevious();
         switch( next++ ) {
           case 0:
             condsConstrOrNull = EqConds.constructor();
             // The runtime fills conds through the untyped view of the nested builder.
             return condsConstrOrNull.asUntyped();
           default: throw SchemaException.err();
         }
       }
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
         // The single field must have been started before done is called, otherwise this check
         // fails.
         SchemaException.ensure(next == 1);
         disposePrevious();
         isDone = true;
       }
    };
   }

   public RelSQLMapping dispose() {
     SchemaException.ensure(isDone);
     // Builds the value through create, so the null check on conds runs again.
     return create(condsVal);
   }
 }

 public static final Constr                constructor() {
  return new Constr();
 }

}
