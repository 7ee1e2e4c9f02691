/*
 * One color chooser step: takes a state, a command and an external-command sink, and returns the
 * next state.
 */
package lorvotec.ui.compLib.base.comps.colorChooser.intf;

import lorvotec.ui.compLib.types.ColorChooserCmd;
import lorvotec.ui.compLib.types.ColorChooserExternalCmd;
import lorvotec.ui.compLib.types.ColorChooserState;

public interface ColorChooserIntf {
	ColorChooserState invoke(ColorChooserState state, ColorChooserCmd cmd, ColorChooserExternalCmd.MMIntf mm);
}
