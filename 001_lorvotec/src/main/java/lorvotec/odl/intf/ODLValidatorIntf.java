package lorvotec.odl.intf;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryArgsValidationResult;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;

/**
 * validateArgs returns nothing, while validateAndCorrectArgs and validateAPIArgs return a result
 * object.
 */
public interface ODLValidatorIntf {
	
	
	
	/**
	 * Проверяет строковое представление значения на соответствие данному типу
	 * @param dataType тип
	 * @param data значение
	 * @return true-корректное
	 */
	boolean checkData(DataType dataType, String data);
	
	void validateOddl(ODDLSchema oddlSchema);
	/**
	 * Проверяет корректность аргументов
	 * @param args аргументы
	 * @param entityParams описание сущностных аргументов
	 * @param valueParams описание аргументов-значений
	 * @param oddlSchema схема ODDL
	 */
	public void validateArgs(RSQueryArgs args, RSQueryParams entityParams, RSQueryValueParams valueParams, ODDLSchema oddlSchema);
	
	/**
	 * Takes the same inputs as checkData, in reverse order.
	 */
	boolean isTypeCorrect( String value, DataType type);
	boolean isIdentValid(String name);
	/**
	 * Срезать лишнее со значения, сделав из "entity|1,2,3"-> "entity|1", "entity|1"->"entity|1" и т.п.
	 * @param name значение
	 * @param freeValueCount сколько значений оставлять
	 * @param args аргументы
	 * @return новое значение
	 */
	RSQueryArgs resetEntityArg(String name, int freeValueCount, RSQueryArgs args);
	
	RSQueryArgsValidationResult validateAndCorrectArgs(RSQueryArgs args, RSQueryParams entityParams, RSQueryValueParams valueParams, ODDLSchema oddlSchema);
	RSQueryArgsValidationResult validateAPIArgs(RSQueryArgs args, 	RSQueryParams queryParams, 					RSQueryValueParams valueParams, 					ODDLSchema oddlSchema);
	/**
	 * Takes only entity params, whereas removeUnusedArgs needs both sections, as
	 * checkObsoleteArguments does.
	 */
	RSQueryArgs correctEntityArgs(RSQueryArgs args, RSQueryParams newEntityParams, ODDLSchema oddlSchema);
	RSQueryArgs removeUnusedArgs(RSQueryArgs args, RSQueryParams entityParams, RSQueryValueParams valueParams);
}
