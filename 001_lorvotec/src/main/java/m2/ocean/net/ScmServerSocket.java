package m2.ocean.net;

/**
 * Source of incoming ScmSocket connections.
 */
public interface ScmServerSocket
{
  void close();
  // returns null after close()
  ScmSocket accept();
}
