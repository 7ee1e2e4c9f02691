package ocean.common;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts an array in place with Arrays.sort, adapting a FullComparator to a raw Comparator that
 * forwards each comparison.
 */
public class Sorter {

    public static void sort(Object arr[], final FullComparator comp) {
        Arrays.sort(arr, new Comparator() {
            public int compare(Object o1, Object o2) {
                return comp.compare(o1, o2);
            }
        });
    }
}
