/*
 * Translates the main-frame model into component-library state: a FrameState that holds one
 * content panel with its components listed in display order. Each of the four file inputs adds a
 * label, a one-row text box and a Browse button, all keyed by ids derived from its FileInputId.
 * The Generate button, the status label and the output-type radio group come after them.
 * createRadioButtonId maps an OutputKind to the button shown as selected. getFileChooser pairs
 * each file input with its own chooser, parented to the main frame.
 */
package welneTo.ixnevan.helper;

import ixnevan.MainFrame;
import ixnevan.complib.CompState;
import ixnevan.complib.Comps;
import ixnevan.complib.FrameState;
import ixnevan.complib.Layout;
import ixnevan.complib.controls.Buttons;
import ixnevan.complib.controls.ControlState;
import ixnevan.complib.controls.RadioButtonState;
import ixnevan.complib.filechooser.FileChooserIdParams;
import ixnevan.complib.filechooser.FileChooserParams;
import ixnevan.lorvotec.OutputKind;
import ixnevan.ids.ButtonId;
import ixnevan.ids.FileChooserId;
import ixnevan.ids.FileInputId;
import ixnevan.ids.FrameId;
import ixnevan.ids.LabelId;
import ixnevan.ids.PanelId;
import ixnevan.ids.RadioButtonGroupId;
import ixnevan.ids.RadioButtonId;
import ixnevan.ids.TextBoxId;
import ixnevan.ids.WindowId;

import ocean.common.Err;

public class UIHelper {
  public static FrameState translate(MainFrame state) {
    // Each add returns the list to keep, and the result is assigned back each time, so the order
    // of these calls is the order the components appear in the panel.
    Comps comps = Comps.EMPTY;
    comps = addSelectFileComps(comps, FileInputId.createRaport(),
                               "Report file:", "Browse...", state.getReportFileName());
    comps = addSelectFileComps(comps, FileInputId.createData(),
                               "Data file:", "Browse...", state.getXmlFileName());
    comps = addSelectFileComps(comps, FileInputId.createSchema(),
                               "Schema file:", "Browse...", state.getXsdFileName());
    comps = addSelectFileComps(comps, FileInputId.createOutput(),
                               "Output file:", "Browse...", state.getOutputFileName());
    comps = comps
      .add(createButton(ButtonId.createGenerate(), "Generate", true))
      .add(createLabel(LabelId.createStatus(), state.getStatus()))
      .add(createRadioButtonGroup(RadioButtonGroupId.createOutputType(),
                                  createRadioButtonId(state.getOutputKind()),
                                  "Output type:", mkButtons()));
    CompState panel =
      CompState.mkPanel(PanelId.createContentPanel(), Layout.mkUniLayout(3,5,5,5), comps);
    return FrameState.create(FrameId.createMainFrame(), "Ixnevan",
                             true, panel);
  }

  /**
   * Which of these buttons is selected is not set here; it comes from the id that
   * createRadioButtonGroup receives alongside them.
   */
  private static Buttons mkButtons() {
    return Buttons.EMPTY.
      add(RadioButtonState.create(RadioButtonId.createPdfOutput(), "PDF", true)).
      add(RadioButtonState.create(RadioButtonId.createHtmlOutput(), "HTML", true)).
      add(RadioButtonState.create(RadioButtonId.createXlsOutput(), "XLS", true));
  }

  /**
   * The label, text box and button ids are all derived from the same FileInputId, so all three are
   * keyed to one file input.
   */
  private static Comps addSelectFileComps(Comps comps, FileInputId id, String label, String button,
                                         String textBox) {
    return comps
      .add(createLabel(LabelId.createFileInput(id), label))
      .add(createTextBox(TextBoxId.createFileInput(id), 1, 30, textBox, false, false))
      .add(createButton(ButtonId.createFileInput(id), button, true));
  }

  /**
   * An OutputKind that is not HTML, PDF or XLS is rejected through Err.errM; it is not left
   * unselected.
   */
  public static RadioButtonId createRadioButtonId(OutputKind kind) {
    if(kind.isHtml()){
      return RadioButtonId.createHtmlOutput();
    }
    if(kind.isPdf()){
      return RadioButtonId.createPdfOutput();
    }
    if(kind.isXls()){
      return RadioButtonId.createXlsOutput();
    }
    throw Err.errM(kind);
  }

  private static CompState createRadioButtonGroup(RadioButtonGroupId id, RadioButtonId selectedId,
                        String label, Buttons buttons) {
    return CompState
      .createControl(ControlState.mkRadioButtonGroup(id, selectedId, label, buttons));
  }

  private static CompState createButton(ButtonId id, String text, boolean enabled) {
    return CompState.createControl(ControlState.mkButton(id, text, enabled));
  }

  private static CompState createTextBox(TextBoxId id, int rows, int columns, String text,
                                        boolean password, boolean preserveSelection) {
    return CompState
      .createControl(ControlState.mkTextBox(id, rows, columns, text, password, preserveSelection));
  }

  private static CompState createLabel(LabelId id, String text) {
    return CompState.createControl(ControlState.mkLabel(id, text));
  }

  /**
   * Each file input maps to the chooser id of the same kind; for example, the Raport input gets
   * the Report chooser. All four choosers are attached to the main frame window and receive the
   * caller's params unchanged.
   */
  public static FileChooserIdParams getFileChooser(FileInputId id, FileChooserParams params) {
    if (id.isRaport()) {
      return FileChooserIdParams.create(FileChooserId.createReport(),
                                        WindowId.createFrame(FrameId.createMainFrame()), params);
    }
    if (id.isData()) {
      return FileChooserIdParams.create(FileChooserId.createData(),
                                        WindowId.createFrame(FrameId.createMainFrame()), params);
    }
    if (id.isSchema()) {
      return FileChooserIdParams.create(FileChooserId.createSchema(),
                                        WindowId.createFrame(FrameId.createMainFrame()), params);
    }
    if (id.isOutput()){
      return FileChooserIdParams.create(FileChooserId.createOutput(),
                                                 WindowId.createFrame(FrameId.createMainFrame()), params);
    }
    throw Err.errM(id);
  }
}
