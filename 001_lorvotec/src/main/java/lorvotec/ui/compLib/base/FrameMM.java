package lorvotec.ui.compLib.base;

/**
 * Mouse mode of a frame.
 */
public interface FrameMM
{

   // Public Methods
   /**
    * is run to get notification if the window is to be closed
    */
   void closing();

}
