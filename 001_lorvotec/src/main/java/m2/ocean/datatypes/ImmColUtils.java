/*
 * Returns src's values, in order, under fresh IDs unused in dst. dst grows locally, so no two new
 * IDs clash.
 */
package m2.ocean.datatypes;

public class ImmColUtils {
  public static ImmCol changeColIDs(ImmCol dst, ImmCol src, IDFactory idGen) {
    ImmCol ret = ImmCol.ZERO;
    int CL = src.size();
    for (int i = 0; i < CL; i++) {
      String id = idGen.create(dst);
      ImmObj obj = src.get(i);
      dst = dst.add(id, obj);
      ret = ret.add(id, obj);
    }
    return ret;
  }
}
