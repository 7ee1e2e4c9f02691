/*
 * Holds one hot spot per cursor index: index 0 uses (11,0), and indices 1 to 3 share (7,11).
 */
package lorvotec.ui.host.resources.cursors.j2se;

import java.awt.Point;

public class HotSpotDictionary{
	private static final Point reversedArrowHS=new Point(11,0);
	private static final Point bidirectionalArrowHS=new Point(7,11);
	static private final Point[] hotSpots={
		reversedArrowHS,
		bidirectionalArrowHS,
		bidirectionalArrowHS,
		bidirectionalArrowHS
	};
	public static Point[] getHotSpots(){return hotSpots;}
}
