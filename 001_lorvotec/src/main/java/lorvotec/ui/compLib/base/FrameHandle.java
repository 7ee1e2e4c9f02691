/*
 * Handle to a frame that supplies its parent component, sets its content and menu model, and
 * disposes it.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.ParentComp;

import ocean.models.Model;

public interface FrameHandle
{

   ParentComp getParentComp();
   void setContent(Comp comp);
   void setMenuM(Model menuM);
   void dispose();

}
