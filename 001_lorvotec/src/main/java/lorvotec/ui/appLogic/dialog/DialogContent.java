/*
 * Collects the inputs of one dialog, each with its value model, enabled model and field type,
 * together with a header model and the component handle shown as content. Inputs can be added only
 * until retrieveModels is called; after that, addInput fails its Err.ensure check.
 */
package lorvotec.ui.appLogic.dialog;

import lorvotec.ui.appLogic.dialog.types.InputFiledType;
import lorvotec.ui.framework.CompHandle;

import m2.ocean.datatypes.ObjectArray;

import ocean.common.Err;
import ocean.models.Model;

public class DialogContent {
    public static class Input {
        public final InputFiledType type;
        public final Model model;
        public final Model enabled;

        private Input(InputFiledType type, Model model, Model enabled) {
            this.type = type;
            this.model = model;
            this.enabled = enabled;
        }
    }

    public final Model header;

    private ObjectArray inputs;

    public final CompHandle handle;

    private boolean retrieved;

    public DialogContent(Model header, CompHandle handle) {
        this.header = header;
        this.inputs = ObjectArray.ZERO;
        this.handle = handle;
        retrieved = false;
    }

    public void addInput(Model input, Model enabled, InputFiledType type) {
        Err.ensure(!retrieved);

        // The array returned by add replaces the field, which starts from ObjectArray.ZERO.
        inputs = inputs.add(new Input(type, input, enabled));
    }

    public ObjectArray retrieveModels() {
        retrieved = true;
        return inputs;
    }
}
