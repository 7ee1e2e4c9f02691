/*
 * Normalizes a report's query arguments against its entity and value parameters. correctArgs
 * converts the entity parameters to RSQueryParams, runs the ODL validator, and keeps its corrected
 * arguments. It then fills in defaults from the value parameters.
 */
package lorvotec.ui.appLogic.portal.repository.impl;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.ValueParamsHelper;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryArgsValidationResult;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParams;

import ocean.common.Err;

public class ArgsHelper {

  public static RSQueryArgs correctArgs(
      RSQueryArgs args, 
      RSEntityParams entityParams,
      RSQueryValueParams valueParams,
      ODDLSchema oddlOrNull
  ) {
    ODLValidatorIntf validator = ODLFactory.createValidator();
    RSQueryArgsValidationResult result = validator.validateAndCorrectArgs(
        args, 
        extractRSQueryParams(entityParams), 
        valueParams, 
        oddlOrNull
    );
    // Both the correct and incorrect outcomes yield usable arguments, because an incorrect result
    // still carries a corrected version. Any other result kind raises Err with the result
    // attached.
    if (result.isCorrect()) {
      args = result.asCorrect();
    } else if (result.isIncorrect()) {
      args = result.asIncorrect().getCorrectArgs();
    } else {
      throw Err.errM(result);
    }
    // Defaults are applied after correction, so they fill the already-validated arguments.
    args = ValueParamsHelper.setDefaultArgs(args, valueParams);
    return args;
  }
  
  /**
   * Builds the parameter map by folding puts over EMPTY. A null entry raises through Err.errN, and
   * each value is stored as its getRef.
   */
  private static RSQueryParams extractRSQueryParams(RSEntityParams params) {
    RSEntityParams.Entry[] vs = params.getAll();
    RSQueryParams ret = RSQueryParams.EMPTY;
    for (int i = 0; i < vs.length; i++) {
      RSEntityParams.Entry entry = vs[i];
      Err.errN(entry);
      ret = ret.put(entry.key, entry.value.getRef());
    }
    return ret;
  }
  
}
