/*
 * Turns a file path into an RSImage and reports the file extensions it supports.
 */
package lorvotec.ui.lorvotecCompLib.base;

import lorvotec.reportschema.base.RSImage;
import lorvotec.ui.compLib.types.Extensions;
import lorvotec.ui.compLib.types.FSPath;

public interface ImageFactory {
	RSImage tryCreateImage(FSPath file);
	Extensions getSupportedExts();
}
