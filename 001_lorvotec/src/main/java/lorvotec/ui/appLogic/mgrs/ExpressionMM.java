package lorvotec.ui.appLogic.mgrs;

import lorvotec.ufn.intf.types.ExprFormat;

/**
 * Receives edits made in ExpressionMgr; changeExpression gets a null id when the id box is blank.
 */
public interface ExpressionMM 
{
   /** Zmiana sformatowanego wyrażenia. */
   public void changeFormat(ExprFormat frm);
   
   /** Zmiana identyfikatora wyrażenia. */
   public void changeId(String id);
   
   /** Zmiana identyfikatora i treści wyrażenia jednocześnie. */
   public void changeExpression(String text, String id);
}
