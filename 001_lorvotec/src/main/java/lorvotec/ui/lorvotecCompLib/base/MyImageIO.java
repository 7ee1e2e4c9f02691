/*
 * Reads an image file's size and its raw data as a SchemaBinary, and lists the file extensions it
 * handles.
 */
package lorvotec.ui.lorvotecCompLib.base;

import lorvotec.ui.compLib.types.Extensions;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.framework.types.Dim;

import schema.runtime.datatypes.SchemaBinary;

public interface MyImageIO {
	Dim tryGetImageSize(FSPath file);
	SchemaBinary tryReadData(FSPath file);
	Extensions getSupportedExts();
}
