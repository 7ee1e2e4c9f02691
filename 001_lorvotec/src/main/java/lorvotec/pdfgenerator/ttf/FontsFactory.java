package lorvotec.pdfgenerator.ttf;

import lorvotec.pdfgenerator.fonts.Font;
import lorvotec.pdfgenerator.fonts.Fonts;
import lorvotec.pdfgenerator.intf.FontMetric;
import lorvotec.pdfgenerator.utils.FontEntry;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;

/**
 * Creates TrueType font metrics.
 * 
 * Includes also a method to get all TrueType names of all the fonts
 * present in the file system. The user then can select which font
 * to be used and pass it into tryCreate method.
 */
public class FontsFactory 
{
	/* Shared generator of reference numbers for all created fonts. */
	private static final RefNumberGenerator NUMBER_REF_GENERATOR = new RefNumberGenerator();
	
	/**				
	* @param 	fontName  TrueType font name.
	* 
	* @param  	bold      true for bold, false otherwise.
	* 
	* @param  	italic    true for italic, false otherwise.  
	* 
	* @param 	ttfPathsOrNull Paths to look for TrueType fonts. Use null to use the defaults.
	* 
	* @return 	Metric of the font found, or null if there is none.
	*/				
	public static FontMetric tryCreate(String fontName, boolean bold, boolean italic, String[] ttfPathsOrNull)
	{
		// Each call builds a new Fonts over the given paths, so nothing found is kept between
		// calls. Only the reference number generator is shared.
		Fonts fonts = createFonts(ttfPathsOrNull);
		Font font = fonts.tryGetFont(new FontEntry(fontName, bold, italic));
		
		// Null when tryGetFont finds no font matching name, bold and italic.
		return font;
	}
	
	/**
	 * Method to get all names of the TrueType fonts installed in the system.
	 * @param 	ttfPathsOrNull TrueType font path to look for. Use null to use the default.
     *
	 * @return 	Array of Strings with all ttf fonts names interpreted from TTF names tables.
     * 
	 */
	public static String[] getNames(String[] ttfPathsOrNull)
	{
     	return createFonts(ttfPathsOrNull).getNames();
	}
	
	private static Fonts createFonts(String[] ttfPathsOrNull)
	{
    	return new Fonts(NUMBER_REF_GENERATOR, ttfPathsOrNull);
	}
}
