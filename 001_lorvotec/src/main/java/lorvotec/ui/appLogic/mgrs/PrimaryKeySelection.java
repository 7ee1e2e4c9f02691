/*
 * Lets the user choose which result columns make up a primary key, using a list of non-key columns
 * on the left, a list of key columns on the right, move buttons between them and optional rename
 * boxes. All state lives in one SimpleModel holding a PKColsInputs value. Every list, button, edit
 * box and the checkbox reads that state through a FilterModel view. Each write builds a new
 * PKColsInputs from its setters and stores it with set, so all views refresh from the same value.
 * The constructor or refreshCols loads the columns, createMainPanel builds the components bound to
 * them, and getResult reads back the columns with their key flags.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.erschema.SPResultCol;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.ui.appLogic.comps.CheckBoxGroup;
import lorvotec.ui.appLogic.comps.CheckBoxHelper;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.TypeHelper;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.TableLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.PKColsInputs;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.ObjectOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class PrimaryKeySelection {
  private final Dictionary dictionary;
  private final CompsFactory cf;
  /**
   * Single source of state for every component built here; its primaryKeySize must equal the
   * number of columns flagged as key, because both list views size their arrays from it.
   */
  private final SimpleModel pkColsSM; // PKColsInputs
  /**
   * When true, a rename edit box is placed above each list; otherwise only the plain labels are
   * shown.
   */
  private final boolean editable;

  public PrimaryKeySelection(CompsFactory cf, Dictionary dictionary, SPResultColArray cols, boolean editable) {
    this.cf = cf;
    this.dictionary = dictionary;
    this.editable = editable;
    // Initial state has type display switched on, the key count taken from the incoming flags, and
    // no selection in either list.
    this.pkColsSM = new SimpleModel(PKColsInputs.create(cols, true, countPKCols(cols), null, null));
  }

  public void refreshCols(SPResultColArray cols) {
    // Replaces the whole state, so both selections are cleared and type display is switched back
    // on; the components keep working because they observe the same model rather than a copy.
    pkColsSM.getSetter().run(PKColsInputs.create(cols, true, countPKCols(cols), null, null));
  }

  /**
   * Counts columns whose key flag is set, for example flags true, false, true give 2; an empty
   * array gives 0.
   */
  private int countPKCols(SPResultColArray cols) {
    int result = 0;
    for (int i = 0; i < cols.size(); i++) {
      if (cols.get(i).getIsKeyCol()) {
        result++;
      }
    }
    return result;
  }

  public CompHandle createMainPanel() {
    Panel panel = FrameworkCreator.createPanel(new GridLayout());
    // Shared by both lists to turn a column into its label, either the name alone or "name :
    // type"; the display flag is reread on each call, so toggling the checkbox relabels both
    // lists.
    Filter filter = new Filter() {
      public Object filter(Object o) {
        SPResultCol col = (SPResultCol) o;
        String ret = col.getName();
        if (((PKColsInputs) pkColsSM.get()).getDoDisplayType()) {
          ret += " : " + TypeHelper.getDataTypeName(col.getType().getType(), dictionary);
        }
        return ret;
      }
    };
    CompHandle nonKeyLabel = cf.createTextLabel(dictionary.getNonPrimaryKeyCols());
    // The grid places the non-key side at left, the buttons in the center, the key side at right
    // and the type checkbox at bottom left.
    if (editable) {
      Panel subPanel = FrameworkCreator.createPanel(new GridLayout());
      subPanel.add(createNonKeyColEditPanel(panel), GridLayout.createLocation(GridLocation.createTop()));
      subPanel.add(nonKeyLabel, GridLayout.createLocation(GridLocation.createBottom()));
      panel.add(subPanel.getHandle(), GridLayout.createLocation(GridLocation.createTopLeft()));
    } else {
      panel.add(nonKeyLabel, GridLayout.createLocation(GridLocation.createTopLeft()));
    }
    panel.add(createNonPrimaryKeyList(filter), GridLayout.createLocation(GridLocation.createLeft()));
    panel.add(createButtonsPanel(), GridLayout.createLocation(GridLocation.createCenter()));
    CompHandle keyLabel = cf.createTextLabel(dictionary.getPrimaryKeyCols());
    if (editable) {
      Panel subPanel = FrameworkCreator.createPanel(new GridLayout());
      subPanel.add(createKeyColEditPanel(panel), GridLayout.createLocation(GridLocation.createTop()));
      subPanel.add(keyLabel, GridLayout.createLocation(GridLocation.createBottom()));
      panel.add(subPanel.getHandle(), GridLayout.createLocation(GridLocation.createTopRight()));
    } else {
      panel.add(keyLabel, GridLayout.createLocation(GridLocation.createTopRight()));
    }
    panel.add(createPrimaryKeyList(filter), GridLayout.createLocation(GridLocation.createRight()));
    panel.add(createDisplayTypeOption(), GridLayout.createLocation(GridLocation.createBottomLeft()));
    return panel.getHandle();
  }

  private CompHandle createNonKeyColEditPanel(Panel panel) {
    // Shows the selected non-key column's name as valid input, or an empty string while nothing is
    // selected.
    final Model nonKeyGetter = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        PKColsInputs inputs = (PKColsInputs) o;
        SPResultCol col = inputs.tryGetSelectedNonKeyCol();
        if (col == null) {
          return StringInput.createValid("");
        }
        return StringInput.createValid(col.getName());
      }
    });
    DialogContent content = new DialogContent(new ConstModel(""), panel.getHandle());
    // The box is enabled only while a non-key column is selected, and its edits go through
    // getSelectedColSetter(false), which renames that column.
    InputField nonKeyValue =
        InputField.createStr(nonKeyGetter, getSelectedColSetter(false), dictionary.getPrimaryKeyColName(), ValidatorHelper
            .getStringValidator(dictionary.getColumnSubject(), dictionary), 20, getSelectedNonPKEnabled(), ToStringFilterHelper
            .getFromAny(), content);
    CompHandle nonKeyBox = EditBox.create(cf, nonKeyValue);
    Panel retPanel = FrameworkCreator.createPanel(new UniLayout(0, 0));
    retPanel.add(nonKeyBox, ImmOption.createNone());
    return retPanel.getHandle();
  }

  private CompHandle createKeyColEditPanel(Panel panel) {
    // Mirror of the non-key edit panel, bound to the key list's selection and renaming through
    // getSelectedColSetter(true).
    final Model keyGetter = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        PKColsInputs inputs = (PKColsInputs) o;
        SPResultCol col = inputs.tryGetSelectedKeyCol();
        if (col == null) {
          return StringInput.createValid("");
        }
        return StringInput.createValid(col.getName());
      }
    });
    DialogContent content = new DialogContent(new ConstModel(""), panel.getHandle());
    InputField keyValue =
        InputField.createStr(keyGetter, getSelectedColSetter(true), dictionary.getPrimaryKeyColName(), ValidatorHelper
            .getStringValidator(dictionary.getColumnSubject(), dictionary), 20, getSelectedPKEnabled(), ToStringFilterHelper
            .getFromAny(), content);
    CompHandle keyBox = EditBox.create(cf, keyValue);
    Panel retPanel = FrameworkCreator.createPanel(new UniLayout(0, 0));
    retPanel.add(keyBox, ImmOption.createNone());
    return retPanel.getHandle();
  }

  /**
   * Enables the non-key rename box exactly when the non-key list has a selection.
   */
  private Model getSelectedNonPKEnabled() {
    return new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        PKColsInputs inputs = (PKColsInputs) o;
        return new Boolean(inputs.tryGetSelectedNonKeyCol() != null);
      }
    });
  }

  /**
   * Enables the key rename box exactly when the key list has a selection.
   */
  private Model getSelectedPKEnabled() {
    return new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        PKColsInputs inputs = (PKColsInputs) o;
        return new Boolean(inputs.tryGetSelectedKeyCol() != null);
      }
    });
  }

  /**
   * Returns the columns in their original order with the key flags as edited; selections and the
   * type display flag are not part of the result.
   */
  public SPResultColArray getResult() {
    return ((PKColsInputs) pkColsSM.get()).getCols();
  }

  private CompHandle createButtonsPanel() {
    // The buttons are stacked in one column in the order add selected, remove selected, add all,
    // remove all.
    Panel panel = FrameworkCreator.createPanelWithInsets(Insets.create(0, 0, 5, 5), new TableLayout(1));
    CompsHelper.addToPanel(panel, createAddSelToPrimaryKey());
    CompsHelper.addToPanel(panel, createRemoveSelFromPrimaryKey());
    CompsHelper.addToPanel(panel, createAddAllToPrimaryKey());
    CompsHelper.addToPanel(panel, createRemoveAllFromPrimaryKey());
    return panel.getHandle();
  }

  private CompHandle createAddSelToPrimaryKey() {
    // The button is enabled only while a non-key column is selected, which ties each click to a
    // selection.
    Model enabled = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        PKColsInputs uqi = (PKColsInputs) o;
        return new Boolean(uqi.tryGetSelectedNonKeyCol() != null);
      }
    });
    Proc handler = new Proc() {
      public void run() {
        PKColsInputs uqi = (PKColsInputs) pkColsSM.get();
        SPResultCol col = uqi.tryGetSelectedNonKeyCol();
        Err.errN(col);
        // The selection is cleared because the column is about to leave the non-key list.
        uqi = uqi.setSelectedNonKeyCol(null);
        // The column is found in cols, and a copy flagged as key is put back at the same index, so
        // its position is kept; for example, with columns a, b, c where a is key and b is
        // selected, b is flagged and the count goes from 1 to 2.
        uqi = uqi.setCols(uqi.getCols().put(uqi.getCols().find(col), col.setIsKeyCol(true)));
        uqi = uqi.setPrimaryKeySize(uqi.getPrimaryKeySize() + 1);
        pkColsSM.set(uqi);
      }
    };
    return createButton(handler, dictionary.getMoveSelRight(), enabled);
  }

  private CompHandle createAddAllToPrimaryKey() {
    Model enabled = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        PKColsInputs uqi = (PKColsInputs) o;
        // Enabled while at least one column is outside the key; with 4 columns and a count of 4 it
        // is disabled, and with no columns 0 equals 0, so it is disabled as well.
        return new Boolean(uqi.getPrimaryKeySize() != uqi.getCols().size());
      }
    });
    Proc handler = new Proc() {
      public void run() {
        PKColsInputs uqi = (PKColsInputs) pkColsSM.get();
        uqi = uqi.setSelectedNonKeyCol(null);
        // Every flag is set, including ones already set, and the count is then assigned the total
        // rather than incremented, so it matches the flags.
        for (int i = 0; i < uqi.getCols().size(); i++) {
          uqi = uqi.setCols(uqi.getCols().put(i, uqi.getCols().get(i).setIsKeyCol(true)));
        }
        uqi = uqi.setPrimaryKeySize(uqi.getCols().size());
        pkColsSM.set(uqi);
      }
    };
    return createButton(handler, dictionary.getMoveAllRight(), enabled);
  }

  private CompHandle createRemoveSelFromPrimaryKey() {
    Model enabled = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        PKColsInputs uqi = (PKColsInputs) o;
        // Enabled only while a key column is selected, which is the column the handler takes out.
        return new Boolean(uqi.tryGetSelectedKeyCol() != null);
      }
    });
    Proc handler = new Proc() {
      public void run() {
        PKColsInputs uqi = (PKColsInputs) pkColsSM.get();
        SPResultCol col = uqi.tryGetSelectedKeyCol();
        Err.errN(col);
        uqi = uqi.setSelectedKeyCol(null);
        // The same put-at-found-index step as adding, but the flag is cleared and the count is
        // decremented to keep it equal to the number of flagged columns.
        uqi = uqi.setCols(uqi.getCols().put(uqi.getCols().find(col), col.setIsKeyCol(false)));
        uqi = uqi.setPrimaryKeySize(uqi.getPrimaryKeySize() - 1);
        pkColsSM.set(uqi);
      }
    };
    return createButton(handler, dictionary.getMoveSelLeft(), enabled);
  }

  private CompHandle createRemoveAllFromPrimaryKey() {
    Model enabled = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        PKColsInputs uqi = (PKColsInputs) o;
        // Disabled once no column is in the key.
        return new Boolean(uqi.getPrimaryKeySize() != 0);
      }
    });
    Proc handler = new Proc() {
      public void run() {
        PKColsInputs uqi = (PKColsInputs) pkColsSM.get();
        uqi = uqi.setSelectedKeyCol(null);
        // Clears every flag and then resets the count to 0 directly, so the counter cannot drift
        // from the flags.
        for (int i = 0; i < uqi.getCols().size(); i++) {
          uqi = uqi.setCols(uqi.getCols().put(i, uqi.getCols().get(i).setIsKeyCol(false)));
        }
        uqi = uqi.setPrimaryKeySize(0);
        pkColsSM.set(uqi);
      }
    };
    return createButton(handler, dictionary.getMoveAllLeft(), enabled);
  }

  private CompHandle createDisplayTypeOption() {
    // The checkbox reads the display flag from the shared state, and its setter writes a new state
    // with that flag changed, which relabels both lists through the shared filter.
    Model getter = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        return new Boolean(((PKColsInputs) o).getDoDisplayType());
      }
    });
    ArgProc setter = new ArgProc() {
      public void run(Object o) {
        PKColsInputs uqi = (PKColsInputs) pkColsSM.get();
        uqi = uqi.setDoDisplayType(((Boolean) o).booleanValue());
        pkColsSM.set(uqi);
      }
    };
    CheckBoxGroup.CheckBox checkbox =
        new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(getter, setter, dictionary.getDisplayType(),
            CompsHelper.MODEL_TRUE), null);
    Panel panel = FrameworkCreator.createPanelWithInsets(Insets.create(5, 0, 0, 0), new UniLayout(0, 0));
    CompsHelper.addToPanel(panel, CheckBoxGroup.create(cf, null, checkbox));
    return panel.getHandle();
  }

  private CompHandle createButton(Proc handler, Model label, Model enabled) {
    // The button has no image and no shortcut; its label and its enabled state come from the given
    // models.
    Action action = new Action(handler, ImageOption.createNone(), Shortcut.createNone(), label, enabled, null);
    return cf.createButton(action, CompsHelper.EMPTY_PROC);
  }

  private CompHandle createPrimaryKeyList(Filter displayFilter) {
    Model valuesM = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        PKColsInputs uqi = (PKColsInputs) o;
        SPResultColArray cols = uqi.getCols();
        // The array length is taken from primaryKeySize, and the loop fills it with flagged
        // columns in cols order, so the counter must match the flags or the fill does not line up.
        Object[] values = new Object[uqi.getPrimaryKeySize()];
        int j = 0;
        for (int i = 0; i < cols.size(); i++) {
          if (cols.get(i).getIsKeyCol()) {
            values[j++] = cols.get(i);
          }
        }
        return values;
      }
    });
    ArgProc setter = new ArgProc() {
      public void run(Object o) {
        PKColsInputs uqi = (PKColsInputs) pkColsSM.get();
        ObjectOption oo = (ObjectOption) o;
        // Selecting a row stores that column, clearing the list stores null, and any other option
        // kind is passed to Err.errM and the result is thrown.
        if (oo.isValue()) {
          SPResultCol col = (SPResultCol) oo.asValue();
          uqi = uqi.setSelectedKeyCol(col);
        } else if (oo.isNone()) {
          uqi = uqi.setSelectedKeyCol(null);
        } else {
          throw Err.errM(oo);
        }
        pkColsSM.set(uqi);
      }
    };
    // Converts the stored key selection back into the option form the list uses, with none when
    // nothing is selected.
    Model getter = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        SPResultCol col = ((PKColsInputs) o).tryGetSelectedKeyCol();
        if (col == null) {
          return ObjectOption.createNone();
        }
        return ObjectOption.createValue(col);
      }
    });
    return createList(setter, getter, valuesM, displayFilter);
  }

  private CompHandle createNonPrimaryKeyList(Filter displayFilter) {
    Model valuesM = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        PKColsInputs uqi = (PKColsInputs) o;
        SPResultColArray cols = uqi.getCols();
        // The length is the complement of the key count; for example, 5 columns with 2 keys give 3
        // slots filled with the unflagged columns in order.
        Object[] values = new Object[cols.size() - uqi.getPrimaryKeySize()];
        int j = 0;
        for (int i = 0; i < cols.size(); i++) {
          if (!cols.get(i).getIsKeyCol()) {
            values[j++] = cols.get(i);
          }
        }
        return values;
      }
    });
    // Same selection handling as the key list, writing the non-key selection instead.
    ArgProc setter = new ArgProc() {
      public void run(Object o) {
        PKColsInputs uqi = (PKColsInputs) pkColsSM.get();
        ObjectOption oo = (ObjectOption) o;
        if (oo.isValue()) {
          SPResultCol col = (SPResultCol) oo.asValue();
          uqi = uqi.setSelectedNonKeyCol(col);
        } else if (oo.isNone()) {
          uqi = uqi.setSelectedNonKeyCol(null);
        } else {
          throw Err.errM(oo);
        }
        pkColsSM.set(uqi);
      }
    };
    Model getter = new FilterModel(pkColsSM.getModel(), new Filter() {
      public Object filter(Object o) {
        SPResultCol col = ((PKColsInputs) o).tryGetSelectedNonKeyCol();
        if (col == null) {
          return ObjectOption.createNone();
        }
        return ObjectOption.createValue(col);
      }
    });
    return createList(setter, getter, valuesM, displayFilter);
  }

  private CompHandle createList(ArgProc setter, Model getter, Model values, Filter filter) {
    ListAction action = new ListAction(setter, CompsHelper.MODEL_TRUE, getter, values, filter);
    return cf.createNewList(10, 250, action, null);
  }

  /**
   * The key argument picks whose selection is renamed. Valid input renames the selected column,
   * both in the selection and in cols. Input marked semantically or syntactically invalid is
   * ignored, so the state stays as it was, and any other input kind is passed to Err.errM and the
   * result is thrown.
   */
  private ArgProc getSelectedColSetter(final boolean key) {
    return new ArgProc() {
      public void run(Object o) {
        StringInput si = (StringInput) o;
        PKColsInputs inputs = (PKColsInputs) pkColsSM.get();
        if (si.isValid()) {
          String validName = si.asValid();
          SPResultCol selectedCol;
          if (key) {
            selectedCol = inputs.tryGetSelectedKeyCol();
          } else {
            selectedCol = inputs.tryGetSelectedNonKeyCol();
          }
          // With no selection there is nothing to rename, so the input is dropped.
          if (selectedCol == null) {
            return;
          }
          // An unchanged name returns early, so setting the model does not trigger a refresh for
          // nothing.
          if (validName.equals(selectedCol.getName())) {
            return;
          }
          if (key) {
            // The stored selection is replaced with the renamed copy so the edit box and the list
            // selection keep pointing at the renamed column.
            inputs = inputs.setSelectedKeyCol(selectedCol.setName(validName));
          } else {
            inputs = inputs.setSelectedNonKeyCol(selectedCol.setName(validName));
          }
          // selectedCol still holds the old name here, which setColName needs in order to find the
          // entry in cols.
          inputs = inputs.setCols(setColName(inputs.getCols(), selectedCol, validName));
          pkColsSM.set(inputs);
        } else if (!si.isSemInvalid() && !si.isSynInvalid()) {
          throw Err.errM(si);
        }
      }
    };
  }

  /**
   * Returns the array with the first column whose name equals the selected column's current name
   * renamed; if no name matches, the array is returned as it was passed.
   */
  private SPResultColArray setColName(SPResultColArray cols, SPResultCol selectedCol, String validName) {
    for (int i = 0; i < cols.size(); i++) {
      SPResultCol col = cols.get(i);
      if (col.getName().equals(selectedCol.getName())) {
        // The column is matched by its old name, and only the first match is changed. It is
        // replaced at the same index, so a renamed column keeps its position in cols and in its
        // list.
        cols = cols.put(i, col.setName(validName));
        break;
      }
    }
    return cols;
  }
}
