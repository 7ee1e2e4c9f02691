/*
 * Passes the value first and the type second to RSQueryArgHelper.isTypeCorrect, the reverse of
 * check's own order; the answer is that helper's.
 */
package lorvotec.odl.impl.validator;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;

/**
 * Checks that a value typed by the user reads as the given data type. The formats are those of
 * query arguments: booleans, decimals with a dot, integers and the datetime forms of
 * RSQueryArgHelper; strings and errors accept anything.
 */
public class DataChecker
{
    public static boolean check(DataType type, String value)
    {
        return RSQueryArgHelper.isTypeCorrect(value, type);
    }
}
