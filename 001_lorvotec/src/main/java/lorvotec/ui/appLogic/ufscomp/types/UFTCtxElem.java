/*
 * Immutable pair of an integer item index and a non-null UFTCtxElemKind. Objects come only from
 * create or from the set methods, and each of these returns a new object. eq compares both fields,
 * and hashCode is computed once and then cached in the instance.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFTCtxElem implements ImmObject{
  
  // index položky
  // druh: entita / fce / hodnota
  private final int itemIx;
  private final UFTCtxElemKind kind;
 
  
  // === Pomocná znaková konstanta === //
  // Výchozí hodnota pro hashCode.
 
  private static final int TYPE_HASH = 1642811635;


  // === Základní konstruktor === //
  
  private UFTCtxElem(
      int itemIx,
      UFTCtxElemKind kind) {
    this.itemIx = itemIx;
    this.kind = kind;
  }
  
  /**
   * Základní statický konstruktor
   */
  public static UFTCtxElem create(
      final int itemIx,
      final UFTCtxElemKind kind) {
    SchemaException.ensure(true);
    // itemIx accepts any int, negatives included. Only kind is checked, which lets hashCode call
    // kind.hashCode without a null test.
    SchemaException.ensure(kind != null);
    return new UFTCtxElem(itemIx,kind);
  }
  
  
  // === Konkrétní metody === //
  
  // --- základní pole - must implement methods --- //
  
  public int getItemIx() {
    return itemIx;
  }
  
  public UFTCtxElemKind getKind() {
    return kind;
  }
   
  /**
   * Clone konstruktor - itemIx
   */
  public UFTCtxElem setItemIx(final int itemIx) {
    // Returns a copy that keeps the kind. The receiver is not changed.
    SchemaException.ensure(true);
    return new UFTCtxElem(itemIx,kind);
  }

  /**
  * Clone konstruktor - kind
  */
  public UFTCtxElem setKind(final UFTCtxElemKind kind) {
    SchemaException.ensure(kind != null);
    return new UFTCtxElem(itemIx,kind);
  }
  
  /**
   * Implementace Java equality pomocí must implement
   * metody eq()
   */
  public boolean equals(Object obj) {
    return obj instanceof UFTCtxElem && eq((UFTCtxElem)obj);
  }
  
  /**
   * A null argument gives false and the same reference gives true before any field is read.
   * Otherwise itemIx must match and then kind, with kind compared through UFTCtxElemKind.eq.
   */
  public boolean eq(final UFTCtxElem obj) {
    // rychlé volby
    if (obj == null)
      return false;
    else if (this == obj)
      return true;
    // eq: member itemIx
    else if (!eqItemIx(this, obj))
      return false;
    // eq: member kind
    else if (!eqKind(this, obj))
      return false;
    else
      return true;
  }
  
  private static boolean eqItemIx(
      final UFTCtxElem o1,
      final UFTCtxElem o2) {
    int f1 = o1.getItemIx();
    int f2 = o2.getItemIx();
    return f1 == f2;
  }

  private static boolean eqKind(
      final UFTCtxElem o1,
      final UFTCtxElem o2) {
    UFTCtxElemKind f1 = o1.getKind();
    UFTCtxElemKind f2 = o2.getKind();
    return
      f1 == null ? (f2 == null) :
          (f2 != null && f1.eq(f2));
  }
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("itemIx="); out.append(getItemIx());
    out.append(", "); // --- //
    out.append("kind="); out.append(getKind());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Metoda hashCode
   */
  private int hash = 0;
  /**
   * The field hash uses 0 to mean not yet computed. A result that comes out as 0 is stored as
   * TYPE_HASH instead, so later calls hit the cache rather than recomputing.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= itemIx + 1791841522;
      // The kind's own hash is mixed in, so two elements that are equal under eq also get the same
      // hash.
      h ^= kind.hashCode() - 605906716;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
  
}
