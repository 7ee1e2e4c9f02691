/*
 * Creates the color chooser implementation and its first state. createInitialState builds a
 * ColorChooserState with a zero size and zero colors per row. It then replaces that state with the
 * result of ColorChooserGeomHelper.updateColorChooserSize given the FontMS. Last, it asks a helper
 * instance for the draw commands of the updated state and returns the state and the commands
 * together.
 */
package lorvotec.ui.compLib.base.comps.colorChooser.factory;

import lorvotec.logic.intf.FontMS;
import lorvotec.ui.compLib.base.comps.colorChooser.impl.ColorChooserGeomHelper;
import lorvotec.ui.compLib.base.comps.colorChooser.impl.ColorChooserImpl;
import lorvotec.ui.compLib.base.comps.colorChooser.intf.ColorChooserIntf;
import lorvotec.ui.compLib.types.CCLabel;
import lorvotec.ui.compLib.types.CCLabels;
import lorvotec.ui.compLib.types.CCLookSettings;
import lorvotec.ui.compLib.types.CCSelection;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.ColorChooserInitialState;
import lorvotec.ui.compLib.types.ColorChooserState;
import lorvotec.ui.compLib.types.RGBAColor;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.RGBColors;
import lorvotec.ui.compLib.types.SSDrawCmds;
import lorvotec.ui.compLib.types.Size;

public class ColorChooserFactory {

  public static ColorChooserIntf createColorChooserImpl(FontMS fontMS){
    return ColorChooserImpl.create(fontMS);
  }

    public static ColorChooserInitialState createInitialState(ColorChooserContent content, int numColumns, RGBColors baseColors, RGBColorOption defaultColor, CCLabel defaultColorLabel, CCLabel moreColorsLabel, FontMS fontMS, RGBAColor selectionColor){
        ColorChooserGeomHelper helper = new ColorChooserGeomHelper();
        // The zero size is only a starting value, which the updateColorChooserSize call below
        // replaces.
        Size size = Size.create(0, 0);
        // The numColumns argument goes into the colorsInColumn slot of the state, and colorsInRow
        // starts at 0.
        int colorsInColumn = numColumns;
        int colorsInRow = 0;
        // The two labels are grouped into one CCLabels, the selection starts from CCSelection's
        // default, and selectionColor becomes the look settings.
        ColorChooserState state = ColorChooserState.create(content, baseColors, defaultColor, size, colorsInRow, colorsInColumn, CCLabels.create(defaultColorLabel, moreColorsLabel), CCSelection.createDefault(), CCLookSettings.create(selectionColor));

        // This step must come before the next one: the initial draw commands are built from the
        // resized state, not from the zero-sized one.
        state = ColorChooserGeomHelper.updateColorChooserSize(state, fontMS);
        // updateColorChooserSize is called statically, while getSSDrawCmd needs the helper
        // instance created at the start.
        SSDrawCmds initialCmds = helper.getSSDrawCmd(state, fontMS);
        return ColorChooserInitialState.create(state, initialCmds);
    }

}
