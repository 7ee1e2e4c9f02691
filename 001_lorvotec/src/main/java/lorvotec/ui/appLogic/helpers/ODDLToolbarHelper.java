/*
 * Shows a document's current value for one entity parameter as text: each value is escaped with
 * ODDLParamHelper.escape and joined with ", ". ODDLParamHelper.tryParseStringArgValue can split
 * and trim this text back into the same values.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;

import ocean.common.Err;

public class ODDLToolbarHelper {

	public static String toCommaSeparatedString(DocumentOption docOpt,String paramName,String entityName)
	{
		RSQueryArgValue argValue = getArgValue(docOpt,paramName,entityName);
		
		StringBuffer result = new StringBuffer("");
		
		if(argValue.isNone())
		{			
		}
		else if(argValue.isValue())
		{
			DataValueArray valueArray = argValue.asValue();
			
			for(int i=0,L=valueArray.size();i < L;i++)
			{
			  result.append( ODDLParamHelper.escape( valueArray.get(i)));
			  if( i+ 1 < L)
			  {	  
			     // The separator goes only between values, so a single value has no trailing comma
			     // and no value gives an empty string.
			     result.append( ", ");
			  }
			}		
		}
		else
		{
			throw Err.errM(argValue);
		}	
		return result.toString();
	}
	
	/**
	 * Yields none when there is no document, no argument has the given name, or the entity's
	 * argument type is empty. Otherwise it decodes the first matching argument.
	 */
	private static RSQueryArgValue getArgValue(DocumentOption docOpt,String paramName,String entityName)
	{

		Document doc = docOpt.tryGetDocument();
		if(doc != null)
		{
		   RSQueryArgs args = doc.getQueryArgs();
		   
		   for(int i=0;i < args.size();i++)
		   {		      
			  String argName = RSQueryArgHelper.getArgName(args.get(i));
		      if(argName.equals(paramName))
		      {
		    	 DataTypeArray type = RSQueryArgHelper.extractEntityArgType(docOpt.getStore().getOddlValue().getSchema().getSchema(),entityName);		    	 
		    	 // An empty type array means the schema has no key columns for this entity, so
		    	 // there is nothing to decode.
		    	 if( type.size() == 0)
		    	 {		    		 
		    	    return RSQueryArgValue.createNone();	 
		    	 }
		         return RSQueryArgHelper.getEntityArgValue(args.get(i), type);
		      }		      	
		   }
		}
		
		return RSQueryArgValue.createNone();		
	}
}
