/*
 * Names the manipulator interface and creates a manipulator bound to an ObjectLValue.
 */
package m2.ocean.io;

import m2.ocean.datatypes.ObjectLValue;

public abstract class MMFactory
{
	public abstract Class getMMInterface();
	public abstract Object createMM(ObjectLValue lvalue);
}
