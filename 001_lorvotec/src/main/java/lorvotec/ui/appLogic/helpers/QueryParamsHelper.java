/*
 * Takes an entity's primary key columns, from the schema's XML or SQL mapping, and makes them
 * dialog parameters, one per column in order. It also converts between those parameters' string
 * values and query argument values. Values are checked against each column's type with a shared
 * validator before an argument is built, and arguments are swapped into a list by name.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.parameters.OddlParameterArray;
import lorvotec.odl.intf.types.query.DialogParam;
import lorvotec.odl.intf.types.query.DialogParamValues;
import lorvotec.odl.intf.types.query.DialogParams;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ui.appLogic.helpers.types.DialogParamValuesOrError;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;

public class QueryParamsHelper
{	
	
	/**
	 * Created once and shared by all calls to tryToDialogParamValues.
	 */
	private static final ODLValidatorIntf odlValidator = ODLFactory.createValidator(); 

	/**
	 * An entity missing from the SQL mapping yields no parameters. A mapping that is neither XML
	 * nor SQL throws.
	 */
	public static DialogParams getDialogParams(EntityRef entity, ODDLSchema oddl)
	{
		Mapping mapping = oddl.getMapping();
		
		PKColumns xmlpkColumns;
		
		if(mapping.isXml())
		{
			EntitiesXMLMapping xmlMapping = mapping.asXml().getEntities();
			
			xmlpkColumns =  RSQueryArgHelper.getXMLPKColumns(entity,xmlMapping);  			
		}
		else if( mapping.isSql())
		{
			SQLMapping sql = mapping.asSql();
			
			EntitySQLMapping entMap = sql.getEntities().tryGet(entity.getEntityName());
			
			if(entMap == null)
			{
				return DialogParams.EMPTY;
			}
			xmlpkColumns = entMap.getPkCols();			
		}
		else
		{
			throw Err.err();
		}		
		return getDialogParams(xmlpkColumns);
	}
	
	private static DialogParams getDialogParams( PKColumns pkCols)
	{
		DialogParams res = DialogParams.EMPTY;
		
		for(int i=0;i < pkCols.size();i++)
		{
			res = res.add( getDialogParam(pkCols.get(i)));
		}		
		return res;
	}
	
	private static DialogParam getDialogParam( PKColumn col)
	{
		// Each parameter takes its type and label from the column's ER type and SQL column name.
		return DialogParam.create(col.getErType(),col.getSqlColumn());
	}
	
	/**
	 * The entity and schema are not used. The result is just the values copied in order.
	 */
	public static RSQueryArgValue getRSQueryArgValue(DialogParamValues values,EntityRef entity,ODDLSchema oddl)
	{
		return mkArgValue(values);
	}
	
	private static RSQueryArgValue mkArgValue(DialogParamValues values)
	{		
		DataValueArray res = DataValueArray.EMPTY;
		
		for(int i=0;i < values.size();i++)
		{
			res = res.add(values.get(i));
		}		
		return RSQueryArgValue.createValue(res);
	}
	
	/**
	 * A none argument gives empty values. Any state other than none or value throws.
	 */
	public static DialogParamValues getDialogParamValues(RSQueryArgValue arg,EntityRef entity,ODDLSchema oddl)
	{	
		DialogParamValues res=DialogParamValues.EMPTY;			
		if(arg.isNone())
		{			
		}		
		else if(arg.isValue())
		{
			DataValueArray valueArray = arg.asValue();
			for(int i=0;i < valueArray.size();i++)
			{
				res = res.add( valueArray.get(i));
			}			
		}	
		else
		{
			throw Err.errM(arg);
		}
		return res;
	}	
	
	/**
	 * Follows the same mapping rules as getDialogParams, but returns one empty string per key
	 * column. For example, two key columns give {"", ""}.
	 */
	public static DialogParamValues getDialogEmptyParamValues(EntityRef entity,ODDLSchema oddl)
	{
		Mapping mapping = oddl.getMapping();
		
		PKColumns xmlpkColumns;
		
		if(mapping.isXml())
		{
			xmlpkColumns =  RSQueryArgHelper.getXMLPKColumns(entity,mapping.asXml().getEntities());  			
		}
		else if( mapping.isSql())
		{
			SQLMapping sql = mapping.asSql();			
			EntitySQLMapping entMap = sql.getEntities().tryGet(entity.getEntityName());			
			if(entMap == null)
			{
				return DialogParamValues.EMPTY;
			}
			xmlpkColumns = entMap.getPkCols();			
		}
		else
		{
			throw Err.err();
		}		
		return mkEmptyValues(xmlpkColumns.size());		
	}
	
	private static DialogParamValues mkEmptyValues(int size)
	{
		DialogParamValues res = DialogParamValues.EMPTY;
		
		for(int i=0;i < size;i++)
		{
			res = res.add("");
		}		
		return res;		
	}
		
	/**
	 * An empty array means "no values chosen" and becomes blanks for every key column. Otherwise
	 * the values are checked in order, and the first one whose type is wrong stops the loop with
	 * an error.
	 */
	public static DialogParamValuesOrError tryToDialogParamValues(RSEntityParams.Entry ref,ODDLSchema oddl,OddlParameterArray array, DialogParams params, Dictionary dictionary) 
	{
		DialogParamValues values = DialogParamValues.EMPTY;		
		if(array.size() == 0)
		{			
			values = getDialogEmptyParamValues(ref.value.getRef(), oddl); 
		}
		else
		{	
			for(int i=0, L= array.size();i < L;i++)
			{			
				String value = array.get(i).getValue();
				values = values.add(value);
				// params.get(i) needs params to have at least as many entries as array. Callers
				// that parse typed text make sure the counts are equal.
				DataType type = params.get(i).getType();
							
				if(!odlValidator.isTypeCorrect(value, type))
				{
					String msg = incorrectTypeErrorMessage(value,type,dictionary);							
					return DialogParamValuesOrError.createError(msg);
				}				
			}
		}
		return DialogParamValuesOrError.createValues(values); 
	}	
	
	/**
	 * The message reads: incorrect-parameters text, parameter-error text, the quoted value,
	 * parameter-type text, the type's display name, then a full stop.
	 */
	public static String incorrectTypeErrorMessage(String value,DataType type,Dictionary dictionary)
	{
		return ((String)dictionary.getIncorrectParameters().get())+" "+((String)dictionary.getParameterError().get())+
		" '"+value+"' "+((String)dictionary.getParameterType().get())+" "+TypeHelper.getDataTypeName(type,dictionary)+".";
	}
	
	public static RSQueryArgs setArgAsEmpty(RSQueryArgs args, RSEntityParams.Entry ref, ODDLSchema oddl)
	{			
		return replaceRSQueryArg(args,createEmptyArg(ref,oddl));
	}
	
	public static RSQueryArg createEmptyArg(RSEntityParams.Entry ref,ODDLSchema oddl)
	{
		DialogParamValues values = getDialogEmptyParamValues(ref.value.getRef(), oddl);		
		String ent = ref.key;
    	RSQueryArgValue argv = getRSQueryArgValue(values ,ref.value.getRef(),oddl);
    	return RSQueryArgHelper.createEntityArg(ent,argv,RSQueryArgHelper.extractEntityArgType(oddl, ref.value.getRef().getEntityName()));
	}

	
	/**
	 * A null argument leaves the list unchanged. Otherwise only the first argument with the same
	 * name is removed.
	 */
	public static RSQueryArgs replaceRSQueryArg(RSQueryArgs args,RSQueryArg arg)
	{
		if(arg != null)
		{			
	    	String ent = RSQueryArgHelper.getArgName(arg);
	    	
			for(int j=0,L=args.size();j < L;j++)
			{
				String queryName = RSQueryArgHelper.getArgName(args.get(j));
				if(queryName.equals(ent))
				{
					args = args.remove(j);
					break;
				}
			}
			// The new argument is always appended, so a replaced one moves to the end: replacing b
			// in [a, b, c] gives [a, c, b].
			args = args.add(arg);
		}
		return args;			
	}

}
