/*
 * Wraps the subclass's doUpdate in a reusable Runnable field, updater.
 */
package m2.ocean.common;

public abstract class Updater {
  protected final Runnable updater = new Runnable() {
    public void run() {
      doUpdate();
    }
  };
  
  protected abstract void doUpdate();
}
