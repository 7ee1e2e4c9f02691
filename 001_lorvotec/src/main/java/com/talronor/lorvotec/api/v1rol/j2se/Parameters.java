package com.talronor.lorvotec.api.v1rol.j2se;

import lorvotec.odl.intf.types.query.RSQueryArgs;

/**
 * Represents query parameters passed to the data source.
 * These parameters has to be prepared using addParameter methods.
 * addParameter(paramName, values) can be called multiple times with different paramName.
**/
public class Parameters {
    /**
     * Created with this object; every addParameter call forwards to it.
     */
    private final com.talronor.lorvotec.api.v1.j2se.Parameters pars = new com.talronor.lorvotec.api.v1.j2se.Parameters();

    public Parameters() {}

    /** Adds parameter with single value. **/
    public void addParameter(final String name, final String value) {
        pars.addParameter(name, value);
    }

    /**
     * Adds one parameter whose value is the whole array, stored under a single name.
     */
    public void addParameter(final String name, final String[] value) {
        pars.addParameter(name, value);
    }

    public RSQueryArgs getRSQueryArgs() {
        return pars.getRSQueryArgs();
    }
}
