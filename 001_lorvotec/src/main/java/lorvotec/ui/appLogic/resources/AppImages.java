/*
 * Defines integer image ids; the horizontal logo is the single one, with value 0.
 */
package lorvotec.ui.appLogic.resources;

public class AppImages {

	public static final int LOGO_HORIZ = 0;

}
