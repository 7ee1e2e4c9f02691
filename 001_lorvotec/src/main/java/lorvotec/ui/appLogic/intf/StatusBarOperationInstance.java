/*
 * Declares an operation entry that takes info text and can be marked done.
 */
package lorvotec.ui.appLogic.intf;

public interface StatusBarOperationInstance {
    void setOperationInfo(String info);
    void setOperationDone();
}
