/*
 * Merges several server sockets into one accept. Each wrapped socket gets a pool thread that
 * accepts in a loop and writes connections into a blocking pipe, and accept reads from that pipe.
 * close shuts the pipe first, closes connections still queued, then closes each source socket and
 * waits for its thread.
 */
package m2.ocean.net;

import m2.ocean.common.ClosableSem;
import m2.ocean.common.Err;
import m2.ocean.common.Monitor;
import m2.ocean.common.ThreadPool;
import m2.ocean.common.WaitableProc;

import ocean.common.LinkedList;

/** Incapsulate several ScmServerSocket objects while providing single accept() */
public class MultiServerSocket implements ScmServerSocket
{
  private final SocketAccepter[] sa;
  /**
   * With max 1, writeSem admits one connection waiting to be taken; further accepters block in
   * write until accept reads it.
   */
  private final ReturnedObjectPipe buf = new ReturnedObjectPipe(1);

  public class ReturnedObjectPipe
  {
    private final ClosableSem readSem;
    private final ClosableSem writeSem;
    private Monitor lock = new Monitor();
    private LinkedList queue = new LinkedList();

    public ReturnedObjectPipe(int max)
    {
      readSem = new ClosableSem();
      writeSem = new ClosableSem(max);
    }

    public boolean write(Object o)
    {
      // Null is rejected because read uses null to signal a closed pipe.
      Err.errB(o == null);
      if (!writeSem.waitSem()) return false;
      synchronized(lock) {
        queue.add(o);
      }
      // readSem is released only after the add, so a reader woken by it finds an element to
      // remove.
      readSem.release();
      return true;
    }

    /** never returns null unless close() was called */
    public Object read()
    {
      // A false result from waitSem means the pipe was closed.
      if (!readSem.waitSem()) return null;
      Object r;
      synchronized(lock) {
        r = queue.removeFirst();
      }
      writeSem.release();
      return r;
    }

    /**
     * Returns the live queue so the owner can dispose of items never read.
     */
    public LinkedList close()
    {
      readSem.close();
      writeSem.close();
      return queue;
    }

    public boolean isAvail()
    {
      return (readSem.getLevel() > 0);
    }
  }

  private class SocketAccepter
  {
    private final ScmServerSocket sock;
    private final WaitableProc proc;

    public SocketAccepter(ScmServerSocket sock)
    {
      this.sock = sock;
      proc = ThreadPool.startWaitable(new Runnable() {
        public void run() {threadProc();}
      });
    }

    private void threadProc()
    {
      for(;;) {
        ScmSocket s = sock.accept();
        // A null means the source socket was closed or failed, which ends this thread.
        if (s == null) break;
        // A write refused after close leaves the connection with no taker, so it is closed here.
        if (!buf.write(s)) {
          s.close();
        }
      }
    }

    public void close()
    {
      sock.close();
      proc.waitFor();
    }
  }

  public MultiServerSocket(ScmServerSocket[] srv)
  {
    sa = new SocketAccepter[srv.length];
    for(int i=0; i<srv.length; i++) {
      sa[i] = new SocketAccepter(srv[i]);
    }
  }

  // overrides ScmServerSocket
  public void close()
  {
    // Closing the pipe first makes accepters close new connections themselves instead of blocking
    // on a full pipe, so the waits below can finish.
    LinkedList queue = buf.close();
    while(queue.size() > 0) {
      ((ScmSocket)queue.removeFirst()).close();
    }
    for(int i=0; i<sa.length; i++) {
      sa[i].close();
    }
  }

  // implements ScmServerSocket
  public ScmSocket accept()
  {
    return (ScmSocket)buf.read();
  }
}
