/*
 * Maps the shared StringInput model to the raw text to show. The user's text therefore stays
 * visible whether it is valid, semantically invalid or syntactically invalid, and any other
 * variant is an error.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import ocean.common.Err;
import ocean.models.Filter;

class OddlParamsWizardStringInputFilter implements Filter {
    private final OddlParamsWizardValueExprAccessor accessor;

    OddlParamsWizardStringInputFilter(OddlParamsWizardValueExprAccessor accessor) {
        this.accessor = accessor;
    }

    public Object filter(Object o) {
        StringInput si = (StringInput) o;
        if(si.isValid()){                    
            return si.asValid();
        }else if(si.isSemInvalid()){
            return si.asSemInvalid().getValue();
        }else if(si.isSynInvalid()){
            return si.asSynInvalid().getValue();
        }else throw Err.errM(si);
    }
}
