/*
 * Keeps a client model in step with a remote one over an OceanChannel. Local messages are applied
 * to latestModel at once, posted, and queued until acknowledged. A receiver thread applies remote
 * messages to remModel, drops acknowledged local ones, and schedules a single AWT-thread rebuild
 * that replays the remaining queue onto remModel. Synchronized methods guard the models, the queue
 * and remoteRun.
 */
package m2.ocean.io;

import java.util.Iterator;
import java.util.LinkedList;

import m2.ocean.common.AwtQueue;
import m2.ocean.common.ListenerList;
import m2.ocean.common.ThreadPool;
import m2.ocean.datatypes.ImmInt;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.datatypes.ImmPair;

public class ModelSyncClient
{
	private final ListenerList listeners;

	private final Applier applier;
	private final OceanChannel channel;
	private ImmObj remModel;
	private ImmObj latestModel;
	private LinkedList localQueue = new LinkedList();
	private boolean remoteRun;

	public ModelSyncClient(Applier applier, OceanChannel channel, ListenerList listeners, ImmObj model)
	{
		this.applier = applier;
		this.channel = channel;
		this.listeners = listeners;

		this.remModel = model;
		this.latestModel = model;

		ThreadPool.start(
			new Runnable()
			{
				public void run()
				{
					receiverProc();
				}
			});
	}

	private void sendLatest()
	{
		listeners.runLater();
	}

	public synchronized boolean addLocalMsg(InvokeMsg msg)
	{
		// A message that does not apply to the latest model is neither queued nor sent.
		ImmObj newLM = applier.tryApply(latestModel, msg);
		if (newLM == null)
			return false;

		latestModel = newLM;
		localQueue.add(msg);
		channel.post(msg.toPair());

		sendLatest();
		return true;
	}

	private ImmObj applyLocalMsgs(ImmObj m)
	{
		Iterator it = localQueue.iterator();
		while (it.hasNext())
		{
			InvokeMsg msg = (InvokeMsg)it.next();
			m = applier.apply(m, msg);
		}
		return m;
	}

	private synchronized void updateRemote()
	{
		// Cleared before rebuilding, so a remote message that arrives meanwhile schedules a fresh
		// pass.
		remoteRun = false;

		// remModel gives us a starting point to start applying.. so
		// that we can undo to the other possibility.
		latestModel = applyLocalMsgs(remModel);

		sendLatest();
	}

	/**
	 * With queue [a, b] and an incoming ackCount of 1 plus message m, m is applied to remModel and
	 * a is dropped, so the rebuild yields b applied on top of remModel. An ackCount larger than
	 * the queue just empties it.
	 */
	private synchronized void addRemMsg(int ackCount, InvokeMsg msg)
	{
		if (msg != null)
			remModel = applier.apply(remModel, msg);

		// always run this

		for (int j = 0; j < ackCount && !localQueue.isEmpty(); j++)
			localQueue.removeFirst();

		if (!remoteRun)
		{
			remoteRun = true;
			AwtQueue.post(
				new Runnable()
				{
					public void run()
					{
						updateRemote();
					}
				});
		}
	}

	private void receiverProc()
	{
		while (true)
		{
			ImmObj obj = channel.recv();
			if (obj == null) // EOF
				break;
			if (obj instanceof ImmInt)
			{
				// a bare count only acknowledges local messages
				int ackCount = obj.asInt();
				System.err.println("ModelSyncClient - removed "+ackCount+" message(s)");
				addRemMsg(ackCount, null);
			} else {
				ImmPair pair = obj.asPair();
				addRemMsg(pair.first.asInt(), InvokeMsg.fromPair(pair.second.asPair()));
			}
		}
	}

	public synchronized ImmObj getModel()
	{
		return latestModel;
	}
}
