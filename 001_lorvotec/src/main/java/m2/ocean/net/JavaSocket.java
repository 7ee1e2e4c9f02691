/*
 * Adapts a java.net.Socket to ScmSocket. Stream failures are rethrown as the unchecked
 * OceanIOException, and close goes through ScmUtils.closeSock.
 */
package m2.ocean.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import m2.ocean.common.OceanIOException;
import m2.ocean.common.ScmUtils;

public class JavaSocket implements ScmSocket
{
  private final Socket socket;
  public JavaSocket(Socket socket)
  {
    this.socket = socket;
  }

  //implements ScmSocket
  public InputStream getInputStream()
  {
    try {
      // A closed or unconnected socket makes this throw IOException, which is rewrapped here.
      return socket.getInputStream();
    } catch(IOException e) {
      throw new OceanIOException(e);
    }
  }

  // implements ScmSocket
  public OutputStream getOutputStream()
  {
    try {
      return socket.getOutputStream();
    } catch(IOException e) {
      throw new OceanIOException(e);
    }
  }

  //implements ScmSocket
  public void close()
  {
    ScmUtils.closeSock(socket);
  }

  /**
   * Turns keep-alive on after connection; a SocketException propagates from SocketUtils.
   */
  public void keepAlive()
  {
    SocketUtils.setKeepAlive(socket, true);
  }

  public String toString()
  {
    return super.toString() + "(" + socket + ")";
  }

}
