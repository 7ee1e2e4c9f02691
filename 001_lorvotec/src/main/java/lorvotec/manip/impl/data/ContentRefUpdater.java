/*
 * Applies a remapper's add-parameter actions to a report's entity and value parameters, and picks
 * parameter names that do not clash with existing ones. updateReportParams returns a report with
 * both parameter collections replaced, while createNewKeyName relies on isNameInParams, which
 * checks each candidate against both keys and values.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.types.AllParams;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.AddParamAction;
import lorvotec.reportschema.AddVParamAction;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;

public class ContentRefUpdater
{
  /**
   * Each remapper entry is tested for both action kinds independently. Entity params are keyed by
   * the entity and hold its ref, and value params are keyed by name and hold the type and list
   * flag. Both collections are rebuilt through put and reassigned, so the changes reach the report
   * only in the final return.
   */
  public static ReportSchema updateReportParams(ReportSchema report, SelectedRemapperArray remapper) {
    RSEntityParams params = report.getEntityParams();
    RSQueryValueParams vparams = report.getValueParams();
    AllParams allParams = DataEnvHelpers.getAllParams(params, vparams);
    for (int i = 0; i < remapper.size(); i++) {
      if (remapper.get(i).getAction().isAddParam()) {
        AddParamAction paramAction = remapper.get(i).getAction().asAddParam();
        params = params.put(paramAction.getEntity(), RSEntityParam.create(paramAction.getEntity(), paramAction.getRef(), null));
        allParams = allParams.put(paramAction.getEntity(), paramAction.getEntity());
      }
      if (remapper.get(i).getAction().isAddVParam()) {
        AddVParamAction action = remapper.get(i).getAction().asAddVParam();
        vparams = vparams.put(action.getName(), ParamDataType.create(action.getType(), action.getIsList()));
        allParams = allParams.put(action.getName(), action.getName());
      }
    }
    return report.setEntityParams(params).setValueParams(vparams);
  }

  /**
   * Returns entKey when it is free, otherwise the first free name made by appending a space and a
   * counter: if Total and Total 1 are taken, the result is Total 2.
   */
  public static String createNewKeyName(AllParams params, String entKey) {
    if (!isNameInParams(params, entKey))
      return entKey;
    int i = 1;
    while (isNameInParams(params, entKey + " " + i)) i++;
    return entKey + " " + i;
  }

  /**
   * A name clashes whether it appears as a key or as a value; an empty entry array means no clash.
   */
  private static boolean isNameInParams(AllParams params, String entKey) {
    AllParams.Entry[] pars = params.getAll();
    for (int i = 0; i < pars.length; i++) {
      if (pars[i].value.equals(entKey) || pars[i].key.equals(entKey))
        return true;
    }
    return false;
  }
}
