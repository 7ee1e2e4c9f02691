/*
 * Maps between x and y through a strictly increasing piecewise linear curve, built from a starting
 * point and positive step lengths. calculatePoints turns the steps into breakpoint arrays. findArg
 * locates the segment that holds a value, and the map variants interpolate on that segment. The
 * odd-numbered segments can optionally be treated as gaps. Every public getter works in either
 * direction by swapping the x and y arrays.
 */
package m2.ocean.util;

import m2.ocean.common.Err;

public class IncreasingSplineFunction {
    private int splines;
    private double [] y;
    private double [] x;
    private double [] dx;
    private double [] dy;

    public IncreasingSplineFunction(double x0, double dx[], double y0, double dy[]) {
        Err.ensure(dx.length == dy.length);
        this.splines = dx.length;
        // The step arrays are kept by reference, so later changes by the caller alter dx and dy
        // but not the precomputed x and y.
        this.dx = dx;
        this.dy = dy;
        calculatePoints(x0, y0);
    }

    private void calculatePoints(double x0, double y0) {
        x = new double[splines + 1];
        y = new double[splines + 1];

        x[0] = x0;
        y[0] = y0;

        for(int i = 0; i < splines; ++i) {
            Err.ensure(dx[i] > 0);
            x[i+1] = x[i] + dx[i];
            Err.ensure(dy[i] > 0);
            y[i+1] = y[i] + dy[i];
        }
    }

    /**
     * Returns -1 below the first point and the last index above the last point. Otherwise it
     * returns segment i with args[i] <= arg <= args[i+1]; a value exactly on an inner breakpoint k
     * falls in segment k-1.
     */
    private int findArg(double[] args, double arg) {
        int l = 0;
        int r = args.length - 1;

        if(arg < args[l]) return l-1;
        if(arg > args[r]) return r;

        while(l + 1 < r) {
            int m = (l + r) / 2;
            if(arg <= args[m]) {
                r = m;
            } else {
                l = m;
            }
        }
        return l;
    }

    /**
     * Linear interpolation. For example, with x {0,2,5} and y {10,14,20}, getY(1) = 1*4/2 + 10 =
     * 12.
     */
    private double scale(double arg, double arg0, double dArg, double value0, double dValue) {
        return (arg - arg0) * dValue / dArg + value0;
    }

    /**
     * Snaps to the segment's start up to its midpoint and to its end beyond it.
     */
    private double glue(double arg, double arg0, double dArg, double value0, double value1) {
        if(arg - arg0 <= dArg / 2.0) return value0;
        else return value1;
    }

    private Double mapOddToNull(double arg, double[] args, double[] dArgs, double [] values, double [] dValues) {
        int i = findArg(args, arg);
        if(i >= 0 && i < args.length - 1 && i%2 != 1) {
            return new Double(scale(arg, args[i], dArgs[i], values[i], dValues[i]));
        }
        return null;
    }

    /**
     * Example with the points above: 3.5 lies in odd segment 1, exactly at its midpoint, so the
     * result is 14, and 3.6 gives 20. By contrast getY(3.5) gives 17 and getYOddToNull(3.5) gives
     * null.
     */
    private double mapGlueOddToNearest(double arg, double[] args, double[] dArgs, double [] values, double [] dValues) {
        int i = findArg(args, arg);

        if(i < 0) return values[0];
        if(i >= args.length - 1) return values[args.length-1];

        // odd elements are glued to nearest values
        if(i%2 == 1) return glue(arg, args[i], dArgs[i], values[i], values[i+1]);

        return scale(arg, args[i], dArgs[i], values[i], dValues[i]);
    }

    /**
     * Values outside the curve are clamped to its first or last point.
     */
    private double map(double arg, double[] args, double[] dArgs, double [] values, double [] dValues) {
        int i = findArg(args, arg);

        if(i < 0) return values[0];
        if(i >= args.length - 1) return values[args.length-1];

        return scale(arg, args[i], dArgs[i], values[i], dValues[i]);
    }

    public Double getYOddToNull(double xarg) {
        return mapOddToNull(xarg, x, dx, y, dy);
    }

    public Double getXOddToNull(double yarg) {
        return mapOddToNull(yarg, y, dy, x, dx);
    }

    public double getYGlueOddToNearest(double xarg) {
        return mapGlueOddToNearest(xarg, x, dx, y, dy);
    }

    public double getXGlueOddToNearest(double yarg) {
        return mapGlueOddToNearest(yarg, y, dy, x, dx);
    }

    public double getY(double xarg) {
        return map(xarg, x, dx, y, dy);
    }

    public double getX(double yarg) {
        return map(yarg, y, dy, x, dx);
    }
}
