/*
 * Integer position tests for the inside checkers: a range is inclusive at both ends, and a single
 * bound is a lower limit for a start and an upper limit for an end.
 */
package lorvotec.manip.impl.complex.cutandpaste.helpers;

public class InsideHelper {
    public static boolean isInsidePos(int pos, int begPos, int endPos) {
        return (pos >= begPos) && (pos <= endPos);
    }

    public static boolean isOnBeginPos(int col, int begCol, int row, int begRow) {
        return (col == begCol) && (row > begRow);
    }

    public static boolean isNormalInside(int pos, int begEndPos, boolean begin) {
        if (begin) {
            return pos >= begEndPos;
        }
        return pos <= begEndPos;
    }
}
