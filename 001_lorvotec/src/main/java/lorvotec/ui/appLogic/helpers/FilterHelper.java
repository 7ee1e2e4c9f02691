/*
 * Provides display filters that turn any value into text, mapping null to an empty string.
 */
package lorvotec.ui.appLogic.helpers;

import ocean.models.Filter;

public class FilterHelper {
    public static Filter getToStringFilter() {
        return new Filter() {
            public Object filter(Object d) {
                if (d == null) {
                    return "";
                } else {
                    return d.toString();
                }
            }
        };
    }

    public static Filter getToDoubleStringFilter() {
        return new Filter() {
            public Object filter(Object d) {
                if (d == null) {
                    return "";
                } else {
                    // Every dot becomes a comma, so a value that prints as 1.5 shows as 1,5.
                    return d.toString().replace('.', ',');
                }
            }
        };
    }
}
