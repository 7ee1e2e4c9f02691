package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Data associated with a token */
public class LToken implements ImmObject {
   private static final int TYPE_HASH = -2038163187;

   /** Left position of token (relative to left edge of dimension) */
   private final long x;

/** Position of top token border (relative to top edge of dimension) */
   private final long y;

/** Total width */
   private final long w;

/** Total height */
   private final long h;

/** Position where text base line should be placed (measured from the top line of token) */
   private final long base;

/** Pointer to the token given by this line */
   private final TokenPtr ptr;

/** Optional background color */
   private final String bgColor;

/** Optional text which is included in the token */
   private final LText displayText;

/** If true token is completelly hidden (no graphical representation) */
   private final boolean isHidden;

   /**
    * Cached hashCode; zero means "not computed yet". Recomputing under a race yields the same
    * value because all fields are final.
    */
   private int hash = 0;
   private LToken(long x, long y, long w, long h, long base, TokenPtr ptr, String bgColor, LText displayText, boolean isHidden) {
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
      this.base = base;
      this.ptr = ptr;
      this.bgColor = bgColor;
      this.displayText = displayText;
      this.isHidden = isHidden;
   }

   /** Creates new 'LToken' instance */
   public static LToken create(long x, long y, long w, long h, long base, TokenPtr ptr, String bgColorOrNull, LText displayTextOrNull, boolean isHidden) {
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      // ptr is the only required reference, since hashCode calls ptr.hashCode() unguarded. bgColor
      // and displayText may be null.
      SchemaException.ensure(ptr != null);
      SchemaException.ensure(true);
      return new LToken(x, y, w, h, base, ptr, bgColorOrNull, displayTextOrNull, isHidden);
   }

   /** Left position of token (relative to left edge of dimension) */
   public long getX() {
      return x;
   }

   /** Position of top token border (relative to top edge of dimension) */
   public long getY() {
      return y;
   }

   /** Total width */
   public long getW() {
      return w;
   }

   /** Total height */
   public long getH() {
      return h;
   }

   /** Position where text base line should be placed (measured from the top line of token) */
   public long getBase() {
      return base;
   }

   /** Pointer to the token given by this line */
   public TokenPtr getPtr() {
      return ptr;
   }

   /** Optional background color */
   public String tryGetBgColor() {
      // May return null when no color was set.
      return bgColor;
   }

   /** Optional text which is included in the token */
   public LText tryGetDisplayText() {
      // May return null when the token shows no text.
      return displayText;
   }

   /** If true token is completelly hidden (no graphical representation) */
   public boolean getIsHidden() {
      return isHidden;
   }

   /** Change property 'x' provided current value */
   public LToken setX(long x) {
      SchemaException.ensure(true);
      // Returns a copy with x replaced; this instance is untouched, and the copy's hash starts
      // uncomputed.
      return new LToken(x, y, w, h, base, ptr, bgColor, displayText, isHidden);
   }

   /** Change property 'y' provided current value */
   public LToken setY(long y) {
      SchemaException.ensure(true);
      return new LToken(x, y, w, h, base, ptr, bgColor, displayText, isHidden);
   }

   /** Change property 'w' provided current value */
   public LToken setW(long w) {
      SchemaException.ensure(true);
      return new LToken(x, y, w, h, base, ptr, bgColor, displayText, isHidden);
   }

   /** Change property 'h' provided current value */
   public LToken setH(long h) {
      SchemaException.ensure(true);
      return new LToken(x, y, w, h, base, ptr, bgColor, displayText, isHidden);
   }

   /** Change property 'base' provided current value */
   public LToken setBase(long base) {
      SchemaException.ensure(true);
      return new LToken(x, y, w, h, base, ptr, bgColor, displayText, isHidden);
   }

   /** Change property 'ptr' provided current value */
   public LToken setPtr(TokenPtr ptr) {
      // Keeps the non-null rule that hashCode depends on.
      SchemaException.ensure(ptr != null);
      return new LToken(x, y, w, h, base, ptr, bgColor, displayText, isHidden);
   }

   /** Change property 'bgColor' provided current value */
   public LToken setBgColor(String bgColorOrNull) {
      // Any string or null is accepted; null removes the color.
      return new LToken(x, y, w, h, base, ptr, bgColorOrNull, displayText, isHidden);
   }

   /** Change property 'displayText' provided current value */
   public LToken setDisplayText(LText displayTextOrNull) {
      return new LToken(x, y, w, h, base, ptr, bgColor, displayTextOrNull, isHidden);
   }

   /** Change property 'isHidden' provided current value */
   public LToken setIsHidden(boolean isHidden) {
      SchemaException.ensure(true);
      return new LToken(x, y, w, h, base, ptr, bgColor, displayText, isHidden);
   }

   public boolean equals(Object obj) {
      return obj instanceof LToken && eq((LToken)obj);
   }

   public boolean eq(LToken obj) {
      // Null gives false. The same reference short-circuits to true. Otherwise fields are compared
      // in declaration order.
      if (obj == null) { return false; }
      if (this == obj) { return true; }
      return
         eqX(this, obj) &&
         eqY(this, obj) &&
         eqW(this, obj) &&
         eqH(this, obj) &&
         eqBase(this, obj) &&
         eqPtr(this, obj) &&
         eqBgColor(this, obj) &&
         eqDisplayText(this, obj) &&
         eqIsHidden(this, obj);
   }

   private static boolean eqX(LToken o1, LToken o2) {
      final long f1 = o1.getX();
      final long f2 = o2.getX();
      return f1 == f2;
   }

   private static boolean eqY(LToken o1, LToken o2) {
      final long f1 = o1.getY();
      final long f2 = o2.getY();
      return f1 == f2;
   }

   private static boolean eqW(LToken o1, LToken o2) {
      final long f1 = o1.getW();
      final long f2 = o2.getW();
      return f1 == f2;
   }

   private static boolean eqH(LToken o1, LToken o2) {
      final long f1 = o1.getH();
      final long f2 = o2.getH();
      return f1 == f2;
   }

   private static boolean eqBase(LToken o1, LToken o2) {
      final long f1 = o1.getBase();
      final long f2 = o2.getBase();
      return f1 == f2;
   }

   private static boolean eqPtr(LToken o1, LToken o2) {
      final TokenPtr f1 = o1.getPtr();
      final TokenPtr f2 = o2.getPtr();
      return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
   }

   private static boolean eqBgColor(LToken o1, LToken o2) {
      final String f1 = o1.tryGetBgColor();
      final String f2 = o2.tryGetBgColor();
      // Exact, case-sensitive String comparison; color spellings are not normalized before
      // comparing.
      return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
   }

   private static boolean eqDisplayText(LToken o1, LToken o2) {
      final LText f1 = o1.tryGetDisplayText();
      final LText f2 = o2.tryGetDisplayText();
      return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
   }

   private static boolean eqIsHidden(LToken o1, LToken o2) {
      final boolean f1 = o1.getIsHidden();
      final boolean f2 = o2.getIsHidden();
      return f1 == f2;
   }

   public String toString() {
      final StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("x="); out.append(getX());
      out.append(", ");
      out.append("y="); out.append(getY());
      out.append(", ");
      out.append("w="); out.append(getW());
      out.append(", ");
      out.append("h="); out.append(getH());
      out.append(", ");
      out.append("base="); out.append(getBase());
      out.append(", ");
      out.append("ptr="); out.append(getPtr());
      out.append(", ");
      out.append("bgColor="); out.append(tryGetBgColor());
      out.append(", ");
      out.append("displayText="); out.append(tryGetDisplayText());
      out.append(", ");
      out.append("isHidden="); out.append(getIsHidden());
      out.append("}");
      return out.toString();
   }

   public int hashCode() {
      if (hash != 0) { return hash; }
      int h = TYPE_HASH; /* type's magic number */
      // Folds high and low 32 bits together, as Long.hashCode does. For example, x = -1 folds to
      // 0xFFFFFFFF ^ 0xFFFFFFFF = 0, the same as x = 0.
      h ^= (int) (x ^ (x >>> 32)) - 874699480;
      h ^= (int) (y ^ (y >>> 32)) - 874699479;
      h ^= (int) (w ^ (w >>> 32)) - 874699481;
      // this.h is needed because the local accumulator h hides the height field.
      h ^= (int) (this.h ^ (this.h >>> 32)) - 874699496;
      h ^= (int) (base ^ (base >>> 32)) - 606182367;
      // Unguarded; relies on create and setPtr rejecting null.
      h ^= ptr.hashCode() + 1227385758;
      // A null color adds the bare constant, as does any color whose String hash is zero.
      h ^= bgColor == null ? 1686435534 : bgColor.hashCode() + 1686435534;
      h ^= displayText == null ? 1210689983 : displayText.hashCode() + 1210689983;
      h ^= isHidden ? -2042837820 : 2042837819;
      // Zero is reserved for "not computed", so a zero result is replaced by TYPE_HASH.
      hash = h == 0 ? -2038163187 : h; /* record hash value */
      return hash;
   }
}
