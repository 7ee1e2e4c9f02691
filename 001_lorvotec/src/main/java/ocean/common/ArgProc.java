/*
 * Callback interface whose single method receives one untyped argument.
 */
package ocean.common;

public interface ArgProc {
  void run(Object data);
}
