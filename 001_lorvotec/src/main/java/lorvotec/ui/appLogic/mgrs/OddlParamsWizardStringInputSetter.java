/*
 * Stores edited StringInput in the shared content model. Only valid input is also parsed into the
 * wizard parameter's display expression, so invalid text leaves the parameter unchanged.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import ocean.common.ArgProc;
import ocean.common.Err;

class OddlParamsWizardStringInputSetter implements ArgProc {
    private final OddlParamsWizardValueExprAccessor accessor;

    OddlParamsWizardStringInputSetter(OddlParamsWizardValueExprAccessor accessor) {
        this.accessor = accessor;
    }

    public void run(Object param) {
        StringInput si = (StringInput) param;
        if(si.isValid()){                    
            accessor.setExpression(si.asValid());
        }else if(si.isSemInvalid() || si.isSynInvalid()){
            //do nothing
        }else throw Err.errM(si);
        // This runs for every accepted variant, so invalid text is still kept for display and
        // further editing.
        accessor.content.getSetter().run(param);
    }
}
