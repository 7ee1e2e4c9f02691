/*
 * Implements the validator interface purely by delegation. Data and type checks, schema
 * validation, SQL identifier checks, and query-argument validation, correction and pruning are
 * forwarded to DataChecker, ODDLValidator, RSQueryArgHelper, SqlIdentValidator and
 * RSQueryArgsValidator, with the parameters in the same order.
 */
package lorvotec.odl.impl;

import lorvotec.odl.impl.validator.DataChecker;
import lorvotec.odl.impl.validator.ODDLValidator;
import lorvotec.odl.impl.validator.RSQueryArgsValidator;
import lorvotec.odl.impl.validator.SqlIdentValidator;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryArgsValidationResult;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;

public class ODLValidatorImpl
implements ODLValidatorIntf
{
    /**
     * checkData takes (type, value) while isTypeCorrect takes (value, type), and the two route to
     * different checkers, DataChecker and RSQueryArgHelper.
     */
    public boolean checkData(DataType type, String value) {
        return DataChecker.check(type, value);
    }

    public void validateOddl(ODDLSchema oddl) {
        ODDLValidator.validateOddl(oddl);
    }

    /**
     * params and params2 have the same types as entityParams and valueParams in
     * validateAndCorrectArgs below.
     */
    public void validateArgs(RSQueryArgs args, RSQueryParams params, RSQueryValueParams params2, ODDLSchema oddl) {
        RSQueryArgsValidator.validateArgs(args, params, params2, oddl);
    }

    public boolean isTypeCorrect(String value, DataType type) {
        return RSQueryArgHelper.isTypeCorrect(value, type);
    }

    public boolean isIdentValid(String ident) {
        return SqlIdentValidator.isIdentValid(ident);
    }

    /**
     * The schema argument here and in validateAPIArgs is named oddlOrNull and is forwarded to
     * RSQueryArgsValidator without any check.
     */
    public RSQueryArgsValidationResult validateAndCorrectArgs(RSQueryArgs args, RSQueryParams entityParams, RSQueryValueParams valueParams, ODDLSchema oddlOrNull) {
        return RSQueryArgsValidator.validateAndCorrectArgs(args, entityParams, valueParams, oddlOrNull);
    }

    public RSQueryArgsValidationResult validateAPIArgs(RSQueryArgs args, RSQueryParams entityParams, RSQueryValueParams valueParams, ODDLSchema oddlOrNull) {
        return RSQueryArgsValidator.validateAPIArgs(args, entityParams, valueParams, oddlOrNull);
    }

    public RSQueryArgs resetEntityArg(String argName, int colsNum, RSQueryArgs args) {
        return RSQueryArgsValidator.resetEntityArg(argName, colsNum, args);
    }

    public RSQueryArgs correctEntityArgs(RSQueryArgs args, RSQueryParams entityParams, ODDLSchema oddl) {
        return RSQueryArgsValidator.correctEntityArgs(args, entityParams, oddl);
    }

    public RSQueryArgs removeUnusedArgs(RSQueryArgs args, RSQueryParams entityParams, RSQueryValueParams valueParams) {
        return RSQueryArgsValidator.removeUnusedArgs(args, entityParams, valueParams);
    }
}
