/*
 * Hands out IDs of the form "user:n" that are not yet used in a given ImmCol, under a lock.
 */
package m2.ocean.datatypes;

import m2.ocean.common.Monitor;

public class IDFactory {
  private final String user;
  private final Monitor lock = new Monitor();

  private IDFactory() {
    user = "";
  }
  public IDFactory(String user) {
    this.user = user;
  }
  long id = 0;
  public String create(ImmCol col) {
    String strID = "";
    synchronized (lock) {
      long chg = 0;
      id++;
      while (true) {
        strID = user + ":" + id;
        if (!col.hasID(strID)) {
          break;
        } else {
          // Each clash grows the step: if 5 and 6 are taken, the next try is 8.
          chg++;
          id += chg;
        }
      }
    }
    return strID;
  }
}
