/*
 * Immutable named group that pairs a non-null identifier string with a UFTCtxElemArray. It is the
 * element type that UFTCtx stores. setIdent and setElem return copies. eq compares ident with
 * String.equals and then elem through UFTCtxElemArray.eq. The hash is computed from both fields
 * and cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFTCtxElems implements ImmObject{
  
  // identifikátor
  private final String ident;
  private final UFTCtxElemArray elem;
  
  
  // === Pomocná znaková konstanta === //
  // Výchozí hodnota pro hashCode.
 
  private static final int TYPE_HASH = -612446752;


  // === Základní konstruktor === //
  
  private UFTCtxElems(
      String ident,
      UFTCtxElemArray elem) {
    this.ident = ident;
    this.elem = elem;
  }
  
  /**
   * Základní statický konstruktor
   */
  public static UFTCtxElems create(
      final String ident,
      final UFTCtxElemArray elem) {
    // Both fields must be non-null. hashCode calls ident.hashCode and elem.hashCode with no null
    // test, so it depends on these checks.
    SchemaException.ensure(ident != null);
    SchemaException.ensure(elem != null);
    return new UFTCtxElems(ident,elem);
  }
  
  
  // === Konkrétní metody === //
  
  // --- základní pole - must implement methods --- //
  
  public String getIdent() {
    return ident;
  }
  
  public UFTCtxElemArray getElem() {
    return elem;
  }
   
  /**
   * Clone konstruktor - ident
   */
  public UFTCtxElems setIdent(final String ident) {
    // The same non-null rule applies here as in create. The new object keeps the current elem.
    SchemaException.ensure(ident != null);
    return new UFTCtxElems(ident,elem);
  }

  /**
  * Clone konstruktor - elem
  */
  public UFTCtxElems setElem(final UFTCtxElemArray elem) {
    SchemaException.ensure(elem != null);
    return new UFTCtxElems(ident,elem);
  }
  
  /**
   * Implementace Java equality pomocí must implement
   * metody eq()
   */
  public boolean equals(Object obj) {
    return obj instanceof UFTCtxElems && eq((UFTCtxElems)obj);
  }
  
  /**
   * Returns false for null and true for the same reference. It then checks ident before elem and
   * stops at the first mismatch.
   */
  public boolean eq(final UFTCtxElems obj) {
    // rychlé volby
    if (obj == null)
      return false;
    else if (this == obj)
      return true;
    // eq: member ident
    else if (!eqIdent(this, obj))
      return false;
    // eq: member elem
    else if (!eqElem(this, obj))
      return false;
    else
      return true;
  }
  
  private static boolean eqIdent(
      final UFTCtxElems o1,
      final UFTCtxElems o2) {
    String f1 = o1.getIdent();
    String f2 = o2.getIdent();
    return
      f1 == null ? (f2 == null) :
          (f2 != null && f1.equals(f2));
  }

  /**
   * The arrays are compared through UFTCtxElemArray.eq, and that compares their wrapped
   * ObjectArray values.
   */
  private static boolean eqElem(
      final UFTCtxElems o1,
      final UFTCtxElems o2) {
    UFTCtxElemArray f1 = o1.getElem();
    UFTCtxElemArray f2 = o2.getElem();
    return
      f1 == null ? (f2 == null) :
          (f2 != null && f1.eq(f2));
  }
  
  /**
   * An ident "a" with a zero-size array prints "{ident=a, elem=[]}".
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ident="); out.append(getIdent());
    out.append(", "); // --- //
    out.append("elem="); out.append(getElem());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Metoda hashCode
   */
  private int hash = 0;
  /**
   * Both field hashes are offset and XORed into TYPE_HASH. The result is cached in hash, and a
   * zero result is stored as TYPE_HASH so it is not recomputed.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= ident.hashCode() - 1605243232;
      h ^= elem.hashCode() - 606082849;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
  
}
