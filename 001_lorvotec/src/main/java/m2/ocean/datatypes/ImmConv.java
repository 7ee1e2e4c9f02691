/*
 * Implemented by types that can turn themselves into an ImmObj.
 */
package m2.ocean.datatypes;

public interface ImmConv {
  public ImmObj toImm();
}
