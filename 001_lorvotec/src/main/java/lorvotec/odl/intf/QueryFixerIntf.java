/*
 * Contract that takes a query and returns a fixed query in its place.
 */
package lorvotec.odl.intf;

import lorvotec.odl.intf.types.query.RSQuery;

public interface QueryFixerIntf {
	RSQuery fixQuery(RSQuery input);
}
