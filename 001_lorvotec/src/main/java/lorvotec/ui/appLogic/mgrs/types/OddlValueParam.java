/*
 * Holds an immutable pairing of a value-option set with an int current value, compared by value
 * and hashed once then cached. create is the only entry point, and the set methods return new
 * copies with one field changed.
 */
package lorvotec.ui.appLogic.mgrs.types;

public class OddlValueParam implements schema.runtime.datatypes.ImmObject{
 private static final int TYPE_HASH = -1606388039;
 private int hash = 0;
 private final ValueArrayOption values;
 /**
  * Any int is accepted, including negatives; nothing here ties it to the range of values.
  */
 private final int currentValue;
 private OddlValueParam(ValueArrayOption values, int currentValue) {this.values = values;this.currentValue = currentValue;}
 public static OddlValueParam create(ValueArrayOption values, int currentValue){
  schema.runtime.err.SchemaException.ensure(values != null );
  schema.runtime.err.SchemaException.ensure(true);
  return new OddlValueParam(values, currentValue);}
 public ValueArrayOption getValues(){return values;}
 public int getCurrentValue(){return currentValue;}
 public OddlValueParam setValues(ValueArrayOption values){schema.runtime.err.SchemaException.ensure(values != null); return new OddlValueParam (values, currentValue);}
 public OddlValueParam setCurrentValue(int currentValue){schema.runtime.err.SchemaException.ensure(true); return new OddlValueParam (values, currentValue);}
 public boolean equals(Object obj) {return (obj instanceof OddlValueParam) && eq((OddlValueParam) obj);}
 /**
  * A null argument gives false and the same reference gives true before any field is compared;
  * values goes through ValueArrayOption's eq.
  */
 public boolean eq(OddlValueParam obj){
   if (obj == null) return false;
   if (this == obj) return true;
   return eqValues(this,obj) && eqCurrentValue(this,obj);
 }
 private static boolean eqValues(OddlValueParam o1, OddlValueParam o2) {
   lorvotec.ui.appLogic.mgrs.types.ValueArrayOption f1 = o1.getValues();
   lorvotec.ui.appLogic.mgrs.types.ValueArrayOption f2 = o2.getValues();
   return (f1 == null) ? (f2 == null): ((f2 != null) && f1.eq(f2));
 }
 private static boolean eqCurrentValue(OddlValueParam o1, OddlValueParam o2) {
   int f1 = o1.getCurrentValue();
   int f2 = o2.getCurrentValue();
   return (f1 == f2);
 }
 public String toString() {
   StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("values=");out.append(this.getValues());out.append(", ");
   out.append("currentValue=");out.append(this.getCurrentValue());
   out.append("}");
   return out.toString();
 }
 public int hashCode() {
   if (hash == 0) {
     int h = TYPE_HASH;
     // values is passed through a non-null check in create and in its setter, so its hashCode is
     // called here without a guard.
     h ^= values.hashCode() + 2146690674;
     h ^= currentValue - 1267960632;
     // A mixed result of 0 is stored as TYPE_HASH instead, because zero in hash marks the value as
     // not yet computed.
     hash = h == 0 ? TYPE_HASH : h;
   }
   return hash;
 }
 
}
