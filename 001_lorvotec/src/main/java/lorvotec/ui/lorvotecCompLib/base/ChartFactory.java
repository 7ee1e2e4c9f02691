/*
 * Renders an ImageDesc into a SchemaBinary blob, given a measuring FontMS.
 */
package lorvotec.ui.lorvotecCompLib.base;

import lorvotec.logic.intf.FontMS;
import lorvotec.renderschema.ImageDesc;

import schema.runtime.datatypes.SchemaBinary;

public interface ChartFactory {
	SchemaBinary renderAsBlob(ImageDesc image, FontMS measureFont);
}
