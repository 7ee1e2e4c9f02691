/*
 * Maps an HTML #rrggbb color to the palette index of the closest entry in a fixed table of POI
 * HSSFColor objects. The distance is the sum of the absolute differences of the red, green and
 * blue components. The first table entry with the smallest distance wins.
 */
package lorvotec.ui.host.j2se.converter.xls;

import ocean.common.Err;

import org.apache.poi.hssf.util.HSSFColor;

/**
 * Helper class for creating XLS colors. Colors are from http://poi.apache.org/apidocs/org/apache/poi/hssf/util/HSSFColor.html
 * 
 *
 */
public class XlsColorHelper {
	/**
	 * Table order matters only for ties, because the strict comparison below keeps the earlier
	 * entry.
	 */
	private static final HSSFColor[] colorTab = new HSSFColor[]{
			 new HSSFColor.AQUA()
			,new HSSFColor.BLACK()
			,new HSSFColor.BLUE()
			,new HSSFColor.BLUE_GREY()
			,new HSSFColor.BRIGHT_GREEN()
			,new HSSFColor.BROWN()
			,new HSSFColor.CORAL()
			,new HSSFColor.CORNFLOWER_BLUE()
			,new HSSFColor.DARK_BLUE()
			,new HSSFColor.DARK_GREEN()
			,new HSSFColor.DARK_RED()
			,new HSSFColor.DARK_TEAL()
			,new HSSFColor.DARK_YELLOW()
			,new HSSFColor.GOLD()
			,new HSSFColor.GREEN()
			,new HSSFColor.GREY_25_PERCENT()
			,new HSSFColor.GREY_40_PERCENT()
			,new HSSFColor.GREY_50_PERCENT()
			,new HSSFColor.GREY_80_PERCENT()
			,new HSSFColor.INDIGO()
			,new HSSFColor.LAVENDER()
			,new HSSFColor.LEMON_CHIFFON()
			,new HSSFColor.LIGHT_BLUE()
			,new HSSFColor.LIGHT_CORNFLOWER_BLUE()
			,new HSSFColor.LIGHT_GREEN()
			,new HSSFColor.LIGHT_ORANGE()
			,new HSSFColor.LIGHT_TURQUOISE()
			,new HSSFColor.LIGHT_YELLOW()
			,new HSSFColor.LIME()
			,new HSSFColor.MAROON()
			,new HSSFColor.OLIVE_GREEN()
			,new HSSFColor.ORANGE()
			,new HSSFColor.ORCHID()
			,new HSSFColor.PALE_BLUE()
			,new HSSFColor.PINK()
			,new HSSFColor.PLUM()
			,new HSSFColor.RED()
			,new HSSFColor.ROSE()
			,new HSSFColor.ROYAL_BLUE()
			,new HSSFColor.SEA_GREEN()
			,new HSSFColor.SKY_BLUE()
			,new HSSFColor.TAN()
			,new HSSFColor.TEAL()
			,new HSSFColor.TURQUOISE()
			,new HSSFColor.VIOLET()
			,new HSSFColor.WHITE()
			,new HSSFColor.YELLOW()};
	
	

	/****
	 * Returns the index of the nearest color
	 * @param lorvotecColor -color string in the form HTML #rrggbb
	 * @return the index of the nearest color
	 */
	public static short getNearestIndex(String lorvotecColor) {
		
		// Expects '#' at position 0 and two hex digits per channel, so "#1A2B3C" gives red 26,
		// green 43 and blue 60. A missing '#' shifts the fields, and a non-hex character throws
		// NumberFormatException.
		short red=Short.parseShort(lorvotecColor.substring(1,3),16);
		short green=Short.parseShort(lorvotecColor.substring(3,5),16);
		short blue=Short.parseShort(lorvotecColor.substring(5),16);
		
		short nearest=0;
		// 1000 is larger than the greatest possible distance, 3 × 255 = 765, so the first entry
		// always becomes the initial nearest.
		int nearestDistance=1000;
		for(int i=0;i<colorTab.length;i++){
			HSSFColor c=colorTab[i];
			if(c==null){
				throw Err.err();
			}
			short[] triplet= c.getTriplet();
			if(triplet==null){
				throw Err.err();
			}
			// For example, input 26,43,60 against triplet 0,0,0 gives a distance of 26 + 43 + 60 =
			// 129.
			int distance=Math.abs(triplet[0]-red)+Math.abs(triplet[1]-green)+Math.abs(triplet[2]-blue);
			if(distance<nearestDistance){
				nearest=c.getIndex();
				nearestDistance=distance;
			}
		}
		return nearest;
	}
}
