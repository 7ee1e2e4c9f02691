/*
 * Runs a Runnable repeatedly on the Swing event thread, every interval milliseconds, through a
 * javax.swing.Timer. Nothing runs until start is called, and the ticks end after stop.
 */
package m2.ocean.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class AwtRepeater
{
    private final Runnable proc;
    private final Timer swingTimer;

    public AwtRepeater(final int interval, final Runnable r)
    {
        this.proc = r;
        this.swingTimer =
                new Timer(interval,
                        new ActionListener()
                        {
                            public void actionPerformed(final ActionEvent e)
                            {
                                AwtRepeater.this.proc.run();
                            }
                        });
    }

    public void stop()
    {
        this.swingTimer.stop();
    }

    public void start()
    {
        this.swingTimer.start();
    }
}
