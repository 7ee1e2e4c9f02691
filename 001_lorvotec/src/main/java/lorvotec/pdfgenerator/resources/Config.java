/*
 * Holds fixed settings for the PDF generator: default font family names, the scale that table
 * readers use to normalize glyph metrics, and the file names of glyph-list and font-metric
 * resources. Resources opens these names relative to the Config class itself, so the files must
 * stay in the same package directory as this class.
 */
package lorvotec.pdfgenerator.resources;

public class Config
{
    public static final String TT_DEFAULT_FONT  = "Arial";
    public static final String T1_DEFAULT_FONT  = "Helvetica";

    /**
     * Target units per em: Hmtx and Kern multiply raw table values by this and divide by the
     * font's unitsPerEm, so a width of 1229 in a 2048-unit font becomes 1229 * 1000 / 2048 = 600.
     */
    public static final int SCALE_FACTOR = 1000;
    
    public static final String FN_UNICODE_GLYPH_STANDARD = "aglfn13.txt", 
                               FN_UNICODE_GLYPH_SYMBOL   = "symbol.txt",
                               FN_UNICODE_GLYPH_ZAPF     = "zdingbat.txt";
    
    /**
     * One metrics file per base font, fourteen in all: four each for Courier, Helvetica and Times,
     * plus Symbol and ZapfDingbats.
     */
    public static final String FN_AFM_COURIER                = "Courier.afm.txt",
                               FN_AFM_COURIER_BOLD           = "Courier-Bold.afm.txt",
                               FN_AFM_COURIER_BOLD_OBLIQUE   = "Courier-BoldOblique.afm.txt",
                               FN_AFM_COURIER_OBLIQUE        = "Courier-Oblique.afm.txt",
                               FN_AFM_HELVETICA              = "Helvetica.afm.txt",
                               FN_AFM_HELVETICA_BOLD         = "Helvetica-Bold.afm.txt",
                               FN_AFM_HELVETICA_BOLD_OBLIQUE = "Helvetica-BoldOblique.afm.txt",
                               FN_AFM_HELVETICA_OBLIQUE      = "Helvetica-Oblique.afm.txt",
                               FN_AFM_SYMBOL                 = "Symbol.afm.txt",
                               FN_AFM_TIMES_BOLD             = "Times-Bold.afm.txt",
                               FN_AFM_TIMES_BOLD_OBLIQUE     = "Times-BoldItalic.afm.txt",
                               FN_AFM_TIMES_OBLIQUE          = "Times-Italic.afm.txt",
                               FN_AFM_TIMES                  = "Times-Roman.afm.txt",
                               FN_AFM_ZAPFDINGBATS           = "ZapfDingbats.afm.txt";
     
    //Common TrueType font directories on UNIX and windows boxes.
    public static final String[] TT_FONTS_COMMON_DIRS = 
    {
      "c:/windows/fonts",
      "c:/winnt/fonts",
      "/usr/X/lib/X11/fonts/TrueType",
      "/usr/openwin/lib/X11/fonts/TrueType",
      "/usr/share/fonts/default/TrueType",
      "/usr/X11R6/lib/X11/fonts/ttf"
    };
}
