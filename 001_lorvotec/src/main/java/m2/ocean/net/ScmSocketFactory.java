package m2.ocean.net;

/**
 * Opens a new outgoing connection on each connect() call.
 */
public interface ScmSocketFactory
{
  /** returns null in case of fault */
  ScmSocket connect();
}
