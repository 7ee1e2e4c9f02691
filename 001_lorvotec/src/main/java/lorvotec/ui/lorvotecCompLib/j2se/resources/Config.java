package lorvotec.ui.lorvotecCompLib.j2se.resources;

import java.awt.Dimension;

//
// This class contains "common user defined constants".
//

public class Config{

    // Turn on/off debugging messages :
    public static final boolean DEBUG = false;


    // These constants define a caret blinking time.
    public static final int CARET_BLINKING_TIME = 500;   // measured in milliseconds.

    // How often autoscrolling occurs.
    public static final int AUTOSCROLL_REPEAT_TIME = 150;

    // Size of the renderer icon.
    public static final Dimension RENDERER_ICON_DIM = new Dimension(60, 17);

    // The gap between the icon and the value in the dropdown renderer.
    public static final int RENDERER_MARGIN = 5;

    /**
     * Being a static final primitive with a constant value, this number is copied into the classes
     * that use it, so changing it only takes effect once those classes are recompiled.
     */
    public static final int SCROLL_PT = 8;   // increment for scrolling backsides of crossboxes.

}
