/*
 * Measures the milliseconds elapsed since construction and turns a counter into a per-second rate.
 */
package lorvotec.geom.impl;

public class Clock {

  private final long st = System.currentTimeMillis();

  public long getTime() {
    return System.currentTimeMillis() - st;
  }

  public double getPerSecond(long counter) {
    long time = getTime();
    // Returning -1 avoids dividing by zero.
    if (time == 0) {
      return -1;
    }

    return 1000.0 * counter / time;
  }

  public String toString() {
    return "" + getTime();
  }
}
