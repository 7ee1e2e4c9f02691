/*
 * Adapts a java.net.ServerSocket to ScmServerSocket. It sets keep-alive on each accepted socket,
 * true by default, and turns I/O errors into a null return.
 */
package m2.ocean.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class JavaServerSocket implements ScmServerSocket
{
  private final ServerSocket socket;
  private final boolean keepAlive;
  public JavaServerSocket(ServerSocket socket)
  {
    this.socket = socket;
    this.keepAlive = true;
  }
  /** @param keepAlive maybe should be false */
  public JavaServerSocket(ServerSocket socket, boolean keepAlive)
  {
    this.socket = socket;
    this.keepAlive = keepAlive;
  }

  // overrides ScmServerSocket
  public void close()
  {
    try {
      socket.close();
    } catch(IOException e) {
    }
  }

  // implements ScmServerSocket
  public ScmSocket accept()
  {
    try {
      Socket s = socket.accept();
      if (s == null) return null;
      SocketUtils.setKeepAlive(s, keepAlive);
      return new JavaSocket(s);
    } catch(IOException e) {
      return null;
    }
  }

}
