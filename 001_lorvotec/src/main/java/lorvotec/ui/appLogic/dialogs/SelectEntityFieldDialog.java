/*
 * Dialog contract for picking entity fields, with flags for showing entities and fields, multiple
 * selection and empty selection.
 */
package lorvotec.ui.appLogic.dialogs;

import lorvotec.reportschema.clipboard.SelectedEntityFieldArray;

public interface SelectEntityFieldDialog {
  SelectedEntityFieldArray tryGetSelectEntityFieldsDialog(String caption,
      boolean showEntity,
      boolean showField,
      boolean multiSelection,
      boolean allowEmptySelection);
}
