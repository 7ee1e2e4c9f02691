/*
 * Immutable command value that pairs a user id with an RSChartElemPtr. create and both setters
 * reject null and return a new instance, leaving the receiver unchanged. eq compares the id with
 * String.equals and the pointer with the pointer's own eq, and hashCode caches a mix of both
 * hashes.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DeleteChartElem implements ImmObject {

  private static final int TYPE_HASH = 1366047490;
  private int hash = 0;

  private final String userId;
  private final RSChartElemPtr chartElemPtr;

  /**
   * Private, so every instance comes through a null-checked path.
   */
  private DeleteChartElem(String userId, RSChartElemPtr chartElemPtr) {
    this.userId = userId;
    this.chartElemPtr = chartElemPtr;
  }

  public static DeleteChartElem create(String userId, RSChartElemPtr chartElemPtr) {
    // start checks
    SchemaException.ensure(userId != null);
    SchemaException.ensure(chartElemPtr != null);
    // end checks
    return new DeleteChartElem(userId, chartElemPtr);
  }

  public String getUserId() {
    return userId;
  }

  public RSChartElemPtr getChartElemPtr() {
    return chartElemPtr;
  }

  public DeleteChartElem setUserId(String userId) {
    // start checks
    SchemaException.ensure(userId != null);
    // end checks
    return new DeleteChartElem(userId, chartElemPtr);
  }

  public DeleteChartElem setChartElemPtr(RSChartElemPtr chartElemPtr) {
    // start checks
    SchemaException.ensure(chartElemPtr != null);
    // end checks
    return new DeleteChartElem(userId, chartElemPtr);
  }

  public boolean equals(Object obj) {
    return obj instanceof DeleteChartElem && eq((DeleteChartElem) obj);
  }

  /**
   * A null argument gives false and the same reference gives true without comparing fields.
   * Otherwise the id is compared first, and the pointer is compared only if the ids match.
   */
  public boolean eq(DeleteChartElem obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqUserId(this, obj) && eqChartElemPtr(this, obj);
  }

  private static boolean eqUserId(DeleteChartElem o1, DeleteChartElem o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqChartElemPtr(DeleteChartElem o1, DeleteChartElem o2) {
    RSChartElemPtr f1 = o1.getChartElemPtr();
    RSChartElemPtr f2 = o2.getChartElemPtr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * Produces {userId=..., chartElemPtr=...} using the pointer's own toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");
    out.append("chartElemPtr=");
    out.append(getChartElemPtr());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // hashCode is called on both fields directly, relying on the null checks in create and the
      // setters. A 0 result is stored as TYPE_HASH so the cache never stays 0.
      h ^= (userId.hashCode() + 2134472598);
      h ^= (chartElemPtr.hashCode() + 2087889009);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
