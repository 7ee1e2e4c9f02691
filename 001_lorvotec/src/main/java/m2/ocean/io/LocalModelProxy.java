/*
 * Makes a single-process model editable through a dynamic proxy of the manipulator interface. Each
 * proxy call becomes an InvokeMsg that the Applier folds into the current immutable model,
 * replacing it under a lock. Listeners are scheduled only after the lock is released.
 */
package m2.ocean.io;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import m2.ocean.common.ListenerList;
import m2.ocean.common.Monitor;
import m2.ocean.datatypes.ImmObj;

public class LocalModelProxy extends ModelProxy
{
	private final ListenerList listeners = new ListenerList();
	private final Applier applier;
	private final Object proxyMm;
	private ImmObj model;
	private Monitor lock = new Monitor();

	private class MyHandler implements InvocationHandler
	{
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			InvokeMsg msg = InvokeMsg.translate(method, args);
			processMsg(msg);
			// Calls always return null, since their only effect is the replaced model.
			return null;
		}
	}

	private void processMsg(InvokeMsg msg)
	{
		synchronized (lock)
		{
			// A message that fails to apply leaves the previous model in place.
			model = applier.apply(model, msg);
		}
		listeners.runLater();
	}

	public LocalModelProxy(ImmObj model, Applier applier)
	{
		this.applier = applier;
		this.model = model;
		proxyMm = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{applier.getMMInterface()}, new MyHandler());
	}

	/**
	 * The model. (mutable) 
	 */
	public Object getModelManipulator()
	{
		return proxyMm;
	}

	/** 
	 * Listeners are notified later, not within the change.
	 */
	public void addListener(Runnable r)
	{
		listeners.addWeak(r);
	}

	/**
	 * Pure model given immutable data. (immutable)
	 */
	public ImmObj getModel()
	{
		synchronized (lock)
		{
			return model;
		}
	}
}
