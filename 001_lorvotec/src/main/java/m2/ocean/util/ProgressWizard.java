/*
 * Animates a trackable's progress for work of unknown length. The constructor starts a pooled
 * thread that sets progress to 1 - 2^(-t/halfTime) every UPDATE_INTERVAL ms until finish() is
 * called. The thread then ramps the rest of the way to 1.0 in ten steps and calls makeReady.
 */
package m2.ocean.util;

import m2.ocean.common.Monitor;
import m2.ocean.common.SimpleTrackable;
import m2.ocean.common.ThreadPool;

public class ProgressWizard {
    private static int UPDATE_INTERVAL = 250;

    private final SimpleTrackable trackable;
    private final Alpha alpha;

    private static class Alpha {
        private final double halfTime;

        public Alpha(double halfTime) {
            this.halfTime = halfTime;
        }

        /**
         * Example with halfTime 1000: t 1000 gives 0.5 and t 2000 gives 0.75. The value approaches
         * 1 but never reaches it.
         */
        public double get(long time) {
            double t = time / halfTime;
            return 1.0 - Math.pow(2, -t);
        }
    }

    private final Monitor lock = new Monitor();
    private boolean finished = false;
    private final long startTime;

    public ProgressWizard(SimpleTrackable trackable, long halfTime) {
        this.trackable = trackable;
        alpha = new Alpha(halfTime);

        startTime = System.currentTimeMillis();
        ThreadPool.start(new Runnable() {
            public void run() {
                wizardProc();
            }
        });
    }

    public void finish() {
        synchronized(lock) {
            // notify wakes the loop early, so the final ramp starts without waiting out the
            // interval.
            finished = true;
            lock.notify();
        }
    }

    private long getTime() {
        return System.currentTimeMillis() - startTime;
    }

    private static void finishCastingSpells(SimpleTrackable trackable, long duration) {
        int steps = 10;
        // Example: starting at 0.6 with 300 ms, progress goes 0.64, 0.68, ... 1.0, pausing 30 ms
        // after each step.
        long toSpend = duration / steps;
        double start = trackable.getProgress();
        for(int i = 1; i <= steps; ++i) {
            trackable.setProgress(start + (1.0 - start) / steps * i);
            ThreadPool.sleep(toSpend);
        }
    }

    private static long getFinishDuration(long realTime) {
        // A quarter of the elapsed time, capped at 500 ms; for example 1200 ms of work gives a 300
        // ms ramp.
        return Math.min(realTime / 4, 500);
    }

    private void wizardProc() {
        synchronized(lock) {
            while(!finished) {
                trackable.setProgress(alpha.get(getTime()));
                lock.waitFully(UPDATE_INTERVAL);
            }
        }
        long finishDuration = getFinishDuration(getTime());
        finishCastingSpells(trackable, finishDuration);
        trackable.makeReady();
    }
}
