/*
 * Receives an expression built by the expression creator and applies it twice: as valid text in
 * the shared content model and, through the accessor, as the parameter's display expression.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.dialog.types.StringInput;

class OddlParamsWizardExprCreatorMM implements ExpressionCreatorMM {
    private final OddlParamsWizardValueExprAccessor accessor;

    OddlParamsWizardExprCreatorMM(OddlParamsWizardValueExprAccessor accessor) {
        this.accessor = accessor;
    }

    public void created(String expression) {
        accessor.content.set(StringInput.createValid(expression));
        accessor.setExpression(expression);
    }
}
