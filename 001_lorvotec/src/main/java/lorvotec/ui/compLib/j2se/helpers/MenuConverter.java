/*
 * Copies a menu tree and rebuilds each action item so that its handler passes the original action
 * to the given invoker instead of running it. Label, image, shortcut, enabled and selected state
 * are copied unchanged. Separators are reused as they are, submenus are converted recursively with
 * the same invoker and keep their title model, and any other item kind throws.
 */
package lorvotec.ui.compLib.j2se.helpers;

import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.Menu;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;

public class MenuConverter {
    public static Menu convert(Menu menu,final ArgProc invoker) {
        return new Menu(convertItems(menu.getItems(),invoker));
    }
    private static Menu.ItemArray convertItems(Menu.ItemArray items,ArgProc invoker) {
        // Starts from ZERO and keeps the array returned by each add, so items keep their original
        // order.
        Menu.ItemArray res = Menu.ItemArray.ZERO;
        final int s = items.size();
        for (int i = 0; i < s; i++) {
            res = res.add(convert(items.get(i),invoker));            
        }
        return res;
    }
    private static Menu.Item convert(Menu.Item item,final ArgProc invoker) {
        if (item.isAction()) {
            final Action act = item.asAction();
            // The handler passes the original action, not its handler, so the invoker decides how
            // and where to run it.
            final Proc handler = new Proc() {
                public void run() {
                    invoker.run(act);
                }
            };
            return new Menu.Item(
                new Action (handler, act.image, act.shortcut, act.label, act.enabled, act.selectedOrNull));
        }
        else if (item.isSeparator()) {
            return item;
        }
        else if (item.isSubMenu()) {
            return new Menu.Item(convert(item.asSubMenu(),invoker));
        }
        else {
            throw Err.err();
        }
    }
    private static Menu.SubMenu convert(Menu.SubMenu menu,ArgProc invoker){
        final Menu.ItemArray items = convertItems(menu.getItems(),invoker);
        return new Menu.SubMenu(menu.getTitleM(),items);
    }
}
