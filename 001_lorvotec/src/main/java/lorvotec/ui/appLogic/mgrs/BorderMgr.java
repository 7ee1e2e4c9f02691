/*
 * Builds the toolbar and dialog controls that edit one border style, the BdStyle held in borderM,
 * and sends every user edit to borderMM. Data flows one way: each control reads borderM through a
 * FilterModel that converts the BdStyle into that control's value, such as a checked flag, pen
 * style, thickness or color. Edits go back only through borderMM.toggleBorder, changeBorderLine or
 * modifyBorder. Two action sets share the same toggle procs and image ids but compute the checked
 * state differently: the toolbar set matches line style and thickness against getBdLine(), while
 * the dialog set only asks whether a side has a drawn line. Color edits also store the chooser's
 * user colors through configMM before changing the border.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.BorderLine;
import lorvotec.logic.intf.types.BorderLineModify;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.BorderQualifier;
import lorvotec.logic.intf.types.RGBColors;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ColorHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.StyleFunc;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.DashStyle;
import lorvotec.ui.compLib.types.PenStyle;
import lorvotec.ui.compLib.types.RGB;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;

public class BorderMgr {
    /**
     * Shared enable state; every action and control built here is enabled or disabled together
     * through this one model.
     */
    private final Model enabled;
    /**
     * Holds the current BdStyle; every filter in this class casts its value to BdStyle without a
     * check.
     */
    private final Model borderM;
    /**
     * Sink for every border change made through this manager: side toggles, line edits and dialog
     * results.
     */
    private final BorderMM borderMM;
    private final Proc focusTransfer;
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final LorvotecCompsFactory gFactory;
    private final Model thickValues;
    /**
     * May be null; the dialog action then reports a failed operation instead of opening the
     * dialog.
     */
    private final StyleFunc borderGetterOrNull;
    private final ErrorDialog dialog;

    /**
     * Toolbar actions with dictionary labels, checked when the matching sides have the same line
     * style and thickness as getBdLine().
     */
    public final Action allBordersAction;
    public final Action outerBordersAction;
    public final Action innerBordersAction;
    public final Action noneBorderAction;
    public final Action topBorderAction;
    public final Action vertBorderAction;
    public final Action bottomBorderAction;
    public final Action leftBorderAction;
    public final Action horizBorderAction;
    public final Action rightBorderAction;
    public final Action showBorderDialogAction;

    /**
     * Dialog counterparts with empty labels, checked when the matching sides carry any drawn line
     * style.
     */
    public final Action allDialogBordersAction;
    public final Action outerDialogBordersAction;
    public final Action innerDialogBordersAction;
    public final Action noneDialogBorderAction;
    public final Action topDialogBorderAction;
    public final Action vertDialogBorderAction;
    public final Action bottomDialogBorderAction;
    public final Action leftDialogBorderAction;
    public final Action horizDialogBorderAction;
    public final Action rightDialogBorderAction;

    public final Dictionary dictionary;
    /**
     * Read as an RGBColors value by the color selection filter.
     */
    private Model userColorM;
    private ConfigCmd.MMIntf configMM;

    /**
     * Predicate over a BdStyle that decides whether a border action shows as checked.
     */
    private interface BorderProc {
        boolean run(BdStyle bdStyle);
    }
    /**
     * Adapts a BorderProc into a Filter so a FilterModel over the border model yields a boolean
     * option for an Action's checked state.
     */
    private static class BorderFilter implements Filter {
        private final BorderProc proc;

        public BorderFilter(BorderProc proc) {
            Err.errN(proc);
            this.proc = proc;
        }
        public Object filter(Object o) {
            BdStyle style = (BdStyle)o;
            // The boolean is wrapped by BoolOptionHelper because the Action consumes an option
            // value, not a raw boolean.
            boolean bool = proc.run(style);
            return BoolOptionHelper.getOption(bool);
        }

    }

    /**
     * Builds all actions up front; the toolbar and dialog action for the same side share the same
     * kind of toggle proc and image id, so both toggle the same qualifier.
     */
    public BorderMgr(ParentComp pc, 
                     CompsFactory cFactory, 
                     LorvotecCompsFactory gFactory,
                     StyleFunc borderGetterOrNull, 
                     Model borderM,
                     BorderMM borderMM,
                     Model enabled, 
                     Proc focusTransfer, 
                     ErrorDialog dialog,
                     Dictionary dictionary, 
                     Model userColorM, 
                     ConfigCmd.MMIntf configMM) {
        this.borderM = borderM;
        this.borderMM = borderMM;
        this.userColorM = userColorM;
        this.configMM = configMM;
        this.enabled = enabled;
        this.focusTransfer = focusTransfer;
        this.parentComp = pc;
        this.cFactory = cFactory;
        this.gFactory = gFactory;
        this.borderGetterOrNull = borderGetterOrNull;
        this.dialog = dialog;
        this.dictionary = dictionary;
        // Fixed list of nine selectable thicknesses shared by every thickness combo made from this
        // manager.
        this.thickValues = new ConstModel(getThickness());

        // Image ids 49 to 58 are passed to ImageHelper.getImage; the dialog actions below reuse
        // the same id for each side.
        allBordersAction = createBorderAction(dictionary.getAllBordersAction(), 
                                              borderM, enabled, getAllBorderFromModel(),
                                              doAllChanged(), 49);
        outerBordersAction = createBorderAction(dictionary.getOuterBordersAction(), 
                                                borderM, enabled, getOuterBorderFromModel(),
                                                doOuterChanged(), 50);
        innerBordersAction = createBorderAction(dictionary.getInnerBordersAction(), 
                                                borderM, enabled, getInnerBorderFromModel(),
                                                doInnerChanged(), 51);
        noneBorderAction = createBorderAction(dictionary.getNoneBorderAction(), 
                                              borderM, enabled, getNoneBorderFromModel(),
                                              doNoneChanged(), 52);
        topBorderAction = createBorderAction(dictionary.getTopBorderAction(), 
                                             borderM, enabled, getTopBorderFromModel(),
                                             doTopChanged(), 53);
        horizBorderAction = createBorderAction(dictionary.getHorizBorderAction(), 
                                               borderM, enabled, getHorizBorderFromModel(),
                                               doHorizontalChanged(), 54);
        bottomBorderAction = createBorderAction(dictionary.getBottomBorderAction(), 
                                                borderM, enabled, getBottomBorderFromModel(),
                                                doBottomChanged(), 55);
        leftBorderAction = createBorderAction(dictionary.getLeftBorderAction(), 
                                              borderM, enabled, getLeftBorderFromModel(),
                                              doLeftChanged(), 56);
        vertBorderAction = createBorderAction(dictionary.getVertBorderAction(), 
                                              borderM, enabled, getVertBorderFromModel(),
                                              doVerticalChanged(), 57);
        rightBorderAction = createBorderAction(dictionary.getRightBorderAction(), 
                                               borderM, enabled, getRightBorderFromModel(),
                                               doRightChanged(), 58);
        // Dialog actions take no label argument; the overload supplies an empty constant label.
        allDialogBordersAction = createBorderAction(borderM, enabled, getAllBorderForDialog(),
                                                    doAllChanged(), 49);
        outerDialogBordersAction = createBorderAction(borderM, enabled, getOuterBorderForDialog(),
                                                      doOuterChanged(), 50);
        innerDialogBordersAction = createBorderAction(borderM, enabled, getInnerBorderForDialog(),
                                                      doInnerChanged(), 51);
        noneDialogBorderAction = createBorderAction(borderM, enabled, getNoneBorderForDialog(),
                                                    doNoneChanged(), 52);
        topDialogBorderAction = createBorderAction(borderM, enabled, getTopBorderForDialog(),
                                                   doTopChanged(), 53);
        horizDialogBorderAction = createBorderAction(borderM, enabled, getHorizBorderForDialog(),
                                                     doHorizontalChanged(), 54);
        bottomDialogBorderAction = createBorderAction(borderM, enabled, getBottomBorderForDialog(),
                                                      doBottomChanged(), 55);
        leftDialogBorderAction = createBorderAction(borderM, enabled, getLeftBorderForDialog(),
                                                    doLeftChanged(), 56);
        vertDialogBorderAction = createBorderAction(borderM, enabled, getVertBorderForDialog(),
                                                    doVerticalChanged(), 57);
        rightDialogBorderAction = createBorderAction(borderM, enabled, getRightBorderForDialog(), 
                                                     doRightChanged(), 58);

        // Has no border model, so this action carries no checked state.
        showBorderDialogAction = createAction(doShowBorderDialogProc(), 
                                              dictionary.getBorderActionName(), 
                                              enabled);
     }

    /**
     * Plain action with an empty image and no shortcut; the null last argument means no
     * checked-state model is attached.
     */
    private static Action createAction(Proc handle, Model labelM, Model enabled) {
        ImageOption img = ImageHelper.EMPTY;
        return new Action(handle, img, 
                                   Shortcut.createNone(), labelM, enabled, null);
    }

    /**
     * The checked state is recomputed from logic through BorderFilter, so it follows every change
     * to the border model.
     */
    private static Action createBorderAction(
        Model labelM, Model logic, Model enabled, BorderProc getter, 
		Proc setter, int image) {
        Model borderModel = new FilterModel(logic, new BorderFilter(getter));
        ImageOption img = ImageHelper.getImage(image);
        return new Action(setter, img, Shortcut.createNone(), 
                          labelM, enabled, borderModel);
    }

    /**
     * Same as the labelled overload, but with a constant empty label for dialog buttons.
     */
    private static Action createBorderAction(
        Model logic, Model enabled, BorderProc getter, Proc setter, int image) {
        Model borderModel = new FilterModel(logic, new BorderFilter(getter));
        ImageOption img = ImageHelper.getImage(image);
        Model labelM = new ConstModel("");
        return new Action(setter, img, Shortcut.createNone(), 
                          labelM, enabled, borderModel);
    }

    /**
     * Default border: a solid 1 pt black line built from RGB 0,0,0, passed as the same BorderLine
     * object to all seven BdStyle slots.
     */
    public static BdStyle createInitBorder() {
        LineStyle lineStyle = LineStyle.createSolid();
        Length thick = LengthHelper.createPt(1.0);
        String rgb = ColorHelper.toString(RGB.create(0,0,0));
        lorvotec.reportschema.base.Color color;
        color = lorvotec.reportschema.base.Color.createColor(rgb);
        BorderLine line = BorderLine.create(lineStyle, thick, color);
        return BdStyle.create(line, line, line, 
                                       line, line, line, line);
    }


    /**
     * Combo version always shows transparent lines as truly transparent.
     */
    public CompHandle createLineStyleComboControl() {
        return createLineStyleControl(true, true);
    }

    public CompHandle createLineStyleListControl(boolean realTransparent) {
        return createLineStyleControl(false, realTransparent);
    }

    private CompHandle createLineStyleControl(boolean combo, 
                                              final boolean realTransparent) {
        Filter penStyleGetter = new Filter() {
            public Object filter(Object o) {
                BdStyle style = (BdStyle)o;
                return getPenStyleFromModel(style, realTransparent);
            }
        };
        Model penModel = new FilterModel(borderM, penStyleGetter);
        // Both selectors share the same pen model and change handler; only the widget kind
        // differs.
        if (combo)
            return cFactory.createComboPenSel(penModel, doDashStyleChanged(), enabled, focusTransfer);
        else
            return cFactory.createListPenSel(penModel, doDashStyleChanged(), enabled, focusTransfer);
    }


    /**
     * The combo shows the current thickness from borderM, offers the nine fixed values and renders
     * each one as text through convertThickness.
     */
    public CompHandle createThicknessControl() {
        Filter thicknessGetter = new Filter() {
            public Object filter(Object o) {
                BdStyle style = (BdStyle)o;
                return getThicknessFromModel(style);
            }
        };
        Filter thicknessConverter = new Filter() {
            public Object filter(Object o) {
                Length l = (Length)o;
                return convertThickness(l);
            }
        };
        ListAction action = new ListAction(doThicknessChanged(), enabled, new FilterModel(borderM, thicknessGetter), 
                                           thickValues, thicknessConverter);
        return cFactory.createComboBox(action, focusTransfer);
    }


    /**
     * Shares the selection model and change proc with the toolbar variant; only the factory method
     * differs.
     */
    public CompHandle createColorControl(int colorChooserWidth) {
        Model selectedColor = getColorSelectionModel();
        return cFactory.createColorSel(parentComp, selectedColor, doColorChangedProc(), enabled, 
                                       RGBColorOption.createNone(), ColorHelper.getBaseRGBColors(), 
                                       focusTransfer, dictionary.getTransparent(), dictionary, colorChooserWidth);
    }

    public CompHandle createToolbarColorControl(int colorChooserWidth) {
        Model selectedColor = getColorSelectionModel();
        return cFactory.createToolbarColorSel(parentComp, selectedColor, doColorChangedProc(), enabled, 
                                              RGBColorOption.createNone(), ColorHelper.getBaseRGBColors(),
                                              focusTransfer, dictionary.getTransparent(), dictionary, colorChooserWidth);
    }

    /**
     * Combines the border model and the user color model, so the chooser updates when either one
     * changes.
     */
    private Model getColorSelectionModel() {
        return new MultiFilterModel(new Model[] { borderM, userColorM }, 
                                                   new MultiFilter() {
            public Object filter(Object[] o) {
                BdStyle style = (BdStyle)o[0];
                RGBColors logicUserColors = (RGBColors)o[1];
                Err.errN(style, logicUserColors);
                lorvotec.ui.compLib.types.RGBColors userColors = ColorHelper.convertUserColor(logicUserColors);
                // Reads the color with realTransparent set to true, so a transparent border shows
                // as transparent in the chooser.
                ChoosedColor rgbColor = ColorHelper.convertColorToChoosedColor(getColorFromModel(style, true));
                return ColorChooserContent.create(rgbColor, userColors);
            }
        });
    }

    public Model getEnabled() {
        return enabled;
    }


    /**
     * Opens the border dialog with the current style and the BorderModify obtained from
     * borderGetterOrNull.
     */
    private Proc doShowBorderDialogProc() {
        return new Proc() {
    		public void run() {
                // The style is read once when the dialog opens; later changes to borderM do not
                // reach the style passed in.
                BdStyle style = (BdStyle)borderM.get();
                BorderModify modify = null;
                StyleFunc borderGetter = borderGetterOrNull;
                if (borderGetter != null)
                    modify = borderGetter.tryGetBorderStyle();
                // Reached both when there is no getter and when the getter returns no modify;
                // either case only shows a failure message.
                if (modify == null) {
                    dialog.showOperationFailed();
                } else {
                    modify = BorderStyleDialog.tryShow(parentComp, cFactory, gFactory, 
                                                       dialog, modify, style, borderMM,
                                                       dictionary, userColorM, configMM);
                    // A null result from the dialog is treated as cancel and leaves the border
                    // untouched.
                    if (modify != null) {
                        borderMM.modifyBorder(modify);
                    }
                }
            }
        };
    }

    /**
     * Maps the selected DashStyle to a LineStyle and sends a BorderLineModify that supplies only
     * the line style.
     */
    private ArgProc doDashStyleChanged() {
        return new ArgProc() {
            public void run(Object o) {
                DashStyle style = (DashStyle)o;
                LineStyle lineStyle = getLineStyle(style);
                // Thickness and color are passed as null, so this modify supplies only the line
                // style.
                BorderLineModify modify = BorderLineModify.create(lineStyle, null, null);
                borderMM.changeBorderLine(modify);
            }
        };
    }

    /**
     * Sends a BorderLineModify that supplies only the chosen Length.
     */
    private ArgProc doThicknessChanged() {
        return new ArgProc() {
            public void run(Object o) {
                Length thick = (Length)o;
                BorderLineModify modify = BorderLineModify.create(null, thick, null);
                borderMM.changeBorderLine(modify);
            }
        };
    }

    /**
     * Stores the chooser's user colors in the configuration, then applies the chosen color to the
     * border line.
     */
    private ArgProc doColorChangedProc() {
        return new ArgProc() {
    		public void run(Object o) {
                ColorChooserContent content = (ColorChooserContent)o;
                ChoosedColor chosenColor = content.tryGetColor();
                // With no color chosen, the method returns before saving user colors or changing
                // the border.
                if (chosenColor == null)
                    return;
                lorvotec.ui.compLib.types.RGBColors userColors = content.getUserColors();
                RGBColors logicUserColors = ColorHelper.convertUserColor(userColors);
                configMM.setUserColors(logicUserColors);

                // Converts the chosen color to a report color, passing DEFAULT_BORDER_COLOR_OPT to
                // the conversion.
                lorvotec.reportschema.base.Color rc = ColorHelper.toReportColor(chosenColor, ColorHelper.DEFAULT_BORDER_COLOR_OPT);
                BorderLineModify modify = BorderLineModify.create(null, null, rc);
                borderMM.changeBorderLine(modify);
            }
        };
    }

    /**
     * Each of these factories returns a Proc that toggles one BorderQualifier on borderMM; a new
     * instance is made per call, one for the toolbar action and one for the dialog action.
     */
    private Proc doAllChanged() {
        return new Proc() {
            public void run() {
                borderMM.toggleBorder(BorderQualifier.createAll());
            }
        };
    }

    private Proc doOuterChanged() {
        return new Proc() {
            public void run() {
                borderMM.toggleBorder(BorderQualifier.createOuter());
            }
        };
    }


    private Proc doInnerChanged() {
        return new Proc() {
            public void run() {
                borderMM.toggleBorder(BorderQualifier.createInner());
            }
        };
    }


    /**
     * Toggled like the other qualifiers rather than set directly.
     */
    private Proc doNoneChanged() {
        return new Proc() {
            public void run() {
                borderMM.toggleBorder(BorderQualifier.createNone());
            }
        };
    }

    private Proc doTopChanged() {
        return new Proc() {
            public void run() {
                borderMM.toggleBorder(BorderQualifier.createTop());
            }
        };
    }

    /**
     * Vertical maps to the inner vertical qualifier, not to the left or right edges.
     */
    private Proc doVerticalChanged() {
        return new Proc() {
            public void run() {
                borderMM.toggleBorder(BorderQualifier.createVertInner());
            }
        };
    }

    private Proc doBottomChanged() {
        return new Proc() {
            public void run() {
                borderMM.toggleBorder(BorderQualifier.createBottom());
            }
        };
    }

    private Proc doLeftChanged() {
        return new Proc() {
            public void run() {
                borderMM.toggleBorder(BorderQualifier.createLeft());
            }
        };
    }

    /**
     * Horizontal maps to the inner horizontal qualifier, not to the top or bottom edges.
     */
    private Proc doHorizontalChanged() {
        return new Proc() {
            public void run() {
                borderMM.toggleBorder(BorderQualifier.createHorizInner());
            }
        };
    }

    private Proc doRightChanged() {
        return new Proc() {
            public void run() {
                borderMM.toggleBorder(BorderQualifier.createRight());
            }
        };
    }

    //**************************************************************************
    // conversion support
    //**************************************************************************
    private final static Color FAKE_TRANSPARENT = 
        Color.createColor(RGB.create(200, 200, 200));

    /**
     * Builds the pen preview from getBdLine(): thickness is converted to logical pixels at 96 DPI
     * and then to whole pixels, and the color goes through convertColor with the caller's
     * transparency choice.
     */
    private static PenStyle getPenStyleFromModel(BdStyle style, boolean realTransparent) {
        BorderLine border = style.getBdLine();
        // Passing 96.0 to both calls keeps the logical and device pixel scale the same, so the
        // preview width does not depend on the screen's DPI.
        int thickness = LengthHelper.logpx2px(LengthHelper.calcLogPx(border.getThickness(), 96.0), 96.0);
        Color color = convertColor(border.getColor(), realTransparent);
        DashStyle dashStyle = getDashStyle(border.getLineStyle());
        return PenStyle.create(dashStyle, thickness, color);
    }

    /**
     * Unrecognized line styles, including any not listed here, are logged and shown as solid so
     * the selector always has a value.
     */
    private static DashStyle getDashStyle(LineStyle style) {
        if (style.isSolid()) {
            return DashStyle.createSolid();
        } else if (style.isDashed()) {
            return DashStyle.createDashed();
        } else if (style.isDotted()) {
            return DashStyle.createDotted();
        } else if (style.isDotdash()) {
            return DashStyle.createDotdash();
        } else {
            Err.info("Cann't recognize style : " + style);
            return DashStyle.createSolid();
        }
    }


    /**
     * Inverse of getDashStyle; an unknown DashStyle is logged and sent back as solid.
     */
    private static LineStyle getLineStyle(DashStyle style) {
        if (style.isSolid()) {
            return LineStyle.createSolid();
        } else if (style.isDashed()) {
            return LineStyle.createDashed();
        } else if (style.isDotted()) {
            return LineStyle.createDotted();
        } else if (style.isDotdash()) {
            return LineStyle.createDotdash();
        } else {
            Err.info("Cann't recognize style : " + style);
            return LineStyle.createSolid();
        }
    }


    /**
     * Formats a Length as whole part, fraction glyph and unit, padded so the combo entries line
     * up; for example 2.25 pt gives v=2, r=0.25 and the text "2 ¼ " followed by the unit.
     */
    private static String convertThickness(Length l) {
        int v = (int)l.getValue();
        double r = l.getValue() - v;
        String text;
        // With no whole part, three spaces take its place, so 0.5 pt becomes three spaces, "½", a
        // space and the unit.
        if (v > 0)
            text = v + " ";
        else 
            text = "   ";
        // Quarter, half and three-quarter fractions get single glyphs; other fractions are
        // appended after a dot.
        if (r != 0) {
            if (r == 0.25) {
                text += "\u00bc";
            } else if (r == 0.5) {
                text += "\u00bd";
            } else if (r == 0.75) {
                text += "\u00be";
            } else {
                text += "." + r;
            }
        } else {
            // Two spaces stand in for the missing fraction, so 1.0 pt gives "1 ", two spaces, a
            // space and the unit.
            text += "  ";
        }
        text += " " + l.getUnit();
        return text;
    }


    /**
     * Nine thicknesses in points, in ascending order; each is a whole number or ends in .25, .5 or
     * .75, so each gets a glyph or padding in convertThickness.
     */
    private static Length []getThickness() {
        Length[] values = new Length[9];
        values[0] = LengthHelper.createPt(0.25);
        values[1] = LengthHelper.createPt(0.5);
        values[2] = LengthHelper.createPt(0.75);
        values[3] = LengthHelper.createPt(1.0);
        values[4] = LengthHelper.createPt(1.5);
        values[5] = LengthHelper.createPt(2.25);
        values[6] = LengthHelper.createPt(3.0);
        values[7] = LengthHelper.createPt(4.5);
        values[8] = LengthHelper.createPt(6.0);
        return values;
    }    
        


    /**
     * The combo's current value is the thickness of getBdLine(), not of any single side.
     */
    private static Length getThicknessFromModel(BdStyle style) {
        BorderLine border = style.getBdLine();
        return border.getThickness();
    }


    /**
     * Reads the color of getBdLine() and converts it for the UI.
     */
    private static Color getColorFromModel(BdStyle style, boolean realTransparent) {
        lorvotec.reportschema.base.Color rc = style.getBdLine().getColor();
        return convertColor(rc, realTransparent);
    }


    private static Color convertColor(lorvotec.reportschema.base.Color rc, boolean realTransparent) {
        if (rc.isTransparent()) {
            if (realTransparent)
                return Color.createTransparent();
            else
                return  FAKE_TRANSPARENT;
        } else if (rc.isColor()) {
            return ColorHelper.toColor(rc.asColor());
        }
        throw Err.err();
    }


    /**
     * A side counts as set when it exists and has the same line style and thickness as the
     * reference line; color is not compared.
     */
    private static boolean correctBd(BorderLine bdOrNull, BorderLine style) {
        if (bdOrNull != null) {
            // LengthHelper.cmp returning 0 means equal lengths, so 1 pt against 1 pt matches and 1
            // pt against 1.5 pt does not.
            return bdOrNull.getLineStyle().eq(style.getLineStyle()) && 
                    LengthHelper.cmp(bdOrNull.getThickness(), 
                                     style.getThickness()) == 0;
        } else {
            return false;
        }
    }


    /**
     * Checked only when all six sides, both outer and inner, match getBdLine(); the && stops at
     * the first side that fails.
     */
    private static BorderProc getAllBorderFromModel() {
        return new BorderProc() {
            public boolean run(BdStyle bdStyle) {
                return correctBd(bdStyle.tryGetLeft(), bdStyle.getBdLine()) &&
                       correctBd(bdStyle.tryGetRight(), bdStyle.getBdLine()) &&
                       correctBd(bdStyle.tryGetBottom(), bdStyle.getBdLine()) &&
                       correctBd(bdStyle.tryGetTop(), bdStyle.getBdLine()) &&
                       correctBd(bdStyle.tryGetVertInner(), bdStyle.getBdLine()) &&
                       correctBd(bdStyle.tryGetHorizInner(), bdStyle.getBdLine());
            }
        };
    }


    /**
     * Checks only the four outer sides against getBdLine().
     */
    private static BorderProc getOuterBorderFromModel() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return correctBd(bdStyle.tryGetLeft(), bdStyle.getBdLine()) &&
                       correctBd(bdStyle.tryGetRight(), bdStyle.getBdLine()) &&
                       correctBd(bdStyle.tryGetBottom(), bdStyle.getBdLine()) &&
                       correctBd(bdStyle.tryGetTop(), bdStyle.getBdLine());
            }
        };
    }


    /**
     * Checks only the inner vertical and inner horizontal lines.
     */
    private static BorderProc getInnerBorderFromModel() {
        return new BorderProc() {
            public boolean run(BdStyle bdStyle) {
                return correctBd(bdStyle.tryGetVertInner(), bdStyle.getBdLine()) && 
                    correctBd(bdStyle.tryGetHorizInner(), bdStyle.getBdLine());
            }
        };
    }


    /**
     * Always false, so the toolbar None action is never shown as checked.
     */
    private static BorderProc getNoneBorderFromModel() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return false;
            }
        };
    }


    /**
     * Each single-side predicate below checks one side against getBdLine() through correctBd.
     */
    private static BorderProc getTopBorderFromModel() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return correctBd(bdStyle.tryGetTop(), bdStyle.getBdLine());
            }
        };
    }

    private static BorderProc getVertBorderFromModel() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) { 
                return correctBd(bdStyle.tryGetVertInner(), bdStyle.getBdLine());
            }
        };
    }

    private static BorderProc getBottomBorderFromModel() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return correctBd(bdStyle.tryGetBottom(), bdStyle.getBdLine());
            }
        };
    }

    private static BorderProc getLeftBorderFromModel() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return correctBd(bdStyle.tryGetLeft(), bdStyle.getBdLine());
            }
        };
    }

    private static BorderProc getHorizBorderFromModel() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return correctBd(bdStyle.tryGetHorizInner(), bdStyle.getBdLine());
            }
        };
    }


    private static BorderProc getRightBorderFromModel() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return correctBd(bdStyle.tryGetRight(), bdStyle.getBdLine());
            }
        };
    }



    /**
     * Null and the none style both count as no line; the four drawn styles count as a line; any
     * other style throws Err.err().
     */
    private static boolean notNone(BorderLine bdOrNull) {
        if (bdOrNull == null) {
            return false;
        } else {
            LineStyle style = bdOrNull.getLineStyle();
            if (style.isDashed() || 
                style.isDotdash() || 
                style.isDotted() || 
                style.isSolid()) {
                return true;
            } else if (style.isNone()) {
                return false;
            }
        }
        throw Err.err();
    }


    /**
     * Checked when all six sides carry a drawn line of any style, thickness or color; the && stops
     * at the first side with no line.
     */
    private static BorderProc getAllBorderForDialog() {
        return new BorderProc() {
            public boolean run(BdStyle bdStyle) {
                return notNone(bdStyle.tryGetLeft()) && 
                       notNone(bdStyle.tryGetRight()) && 
                       notNone(bdStyle.tryGetBottom()) && 
                       notNone(bdStyle.tryGetTop()) && 
                       notNone(bdStyle.tryGetVertInner()) && 
                       notNone(bdStyle.tryGetHorizInner());
            }
        };
    }


    /**
     * Only the four outer sides need a drawn line.
     */
    private static BorderProc getOuterBorderForDialog() {
        return new BorderProc() {
            public boolean run(BdStyle bdStyle) {
                return notNone(bdStyle.tryGetLeft()) && 
                       notNone(bdStyle.tryGetRight()) && 
                       notNone(bdStyle.tryGetBottom()) && 
                       notNone(bdStyle.tryGetTop());
            }
        };
    }


    /**
     * Only the two inner lines need a drawn line.
     */
    private static BorderProc getInnerBorderForDialog() {
        return new BorderProc() {
            public boolean run(BdStyle bdStyle) {
                return notNone(bdStyle.tryGetVertInner()) && 
                       notNone(bdStyle.tryGetHorizInner());
            }
        };
    }


    /**
     * Unlike the toolbar None action, this is checked when all six sides are missing or set to
     * none.
     */
    private static BorderProc getNoneBorderForDialog() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return !notNone(bdStyle.tryGetLeft()) && 
                       !notNone(bdStyle.tryGetRight()) && 
                       !notNone(bdStyle.tryGetBottom()) && 
                       !notNone(bdStyle.tryGetHorizInner()) && 
                       !notNone(bdStyle.tryGetVertInner()) && 
                       !notNone(bdStyle.tryGetTop());
            }
        };
    }



    /**
     * Each single-side predicate below checks whether one side has a drawn line through notNone.
     */
    private static BorderProc getTopBorderForDialog() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return notNone(bdStyle.tryGetTop());
            }
        };
    }

    /**
     * Uses the inner vertical line, matching the qualifier toggled by doVerticalChanged.
     */
    private static BorderProc getVertBorderForDialog() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) { 
                return notNone(bdStyle.tryGetVertInner());
            }
        };
    }

    private static BorderProc getBottomBorderForDialog() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return notNone(bdStyle.tryGetBottom());
            }
        };
    }

    private static BorderProc getLeftBorderForDialog() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return notNone(bdStyle.tryGetLeft());
            }
        };
    }

    /**
     * Uses the inner horizontal line, matching the qualifier toggled by doHorizontalChanged.
     */
    private static BorderProc getHorizBorderForDialog() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return notNone(bdStyle.tryGetHorizInner());
            }
        };
    }


    private static BorderProc getRightBorderForDialog() {
        return new BorderProc() {
    		public boolean run(BdStyle bdStyle) {
                return notNone(bdStyle.tryGetRight());
            }
        };
    }

}
