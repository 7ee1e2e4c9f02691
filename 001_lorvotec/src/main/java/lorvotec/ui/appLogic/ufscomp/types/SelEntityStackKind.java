/*
 * Immutable value holding an identifier string, an item index and a grouping-details flag, used as
 * the payload of SelEntityKind's stack variant. create and setIdent reject a null ident, while the
 * index and flag accept any value. Each set method returns a new instance, eq compares all three
 * fields in turn, and the hash is computed lazily and cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class SelEntityStackKind implements ImmObject {

  private static final int TYPE_HASH=88740351;

  /**
   * Zero marks the hash as not yet computed.
   */
  private int hash = 0;

  /* ===========  DATA  =========== */

  private final String ident;
  /**
   * Any int is accepted, including negatives; nothing here checks it against a list size.
   */
  private final int itemIx;
  private final boolean isGroupingDetails;

  /* ===========  INIT  =========== */

  private SelEntityStackKind(String ident, int itemIx, boolean isGroupingDetails) {
    this.ident=ident;
    this.itemIx=itemIx;
    this.isGroupingDetails=isGroupingDetails;
  }

  public static SelEntityStackKind create(String ident, int itemIx, boolean isGroupingDetails) {
    // ident is the only field that can be rejected, and a null here fails before any object is
    // built.
    SchemaException.ensure(ident != null);
    SchemaException.ensure(itemIx==itemIx);
    SchemaException.ensure(isGroupingDetails==isGroupingDetails);
    return new SelEntityStackKind(ident, itemIx, isGroupingDetails);
  }

  /* ===========  GET  ============ */

  public String getIdent() {
    return this.ident;
  }

  public int getItemIx() {
    return this.itemIx;
  }

  public boolean getIsGroupingDetails() {
    return this.isGroupingDetails;
  }

  /* ===========  SET  ============ */

  public SelEntityStackKind setIdent(String ident) {
    SchemaException.ensure(ident != null);
    return new SelEntityStackKind(ident, this.itemIx, this.isGroupingDetails);
  }

  public SelEntityStackKind setItemIx(int itemIx) {
    SchemaException.ensure(itemIx==itemIx);
    return new SelEntityStackKind(this.ident, itemIx, this.isGroupingDetails);
  }

  public SelEntityStackKind setIsGroupingDetails(boolean isGroupingDetails) {
    SchemaException.ensure(isGroupingDetails==isGroupingDetails);
    return new SelEntityStackKind(this.ident, this.itemIx, isGroupingDetails);
  }

  /* ===========  EQ  ============= */

  public boolean equals(Object obj) {
    return obj instanceof SelEntityStackKind && eq((SelEntityStackKind)obj);
  }

  public boolean eq(SelEntityStackKind obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    return eqIdent(this, obj) && eqItemIx(this, obj) && eqIsGroupingDetails(this, obj);
  }

  private static boolean eqIdent(SelEntityStackKind o1, SelEntityStackKind o2) {
    String f1 = o1.getIdent();
    String f2 = o2.getIdent();
    // Identifiers compare by String.equals, so equal text in separate String objects matches.
    return f1==null? f2==null : f2!=null && f1.equals(f2);
  }

  private static boolean eqItemIx(SelEntityStackKind o1, SelEntityStackKind o2) {
    int f1 = o1.getItemIx();
    int f2 = o2.getItemIx();
    return f1==f2;
  }

  private static boolean eqIsGroupingDetails(SelEntityStackKind o1, SelEntityStackKind o2) {
    boolean f1 = o1.getIsGroupingDetails();
    boolean f2 = o2.getIsGroupingDetails();
    return f1==f2;
  }

  /* ============ TEXT ============= */

  public String toString() {
    // Output looks like {ident=a, itemIx=2, isGroupingDetails=false} for ident a, index 2 and the
    // flag off.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ident=");
    out.append(getIdent());
    out.append(", ");
    out.append("itemIx=");
    out.append(getItemIx());
    out.append(", ");
    out.append("isGroupingDetails=");
    out.append(getIsGroupingDetails());
    out.append("}");
    return out.toString();
  }

  /* ============ HASH ============= */

     public int hashCode() {
         if (this.hash==0) {
             int h = TYPE_HASH;
             h ^= this.ident.hashCode() - 1605243232;
             // The index is shifted by a fixed offset before the XOR. Int addition wraps on
             // overflow, so large indexes still hash without error.
             h ^= this.itemIx + 1791841522;
             h ^= this.isGroupingDetails ? 988744165 : -988744166;
             // A zero result is replaced by TYPE_HASH, so after the first call the cache field
             // never holds 0.
             this.hash = (h==0 ? TYPE_HASH : h);
         }
         return this.hash;
    }

}
