/*
 * Holds an immutable pair of a simple parameter type and a list flag, with value-based equality
 * and a cached hash. Instances come only from create, and each set method builds a fresh instance
 * with one field replaced, leaving the receiver as it was.
 */
package lorvotec.ui.appLogic.mgrs.types;

public class OddlParamType implements schema.runtime.datatypes.ImmObject{
 private static final int TYPE_HASH = -1072802646;
 /**
  * Zero means the hash has not been computed yet; hashCode never stores zero here.
  */
 private int hash = 0;
 private final OddlParamSimpleType type;
 private final boolean isList;
 private OddlParamType(OddlParamSimpleType type, boolean isList) {this.type = type;this.isList = isList;}
 public static OddlParamType create(OddlParamSimpleType type, boolean isList){
  schema.runtime.err.SchemaException.ensure(type != null );
  schema.runtime.err.SchemaException.ensure(true);
  return new OddlParamType(type, isList);}
 public OddlParamSimpleType getType(){return type;}
 public boolean getIsList(){return isList;}
 public OddlParamType setType(OddlParamSimpleType type){schema.runtime.err.SchemaException.ensure(type != null); return new OddlParamType (type, isList);}
 public OddlParamType setIsList(boolean isList){schema.runtime.err.SchemaException.ensure(true); return new OddlParamType (type, isList);}
 public boolean equals(Object obj) {return (obj instanceof OddlParamType) && eq((OddlParamType) obj);}
 /**
  * Compares field by field, handing the type comparison to the simple type's own eq, so two
  * separately built instances with matching fields are equal.
  */
 public boolean eq(OddlParamType obj){
   if (obj == null) return false;
   if (this == obj) return true;
   return eqType(this,obj) && eqIsList(this,obj);
 }
 private static boolean eqType(OddlParamType o1, OddlParamType o2) {
   lorvotec.ui.appLogic.mgrs.types.OddlParamSimpleType f1 = o1.getType();
   lorvotec.ui.appLogic.mgrs.types.OddlParamSimpleType f2 = o2.getType();
   return (f1 == null) ? (f2 == null): ((f2 != null) && f1.eq(f2));
 }
 private static boolean eqIsList(OddlParamType o1, OddlParamType o2) {
   boolean f1 = o1.getIsList();
   boolean f2 = o2.getIsList();
   return (f1 == f2);
 }
 public String toString() {
   StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("type=");out.append(this.getType());out.append(", ");
   out.append("isList=");out.append(this.getIsList());
   out.append("}");
   return out.toString();
 }
 public int hashCode() {
   if (hash == 0) {
     int h = TYPE_HASH;
     h ^= type.hashCode() - 605623158;
     // The true and false constants are bitwise complements of each other, so flipping the flag
     // always changes h.
     h ^= isList ? 1790170680 :  -1790170681;
     // A result of exactly zero is stored as TYPE_HASH instead, so zero in hash keeps meaning "not
     // yet computed" and later calls skip the work.
     hash = h == 0 ? TYPE_HASH : h;
   }
   return hash;
 }
 
}
