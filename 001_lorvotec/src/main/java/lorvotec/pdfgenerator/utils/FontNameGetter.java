/*
 * Callback that maps a lookup value to a font name, or to null to skip it.
 */
package lorvotec.pdfgenerator.utils;

public interface FontNameGetter {

  String tryGetBestFontName(Object mapper);
}
