/*
 * Provides a menu action that opens an image-size dialog and applies the chosen scale to the
 * current logic through logicMM. The action's enabled state follows actionsEnabledM, filtered down
 * to its image flag. When run, the action reads the current logic from logicM and computes the
 * printable area of its report schema. It then asks imageFunc for the current image size. It shows
 * the dialog, bounded by that area, until the user confirms or cancels.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.types.ImageSize;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.intf.ImageFunc;
import lorvotec.ui.appLogic.mgrs.types.Dim;
import lorvotec.ui.appLogic.mgrs.types.Enabled;
import lorvotec.ui.appLogic.mgrs.types.ImageSizeResult;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class ImageMgr {

    public final Action showImageSizeDialogAction;

    private final Model logicM;
    private final LogicCmd.MMIntf logicMM;
    private final CompsFactory cFactory;
    private final ParentComp parentComp;
    private final Dictionary dictionary;

    private final ImageFunc imageFunc;

    public ImageMgr(
            ParentComp pc
            , CompsFactory cFactory
            , Model logicM
            , LogicCmd.MMIntf logicMM
            , Model actionsEnabledM
            , ImageFunc imageFunc
            , Dictionary dictionary
    ) {
        this.logicM = logicM;
        this.logicMM = logicMM;

        this.cFactory = cFactory;
        this.parentComp = pc;

        this.dictionary = dictionary;

        this.imageFunc = imageFunc;

        this.showImageSizeDialogAction = createImageSizeAction(
                createShowImageSizeDialogProc()
                , dictionary.getImageScaleAppmenu()
                , isImageModel(actionsEnabledM)
        );
    }

    /**
     * The action has no image and no shortcut, takes its label from the given model, and passes
     * null as the last argument.
     */
    private Action createImageSizeAction(Proc proc, Model createTable, Model enabled) {

        return new Action(proc
                , ImageOption.createNone()
                , Shortcut.createNone()
                , createTable
                , enabled
                , null
        );
    }

    /**
     * Maps each Enabled value of actionsEnabledM to a boolean via BoolOptionHelper, so the action
     * is enabled only while the actions report an image. The cast assumes the model holds Enabled
     * values; any other type throws ClassCastException.
     */
    private static Model isImageModel(Model actionsEnabledM) {

        Filter enabled = new Filter() {
            @Override
            public Object filter(Object o) {
                return BoolOptionHelper.asBoolean(
                        ((Enabled) o).getActions().getIsImage());
            }
        };

        return new FilterModel(actionsEnabledM, enabled);
    }

    private Proc createShowImageSizeDialogProc() {

        return new Proc() {
            @Override
            public void run() {
                doShowImageSizeDialogProc();
            }
        };
    }

    /**
     * Run by the action's proc; on an OK result, the only side effect is the call to
     * logicMM.setImageScale.
     */
    private void doShowImageSizeDialogProc() {

        LogicOption logicOpt = this.getLogicOption();
        // With no logic loaded there is nothing to scale, so the action quietly does nothing.
        if (logicOpt.isNone()) {
            return;
        }

        // Any variant other than none or logic is unexpected and raised as an error.
        if (!logicOpt.isLogic()) {
            throw Err.errM(logicOpt);
        }

        Logic logic = logicOpt.asLogic();

        Dim availableSpace = getAvailableSpace(logic.getRs());

        ImageSize size = imageFunc.tryGetImageSize();

        // Lower bound of 0.05 cm on each side, passed to the dialog alongside the printable area
        // as the upper bound.
        Length minWidth = LengthHelper.createCm(0.05);
        Length minHeight = LengthHelper.createCm(0.05);

        // A null size means no image can be scaled, so no dialog is shown.
        if (size != null) {

            boolean end = false;
            // OK applies the scale and ends the loop, and CANCEL ends it without changes. ERROR
            // shows the dialog again with the same inputs, and any other result is thrown.
            while (!end) {

                ImageSizeResult result = ImageSizeDialog.show(
                        this.parentComp
                        , this.cFactory
                        , size

                        , this.dictionary
                        , minWidth, minHeight
                        , availableSpace.getWidth(), availableSpace.getHeight()
                );

                if (result.isOK()) {

                    this.logicMM.setImageScale(result.asOK());
                    end = true;

                } else if (result.isCANCEL()) {
                    end = true;
                } else if (result.isERROR()) {
                    // ne fa ništa, sljedeći ciklus
                } else {
                    throw Err.errM(result);
                }


            }
        }


    }

    /**
     * Printable area is the page size minus the margins, computed in cm. For example, a 21 cm page
     * width with 2 cm left and right margins gives 17 cm. A 29.7 cm height with 2.5 cm top and
     * bottom margins gives 24.7 cm.
     */
    private Dim getAvailableSpace(ReportSchema rs) {

        PageDim pageSize = rs.getPageSize();
        RSMargin margin = rs.getMargin();

        double pageWidth = LengthHelper.calcCm(pageSize.getWidth());
        double marginLeft = LengthHelper.calcCm(margin.getLeft());
        double marginRight = LengthHelper.calcCm(margin.getRight());

        double pageHeight = LengthHelper
                .calcCm(pageSize.getHeight());
        double marginTop = LengthHelper
                .calcCm(margin.getTop());
        double marginBottom = LengthHelper
                .calcCm(margin.getBottom());

        Length width = LengthHelper.createCm(
                pageWidth - (marginLeft + marginRight));
        Length height = LengthHelper.createCm(
                pageHeight - (marginTop + marginBottom));

        return Dim.create(width, height);
    }

    private LogicOption getLogicOption() {
        // Assumes logicM always holds an ExtLogic; otherwise the cast throws ClassCastException.
        return ((ExtLogic) this.logicM.get()).getLogicOption();
    }
}
