/*
 * Builds a menu whose top level has a plain action followed by a submenu, turns it into a Swing
 * popup through MenuHelper.createPopupMenu without an image set, and checks the popup's shape.
 */
package lorvotec.ui.compLib.j2se.helpers;

import static org.junit.Assert.assertEquals;

import lorvotec.ui.compLib.base.Menu;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.models.ConstModel;

import org.junit.Test;

public class MenuHelperTest {

    /** List, ComboBox and NewList build their popups without an image set. */
    @Test
    public void popupWithoutImageSetTakesASubmenuOfPlainActions() {
        Proc nothing = new Proc() {
            public void run() {}
        };
        Menu.SimpleCreator sub = new Menu.SimpleCreator();
        sub.addSimple(new ConstModel("Inner"), nothing);
        Menu.SimpleCreator top = new Menu.SimpleCreator();
        top.addSimple(new ConstModel("Outer"), nothing);
        // Appending the More submenu, which wraps sub's single Inner action, after Outer gives the
        // menu two top-level entries.
        Menu menu = new Menu(top.getMenu().getItems().add(
                new Menu.Item(new Menu.SubMenu(new ConstModel("More"), sub.getMenu().getItems()))));

        MultiDisposer disp = new MultiDisposer();
        JPopupMenu popup = MenuHelper.createPopupMenu(menu, null, disp);
        assertEquals(2, popup.getComponentCount());
        // Index 1 is the More entry, built as a JMenu holding only Inner.
        assertEquals(1, ((JMenu) popup.getComponent(1)).getItemCount());
        // Releases what was registered on disp while the popup was built.
        disp.dispose();
    }
}
