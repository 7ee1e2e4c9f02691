/*
 * Callback that receives the expression text produced by a creator dialog.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator;

public interface ExpressionCreatorMM
{
    void created(String exprText);
}
