/*
 * Asks the user for the report query parameters the caller has not already supplied.
 * promptParameters drops the name of each passed argument from both the value and entity parameter
 * sets through the two removeArg overloads. If nothing remains, it returns the passed arguments
 * unchanged. Otherwise it opens the prompt dialog for the remaining parameters and appends the
 * passed arguments to the dialog's result.
 */
package lorvotec.ui.appLogic.api;

import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.mgrs.ParamsPromptDialog;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

public class ParametersPrompting 
{
    public static RSQueryArgs promptParameters(
    		RSQueryValueParams valueParams,
    		RSEntityParams entityParams, 
    		ODDLDataSource ds, 
    		ODDLSchema oddl, 
    		RSQueryArgs initQueryArgs,
    		RSQueryArgs passedQueryArgs,
    		Dictionary dictionary,
    		CompsFactory cFactory, ParentComp parentComp, 
    		UFNames ufn, SchemaPrivileges privilegesOrNull)
    {
		// Names the caller already supplied are not asked again: passing "year" removes any value
		// or entity parameter named "year" before the dialog opens.
		for (int i=0; i<passedQueryArgs.size(); i++)
		{
			String argName = RSQueryArgHelper.getArgName(passedQueryArgs.get(i));
			valueParams = removeArg(argName, valueParams);
			entityParams = removeArg(argName, entityParams);
		}

		// When every parameter is already covered, no dialog is shown.
		if (valueParams.size()==0 && entityParams.size()==0)
		{
			return passedQueryArgs;
		}
		
		RSQueryArgs retArgs = ParamsPromptDialog.show(
				initQueryArgs,
				entityParams, valueParams, ds, 
				oddl, cFactory, parentComp, dictionary, ufn, privilegesOrNull, false);
		// The dialog's answers come first, followed by the passed arguments.
		return retArgs.concat(passedQueryArgs);
    }
    
    
    /**
     * Returns the set without argName, or the same set when no parameter has that name; the caller
     * must keep the returned set.
     */
    private static RSQueryValueParams removeArg(String argName, RSQueryValueParams valueParams)
    {
		ParamDataType paramOrNull = valueParams.tryGet(argName);
		if (paramOrNull!=null)
		{
			valueParams = valueParams.remove(argName);
		}
		return valueParams;
    }
    
   
    private static RSEntityParams removeArg(String argName, RSEntityParams entityParams)
    {
		RSEntityParam paramOrNull = entityParams.tryGet(argName);
		if (paramOrNull!=null)
		{
			entityParams = entityParams.remove(argName);
		}
		return entityParams;
    }

}
