/*
 * Opens a new TCP connection to the fixed host and port on each connect call and wraps it as a
 * JavaSocket.
 */
package m2.ocean.net;

import java.io.IOException;
import java.net.Socket;

import m2.ocean.common.OceanIOException;

public class JavaSocketFactory implements ScmSocketFactory
{
  private final String host;
  private final int port;

  public JavaSocketFactory(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  // implements ScmSocketFactory
  public ScmSocket connect()
  {
    Socket s;
    try {
      // Failures such as an unknown host or a refused connection are rethrown as OceanIOException.
      s = new Socket(host, port);
    } catch(IOException e) {
      throw new OceanIOException(e);
    }
    return new JavaSocket(s);
  }

}
