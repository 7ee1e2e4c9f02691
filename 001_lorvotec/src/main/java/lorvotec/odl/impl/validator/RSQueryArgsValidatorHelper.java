/*
 * Checks query arguments against a query's declared value params and entity params. It produces a
 * corrected argument list plus a list of rejected arguments. validateValueParams walks the
 * value-param declarations in order and looks each one up in the args by exact name with
 * tryFindArg. It tests each found arg with isValueArgOK and gives a failing datetime arg one retry
 * through tryCorrectDateArgByTrimming. checkObsoleteArguments is a separate pass that reports args
 * matching no declaration, and all problems go through showError.
 */
package lorvotec.odl.impl.validator;

import lorvotec.odl.impl.common.ODLErr;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.CorrectedQueryArgs;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;

import ocean.common.Err;

public class RSQueryArgsValidatorHelper {
	/**
	 * Each branch adds exactly one entry to the corrected list, so it holds one arg per
	 * value-param declaration in declaration order, and args without a declaration never reach it.
	 */
	public static CorrectedQueryArgs validateValueParams(RSQueryArgs args, RSQueryParams entityParams, RSQueryValueParams valueParams) {
		RSQueryArgs correctArgs=RSQueryArgs.EMPTY;
		RSQueryArgs incorrectArgs=RSQueryArgs.EMPTY;
		RSQueryValueParams.Entry[] valueEntries = valueParams.getAll();
		for(int i=0;i<valueEntries.length ; i++){
			RSQueryValueParams.Entry entry = valueEntries[i];
			Err.errN(entry);
			String key=entry.key;
			
			// A name declared in both sections is only warned about, and the value param is still
			// processed below.
			if(entityParams.hasKey(key)){
				showError(" duplicate definition of query param, name="+key);
			}			
			
			RSQueryArg argOrNull = tryFindArg(args,key);
			if(argOrNull==null){
				// A declared but absent arg is filled in here, which keeps the
				// one-entry-per-declaration rule.
				correctArgs = correctArgs.add(makeNullValueForMissingParam(key));
			}else
			if(!isValueArgOK(argOrNull.getValue(),key,entry.value)){
				// Trimming is the only repair attempted, and it returns null for every
				// non-datetime type.
				RSQueryArg correctedDateArgOrNull = tryCorrectDateArgByTrimming(argOrNull,entry.value);
				if(correctedDateArgOrNull!=null){// fix incorect param like ' 2018-06-30' 
					correctArgs = correctArgs.add(correctedDateArgOrNull);
				}else{
					// The rejected arg is replaced under the same name by a none value and is
					// recorded in the incorrect list.
					correctArgs = correctArgs.add(RSQueryArg.create(key, RSQueryArgValue.createNone()));
					incorrectArgs = incorrectArgs.add(argOrNull);
				}
			}else{
				correctArgs = correctArgs.add(argOrNull);
			}
		}
				
		return CorrectedQueryArgs.create(correctArgs,incorrectArgs);
	}
	/**
	 * Returns null when no repair applies: a non-datetime simple type, a none value, more than one
	 * value for a non-list param, or any value still failing the datetime check after trimming.
	 * Otherwise it returns all trimmed values in their original order, for example ' 2018-06-30'
	 * becomes '2018-06-30' if that passes. Other type or value kinds go to Err.errM, whose result
	 * is thrown.
	 */
	private static RSQueryArg tryCorrectDateArgByTrimming(RSQueryArg arg,ParamDataType type){
		DataType dataType=type.getSimpleType();
		if(dataType.isInteger()||dataType.isBoolean()||dataType.isDecimal()||dataType.isString()||dataType.isError()){
			return null;
		}else if(dataType.isDatetime()){
			RSQueryArgValue argValue=arg.getValue();
			if(argValue.isNone()){
				return null;
			}else if(argValue.isValue()){
				DataValueArray result=DataValueArray.EMPTY;
				DataValueArray val = argValue.asValue();
				if(!type.getList() && val.size()>1){
					return null;
				}
				for(int i=0;i<val.size();i++){
					String trimmedVal = val.get(i).trim();
					if(RSQueryArgHelper.isTypeCorrect(trimmedVal,dataType)){
						result=result.add(trimmedVal);
					}else{
						return null;
					}
				}
				return RSQueryArg.create(arg.getName(),RSQueryArgValue.createValue(result));
			}else{
				throw Err.errM(argValue);
			}
		}else{
			throw Err.errM(dataType);
		}
	}
	/**
	 * The entity name is ignored, and the result is always a none value.
	 */
	public static RSQueryArgValue getEmptyEntityParam(String entityName) {
		return RSQueryArgValue.createNone();
	}
	/**
	 * A none value always passes. For list params the whole array is checked against the full
	 * param type, and for single params only the one element is checked against the simple type. A
	 * single param with zero values passes, and one with two or more values, such as ['a','b'],
	 * fails before any type check. The name is used only in warning text.
	 */
	private static boolean isValueArgOK(RSQueryArgValue value, String name/* for error log */, ParamDataType type) {
		if(type.getList()){
			if(value.isNone()){
				return true;
			}else if(value.isValue()){
				DataValueArray valueArray = value.asValue();
				if( ! RSQueryArgHelper.isTypeCorrect(valueArray,type) ){
					showError(" incorrect type for query value param, name="+name);
					return false;
				}
				return true;
			}else{
				throw Err.errM(value);
			}
		}else{
			if(value.isNone()){
				return true;
			}else if(value.isValue()){
				DataValueArray valueArray = value.asValue();
				if(valueArray.size()>1){
					showError("expected one arg value for value param, name="+name);
					return false;
				}else if(valueArray.size()==1){
					if( ! RSQueryArgHelper.isTypeCorrect(valueArray.get(0),type.getSimpleType()) ){
						showError(" incorrect type for query value param, name="+name);
						return false;
					}else{
						return true;
					}
				}else{
					return true;
				}
			}else{
				throw Err.errM(value);
			}
		}
	}
	/**
	 * Выводит ошибку при валидации аргументов
	 * @param msg описание ошибки
	 */
	public static void showError(String msg) {
		// Gives every validation message a common prefix before handing it to ODLErr.warn.
		ODLErr.warn("report parameters validation error: "+msg);
	}		
	/**
	 * Попытаться найти аргумент по его имени
	 * @param args аргументы
	 * @param key имя аргумента
	 * @return null, если аргумента нет или такой аргумент
	 */
	public static RSQueryArg tryFindArg(RSQueryArgs args,String key) {
		// Linear scan with case-sensitive exact matching, so if several args share a name the
		// first one wins.
		for(int i=0;i<args.size();i++){	
			RSQueryArg arg=args.get(i);
			if(eqStr(arg.getName(),key)){
				return arg;
			}
		}
		return null;
	}
	private static boolean eqStr(String string, String key) {// TODO consider loweCase etc
		return string.equals(key);
	}
	/**
	 * Обнаружить лишние аргументы, которые не описаны в секции param или value_param
	 * @param args аргументы
	 * @param entityParams секция param
	 * @param valueParams секция value_param
	 * @return аргументы, не описанные ни в секции param, ни в секции value_param
	 */
	public static RSQueryArgs checkObsoleteArguments(RSQueryArgs args, RSQueryParams entityParams, RSQueryValueParams valueParams) {
		// Only names are compared, not types. Example: args a, b, c against entity param a and
		// value param b give [c] and one warning.
		RSQueryArgs incorrectArgs=RSQueryArgs.EMPTY; // report unused
		for(int i=0;i<args.size();i++){	
			RSQueryArg queryArg=args.get(i);
			String name = queryArg.getName();
			
			if(entityParams.hasKey(name) || valueParams.hasKey(name)){// TODO check type
				continue;
			}else{
				showError("argument "+name+" not listed in query params");
				incorrectArgs = incorrectArgs.add(queryArg);
			}
		}
		
		return incorrectArgs;
	}
	public static RSQueryArg makeNullValueForMissingParam(String argName) {
		return RSQueryArgHelper.createArgWithEmptyValue(argName);
	}
}
