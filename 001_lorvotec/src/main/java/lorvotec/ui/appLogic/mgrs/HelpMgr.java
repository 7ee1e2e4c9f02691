/*
 * Supplies the help-contents Action, which is bound to F1 and always enabled. On each run it reads
 * the current language from the lang model and asks HelpFunc whether help for that language is
 * reachable. If it is not, it shows an error through a reused information box; otherwise it shows
 * help with the dictionary's title.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.HelpFunc;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.InformMsgBox;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.Lang;

import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class HelpMgr {
    private final HelpFunc help;
    private final Dictionary dictionary;
    private final Model lang;
    private final ParentComp pc;
    private final CompsFactory cFactory;
    /**
     * Created once in the constructor and reused for every failed help request.
     */
    private InformMsgBox errMsgBox;

    public final Action helpContentsAction;

    public HelpMgr(ParentComp pc, CompsFactory cFactory,
            HelpFunc help, Dictionary dictionary, Model lang) {
        this.pc = pc;
        this.cFactory = cFactory;
        this.help = help;
        this.dictionary = dictionary;
        this.lang = lang;

        // -1 selects no image in createAction.
        helpContentsAction = createAction(doHelpContentsProc(), dictionary.getHelpContentsAppmenu(), -1, new ConstModel(Boolean.TRUE),  Shortcut.createF1());
        errMsgBox = getErrMsgBox();
    }


    private InformMsgBox getErrMsgBox() {
        return MsgBox.getInformMsgBox(cFactory, dictionary);
    }

    private Proc doHelpContentsProc() {
        return new Proc(){
                    @Override
                    public void run() {
                        // The language is read on each run, so a change made after construction is
                        // honoured.
                        if(!help.helpResourceReachable(((Lang)lang.get()).getName())) {
                            errMsgBox.showError(pc, dictionary.getInformation(),
                                (String)dictionary.getHelpFileNotFound().get());
                            return;
                        }
                        help.showHelp(dictionary.getHelpTitle(), ((Lang)lang.get()).getName());
                    }};
    }

    /**
     * A negative image index means no image; otherwise ImageHelper supplies one.
     */
    private static Action createAction(final Proc handle, final Model labelM,
        final int image, final Model enabled,
        final Shortcut shortcut) {
        ImageOption img;
        if (image < 0) {
            img = ImageOption.createNone();
        } else {
            img = ImageHelper.getImage(image);
        }
        return new Action(handle, img, shortcut, labelM, enabled, null);
    }

}
