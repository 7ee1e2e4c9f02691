/*
 * Holds one panel with insets of 12 on every side, to which buttons are appended in call order.
 * Each button is created from its Action with an empty proc. getHandle returns the handle of the
 * same panel on every call, so buttons added later also appear in it.
 */
package lorvotec.ui.appLogic.dialog;

import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;

import ocean.common.Proc;

public class DialogLeftButtons {
    private Panel panel;
    private final CompsFactory cFactory;

    public DialogLeftButtons(CompsFactory cFactory) {
        this.cFactory = cFactory;

        final int mrg = 12;
        Insets insets = Insets.create(mrg, mrg, mrg, mrg);
        panel = FrameworkCreator.createPanelWithInsets(insets, new UniLayout(0, 1));
    }

    public void addButton(Action action) {
        final Proc emptyProc = new Proc() {
            public void run() {

            }
        };

        CompHandle button = cFactory.createButton(action, emptyProc);
        panel.add(button, ImmOption.createNone());
    }

    public CompHandle getHandle() {
        return panel.getHandle();
    }
}
