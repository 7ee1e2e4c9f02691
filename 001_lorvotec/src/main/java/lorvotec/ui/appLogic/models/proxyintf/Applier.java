/*
 * Connect a subject, apply commands, then dispose to get it back.
 */
package lorvotec.ui.appLogic.models.proxyintf;

public interface Applier {
  void connect(Object subject);
  ModelMMSimple getMM();
  Object dispose();
}
