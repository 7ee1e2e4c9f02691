/*
 * Joins a readable model with a separate Settable. Reads and listeners come from one object and
 * writes go to the other, so a write shows in get only if the settable changes the model.
 */
package m2.ocean.model;

public class SettableModel extends ModelRW
{
  private Model model;
  private Settable settable;

  public SettableModel(Model model, Settable settable)
  {
    this.model = model;
    this.settable = settable;
  }

  // implements Model
  public void addListener(Runnable r)
  {
    model.addListener(r);
  }

  // implements Model
  public Object get()
  {
    return model.get();
  }

  // implements Settable
  public void set(Object value)
  {
    settable.set(value);
  }

} // SettableModel
