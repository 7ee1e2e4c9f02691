/*
 * Shows an OK/Cancel dialog in which the user chooses between fetching all rows and a row limit.
 * It returns the choice as a DataLimit, or null on cancel. All editing state lives in one
 * DataLimitInputs held by dataLimitSM. The radio group and the number field each read one part of
 * it through a filter over a cached model, and write back by replacing that part in dataLimitSM.
 * The constructor builds the whole dialog content before the instance tryShow displays it.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.IntInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.TableLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.DataLimitInputs;
import lorvotec.ui.appLogic.mgrs.types.DataLimitKind;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class DataLimitDialog {

  private final CompsFactory cf;
  private final DialogContent content;
  private final SimpleModel dataLimitSM;
  private final Dictionary dictionary;

  private DataLimitDialog(CompsFactory cf, DataLimit limit, Dictionary dictionary) {
    super();
    this.cf = cf;
    this.dictionary = dictionary;
    // A fetch-all limit still seeds the number field, with 5000, so switching to a row limit shows
    // a usable value at once.
    dataLimitSM = new SimpleModel(DataLimitInputs.create(getKind(limit), InputHelper
        .createValid(getRowLimit(limit))));
    Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
    // content must exist before fillMainPanel, because createRowLimitPanel passes it to the input
    // field.
    content = new DialogContent(dictionary.getLimitHeader(), panel.getHandle());
    fillMainPanel(panel);
  }

  /**
   * Fetch-all gives 5000 and a row limit gives its own count; any other limit kind throws.
   */
  private static int getRowLimit(DataLimit limit) {
    if (limit.isFetchAll()) {
      return 5000;
    }
    if (limit.isRowLimit()) {
      return limit.asRowLimit();
    }
    throw Err.errM(limit);
  }

  private static DataLimitKind getKind(DataLimit limit) {
    if (limit.isFetchAll()) {
      return DataLimitKind.createFetchAll();
    }
    if (limit.isRowLimit()) {
      return DataLimitKind.createRowLimit();
    }
    throw Err.errM(limit);
  }

  private void fillMainPanel(Panel panel) {
    // Both the radio group and the number field read through this wrapper, which compares values
    // with DataLimitInputs.eq instead of reading dataLimitSM directly.
    Model dataLimitM = new CachedModelBeta(dataLimitSM.getModel(), new EqualsComparator() {
      public boolean compare(Object first, Object second) {
        return ((DataLimitInputs) first).eq((DataLimitInputs) second);
      }

    });
    // Starts true. SubComponent receives the setter and the number field reads this model as its
    // enabled state, which links the field to the row-limit radio entry.
    SimpleModel rowLimitEnabled = new SimpleModel(Boolean.TRUE);
    Panel rowLimitPanel = createRowLimitPanel(dataLimitM, rowLimitEnabled.getModel());
    Model enabled = new ConstModel(Boolean.TRUE);
    SubComponent subComp = new SubComponent(rowLimitPanel.getHandle(), rowLimitEnabled.getSetter(),
        Align.createLEFT());

    // Only the row-limit entry carries the sub-component holding the number field; the fetch-all
    // entry has none.
    NewRadioButtonGroup.RadioButton[] entries = {
        new NewRadioButtonGroup.RadioButton(DataLimitKind.createFetchAll(), dictionary.getLimitNoLimit(), enabled, null),
        new NewRadioButtonGroup.RadioButton(DataLimitKind.createRowLimit(), dictionary.getLimitLimit(), enabled,
            subComp) };

    Model getter = new FilterModel(dataLimitM, new Filter() {

      public Object filter(Object o) {
        DataLimitInputs dli = (DataLimitInputs) o;
        return dli.getKind();
      }
    });

    ArgProc setter = new ArgProc() {

      public void run(Object o) {
        // Reads the latest value from dataLimitSM and replaces only the kind, so a typed limit
        // survives switching to fetch-all and back.
        DataLimitInputs dli = (DataLimitInputs) dataLimitSM.get();
        dli = dli.setKind((DataLimitKind) o);
        dataLimitSM.set(dli);
      }
    };

    CompHandle handle = NewRadioButtonGroup.create(cf, dictionary.getLimitLabel(), getter, setter,
        entries);

    addToPanel(panel, handle);
  }

  private Panel createRowLimitPanel(Model dataLimitM, Model enabled) {
    CompHandle neighbour = CompsHelper.createTextLabel(cf, dictionary.getLimitNeighbour());
    // Minimum validator with bound 0, so negative row counts fail validation.
    StringValidator validator = ValidatorHelper.getMinValidator(
        0,
        dictionary.getDataLimitSubject(),
        dictionary.getDataLimitObject(),
        Gender.createMasculinum(),
        dictionary);

    Model getter = new FilterModel(dataLimitM, new Filter() {

      public Object filter(Object o) {
        DataLimitInputs dli = (DataLimitInputs) o;
        return dli.getLimit();
      }
    });

    ArgProc setter = new ArgProc() {

      public void run(Object o) {
        // Replaces only the limit and keeps the current kind, mirroring the kind setter above.
        DataLimitInputs dli = (DataLimitInputs) dataLimitSM.get();
        dli = dli.setLimit((IntInput) o);
        dataLimitSM.set(dli);
      }
    };

    Panel panel = FrameworkCreator.createPanelWithInsets(Insets.create(5, 5, 5, 5),
        new TableLayout(1));
    InputField rowLimit = InputField.createIntWithNeighbour(getter, setter, null, validator,
        7, enabled, ToStringFilterHelper.getFromAny(), content,
        neighbour);
    CompHandle editBox = EditBox.createWithoutLabel(cf, rowLimit);
    addToPanel(panel, editBox);
    return panel;
  }

  private static void addToPanel(Panel panel, CompHandle handle) {
    panel.add(handle, ImmOption.createNone());
  }

  private static Model getLabelForKind(DataLimitKind kind, Dictionary dictionary) {
    if (kind.isFetchAll()) {
      return dictionary.getLimitNoLimit();
    }
    if (kind.isRowLimit()) {
      return dictionary.getLimitLimit();
    }
    throw Err.errM(kind);
  }

  private Panel createPanel() {
    return FrameworkCreator.createPanelWithInsets(Insets.create(5, 5, 5, 5), new UniLayout(
        1, 0, 20, 10));
  }

  /**
   * Converts the edited inputs into the result; a row limit turns the field's input into an int
   * through InputHelper.getInt.
   */
  private DataLimit getDataLimit() {
    DataLimitInputs dli = (DataLimitInputs) dataLimitSM.get();
    DataLimitKind r = dli.getKind();
    if (r.isFetchAll()) {
      return DataLimit.createFetchAll();
    }
    if (r.isRowLimit()) {
      return DataLimit.createRowLimit(InputHelper.getInt(dli.getLimit()));
    }
    throw Err.errM(r);
  }

  /**
   * OK returns the converted limit and Cancel returns null; any other dialog result throws.
   */
  private DataLimit tryShow(ParentComp pc) {
    Model titleM = dictionary.getLimitTitle();
    DialogResult r = OkCancelDialog.show(pc, cf, titleM, content, dictionary);
    if (r.isOK()) {
      return getDataLimit();
    }
    if (r.isCANCEL()) {
      return null;
    }
    throw Err.errM(r);
  }

  /**
   * Each call builds a fresh dialog seeded from the given limit, so no edits carry over between
   * calls.
   */
  public static DataLimit tryShow(ParentComp pc, CompsFactory cf, DataLimit limit,
      Dictionary dictionary) {
    DataLimitDialog d = new DataLimitDialog(cf, limit, dictionary);
    return d.tryShow(pc);
  }

}
