package lorvotec.geom.fontms;

/** Interface to font metrics
	Note: we don't give the font some specified size but rather work directly with metrics for certain decimal places.
 */
public interface FontMS
{
	/** Returns complete metrics for one font. */  
	public FontM getFontMetrics( String fontCode, boolean horizontal, boolean fixedPitch );
	
	/** Interface to metrics of one font */
	public interface FontM
	{
		/** Returns scale of the metrics */ 
		public int getScale();
		
		/**
		 * All values are metrics at the scale returned by getScale, not at a chosen font size.
		 */
		public int getAscent();
		public int getDescent();
		public int getWidth( char c );
		public String getFontName();
	}
}
