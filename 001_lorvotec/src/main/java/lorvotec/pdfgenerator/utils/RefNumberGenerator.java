/*
 * Counter guarded by a lock that hands out 1, 2, 3 and so on. getLastNumber reports the last value
 * given, which is 0 before the first call and after reset.
 */
package lorvotec.pdfgenerator.utils;

import ocean.common.Monitor;

public class RefNumberGenerator {

  private int number;
  
  private final Monitor lock = new Monitor();
  
  public RefNumberGenerator() {
    reset();
  }

  public int getRefNumber() {
    synchronized (lock) {
      return ++number;
    }
  }
  
  public int getLastNumber() {
    synchronized (lock) {
      return number;
    }
    
  }
  
  public void reset() {
    synchronized (lock) {
      number = 0;
    }
  }
}
