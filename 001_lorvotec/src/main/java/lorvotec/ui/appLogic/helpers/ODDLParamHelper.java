/*
 * Turns one entity parameter of a report query into a query argument and swaps it into the
 * argument list, either by stepping through the data source (first, previous, next, last) or by
 * parsing a comma-separated string a user typed. Every path ends in toRSQueryArg, which gets the
 * entity's key columns from QueryParamsHelper, checks each value's type and builds an entity
 * argument named after the parameter key. QueryParamsHelper.replaceRSQueryArg then puts it into
 * the list in place of the argument with the same name. Results come back as RSQueryArgsOrError,
 * with error text taken from the Dictionary.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.parameters.OddlParameter;
import lorvotec.odl.intf.types.parameters.OddlParameterArray;
import lorvotec.odl.intf.types.parameters.OddlParameterArrayOption;
import lorvotec.odl.intf.types.query.DialogParams;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ui.appLogic.helpers.types.DialogParamValuesOrError;
import lorvotec.ui.appLogic.helpers.types.RSQueryArgOrError;
import lorvotec.ui.appLogic.helpers.types.RSQueryArgsOrError;
import lorvotec.ui.lang.Dictionary;

import java.util.ArrayList;

import ocean.common.Err;

public class ODDLParamHelper {

	/**
	 * Same as getFirstRSQueryArgs: the default value is the data source's first value.
	 */
	public static RSQueryArgsOrError getDefaultRSQueryArgs(RSQueryArgs args,RSEntityParams.Entry ref,ODDLSchema oddl,ODDLDataSource dataSource,Dictionary dictionary)
	{
		return getFirstRSQueryArgs(args, ref, oddl, dataSource, dictionary);
	}
	
	
	public static RSQueryArgsOrError getSpecifiedRSQueryArgs(RSQueryArgs args, RSEntityParams.Entry ref, String values, ODDLSchema oddl, Dictionary dictionary)
	{
		// A null array means the typed values didn't match the key column count. An empty string
		// gives an empty array, which later becomes one blank value per key column.
		OddlParameterArray parameterArray = tryParseParamValue(values,ref,oddl);
		if( parameterArray == null)
		{
		  return RSQueryArgsOrError.createError(((String)dictionary.getIncorrectParameters().get())+" "+((String)dictionary.getIncorrectParametersNumber().get()));	
		}
		RSQueryArgOrError resultArgs = toRSQueryArg(ref, parameterArray,oddl,dictionary);
		if( resultArgs.isArg())
		{
			return RSQueryArgsOrError.createArgs(QueryParamsHelper.replaceRSQueryArg(args, resultArgs.asArg())); 	
		}
		if( resultArgs.isError())
		{
		  return RSQueryArgsOrError.createError(resultArgs.asError());	
		}
		else
		{
			// Reached only when the wrapper is neither an argument nor an error.
			throw Err.errM(resultArgs);			
		}
	}
	
	public static RSQueryArgsOrError getFirstRSQueryArgs(RSQueryArgs args, RSEntityParams.Entry ref,ODDLSchema oddl,ODDLDataSource dataSource, Dictionary dictionary)
	{
		OddlParameterArrayOption parameterArrayOpt = dataSource.getFirstArgValue( getEntityName(ref), oddl);
				
		return getQueryArgsOrError(parameterArrayOpt, args, ref, oddl, dictionary);		
	}

	/**
	 * With no usable current value this starts from the first value. Otherwise it asks the data
	 * source for the value before the current one.
	 */
	public static RSQueryArgsOrError getPreviousRSQueryArgs(RSQueryArgs args, RSEntityParams.Entry ref, ODDLSchema oddl, ODDLDataSource dataSource, Dictionary dictionary)
	{
		OddlParameterArray currVal = tryGetCurrentValue(args, ref, oddl);
		
		OddlParameterArrayOption parameterArrayOpt =null;

		if(currVal == null)
		{
			parameterArrayOpt = dataSource.getFirstArgValue(getEntityName(ref), oddl);
		}
		else
		{
			parameterArrayOpt = dataSource.getPreviousArgValue(currVal, getEntityName(ref), oddl);
			
			if(parameterArrayOpt.isParam())
			{
				// An empty array from getPreviousArgValue is handled as if there were no earlier
				// value, so the first value is used instead.
				if( parameterArrayOpt.asParam().size() == 0)
				{
					parameterArrayOpt = dataSource.getFirstArgValue(getEntityName(ref), oddl);
				}				
			}
			else if( parameterArrayOpt.isError() || parameterArrayOpt.isNotFound())
			{								
			}
			else
			{
				throw Err.err();				
			}
		}
		
		return getQueryArgsOrError(parameterArrayOpt, args, ref, oddl, dictionary);
	}

	/**
	 * Mirror of getPreviousRSQueryArgs with the opposite fallback: no current value, or an empty
	 * next result, selects the last value.
	 */
	public static RSQueryArgsOrError getNextRSQueryArgs(RSQueryArgs args, RSEntityParams.Entry ref, ODDLSchema oddl, ODDLDataSource dataSource, Dictionary dictionary)
	{
		OddlParameterArray currVal = tryGetCurrentValue(args, ref, oddl);
		
		OddlParameterArrayOption parameterArrayOpt =null;

		if(currVal == null)
		{
			parameterArrayOpt = dataSource.getLastArgValue(getEntityName(ref), oddl);
		}
		else
		{
			parameterArrayOpt = dataSource.getNextArgValue(currVal, getEntityName(ref), oddl);
			
			if(parameterArrayOpt.isParam())
			{
				if( parameterArrayOpt.asParam().size() == 0)
				{
					parameterArrayOpt = dataSource.getLastArgValue(getEntityName(ref), oddl);
				}				
			}
			else if( parameterArrayOpt.isError() || parameterArrayOpt.isNotFound())
			{								
			}
			else
			{
				throw Err.err();				
			}
		}
		
		return getQueryArgsOrError(parameterArrayOpt, args, ref, oddl, dictionary);
	}
	
	public static RSQueryArgsOrError getLastRSQueryArgs(RSQueryArgs args, RSEntityParams.Entry ref,ODDLSchema oddl,ODDLDataSource dataSource, Dictionary dictionary)
	{
		OddlParameterArrayOption parameterArrayOpt =dataSource.getLastArgValue( getEntityName(ref), oddl);
		
		return getQueryArgsOrError(parameterArrayOpt, args, ref, oddl, dictionary);		
	}
	
	
	/**
	 * A type error from toRSQueryArg is only logged here, and the arguments are returned
	 * unchanged. So getQueryArgsOrError reports success with the old arguments, not an error.
	 */
	private static RSQueryArgs replaceRSQueryArgOrError(RSQueryArgs args, RSQueryArgOrError resultArgs)
	{
		if( resultArgs.isArg())
		{
			return QueryParamsHelper.replaceRSQueryArg(args, resultArgs.asArg());
		}
		if( resultArgs.isError())
		{
			Err.info("Error arg");			
			return args;
		}
		else
		{
			throw Err.errM(resultArgs);
		}		
	}
	
	private static RSQueryArgOrError toRSQueryArg(RSEntityParams.Entry ref,OddlParameterArray parameterArray,ODDLSchema oddl,Dictionary dictionary)
	{
		// The dialog params are the entity's primary key columns in order, so the values in
		// parameterArray are matched to them by position.
		DialogParams dialogParams = QueryParamsHelper.getDialogParams(EntityRef.create(getEntityName(ref)),oddl);
		
		DialogParamValuesOrError dialogParamValuesOrError = QueryParamsHelper.tryToDialogParamValues(ref, oddl, parameterArray, dialogParams, dictionary); 
		
		if(dialogParamValuesOrError.isValues())
		{
			RSQueryArgValue argValue = QueryParamsHelper.getRSQueryArgValue(dialogParamValuesOrError.asValues(),EntityRef.create(getEntityName(ref)),oddl);
		    // The argument is named by ref.key, the report parameter name, not by the entity name.
		    // Its type array comes from the entity in the schema.
		    return RSQueryArgOrError.createArg(RSQueryArgHelper.createEntityArg(ref.key, argValue, 
				RSQueryArgHelper.extractEntityArgType(oddl, ref.value.getRef().getEntityName())));		    
		}
		if(dialogParamValuesOrError.isError())
		{
			return RSQueryArgOrError.createError(dialogParamValuesOrError.asError());
		}
		else
		{
			throw Err.errM(dialogParamValuesOrError);
		}
	}
	
	private static String getEntityName( RSEntityParams.Entry ref)
	{
		RSEntityParam entityParam = ref.value;
		
		if(entityParam == null)
		{
			// A parameter entry without an RSEntityParam value cannot name an entity, so this
			// throws instead of returning.
			throw Err.err();	
		}
		
		return entityParam.getRef().getEntityName();
	}
		
	//returns the current value of the parameter entity, or null if the entity has no key columns,
	//the argument is missing or empty, or its value count doesn't match the key columns
	private static OddlParameterArray tryGetCurrentValue(RSQueryArgs args,RSEntityParams.Entry ref,ODDLSchema oddl)
	{
		DialogParams dialogParams = QueryParamsHelper.getDialogParams(EntityRef.create(ref.value.getRef().getEntityName()),oddl);
		
		if(dialogParams.size() == 0)
		{
			return null;
		}	
		
		String paramName = ref.key;

		for(int i=0;i < args.size();i++)
		{			
			String argName = RSQueryArgHelper.getArgName(args.get(i));
			
			if(argName.equals(paramName))
			{				
				RSQueryArgValue argValue = RSQueryArgHelper.getEntityArgValue(args.get(i),RSQueryArgHelper.extractEntityArgType(oddl, ref.value.getRef().getEntityName()));
				
				if(argValue.isNone())
				{					
					return null;
				}
				if(argValue.isValue())
				{
					DataValueArray valueArray = argValue.asValue();
					
			        if(valueArray.size() != dialogParams.size())
			        {		        	
			        	return null;				        			
			        }
			        
			        OddlParameterArray result = OddlParameterArray.EMPTY;
			        
			        for(int j=0;j < valueArray.size();j++)
			        {
			        	// Each stored value is labelled with the key column at the same position.
			        	// This works only because the size check above makes both arrays the same
			        	// length.
			        	result = result.add( OddlParameter.create(dialogParams.get(j).getLabel(), valueArray.get(j)));
			        }			    			    		        
			        
			        return result;
				}
				else
				{
					throw Err.errM(argValue);				
				}				
			}			
		}
	
		return null;
	}
	
	/**
	 * Collects the type of each dialog param in the same order, giving one type per key column.
	 */
	private static DataTypeArray extractDataType(DialogParams dialogParams)
	{
		DataTypeArray type = DataTypeArray.EMPTY;
		
		for(int i=0,L=dialogParams.size();i < L;i++)
		{
			type = type.add(dialogParams.get(i).getType());
		}
		
		return type;
	}

	private static OddlParameterArray tryParseParamValue(String values,RSEntityParams.Entry ref,ODDLSchema oddl)
	{
		DialogParams dialogParams = QueryParamsHelper.getDialogParams(EntityRef.create(ref.value.getRef().getEntityName()),oddl);
		
		// This check comes before splitting because tryParseStringArgValue returns null for an
		// empty string. Here an empty string means "no values", not a parse failure.
		if(values.equals(""))
		{
		  return OddlParameterArray.EMPTY;		
		}
		
		String[] valueArr = tryParseStringArgValue(values);
		
		if( valueArr!= null)
		{
		  // For an entity with two key columns, "5, x" gives two values and passes, while "5" or
		  // "5,x,y" returns null.
		  if( valueArr.length != dialogParams.size())
		  {
		     return null;	  
		  }
		  OddlParameterArray result = OddlParameterArray.EMPTY;
		  for(int j=0;j < valueArr.length;j++)
		  {
		     result = result.add( OddlParameter.create(dialogParams.get(j).getLabel(), valueArr[j]));
		  }
		  return result;
		}
		
		return null;
	}
	
	//splits a comma-separated list, honouring backslash escapes, and trims each value
	private static String[] tryParseStringArgValue(String valueOrNull)
	{	
	  if( valueOrNull == null || valueOrNull.equals(""))
	  {
	     return null;	  
	  }
	  else
	  {
        ArrayList list = new ArrayList();
                
        int end = 0;
        
        StringBuffer result = new StringBuffer("");
        
        // Trace for the input a\,b, c: the backslash makes the comma literal, giving a,b; the next
        // comma splits; " c" is trimmed to c. The result is {"a,b", "c"}.
        while(end < valueOrNull.length())
        {   
        	if( valueOrNull.charAt(end) == '\\')
        	{  
        	    // A backslash as the last character has nothing to escape and is kept as it is.
        	    if(end+1 == valueOrNull.length())
        	    {
        	       result.append('\\');	
        	    }
        	    else
        	    {	            
	        	    result.append(valueOrNull.charAt(end+1));	            
	        	    end++;	   
        	    }
	            end++;
	        }
        	else if( valueOrNull.charAt(end) == ',')
        	{  
	            // A comma as the last character starts no new value. So "a," gives {"a"}, not
	            // {"a", ""}.
	            if(end+1 < valueOrNull.length())
	            {	            	
	            	list.add(result.toString());
	                result = new StringBuffer("");	           
	            }	            
	                end++;
	        }
   	        else
   	        {	
	    	    result.append(valueOrNull.charAt(end));	            	            	          
	            end++;	     
        	}
        }            
        	     
	    list.add(result.toString());
       
        String[] values = new String[list.size()];
            
        Object[] temp = list.toArray();
            
        for(int i=0;i< values.length;i++)
        {
            // Trimming lets ODDLToolbarHelper write ", " between values and still have them read
            // back without the space.
            values[i] = ((String)temp[i]).trim();
        }
        return values;    
	  }
	}
	
	/**
	 * Puts a backslash before every backslash and comma, so x,y becomes x\,y.
	 * tryParseStringArgValue then reads it back as one value.
	 */
	public static String escape(String str)
	{
		StringBuffer result = new StringBuffer(""); 
		
		for(int i=0;i < str.length();i++)
		{
			if( str.charAt(i) == '\\')
			{
				result.append('\\');				
			}
			else if(str.charAt(i) == ',')
			{
				result.append('\\');				
			}
			result.append(str.charAt(i));
		}
		return result.toString();
	}
	
	/**
	 * Maps the four data source outcomes: error becomes the generic incorrect-parameters message,
	 * a value becomes updated arguments, not-found stays not-found, and any other state throws.
	 */
	private static RSQueryArgsOrError getQueryArgsOrError(OddlParameterArrayOption parameterArrayOpt,RSQueryArgs args,RSEntityParams.Entry ref,ODDLSchema oddl,Dictionary dictionary)
	{
		if(parameterArrayOpt.isError())
		{
			return RSQueryArgsOrError.createError(( (String) dictionary.getIncorrectParameters().get()));
		}		
		if(parameterArrayOpt.isParam())
		{ 
			return RSQueryArgsOrError.createArgs(replaceRSQueryArgOrError(args, toRSQueryArg(ref, parameterArrayOpt.asParam(),oddl,dictionary)));
		}
		if(parameterArrayOpt.isNotFound())
		{
			return RSQueryArgsOrError.createNotFound();			
		}
		else
		{				
			throw Err.err();
		}		
	}
	
	/**
	 * Returns null when no logic is set. Otherwise it returns the value params of the logic's
	 * report schema.
	 */
	public static RSQueryValueParams tryGetValueParams(LogicOption logicOption)
	{
		if(logicOption.isNone())
		{
			return null;			
		}
		if(logicOption.isLogic())
		{
			return logicOption.asLogic().getRs().getValueParams();
		}
		else
		{
			throw Err.errM( logicOption);			
		}
	}
}
