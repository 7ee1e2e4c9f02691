/*
 * Takes one command object and applies it to the model.
 */
package lorvotec.ui.appLogic.models.proxyintf;

public interface ModelMMSimple {
  void invoke(Object cmd);
}
