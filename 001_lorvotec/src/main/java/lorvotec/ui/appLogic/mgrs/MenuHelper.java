/*
 * Builds the Functions submenu from seven LogicMgr actions, in this order: sum, folio sum,
 * average, min, max, count and exists. Each action is wrapped with Action.rename, so the menu
 * shows its own dictionary label while running the same action.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.lang.Dictionary;

public class MenuHelper
{
	public static Menu.SubMenu createFunctionsSub(LogicMgr lMgr, Dictionary dictionary)
	{
		// add functions
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		// Each add result is reassigned to menu, because the code relies on add returning the
		// extended array.
		menu = menu.add(new Menu.Item(Action.rename(
			lMgr.addSumAction, dictionary.getAddSumMenu()
			)));
		menu = menu.add(new Menu.Item(Action.rename(
			lMgr.addFolioSumAction, dictionary.getAddFolioSumMenu()
			)));
		menu = menu.add(new Menu.Item(Action.rename(
			lMgr.addAvgAction, dictionary.getAddAvgMenu()
			)));
		menu = menu.add(new Menu.Item(Action.rename(
			lMgr.addMinAction, dictionary.getAddMinMenu()
			)));
		menu = menu.add(new Menu.Item(Action.rename(
			lMgr.addMaxAction, dictionary.getAddMaxMenu()
			)));
		menu = menu.add(new Menu.Item(Action.rename(
			lMgr.addCountAction, dictionary.getAddCountMenu()
			)));
		menu = menu.add(new Menu.Item(Action.rename(
			lMgr.addExistsAction, dictionary.getAddExistsMenu()
			)));
		
		return new Menu.SubMenu(dictionary.getFunctionsSubmenuName(), menu);
	}
}
