/*
 * Contract with two ways to show an error: from title and message models, or through the
 * argument-free showOperationFailed.
 */
package lorvotec.ui.appLogic.dialogs;

import ocean.models.Model;

public interface ErrorDialog {
    void show(Model titleM, Model messageM);
    void showOperationFailed();
}
