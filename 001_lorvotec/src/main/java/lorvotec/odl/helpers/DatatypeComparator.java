/*
 * A static facade over one TypeEvalIntf instance, created once when the class is initialized and
 * reused by every call. Both methods pass their two types straight to it.
 */
package lorvotec.odl.helpers;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.TypeEvalIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.ParamDataType;

public class DatatypeComparator {

    private static final TypeEvalIntf typeEval = ODLFactory.createTypeEval();

public static   boolean isMatchingType(DataType type1,
            DataType type2){
        return typeEval.isMatchingType( type1, type2);
    }

public static   boolean isMatchingParamType(ParamDataType type1,
            ParamDataType type2){
        return typeEval.isMatchingParamType( type1, type2);
    }

} // class DatatypeComparator
