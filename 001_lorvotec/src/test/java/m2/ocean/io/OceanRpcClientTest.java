/*
 * Tests an RPC client against a real server over a loopback TCP connection. A helper serves a
 * Names implementation through OceanRpcServer on its own thread and hands back a client bound to
 * that socket, and each test then calls through the client's proxy and checks the outcome.
 */
package m2.ocean.io;

import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import m2.ocean.common.OceanException;
import m2.ocean.net.ScmSocket;

import org.junit.Test;

public class OceanRpcClientTest {

  public interface Names {
    Integer find(String key);
    void forget(String key);
  }

  /** Serves impl on a loopback socket in a thread of its own and returns a client for it. */
  private static OceanRpcClient connect(final Names impl) throws Exception {
    // Port 0 lets the system pick a free port, and because the listener is bound before the client
    // connects, the connection queues even if accept has not run yet.
    final ServerSocket listener = new ServerSocket(0);
    new Thread() {
      public void run() {
        try {
          Socket s = listener.accept();
          // Closing right after one accept limits each listener to a single client.
          listener.close();
          final InputStream in = s.getInputStream();
          final OutputStream out = s.getOutputStream();
          new OceanRpcServer(Names.class, impl).run(new ScmSocket() {
            public InputStream getInputStream() { return in; }
            public OutputStream getOutputStream() { return out; }
            public void close() {}
          });
        } catch (Exception e) {
          // This ends only the server thread, so the test timeout bounds a client left waiting.
          throw new RuntimeException(e);
        }
      }
    }.start();
    Socket s = new Socket("localhost", listener.getLocalPort());
    return new OceanRpcClient(Names.class, new OceanSocket(s.getInputStream(), s.getOutputStream()));
  }

  @Test(timeout = 10000)
  public void nullResultOfANonVoidMethodReachesTheClientAsNull() throws Exception {
    OceanRpcClient client = connect(new Names() {
      public Integer find(String key) { return null; }
      public void forget(String key) {}
    });
    assertNull(((Names) client.getProxy()).find("missing"));
    client.shutdown();
  }

  /** A void call that throws on the server must not return normally on the client. */
  @Test(timeout = 10000, expected = OceanException.class)
  public void failedVoidCallIsNotShownAsSuccess() throws Exception {
    OceanRpcClient client = connect(new Names() {
      public Integer find(String key) { return null; }
      public void forget(String key) { throw new IllegalStateException(key); }
    });
    ((Names) client.getProxy()).forget("busy");
  }
}
