/*
 * Runs Runnables at given times, compared with System.currentTimeMillis, using one dispatcher job
 * on ThreadPool that waits until the earliest item is due. Items sort by time and then by id, so
 * equal times keep posting order and two distinct items never compare as equal in the TreeSet.
 * posting starts the dispatcher when none is running, and the dispatcher stops once the set is
 * empty.
 */
package m2.ocean.common;

import java.util.TreeSet;

public class TimerInvoker
{
    private static final java.util.Comparator ITEM_COMPARATOR = new java.util.Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            Item i1 = (Item) o1;
            Item i2 = (Item) o2;
            if (i1.time != i2.time)
                return ScmUtils.cmp(i1.time, i2.time);
            return ScmUtils.cmp(i1.id, i2.id);
        }
	}

	;

	public static class Item
	{
		private final long time;
		private final long id;
		private final Runnable proc;

		public Item(Runnable proc, long time, long id)
		{
			this.proc = proc;
			this.time = time;
			this.id = id;
		}
	}

	private static final TimerInvoker INSTANCE = new TimerInvoker();

	private final Monitor lock = new Monitor();

	private long lastId;
	private final Monitor setLock = new Monitor();
	private final TreeSet set = new TreeSet(ITEM_COMPARATOR);
	private boolean procRunning;

	private TimerInvoker()
	{
	}

	private long genId()
	{
		synchronized (lock)
		{
			return ++lastId;
		}
	}

	public Item doPost(long time, Runnable proc)
	{
		final Item e = new Item(proc, time, genId());
		synchronized (setLock)
		{
			set.add(e);
			// procRunning is read and set under setLock, so at most one dispatcher runs at a time.
			if (!procRunning)
			{
				procRunning = true;
				ThreadPool.start(new Runnable()
				{
					public void run()
					{
						invokeProc();
					}
				});
			}
			else
			{
				// Only a new earliest item needs to wake the dispatcher, so it can shorten its
				// current wait.
				if (set.first() == e)
					setLock.notify();
			}
		}
		return e;
	}

	public boolean doRemove(Item item)
	{
		synchronized (setLock)
		{
			final boolean ret = set.remove(item);
			// Wakes the dispatcher when the last item is removed, so it can see the empty set and
			// end.
			if (procRunning && set.isEmpty())
				setLock.notify();
			return ret;
		}
	}

	private void invokeProc()
	{
		synchronized (setLock)
		{
			try
			{
				while (!set.isEmpty())
				{
					Item first = (Item) set.first();
					final long t = first.time - System.currentTimeMillis();
					if (t <= 0)
					{
						// Due jobs are started on the pool, not run here, so a slow job never
						// delays the items behind it. For items due at now and now+500, the first
						// starts at once and the dispatcher then waits about 500 ms.
						ThreadPool.start(first.proc);
						set.remove(first);
					}
					else
					{
						first = null;
						setLock.waitFully(t);
					}
				}
			}
			finally
			{
				// Cleared under setLock, so the next post after an empty set starts a new
				// dispatcher.
				procRunning = false;
			}
		}
	}

	public static Item post(long time, Runnable proc)
	{
		return INSTANCE.doPost(time, proc);
	}

	public static boolean remove(Item item)
	{
		return INSTANCE.doRemove(item);
	}
}
