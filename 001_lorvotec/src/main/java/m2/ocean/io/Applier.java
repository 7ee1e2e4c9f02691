package m2.ocean.io;

import java.lang.reflect.InvocationTargetException;

import m2.ocean.common.Err;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.datatypes.ObjectLValue;

/**
 * Applies an InvokeMsg to an immutable model by calling a manipulator that stores its result in an
 * lvalue.
 */
public class Applier
{
	private final Class mmIntf;
	private final MMFactory mmFactory;
	private final Invoker invoker;

	public Applier(MMFactory mmFactory)
	{
		this.mmFactory = mmFactory;
		this.mmIntf = mmFactory.getMMInterface();
		invoker = new Invoker(mmIntf);
		// The manipulator type must be an interface, because LocalModelProxy builds a dynamic
		// proxy for it.
		Err.ensure(mmIntf.isInterface());
	}

	public Class getMMInterface()
	{
		return mmIntf;
	}

	/** This method returns the new model when the message has been successfully
	 * applied, otherwise it returns null. */
	public ImmObj tryApply(ImmObj obj, InvokeMsg msg)
	{
		ImmObj result = null;
		ObjectLValue lvalue = new ObjectLValue(obj);
		Object mm = mmFactory.createMM(lvalue);
		try {
			invoker.invoke(mm, msg);
			// Read only after a successful invoke. If invoke fails, result stays null.
			result = lvalue.get();
		} catch (InvocationTargetException e) {
			Err.info(e, "Cannot apply "+msg+" to "+obj+" due to:");
		}
		return result;
	}

	/** This method returns the new model when the message has been successfully
	 * applied, otherwise it returns the original model. */
	public ImmObj apply(ImmObj obj, InvokeMsg msg)
	{
		ImmObj result = tryApply(obj, msg);
		return (result == null) ? obj : result;
	}
}
