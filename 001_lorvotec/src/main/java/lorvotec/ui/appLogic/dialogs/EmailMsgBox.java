/*
 * Shows a modal dialog with a message and Send and Cancel buttons, and reports how it was closed
 * as an EmailMsgBoxResult. The static show builds an instance, and its constructor assembles a
 * margined panel holding the text and then the buttons. showModal opens the dialog, disposes the
 * panel once the dialog's showModal returns, and hands back the result field. Both button actions
 * write that field through doClose before closing, and any other close leaves its dialog-cancel
 * default. Multi-line text is split on '\n' into one label per line.
 */
package lorvotec.ui.appLogic.dialogs;

import lorvotec.ui.appLogic.layouts.ButtonsLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import java.util.ArrayList;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class EmailMsgBox {
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final Dictionary dictionary;
    private final Panel mainPanel;
    private final DialogHandle dialog;
    /**
     * Set by getButtonsPanel, as a side effect, to the Send button's component, then passed to the
     * dialog as its default button; it is null only until the constructor builds the buttons.
     */
    private Comp defaultButtonOrNull;
    /**
     * Starts as dialog cancel, so a dialog closed without either button reports that value; only
     * doClose overwrites it.
     */
    private EmailMsgBoxResult result = EmailMsgBoxResult.createDialogCancel();

    /**
     * No-op given as the second argument of both createButton calls.
     */
    private final Proc emptyProc = new Proc() {
            public void run() {}
        };
    /**
     * Constant true model shared by the Send and Cancel actions.
     */
    private Model trueM = new ConstModel(Boolean.TRUE);
    
    private EmailMsgBox(ParentComp parentComp, CompsFactory cFactory,
                        Model titleM, Model textM, Dictionary dictionary) {
        this.cFactory = cFactory;
        this.parentComp = parentComp;
        this.dictionary = dictionary;
        this.dialog = cFactory.createDialog(titleM);
        this.defaultButtonOrNull = null;

        // The same 12-unit margin on all four sides.
        int mrg = 12;
        Insets margins = Insets.create(mrg, mrg, mrg, mrg);
        this.mainPanel = FrameworkCreator.createPanelWithInsets(margins,
                new UniLayout(1, 2, 0, 10));
        
        // The text panel is added first and the buttons panel second.
        mainPanel.add(getTextPanel(textM), ImmOption.createNone());
        mainPanel.add(getButtonsPanel(), ImmOption.createNone());
        // Runs only after getButtonsPanel, because that call is what assigns defaultButtonOrNull.
        Err.errN(defaultButtonOrNull);

        // Answers true to every close request and stores nothing, so a close not routed through
        // doClose leaves result at its dialog-cancel default.
        dialog.setCloseHandler(new CloseHandler() {
            @Override
            public boolean close() {
                return true;
            }
        });
        dialog.setCompWithDefaultButton(mainPanel.getHandle().getComp(),
                defaultButtonOrNull, null);
    }

    /**
     * Builds the Send-then-Cancel row and records the Send button's component as the default
     * button before adding it.
     */
    private CompHandle getButtonsPanel() {
        Panel p = FrameworkCreator.createPanel(new ButtonsLayout(true));
        CompHandle sendButtonH = getSendButton();
        defaultButtonOrNull = sendButtonH.getComp();
        p.add(sendButtonH, ImmOption.createNone());
        p.add(getCancelButton(), ImmOption.createNone());
        return p.getHandle();
    }

    /**
     * Send closes the dialog with a SEND result, and its label comes from the dictionary's
     * email-send entry.
     */
    private CompHandle getSendButton() {
        Proc sendFireProc = new Proc() {
            public void run() {
                doClose(EmailMsgBoxResult.createSEND());
            }
        };
        Action sendAction =
                new Action(sendFireProc,
                        ImageOption.createNone(), Shortcut.createNone(),
                        dictionary.getEmailSendDialogSendButton(),
                        trueM, null);
        return cFactory.createButton(sendAction, emptyProc);
    }

    /**
     * Built like Send but labelled with the dictionary's generic cancel text; it closes with
     * CANCEL, which stays distinct from the dialog-cancel default.
     */
    private CompHandle getCancelButton() {
        Proc cancelFireProc = new Proc() {
            public void run() {
                doClose(EmailMsgBoxResult.createCANCEL());
            }
        };

        Action cancelAction =
                new Action(cancelFireProc,
                        ImageOption.createNone(), Shortcut.createNone(),
                        dictionary.getCancel(),
                        trueM, null);

        return cFactory.createButton(cancelAction, emptyProc);
    }

    /**
     * Stores the result before closing, so showModal, which reads the field after the dialog's
     * showModal returns, sees it.
     */
    private void doClose(EmailMsgBoxResult result) {
        this.result = result;
        dialog.close();
    }

    /**
     * Text with exactly one line reuses textM itself as the label model. Otherwise each line
     * becomes its own ConstModel label in a UniLayout panel. Empty text gives an empty panel.
     * 'a\n' splits to one line, so it takes the single-label path with the original textM.
     */
    private CompHandle getTextPanel(Model textM) {
        ArrayList lines = splitToLines((String) textM.get());
        
        if(lines.size() == 1) {
            return cFactory.createTextLabel(textM);
        } else {
            Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
            
            for(int i = 0; i < lines.size(); i++) {
                Object line = lines.get(i);
                // splitToLines stores only substrings, so each element here is a String.
                Err.errN(line);
                CompHandle textH = cFactory.createTextLabel(new ConstModel(line));
                panel.add(textH, ImmOption.createNone());
            }

            return panel.getHandle();
        }
    }

    /**
     * Splits on '\n' only, so a '\r' stays in the line text. Each newline ends a segment, so empty
     * segments between newlines are kept, and the tail after the last newline is added only if
     * non-empty. Example: 'ab\n\ncd' gives ['ab', '', 'cd'], 'ab\n' gives ['ab'], and '' gives [].
     */
    private ArrayList splitToLines(String text) {
        ArrayList list = new ArrayList();
        int lastIx = 0;
        for(int i = 0; i < text.length(); i++) {
            if(text.charAt(i) == '\n') {
                list.add(text.substring(lastIx, i));
                lastIx = i + 1;
            }
        }
        if(lastIx < text.length()) {
            list.add(text.substring(lastIx, text.length()));
        }
        return list;
    }

    /**
     * Entry point; the dialog is always opened as escapable.
     */
    public static EmailMsgBoxResult show(ParentComp pc, CompsFactory cFactory,
            Model titleM, Model textM, Dictionary dictionary) {
        EmailMsgBox msgBox =
                new EmailMsgBox(pc, cFactory, titleM, textM, dictionary);
        return msgBox.showModal(true);
    }

    /**
     * Disposes the main panel after the dialog's showModal returns, then returns whatever result
     * holds at that point.
     */
    private EmailMsgBoxResult showModal(boolean escapable) {
        dialog.showModal(parentComp, escapable);
        mainPanel.getHandle().dispose();
        return result;
    }
}
