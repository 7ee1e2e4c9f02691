/*
 * Single write operation, implemented by models and by write adapters such as FTSetter.
 */
package m2.ocean.model;

public interface Settable
{
  void set(Object value);
}
