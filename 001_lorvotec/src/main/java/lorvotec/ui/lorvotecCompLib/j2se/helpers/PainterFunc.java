/*
 * Decides whether a view change calls for a repaint, treating an absent view as a state of its own
 * and comparing two present views field by field.
 */
package lorvotec.ui.lorvotecCompLib.j2se.helpers;

import lorvotec.ui.lorvotecCompLib.types.View;
import lorvotec.ui.lorvotecCompLib.types.ViewOption;

import ocean.common.Err;

public class PainterFunc{
    /**
     * If there was no view before, a repaint is needed only when a view now exists. If a view
     * disappears, the answer is always true. An option that is neither none nor a view is rejected
     * through Err.errM.
     */
    public static boolean needRepaint(ViewOption lastView, ViewOption newView){
       if(lastView.isNone())
          return newView.isView();
       else 
         if(lastView.isView()){
           if(newView.isNone())
              return true;
           if(newView.isView())
              return needRepaint(lastView.asView(),newView.asView());
           throw Err.errM(newView);
         }else
            throw Err.errM(lastView);
    }
    
   private static boolean needRepaint(View lastView, View newView){
      // The same instance returns false at once. Otherwise any differing field makes the result
      // true; caret and pages are compared with eq and the rest with !=.
      if(lastView==newView)
         return false;
      return !lastView.getCaret().eq(newView.getCaret())
         || lastView.getPageHeight()!=newView.getPageHeight()
         || lastView.getPageNo()!=newView.getPageNo()
         || lastView.getPageWidth()!=newView.getPageWidth()
         || !lastView.getPages().eq(newView.getPages())
         || lastView.getX()!=newView.getX()
         || lastView.getY()!=newView.getY()
         || lastView.getXGap()!=newView.getXGap()
         || lastView.getYGap()!=newView.getYGap()
         || lastView.getZoom()!=newView.getZoom()
         || lastView.getDpi()!=newView.getDpi()
         || lastView.tryGetRewind()!=newView.tryGetRewind();

   } 


}
