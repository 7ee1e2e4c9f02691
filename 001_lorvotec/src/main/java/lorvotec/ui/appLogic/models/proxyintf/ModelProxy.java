/*
 * Pairs a model with the command entry point that changes it.
 */
package lorvotec.ui.appLogic.models.proxyintf;

import ocean.models.Model;

public interface ModelProxy {
  Model getModel();

  ModelMMSimple getMM();
}
