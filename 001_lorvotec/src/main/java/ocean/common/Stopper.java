package ocean.common;

/**
 * Measures elapsed wall-clock milliseconds from construction; toString reports the lap since its
 * previous call plus, after the first lap, the total in parentheses.
 */
public class Stopper {

    private final Monitor lock = new Monitor();
    private final long st = System.currentTimeMillis();
    private long lt = st;

    public long getTime() {
        synchronized (lock) {
            return System.currentTimeMillis() - st;
        }
    }

    public double getPerSecond(long counter) {
        synchronized (lock) {
            long time = getTime();
            // Zero elapsed time returns -1 rather than dividing by zero; e.g. 500 counts over 250
            // ms gives 2000.0.
            if (time == 0) return -1;
            return 1000.0 * counter / time;
        }
    }

    public String toString() {
        synchronized (lock) {
            long t = System.currentTimeMillis();
            String r =
                ("" + (t - lt) +
                    (lt == st ? "" : " (" + (t - st) + ")") + " ms");
            lt = t;
            return r;
        }
    }

}
