/*
 * Drives the app logic directly, one command at a time, with no window or plugins. step builds the
 * logic from IxnevanFactory, hands it a state and a command, and collects each external command it
 * sends into out, in order. assertOut then checks that list. The helpers build the incoming events
 * and the expected outgoing commands, so each test reads as a sequence of steps on the returned
 * state.
 */
package welneTo.ixnevan.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ixnevan.AppCommand;
import ixnevan.AppState;
import ixnevan.Event;
import ixnevan.ExternalCommand;
import ixnevan.ExternalCommands;
import ixnevan.complib.CompLibIdEvent;
import ixnevan.complib.DialogIdEvent;
import ixnevan.complib.FrameCommand;
import ixnevan.complib.FrameEvent;
import ixnevan.complib.FrameState;
import ixnevan.complib.ShownFrameCommand;
import ixnevan.complib.controls.ButtonEvent;
import ixnevan.complib.controls.ControlIdEvent;
import ixnevan.complib.controls.LabelCommand;
import ixnevan.complib.controls.RadioButtonEvent;
import ixnevan.complib.controls.RadioButtonGroupCommand;
import ixnevan.complib.controls.RadioButtonGroupEvent;
import ixnevan.complib.controls.TextBoxCommand;
import ixnevan.complib.controls.TextBoxEvent;
import ixnevan.complib.filechooser.Extensions;
import ixnevan.complib.filechooser.FileChooserCommand;
import ixnevan.complib.filechooser.FileChooserEvent;
import ixnevan.complib.filechooser.FileChooserKind;
import ixnevan.complib.filechooser.FileChooserParams;
import ixnevan.complib.messagedialog.MessageDialogCommand;
import ixnevan.complib.messagedialog.MessageDialogEvent;
import ixnevan.complib.messagedialog.MessageDialogKind;
import ixnevan.complib.messagedialog.MessageDialogParams;
import ixnevan.ids.ButtonId;
import ixnevan.ids.FileChooserId;
import ixnevan.ids.FileInputId;
import ixnevan.ids.FrameId;
import ixnevan.ids.LabelId;
import ixnevan.ids.MessageDialogId;
import ixnevan.ids.RadioButtonGroupId;
import ixnevan.ids.RadioButtonId;
import ixnevan.ids.TextBoxId;
import ixnevan.ids.WindowId;
import ixnevan.lorvotec.LorvotecPluginCommand;
import ixnevan.lorvotec.LorvotecPluginEvent;
import ixnevan.lorvotec.OutputKind;
import ixnevan.lorvotec.ReportParams;

import welneTo.ixnevan.IxnevanFactory;
import welneTo.ixnevan.cmdsfact.ExternalCommandHelper;

import org.junit.Test;

/**
 * The app logic as the dispatcher drives it: each command gives the next state and the commands
 * for the window and the plugins.
 */
public class AppIxnevanImplTest {

  /**
   * The window id of the main frame, which every chooser and message dialog is shown over.
   */
  private static final WindowId MAIN = WindowId.createFrame(FrameId.createMainFrame());

  /**
   * Holds the commands sent by the last step only, because step clears it first.
   */
  private ExternalCommands out;

  /**
   * A new logic object is made on every step, so the returned state is all that carries over
   * between steps.
   */
  private AppState step(AppState state, AppCommand cmd) {
    out = ExternalCommands.EMPTY;
    // The callback appends each command as it is sent, so out keeps the order in which the logic
    // sent them.
    return IxnevanFactory.createAppIxnevan().invoke(state, cmd, new ExternalCommand.MM() {
      public void invoke(ExternalCommand c) {
        out = out.add(c);
      }
    });
  }

  private void assertOut(ExternalCommand... expected) {
    // The size is checked first, with the whole list as the message, so a missing or extra command
    // shows everything that was sent.
    assertEquals(out.toString(), expected.length, out.size());
    for (int i = 0; i < expected.length; i++)
      assertEquals(expected[i], out.get(i));
  }

  private static AppCommand control(ControlIdEvent e) {
    return AppCommand.createEvent(Event.createComplib(CompLibIdEvent.createControl(e)));
  }

  private static AppCommand dialog(DialogIdEvent e) {
    return AppCommand.createEvent(Event.createComplib(CompLibIdEvent.createDialog(e)));
  }

  /**
   * A press of the Browse button for the given file input.
   */
  private static AppCommand browse(FileInputId id) {
    return control(ControlIdEvent.mkButtonEvent(ButtonId.createFileInput(id), ButtonEvent.createFired()));
  }

  /**
   * A chooser result. A null path is used below as a cancelled chooser.
   */
  private static AppCommand chosen(FileChooserId id, String path) {
    return dialog(DialogIdEvent.mkFileChooser(id, FileChooserEvent.mkFileSelected(path)));
  }

  /**
   * A text box event from the given file input's box.
   */
  private static AppCommand typed(FileInputId id, TextBoxEvent e) {
    return control(ControlIdEvent.mkTextBoxEvent(TextBoxId.createFileInput(id), e));
  }

  private static AppCommand lorvotec(LorvotecPluginEvent e) {
    return AppCommand.createEvent(Event.createLorvotec(e));
  }

  /**
   * The command that writes text into a file input's text box.
   */
  private static ExternalCommand setText(FileInputId id, String text) {
    return ExternalCommandHelper.createTextBoxCmd(TextBoxCommand.createSetText(text), TextBoxId.createFileInput(id));
  }

  /**
   * The command that sets the status label's text.
   */
  private static ExternalCommand status(String text) {
    return ExternalCommandHelper.createLabelCmd(LabelId.createStatus(), LabelCommand.createSetText(text));
  }

  /**
   * Opens a chooser over the main frame with the given id and settings.
   */
  private static ExternalCommand chooser(FileChooserId id, FileChooserParams params) {
    return ExternalCommandHelper.createFileChooserCmd(FileChooserCommand.mkCreateAndShow(id, MAIN, params));
  }

  /**
   * An info message dialog over the main frame, keyed by key among the generate-finish dialogs.
   */
  private static ExternalCommand message(String key, String text) {
    return ExternalCommandHelper.createMessageDialogCmd(MessageDialogCommand.mkShow(MessageDialogId.createGenerateFinish(key), MAIN,
        MessageDialogParams.create(MessageDialogKind.createInfo(), text)));
  }

  @Test
  public void runShowsTheMainFrameAndKeepsTheState() {
    AppState init = IxnevanFactory.createAppState();
    // Run returns the very same state instance and sends only the command that shows the frame.
    assertSame(init, step(init, AppCommand.createRun()));
    assertEquals(1, out.size());
    FrameState frame = out.get(0).asComplib().asFrame().asCreateAndShow();
    // The frame is titled Ixnevan, the title IxnevanTest looks for when it finds the window.
    assertEquals("Ixnevan", frame.getTitle());
    assertEquals(FrameId.createMainFrame(), frame.getId());
    // Four rows of label, text box and Browse button, then Generate, the status and the kinds.
    assertEquals(15, frame.getContent().asPanel().getComps().size());
  }

  @Test
  public void browseOpensOneChooserPerFieldAndTheChoiceFillsItsTextBox() {
    AppState s = IxnevanFactory.createAppState();
    // The report chooser is an open chooser filtered to grs, described as Report files.
    FileChooserParams grs = FileChooserParams.create(FileChooserKind.createOpen(), null, Extensions.EMPTY.add("grs"), "Report files");

    s = step(s, browse(FileInputId.createRaport()));
    assertOut(chooser(FileChooserId.createReport(), grs));
    // While its chooser is open, the field keeps the chooser's settings in its state.
    assertEquals(grs, s.getReportFile().tryGetFileChooserState());
    // A second Browse on the same field while its chooser is open returns an equal state and opens
    // nothing.
    assertEquals(s, step(s, browse(FileInputId.createRaport())));
    assertOut();

    s = step(s, chosen(FileChooserId.createReport(), "/tmp/A/Rep.grs"));
    // The chosen name is written into the text box and also kept in the state, and the field's
    // chooser state is cleared.
    assertOut(setText(FileInputId.createRaport(), "/tmp/A/Rep.grs"));
    assertEquals("/tmp/A/Rep.grs", s.getReportFile().getFileName());
    assertNull(s.getReportFile().tryGetFileChooserState());

    // A cancelled chooser keeps the name and frees the field for the next Browse.
    s = step(step(s, browse(FileInputId.createRaport())), chosen(FileChooserId.createReport(), null));
    assertOut();
    assertEquals("/tmp/A/Rep.grs", s.getReportFile().getFileName());
    assertNull(s.getReportFile().tryGetFileChooserState());

    s = step(s, browse(FileInputId.createData()));
    // The data and schema choosers open xml and xsd files, while the output chooser is a save
    // chooser.
    assertOut(chooser(FileChooserId.createData(),
        FileChooserParams.create(FileChooserKind.createOpen(), null, Extensions.EMPTY.add("xml"), "XML files")));
    s = step(s, chosen(FileChooserId.createData(), "/d/Data.xml"));
    assertOut(setText(FileInputId.createData(), "/d/Data.xml"));

    s = step(s, browse(FileInputId.createSchema()));
    assertOut(chooser(FileChooserId.createSchema(),
        FileChooserParams.create(FileChooserKind.createOpen(), null, Extensions.EMPTY.add("xsd"), "XSD files")));
    s = step(s, chosen(FileChooserId.createSchema(), "/d/Data.xsd"));
    assertOut(setText(FileInputId.createSchema(), "/d/Data.xsd"));

    s = step(s, browse(FileInputId.createOutput()));
    // With the default PDF kind, the output chooser filters to pdf.
    assertOut(chooser(FileChooserId.createOutput(),
        FileChooserParams.create(FileChooserKind.createSave(), null, Extensions.EMPTY.add("pdf"), "PDF files")));
    s = step(s, chosen(FileChooserId.createOutput(), "/o/Out.pdf"));
    assertOut(setText(FileInputId.createOutput(), "/o/Out.pdf"));

    assertEquals("/d/Data.xml", s.getXmlFile().getFileName());
    assertEquals("/d/Data.xsd", s.getXsdFile().getFileName());
    assertEquals("/o/Out.pdf", s.getOutputFile().getFileName());
  }

  @Test
  public void typingANameSetsItAndKeysAloneChangeNothing() {
    AppState s = IxnevanFactory.createAppState();
    s = step(s, typed(FileInputId.createData(), TextBoxEvent.createTextChanged("/x/Y.xml")));
    // A typed name is written back to its own text box as well as being stored.
    assertOut(setText(FileInputId.createData(), "/x/Y.xml"));
    assertEquals("/x/Y.xml", s.getXmlFile().getFileName());

    // Plain key presses and Enter return the very same state and send nothing.
    assertSame(s, step(s, typed(FileInputId.createData(), TextBoxEvent.createKeyPressed())));
    assertOut();
    assertSame(s, step(s, typed(FileInputId.createOutput(), TextBoxEvent.createEnterPressed())));
    assertOut();

    s = step(s, typed(FileInputId.createRaport(), TextBoxEvent.createTextChanged("r.grs")));
    s = step(s, typed(FileInputId.createSchema(), TextBoxEvent.createTextChanged("s.xsd")));
    s = step(s, typed(FileInputId.createOutput(), TextBoxEvent.createTextChanged("o.pdf")));
    // Only the last step's commands remain in out, so only the output field's echo is seen here.
    assertOut(setText(FileInputId.createOutput(), "o.pdf"));
    assertEquals("r.grs", s.getReportFile().getFileName());
    assertEquals("s.xsd", s.getXsdFile().getFileName());
    assertEquals("o.pdf", s.getOutputFile().getFileName());
  }

  @Test
  public void outputKindFollowsTheRadioButtonsAndTheOutputChooser() {
    AppState s = IxnevanFactory.createAppState();
    // A new state starts with PDF output.
    assertTrue(s.getOutputKind().isPdf());
    ExternalCommand selectHtml = ExternalCommandHelper.createRadioButtonGroupCmd(RadioButtonGroupId.createOutputType(),
        RadioButtonGroupCommand.createSelect(RadioButtonId.createHtmlOutput()));

    s = step(s, control(ControlIdEvent.mkRadioButtonEvent(RadioButtonId.createHtmlOutput(), RadioButtonEvent.createSelected())));
    assertTrue(s.getOutputKind().isHtml());
    // A radio button's own selection is answered by selecting that button in its group.
    assertOut(selectHtml);
    s = step(s, browse(FileInputId.createOutput()));
    // The output chooser's filter follows the kind; for HTML it accepts htm and html.
    assertOut(chooser(FileChooserId.createOutput(),
        FileChooserParams.create(FileChooserKind.createSave(), null, Extensions.EMPTY.add("htm").add("html"), "HTML files")));

    // The group's own selection event changes the kind as well.
    s = step(s, control(ControlIdEvent.mkRadioButtonGroupIdEvent(RadioButtonGroupId.createOutputType(),
        RadioButtonGroupEvent.createSelected(RadioButtonId.createXlsOutput()))));
    assertTrue(s.getOutputKind().isXls());
    // Selecting the kind already chosen sends nothing back.
    step(s, control(ControlIdEvent.mkRadioButtonEvent(RadioButtonId.createXlsOutput(), RadioButtonEvent.createSelected())));
    assertOut();

    s = step(s, control(ControlIdEvent.mkRadioButtonEvent(RadioButtonId.createPdfOutput(), RadioButtonEvent.createSelected())));
    assertTrue(s.getOutputKind().isPdf());
  }

  @Test
  public void generateSendsTheParamsAndEachResultShowsItsDialog() {
    AppState s = IxnevanFactory.createAppState();
    s = step(s, typed(FileInputId.createRaport(), TextBoxEvent.createTextChanged("/r/Rep.grs")));
    s = step(s, typed(FileInputId.createData(), TextBoxEvent.createTextChanged("/d/Data.xml")));
    s = step(s, typed(FileInputId.createSchema(), TextBoxEvent.createTextChanged("/d/Data.xsd")));
    s = step(s, typed(FileInputId.createOutput(), TextBoxEvent.createTextChanged("/o/Out.xls")));
    s = step(s, control(ControlIdEvent.mkRadioButtonEvent(RadioButtonId.createXlsOutput(), RadioButtonEvent.createSelected())));
    // The params take the data, schema, report and output names in that order, then the kind. This
    // differs from the order of the rows.
    ReportParams params = ReportParams.create("/d/Data.xml", "/d/Data.xsd", "/r/Rep.grs", "/o/Out.xls", OutputKind.createXls());
    AppCommand generate = control(ControlIdEvent.mkButtonEvent(ButtonId.createGenerate(), ButtonEvent.createFired()));

    s = step(s, generate);
    // Each Generate sends its request at once, with the current names and kind. The status counts
    // the pending reports: one gives the single-report text, and two gives "Generating 2
    // reports...".
    assertOut(ExternalCommand.createLorvotec(LorvotecPluginCommand.createGenerateReport(params)), status("Genereating report..."));
    s = step(s, generate);
    assertOut(ExternalCommand.createLorvotec(LorvotecPluginCommand.createGenerateReport(params)), status("Generating 2 reports..."));
    // The status holds the number of pending generations.
    assertEquals(2, s.getStatus().asGeneratingReport());

    s = step(s, lorvotec(LorvotecPluginEvent.createSuccess(params)));
    // Each result shows its own dialog, keyed 0 for the first result and 1 for the second, and
    // lowers the count. Here the count goes from 2 to 1, and then from 1 to Ready.
    assertOut(message("0", "File /o/Out.xls saved"), status("Genereating report..."));
    s = step(s, lorvotec(LorvotecPluginEvent.mkFailure(params, "Cannot write to file: \"/o/Out.xls\"")));
    // A failure's text is the "not generated" line, a line break and the plugin's cause.
    assertOut(message("1", "File /o/Out.xls not generated.\nCannot write to file: \"/o/Out.xls\""), status("Ready"));
    assertTrue(s.getStatus().isReady());
    // Both dialogs stay in the state until they are closed.
    assertEquals(2, s.getMessageDialogStates().size());

    // Closing a dialog forgets its entry.
    s = step(s, dialog(DialogIdEvent.mkMessageDialog(MessageDialogId.createGenerateFinish("0"),
        MessageDialogEvent.createClosed(MessageDialogId.createGenerateFinish("0")))));
    // Closing a dialog sends nothing back to the window.
    assertOut();
    assertFalse(s.getMessageDialogStates().hasKey("0"));
    assertTrue(s.getMessageDialogStates().hasKey("1"));
  }

  @Test
  public void closeRequestClosesTheFrameThenExits() {
    AppState init = IxnevanFactory.createAppState();
    AppCommand close = AppCommand.createEvent(Event.createComplib(CompLibIdEvent.mkFrame(FrameId.createMainFrame(), FrameEvent.createClosRequest())));
    // The state is unchanged. The frame is told to close first, and the exit follows it.
    assertSame(init, step(init, close));
    assertOut(ExternalCommandHelper.createFrameCmd(FrameCommand.mkFrame(FrameId.createMainFrame(), ShownFrameCommand.createClose())),
        ExternalCommand.createExit());
  }
}
