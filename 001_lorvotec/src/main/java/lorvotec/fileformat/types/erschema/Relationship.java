/*
 * Describes a relationship between two entities as an immutable value: a reference to each end and
 * a RelQty quantity for each end. All four fields are required, and each setter returns a new
 * Relationship with one field replaced. Equality compares the four fields in order, and the hash
 * mixes all four and is cached. For the schema runtime the fields are struct fields 0 to 3 in the
 * order entFrom, entTo, qtyFrom, qtyTo. The nested Constr must be fed in that same order, then
 * done is called, then dispose.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Relationship extends SchemaTraverser implements ImmObject {
 public static final Schema     SCHEMA = MetaSchemaERSchema.SCHEMA;
 public static final String     TYPE_NAME = "Relationship";
 private static final int       TYPE_HASH = -97531304;

 /**
  * Caches the hash once it is computed, and 0 means it has not been computed yet.
  */
 private int                    hash = 0;

 private final EntityRef         entFrom;
 private final EntityRef         entTo;
 private final RelQty         qtyFrom;
 private final RelQty         qtyTo;


 private Relationship(EntityRef entFrom,  EntityRef entTo,  RelQty qtyFrom,  RelQty qtyTo ) {
   this.entFrom = entFrom;
   this.entTo = entTo;
   this.qtyFrom = qtyFrom;
   this.qtyTo = qtyTo;
 }

 /**
  * Checks all four fields for null here, and each setter repeats the check for the field it
  * changes.
  */
 public static Relationship             create(EntityRef entFrom, EntityRef entTo, RelQty qtyFrom, RelQty qtyTo) {
   SchemaException.ensure(entFrom != null);
   SchemaException.ensure(entTo != null);
   SchemaException.ensure(qtyFrom != null);
   SchemaException.ensure(qtyTo != null);
   return new Relationship(entFrom,  entTo,  qtyFrom,  qtyTo);
 }

 public EntityRef                getEntFrom() {
   return entFrom;
 }

 public EntityRef                getEntTo() {
   return entTo;
 }

 public RelQty                getQtyFrom() {
   return qtyFrom;
 }

 public RelQty                getQtyTo() {
   return qtyTo;
 }

 public Relationship             setEntFrom(EntityRef entFrom) {
   SchemaException.ensure(entFrom != null);
   return new Relationship(entFrom, entTo, qtyFrom, qtyTo);
 }

 public Relationship             setEntTo(EntityRef entTo) {
   SchemaException.ensure(entTo != null);
   return new Relationship(entFrom, entTo, qtyFrom, qtyTo);
 }

 public Relationship             setQtyFrom(RelQty qtyFrom) {
   SchemaException.ensure(qtyFrom != null);
   return new Relationship(entFrom, entTo, qtyFrom, qtyTo);
 }

 public Relationship             setQtyTo(RelQty qtyTo) {
   SchemaException.ensure(qtyTo != null);
   return new Relationship(entFrom, entTo, qtyFrom, qtyTo);
 }

 public boolean                equals(Object obj) {
   return obj instanceof Relationship && eq((Relationship) obj);
 }

 public boolean                eq(Relationship obj) {
   if( obj == null )
     return false;
   if( this == obj )
     return true;
   // The && chain stops at the first field that differs, starting with entFrom.
   return eqEntFrom(this, obj) && eqEntTo(this, obj) && eqQtyFrom(this, obj) && eqQtyTo(this, obj);
 }


 private static boolean                eqEntFrom(Relationship o1, Relationship o2) {
   final EntityRef f1 = o1.getEntFrom();
   final EntityRef f2 = o2.getEntFrom();
   return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
 }

 private static boolean                eqEntTo(Relationship o1, Relationship o2) {
   final EntityRef f1 = o1.getEntTo();
   final EntityRef f2 = o2.getEntTo();
   return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
 }

 private static boolean                eqQtyFrom(Relationship o1, Relationship o2) {
   final RelQty f1 = o1.getQtyFrom();
   final RelQty f2 = o2.getQtyFrom();
   return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
 }

 private static boolean                eqQtyTo(Relationship o1, Relationship o2) {
   final RelQty f1 = o1.getQtyTo();
   final RelQty f2 = o2.getQtyTo();
   return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
 }

 @Override
 public String                toString() {
   final StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("entFrom="); out.append(getEntFrom());
   out.append(", ");
   out.append("entTo="); out.append(getEntTo());
   out.append(", ");
   out.append("qtyFrom="); out.append(getQtyFrom());
   out.append(", ");
   out.append("qtyTo="); out.append(getQtyTo());
   out.append("}");
   return out.toString();
 }

 /**
  * Each field's hash gets its own offset before the XOR, so swapping entFrom and entTo, which have
  * the same type, usually changes the result instead of cancelling out.
  */
 public int                hashCode() {
   if( hash == 0 ) {
     int h = TYPE_HASH;
     h ^= entFrom.hashCode() + 298420197;
     h ^= entTo.hashCode() - 1608625802;
     h ^= qtyFrom.hashCode() - 1760045008;
     h ^= qtyTo.hashCode() - 1597359999;
     // A combined value of 0 is stored as TYPE_HASH, keeping 0 free to mean not computed.
     hash = h == 0 ? TYPE_HASH : h;
   }
   return hash;
 }

 public boolean                schemaIsStruct() {
   return true;
 }

 public StructTraverser                 schemaStructTrav() {
   return new StructTraverser(){
     // Field indices follow the declaration order, and any other index throws.
     public SchemaTraverser tryGetField(int fieldIndex) {
       switch( fieldIndex ) {
         case 0:
           return Relationship.this.getEntFrom();
         case 1:
           return Relationship.this.getEntTo();
         case 2:
           return Relationship.this.getQtyFrom();
         case 3:
           return Relationship.this.getQtyTo();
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
   /**
    * Counts the fields started so far. Field next-1 is the one still being filled, and its builder
    * is the only slot ending in ConstrOrNull that is non-null.
    */
   private int                    next = 0;
   private boolean                isDone = false;

   private EntityRef.Constr                 entFromConstrOrNull = null;
   private EntityRef.Constr                 entToConstrOrNull = null;
   private RelQty.Constr                 qtyFromConstrOrNull = null;
   private RelQty.Constr                 qtyToConstrOrNull = null;

   private EntityRef         entFromVal;
   private EntityRef         entToVal;
   private RelQty         qtyFromVal;
   private RelQty         qtyToVal;
   private Constr() {}

   public UntypedConstr                 asUntyped() {
     return new StructConstr() {
       // Closes the field opened last by disposing its builder into the matching value slot and
       // clearing the builder. For example, after the third nextFieldConstr call next is 3, so
       // this closes index 2 and stores qtyFromVal.
       private void disposePrevious() {
         switch( next - 1 ) {
           case -1:
             return;
           case 0:
             SchemaException.errN(entFromConstrOrNull);
             entFromVal = entFromConstrOrNull.dispose();
             entFromConstrOrNull = null;
             return;
           case 1:
             SchemaException.errN(entToConstrOrNull);
             entToVal = entToConstrOrNull.dispose();
             entToConstrOrNull = null;
             return;
           case 2:
             SchemaException.errN(qtyFromConstrOrNull);
             qtyFromVal = qtyFromConstrOrNull.dispose();
             qtyFromConstrOrNull = null;
             return;
           case 3:
             SchemaException.errN(qtyToConstrOrNull);
             qtyToVal = qtyToConstrOrNull.dispose();
             qtyToConstrOrNull = null;
             return;
           default: throw SchemaException.err();
         }
       }
       public UntypedConstr nextFieldConstr() {
         // The previous field is closed before the next one opens, so the runtime must finish each
         // field before it asks for the next.
         disposePrevious();
         switch( next++ ) {
           case 0:
             entFromConstrOrNull = EntityRef.constructor();
             return entFromConstrOrNull.asUntyped();
           case 1:
             entToConstrOrNull = EntityRef.constructor();
             return entToConstrOrNull.asUntyped();
           case 2:
             qtyFromConstrOrNull = RelQty.constructor();
             return qtyFromConstrOrNull.asUntyped();
           case 3:
             qtyToConstrOrNull = RelQty.constructor();
             return qtyToConstrOrNull.asUntyped();
           default: throw SchemaException.err();
         }
       }
       // All four fields are required, so every index reaches the default branch and throws.
       // skipNextDefField also always throws.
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
         // All four fields must have been started. With next at 4, disposePrevious then closes
         // index 3 and stores qtyToVal.
         SchemaException.ensure(next == 4);
         disposePrevious();
         isDone = true;
       }
    };
   }

   public Relationship dispose() {
     SchemaException.ensure(isDone);
     // Builds the value through create, so its four null checks run on the collected values.
     return create(entFromVal, entToVal, qtyFromVal, qtyToVal);
   }
 }

 public static final Constr                constructor() {
  return new Constr();
 }

}
