/*
 * Fixed, indexable group of DataTransfer objects. The array constructor copies the caller's array,
 * so later changes to that array are not seen here.
 */
package m2.ocean.datatypes;

public class DataTransfers {
  private final DataTransfer[] dts;
  public DataTransfers(DataTransfer dt) {
    this.dts = new DataTransfer[] { dt };
  }
  public DataTransfers(DataTransfer[] dts) {
    int l = dts.length; 
    this.dts = new DataTransfer[l];
    for (int i = 0; i < l; i++) {
      this.dts[i] = dts[i];
    }
  }
  public int size() {
    return dts.length;
  }
  public DataTransfer get(int i) {
    return dts[i];
  }
  
}
