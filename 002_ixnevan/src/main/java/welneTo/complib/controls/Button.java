/*
 * Wraps a toolkit button whose caption and enabled flag live in two SimpleModels handed to the
 * toolkit through an Action. A click runs ButtonProc, which forwards it to the ButtonEvent
 * invoker. The model owner changes state only by posting ButtonCommands. Enable and disable write
 * the enabled model only when the stored value differs, and any other command is rejected through
 * Err.errM.
 */
package welneTo.complib.controls;

import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.ImageOption;

import ixnevan.complib.controls.ButtonCommand;
import ixnevan.complib.controls.ButtonEvent;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.SimpleModel;

public class Button {
    private final CompHandle button;

    private final SimpleModel text;
    private final SimpleModel enabled;

    private final ButtonEvent.MMIntf invoker;


    /**
     * The models are built first because the Action takes their getModel() views, so caption and
     * enabled state are shared between this wrapper and the toolkit component.
     */
    private Button(String text, boolean enabled, ButtonEvent.MMIntf invoker) {
        this.text = new SimpleModel(text);
        this.enabled = new SimpleModel(new Boolean(enabled));
        this.invoker = invoker;

        Action buttonAction =
                new Action(new ButtonProc(),
                        ImageOption.createNone(), Shortcut.createNone(),
                        this.text.getModel(), this.enabled.getModel(),
                        null);

        // The second argument to the toolkit create is an empty Proc, so that hook does nothing
        // here.
        button =
            lorvotec.ui.compLib.j2se.comps.Button.create(
                    buttonAction,
                    new Proc() {
                        @Override
                        public void run() {}
                    }
                );
    }

    /**
     * Inner (non-static) class so run can reach the enclosing invoker; each click becomes one
     * fired() call.
     */
    private class ButtonProc implements Proc {
        ButtonProc() {}
        @Override
        public void run() {
            invoker.fired();
        }
    }

    /**
     * The caller's ButtonEvent.MM is adapted to the MMIntf form through MMConv.asIntf before the
     * private constructor stores it.
     */
    public static Button create(String text, boolean enabled, ButtonEvent.MM invoker) {
        return new Button(text, enabled, ButtonEvent.MMConv.asIntf(invoker));
    }

    /**
     * Comparing before set skips redundant writes: if enabled already holds true, an enable
     * command leaves the model untouched.
     */
    public void post(ButtonCommand cmd) {
        if ( cmd.isEnable() ) {
            Boolean newValue = new Boolean(true);
            if ( !newValue.equals(enabled.get()) )
                enabled.set(newValue);
        }
        else if ( cmd.isDisable() ) {
            Boolean newValue = new Boolean(false);
            if ( !newValue.equals(enabled.get()) )
                enabled.set(newValue);
        }
        else {throw Err.errM(cmd);}
    }
    
    public CompHandle getHandle() {return button;}
 
}
