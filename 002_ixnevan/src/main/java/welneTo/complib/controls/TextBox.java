/*
 * Wraps a toolkit text box with text and enabled state in SimpleModels shared with the component.
 * The enabled state always starts true. Three inner procs turn toolkit callbacks into invoker
 * calls: text edits go to textChanged, Enter goes to enterPressed, and other key presses go to
 * keyPressed. post handles enable, disable and set-text commands, writing a model only when its
 * value differs, and routes anything else to Err.errM.
 */
package welneTo.complib.controls;

import lorvotec.ui.framework.CompHandle;

import ixnevan.complib.controls.TextBoxCommand;
import ixnevan.complib.controls.TextBoxEvent;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.SimpleModel;

public class TextBox {
    private final SimpleModel text;
    private final SimpleModel enabled;
    private final TextBoxEvent.MMIntf invoker;

    private final CompHandle textBox;

    /**
     * Unlike Button, the MM-to-MMIntf conversion happens here in the constructor rather than in
     * create.
     */
    private TextBox(String text, int rows, int columns, boolean password, boolean preserveSelection, TextBoxEvent.MM pInvoker) {
        this.invoker = TextBoxEvent.MMConv.asIntf(pInvoker);
        this.text = new SimpleModel(text);
        enabled = new SimpleModel(new Boolean(true));
        ArgProc setter = new TextBoxSetter();
        Proc enterProc = new EnterActionProc();
        Proc keyProc = new KeyActionProc();

        // The toolkit create returns a component object, and only its handle is kept.
        textBox =
                lorvotec.ui.compLib.j2se.comps.TextBox.create(
                        rows, columns, this.text.getModel(), setter, enabled.getModel(),
                        enterProc, password, keyProc, preserveSelection).getHandle();
    }

    public static TextBox create(String text, int rows, int columns, boolean password, boolean preserveSelection, TextBoxEvent.MM invoker) {
        return new TextBox(text, rows, columns, password, preserveSelection, invoker);
    }

    public void post(TextBoxCommand cmd) {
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
        else if ( cmd.isSetText() ) {
            String newText = cmd.asSetText();
            if ( !newText.equals(text.get()) ) {
                text.set(newText);
            }
        }
        else {throw Err.errM(cmd);}
    }

    /**
     * Forwards the edited text to the invoker, casting it to String. It does not write the text
     * model itself.
     */
    private class TextBoxSetter implements ArgProc {
        TextBoxSetter() {}
        @Override
        public void run(Object o) {
            invoker.textChanged((String) o);
        }
    }

    private class EnterActionProc implements Proc {
        EnterActionProc() {}
        @Override
        public void run() {
            invoker.enterPressed();
        }
    }

    private class KeyActionProc implements Proc {
        KeyActionProc() {}
        @Override
        public void run() {
            invoker.keyPressed();
        }
    }


    public CompHandle getHandle() {return textBox;}

}
