package lorvotec.ui.compLib.j2se.helpers;

import lorvotec.ui.compLib.j2se.intf.ResultProc;

import m2.ocean.util.WaitableResult;

import ocean.common.AwtQueue;
import ocean.common.ClosableSem;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;

public class AwtHelper {
    ///T: requires that rproc returns a value of class resultType
    ///T: requires that it[AwtHelper] invokes and waits for rproc.run() value
    public static Object invokeNowInsideAwtR(final ResultProc rproc,
        final Class resultType) {

        // Both arguments are checked before anything is queued.
        Err.errN(rproc,resultType);

        final WaitableResult result=new WaitableResult(resultType);

        final Proc proc = new Proc() {
            public void run(){
                final Object o=rproc.run();

                // The proc must run on the dispatch thread, and rproc's value must be an instance
                // of resultType before it is stored.
                Err.ensure(AwtQueue.isDispatchThread());
                Err.ensure(resultType.isInstance(o));

                result.setResult(o);
                }
            };

        // Runs at once when already on the dispatch thread, otherwise posts. The value is then
        // read back through the WaitableResult.
        invokeNowInsideAwt(proc);

        return result.getResult();
        }
    ///T: requires that proc.run() is waitable
    ///T: requires proc.run() is called inside AwtQueue
    ///T: requires that it[AwtHelper] invokes and waits for proc.run()
    public static void invokeWaitableInsideAwt(final Proc proc) {
        // On the dispatch thread the proc runs directly. Posting and then waiting there would
        // block the very thread that has to run it.
        if (AwtQueue.isDispatchThread()) {
            proc.run();
        }
        else {
            final ClosableSem sem = new ClosableSem();
            final Proc waitProc = new Proc() {
                public void run() {
                    proc.run();
                    // The waiting caller is released only after proc.run() returns.
                    sem.release();
                }
            };
            AwtQueue.post(waitProc);
            sem.waitSem();
        }
    }
    ///T: requires that proc.run() is not waitable ///T: requires that proc.run()
    ///   is called in AwtQueue as soon as possible
    public static void invokeNowInsideAwt(final Proc proc) {
        // On the dispatch thread the proc finishes before this returns. Otherwise this returns at
        // once and the proc runs later.
        if (AwtQueue.isDispatchThread()) {
            proc.run();
        }
        else {
            AwtQueue.post(proc);
        }
    }
    ///T: requires that proc.run() is waitable
    ///T: requires that proc.run() is called in AwtQueue as soon as possible
    public static void invokeNowInsideAwtSync(final Proc proc, final Monitor lock) {
        // The proc always runs while holding lock. The caller never waits for a posted run.
        if (AwtQueue.isDispatchThread()) {
            synchronized(lock) {
                proc.run();
            }
        }
        else {
            AwtQueue.post(createSyncProc(proc, lock));
        }
    }
    private static Proc createSyncProc (final Proc proc, final Monitor lock) {
        return new Proc() {
            public void run() {
                synchronized(lock) {
                    proc.run();
                }
            }
        };
    }
}
