package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Defines region of an iterator */
public class IterRgn implements ImmObject {
   /**
    * Seeds hashCode so that another type with equal field values tends to hash differently. Also
    * the fallback used when the mixed result comes out as zero.
    */
   private static final int TYPE_HASH = -513972607;

   /** Left position of the region container (relative to left edge of the page) */
   private final long x;

/** Upper position of the region container (relative to upper edge of the page) */
   private final long y;

/** Total with of the region container */
   private final long w;

/** Total height of the region container */
   private final long h;

/** Position where text of the region starts */
   private final int contentPos;

/** Collection of rows contained in the region */
   private final IterElemRgns regions;

/** Delimiter before elements or sign for whole region */
   private final DelimitingSign beforeElemSign;

/** Delimiter after elements */
   private final DelimitingSign afterElemSign;

/** If true, the iterator is hidden */
   private final boolean isHidden;

/** First position of item which is used by iterator */
   private final int itemFirst;

/** Total number of items used by the iterator */
   private final int itemNum;

   /**
    * Cached hashCode result; zero means "not computed yet". The field is not volatile, so two
    * threads may both compute it, but all inputs are final and both get the same value.
    */
   private int hash = 0;
   /**
    * Private, so every instance comes from create or a setter, and regions is never null.
    */
   private IterRgn(long x, long y, long w, long h, int contentPos, IterElemRgns regions, DelimitingSign beforeElemSign, DelimitingSign afterElemSign, boolean isHidden, int itemFirst, int itemNum) {
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
      this.contentPos = contentPos;
      this.regions = regions;
      this.beforeElemSign = beforeElemSign;
      this.afterElemSign = afterElemSign;
      this.isHidden = isHidden;
      this.itemFirst = itemFirst;
      this.itemNum = itemNum;
   }

   /** Creates new 'IterRgn' instance */
   public static IterRgn create(long x, long y, long w, long h, int contentPos, IterElemRgns regions, DelimitingSign beforeElemSignOrNull, DelimitingSign afterElemSignOrNull, boolean isHidden, int itemFirst, int itemNum) {
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      // regions is the only required reference, since hashCode calls regions.hashCode() without a
      // null check. Both sign arguments may be null.
      SchemaException.ensure(regions != null);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSignOrNull, afterElemSignOrNull, isHidden, itemFirst, itemNum);
   }

   /** Left position of the region container (relative to left edge of the page) */
   public long getX() {
      return x;
   }

   /** Upper position of the region container (relative to upper edge of the page) */
   public long getY() {
      return y;
   }

   /** Total with of the region container */
   public long getW() {
      return w;
   }

   /** Total height of the region container */
   public long getH() {
      return h;
   }

   /** Position where text of the region starts */
   public int getContentPos() {
      return contentPos;
   }

   /** Collection of rows contained in the region */
   public IterElemRgns getRegions() {
      return regions;
   }

   /** Delimiter before elements or sign for whole region */
   public DelimitingSign tryGetBeforeElemSign() {
      // May return null when no delimiter was given.
      return beforeElemSign;
   }

   /** Delimiter after elements */
   public DelimitingSign tryGetAfterElemSign() {
      return afterElemSign;
   }

   /** If true, the iterator is hidden */
   public boolean getIsHidden() {
      return isHidden;
   }

   /** First position of item which is used by iterator */
   public int getItemFirst() {
      return itemFirst;
   }

   /** Total number of items used by the iterator */
   public int getItemNum() {
      return itemNum;
   }

   /** Change property 'x' provided current value */
   public IterRgn setX(long x) {
      SchemaException.ensure(true);
      // Setters never change this instance. They return a copy with one field replaced, and the
      // copy starts with hash 0, so its hash is computed afresh.
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSign, afterElemSign, isHidden, itemFirst, itemNum);
   }

   /** Change property 'y' provided current value */
   public IterRgn setY(long y) {
      SchemaException.ensure(true);
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSign, afterElemSign, isHidden, itemFirst, itemNum);
   }

   /** Change property 'w' provided current value */
   public IterRgn setW(long w) {
      SchemaException.ensure(true);
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSign, afterElemSign, isHidden, itemFirst, itemNum);
   }

   /** Change property 'h' provided current value */
   public IterRgn setH(long h) {
      SchemaException.ensure(true);
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSign, afterElemSign, isHidden, itemFirst, itemNum);
   }

   /** Change property 'contentPos' provided current value */
   public IterRgn setContentPos(int contentPos) {
      SchemaException.ensure(true);
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSign, afterElemSign, isHidden, itemFirst, itemNum);
   }

   /** Change property 'regions' provided current value */
   public IterRgn setRegions(IterElemRgns regions) {
      // Same non-null rule as create, which hashCode relies on.
      SchemaException.ensure(regions != null);
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSign, afterElemSign, isHidden, itemFirst, itemNum);
   }

   /** Change property 'beforeElemSign' provided current value */
   public IterRgn setBeforeElemSign(DelimitingSign beforeElemSignOrNull) {
      // Null is accepted here and removes the delimiter.
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSignOrNull, afterElemSign, isHidden, itemFirst, itemNum);
   }

   /** Change property 'afterElemSign' provided current value */
   public IterRgn setAfterElemSign(DelimitingSign afterElemSignOrNull) {
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSign, afterElemSignOrNull, isHidden, itemFirst, itemNum);
   }

   /** Change property 'isHidden' provided current value */
   public IterRgn setIsHidden(boolean isHidden) {
      SchemaException.ensure(true);
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSign, afterElemSign, isHidden, itemFirst, itemNum);
   }

   /** Change property 'itemFirst' provided current value */
   public IterRgn setItemFirst(int itemFirst) {
      SchemaException.ensure(true);
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSign, afterElemSign, isHidden, itemFirst, itemNum);
   }

   /** Change property 'itemNum' provided current value */
   public IterRgn setItemNum(int itemNum) {
      SchemaException.ensure(true);
      return new IterRgn(x, y, w, h, contentPos, regions, beforeElemSign, afterElemSign, isHidden, itemFirst, itemNum);
   }

   public boolean equals(Object obj) {
      return obj instanceof IterRgn && eq((IterRgn)obj);
   }

   /**
    * Null gives false. The same reference gives true without comparing fields. Otherwise fields
    * are compared in declaration order, stopping at the first difference.
    */
   public boolean eq(IterRgn obj) {
      if (obj == null) { return false; }
      if (this == obj) { return true; }
      return
         eqX(this, obj) &&
         eqY(this, obj) &&
         eqW(this, obj) &&
         eqH(this, obj) &&
         eqContentPos(this, obj) &&
         eqRegions(this, obj) &&
         eqBeforeElemSign(this, obj) &&
         eqAfterElemSign(this, obj) &&
         eqIsHidden(this, obj) &&
         eqItemFirst(this, obj) &&
         eqItemNum(this, obj);
   }

   private static boolean eqX(IterRgn o1, IterRgn o2) {
      final long f1 = o1.getX();
      final long f2 = o2.getX();
      return f1 == f2;
   }

   private static boolean eqY(IterRgn o1, IterRgn o2) {
      final long f1 = o1.getY();
      final long f2 = o2.getY();
      return f1 == f2;
   }

   private static boolean eqW(IterRgn o1, IterRgn o2) {
      final long f1 = o1.getW();
      final long f2 = o2.getW();
      return f1 == f2;
   }

   private static boolean eqH(IterRgn o1, IterRgn o2) {
      final long f1 = o1.getH();
      final long f2 = o2.getH();
      return f1 == f2;
   }

   private static boolean eqContentPos(IterRgn o1, IterRgn o2) {
      final int f1 = o1.getContentPos();
      final int f2 = o2.getContentPos();
      return f1 == f2;
   }

   private static boolean eqRegions(IterRgn o1, IterRgn o2) {
      final IterElemRgns f1 = o1.getRegions();
      final IterElemRgns f2 = o2.getRegions();
      // Handles null on both sides even though create and setRegions reject a null regions.
      return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
   }

   private static boolean eqBeforeElemSign(IterRgn o1, IterRgn o2) {
      final DelimitingSign f1 = o1.tryGetBeforeElemSign();
      final DelimitingSign f2 = o2.tryGetBeforeElemSign();
      // Two nulls are equal; null never equals a present sign.
      return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
   }

   private static boolean eqAfterElemSign(IterRgn o1, IterRgn o2) {
      final DelimitingSign f1 = o1.tryGetAfterElemSign();
      final DelimitingSign f2 = o2.tryGetAfterElemSign();
      return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
   }

   private static boolean eqIsHidden(IterRgn o1, IterRgn o2) {
      final boolean f1 = o1.getIsHidden();
      final boolean f2 = o2.getIsHidden();
      return f1 == f2;
   }

   private static boolean eqItemFirst(IterRgn o1, IterRgn o2) {
      final int f1 = o1.getItemFirst();
      final int f2 = o2.getItemFirst();
      return f1 == f2;
   }

   private static boolean eqItemNum(IterRgn o1, IterRgn o2) {
      final int f1 = o1.getItemNum();
      final int f2 = o2.getItemNum();
      return f1 == f2;
   }

   public String toString() {
      // Output looks like "{x=0, y=0, ...}"; absent signs print as "null".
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
      out.append("contentPos="); out.append(getContentPos());
      out.append(", ");
      out.append("regions="); out.append(getRegions());
      out.append(", ");
      out.append("beforeElemSign="); out.append(tryGetBeforeElemSign());
      out.append(", ");
      out.append("afterElemSign="); out.append(tryGetAfterElemSign());
      out.append(", ");
      out.append("isHidden="); out.append(getIsHidden());
      out.append(", ");
      out.append("itemFirst="); out.append(getItemFirst());
      out.append(", ");
      out.append("itemNum="); out.append(getItemNum());
      out.append("}");
      return out.toString();
   }

   public int hashCode() {
      if (hash != 0) { return hash; }
      // Each field is offset by its own constant before the XOR, so the same value in two
      // different fields contributes differently.
      int h = TYPE_HASH; /* type's magic number */
      // Folds 64 bits into 32 by XORing the high and low halves, as Long.hashCode does. For
      // example, x = 0x100000003 folds to 1 ^ 3 = 2 before the offset.
      h ^= (int) (x ^ (x >>> 32)) - 874699480;
      h ^= (int) (y ^ (y >>> 32)) - 874699479;
      h ^= (int) (w ^ (w >>> 32)) - 874699481;
      // this.h is required because the local accumulator h hides the height field.
      h ^= (int) (this.h ^ (this.h >>> 32)) - 874699496;
      h ^= contentPos - 1829918613;
      // No null check here; this relies on create and setRegions rejecting null.
      h ^= regions.hashCode() - 1317562193;
      // A null sign contributes the bare constant. A sign whose own hashCode is 0 contributes the
      // same, which only costs a collision.
      h ^= beforeElemSign == null ? 396962779 : beforeElemSign.hashCode() + 396962779;
      h ^= afterElemSign == null ? -1573918568 : afterElemSign.hashCode() - 1573918568;
      // The two constants differ, so flipping isHidden always changes the result.
      h ^= isHidden ? -2042837820 : 2042837819;
      h ^= itemFirst - 1400844275;
      h ^= itemNum - 287482845;
      // Zero is reserved for "not computed", so a zero result is replaced to keep the cache
      // effective.
      hash = h == 0 ? -513972607 : h; /* record hash value */
      return hash;
   }
}
