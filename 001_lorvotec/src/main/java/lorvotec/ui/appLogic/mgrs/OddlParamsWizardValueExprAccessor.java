/*
 * Adapts one SimpleModel of StringInput to the wizard's value-expression accessor. Callers get the
 * raw model, a text view of it through a FilterModel, a setter, and an expression-creator
 * callback, each a helper bound back to this accessor. Those helpers write into content and call
 * setExpression. setExpression parses the text against the second step's extended environment and
 * user functions, then stores the result as the display expression of the wizard's current entity
 * parameter.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.mgrs.types.OddlEntityDispExpr;
import lorvotec.ui.appLogic.mgrs.types.OddlParam;
import lorvotec.ui.appLogic.mgrs.types.OddlParamData;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

class OddlParamsWizardValueExprAccessor implements OddlParamsWizard.MyValueExprAccessor {
    final SimpleModel content;
    private final OddlParamsWizard.SecondStep secondStep;
    
    OddlParamsWizardValueExprAccessor(OddlParamsWizard.SecondStep secondStep,SimpleModel content) {
        this.secondStep = secondStep;
        this.content = content;
    }

    public Model getStringInputModel() {
        return content.getModel();
    }

    public ArgProc getStringInputSetter() {
        return new OddlParamsWizardStringInputSetter(this);
    }

    public Model getStringModel() {
        return new FilterModel(content.getModel(),new OddlParamsWizardStringInputFilter(this));
    }

    public ExpressionCreatorMM getExprManip() {
        return new OddlParamsWizardExprCreatorMM(this);
    }

    /**
     * Only entity parameters take a display expression here, and a value parameter is an error.
     * The current OddlParamData is rebuilt with the same entity reference and the newly parsed
     * expression, then written back to paramSM so that listeners of that model see the change.
     */
    final void setExpression(String expression){
        ValueExpr displExpr = secondStep.wizard.efunc.tryParseValueExpr(expression, secondStep.createExtEnv(), secondStep.wizard.ufn);
        OddlParamData data = (OddlParamData) secondStep.wizard.paramSM.get();
        OddlParam value = ((OddlParamData) secondStep.wizard.paramSM.get()).getValue();
        if(value.isValue()){
            throw Err.err();
        }else if(value.isEntity()){
            OddlEntityDispExpr val = value.asEntity();
            data = data.setValue(OddlParam.mkEntity(val.getEro(), displExpr));
            secondStep.wizard.paramSM.set(data);
        }else throw Err.errM(value);        
    }
}
