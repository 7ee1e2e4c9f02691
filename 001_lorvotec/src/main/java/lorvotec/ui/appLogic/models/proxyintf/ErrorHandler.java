/*
 * Receives error messages and exceptions that are to be reported.
 */
package lorvotec.ui.appLogic.models.proxyintf;

public interface ErrorHandler {
  void notify(String error);

  void notifyBugReport(Exception exception);
}
