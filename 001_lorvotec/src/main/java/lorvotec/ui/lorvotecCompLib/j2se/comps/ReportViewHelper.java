/*
 * Static helpers for a report view's mouse input: converting event points, measuring vertical
 * distance from a logical point, picking a rewind direction and testing buttons.
 */
package lorvotec.ui.lorvotecCompLib.j2se.comps;

import lorvotec.logic.intf.types.Pnt;
import lorvotec.logic.intf.types.RewindDir;

import java.awt.Point;
import java.awt.event.MouseEvent;

import ocean.common.Err;

public class ReportViewHelper {

	public static int yDif(Pnt logPos, Point mouseP) {
		return logPos.getY() - mouseP.y;
	}

	/**
	 * Only distances beyond 11 pick a direction: 12 gives up, -12 gives down, and anything from
	 * -11 to 11 gives middle.
	 */
	public static RewindDir getRewindDir(int dif) {
		int difBound = 11;
		if (dif > difBound)
			return RewindDir.createUp();
		else if (dif < -(difBound))
			return RewindDir.createDown();
		else return RewindDir.createMiddle();
	}

	public static Pnt convert(MouseEvent evt)  {
		Point p  = evt.getPoint();
		Err.errN(p);
		return Pnt.create(p.x, p.y);
	}

	public static boolean isRightButton(int butt) {
		return butt  ==  MouseEvent.BUTTON3;
	}


	public static boolean isMiddleButton(int butt) {
		return butt  ==  MouseEvent.BUTTON2;
	}
}
