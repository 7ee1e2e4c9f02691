/*
 * Computes where a dragged object may move and how far it may be resized within a page content
 * area. Each public call builds a throwaway instance that takes the left margin, width and height
 * from the two corners of the page size. Moving clamps only the new left x, so the object keeps
 * its width inside the margins. Resizing lets the dragged point replace the edge or edges being
 * moved, then keeps each changed extent between MIN_SIZE and the content width or height.
 */
package lorvotec.geom.draw;

import lorvotec.geom.intf.types.ObjectSize;
import lorvotec.geom.intf.types.Point;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.BorderPlace;

import ocean.common.Err;

public class ResizeUtils {
	
	public  static long calcNewX(ObjectSize currentSize,
								 Point point, ObjectSize pageSize)
	{
		return new ResizeUtils(pageSize).CalcNewLeftTab(point, currentSize);
	}
	
	public static ObjectSize calcNewSize(BorderPlace place, ObjectSize objSize, Point point, ObjectSize pageSize) 
	{
		return new ResizeUtils(pageSize).CalcNewSize(point, place, objSize);
	}
	
	private ResizeUtils(ObjectSize currentContentSize ) {
		this.leftMargin = currentContentSize.getLeftCorner().getX();
		this.topMargin = currentContentSize.getLeftCorner().getY();
		this.width = currentContentSize.getRightCorner().getX() - leftMargin;
		this.height = currentContentSize.getRightCorner().getY() - topMargin;
	}
	
	/**
	 * Coordinates on the dragged side come from the point and the rest from the object; the corner
	 * helpers receive them in the order their own clamps expect, not always left then right.
	 */
	private ObjectSize CalcNewSize(Point point, BorderPlace place, ObjectSize objSize)
	{
		if(place.isLeft())
			return calcLeftBorder(point.getX(), objSize.getLeftCorner().getY(),
								  objSize.getRightCorner().getX(), objSize.getRightCorner().getY());
		else if(place.isRight())
			return calcRightBorder(objSize.getLeftCorner().getX(), objSize.getLeftCorner().getY(),
			 					   point.getX(), objSize.getRightCorner().getY());
		else if(place.isTop())
			return calcTopBorder(objSize.getLeftCorner().getX(), point.getY(),
								 objSize.getRightCorner().getX(), objSize.getRightCorner().getY());					
		else if(place.isBottom())
			return calcBottomBorder(objSize.getLeftCorner().getX(), objSize.getLeftCorner().getY(),
								    objSize.getRightCorner().getX(),point.getY());
		else if(place.isAngleTopLeft())
			return calcAngleTopLeft(point.getX(), point.getY(),
									objSize.getRightCorner().getX(), objSize.getRightCorner().getY());
		else if(place.isAngleTopRight())
			return calcAngleTopRight(point.getX(), point.getY(),
			                         objSize.getLeftCorner().getX(), objSize.getRightCorner().getY());
		else if(place.isAngleBottomLeft())
			return calcAngleBottomLeft(point.getX(), point.getY(),
				                         objSize.getRightCorner().getX(), objSize.getLeftCorner().getY());
		else if(place.isAngleBottomRight())
			return calcAngleBottomRight(objSize.getLeftCorner().getX(), objSize.getLeftCorner().getY(), point.getX(), point.getY());
	
		throw Err.errM(place);
	}
	
	/**
	 * Here left_x is the dragged x, which becomes the right edge; left_y is the new top, right_x
	 * the fixed left edge and right_y the fixed bottom. The result is rebuilt as top-left
	 * (right_x, left_y) and bottom-right (left_x, right_y).
	 */
	private ObjectSize calcAngleTopRight(long left_x, long left_y, long right_x, long right_y)
	{
		if(left_x - MIN_SIZE <= right_x)
			left_x = right_x + MIN_SIZE;
		
		if(left_y + MIN_SIZE >= right_y)
			left_y = right_y - MIN_SIZE;
		
		if(left_x - right_x > width)
			left_x = right_x + width;
		if(right_y - left_y > height)
			left_y = right_y - height;
		
		return ObjectSize.create(Point.create(right_x, left_y), Point.create(left_x, right_y));
	}
	
	/**
	 * Both dragged coordinates move the top-left corner while the bottom-right stays. Each axis is
	 * first pushed back to leave MIN_SIZE, then pulled in to at most the content width or height.
	 */
	private ObjectSize calcAngleTopLeft(long left_x, long left_y, long right_x, long right_y)
	{
		if(left_x + MIN_SIZE >= right_x)
			left_x = right_x - MIN_SIZE;
		
		if(left_y + MIN_SIZE >= right_y)
			left_y = right_y - MIN_SIZE;
		
		if(right_x - left_x > width)
			left_x = right_x - width;
		if(right_y - left_y > height)
			left_y = right_y - height;
		
		return ObjectSize.create(Point.create(left_x, left_y), Point.create(right_x, right_y));
	}
	
	/**
	 * left_y carries the dragged y, which becomes the new bottom, and right_y the fixed top, so
	 * the vertical checks run in the opposite direction to the top corners.
	 */
	private ObjectSize calcAngleBottomLeft(long left_x, long left_y, long right_x, long right_y)
	{
		if(left_x + MIN_SIZE >= right_x)
			left_x = right_x - MIN_SIZE;
		
		if(left_y - MIN_SIZE <= right_y)
			left_y = right_y + MIN_SIZE;
		
		if(right_x - left_x > width)
			left_x = right_x - width;
			
		if(left_y - right_y > height)
			left_y = right_y + height;
		
		return ObjectSize.create(Point.create(left_x, right_y), Point.create(right_x, left_y));
	}
	
	private ObjectSize calcAngleBottomRight(long left_x, long left_y, long right_x, long right_y)
	{
		if(right_x - MIN_SIZE <= left_x)
			right_x = left_x + MIN_SIZE;
		
		if(right_y - MIN_SIZE <= left_y)
			right_y = left_y + MIN_SIZE;
		
		if(right_x - left_x > width)
			right_x = left_x + width;
		
		if(right_y - left_y > height)
			right_y = left_y + height;
		
		return ObjectSize.create(Point.create(left_x, left_y), Point.create(right_x, right_y));
	}
	
	private ObjectSize calcBottomBorder(long left_x, long left_y, long right_x, long right_y)
	{
		if(right_y - MIN_SIZE <= left_y)
			right_y = left_y + MIN_SIZE;
		
		// The cap runs after the minimum, so it wins when MIN_SIZE is larger than the content
		// height.
		if(right_y - left_y > height)
			right_y = height + left_y;
		
		return ObjectSize.create(Point.create(left_x, left_y), Point.create(right_x, right_y));
	}
	
	private ObjectSize calcTopBorder(long left_x, long left_y, long right_x, long right_y)
	{
		if(left_y + MIN_SIZE >= right_y)
			left_y = right_y - MIN_SIZE;

		if(right_y - left_y > height)
			left_y = right_y - height;	
		
		return ObjectSize.create(Point.create(left_x, left_y), Point.create(right_x, right_y));
	}
	
	private ObjectSize calcRightBorder(long left_x, long left_y, long right_x, long right_y)
	{
		if(left_x + MIN_SIZE >= right_x)
			right_x = left_x + MIN_SIZE;
		
		if(right_x - left_x > width)
			right_x = width + left_x;
		
		return ObjectSize.create(Point.create(left_x, left_y), Point.create(right_x, right_y));
	}
	
	private ObjectSize calcLeftBorder(long left_x, long left_y, long right_x, long right_y) 
	{
		// Example: with the right edge at 500, a drag to 495 moves the left edge to 500 -
		// MIN_SIZE, and a drag far to the left stops at 500 - width.
		if(left_x + MIN_SIZE >= right_x)
			left_x = right_x - MIN_SIZE;
		
		if(right_x - left_x > width)
			left_x = right_x - width;
		
		return ObjectSize.create(Point.create(left_x, left_y), Point.create(right_x, right_y));	
	}

	private long CalcNewLeftTab(Point point, ObjectSize currentSize) {
		long result = point.getX();
		// Example: content from 100 to 1100 with an object 200 wide gives a bound of 900, so x 50
		// becomes 100 and 950 becomes 900. If the object is wider than the content, the second
		// clamp wins and the result lies left of the margin.
		long rightBound = (width + leftMargin) - currentSize.getRightCorner().getX() + currentSize.getLeftCorner().getX();
		if(result < leftMargin)
			result = leftMargin;
		if(result > rightBound )
			result = rightBound;
		
		return result;
	}		
	

	/**
	 * Ten points in logical pixels, the smallest width or height a resize may leave.
	 */
	private final static long MIN_SIZE = LengthHelper.calcLogPx(LengthHelper.createPt(10.0));
	
	private final long width;
	private final long height;
	private final long leftMargin;
	private final long topMargin;

}
