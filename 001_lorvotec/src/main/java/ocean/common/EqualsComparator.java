/*
 * Callback interface that answers a boolean for a pair of objects.
 */
package ocean.common;

public interface EqualsComparator {

  boolean compare(Object a, Object b);
  
}
