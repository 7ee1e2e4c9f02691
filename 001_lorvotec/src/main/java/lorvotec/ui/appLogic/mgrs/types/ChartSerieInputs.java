/*
 * Immutable value holding the inputs of one chart series: a name input, an expression input and an
 * alpha fill input. Instances come only from create or from the setters, and each of these checks
 * its argument for null with SchemaException.ensure before building a new object, so every field
 * is non-null and the original never changes. Equality compares the three fields through their own
 * eq methods, and hashCode caches a value mixed from the same three fields.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartSerieInputs implements ImmObject {
   private static final int TYPE_HASH = 2093993959;
   /**
    * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
    */
   private int hash = 0;
   private final StringInput name;
   private final StringInput expr;
   private final ChartAlphaFillInput fill;
   private ChartSerieInputs(StringInput name, StringInput expr, ChartAlphaFillInput fill) {
      this.name = name;
      this.expr = expr;
      this.fill = fill;
   }
   public static ChartSerieInputs create(StringInput name, StringInput expr, ChartAlphaFillInput fill) {
      SchemaException.ensure(name != null);
      SchemaException.ensure(expr != null);
      SchemaException.ensure(fill != null);
      return new ChartSerieInputs(name, expr, fill);
   }
   public StringInput getName() {
      return name;
   }
   public StringInput getExpr() {
      return expr;
   }
   public ChartAlphaFillInput getFill() {
      return fill;
   }
   /**
    * Like setExpr and setFill, this returns a new instance with one field swapped and the others
    * shared; callers must keep the returned value.
    */
   public ChartSerieInputs setName(StringInput name) {
      SchemaException.ensure(name != null);
      return new ChartSerieInputs(name, expr, fill);
   }
   public ChartSerieInputs setExpr(StringInput expr) {
      SchemaException.ensure(expr != null);
      return new ChartSerieInputs(name, expr, fill);
   }
   public ChartSerieInputs setFill(ChartAlphaFillInput fill) {
      SchemaException.ensure(fill != null);
      return new ChartSerieInputs(name, expr, fill);
   }
   public boolean equals(Object obj) {
      return obj instanceof ChartSerieInputs && eq((ChartSerieInputs) obj);
   }
   public boolean eq(ChartSerieInputs obj) {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      return eqName(this, obj) && eqExpr(this, obj) && eqFill(this, obj);
   }
   /**
    * The null branches only keep this in line with the other helpers; create and the setters never
    * let a null field through.
    */
   private static boolean eqName(ChartSerieInputs o1, ChartSerieInputs o2) {
      StringInput f1 = o1.getName();
      StringInput f2 = o2.getName();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   private static boolean eqExpr(ChartSerieInputs o1, ChartSerieInputs o2) {
      StringInput f1 = o1.getExpr();
      StringInput f2 = o2.getExpr();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   private static boolean eqFill(ChartSerieInputs o1, ChartSerieInputs o2) {
      ChartAlphaFillInput f1 = o1.getFill();
      ChartAlphaFillInput f2 = o2.getFill();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("name=");
      out.append(getName());
      out.append(", ");
      out.append("expr=");
      out.append(getExpr());
      out.append(", ");
      out.append("fill=");
      out.append(getFill());
      out.append("}");
      return out.toString();
   }
   /**
    * XORs the type constant with each field hash minus a fixed offset. If the result happens to be
    * 0 it is replaced by TYPE_HASH, so the cache check still sees a computed value and does not
    * recompute on every call.
    */
   public int hashCode() {
      if (this.hash == 0) {
         int h = TYPE_HASH;
         h ^= name.hashCode() - 605825061;
         h ^= expr.hashCode() - 606070971;
         h ^= fill.hashCode() - 606055725;
         this.hash = h == 0 ? TYPE_HASH : h;
      }
      return this.hash;
   }
}
