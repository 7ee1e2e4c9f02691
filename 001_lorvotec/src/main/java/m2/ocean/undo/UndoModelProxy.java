/*
 * Wraps a ModelProxy whose manipulator is an UndoMM and exposes a dynamic proxy for allMMIntf plus
 * an Undoer. Each call on the proxy becomes an InvokeMsg with a fresh id and is sent to
 * UndoMM.invoke. Calls whose method name belongs to undoableMMIntf are pushed on a local undo
 * list; any other call clears both lists. Undo sends the stored id to UndoMM.undo and moves the
 * entry to the redo list, while redo invokes the stored message again under a new id. History
 * changes and model reads run under one Monitor lock.
 */
package m2.ocean.undo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import m2.ocean.common.Err;
import m2.ocean.common.Monitor;
import m2.ocean.common.OceanException;
import m2.ocean.datatypes.IDFactory;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.io.InvokeMsg;
import m2.ocean.io.ModelProxy;

public class UndoModelProxy extends ModelProxy
{
	private final ModelProxy modelProxy;
	private final UndoMM undoMM;
	private final IDFactory idGen;
	private final Monitor lock = new Monitor();
	private final String userName;
	private final Object proxyMM;
	private final Set undoableMethods;

	private class ProxyMMHandler implements InvocationHandler
	{
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			synchronized (lock)
			{
				// The id is generated against the ids already in the doc so it cannot collide with
				// a recorded message.
				String id = idGen.create(getDoc().getAllIDs());
				InvokeMsg msg = InvokeMsg.translate(method, args);

				if (isUndoable(method))
				{
					try
					{
						undoMM.invoke(msg.toPair(), id);
						addToUndoHistory(id, msg);
						// A new undoable action makes the pending redo entries obsolete.
						redoHistory.clear();
					}
					catch (OceanException e)
					{
						System.err.println(e);
						// When the invoke fails, the whole local undo list is dropped.
						undoHistory.clear();
					}
				}
				else
				{
					try
					{
						undoMM.invoke(msg.toPair(), id);
					}
					catch (OceanException e)
					{
						System.err.println(e);
					}
	
					// After a non-undoable call nothing can be undone or redone, whether or not
					// the invoke succeeded.
					undoHistory.clear();
					redoHistory.clear();
				}
			}
			return null;
		}

		private boolean isUndoable(Method method)
		{
			return undoableMethods.contains(method.getName());
		}
	}

	private UndoDoc getDoc()
	{
		return UndoDoc.fromImm(modelProxy.getModel());
	}

	public void addListener(Runnable listener)
	{
		modelProxy.addListener(listener);
	}

	public ImmObj getModel()
	{
		synchronized (lock)
		{
			return getDoc().getModel();
		}
	}

	public Object getModelManipulator()
	{
		return proxyMM;
	}

	public Undoer getUndoer()
	{
		return
				new Undoer()
				{
					public void addListener(Runnable r)
					{
						modelProxy.addListener(r);
					}

					public void tryUndo()
					{
						doTryUndo();
					}

					public void tryRedo()
					{
						doTryRedo();
					}

					public boolean mayUndo()
					{
						return doMayUndo();
					}

					public boolean mayRedo()
					{
						return doMayRedo();
					}
				}
			;
	}

	private static final class Msg
	{
		final InvokeMsg invokeMsg;
		final String id;

		public Msg(InvokeMsg invokeMsg, String id)
		{
			this.invokeMsg = invokeMsg;
			this.id = id;
		}
	}

	private final int maxQueueLen = 50;
	private final LinkedList undoHistory = new LinkedList();
	private final LinkedList redoHistory = new LinkedList();

	private void addToUndoHistory(String id, InvokeMsg msg)
	{
		undoHistory.addLast(new Msg(msg, id));
		// Keeps at most 50 entries; the oldest is dropped first.
		if (undoHistory.size() > maxQueueLen)
			undoHistory.removeFirst();
	}

	private void doTryUndo()
	{
		synchronized (lock)
		{
			if (undoHistory.isEmpty()) return;
			// The newest entry is undone first; it goes to the front of the redo list, so redo
			// replays in the reverse order of undo.
			Msg msg = (Msg) undoHistory.removeLast();
			try
			{
				undoMM.undo(msg.id);
				redoHistory.addFirst(msg);
			}
			catch (OceanException e)
			{
				System.err.println(e);
				undoHistory.clear();
			}
		}
	}

	private void doTryRedo()
	{
		synchronized (lock)
		{
			if (redoHistory.isEmpty()) return;
			Msg msg = (Msg) redoHistory.removeFirst();
			try
			{
				// A new id is needed because the doc no longer holds the undone message, and its
				// old id must not be reused.
				String newId = idGen.create(getDoc().getAllIDs());
				undoMM.invoke(msg.invokeMsg.toPair(), newId);
				addToUndoHistory(newId, msg.invokeMsg);
			}
			catch (OceanException e)
			{
				System.err.println(e);
				redoHistory.clear();
			}
		}
	}

	private boolean doMayUndo()
	{
		return !undoHistory.isEmpty();
	}

	private boolean doMayRedo()
	{
		return !redoHistory.isEmpty();
	}

	public UndoModelProxy(ModelProxy modelProxy, String userName, Class undoableMMIntf, Class allMMIntf, IDFactory idGen)
	{
		Err.ensure(allMMIntf.isInterface());
		Err.ensure(undoableMMIntf.isInterface());
		// Every undoable method must also belong to the proxied interface.
		Err.ensure(undoableMMIntf.isAssignableFrom(allMMIntf));

		this.userName = userName;
		this.undoableMethods = getMethodNamesSet(undoableMMIntf);
		this.idGen = idGen;

		proxyMM = Proxy.newProxyInstance(
			getClass().getClassLoader(),
			new Class[] { allMMIntf },
			new ProxyMMHandler()
		);

		this.modelProxy = modelProxy;
		// The cast requires the wrapped proxy's manipulator to implement UndoMM, such as one built
		// from UndoManager's Applier; otherwise it throws ClassCastException.
		this.undoMM = (UndoMM) modelProxy.getModelManipulator();
	}

	/**
	 * Collects names only, so all overloads of one name share the same undoability.
	 */
	private Set getMethodNamesSet(Class cls)
	{
		HashSet set = new HashSet();
		Method[] methods = cls.getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			set.add(methods[i].getName());
		}
		return set;
	}
}
