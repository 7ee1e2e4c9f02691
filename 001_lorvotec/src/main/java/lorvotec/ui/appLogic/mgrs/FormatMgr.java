/*
 * Provides the action that opens the paragraph settings dialog and applies its result to the
 * document. Running the action reads the current logic state. When a document is loaded, it takes
 * the page size, requires a border style from the StyleFunc, opens the dialog with the current
 * style, user palette and config access, and passes any returned change to
 * logicMM.changeParSettings. With no document loaded it does nothing, and any other state throws.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.ParSettingsModify;
import lorvotec.reportschema.RSHTabPosStyle;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.intf.StyleFunc;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Model;

public class FormatMgr {
    private final Model enabled;
    private final Model borderM; //BorderOption
    private final BorderMM borderMM;
    private final Model logicM;

    private final Model styleM;  //ELStyle, RO Model
    private final LogicCmd.MMIntf logicMM;

    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final LorvotecCompsFactory gFactory;

    private final StyleFunc borderGetter;
    private final ErrorDialog errorDialog;
    private final Dictionary dictionary;

    /**
     * Created in the constructor. It runs doShowParDialog through doShowParProc.
     */
    public final Action showParDialogAction;
    private Model userColorM; // RO Model
    private ConfigCmd.MMIntf configMM;


    public FormatMgr(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory,
                        StyleFunc borderGetter,
                        Model borderM, BorderMM borderMM,
                        Model logicM, LogicCmd.MMIntf logicMM, Model styleM,
                        Model enabled, ErrorDialog errorDialog, Dictionary dictionary,
                        Model userColorM, ConfigCmd.MMIntf configMM) {
        this.parentComp = pc;
        this.cFactory = cFactory;
        this.gFactory = gFactory;
        this.borderGetter = borderGetter;

        this.borderM = borderM;
        this.borderMM = borderMM;
        this.logicM = logicM;
        this.logicMM = logicMM;

        this.userColorM = userColorM;
        this.configMM = configMM;
        this.styleM = styleM;

        this.enabled = enabled;
        this.errorDialog = errorDialog;
        this.dictionary = dictionary;

        // doShowParProc is already set at this point, because field initializers run before the
        // constructor body, so the action receives a non-null procedure.
        showParDialogAction = LogicMgr.createAction(doShowParProc, -1, dictionary.getParActionName(), null, enabled);
    }

    private Proc doShowParProc = new Proc() {
        public void run() {
            doShowParDialog();
        }
    };

    private void doShowParDialog() {
        LogicOption l = getLogicOption();
        // No document is loaded, so the action returns without showing anything.
        if (l.isNone())
            return;
        else if (l.isLogic()) {
            PageDim pageSize = l.asLogic().getRs().getPageSize();
            // Without a border style the dialog is never opened. The user gets the
            // operation-failed message instead.
            BorderModify modifyOrNull = borderGetter.tryGetBorderStyle();
            ParSettingsModify parSettingsModifyOrNull;
            if (modifyOrNull == null) {
                parSettingsModifyOrNull = null;
                errorDialog.showOperationFailed();
                return;
            }
            // The dialog receives the loaded document's page size and the style held in styleM at
            // the moment the action runs.
            parSettingsModifyOrNull = ParSettingsDialog.tryShow(parentComp, pageSize, cFactory, getStyleFromModel(),
                    gFactory,
                    errorDialog,
                    dictionary, userColorM, configMM);
            // When tryShow yields null, nothing is sent to logicMM.
            if (parSettingsModifyOrNull != null) {
                logicMM.changeParSettings(parSettingsModifyOrNull);
            }
        }
        else throw Err.errM(l);
    }

    /**
     * Expects logicM to hold an ExtLogic. Any other value makes the cast throw ClassCastException.
     */
    private LogicOption getLogicOption() {
        return ((ExtLogic) logicM.get()).getLogicOption();
    }

    private RSHTabPosArray initHTabPosStyle(RSHTabPosStyle hTabPosStyleOrNull) {
        RSHTabPosArray hTabPos;
        if (hTabPosStyleOrNull == null)
            hTabPos = new RSHTabPosArray();
        else {
            hTabPos = hTabPosStyleOrNull.getFirstParTabPos();
            if (!hTabPosStyleOrNull.getEqualInAllPar())
                hTabPos = new RSHTabPosArray();
        }
        return hTabPos;
    }

    /**
     * styleM is read-only here and is expected to hold an ELStyle.
     */
    private ELStyle getStyleFromModel() {
        return (ELStyle) styleM.get();
    }
}
