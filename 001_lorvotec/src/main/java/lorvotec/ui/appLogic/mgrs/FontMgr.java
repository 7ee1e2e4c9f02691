/*
 * Turns the current font state and the user's colour palette into toolbar actions, list controls
 * and colour choosers, and sends each edit back as a FontModifyCmd through the FontModifyMM sink.
 * Nothing here writes the font model directly. Each control derives what it shows from fontM
 * through a Filter or MultiFilter, and each callback only builds and sends a command. Toggle
 * actions show a three-state BoolOption that is none when the font reports no value for that
 * property. The colour callbacks also save the user's palette through the config interface before
 * sending the colour command, and all controls share one enabled model.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.logic.intf.types.RGBColors;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ColorHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.FilterHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.mgrs.types.ColorOption;
import lorvotec.ui.appLogic.mgrs.types.FontModifyCmd;
import lorvotec.ui.appLogic.mgrs.types.FontNameOption;
import lorvotec.ui.appLogic.mgrs.types.FontSizeOption;
import lorvotec.ui.appLogic.mgrs.types.UnderlineOption;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.TextInputParser;
import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.RGBColor;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Comparators;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;

public class FontMgr {

    /**
     * Built once in the constructor. Bold and italic carry an icon, the other five use the empty
     * image, and none of the seven has a shortcut.
     */
    public final Action boldAction, italicAction;
    public final Action supAction, subAction;
    public final Action singleStrikeAction, doubleStrikeAction;
    public final Action shadeAction;

    /**
     * Shared by every action and control this class creates, so this one model enables or disables
     * the whole font UI.
     */
    private final Model enabled;  //Bool Model
    private final Model fontNames; //String[] Model
    /**
     * Source of all displayed state: each selected flag, list value and colour selection is
     * computed from its current FontOption.
     */
    private final Model fontM; //FontOption Model
    /**
     * Receives every edit as a command, which leaves applying the change to the implementation
     * behind this interface.
     */
    private final FontModifyMM fontMM;
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final LorvotecCompsFactory gFactory;

    private final Proc focusTransfer;

    /**
     * Set to the same model instance as fontNames, so the name list offers whatever that model
     * supplies.
     */
    private final Model fontNameValues; //String[] Model
    /**
     * Constant list of preset sizes, built once by getFontSizes.
     */
    private final Model fontSizeValues; //Integer[] Model
    private final Dictionary dictionary;
    /**
     * Used by the two colour callbacks to store the user's palette after a colour is picked.
     */
    private ConfigCmd.MMIntf configMM;
    /**
     * Read together with fontM by both colour choosers, so each shows the saved palette next to
     * the current colour.
     */
    private Model userColorM; //RGBColors ro model

    public FontMgr(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory,
                    Model fontM, FontModifyMM fontMM, Model fontNames, Model enabled,
                    Proc focusTransfer,
                    Dictionary dictionary,
                    Model userColorM, ConfigCmd.MMIntf configMM)
    {
        this.enabled = enabled;
        this.fontM = fontM;
        this.fontMM = fontMM;
        this.userColorM = userColorM;
        this.configMM = configMM;

        this.cFactory = cFactory;
        this.gFactory = gFactory;

        this.parentComp = pc;
        this.fontNames = fontNames;
        this.focusTransfer = focusTransfer;
        this.dictionary = dictionary;

        fontNameValues = fontNames;
        fontSizeValues = new ConstModel(getFontSizes());
        // The integer is an image id passed to ImageHelper.getImage. The selected state comes from
        // the FontProc applied to fontM through FontFilter.
        boldAction = createAction(
                doBoldChangedProc(),
                dictionary.getBoldFont(),
                41, getBoldFromModel(),
                fontM, enabled);
        italicAction = createAction(
                doItalicChangedProc(),
                dictionary.getItalicFont(),
                42, getItalicFromModel(),
                fontM, enabled);

        // These five use the Filter overload: each filter maps the FontOption to a BoolOption that
        // becomes the action's selected value.
        supAction = createAction(
                doSupProc(), dictionary.getSupName(),
                fontM, createSupF(), enabled);
        subAction = createAction(
                doSubProc(), dictionary.getSubName(),
                fontM, createSubF(), enabled);
        singleStrikeAction = createAction(
                doSingleStrikeProc(), dictionary.getSingleStrikeName(),
                fontM, createSingleStrikeF(), enabled);
        doubleStrikeAction = createAction(
                doDoubleStrikeProc(), dictionary.getDoubleStrikeName(),
                fontM, createDoubleStrikeF(), enabled);
        shadeAction = createAction(
                doShadeProc(), dictionary.getShadeName(),
                fontM, createShadeF(), enabled);
    }

    /**
     * Wraps the style model in a FilterModel so the selected flag is derived from it. It then
     * delegates to the public overload with the empty image and no shortcut.
     */
    private static Action createAction(Proc proc, Model stringM,
        Model styleM, Filter selectedGetter, Model enabled)
    {
        Model selected = new FilterModel(styleM, selectedGetter);
        return createAction(proc, stringM, selected, enabled, Shortcut.createNone());
    }

    /**
     * Here the caller supplies the selected model directly. The image is always empty.
     */
    public static Action createAction(Proc proc, Model labelM, Model selected, Model enabled, Shortcut shortcut)
    {
        ImageOption img = ImageHelper.EMPTY;
        return new Action(proc, img, shortcut, labelM, enabled, selected);
    }

    /**
     * Icon variant: it adapts the FontProc into a Filter through FontFilter and builds the
     * selected model the same way as the Filter overload.
     */
    public static Action createAction(Proc handle, Model labelM, int image,
        FontProc fontProc, Model styleM, Model enabled)
    {
        ImageOption img = ImageHelper.getImage(image);
        Model selected = new FilterModel(styleM, new FontFilter(fontProc));
        return new Action(handle, img, Shortcut.createNone(), labelM, enabled, selected);
    }

    /**
     * Trims surrounding spaces and returns null for blank input. For example, "  Serif " yields
     * "Serif" and "   " yields null.
     */
    public TextInputParser createFontNameParser() {
        return new TextInputParser() {
            public Object tryGetParserResult(String item) {
                item = item.trim();
                if (item.length() == 0)
                    return null;
                return item;
            }
        };
    }

    /**
     * The current value is the name extracted from fontM, the choices come from fontNameValues,
     * and both are shown through the toString filter.
     */
    public ListAction createFontNameAction() {
        Filter fontNameGetter = new Filter() {
            public Object filter(Object o) {
                FontOption fo = (FontOption) o;
                // Null when the FontOption holds no font name, in which case the list has no
                // current value.
                return fo.tryGetFontName(); //can be null
            }
        };
        // A chosen name goes to doFontNameChangedProc, which wraps it in a font-name command.
        return new ListAction(doFontNameChangedProc(),
            enabled,
            new CachedModel(new FilterModel(fontM, fontNameGetter),
                Comparators.getEqualsComparator()),
            fontNameValues, FilterHelper.getToStringFilter());
    }

    /**
     * Accepts whole numbers from 1 to 2000 inclusive and returns null otherwise. For example, "12"
     * gives 12, while "0" and "2001" give null. "12.5" and " 12" also give null, because Integer
     * parsing throws NumberFormatException on decimals and on spaces.
     */
    public TextInputParser createFontSizeParser() {
        return new TextInputParser() {
            public Object tryGetParserResult(String item) {
                Integer itemInt;
                try {
                    itemInt = new Integer(item);
                    // Out-of-range values are dropped in the same way as unparsable text, so
                    // callers only ever see a valid size or null.
                    if (itemInt.intValue() < 1 || itemInt.intValue() > 2000)
                        itemInt = null;
                } catch(NumberFormatException e) {
                    itemInt = null;
                }
                return itemInt;
            }
        };
    }

    /**
     * The current value is the font size in whole points from getFontSizeFromModel, and the
     * choices are the fixed presets.
     */
    public ListAction createFontSizeAction() {
        Filter fontSizeGetter = new Filter() {
            public Object filter(Object o) {
                FontOption fo = (FontOption) o;
                return getFontSizeFromModel(fo);  //can be null
            }
        };

        return new ListAction(doFontSizeChangedProc(), enabled,
            new CachedModel(new FilterModel(fontM, fontSizeGetter),
                                    Comparators.getEqualsComparator()),
            fontSizeValues, FilterHelper.getToStringFilter());
    }

    public CompHandle createFontBgColorControlWithMenu(Menu menu) {
        // Combines fontM and userColorM, so the chooser content holds the current background
        // colour, if there is one, together with the palette converted to the UI colour type.
        Model selectedBgColor = new MultiFilterModel(new Model[]{fontM, userColorM}, new MultiFilter() {
            public Object filter(Object[] o) {
                FontOption fo = (FontOption) o[0];
                RGBColors logicUserColors = (RGBColors) o[1];
                Err.errN(fo,logicUserColors);
                lorvotec.ui.compLib.types.RGBColors userColors = ColorHelper.convertUserColor(logicUserColors);
                // A null background gives a null ChoosedColor, so the chooser starts with no
                // colour picked but still shows the palette.
                Color bgColorOrNull = fo.tryGetBgColor();

                ChoosedColor rgbColor = null;
                if (bgColorOrNull != null)
                    rgbColor = ColorHelper.convertColorToChoosedColor(bgColorOrNull);
                return ColorChooserContent.create(rgbColor, userColors);
            } } );

        // The no-colour entry is RGBColorOption none, labelled with the transparent text. The
        // foreground chooser instead offers black.
        return cFactory.createColorSel(parentComp, selectedBgColor,
                doFontBgColorChangedProc(),
                enabled, RGBColorOption.createNone(), ColorHelper.getBaseRGBColors(),
                CompsHelper.EMPTY_PROC,
                dictionary.getTransparent(),
                dictionary, 90);
    }

    public CompHandle createFontBgColorControl() {
        return createFontBgColorControlWithMenu(null);
    }

    public CompHandle createFontFgColorControlWithMenu(Menu menu) {
        // Same combination as the background chooser, but it reads the foreground colour from the
        // FontOption.
        Model selectedFgColor = new MultiFilterModel( new Model[]{fontM, userColorM}, new MultiFilter() {
            public Object filter(Object[] o) {
                FontOption fo = (FontOption) o[0];
                RGBColors logicUserColors = (RGBColors) o[1];
                Err.errN(fo, logicUserColors);
                lorvotec.ui.compLib.types.RGBColors userColors = ColorHelper.convertUserColor(logicUserColors);

                Color colorOrNull = fo.tryGetColor();

                ChoosedColor rgbColor = null;
                if (colorOrNull != null)
                    rgbColor = ColorHelper.convertColorToChoosedColor(colorOrNull);
                return ColorChooserContent.create(rgbColor, userColors);
            }
        });

        // The default entry here is black, RGB 0,0,0, labelled with the default-colours text.
        return cFactory.createColorSel(parentComp, selectedFgColor,
                doFontFgColorChangedProc(), enabled, RGBColorOption.createRgb(RGBColor.create(0,0,0)),
                ColorHelper.getBaseRGBColors(),
                CompsHelper.EMPTY_PROC,
                dictionary.getDefaultColours(),
                dictionary, 90);
    }

    public CompHandle createFontFgColorControl() {
        return createFontFgColorControlWithMenu(null);
    }

    /**
     * The selector shows the FontOption's underline value, which is null when none is reported.
     * The focusTransfer procedure and the menu are handed to the factory.
     */
    public CompHandle createUnderlineControlWithMenu(Menu menu) {
        Filter filter = new Filter() {
            public Object filter(Object o) {
                FontOption fo = (FontOption) o;
                return fo.tryGetUnderline(); //may be null
            }
        };
        return gFactory.createUnderlineSel(
            new FilterModel(fontM, filter),
            doUnderlineChangedProc(),
            enabled,
            focusTransfer,
            menu,
            dictionary);
    }

    public CompHandle createUnderlineControl() {
        return createUnderlineControlWithMenu(null);
    }

    /**
     * Wraps the chosen Underline, which may be null, in an UnderlineOption before sending it, so a
     * null selection still produces a command.
     */
    private ArgProc doUnderlineChangedProc() {
        return new ArgProc() {
            public void run(Object o) {
                Underline undr = (Underline) o; //may be null
                UnderlineOption uo = UnderlineOption.createValue(undr);
                fontMM.modify(FontModifyCmd.createUnderline(uo));
            }
        };
    }

    /**
     * A null name is wrapped in the FontNameOption rather than skipped, so it is still sent as a
     * command.
     */
    private ArgProc doFontNameChangedProc() {
        return new ArgProc() {
            public void run(Object o) {
                String font = (String) o; //may be null
                FontNameOption fno = FontNameOption.createValue(font);
                fontMM.modify(FontModifyCmd.createFontName(fno));
            }
        };
    }

    /**
     * Converts the chosen whole number to a point Length, for example 14 becomes 14.0 pt, and
     * sends it as a font-size command.
     */
    private ArgProc doFontSizeChangedProc() {
        return new ArgProc() {
            public void run(Object o) {
                Integer size = (Integer) o;
                Length length = LengthHelper.createPt(size.doubleValue());
                FontSizeOption fso = FontSizeOption.createValue(length);
                fontMM.modify(FontModifyCmd.createFontSize(fso));
            }
        };

    }

    /**
     * Returns early when the chooser holds no colour, leaving both the palette and the font
     * unchanged.
     */
    private ArgProc doFontBgColorChangedProc() {
        return new ArgProc() {
            public void run(Object o) {
                ColorChooserContent content = (ColorChooserContent) o;
                ChoosedColor chosenColor = content.tryGetColor();
                if (chosenColor == null)
                    return;
                lorvotec.ui.compLib.types.RGBColors userColors = content.getUserColors();
                // The palette is saved first, taken from the chooser content, before the colour is
                // applied.
                configMM.setUserColors(ColorHelper.convertUserColor(userColors));

                // Converts the choice to a report Color using the background default option, then
                // wraps it in a ColorOption for the command.
                Color rc = ColorHelper.toReportColor(chosenColor, ColorHelper.DEFAULT_BG_COLOR_OPT);
                ColorOption co = ColorOption.createValue(rc);
                fontMM.modify(FontModifyCmd.createBgColor(co));
            }
        };
    }

    /**
     * Mirrors the background handler, but uses the foreground default and sends a colour command
     * instead of a background one.
     */
    private ArgProc doFontFgColorChangedProc() {
        return new ArgProc() {
            public void run(Object o) {
                ColorChooserContent content = (ColorChooserContent) o;
                ChoosedColor chosenColor = content.tryGetColor();
                if (chosenColor == null)
                    return;
                lorvotec.ui.compLib.types.RGBColors userColors = content.getUserColors();
                configMM.setUserColors(ColorHelper.convertUserColor(userColors));

                Color rc = ColorHelper.toReportColor(chosenColor, ColorHelper.DEFAULT_FG_COLOR_OPT);
                ColorOption co = ColorOption.createValue(rc);
                fontMM.modify(FontModifyCmd.createColor(co));
            }
        };
    }

    /**
     * This command and the other style commands below carry no value. The resulting state is
     * therefore left to the FontModifyMM implementation.
     */
    private Proc doBoldChangedProc() {
        return new Proc() {
            public void run() {
                fontMM.modify(FontModifyCmd.createBold());
            }
        };
    }

    private Proc doItalicChangedProc() {
        return new Proc() {
            public void run() {
                fontMM.modify(FontModifyCmd.createItalic());
            }
        };
    }

    private Proc doDoubleStrikeProc() {
        return new Proc() {
            public void run() {
                fontMM.modify(FontModifyCmd.createDoubleStrike());
            }
        };
    }

    private Proc doSingleStrikeProc() {
        return new Proc() {
            public void run() {
                fontMM.modify(FontModifyCmd.createSingleStrike());
            }
        };
    }

    private Proc doSubProc() {
        return new Proc() {
            public void run() {
                fontMM.modify(FontModifyCmd.createSubscript());
            }
        };
    }

    private Proc doSupProc() {
        return new Proc() {
            public void run() {
                fontMM.modify(FontModifyCmd.createSupscript());
            }
        };
    }
    private Proc doShadeProc() {
        return new Proc() {
            public void run() {
                fontMM.modify(FontModifyCmd.createShade());
            }
        };
    }

    /**
     * Superscript state: none when the font reports no SubSup value, true only for superscript,
     * and false for subscript or plain. Any other SubSup value throws through Err.err.
     */
    private Filter createSupF() {
        return new Filter() {
            public Object filter(Object o) {
                FontOption fontOption = (FontOption) o;
                SubSup subsup = fontOption.tryGetSubSup();
                if (subsup == null)
                    return BoolOption.createNone();
                if (subsup.isSup())
                    return BoolOption.createTrue();
                else if (subsup.isSub())
                    return BoolOption.createFalse();
                else if (subsup.isNone())
                    return BoolOption.createFalse();
                else
                    throw Err.err();
            }
        };
    }

    /**
     * Subscript counterpart: true only for subscript, and false for superscript or plain.
     */
    private Filter createSubF() {
        return new Filter() {
            public Object filter(Object o) {
                FontOption fontOption = (FontOption) o;
                SubSup subsup = fontOption.tryGetSubSup();
                if (subsup == null)
                    return BoolOption.createNone();
                if (subsup.isSub())
                    return BoolOption.createTrue();
                else if (subsup.isSup())
                    return BoolOption.createFalse();
                else if (subsup.isNone())
                    return BoolOption.createFalse();
                else
                    throw Err.err();
            }
        };
    }

    /**
     * Single strike: none when no Strike is reported, true only for a single strike, and false for
     * double or none.
     */
    private Filter createSingleStrikeF() {
        return new Filter() {
            public Object filter(Object o) {
                FontOption fontOption = (FontOption) o;
                Strike strike = fontOption.tryGetStrike();
                if (strike == null)
                    return BoolOption.createNone();
                if (strike.isSingle())
                    return BoolOption.createTrue();
                else if (strike.isDouble())
                    return BoolOption.createFalse();
                else if (strike.isNone())
                    return BoolOption.createFalse();
                else
                    throw Err.err();
            }
        };
    }

    /**
     * Double strike: true only for a double strike, and false for single or none.
     */
    private Filter createDoubleStrikeF() {
        return new Filter() {
            public Object filter(Object o) {
                FontOption fontOption = (FontOption) o;
                Strike strike = fontOption.tryGetStrike();
                if (strike == null)
                    return BoolOption.createNone();
                if (strike.isDouble())
                    return BoolOption.createTrue();
                else if (strike.isSingle())
                    return BoolOption.createFalse();
                else if (strike.isNone())
                    return BoolOption.createFalse();
                else
                    throw Err.err();
            }
        };
    }
    /**
     * Shade: true for any shade value and false for none. Other values throw.
     */
    private Filter createShadeF() {
        return new Filter() {
            public Object filter(Object o) {
                FontOption fontOption = (FontOption) o;
                Shade shade = fontOption.tryGetShade();
                if (shade == null)
                    return BoolOption.createNone();
                if (shade.isSome())
                    return BoolOption.createTrue();
                else if (shade.isNone())
                    return BoolOption.createFalse();
                else
                    throw Err.err();
            }
        };
    }

    /**
     * Adapts a FontProc to Filter so the icon overload of createAction can feed it to a
     * FilterModel.
     */
    private static class FontFilter implements Filter {
        private final FontProc proc;
        public FontFilter(FontProc proc) {
            Err.errN(proc);
            this.proc = proc;
        }
        public Object filter(Object o) {
            FontOption fo = (FontOption) o;
            return proc.run(fo);
        }
    }

    /**
     * Returns whole points truncated by the int cast, for example 10.7 pt gives 10. Returns null
     * when the font reports no size.
     */
    private Integer getFontSizeFromModel(FontOption fo) {
        double dpi = 0xFFFF;
        Length size = fo.tryGetFontSize();
        if (size != null)
            return new Integer((int) LengthHelper.calcPt(size, dpi));
        return null;
    }

    /**
     * Three-state bold flag derived from the FontOption's bold value through BoolOptionHelper.
     */
    private static FontProc getBoldFromModel() {
        return new FontProc() {
            public BoolOption run(FontOption fo) {
                return BoolOptionHelper.getOption(fo.tryGetBold());
            }
        };
    }

    /**
     * Three-state italic flag, built in the same way as the bold one.
     */
    private static FontProc getItalicFromModel() {
        return new FontProc() {
            public BoolOption run(FontOption fo) {
                return BoolOptionHelper.getOption(fo.tryGetItalic());
            }
        };
    }

    private static lorvotec.ui.compLib.types.Color toAppColor(Color rc) {
        if (rc == null)
            return null;
        else if (rc.isTransparent())
            return lorvotec.ui.compLib.types.Color.createTransparent();
        else if (rc.isColor()) {
            return ColorHelper.toColor(rc.asColor());
        }
        else
            throw Err.err();
    }

    private static Color toReportColor(lorvotec.ui.compLib.types.Color c) {
        Color color;
        if (c.isTransparent())
            color = Color.createTransparent();
        else if (c.isColor()) {
            String rgb = ColorHelper.toString(c.asColor());
            color = Color.createColor(rgb);
        }
        else
            throw Err.err();
        return color;
    }

    /**
     * Sixteen preset sizes from 8 to 72, boxed into an Integer array for the ConstModel.
     */
    private static Integer[] getFontSizes() {
        int sizes[] = new int[]{8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28,
            36, 48, 72};
        Integer[] ints = new Integer[sizes.length];
        for (int i = 0; i < sizes.length; i++)
            ints[i] = new Integer(sizes[i]);
        return ints;
    }

    /**
     * Maps a FontOption to the three-state BoolOption used as an action's selected value.
     */
    private interface FontProc {
        BoolOption run(FontOption fo);
    }

}
