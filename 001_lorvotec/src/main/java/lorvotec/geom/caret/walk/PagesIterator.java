/*
 * Supplies further layout pages to vertical walks that run past the current page.
 */
package lorvotec.geom.caret.walk;

import lorvotec.geom.ldom.intf.LDOM;

public interface PagesIterator {

	LDOM.LPageObj tryGetPage();
	
}
