package lorvotec.geom.geom_doc;

import lorvotec.reportschema.document.RSFont;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Single line of text */
public class LText implements ImmObject {
   private static final int TYPE_HASH = 72790937;

   /** Font used to draw given text */
   private final RSFont font;

/** Single line of text with information about its alignment/stretching */
   private final WeightText text;

   /**
    * Cached hashCode; zero means "not computed yet".
    */
   private int hash = 0;
   private LText(RSFont font, WeightText text) {
      this.font = font;
      this.text = text;
   }

   /** Creates new 'LText' instance */
   public static LText create(RSFont font, WeightText text) {
      // Both font and text are required, because hashCode dereferences both without null checks.
      SchemaException.ensure(font != null);
      SchemaException.ensure(text != null);
      return new LText(font, text);
   }

   /** Font used to draw given text */
   public RSFont getFont() {
      return font;
   }

   /** Single line of text with information about its alignment/stretching */
   public WeightText getText() {
      return text;
   }

   /** Change property 'font' provided current value */
   public LText setFont(RSFont font) {
      SchemaException.ensure(font != null);
      return new LText(font, text);
   }

   /** Change property 'text' provided current value */
   public LText setText(WeightText text) {
      SchemaException.ensure(text != null);
      return new LText(font, text);
   }

   public boolean equals(Object obj) {
      return obj instanceof LText && eq((LText)obj);
   }

   public boolean eq(LText obj) {
      if (obj == null) { return false; }
      if (this == obj) { return true; }
      return
         eqFont(this, obj) &&
         eqText(this, obj);
   }

   private static boolean eqFont(LText o1, LText o2) {
      final RSFont f1 = o1.getFont();
      final RSFont f2 = o2.getFont();
      // Null handling is kept although create and the setters forbid null values.
      return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
   }

   private static boolean eqText(LText o1, LText o2) {
      final WeightText f1 = o1.getText();
      final WeightText f2 = o2.getText();
      return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
   }

   public String toString() {
      final StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("font="); out.append(getFont());
      out.append(", ");
      out.append("text="); out.append(getText());
      out.append("}");
      return out.toString();
   }

   public int hashCode() {
      if (hash != 0) { return hash; }
      int h = TYPE_HASH; /* type's magic number */
      h ^= font.hashCode() - 606049889;
      h ^= text.hashCode() - 605642115;
      // Zero marks "not cached", so a zero result falls back to TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h; /* record hash value */
      return hash;
   }
}
