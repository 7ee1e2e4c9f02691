/*
 * Bundles what a list or combo box works from: the values model, the selected-value model, the
 * enabled model, the procedure run on selection and a converting filter.
 */
package lorvotec.ui.compLib.base;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.models.Filter;
import ocean.models.Model;

public class ListAction
{
   public ListAction(
      ArgProc selectValue,
      Model enabled,
      Model selectedValue,
      Model values,
      Filter convertValue)
   {
      // All five arguments must be non-null. They are checked by two Err.errN calls, in groups of
      // three and two.
      Err.errN(selectValue, enabled, selectedValue);
      Err.errN(values,convertValue);
      this.selectValue = selectValue;
      this.enabled = enabled;
      this.selectedValue = selectedValue;
      this.values = values;
      this.convertValue = convertValue;
   }

   public final ArgProc selectValue;
   public final Filter convertValue;
   public final Model values;
   public final Model enabled;
   public final Model selectedValue;
}
