/*
 * Captures a method call as data: a method name plus its arguments boxed in an ImmArray. It
 * converts to and from an ImmPair for sending, and its arguments are unboxed against a target
 * method's parameter types.
 */
package m2.ocean.io;

import java.lang.reflect.Method;

import m2.ocean.common.Err;
import m2.ocean.common.ScmUtils;
import m2.ocean.datatypes.ImmArray;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.datatypes.ImmPair;

public class InvokeMsg
{
	public final String method;
	public final ImmArray args;
	public InvokeMsg(String method, ImmArray args)
	{
		this.method = method;
		this.args = args;
	}
	public Object[] createArgsForParams(Class[] params)
	{
		Object[] arr = new Object[params.length];
		for (int i = 0; i < params.length; i++)
			arr[i] = args.get(i).unbox(params[i]);
		return arr;
	}
	public static InvokeMsg translate(Method method, Object[] args)
	{
		String name = method.getName();	
		ImmArray arr = ImmArray.ZERO;
		if (args == null)
			args = new Object[0];
		for (int i = 0; i < args.length; i++)
		{
			// A null argument rejects the whole call with an error.
			if (args[i] == null)
				throw Err.err("Illegal argument "+method+ScmUtils.arrayToStr(args));
			arr = arr.add(ImmObj.boxObj(args[i]));
		}
		return new InvokeMsg(name, arr);
	}

	public String toString()
	{
		return "ModelMsg "+method+args;
	}

	public ImmPair toPair()
	{
		return new ImmPair(ImmObj.box(method), args);
	}

	public static InvokeMsg fromPair(ImmPair pair)
	{
		return new InvokeMsg(pair.first.asString(), pair.second.asArray());
	}
}
