/*
 * Sets keep-alive on a java.net.Socket, printing any SocketException and throwing what Err.err
 * returns for it.
 */
package m2.ocean.net;

import java.net.Socket;
import java.net.SocketException;

import m2.ocean.common.Err;

public class SocketUtils
{
  public static void setKeepAlive(Socket s, boolean keepAlive)
  {
    try {
      s.setKeepAlive(keepAlive);
    } catch(SocketException e) {
      e.printStackTrace();
      throw Err.err(e);
    }
  }
}
