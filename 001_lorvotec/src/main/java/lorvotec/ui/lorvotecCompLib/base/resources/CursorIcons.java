/*
 * Integer codes for cursor kinds: a reverse cursor and vertical, vertical-up and vertical-down
 * rewinders.
 */
package lorvotec.ui.lorvotecCompLib.base.resources;

public class CursorIcons {

public static final int REVERSE_CURSOR = 0;
public static final int VERTIC_REWINDER = 1;
public static final int VERTICAL_UP_REWINDER = 2;
public static final int VERTICAL_DOWN_REWINDER = 3;

}
