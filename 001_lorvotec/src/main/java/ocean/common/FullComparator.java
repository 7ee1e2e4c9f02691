/*
 * Callback interface comparing two objects and returning an int result.
 */
package ocean.common;

public interface FullComparator {

  int compare(Object a, Object b);
  
}
