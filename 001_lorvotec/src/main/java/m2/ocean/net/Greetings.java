/*
 * Holds one-byte handshake values and runs the client side of the check: write clientGreeting,
 * then read one byte and compare it with serverGreeting.
 */
package m2.ocean.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Greetings
{
  public final int clientGreeting;
  public final int serverGreeting;

  public Greetings(int clientGreeting, int serverGreeting)
  {
    this.clientGreeting = clientGreeting;
    this.serverGreeting = serverGreeting;
  }

  public static boolean greet(ScmSocket socket, Greetings gr)
  {
    int c;
    try {
      OutputStream out = socket.getOutputStream();
      // OutputStream.write sends only the low 8 bits, so for example 0x141 goes out as 0x41.
      out.write(gr.clientGreeting);
      out.flush();
      InputStream in = socket.getInputStream();
      c = in.read();
    } catch(IOException e) {
      System.err.println("IOException while greeting socket=" + socket + " e=" + e);
      return false;
    }
    // At end of stream read returns -1, which fails the check for any serverGreeting from 0 to
    // 255.
    return (c == gr.serverGreeting);
  }

}
