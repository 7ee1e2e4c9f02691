/*
 * Builds message boxes on top of CustomMsgBox. show turns a text model into one label, or a stack
 * of per-line labels, and passes it with the buttons to CustomMsgBox.show, returning that result.
 * The nested MyInformMsgBox serves as both the InformMsgBox and the QuestionMsgBox handed out by
 * the factories. It shows a single label built from a plain string with ButtonsConsts.OK or
 * ButtonsConsts.YES_NO_CANCEL, and it maps a question's result to a nullable Boolean.
 */
package lorvotec.ui.appLogic.dialogs;

import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.QuestionMsgBox;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lorvotecCompLib.base.InformMsgBox;
import lorvotec.ui.lang.Dictionary;

import java.util.ArrayList;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Model;

public class MsgBox {
    public static InformMsgBox getInformMsgBox(CompsFactory cFactory, Dictionary dictionary) {
        return new MyInformMsgBox(cFactory, dictionary);
    }

    /**
     * Returns the same class as getInformMsgBox, since it implements both interfaces; each call
     * makes a new instance.
     */
    public static QuestionMsgBox getQuestionMsgBox(CompsFactory cFactory, Dictionary dictionary) {
        return new MyInformMsgBox(cFactory, dictionary);
    }

    /**
     * Only the text is processed here; the title, buttons and dictionary go straight to
     * CustomMsgBox, and its result is returned unchanged.
     */
    public static MsgBoxResult show(ParentComp pc, CompsFactory cFactory,
            MsgBoxIcon icon, Model titleM, Model textM, MsgBoxButtons buttons,
            Dictionary dictionary) {
        CompHandle textPanelH = getTextPanel(cFactory, textM);
        return CustomMsgBox.show(pc, cFactory, titleM, textPanelH, buttons,
                dictionary);
    }

    /**
     * One line reuses textM itself. Zero lines or several lines build a UniLayout panel with one
     * ConstModel label per line, so empty text gives an empty panel. Example: 'x\ny' gives two
     * labels, 'x' and 'y'.
     */
    private static CompHandle getTextPanel(CompsFactory cFactory, Model textM) {
        ArrayList lines = splitToLines((String) textM.get());
        
        if(lines.size() == 1) {
            return getTextComp(cFactory, textM);
        } else {
            Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
            
            for(int i = 0; i < lines.size(); i++) {
                CompHandle textH = getTextComp(cFactory, new ConstModel(lines.get(i)));
                panel.add(textH, ImmOption.createNone());
            }

            return panel.getHandle();
        }
    }

    /**
     * Splits the same way as the email dialog: '\n' separates lines, inner empty lines are kept,
     * and the text after the last newline is added only if non-empty. Example: 'a\n\nb' gives
     * ['a', '', 'b'], while 'a\n' gives ['a'].
     */
    private static ArrayList splitToLines(String text) {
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

    private static CompHandle getTextComp(CompsFactory cFactory, Model textM) {
        return cFactory.createTextLabel(textM);
    }

    /**
     * Holds only the factory and the dictionary. Each method builds one label from the plain
     * string without line splitting.
     */
    private static class MyInformMsgBox implements InformMsgBox, QuestionMsgBox {
        private final CompsFactory cFactory;
        private final Dictionary dictionary;
        
        private MyInformMsgBox(CompsFactory cFactory, Dictionary dictionary) {
            this.cFactory = cFactory;
            this.dictionary = dictionary;
        }
        
        @Override
        public void showInform(ParentComp pc, Model titleM, String text) {
            CompHandle textH = cFactory.createTextLabel(new ConstModel(text));
            CustomMsgBox.show(pc, cFactory, titleM, textH,
                    ButtonsConsts.OK, dictionary);
        }
        
        @Override
        public void showError(ParentComp pc, Model titleM, String text) {
            CompHandle textH = cFactory.createTextLabel(new ConstModel(text));
            CustomMsgBox.show(pc, cFactory, titleM, textH, ButtonsConsts.OK,
                    dictionary);
        }
        
        @Override
        public Boolean tryShowQuestion(ParentComp pc, Model titleM, String text) {
            CompHandle textH = cFactory.createTextLabel(new ConstModel(text));
            MsgBoxResult result = CustomMsgBox.show(pc, cFactory, titleM, textH,
                    ButtonsConsts.YES_NO_CANCEL, dictionary);
            
            if(result.isOK() || result.isAPPLY()) {
                throw Err.err();
            } else if(result.isCANCEL() || result.isDialogCancel()) {
                return null;
            } else if(result.isYES()) {
                return Boolean.TRUE;
            } else if(result.isNO()) {
                return Boolean.FALSE;
            } else {
                throw Err.errM(result);
            }
        }
        
    }
}
