/*
 * Builds a path of move, line, cubic-curve and close segments and lets callers walk it with a
 * cursor. Each segment's coordinates begin with the pen position at the time the segment was
 * added, followed by the call's own points. lastPoint holds that pen position and firstPoint holds
 * the start of the current subpath. The cursor methods strip the leading pair, reverse() uses it
 * to rebuild the path backwards, and append() joins another path's segments onto this one.
 */
package lorvotec.geom.chart.draw.impl;

import lorvotec.geom.chart.types.BezierPathSegment;
import lorvotec.geom.chart.types.BezierPathSegments;
import lorvotec.geom.chart.types.Coords;
import lorvotec.geom.chart.types.PathSegmentType;

import ocean.common.Err;

public class BezierPath
{

private BezierPathSegments pathSegments;
/**
 * Cursor for the iterator methods; it starts at 0 and is only ever incremented, so a path can be
 * walked once.
 */
private int currentSegment;
private Coords lastPoint, 
firstPoint;

/**
 * The pen starts at (0,0), which becomes the start pair of the first moveTo.
 */
private BezierPath()
{
	pathSegments = BezierPathSegments.EMPTY;
	currentSegment = 0;
	lastPoint = Coords.EMPTY
					.add(0.)
					.add(0.);
	firstPoint = Coords.EMPTY
					.add(0.)
					.add(0.);
}

public BezierPath(double x, double y)
{
	this();
	moveTo(x, y);
}

public BezierPath(BezierPath path)
{
	this();
	append(path, false);
}

/**
 * Returns a new path that traces the segments backwards, or this path when it is empty. The first
 * segment is dropped and a move holding the old end point is appended; the loop then reads the
 * list from the end, so it starts with that move. Example: moveTo(0,0), lineTo(4,0) leaves a line
 * [0,0,4,0] and a move [4,0,0,0], which reverse to moveTo(4,0), lineTo(0,0).
 */
public BezierPath reverse()
{
	int size = pathSegments.size();
	if (size == 0) 
	{
		return this;
	}
	BezierPath newPath = new BezierPath();
	BezierPathSegments segments = pathSegments;
	newPath.firstPoint = lastPoint;
	
	Coords startCoords = Coords.EMPTY
									.add(lastPoint.get(0))
									.add(lastPoint.get(1))
									.add(0.)
									.add(0.);
	
	BezierPathSegment last = BezierPathSegment.create(startCoords, PathSegmentType.createSegMoveTo());
	segments = segments.remove(0);
	segments = segments.add(last);
												
	for (int i = size - 1; i >= 0; i--)
	{
		// After the pairs are reversed, entries 2 and 3 hold the segment's original start point,
		// and a curve's control points arrive in swapped order.
		BezierPathSegment segment = reversePathSegment(segments.get(i));
		Coords coords = segment.getCoords();
		PathSegmentType type = segment.getType();
		
		if (type.isSegMoveTo())
		{
			newPath.moveTo(coords.get(2), coords.get(3));
		} else
		if (type.isSegLineTo())
		{
			newPath.lineTo(coords.get(2), coords.get(3));
		}else
		if (type.isSegCubicTo())
		{
			newPath.curveTo(coords.get(2), coords.get(3), 
			                coords.get(4), coords.get(5), 
			                coords.get(6), coords.get(7));
		}else
		if (type.isSegClose())
		{
			newPath.closePath();
		}else {
			throw Err.errM(type);
		}
	}
	
	return newPath;
}
/**
 * Reverses the order of the x,y pairs while keeping each pair intact, so [a,b,c,d] becomes
 * [c,d,a,b]. Fewer than two values come back unchanged.
 */
private BezierPathSegment reversePathSegment(BezierPathSegment segment)
{
	Coords coords = segment.getCoords();
	Coords newCoords = Coords.EMPTY;

	int size = coords.size();
	if (coords.size() < 2) return segment;
	
	for (int i = size - 1; i >= 0; i = i - 2)
	{
		newCoords = newCoords
			          .add(coords.get(i - 1))
			          .add(coords.get(i));
	}
	return segment.setCoords(newCoords);
}
/**
 * Copies the other path's segments after this path's own and takes over its end point, leaving
 * firstPoint as it was. With connect, a line from this path's end to the other path's firstPoint
 * is added. A leading move is also removed from the other path object itself, because its segment
 * list is reassigned.
 */
public void append(BezierPath path, boolean connect)
{
	int size = path.pathSegments.size();
	if (size == 0) 
	{
		return;
	}
	if (connect == true)
	{
		BezierPathSegment first = path.pathSegments.get(0);
		PathSegmentType type = first.getType();
		if (type.isSegMoveTo())
		{
			path.pathSegments = path.pathSegments.remove(0);
			--size;
		}else 
		if (type.isSegLineTo() || type.isSegCubicTo() || type.isSegClose())
		{
			;
		}else {
			throw Err.errM(type);
		}
		
		Coords conCoords = Coords.EMPTY
				.add(lastPoint.get(0))
				.add(lastPoint.get(1))
				.add(path.firstPoint.get(0))
				.add(path.firstPoint.get(1));
		BezierPathSegment connector = BezierPathSegment.create(conCoords, PathSegmentType.createSegLineTo());
		pathSegments = pathSegments.add(connector);
	}
	for (int i = 0; i < size; i++)
	{
		pathSegments = pathSegments.add(path.pathSegments.get(i));
	}
	lastPoint = path.lastPoint;
}

//Iterator
public boolean hasMoreSegments()
{
	return currentSegment < pathSegments.size();
}

public void nextSegment()
{
	++currentSegment;
}

public PathSegmentType getSegmentType()
{
	return pathSegments.get(currentSegment).getType();
}

/**
 * Drops the start pair, so move and line give two values and a cubic gives six. A close added to
 * an empty path gives none.
 */
public double[] getCurrSegmentPoints()
{
	Coords coords = pathSegments.get(currentSegment).getCoords();
	int size = coords.size();
	double[] retVal = new double[size - 2];
	for (int i = 2; i < size; i++)
	{
		retVal[i - 2 ] = coords.get(i);
	}
	return retVal;
}

//Every method to call sets lastPoint to final point.
public void moveTo(double x, double y)
{
	double[] values = new double[]{lastPoint.get(0), 
			                       lastPoint.get(1), 
			                       x, 
			                       y,};
	Coords coords = convertArray(values);
	pathSegments = pathSegments.add(
				        BezierPathSegment.create(
				        	coords, 
				        	PathSegmentType.createSegMoveTo()
				        )
				   );
	lastPoint = Coords.EMPTY
			          .add(x)
			          .add(y);
	firstPoint = Coords.EMPTY
			           .add(x)
			           .add(y);
}

public void lineTo(double x, double y)
{
	double[] values = new double[]{lastPoint.get(0), 
			                       lastPoint.get(1), 
			                       x, 
			                       y,};
	Coords coords = convertArray(values);
	pathSegments = pathSegments.add(
				    BezierPathSegment.create(
				    		coords, 
				    		PathSegmentType.createSegLineTo()
				    )
			   );
	lastPoint = Coords.EMPTY
	                  .add(x)
	                  .add(y);
}

public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3)
{
	double[] values = new double[]{lastPoint.get(0), 
			                       lastPoint.get(1), 
			                       x1, 
			                       y1,
			                       x2, 
			                       y2,
			                       x3, 
			                       y3,};
	Coords coords = convertArray(values);
	pathSegments = pathSegments.add(
				        BezierPathSegment.create(
				        		coords, 
				        		PathSegmentType.createSegCubicTo()
				        )
				  );
	lastPoint = Coords.EMPTY
			          .add(x3)
			          .add(y3);
}

/**
 * Reuses the first segment's coordinates, or the pen position if there are no segments yet, and
 * then returns the pen to firstPoint.
 */
public void closePath()
{
	Coords closeCoords = lastPoint;
	if (pathSegments.size() != 0)
	{
		closeCoords = pathSegments.get(0).getCoords();	
	}
	pathSegments = pathSegments.add(
			        BezierPathSegment.create(
			        		closeCoords, 
			        		PathSegmentType.createSegClose()
			        )
			   );
	lastPoint = firstPoint;
}

private Coords convertArray(double[] coords)
{
	Coords retVal = Coords.EMPTY;
	int size = coords.length;
	for (int i = 0; i < size; i++)
	{
		retVal = retVal.add(coords[i]);
	}
	return retVal;
}

}
