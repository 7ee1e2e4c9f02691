/*
 * Describes an axis-aligned elliptic arc or pie slice by its centre, radii, start angle and signed
 * sweep, and converts it into a BezierPath of cubic segments. Start and end points come from
 * getX/getY, which take an angle through cosine and sine and then through mapX/mapY.
 * ConvertToBezier builds its control points on the unit circle and maps them the same way. Every
 * field is final, so setIsPieSlice returns a new instance.
 */
package lorvotec.geom.chart.draw.impl;

/**
 * Arc of an axis-aligned ellipse, or the pie slice it bounds. Angles are in degrees, 0 points
 * right and angles grow counterclockwise on screen, where y grows downwards.
 */
public class EllipseArcUtils
{

/**
 * A cubic Bezier follows an elliptic arc closely only up to a quarter turn, so longer arcs are
 * split into pieces of at most this many degrees.
 */
private static final double MAX_SEGMENT_ANGLE = 90.0;

private final double centerX;
private final double centerY;
private final double hRadius;
private final double vRadius;
private final double startAngle;
private final double arcAngle;
private final boolean isPieSlice;

public EllipseArcUtils(double centerX, double centerY, double hRadius, double vRadius,
		double startAngle, double arcAngle, boolean isPieSlice)
{
	this.centerX = centerX;
	this.centerY = centerY;
	this.hRadius = hRadius;
	this.vRadius = vRadius;
	this.startAngle = startAngle;
	this.arcAngle = arcAngle;
	this.isPieSlice = isPieSlice;
}

public EllipseArcUtils(EllipseArcUtils arc)
{
	this(arc.centerX, arc.centerY, arc.hRadius, arc.vRadius, arc.startAngle, arc.arcAngle,
			arc.isPieSlice);
}

public double getCenterX()
{
	return centerX;
}

public double getCenterY()
{
	return centerY;
}

public double getStartPointX()
{
	return getX(startAngle);
}

public double getStartPointY()
{
	return getY(startAngle);
}

/**
 * A negative arcAngle puts the end point clockwise from the start, for example start 0 and sweep
 * -90 ends straight below the centre.
 */
public double getEndPointX()
{
	return getX(startAngle + arcAngle);
}

public double getEndPointY()
{
	return getY(startAngle + arcAngle);
}

/**
 * Returns a copy with the given flag; this arc is left unchanged.
 */
public EllipseArcUtils setIsPieSlice(boolean isPieSlice)
{
	return new EllipseArcUtils(centerX, centerY, hRadius, vRadius, startAngle, arcAngle,
			isPieSlice);
}

/**
 * An arc starts with a moveTo its start point and continues with cubic segments. A pie slice
 * starts at the centre, runs a line to the arc, the arc, and closes back to the centre.
 */
public BezierPath ConvertToBezier()
{
	BezierPath path;
	if (isPieSlice)
	{
		path = new BezierPath(centerX, centerY);
		path.lineTo(getStartPointX(), getStartPointY());
	} else
	{
		path = new BezierPath(getStartPointX(), getStartPointY());
	}

	// Sweeps of 200 or -200 degrees give ceil(2.22) = 3 segments of about ±66.67 degrees each. A
	// sweep of 0 gives no segments, so the path holds only its opening point, plus the line to the
	// start point for a pie slice.
	int count = (int) Math.ceil(Math.abs(arcAngle) / MAX_SEGMENT_ANGLE);
	double step = count == 0 ? 0 : arcAngle / count;
	for (int i = 0; i < count; i++)
	{
		double a1 = Math.toRadians(startAngle + i * step);
		double a2 = Math.toRadians(startAngle + (i + 1) * step);
		// Control points lie on the tangents at both ends, k of the unit radius away.
		double k = 4.0 / 3.0 * Math.tan((a2 - a1) / 4.0);
		double cos1 = Math.cos(a1), sin1 = Math.sin(a1);
		double cos2 = Math.cos(a2), sin2 = Math.sin(a2);
		// For a 90-degree piece k is about 0.5523. A negative step makes k negative, which turns
		// the tangent offsets for a clockwise sweep.
		path.curveTo(
				mapX(cos1 - k * sin1), mapY(sin1 + k * cos1),
				mapX(cos2 + k * sin2), mapY(sin2 - k * cos2),
				mapX(cos2), mapY(sin2));
	}

	if (isPieSlice)
	{
		path.lineTo(centerX, centerY);
		path.closePath();
	}
	return path;
}

private double getX(double angleDeg)
{
	return mapX(Math.cos(Math.toRadians(angleDeg)));
}

private double getY(double angleDeg)
{
	return mapY(Math.sin(Math.toRadians(angleDeg)));
}

/**
 * Maps a point of the unit circle onto the ellipse; screen y is flipped.
 */
private double mapX(double unitX)
{
	return centerX + hRadius * unitX;
}

private double mapY(double unitY)
{
	return centerY - vRadius * unitY;
}

}
