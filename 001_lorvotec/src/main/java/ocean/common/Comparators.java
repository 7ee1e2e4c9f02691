/*
 * Holds two stateless EqualsComparator singletons that are created once and returned by the
 * getters.
 */
package ocean.common;

/**
 * Shared EqualsComparator instances: equality by equals (null-safe) and by reference.
 */
public class Comparators {

  private static final EqualsComparator EQUALS = new EqualsComparator() {
    public boolean compare(Object a, Object b) {
      // Two nulls are equal, and a null against a non-null is unequal without equals being called.
      return a == null ? b == null : a.equals(b);
    }
  };

  private static final EqualsComparator REFERENCE = new EqualsComparator() {
    public boolean compare(Object a, Object b) {
      return a == b;
    }
  };

  public static EqualsComparator getEqualsComparator() {
    return EQUALS;
  }

  public static EqualsComparator getReferenceComparator() {
    return REFERENCE;
  }

}
