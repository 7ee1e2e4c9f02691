/*
 * Defines two icon ids, 0 and 1, numbered from 0 independently of the ids in Icons.
 */
package lorvotec.ui.appLogic.resources;

public class Icons32x32 {

	public static final int CONT_SCROLL = 0;

	public static final int APP_MAIN_ICON = 1;

}
