/*
 * Translates incoming application commands, and UI or report-engine events, into AppLogicCmd
 * values for the application logic. tryCreate(AppCommand) is the entry point. It dispatches by
 * event source (component library or report plugin), then by widget kind, widget id and event
 * kind, and each level hands the unwrapped inner event to the next overload. Any combination that
 * matches no known case throws the Err.errM error instead of being ignored. The only null this
 * class itself returns comes from a text box event that SelectFileCmdFact turns into no file
 * command.
 */
package welneTo.ixnevan.cmdsfact;

import ixnevan.AppCommand;
import ixnevan.AppLogicCmd;
import ixnevan.Event;
import ixnevan.SelectFileCmd;
import ixnevan.complib.CompLibIdEvent;
import ixnevan.complib.DialogIdEvent;
import ixnevan.complib.FileChooserIdEvent;
import ixnevan.complib.FrameEvent;
import ixnevan.complib.FrameIdEvent;
import ixnevan.complib.MessageDialogIdEvent;
import ixnevan.complib.controls.ButtonEvent;
import ixnevan.complib.controls.ButtonIdEvent;
import ixnevan.complib.controls.ControlIdEvent;
import ixnevan.complib.controls.RadioButtonEvent;
import ixnevan.complib.controls.RadioButtonGroupEvent;
import ixnevan.complib.controls.RadioButtonGroupIdEvent;
import ixnevan.complib.controls.RadioButtonIdEvent;
import ixnevan.complib.controls.TextBoxEvent;
import ixnevan.complib.controls.TextBoxIdEvent;
import ixnevan.complib.messagedialog.MessageDialogEvent;
import ixnevan.lorvotec.LorvotecPluginEvent;
import ixnevan.ids.ButtonId;
import ixnevan.ids.FileChooserId;
import ixnevan.ids.FileInputId;
import ixnevan.ids.FrameId;
import ixnevan.ids.MessageDialogId;
import ixnevan.ids.RadioButtonGroupId;
import ixnevan.ids.RadioButtonId;
import ixnevan.ids.TextBoxId;

import ocean.common.Err;

public class AppLogicCmdFact {
	/**
	 * A run command maps directly to a run logic command; events go through the per-source
	 * dispatch below.
	 */
	public static AppLogicCmd tryCreate(final AppCommand cmd) {
		if (cmd.isRun())
			return AppLogicCmd.createRun();

		if (cmd.isEvent())
			return tryCreate(cmd.asEvent());

		throw Err.errM(cmd);
	}

	private static AppLogicCmd tryCreate(final Event event) {
		if (event.isComplib())
			return tryCreate(event.asComplib());

		if (event.isLorvotec())
			return create(event.asLorvotec());

		throw Err.errM(event);
	}

	/**
	 * Every plugin event becomes a report-generated command that carries the event as it is.
	 */
	private static AppLogicCmd create(final LorvotecPluginEvent event) {
		return AppLogicCmd.createReportGenerated(event);
	}

	private static AppLogicCmd tryCreate(final CompLibIdEvent event) {
		if (event.isControl())
			return tryCreate(event.asControl());

		if (event.isDialog())
			return tryCreate(event.asDialog());

		if (event.isFrame())
			return tryCreate(event.asFrame());

		throw Err.errM(event);
	}

	/**
	 * Only the main frame is accepted, and for it only a close request, which becomes a close
	 * command.
	 */
	private static AppLogicCmd tryCreate(final FrameIdEvent event) {
		FrameId frameId = event.getId();
		if (frameId.isMainFrame())
			return tryCreateFromMainFrame(event.getEvent());

		throw Err.errM(frameId);
	}

	private static AppLogicCmd tryCreateFromMainFrame(final FrameEvent event) {
		if (event.isClosRequest())
			return AppLogicCmd.createClose();
		throw Err.errM(event);
	}

	private static AppLogicCmd tryCreate(final DialogIdEvent event) {
		if (event.isMessageDialog())
			return create(event.asMessageDialog());

		if (event.isFileChooser())
			return create(event.asFileChooser());

		throw Err.errM(event);
	}

	/**
	 * Only the generate-finish dialog is accepted here. Its closed event carries an id of its own,
	 * which create(MessageDialogId) checks again before building the closed command.
	 */
	public static AppLogicCmd create(final MessageDialogIdEvent event) {
		MessageDialogId messageDialogId = event.getId();
		if (messageDialogId.isGenerateFinish())
			return create(event.getEvent());
		throw Err.errM(messageDialogId);
	}

	private static AppLogicCmd create(final MessageDialogEvent event) {
		if (event.isClosed())
			return create(event.asClosed());
		throw Err.errM(event);
	}

	private static AppLogicCmd create(final MessageDialogId id) {
		if (id.isGenerateFinish())
			return AppLogicCmd.createMessageDialogClosed(id.asGenerateFinish());
		throw Err.errM(id);
	}

	/**
	 * Converts the chooser result before looking at the id, then picks the command by which
	 * chooser produced it. Report, data, schema and output map to the report, XML, XSD and output
	 * file commands, which are the same targets used by the file-input buttons and text boxes.
	 */
	public static AppLogicCmd create(final FileChooserIdEvent event) {
		SelectFileCmd value = SelectFileCmdFact.create(event.getEvent());

		FileChooserId fileChooserId = event.getId();
		if (fileChooserId.isReport())
			return AppLogicCmd.createReportFileCmd(value);
		if (fileChooserId.isData())
			return AppLogicCmd.createXmlFileCmd(value);
		if (fileChooserId.isSchema())
			return AppLogicCmd.createXsdFileCmd(value);
		if (fileChooserId.isOutput())
			return AppLogicCmd.createOutputFileCmd(value);
		throw Err.errM(fileChooserId);
	}

	/**
	 * Routes by control kind. Button and single radio-button events always yield a command or
	 * throw, while text box events may yield null.
	 */
	private static AppLogicCmd tryCreate(final ControlIdEvent event) {
		if (event.isButtonEvent())
			return create(event.asButtonEvent());

		if (event.isRadioButtonEvent())
			return create(event.asRadioButtonEvent());

		if (event.isTextBoxEvent())
			return tryCreate(event.asTextBoxEvent());

		if (event.isRadioButtonGroupIdEvent())
			return tryCreate(event.asRadioButtonGroupIdEvent());

		throw Err.errM(event);
	}

	/**
	 * A selection in the output-type group maps the selected button to one of the three output
	 * settings. These are the same results that create(RadioButtonIdEvent) gives for a single
	 * button's selected event.
	 */
	public static AppLogicCmd tryCreate(final RadioButtonGroupIdEvent event) {
		RadioButtonGroupId id = event.getId();
		if (id.isOutputType())
			return create(event.getCmd());

		throw Err.errM(id);
	}

	private static AppLogicCmd create(final RadioButtonGroupEvent cmd) {
		if (cmd.isSelected()) {
			RadioButtonId radioButtonId = cmd.asSelected();

			if (radioButtonId.isPdfOutput())
				return AppLogicCmd.createSetPdfOutput();
			if (radioButtonId.isHtmlOutput())
				return AppLogicCmd.createSetHtmlOutput();
			if (radioButtonId.isXlsOutput())
				return AppLogicCmd.createSetXlsOutput();
			throw Err.errM(radioButtonId);
		}
		throw Err.errM(cmd);
	}

	/**
	 * Handles events from a single radio button. For each of the PDF, HTML and XLS buttons only a
	 * selected event is accepted; any other event throws.
	 */
	public static AppLogicCmd create(final RadioButtonIdEvent event) {
		RadioButtonId radioButtonId = event.getId();
		RadioButtonEvent cmd = event.getCmd();
		if (radioButtonId.isPdfOutput())
			return createPdfOutput(cmd);

		if (radioButtonId.isHtmlOutput())
			return createHtmlOutput(cmd);

		if (radioButtonId.isXlsOutput())
			return createXlsOutput(cmd);

		throw Err.errM(radioButtonId);
	}

	private static AppLogicCmd createPdfOutput(final RadioButtonEvent cmd) {
		if (cmd.isSelected())
			return AppLogicCmd.createSetPdfOutput();

		throw Err.errM(cmd);
	}

	private static AppLogicCmd createHtmlOutput(final RadioButtonEvent cmd) {
		if (cmd.isSelected())
			return AppLogicCmd.createSetHtmlOutput();

		throw Err.errM(cmd);
	}

	private static AppLogicCmd createXlsOutput(final RadioButtonEvent cmd) {
		if (cmd.isSelected())
			return AppLogicCmd.createSetXlsOutput();

		throw Err.errM(cmd);
	}

	/**
	 * A file-input button becomes the file command for its input, built by SelectFileCmdFact from
	 * the button event. The generate button becomes a generate request, but only when fired.
	 */
	public static AppLogicCmd create(final ButtonIdEvent event) {
		ButtonId buttonId = event.getId();
		if (buttonId.isFileInput())
			return create(buttonId.asFileInput(), event.getCmd());

		if (buttonId.isGenerate())
			return createGenerate(event.getCmd());

		throw Err.errM(buttonId);
	}

	/**
	 * Tests report, data, schema and output in turn. The same four-way mapping appears again for
	 * text box events and for file chooser ids.
	 */
	private static AppLogicCmd create(final FileInputId id, final ButtonEvent cmd) {
		if (id.isRaport())
			return AppLogicCmd.createReportFileCmd(SelectFileCmdFact.create(cmd));
		if (id.isData())
			return AppLogicCmd.createXmlFileCmd(SelectFileCmdFact.create(cmd));
		if (id.isSchema())
			return AppLogicCmd.createXsdFileCmd(SelectFileCmdFact.create(cmd));
		if (id.isOutput())
			return AppLogicCmd.createOutputFileCmd(SelectFileCmdFact.create(cmd));
		throw Err.errM(id);
	}

	private static AppLogicCmd createGenerate(final ButtonEvent cmd) {
		if (cmd.isFired())
			return AppLogicCmd.createGenerateRequest();
		throw Err.errM(cmd);
	}

	public static AppLogicCmd tryCreate(final TextBoxIdEvent event) {
		TextBoxId id = event.getId();
		if (id.isFileInput())
			return tryCreate(id.asFileInput(), event.getCmd());

		throw Err.errM(id);
	}

	/**
	 * When SelectFileCmdFact.tryCreate yields null, null is returned before the id is examined. In
	 * that case even an unknown id does not throw, and the null travels back up through
	 * tryCreate(ControlIdEvent) to the caller.
	 */
	private static AppLogicCmd tryCreate(final FileInputId id, final TextBoxEvent cmd) {
		SelectFileCmd selectFileCmd = SelectFileCmdFact.tryCreate(cmd);

		if (selectFileCmd == null)
			return null;

		if (id.isRaport())
			return AppLogicCmd.createReportFileCmd(selectFileCmd);
		if (id.isData())
			return AppLogicCmd.createXmlFileCmd(selectFileCmd);
		if (id.isSchema())
			return AppLogicCmd.createXsdFileCmd(selectFileCmd);
		if (id.isOutput())
			return AppLogicCmd.createOutputFileCmd(selectFileCmd);
		throw Err.errM(id);
	}
}
