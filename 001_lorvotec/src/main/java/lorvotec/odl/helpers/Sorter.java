/*
 * Sorts the array in place with a top-down recursive split. Each Sorter instance holds the array,
 * the comparator and a scratch buffer of the same length, allocated once and reused by every
 * merge.
 */
package lorvotec.odl.helpers;

// Stable merge sort of an object array
public class Sorter {

    private final Comparator comparator;
    private final Object[] array;
    private final Object[] tmp;

public static   void sort(Object[] array,
            Comparator comparator){
        (new Sorter( array, comparator)).doMergeSort();
    }

    private Sorter(Object[] array,
            Comparator comparator){
        int size = array.length;
        this.array = array;
        tmp = new Object[size];
        this.comparator = comparator;
    }

    /**
     * For an empty array this calls mergeSort(0, -1), which returns at once. A one-element array
     * also returns without comparing.
     */
    private void doMergeSort(){
        mergeSort( 0, array.length - 1);
    }

    private void mergeSort(int d,
            int g){

        if (d >= g) {
            return;
        } 

        // Example: d=0 and g=4 give s=2, so the two halves are 0..2 and 3..4.
        int s = (d + g) / 2;
        mergeSort( d, s);
        mergeSort( s + 1, g);
        merge( d, s, g);
    }

    private void merge(int d,
            int s,
            int g){

        int i = d;
        int j = s + 1;
        int k = 0;

        while (i <= s && j <= g) {
            int cmp = comparator.compare( array[i], array[j]);
            // The right element is taken only when the comparison is strictly greater than zero.
            // Equal elements therefore keep their left-first order, which is what makes the sort
            // stable.
            tmp[k++] = cmp > 0 ?
            array[j++] :
            array[i++];
        }

        while (i <= s) {
            tmp[k++] = array[i++];
        }

        while (j <= g) {
            tmp[k++] = array[j++];
        }

        // Copies the merged run back into positions d..g. The scratch index restarts at 0 because
        // each merge writes its run from tmp[0].
        i = d;
        k = 0;

        while (i <= g) {
            array[i++] = tmp[k++];
        }
    }

    /**
     * Only whether the result is greater than zero matters to merge. Zero and negative results
     * both keep the left element first.
     */
    public interface Comparator {

        int compare(Object a,
                Object b);
    }

}
