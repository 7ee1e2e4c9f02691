/*
 * Races two socket factories to pick one connection and its protocol name. The first factory
 * starts alone, the second joins after a timeout, and the first attempt that connects and passes
 * the greeting wins. Attempts run on pool threads, record the winner in ret under lock, and count
 * themselves in cnt so connect can stop waiting. Later winners close their sockets, and the chosen
 * result is returned again by later connect calls.
 */
package m2.ocean.net;

import m2.ocean.common.Err;
import m2.ocean.common.Monitor;
import m2.ocean.common.OceanException;
import m2.ocean.common.ThreadPool;

public class SmartSocketChooser
{
  private static final int DEFAULT_TIMEOUT = 1000;

  private final Monitor lock = new Monitor();

  /**
   * Stays set once chosen; connect then returns it without new attempts.
   */
  private SmartSocketChoice ret = null;
  private final ScmSocketFactory ssf1, ssf2;
  private final String protocol1, protocol2;
  private final int timeout;
  private final Greetings greetings;
  /**
   * Number of attempts finished in the current round; 2 means both have ended.
   */
  private int cnt;

  public static class SmartSocketChoice
  {
    public final ScmSocket socket;
    public final String protocol;

    public SmartSocketChoice(ScmSocket s, String protocol)
    {
      this.socket = s;
      this.protocol = protocol;
    }

  }

  public SmartSocketChooser(ScmSocketFactory ssf1, String protocol1,
                            ScmSocketFactory ssf2, String protocol2,
                            int timeout,
                            Greetings greetings)
  {
    this.ssf1 = ssf1;
    this.ssf2 = ssf2;
    this.protocol1 = protocol1;
    this.protocol2 = protocol2;
    this.timeout = timeout;
    this.greetings = greetings;
  }

  public SmartSocketChooser(ScmSocketFactory ssf1, String protocol1,
                            ScmSocketFactory ssf2, String protocol2,
                            Greetings greetings)
  {
    this(ssf1, protocol1, ssf2, protocol2,
         DEFAULT_TIMEOUT,
         greetings);
  }

  /** returns null in case of failure */
  public SmartSocketChoice connect()
  {
    synchronized(lock) {
      if (ret != null) return ret;
      cnt = 0;
      startConnect(ssf1, protocol1);
      // Gives the first factory a head start of up to timeout ms (1000 by default) before the
      // second is tried.
      lock.waitFully(timeout);
      if (ret != null) return ret;
      startConnect(ssf2, protocol2);
      // Example: if the first attempt failed during the head start, cnt is 1, and the loop waits
      // until the second ends (cnt 2) or sets ret; with both failed, null is returned.
      for(;;) {
        if (cnt >= 2) break;
        lock.waitFully();
        if (ret != null) break;
      }
      return ret;
    }
  }

  // called within lock
  private void startConnect(final ScmSocketFactory ssf, final String protocol)
  {
    ThreadPool.start(new Runnable() {
      public void run() {
        System.err.println("Trying to connect by " + ssf + " protocol=" + protocol);
        try {
          ScmSocket s = ssf.connect();
          // A null socket still reaches the finally block, so cnt grows and connect is not left
          // waiting.
          if (s == null) return;
          if (Greetings.greet(s, greetings)) {
            setRet(s, protocol);
          } else {
            s.close();
          }
        } catch(OceanException e) {
          Err.info(e, "exception while trying to connect by " + ssf);
        } finally {
          // Every attempt, whatever its outcome, counts itself here and wakes connect.
          synchronized(lock) {
            cnt++;
            lock.notifyAll();
          }
        }
      }
    });
  }

  private void setRet(ScmSocket s, String protocol)
  {
    synchronized(lock) {
      // If both attempts succeed, the later one closes its socket so only the chosen one stays
      // open.
      if (ret != null) {
        System.err.println("socket already choosen, closing socket " + s);
        s.close();
      } else {
        ret = new SmartSocketChoice(s, protocol);
      }
    }
  }
}
