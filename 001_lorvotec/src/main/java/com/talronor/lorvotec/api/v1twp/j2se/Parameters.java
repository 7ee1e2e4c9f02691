package com.talronor.lorvotec.api.v1twp.j2se;

import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;

/**
 * Represents query parameters passed to the data source.
 * These parameters has to be prepared using addParameter methods.
 * addParameter(paramName, values) can be called multiple times with different paramName.
**/
public class Parameters {
    /**
     * Starts empty. Each addParameter replaces args with the result of RSQueryArgs.add, so
     * getRSQueryArgs returns everything added so far.
     */
    private RSQueryArgs args = RSQueryArgs.EMPTY;

    public Parameters() {}

    /** Adds parameter with single value. **/
    public void addParameter(final String name, final String value) {
        // A single value is wrapped as a one-element array, so both overloads produce the same
        // value type.
        RSQueryArg arg = RSQueryArg.create(name, RSQueryArgValue.createValue(DataValueArray.EMPTY.add(value)));
        args = args.add(arg);
    }

    /** Adds parameter with multiple value(array). **/
    public void addParameter(final String name, final String[] value) {
        DataValueArray v = DataValueArray.EMPTY;
        // value must not be null, since value.length would throw. An empty array adds the
        // parameter with no values.
        for(int i=0;i<value.length;i++) {
            v = v.add(value[i]);
        }
        RSQueryArg arg = RSQueryArg.create(name, RSQueryArgValue.createValue(v));
        args = args.add(arg);
    }

    public RSQueryArgs getRSQueryArgs() { 
        return args;
    }
}
