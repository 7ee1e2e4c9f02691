/*
 * Immutable bundle of five boolean flags: showSpecialSigns, showTableLines, showAllVariables,
 * showFormulas and editHeaderFooter. create and each set* method build a new instance, and a
 * setter copies the other four flags so only the named one changes. eq compares the five flags one
 * by one, toString lists them by name, and hashCode folds them into one value cached in the hash
 * field.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ELOptions implements ImmObject {
   // fields
   private static final int TYPE_HASH = -435528713;
   /**
    * Cached hash, where 0 means uncomputed; every instance made by create or a setter starts at 0.
    */
   private int hash = 0;
   private final boolean showSpecialSigns;
   private final boolean showTableLines;
   private final boolean showAllVariables;
   private final boolean showFormulas;
   private final boolean editHeaderFooter;

   // private constructor
   private ELOptions(boolean showSpecialSigns, boolean showTableLines, boolean showAllVariables, boolean showFormulas, boolean editHeaderFooter) {
      this.showSpecialSigns = showSpecialSigns;
      this.showTableLines = showTableLines;
      this.showAllVariables = showAllVariables;
      this.showFormulas = showFormulas;
      this.editHeaderFooter = editHeaderFooter;
   }

   // constructor
   static public ELOptions create(boolean showSpecialSigns, boolean showTableLines, boolean showAllVariables, boolean showFormulas, boolean editHeaderFooter) {
      SchemaException.ensure(showSpecialSigns == true || showSpecialSigns == false);
      SchemaException.ensure(showTableLines == true || showTableLines == false);
      SchemaException.ensure(showAllVariables == true || showAllVariables == false);
      SchemaException.ensure(showFormulas == true || showFormulas == false);
      SchemaException.ensure(editHeaderFooter == true || editHeaderFooter == false);
      return new ELOptions(showSpecialSigns, showTableLines, showAllVariables, showFormulas, editHeaderFooter);
   }

   // getters
   public boolean getShowSpecialSigns() {
      return showSpecialSigns;
   }

   public boolean getShowTableLines() {
      return showTableLines;
   }

   public boolean getShowAllVariables() {
      return showAllVariables;
   }

   public boolean getShowFormulas() {
      return showFormulas;
   }

   public boolean getEditHeaderFooter() {
      return editHeaderFooter;
   }

   // withers
   public ELOptions setShowSpecialSigns(boolean showSpecialSigns) {
      SchemaException.ensure(showSpecialSigns == true || showSpecialSigns == false);
      // Only showSpecialSigns takes the argument; the other four flags are copied from this
      // instance, which stays unchanged. The remaining setters follow the same pattern for their
      // own flag.
      return new ELOptions(showSpecialSigns, this.showTableLines, this.showAllVariables, this.showFormulas, this.editHeaderFooter);
   }

   public ELOptions setShowTableLines(boolean showTableLines) {
      SchemaException.ensure(showTableLines == true || showTableLines == false);
      return new ELOptions(this.showSpecialSigns, showTableLines, this.showAllVariables, this.showFormulas, this.editHeaderFooter);
   }

   public ELOptions setShowAllVariables(boolean showAllVariables) {
      SchemaException.ensure(showAllVariables == true || showAllVariables == false);
      return new ELOptions(this.showSpecialSigns, this.showTableLines, showAllVariables, this.showFormulas, this.editHeaderFooter);
   }

   public ELOptions setShowFormulas(boolean showFormulas) {
      SchemaException.ensure(showFormulas == true || showFormulas == false);
      return new ELOptions(this.showSpecialSigns, this.showTableLines, this.showAllVariables, showFormulas, this.editHeaderFooter);
   }

   public ELOptions setEditHeaderFooter(boolean editHeaderFooter) {
      SchemaException.ensure(editHeaderFooter == true || editHeaderFooter == false);
      return new ELOptions(this.showSpecialSigns, this.showTableLines, this.showAllVariables, this.showFormulas, editHeaderFooter);
   }

   // deep equality
   public boolean equals(Object obj) {
      // Type-checks before delegating to eq, so null or an object of a different class yields
      // false.
      return (obj instanceof ELOptions) && eq((ELOptions) obj);
   }

   public boolean eq(ELOptions obj) {
      if (obj == null) {
         return false;
      }
      if (this == obj) {
         return true;
      }
      // All five flags must match; && stops at the first that differs, checking them in
      // declaration order.
      return eqShowSpecialSigns(this, obj) && eqShowTableLines(this, obj) && eqShowAllVariables(this, obj) && eqShowFormulas(this, obj) && eqEditHeaderFooter(this, obj);
   }

   static private boolean eqShowSpecialSigns(ELOptions o1, ELOptions o2) {
      boolean f1 = o1.getShowSpecialSigns();
      boolean f2 = o2.getShowSpecialSigns();
      return f1 == f2;
   }

   static private boolean eqShowTableLines(ELOptions o1, ELOptions o2) {
      boolean f1 = o1.getShowTableLines();
      boolean f2 = o2.getShowTableLines();
      return f1 == f2;
   }

   static private boolean eqShowAllVariables(ELOptions o1, ELOptions o2) {
      boolean f1 = o1.getShowAllVariables();
      boolean f2 = o2.getShowAllVariables();
      return f1 == f2;
   }

   static private boolean eqShowFormulas(ELOptions o1, ELOptions o2) {
      boolean f1 = o1.getShowFormulas();
      boolean f2 = o2.getShowFormulas();
      return f1 == f2;
   }

   static private boolean eqEditHeaderFooter(ELOptions o1, ELOptions o2) {
      boolean f1 = o1.getEditHeaderFooter();
      boolean f2 = o2.getEditHeaderFooter();
      return f1 == f2;
   }

   // toString
   public String toString() {
      // Output looks like {showSpecialSigns=true, showTableLines=false, showAllVariables=false,
      // showFormulas=true, editHeaderFooter=false}.
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("showSpecialSigns=");
      out.append(getShowSpecialSigns());
      out.append(", ");
      out.append("showTableLines=");
      out.append(getShowTableLines());
      out.append(", ");
      out.append("showAllVariables=");
      out.append(getShowAllVariables());
      out.append(", ");
      out.append("showFormulas=");
      out.append(getShowFormulas());
      out.append(", ");
      out.append("editHeaderFooter=");
      out.append(getEditHeaderFooter());
      out.append("}");
      return out.toString();
   }

   // hashCode
   public int hashCode() {
      if (hash == 0) {
         int h = TYPE_HASH;
         // Each flag XORs one constant when true and its bitwise complement when false, e.g.
         // 1467528714 versus -1467528715, so flipping any single flag inverts every bit of the
         // hash. Starting from TYPE_HASH, each of the five flags contributes exactly one term.
         h ^= showSpecialSigns ? 1467528714 : -1467528715;
         h ^= showTableLines ? -1604375554 : 1604375553;
         h ^= showAllVariables ? -539694653 : 539694652;
         h ^= showFormulas ? 1189665594 : -1189665595;
         h ^= editHeaderFooter ? 813207298 : -813207299;
         // A result of 0 is mapped to TYPE_HASH because 0 is the uncomputed marker checked above.
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }
}
