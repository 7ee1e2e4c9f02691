/*
 * Hands out new UFNImpl and UFExprsImpl objects behind their interfaces, one fresh instance per
 * call.
 */
package lorvotec.ufn;

import lorvotec.ufn.impl.UFExprsImpl;
import lorvotec.ufn.impl.UFNImpl;
import lorvotec.ufn.intf.UFExprsIntf;
import lorvotec.ufn.intf.UFNIntf;

public class UFNFactory{
	public static UFNIntf create(){
		return new UFNImpl();
	}

	public static UFExprsIntf createUFExprs() {
		return new UFExprsImpl();
	}
}
