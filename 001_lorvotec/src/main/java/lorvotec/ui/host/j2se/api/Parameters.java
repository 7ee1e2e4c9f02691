/*
 * Accumulates named query arguments for a report run; each call adds one argument whose value list
 * holds the given strings.
 */
package lorvotec.ui.host.j2se.api;

import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;

public class Parameters {

	private RSQueryArgs args;

	public Parameters() {
		args = RSQueryArgs.EMPTY;
	}

	public Parameters(RSQueryArgs args) {
		this.args = args;
	}

	public void addParameter(String name, String value) {
		RSQueryArg arg = RSQueryArg.create(name, RSQueryArgValue.createValue(DataValueArray.EMPTY.add(value)));
		// The result of add is assigned back to args, so each call extends the accumulated
		// arguments.
		args = args.add(arg);
	}

	public void addParameter(String name, String[] value) {
		DataValueArray v =  DataValueArray.EMPTY;
		// For example, {"a","b"} yields a two-element value array, and an empty array yields an
		// empty one.
		for (int i = 0; i < value.length; i++) {
			v = v.add(value[i]);
		}
		RSQueryArg arg = RSQueryArg.create(name, RSQueryArgValue.createValue(v));
		args = args.add(arg);
	}

	public RSQueryArgs getRSQueryArgs() {
		return args;
	}

}
