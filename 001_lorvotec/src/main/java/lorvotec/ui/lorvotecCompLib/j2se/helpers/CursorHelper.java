/*
 * Wraps the framework image chosen by an integer index as a cursor image option; EMPTY is a shared
 * option for no cursor.
 */
package lorvotec.ui.lorvotecCompLib.j2se.helpers;

import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.types.Image;
import lorvotec.ui.framework.types.ImageOption;

public class CursorHelper {
	public static final ImageOption EMPTY = ImageOption.createNone();


	public static ImageOption getCursor(int index) {
		Image image = FrameworkCreator.createImage(index);
		return ImageOption.createImage(image);
	}
}
