/*
 * Shared Comparator instances for boxed numbers; each unboxes both arguments and delegates to
 * ScmUtils.cmp.
 */
package m2.ocean.common;

public final class Comparators
{
    /**
     * Arguments must be non-null Integers: other types fail the cast and null fails on intValue.
     */
    public static final Comparator integerComparator =
            new Comparator()
            {
                public int compare(final Object o1, final Object o2)
                {
                    return
                            ScmUtils.cmp
                                    (
                                            ((Integer) o1).intValue(),
                                            ((Integer) o2).intValue()
                                    );
                }
            };

    /**
     * Same rule for Long arguments, compared by their long values.
     */
    public static final Comparator longComparator =
            new Comparator()
            {
                public int compare(final Object o1, final Object o2)
                {
                    return
                            ScmUtils.cmp
                                    (
                                            ((Long) o1).longValue(),
                                            ((Long) o2).longValue()
                                    );
                }
            };
}
