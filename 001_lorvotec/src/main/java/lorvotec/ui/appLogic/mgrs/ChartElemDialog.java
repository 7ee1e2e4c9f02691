/*
 * Builds a modal dialog with two tabs for editing a chart element's font and its background fill
 * and border, then turns the user's choices into a ChartStyleModify that holds only what changed.
 * The public static tryShow puts the area fill's background and border line into two SimpleModels
 * and builds an instance; the constructor creates the FontDialog and an empty main panel.
 * createTabs then fills that panel, and the instance tryShow runs the OK/Cancel box. The fill tab
 * edits the shared chartSM and lineSM models in place. On OK, createDialogResult reads those
 * models and the FontDialog result and compares them with the old area fill and font; cancel-like
 * results give null.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSFontModifier;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.CompHandleHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.InputChartBackground;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Tab;
import lorvotec.ui.compLib.types.TabAlignment;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * Instances come only from the static tryShow, because the constructor is private, so each dialog
 * run gets its own FontDialog and panel.
 */
public class ChartElemDialog {
    private final ParentComp pc;
    private final CompsFactory cFactory;
    private final Dictionary dictionary;
    private final ImageFactory iFactory;
    private final LorvotecCompsFactory gFactory;
    private final RSAreaFill oldAreaFill;
    private Panel mainPanel;
    private final FontOption oldFont;
    private final FontMS fms;
    private final FontDialog fontDialog;
    /**
     * No-op callback given to the tab control as its change handler; switching tabs triggers no
     * work here.
     */
    private final ArgProc EMPTY_ARG_PROC=new ArgProc(){@Override public void run(Object obj) {}};
    /**
     * Both the font dialog and the fill panel receive this model and configMM, so they share the
     * same user colour list and configuration access.
     */
    private Model userColorM;
    private ConfigCmd.MMIntf configMM;

    /**
     * The FontDialog is created here, before createTabs asks for its panel and before tryShow
     * reads its result. Both calls depend on this single instance.
     */
    private ChartElemDialog(
            ParentComp pc, CompsFactory cFactory,
            LorvotecCompsFactory gFactory, ImageFactory iFactory, FontMS fms,
            RSAreaFill oldAreaFill, Model fontNames, FontOption font,
            Dictionary dictionary, Model userColorM, ConfigCmd.MMIntf configMM
    )
    {
        this.pc = pc;
        this.cFactory = cFactory;
        this.iFactory = iFactory;
        this.dictionary = dictionary;
        this.oldAreaFill = oldAreaFill;
        this.gFactory = gFactory;
        this.oldFont = font;
        this.fms = fms;
        this.userColorM = userColorM;
        this.configMM = configMM;

        fontDialog=new FontDialog(pc, cFactory, gFactory, fontNames, oldFont, dictionary, userColorM, configMM);

        // The panel starts empty; createTabs adds the tab control to it, and the same panel object
        // is the one shown.
        this.mainPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 5));
    }

    /**
     * The fill panel from ChartFillDialog is bound to chartSM and lineSM, so its edits are read
     * back from those models in createDialogResult rather than returned here. The method returns
     * the mainPanel field after adding to it.
     */
    private Panel createTabs(Model fontNamesM, SimpleModel chartSM, SimpleModel lineSM, Model borderM,
                             RSAreaFill areaFill, BdStyle selLine, ErrorDialog dialog)
    {
        Panel fillPanel=ChartFillDialog.createChartFillPanel(
            pc, cFactory, gFactory, iFactory, fms, areaFill,
            borderM, selLine, dictionary, dialog, chartSM, lineSM, userColorM, configMM
        );

        Panel fontPanel = fontDialog.getMainPanel();

        Tab fillTab=new Tab(dictionary.getEditChartElemBackground(), ImageOption.createNone(), fillPanel.getHandle());
        Tab fontTab=new Tab(dictionary.getEditChartElemFont(), ImageOption.createNone(), fontPanel.getHandle());

        // The font tab comes first in the array, so it is placed before the background tab.
        Tab[] tabArr={fontTab, fillTab};
        CompHandle mainTabHandle = cFactory.createTabControl(tabArr, EMPTY_ARG_PROC, TabAlignment.createTop());
        mainPanel.add(mainTabHandle, ImmOption.createNone());
        return mainPanel;
    }

    /**
     * OK returns the computed difference. Cancel, Yes, No, Apply and closing the window all return
     * null, so Apply does not apply anything here. Any other result is raised as an error by
     * Err.errM.
     */
    private ChartStyleModify tryShow(ParentComp pc, Panel mainPanel, SimpleModel chartSM, SimpleModel lineSM, Model titleM) {
        CompHandle panelHandle = mainPanel.getHandle();
        MsgBoxResult result = CustomMsgBox.show(pc, cFactory, titleM, panelHandle, ButtonsConsts.OK_CANCEL, dictionary);

        if (result.isOK()) {
            return createDialogResult(chartSM, fontDialog.getResult(), lineSM);
        } else {
            if (result.isCANCEL() || result.isYES() || result.isNO() || result.isAPPLY() || result.isDialogCancel()) {
                // dialog closed without applying changes
            } else throw Err.errM(result);
        }
        return null;
    }

    /**
     * Gives the font-name entry for the modifier. If the new name is null, the old name is kept.
     * If both names are equal, the result is null, meaning no change. If they differ or the old
     * name is absent, the result is the new name. For example, old "A" with new "A" gives null,
     * old "A" with new null gives "A", and old null with new "B" gives "B".
     */
    private String tryGetFontName(FontOption oldFont, FontOption newFont) {
        String name=newFont.tryGetFontName();
        String oldName=oldFont.tryGetFontName();
        if(name==null)return oldFont.tryGetFontName();
        else {
            if(oldName!=null) {
                if(oldName.equals(name))return null;
                else return name;
            }
            else return name;
        }
    }

    /**
     * Same rule as tryGetFontName, with equality tested by LengthHelper.cmp returning 0 rather
     * than by equals.
     */
    private Length tryGetFontSize(FontOption oldFont, FontOption newFont) {
        Length oldSize=oldFont.tryGetFontSize();
        Length newSize=newFont.tryGetFontSize();
        if(newSize==null)return oldSize;
        else {
            if(oldSize!=null) {
                if(LengthHelper.cmp(oldSize, newSize)==0)return null;
                else return newSize;
            }
            else return newSize;
        }
    }

    /**
     * Same keep-old, null-if-equal, else-new rule as the font size, applied to density.
     */
    private Length tryGetDensity(FontOption oldFont, FontOption newFont) {
        Length oldDensity=oldFont.tryGetDensity();
        Length newDensity=newFont.tryGetDensity();
        if(newDensity==null)return oldDensity;
        else {
            if(oldDensity!=null) {
                if(LengthHelper.cmp(oldDensity, newDensity)==0)return null;
                else return newDensity;
            }
            else return newDensity;
        }
    }

    /**
     * Same rule, using Color.eq for equality of the text colour.
     */
    private Color tryGetColor(FontOption oldFont, FontOption newFont) {
        Color oldColor=oldFont.tryGetColor();
        Color newColor=newFont.tryGetColor();
        if(newColor==null)return oldColor;
        else {
            if(oldColor!=null) {
                if(oldColor.eq(newColor))return null;
                else return newColor;
            }
            else return newColor;
        }
    }

    /**
     * Same rule for the background colour, again compared with Color.eq.
     */
    private Color tryGetBgColor(FontOption oldFont, FontOption newFont) {
        Color oldColor=oldFont.tryGetBgColor();
        Color newColor=newFont.tryGetBgColor();
        if(newColor==null)return oldColor;
        else {
            if(oldColor!=null) {
                if(oldColor.eq(newColor))return null;
                else return newColor;
            }
            else return newColor;
        }
    }

    /**
     * Same rule, using Boolean.equals; for example, old true with new true gives null, while old
     * true with new false gives false.
     */
    private Boolean tryGetBold(FontOption oldFont, FontOption newFont) {
        Boolean oldBold=oldFont.tryGetBold();
        Boolean newBold=newFont.tryGetBold();
        if(newBold==null)return oldBold;
        else {
            if(oldBold!=null) {
                if(oldBold.equals(newBold))return null;
                else return newBold;
            }
            else return newBold;
        }
    }

    /**
     * Same rule for italic, using Boolean.equals.
     */
    private Boolean tryGetItalic(FontOption oldFont, FontOption newFont) {
        Boolean oldItalic=oldFont.tryGetItalic();
        Boolean newItalic=newFont.tryGetItalic();
        if(newItalic==null)return oldItalic;
        else {
            if(oldItalic!=null) {
                if(oldItalic.equals(newItalic))return null;
                else return newItalic;
            }
            else return newItalic;
        }
    }

    /**
     * Same rule, using Strike.eq.
     */
    private Strike tryGetStrike(FontOption oldFont, FontOption newFont) {
        Strike oldStrike=oldFont.tryGetStrike();
        Strike newStrike=newFont.tryGetStrike();
        if(newStrike==null)return oldStrike;
        else {
            if(oldStrike!=null) {
                if(oldStrike.eq(newStrike))return null;
                else return newStrike;
            }
            else return newStrike;
        }
    }

    /**
     * Same rule, using SubSup.eq.
     */
    private SubSup tryGetSubSup(FontOption oldFont, FontOption newFont) {
        SubSup oldSubSup=oldFont.tryGetSubSup();
        SubSup newSubSup=newFont.tryGetSubSup();
        if(newSubSup==null)return oldSubSup;
        else {
            if(oldSubSup!=null) {
                if(oldSubSup.eq(newSubSup))return null;
                else return newSubSup;
            }
            else return newSubSup;
        }
    }

    /**
     * Same rule, using Underline.eq.
     */
    private Underline tryGetUnderline(FontOption oldFont, FontOption newFont) {
        Underline oldUnderline=oldFont.tryGetUnderline();
        Underline newUnderline=newFont.tryGetUnderline();
        if(newUnderline==null)return oldUnderline;
        else {
            if(oldUnderline!=null) {
                if(oldUnderline.eq(newUnderline))return null;
                else return newUnderline;
            }
            else return newUnderline;
        }
    }

    /**
     * Same rule, using Shade.eq.
     */
    private Shade tryGetShade(FontOption oldFont, FontOption newFont) {
        Shade oldShade=oldFont.tryGetShade();
        Shade newShade=newFont.tryGetShade();
        if(newShade==null)return oldShade;
        else {
            if(oldShade!=null) {
                if(oldShade.eq(newShade))return null;
                else return newShade;
            }
            else return newShade;
        }
    }

    /**
     * Each of the eleven font properties goes through its own compare helper, so an unchanged
     * property arrives as null. The font modifier fills only the first slot of the style modifier;
     * the other three are null.
     */
    private RSStyleModifier getModifyFont(FontOption oldFont, FontOption newFont) {
        RSFontModifier font=RSFontModifier.create(
            tryGetFontName(oldFont, newFont),
            tryGetFontSize(oldFont, newFont),
            tryGetDensity(oldFont, newFont),
            tryGetColor(oldFont, newFont),
            tryGetBgColor(oldFont, newFont),
            tryGetBold(oldFont, newFont),
            tryGetItalic(oldFont, newFont),
            tryGetStrike(oldFont, newFont),
            tryGetSubSup(oldFont, newFont),
            tryGetUnderline(oldFont, newFont),
            tryGetShade(oldFont, newFont)
        );
        return RSStyleModifier.create(
                font, null, null, null
        );
    }

    /**
     * Returns false whenever either argument is null, including when both are null. Otherwise it
     * returns the result of equals, since both branches call the same thing.
     */
    private static boolean isEquals(Object style1OrNull, Object style2OrNull) {
        if(style1OrNull==null || style2OrNull==null)return false;
        else {
            if(style1OrNull.equals(style2OrNull))return true;
            else return style1OrNull.equals(style2OrNull);
        }
    }

    /**
     * chartSM must hold an InputChartBackground, or the cast throws ClassCastException. The
     * background and border line are each compared with the old area fill, so only differences are
     * passed on. In the result, font fills the second slot, the border-line difference the fifth
     * and the background the sixth; all other slots are null.
     */
    private ChartStyleModify createDialogResult(SimpleModel chartSM, FontOption selectedFont, SimpleModel lineSM) {
        RSChartBackground bg = ChartDialogHelper.tryGetChartBackground((InputChartBackground) chartSM.get(), oldAreaFill.getBackground(), iFactory);
        RSStyleModifier font = getModifyFont(oldFont, selectedFont);
        RSBorderLine line = (RSBorderLine) lineSM.get();

        return ChartStyleModify.create(
                null, font, null, null,
                ChartDialogHelper.getStyleLineDifference(oldAreaFill.getBorderLine() , line),
                bg,  null, null, null
        );
    }

    /**
     * Adds a component to a panel with no placement options.
     */
    private static void addToPanel(Panel panel, CompHandle handle) {
        ImmOption emptyImm = ImmOption.createNone();
        panel.add(handle, emptyImm);
    }

    /**
     * The handle is wrapped without a disposer, so disposing the tab does not dispose the
     * component it shows.
     */
    private Tab createTab(CompHandle handle, Model nameM) {
        return new Tab(nameM, ImageHelper.getImage(-1), CompHandleHelper.createHandleWithoutDisposer(handle));
    }

    /**
     * Returns null when the user leaves the dialog without OK. Otherwise it returns a modification
     * that holds only the changed font, background and border values.
     */
    public static ChartStyleModify tryShow(
            ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory,
            ImageFactory iFactory, FontMS fms, RSAreaFill areaFill,
            Model fontNames, FontOption font, Model borderM, BdStyle selLine,
            ErrorDialog errDialog, Dictionary dictionary, Model titleM,
            Model userColorM, ConfigCmd.MMIntf configMM
    )
    {
        // The stored background is converted into the editable input form that the fill tab reads
        // and writes through chartSM.
        InputChartBackground bgd = ChartDialogHelper.getBackgroundInput(areaFill.getBackground());
        SimpleModel chartSM = new SimpleModel(bgd);
        // Seeded with the current border line; after OK it holds the edited RSBorderLine that
        // createDialogResult casts back.
        SimpleModel lineSM = new SimpleModel(areaFill.getBorderLine());
        ChartElemDialog dialog=new ChartElemDialog(pc, cFactory, gFactory, iFactory,
                fms, areaFill, fontNames, font, dictionary, userColorM, configMM);
        Panel mainPanel=dialog.createTabs(fontNames, chartSM, lineSM, borderM,
                areaFill, selLine, errDialog);
        // The panel from createTabs is passed in explicitly, and it is the same object as the
        // instance's mainPanel field.
        return dialog.tryShow(pc, mainPanel, chartSM, lineSM, titleM);
    }
}
