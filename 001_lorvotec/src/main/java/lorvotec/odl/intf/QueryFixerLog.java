/*
 * Sink collecting the messages produced while queries are fixed.
 */
package lorvotec.odl.intf;

import lorvotec.odl.intf.types.fixer.QueryFixerMsg;

public interface QueryFixerLog {
	void addMsg(QueryFixerMsg queryFixerMsg);
}
