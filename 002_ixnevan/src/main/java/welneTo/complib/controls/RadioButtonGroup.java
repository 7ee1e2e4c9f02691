/*
 * Builds a toolkit radio-button group from a Buttons list and keeps only the selected id in a
 * mutable SimpleModel. The group label and each button's text and enabled flag are frozen into
 * ConstModels at construction. When the user picks a button, the toolkit calls SelectionChanged,
 * which forwards the id to the event invoker. Within this class the selectedId model is written
 * only by post, when a Select command carries a different id.
 */
package welneTo.complib.controls;

import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;

import ixnevan.complib.controls.Buttons;
import ixnevan.complib.controls.RadioButtonGroupCommand;
import ixnevan.complib.controls.RadioButtonGroupEvent;
import ixnevan.complib.controls.RadioButtonState;
import ixnevan.ids.RadioButtonId;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class RadioButtonGroup {
    
    private final SimpleModel selectedId;
    private final CompHandle group;
    private final RadioButtonGroupEvent.MMIntf invoker;
    
    private RadioButtonGroup(String text, Buttons buttons, RadioButtonId selectedId,
                       RadioButtonGroupEvent.MMIntf invoker, CompsFactory cFactory) {
        this.invoker = invoker;
        this.selectedId = new SimpleModel(selectedId);
        ArgProc selectedSetter = new SelectionChanged();
        // The group label is a ConstModel, so no command here can change it after creation.
        Model label = new ConstModel(text);
        NewRadioButtonGroup.RadioButton[] newButtons =
            new NewRadioButtonGroup.RadioButton[buttons.size()];
        // L matches the array length, so newButtons[i] lines up with buttons.get(i) in order.
        int L = buttons.size();
        for (int i=0; i<L; i++) {
            RadioButtonState bState = buttons.get(i);
            RadioButtonId buttonId = bState.getId();
            Model buttonText = new ConstModel(bState.getText());
            // Each button's enabled flag is fixed at creation. Only the selection stays changeable
            // through post.
            Model enabled = new ConstModel(new Boolean(bState.getEnabled()));
            newButtons[i] =
                new NewRadioButtonGroup.RadioButton(buttonId, buttonText, enabled, null);
        }
        // The group reads the current choice from selectedId's model and reports user choices
        // through selectedSetter rather than writing that model itself.
        group = NewRadioButtonGroup.create(cFactory, label, this.selectedId.getModel(), selectedSetter, newButtons);
    }

    public static RadioButtonGroup create(String label, Buttons buttons,
               RadioButtonId selectedId, RadioButtonGroupEvent.MM invoker, CompsFactory cFactory) {
        return new RadioButtonGroup(label, buttons, selectedId,
                                    RadioButtonGroupEvent.MMConv.asIntf(invoker), cFactory);
    }

    /**
     * run casts the incoming Object to RadioButtonId, so the toolkit must pass ids of that type.
     */
    private class SelectionChanged implements ArgProc {
        SelectionChanged(){}
        @Override
        public void run(Object o) {
            invoker.selected((RadioButtonId) o);
        }
    }


    public CompHandle getHandle() {return group;}


    /**
     * A Select for the id already stored leaves the model alone. An id that differs, or a null
     * stored id, triggers set.
     */
    public void post(RadioButtonGroupCommand cmd) {
        if ( cmd.isSelect() ) {
            RadioButtonId id = cmd.asSelect();
            if ( !id.equals( selectedId.get() ) )
                selectedId.set(id);
        }
        else {
            throw Err.errM(cmd);
        }
    }
    
}
