/*
 * Immutable pairing of a listing string with the DataErrorInfo reported for it. create and both
 * setters require each part to be non-null. Equality uses String.equals for the listing and
 * DataErrorInfo.eq for the error, and hashCode combines both and caches the result.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ListingError implements ImmObject {
  private static final int TYPE_HASH = 1352166916;
  private int hash = 0;
  private final String listing;
  private final DataErrorInfo error;

  private ListingError(String listing, DataErrorInfo error) {
    this.listing = listing;
    this.error = error;
  }

  public static ListingError create(String listing, DataErrorInfo error) {
    SchemaException.ensure(listing != null);
    SchemaException.ensure(error != null);

    return new ListingError(listing, error);
  }

  public String getListing() {
    return listing;
  }

  public DataErrorInfo getError() {
    return error;
  }

  /**
   * Copy with a new listing; the error carries over unchanged.
   */
  public ListingError setListing(String listing) {
    SchemaException.ensure(listing != null);
    return new ListingError(listing, error);
  }

  public ListingError setError(DataErrorInfo error) {
    SchemaException.ensure(error != null);
    return new ListingError(listing, error);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ListingError && eq((ListingError) obj);
  }

  public boolean eq(ListingError obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // The listing is compared first; if it differs, the error is never examined.
      return eqListing(this, obj) && eqError(this, obj);
    }
  }

  private static boolean eqListing(ListingError o1, ListingError o2) {
    String f1 = o1.getListing();
    String f2 = o2.getListing();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqError(ListingError o1, ListingError o2) {
    DataErrorInfo f1 = o1.getError();
    DataErrorInfo f2 = o2.getError();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    // The listing appears as raw text and the error through DataErrorInfo's toString.
    out.append("listing="); out.append(getListing());
    out.append(", ");
    out.append("error="); out.append(getError());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each part's hash plus its own offset is XORed into TYPE_HASH. A zero total is replaced by
      // TYPE_HASH before caching.
      h ^= listing.hashCode() + 2073271092;
      h ^= error.hashCode() - 1608507720;
      hash = h != 0 ? h : TYPE_HASH;
    }

    return hash;
  }
}
