/*
 * Holds sorted, disjoint closed intervals of longs as one flat array of boundaries. It answers
 * which interval contains a point and clips the list to a range. The inner Location class
 * binary-searches the boundaries and records the boundary at or before a point and whether the
 * point hit it exactly. trim moves two Locations inward onto the nearest interval boundaries and
 * copies the boundaries between them.
 */
package m2.ocean.util;

import m2.ocean.common.Err;

public final class DisjointIntervalsList {
    /**
     * Boundaries are stored in the order b0, e0, b1, e1, ...: even indices are begins and odd
     * indices are ends.
     */
    private final long[] xlist;

    public static class Interval {
        private long begin;
        private long end;

        public Interval(long begin_l, long end_l) {
            begin = begin_l;
            end = end_l;
        }
    }

    /**
     * The intervals must already be sorted and non-overlapping; they are copied in order without
     * checks.
     */
    public DisjointIntervalsList(Interval[] sortedList) {
        xlist = new long[2*sortedList.length];

        int j = 0;
        for(int i = 0; i < sortedList.length; ++i) {
            xlist[j++] = sortedList[i].begin;
            xlist[j++] = sortedList[i].end;
        }
    }

    private DisjointIntervalsList(long[] xlist) {
        this.xlist = xlist;
    }

    /**
     * Example with [10,20],[30,40]: trim(15,35) gives [15,20],[30,35]. trim(25,45) gives [30,40],
     * since 25 moves right to 30 and 45 moves left to 40.
     */
    public DisjointIntervalsList trim(Interval intvl) {
        Location allBegin = new Location(intvl.begin);
        Location allEnd = new Location(intvl.end);
        allBegin.glueRightToInterval();
        allEnd.glueLeftToInterval();
        return new DisjointIntervalsList(allBegin.getAllUpTo(allEnd));
    }

    private class Location {
        private boolean exact;
        private int index;
        private long x;

        /**
         * Needs a non-empty list. Sets index to the greatest boundary not above x, or -1 below the
         * first boundary, or the last index above the last one. With 10,20,30,40, x=15 gives index
         * 0 and x=25 gives index 1, both inexact.
         */
        public Location(long x) {
            this.x = x;

            int l = 0;
            int r = xlist.length - 1;

            if(x < (xlist[l])) {
                index = l - 1;
                exact = false;
            } else if(x > (xlist[r])) {
                index = r;
                exact = false;
            } else {
                // Keeps xlist[l] <= x <= xlist[r] until l and r are adjacent.
                while(l + 1 < r) {
                    int m = (l + r) / 2;
                    if(x < xlist[m]) r = m;
                    else l = m;
                }

                if(xlist[l] == x) {
                    index = l;
                    exact = true;
                } else if(xlist[r] == (x)) {
                    index = r;
                    exact = true;
                } else {
                    index = l;
                    exact = false;
                }
            }
        }

        public long[] getAllUpTo(Location allEnd) {
            if(index >= xlist.length - 1) {
                return new long[]{};
            }
            // Counts the boundaries from this one to allEnd's, plus one for allEnd.x when it falls
            // inside an interval; the first and last slots then take the clipped points.
            int size = allEnd.index - index + 1;
            if(size <= 0) {
                return new long[]{};
            }
            if(!allEnd.exact) {
                ++size;
            }
            long[] retval = new long[size];

            retval[0] = x; // glued to the interval
            retval[retval.length-1] = allEnd.x; // glued  to the interval

            for(int i = 1; i < retval.length - 1; ++i) {
                retval[i] = xlist[i + index];
            }
            return retval;
        }

        /**
         * When outside an interval or on a begin, moves x back to the previous end. Before the
         * first interval, x becomes one less than the first begin and is inexact, which makes
         * getAllUpTo return empty.
         */
        public void glueLeftToInterval() {
            if(!isInInterval() || isLeftEnd()) {
                if(isLeftEnd()) --index;
                if(index >= 0) {
                    x = xlist[index];
                    exact = true;
                } else {
                    x = xlist[0] - 1;
                    exact = false;
                }
            }
        }

        /**
         * When outside an interval or on an end, moves x forward to the next begin. Past the last
         * interval, index stays at the last boundary, which makes getAllUpTo return empty.
         */
        public void glueRightToInterval() {
            if(!isInInterval() || isRightEnd()) {
                ++index;
                if(index < xlist.length) {
                    x = xlist[index];
                    exact = true;
                } else {
                    index = xlist.length-1;
                    x = xlist[index] + 1;
                    exact = false;
                }
            }
        }

        /**
         * An exact hit on an end belongs to the interval it closes, because index / 2 rounds down;
         * for example 20 gives interval 0.
         */
        public Integer getIntervalIndex() {
            if(isInInterval())
                return new Integer(intervalIndex());
            return null;
        }

        private int intervalIndex() {
            return index / 2;
        }

        /**
         * True on any boundary or strictly inside an interval. Index -1 gives -1 % 2 == -1, so
         * points before the first interval count as outside.
         */
        private boolean isInInterval() {
            return exact || (index % 2 == 0);
        }

        private boolean isLeftEnd() {
            return exact && (index % 2 == 0);
        }

        private boolean isRightEnd() {
            return exact && (index % 2 == 1);
        }
    }

    public Integer findInterval(long x) {
        return new Location(x).getIntervalIndex();
    }

    public long begin(int i) {
        return xlist[2*i];
    }

    public long end(int i) {
        return xlist[2*i + 1];
    }

    public int size() {
        return xlist.length / 2;
    }

    public boolean isEmpty() {
        return xlist.length == 0;
    }

    public long allBegin() {
        Err.ensure(!isEmpty());
        return xlist[0];
    }

    public long allEnd() {
        Err.ensure(!isEmpty());
        return xlist[xlist.length - 1];
    }
}
