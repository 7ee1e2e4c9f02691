/*
 * Wraps an object in a dynamic proxy that writes each interface call, its arguments and its result
 * to standard error before passing the result back; failures are logged through Err and rethrown.
 */
package m2.ocean.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DebugProxy {

	public static Object createDebugProxy(Object obj) {
		return Proxy.newProxyInstance(
			DebugProxy.class.getClassLoader(),
			obj.getClass().getInterfaces(),
			new MyHandler(obj));
	}

	private static class MyHandler implements InvocationHandler {

		final Object obj;

		public MyHandler(Object obj) {
			this.obj = obj;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			try {
				System.err.println("DebugProxy invoke " + obj + " " + method + ScmUtils.arrayToStr(args));
				Object result = method.invoke(obj, args);
				System.err.println("DebugProxy result " + obj + " " + method + ScmUtils.arrayToStr(args) + " " + result);
				return result;
			} catch (Throwable t) {
				// Any failure is logged, then rethrown, with the target's own exception unwrapped.
				Err.info(t, "DebugProxy invocation exception:");
				throw t instanceof InvocationTargetException ? ((InvocationTargetException) t).getTargetException() : t;
			}
		}
	}
}
