/*
 * Root of the value models: a readable value plus change listeners.
 */
package m2.ocean.model;

public abstract class Model
{
  public Model()
  {
  }

  public abstract void addListener(Runnable r);
  public abstract Object get();

}
