package lorvotec.ui.compLib.base;

/**
 * Defines how to close a certain component.
 */
public interface CloseHandler
{

   // Public Methods

   /**
    * Method called when a component is to be closed.
    * @return <code>true</code> if the window is to be really closed,
    *         <code>false</code> otherwise.
    */
   public boolean close();

}
