/*
 * Pairs a non-null package name with an int value as an immutable record. Its setters return a
 * changed copy, and equality compares both fields by value. The hash is computed on first use and
 * cached in a non-final field.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PackageIndexEntry implements ImmObject {

  private static final int TYPE_HASH = -1389702266;

  private int hash = 0;
  private final String packageName;
  private final int idxVal;

  private PackageIndexEntry(String packageName, int idxVal) {
    this.packageName = packageName;
    this.idxVal = idxVal;
  }

  public static PackageIndexEntry create(String packageName, int idxVal) {
    // A null name is rejected here and in setPackageName, so hashCode can call
    // packageName.hashCode() without a null test.
    SchemaException.ensure(packageName != null);
    SchemaException.ensure(true);
    return new PackageIndexEntry(packageName, idxVal);
  }

  public String getPackageName() {
    return packageName;
  }

  public int getIdxVal() {
    return idxVal;
  }

  public PackageIndexEntry setPackageName(String packageName) {
    SchemaException.ensure(packageName != null);
    return new PackageIndexEntry(packageName, idxVal);
  }

  public PackageIndexEntry setIdxVal(int idxVal) {
    SchemaException.ensure(true);
    return new PackageIndexEntry(packageName, idxVal);
  }

  public boolean equals(Object obj) {
    return obj instanceof PackageIndexEntry && eq((PackageIndexEntry) obj);
  }

  public boolean eq(PackageIndexEntry obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Both fields must match, so entries "a"/1 and "a"/2 are unequal. This matters to
    // PackageIndex.eq, which looks entries up by name and then compares them with this method.
    return eqPackageName(this, obj) && eqIdxVal(this, obj);
  }

  private static boolean eqPackageName(PackageIndexEntry o1, PackageIndexEntry o2) {
    final String f1 = o1.getPackageName();
    final String f2 = o2.getPackageName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqIdxVal(PackageIndexEntry o1, PackageIndexEntry o2) {
    final int f1 = o1.getIdxVal();
    final int f2 = o2.getIdxVal();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("packageName=");
    out.append(getPackageName());
    out.append(", ");
    out.append("idxVal=");
    out.append(getIdxVal());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      // Each field is shifted by its own fixed offset and XORed into TYPE_HASH. A result of 0 is
      // swapped for TYPE_HASH so the cache check above does not recompute on every call.
      int h = TYPE_HASH;
      h ^= packageName.hashCode() + 405117089;
      h ^= idxVal + 1777609844;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
