/*
 * Immutable named chart style pairing a name string with a ChartDesc. create and both setters
 * check for null and return a new object, so neither field is ever null. Equality compares names
 * with String.equals and descriptions with ChartDesc.eq, and hashCode caches a value built from
 * both fields.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.document.ChartDesc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartStyle implements ImmObject {
   private static final int TYPE_HASH = -526881645;
   private int hash = 0;
   private final String name;
   private final ChartDesc desc;
   private ChartStyle(String name, ChartDesc desc) {
      this.name = name;
      this.desc = desc;
   }
   public static ChartStyle create(String name, ChartDesc desc) {
      SchemaException.ensure(name != null);
      SchemaException.ensure(desc != null);
      return new ChartStyle(name, desc);
   }
   public String getName() {
      return name;
   }
   public ChartDesc getDesc() {
      return desc;
   }
   /**
    * Returns a copy with the new name and the same ChartDesc; this instance is left as it was.
    */
   public ChartStyle setName(String name) {
      SchemaException.ensure(name != null);
      return new ChartStyle(name, desc);
   }
   public ChartStyle setDesc(ChartDesc desc) {
      SchemaException.ensure(desc != null);
      return new ChartStyle(name, desc);
   }
   public boolean equals(Object obj) {
      return obj instanceof ChartStyle && eq((ChartStyle) obj);
   }
   public boolean eq(ChartStyle obj) {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      return eqName(this, obj) && eqDesc(this, obj);
   }
   private static boolean eqName(ChartStyle o1, ChartStyle o2) {
      String f1 = o1.getName();
      String f2 = o2.getName();
      return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
   }
   /**
    * Uses ChartDesc.eq rather than equals, so description equality follows whatever that method
    * defines.
    */
   private static boolean eqDesc(ChartStyle o1, ChartStyle o2) {
      ChartDesc f1 = o1.getDesc();
      ChartDesc f2 = o2.getDesc();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("name=");
      out.append(getName());
      out.append(", ");
      out.append("desc=");
      out.append(getDesc());
      out.append("}");
      return out.toString();
   }
   /**
    * A result of 0 is stored as TYPE_HASH because a field value of 0 marks "not yet computed";
    * without this, a zero hash would be recomputed on every call.
    */
   public int hashCode() {
      if (this.hash == 0) {
         int h = TYPE_HASH;
         h ^= name.hashCode() - 605825061;
         h ^= desc.hashCode() - 606118943;
         this.hash = h == 0 ? TYPE_HASH : h;
      }
      return this.hash;
   }
}
