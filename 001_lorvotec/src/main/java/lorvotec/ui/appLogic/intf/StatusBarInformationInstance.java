/*
 * Declares an information slot that shows an error message or nothing.
 */
package lorvotec.ui.appLogic.intf;

public interface StatusBarInformationInstance {
    void showError(String errorMsg);
    void showNone();
}
