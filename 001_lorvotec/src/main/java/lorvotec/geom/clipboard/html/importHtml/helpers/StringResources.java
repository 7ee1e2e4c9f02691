package lorvotec.geom.clipboard.html.importHtml.helpers;

/**
 * Lower-case roman numeral digits, indexed by decimal weight (0 for units). Callers upper-case
 * them for upper roman lists.
 */
public class StringResources {

    /**
     * The one of each weight: i, x, c, m.
     */
    public static final String[] ONES = { "i", "x", "c", "m" };

    /**
     * The five of each weight: v, l, d. There is no five for thousands.
     */
    public static final String[] FIVES = { "v", "l", "d" };
}
