/*
 * Pairs a Runnable with a caller-supplied monitor and hands it to TimerInvoker, running it later
 * under that same monitor. The item field doubles as a cancelled flag: remove clears it under the
 * monitor, and doInvoke then skips proc even if the timer has already fired it.
 */
package m2.ocean.common;

public class SyncInvoker
{
    private final Monitor lock;
    private final Runnable proc;
    private TimerInvoker.Item item;

    private SyncInvoker(Monitor lock, Runnable proc)
    {
        this.lock = lock;
        this.proc = proc;
    }

    private void doInvoke()
    {
        synchronized (lock)
        {
            // Checked under the same monitor that remove takes, so a cancel that wins the race
            // always prevents proc from running.
            if (item == null)
                return;
            proc.run();
        }
    }

    public void remove()
    {
        synchronized (lock)
        {
            if (item == null)
                return;
            TimerInvoker.remove(item);
            item = null;
        }
    }

    public static SyncInvoker post(Monitor lock, long delay, final Runnable proc)
    {
        // The monitor is held until item is assigned below, so a timer firing at once blocks in
        // doInvoke rather than seeing a null item and skipping proc.
        synchronized (lock)
        {
            final SyncInvoker si = new SyncInvoker(lock, proc);
            TimerInvoker.Item item = TimerInvoker.post(delay, new Runnable()
            {
                public void run()
                {
                    si.doInvoke();
                }
            });
            si.item = item;
            return si;
        }
    }
}
