/*
 * Wraps a toolkit label whose text sits in a SimpleModel shared with the component. SetText
 * commands write the model only when the new text differs from the current one, and every other
 * command kind goes to Err.errM.
 */
package welneTo.complib.controls;

import lorvotec.ui.framework.CompHandle;

import ixnevan.complib.controls.LabelCommand;

import ocean.common.Err;
import ocean.models.SimpleModel;

public class Label {
    private final SimpleModel text;
    private final CompHandle label;

    private Label(String text) {
        this.text = new SimpleModel(text);

        label = lorvotec.ui.compLib.j2se.comps.Label.create(
                    this.text.getModel()
                );
    }

    public static Label create(String text) {return new Label(text);}

    public void post(LabelCommand cmd) {
        if (cmd.isSetText()) {
            String newText = cmd.asSetText();
            // newText is the receiver of equals, so the stored text may be null, and the first
            // SetText then always writes.
            if ( !newText.equals(text.get()) ) {
                text.set(newText);
            }
        }
        else {
            throw Err.errM(cmd);
        }
    }
    
    public CompHandle getHandle() {return label;}

}
