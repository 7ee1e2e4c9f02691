/*
 * Filter that can also turn any value into its display String.
 */
package lorvotec.ui.appLogic.dialog;

import ocean.models.Filter;

public interface ToStringFilter extends Filter {
	String makeString(Object value);
}
