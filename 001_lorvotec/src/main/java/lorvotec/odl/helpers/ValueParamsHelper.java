/*
 * Fills in missing arguments for value parameters: for each non-null entry of the value parameters
 * whose key no argument already carries by name, an argument with an empty value is appended, and
 * the resulting argument list is returned in place of the input.
 */
package lorvotec.odl.helpers;

import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryValueParams;

public class ValueParamsHelper {
    public static RSQueryArgs setDefaultArgs(RSQueryArgs args, RSQueryValueParams params) {
        RSQueryValueParams.Entry[] entries = params.getAll();
        for (int i = 0; i < entries.length; ++i) {
            RSQueryValueParams.Entry entry = entries[i];
            if (entry != null) {
                String key = entry.key;
                if (! existsVArg(args, key)) {
                    args = args.add(
                        RSQueryArgHelper.createArgWithEmptyValue(key));
                }
            }
        }
        return args;
    }
    /**
     * Linear scan that compares each argument's name to the key with an exact, case-sensitive
     * String.equals; returns false for an empty argument list.
     */
    private static boolean existsVArg(RSQueryArgs args, String key) {
        for (int i = 0; i < args.size(); ++i) {
            RSQueryArg arg = args.get(i);
            String argName = RSQueryArgHelper.getArgName(arg);
            if (argName.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
