/*
 * Minimal contract for a connected socket: two streams and close, as JavaSocket implements.
 */
package m2.ocean.net;

import java.io.InputStream;
import java.io.OutputStream;

public interface ScmSocket
{
  InputStream getInputStream();
  OutputStream getOutputStream();
  void close();
}
