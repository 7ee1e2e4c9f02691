/*
 * Calls a public method of one fixed class by name, building the arguments through InvokeMsg and
 * caching each Method found under a lock.
 */
package m2.ocean.io;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import m2.ocean.common.Monitor;
import m2.ocean.common.OceanException;

public class Invoker
{
	private final Monitor lock = new Monitor();
	private final Class cls;
	private final HashMap methodCache = new HashMap();

	public Invoker(Class cls)
	{
		this.cls = cls;
	}

	private static Method findMethodFully(Class cls, String name)
	{
		Method[] ms = cls.getMethods();
		for (int i = 0; i < ms.length; i++)
		{
			// Matches by name alone, so overloads are not told apart, and inherited public methods
			// count too.
			if (ms[i].getName().equals(name))
				return ms[i];
		}
		throw new OceanException("Cannot find method "+name+" in "+cls);
	}

	private Method getMethod(String name)
	{
		synchronized (lock)
		{
			// Only successful lookups are cached, so a missing name throws on every call.
			if (!methodCache.containsKey(name))
			{
				Method m = findMethodFully(cls, name);
				methodCache.put(name, m);
			}
			return (Method)methodCache.get(name);
		}
	}

	public Object invoke(Object obj, InvokeMsg msg) throws InvocationTargetException
	{
		try {
			Method method = getMethod(msg.method);
			Object[] args = msg.createArgsForParams(method.getParameterTypes());
			return method.invoke(obj, args);
		} catch (InvocationTargetException e)
		{
			// Exceptions thrown by the called method pass through unchanged. Any other failure,
			// such as an unknown name or a bad argument, is wrapped so callers handle one
			// exception type.
			throw e;
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		}
	}
}
