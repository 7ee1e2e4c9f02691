package lorvotec.ui.compLib.j2se.impl.helpers;

import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.j2se.helpers.MenuHelper;
import lorvotec.ui.framework.ImageSet;

import javax.swing.JPopupMenu;

import ocean.common.MultiDisposer;

/**
 * Private library class used in this package to define the interface to the
 * underlying library - like a .h for this interface.
 */
public class MenuHelperI
{
    /**
     * Forwards to MenuHelper.createPopupMenu unchanged; the disposer is handed through as is, not
     * wrapped.
     */
    public static JPopupMenu createPopupMenu
        (Menu menu, ImageSet imageSet, MultiDisposer disp)
    {
        return MenuHelper.createPopupMenu(menu, imageSet, disp);
    }
}
