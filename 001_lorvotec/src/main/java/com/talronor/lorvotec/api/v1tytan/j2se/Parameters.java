/*
 * Collects named string-valued arguments for report calls; each addParameter stores the result of
 * args.add back in args, and getRSQueryArgs returns what has built up, which is RSQueryArgs.EMPTY
 * when nothing was added.
 */
package com.talronor.lorvotec.api.v1tytan.j2se;

import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;

public class Parameters {
	private RSQueryArgs args = RSQueryArgs.EMPTY;
	
	public void addParameter( final String name, final String value ) {
		final RSQueryArg arg = RSQueryArg.create( name, RSQueryArgValue.createValue( DataValueArray.EMPTY.add( value ) ) );
		args = args.add( arg );
	}
	/**
	 * An empty array gives a parameter with no values, and a null array throws
	 * NullPointerException.
	 */
	public void addParameter( final String name, final String[] value ) {
		DataValueArray v = DataValueArray.EMPTY;
		for ( int i = 0; i < value.length; i++ )
			v = v.add( value[ i ] );
		final RSQueryArg arg = RSQueryArg.create( name, RSQueryArgValue.createValue( v ) );
		args = args.add( arg );
	}
	
	public RSQueryArgs getRSQueryArgs() {
		return args;
	}
}
