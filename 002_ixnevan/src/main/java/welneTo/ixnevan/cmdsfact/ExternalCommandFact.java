/*
 * Turns commands from the application logic into ExternalCommand values aimed at concrete widgets,
 * the report plugin or the process itself. create tests the command kind in a fixed order, builds
 * the matching target id and widget command, and uses UIHelper to translate logic values into UI
 * ones. The four file commands share one helper, which either opens a chooser or sets a text box.
 * Any kind not covered ends in the Err.errM error.
 */
package welneTo.ixnevan.cmdsfact;

import ixnevan.AppLogicExtCmd;
import ixnevan.ExternalCommand;
import ixnevan.SelectFileExtCmd;
import ixnevan.complib.FrameCommand;
import ixnevan.complib.ShownFrameCommand;
import ixnevan.complib.controls.LabelCommand;
import ixnevan.complib.controls.RadioButtonGroupCommand;
import ixnevan.complib.controls.TextBoxCommand;
import ixnevan.complib.filechooser.FileChooserCommand;
import ixnevan.complib.messagedialog.MessageDialogCommand;
import ixnevan.complib.messagedialog.MessageDialogIdParams;
import ixnevan.lorvotec.LorvotecPluginCommand;
import ixnevan.ids.FileInputId;
import ixnevan.ids.FrameId;
import ixnevan.ids.LabelId;
import ixnevan.ids.MessageDialogId;
import ixnevan.ids.RadioButtonGroupId;
import ixnevan.ids.TextBoxId;
import ixnevan.ids.WindowId;

import welneTo.ixnevan.helper.UIHelper;

import ocean.common.Err;

public class ExternalCommandFact {
	public static ExternalCommand create(final AppLogicExtCmd cmd) {
		if (cmd.isGenerate())
			return ExternalCommand.createLorvotec(LorvotecPluginCommand.createGenerateReport(cmd.asGenerate()));
		else if (cmd.isShowMainFrame())
			return ExternalCommandHelper.createFrameCmd(FrameCommand.createCreateAndShow(UIHelper.translate(cmd.asShowMainFrame())));
		else if (cmd.isSetOutput()) {
			RadioButtonGroupId id = RadioButtonGroupId.createOutputType();
			RadioButtonGroupCommand command = RadioButtonGroupCommand.createSelect(UIHelper.createRadioButtonId(cmd.asSetOutput()));
			return ExternalCommandHelper.createRadioButtonGroupCmd(id, command);
		} else if (cmd.isReportFile())
			return create(cmd.asReportFile(), FileInputId.createRaport());
		else if (cmd.isXmlFile())
			return create(cmd.asXmlFile(), FileInputId.createData());
		else if (cmd.isXsdFile())
			return create(cmd.asXsdFile(), FileInputId.createSchema());
		else if (cmd.isOutputFile())
			return create(cmd.asOutputFile(), FileInputId.createOutput());
		else if (cmd.isShowMessage())
			return ExternalCommandHelper.createMessageDialogCmd(MessageDialogCommand.createShow(MessageDialogIdParams.create(MessageDialogId.createGenerateFinish(cmd
					.asShowMessage().getKey()), WindowId.createFrame(FrameId.createMainFrame()), cmd.asShowMessage().getParams())));
		else if (cmd.isSetStatus())
			return ExternalCommandHelper.createLabelCmd(LabelId.createStatus(), LabelCommand.createSetText(cmd.asSetStatus()));
		else if (cmd.isExit())
			return ExternalCommand.createExit();
		else if (cmd.isCloseMainFrame())
			return ExternalCommandHelper.createFrameCmd(FrameCommand.mkFrame(FrameId.createMainFrame(), ShownFrameCommand.createClose()));
		throw Err.errM(cmd);
	}

	/**
	 * The caller's FileInputId selects both the chooser, through UIHelper.getFileChooser, and the
	 * text box to update. This keeps each input's button and field tied to the same id.
	 */
	private static ExternalCommand create(final SelectFileExtCmd cmd, final FileInputId id) {
		if (cmd.isOpenFileChooser())
			return ExternalCommandHelper.createFileChooserCmd(FileChooserCommand.createCreateAndShow(UIHelper.getFileChooser(id, cmd.asOpenFileChooser())));
		else if (cmd.isSetFileName())
			return ExternalCommandHelper.createTextBoxCmd(TextBoxCommand.createSetText(cmd.asSetFileName()), TextBoxId.createFileInput(id));
		throw Err.errM(cmd);
	}
}
