/*
 * Shows a modal font-editing dialog and turns the user's edits into a StyleModify that holds only
 * the attributes that changed. All dialog state lives in one SimpleModel holding a
 * FontDialogInputs, which pairs the raw density text with a FontOption. Controls read that state
 * through FilterModel views and write it back only through MyFontMM, which replaces the whole
 * immutable value on every edit. The static tryShow builds a fresh dialog, shows it with OK and
 * Cancel, and on OK compares the edited FontOption with the initial one.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.logic.intf.types.FontStyle;
import lorvotec.logic.intf.types.StyleModify;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.ui.appLogic.comps.BorderHelper;
import lorvotec.ui.appLogic.comps.ListField;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.FontHelper;
import lorvotec.ui.appLogic.helpers.LengthInterpreter;
import lorvotec.ui.appLogic.helpers.types.LengthUnit;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.DensityInput;
import lorvotec.ui.appLogic.mgrs.types.DensityOption;
import lorvotec.ui.appLogic.mgrs.types.FontDialogInputs;
import lorvotec.ui.appLogic.mgrs.types.FontModifyCmd;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Comparators;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class FontDialog {

	/**
	 * Used both to print the initial density and as the default unit when parsing typed density
	 * text, so a bare number is read in points.
	 */
	private static final LengthUnit DEF_DENSITY_UNIT = LengthUnit.createPoint();
	/**
	 * Upper bound for an accepted density; typed values above it are ignored rather than stored.
	 */
	private static final Length MAX_DENSITY_SIZE = LengthHelper.createPt(2000);

	/**
	 * Read from the dictionary so density text is parsed with the locale's decimal separator, the
	 * same one printDensity uses.
	 */
	private final char decimalPoint;


	private final Panel mainPanel;
	private final CompsFactory cFactory;
	private final Model fontInputsM;
	private final MyFontMM fontMM;
	private final Dictionary dictionary;

	// Creates the panel with the controls for editing a font
	public FontDialog(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory, Model fontNamesM, FontOption font, Dictionary dictionary, Model userColorM, ConfigCmd.MMIntf configMM) {
		// The density text box starts from the printed density of the given font, or empty text
		// when the font has none.
		FontDialogInputs inputs = FontDialogInputs.create(printDensity(font, dictionary), font);

		// inputs model holds the density text and the font option
		SimpleModel fontSM = new SimpleModel(inputs);
		
		// Read-only view of the shared state; every control, the preview and getResult read
		// through it, so they all see each write that MyFontMM makes.
		this.fontInputsM = fontSM.getModel();

		// Maintains events for all controls and sets model to represent the values of all the controls
		this.fontMM = new MyFontMM(fontSM);

		this.cFactory = cFactory;
		this.dictionary = dictionary;
		this.decimalPoint = DictHelper.decimalPoint(dictionary);

		// Filter for font option
		Model fontM = getFontOptModel(this.fontInputsM);

		ConstModel trueM = new ConstModel(Boolean.TRUE);
		
		FontMgr fontMgr = new FontMgr(pc, cFactory, gFactory, fontM, fontMM, fontNamesM, trueM, CompsHelper.EMPTY_PROC, dictionary, userColorM, configMM);

		Panel mp = FrameworkCreator.createPanel(new UniLayout(3, 0, 11, 0));   // main panel
		
		addToPanel(mp, ListField.createListField(cFactory, dictionary.getFontName(), 160, fontMgr.createFontNameAction(), null, true, 5));
		addToPanel(mp, ListField.createListField(cFactory, dictionary.getFontStyleName(), 120, createFontStyleAction(), null, false, 5));
		// The size list accepts numeric values from 1 to 2000.
		addToPanel(mp, ListField.createNumericListFiled(cFactory, dictionary.getSizeName(), fontMgr.createFontSizeAction(), 1, 2000, null, 5));

		Panel cp = FrameworkCreator.createPanel(new UniLayout(3, 0, 40, 0));  // controls panel
		
		addToPanel(cp, CompsHelper.createTextLabel(cFactory, dictionary.getFontFgName()));
		addToPanel(cp, CompsHelper.createTextLabel(cFactory, dictionary.getFontBgName()));
		addToPanel(cp, CompsHelper.createTextLabel(cFactory, dictionary.getUnderlineName()));
		addToPanel(cp, fontMgr.createFontFgColorControl());
		addToPanel(cp, fontMgr.createFontBgColorControl());
		addToPanel(cp, fontMgr.createUnderlineControl());

		Panel dp = FrameworkCreator.createPanel(new UniLayout(2, 1, 10, 1));  // density panel

		addToPanel(dp, CompsHelper.createTextLabel(cFactory, dictionary.getDensityName()));
		
		addToPanel(dp, createDensityControl(1, 7));   // density control with field size 1x7
		
		Panel ep = FrameworkCreator.createPanelWithBorder(BorderHelper.createDivider(dictionary.getEffectsName()), new UniLayout(3, 0, 10, 0));  // effects panel

		addToPanel(ep, CompsHelper.createCheckBox(cFactory, fontMgr.supAction));  // control: check to set it as superscript
		addToPanel(ep, CompsHelper.createCheckBox(cFactory, fontMgr.singleStrikeAction));  // control: check to set it as single strike
		addToPanel(ep, CompsHelper.createCheckBox(cFactory, fontMgr.shadeAction));  // control: check to set it shaded
		addToPanel(ep, CompsHelper.createCheckBox(cFactory, fontMgr.subAction));  // control: check to set it as subscript
		addToPanel(ep, CompsHelper.createCheckBox(cFactory, fontMgr.doubleStrikeAction));  // control: check to set the double strike

		CompHandle fontViewHandle = gFactory.createFontStyleView(fontM, null, Config.FONT_DIALOG_FONT_STYLE_VIEW_SIZE, FontHelper.getDefaultFontOption(), dictionary);

		Panel pp = FrameworkCreator.createPanelWithBorder(BorderHelper.createDivider(dictionary.getPreviewName()), new UniLayout(1, 0));  // preview panel
		
		CompsHelper.addToPanel(pp, fontViewHandle);

		// add stuff to the main panel
		mainPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 5));
		addToPanel(mainPanel, mp.getHandle());
		addToPanel(mainPanel, cp.getHandle());
		addToPanel(mainPanel, dp.getHandle());
		addToPanel(mainPanel, ep.getHandle());
		addToPanel(mainPanel, pp.getHandle());

	}

	public Panel getMainPanel() {
		return mainPanel;
	}

	public FontOption getResult() {
		// Reads the current FontOption from the shared model; before any edit this is the font
		// passed to the constructor.
		return asInputs(fontInputsM.get()).getValues();
	}

	
	// density (how tightly spaced or squeezed the characters are together)
	public CompHandle createDensityControl(int rows, int cols) {
		Filter densityGetter = new Filter() {
			public Object filter(Object o) {
				return asInputs(o).getDensity();
			}
		};
		// The text box shows the stored density text, not the parsed length, so text that fails to
		// parse or is out of range stays visible as typed.
		Model density = new FilterModel(fontInputsM, densityGetter);
		return cFactory.createTextBox(rows, cols, density, doDensityChangedProc(), new ConstModel(new Boolean(true)));
	}

	
	// update density with a new value
	private ArgProc doDensityChangedProc() {
		return new ArgProc() {
			public void run(Object o) {
				String value = (String) o;
				// tryParse returns null for unparsable text, which is then treated the same as an
				// out-of-range value.
				Length length = LengthInterpreter.tryParse(value, DEF_DENSITY_UNIT, decimalPoint);
				DensityOption densOpt;
				if (length != null && checkDensityRange(length))
					densOpt = DensityOption.createValue(length);
				else
					densOpt = DensityOption.createNone();
				// The raw text is always sent along, so the text box keeps what the user typed
				// even when the value is rejected.
				DensityInput input = DensityInput.create(value, densOpt);
				fontMM.modify(FontModifyCmd.createDensity(input));
			}
		};
	}

	// is the density between zero and the maximum density
	private boolean checkDensityRange(Length length) {
		// Only the compare results 1 and -1 reject, so a length equal to either bound passes; for
		// example 2000 pt and 0 pt are accepted, while 2001 pt or a negative length are not.
		if (LengthHelper.cmp(length, MAX_DENSITY_SIZE) == 1)
			return false;
		if (LengthHelper.cmp(length, LengthHelper.createZero()) == -1)
			return false;
		return true;
	}

	private Model getFontOptModel(Model fontM) {
		Filter filter = new Filter() {
			// takes a FontDialogInputs argument and returns a FontOption arg
			public Object filter(Object o) {
				FontDialogInputs val = asInputs(o);
				return val.getValues();
			}
		};
		return new FilterModel(fontM, filter);
	}

	// take care of boldness and italicity
	private ListAction createFontStyleAction() {
		Filter fontStyleGetter = new Filter() {
			public Object filter(Object o) {
				FontOption fo = asInputs(o).getValues();
				FontStyle fstyle;
				// A missing bold or italic flag counts as false, so an option with bold true and
				// italic null shows as Bold.
				if (isTrue(fo.tryGetBold()) && isTrue(fo.tryGetItalic()))
					fstyle = FontStyle.createBoldItalic();
				else if (isTrue(fo.tryGetBold()))
					fstyle = FontStyle.createBold();
				else if (isTrue(fo.tryGetItalic()))
					fstyle = FontStyle.createItalic();
				else
					fstyle = FontStyle.createNormal();
				return fstyle;
			}
		};

		Object[] fstyles = new Object[]{FontStyle.createNormal(), FontStyle.createBold(), FontStyle.createItalic(), FontStyle.createBoldItalic()};
		ConstModel fstylesM = new ConstModel(fstyles);
		ConstModel trueM = new ConstModel(Boolean.TRUE);
		// The CachedModel compares with equals, so the list is told of a new selection only when
		// the derived style really changes.
		return new ListAction(doFontStyleChangedProc(), trueM, new CachedModel(new FilterModel(fontInputsM, fontStyleGetter), Comparators.getEqualsComparator()), fstylesM, createFontStyleFilter());
	}

	
	// apply the chosen font style to boldness and italicity
	private ArgProc doFontStyleChangedProc() {
		return new ArgProc() {
			public void run(Object o) {
				FontStyle fstyle = (FontStyle) o;
				// Both flags are always written as explicit booleans; choosing Normal stores false
				// and false, replacing any null the initial font had, so getDifference may report
				// them as changed.
				fontMM.changeBold(fstyle.isBold() || fstyle.isBoldItalic());
				fontMM.changeItalic(fstyle.isItalic() || fstyle.isBoldItalic());
			}
		};
	}

	// localized display name of a font style
	private Filter createFontStyleFilter() {
		return new Filter() {
			public Object filter(Object o) {
				FontStyle fstyle = (FontStyle) o;
				// Each of the four styles passes exactly one test; any other style is reported
				// through Err.err and shown as null.
				if (fstyle.isNormal())
					return (String) dictionary.getNormalName().get();
				else if (fstyle.isItalic())
					return (String) dictionary.getItalicName().get();
				else if (fstyle.isBold())
					return (String) dictionary.getBoldName().get();
				else if (fstyle.isBoldItalic())
					return (String) dictionary.getBoldItalicName().get();
				else {
					Err.err("Can't recognize style = " + fstyle);
					return null;
				}
			}
		};
	}
	
	// some simple helper functions
	
	private static boolean isTrue(Boolean bold) {
		// Null is read as false, so an unset flag behaves like an off flag.
		return bold == null ? false : bold.booleanValue();
	}

	private static void addToPanel(Panel panel, CompHandle handle) {
		ImmOption emptyImm = ImmOption.createNone();
		// Every child is added with an empty placement option.
		panel.add(handle, emptyImm);
	}

	
	// show the font dialog and retrieve the dialog output result
	public static StyleModify tryShow(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory, Model fontNamesM, FontOption font, Dictionary dictionary, Model userColorM, ConfigCmd.MMIntf configMM) {
		// Each call builds a new dialog with its own state, so nothing carries over between calls.
		FontDialog dialog = new FontDialog(pc, cFactory, gFactory, fontNamesM, font, dictionary, userColorM, configMM);
		return dialog.tryShow(pc, font);
	}

	
	// string value of density
	private static String printDensity(FontOption font, Dictionary dict) {
		Length density = font.tryGetDensity();
		if (density == null)
			return "";
		return LengthInterpreter.print(density, DEF_DENSITY_UNIT, DictHelper.decimalPoint(dict));
	}

	
	// font dialog
	private StyleModify tryShow(ParentComp pc, FontOption initFont) {
		// Blocks until the dialog closes.
		MsgBoxResult result = CustomMsgBox.show(pc, cFactory, dictionary.getFontDialogName(), mainPanel.getHandle(), ButtonsConsts.OK_CANCEL, dictionary);
		if (result.isOK()) {
			FontOption selectedFont = getResult();
			// The selected font is compared with the initial font passed in, not with any later
			// state.
			StyleModify modify = getDifference(selectedFont, initFont);
			// When nothing differs, null is returned, the same as for Cancel, so callers cannot
			// tell an unchanged OK from a cancel.
			if (isEmpty(modify))
				return null;
			return modify;
		} else if (result.isCANCEL() || result.isYES() || result.isNO() || result.isAPPLY() || result.isDialogCancel())
			return null;
		// Any result outside the known set is raised as an error instead of being ignored.
		throw Err.errM(result);
	}

	// true if the modification changes nothing
	private boolean isEmpty(StyleModify mod) {
		// Every one of the eleven slots must be null for the modification to count as empty.
		return isNull(mod.tryGetBgColor())
				&& isNull(mod.tryGetBold())
				&& isNull(mod.tryGetColor())
				&& isNull(mod.tryGetFontName())
				&& isNull(mod.tryGetFontSize())
				&& isNull(mod.tryGetItalic())
				&& isNull(mod.tryGetStrike())
				&& isNull(mod.tryGetSubSub())
				&& isNull(mod.tryGetUnderline())
				&& isNull(mod.tryGetShade())
				&& isNull(mod.tryGetDensity());
	}

	private boolean isNull(Object o) {
		return o == null;
	}

	
	// get the difference between two font styles
	private StyleModify getDifference(FontOption f1, FontOption f2) {
		// Starts with all eleven slots null, meaning no change; each differing attribute below
		// fills one slot with the selected value.
		StyleModify modify = StyleModify.create(null, null, null, null, null, null, null, null, null, null, null);

		// f1 is the selected font and f2 the initial one; for example initial bold true and
		// selected bold false set bold to false, while equal or both-null attributes leave their
		// slot null.
		if (!isEquals(f1.tryGetBgColor(), f2.tryGetBgColor()))
			modify = modify.setBgColor(f1.tryGetBgColor());

		if (!isEquals(f1.tryGetBold(), f2.tryGetBold()))
			modify = modify.setBold(f1.tryGetBold());
		
		if (!isEquals(f1.tryGetColor(), f2.tryGetColor()))
			modify = modify.setColor(f1.tryGetColor());

		if (!isEquals(f1.tryGetFontName(), f2.tryGetFontName()))
			modify = modify.setFontName(f1.tryGetFontName());

		if (!isEquals(f1.tryGetDensity(), f2.tryGetDensity()))
			modify = modify.setDensity(f1.tryGetDensity());

		if (!isEquals(f1.tryGetFontSize(), f2.tryGetFontSize()))
			modify = modify.setFontSize(f1.tryGetFontSize());

		if (!isEquals(f1.tryGetItalic(), f2.tryGetItalic()))
			modify = modify.setItalic(f1.tryGetItalic());

		if (!isEquals(f1.tryGetStrike(), f2.tryGetStrike()))
			modify = modify.setStrike(f1.tryGetStrike());

		if (!isEquals(f1.tryGetSubSup(), f2.tryGetSubSup()))
			modify = modify.setSubSub(f1.tryGetSubSup());

		if (!isEquals(f1.tryGetUnderline(), f2.tryGetUnderline()))
			modify = modify.setUnderline(f1.tryGetUnderline());
		
		if (!isEquals(f1.tryGetShade(), f2.tryGetShade()))
			modify = modify.setShade(f1.tryGetShade());

		return modify;
	}

	private static boolean isEquals(Object style1, Object style2) {
		// Two nulls count as equal, one null against a value counts as different, and otherwise
		// equals decides.
		if (style1 == style2)
			return true;
		if (style1 == null || style2 == null)
			return false;
		return style1.equals(style2);
	}

	
	// A simple method to tackle a conversion from one type to another
	private static FontDialogInputs asInputs(Object inputs) {
		return (FontDialogInputs) inputs;
	}


	// Maintains events for all controls
	// Has a reference to a Model whose get returns the dialog inputs and whose set() replaces them
	private static class MyFontMM implements FontModifyMM {

		private final Monitor lock = new Monitor();
		private final SimpleModel fontSM;

		public MyFontMM(SimpleModel fontSM) {
			this.fontSM = fontSM;
		}

		// Call a cast from object to a FontDialogInputs
		private FontDialogInputs getInputs() {
			return asInputs(fontSM.get());
		}

		private FontOption getFontOption() {
			// values stored in FontDialogInputs.values
			return getInputs().getValues();
		}

		private void setFontOption(FontOption fo) {
			// Keeps the current density text and swaps only the FontOption.
			FontDialogInputs newInputs = getInputs().setValues(fo);
			fontSM.set(newInputs);
		}

		public void changeBold(boolean bool) {
			FontOption fo = getFontOption();
			// Unlike modify, which toggles, this sets the flag to the given value; the font style
			// list relies on that.
			fo = fo.setBold(new Boolean(bool));
			setFontOption(fo);
		}

		public void changeItalic(boolean bool) {
			FontOption fo = getFontOption();
			fo = fo.setItalic(new Boolean(bool));
			setFontOption(fo);
		}

		// FontDialogInputs (compound class) has values which is a FontOption (compound class)
		public void modify(FontModifyCmd cmd) {
			
			// Get the existing values of the font options
			FontOption fo = getFontOption();
			
			if (cmd.isBgColor()) {
				// Value-carrying commands must hold a value; an empty one fails here instead of
				// clearing the attribute.
				Err.ensure(cmd.asBgColor().isValue());
				fo = fo.setBgColor(cmd.asBgColor().asValue());
			}
			else if (cmd.isBold()) {
				// Toggles the current flag through BoolOptionHelper.negate, so each bold check box
				// click flips it.
				Boolean bold = BoolOptionHelper.negate(getFontOption().tryGetBold());
				fo = fo.setBold(bold);
			} 
			else if (cmd.isColor()) {
				Err.ensure(cmd.asColor().isValue());
				fo = fo.setColor(cmd.asColor().asValue());
			} 
			else if (cmd.isDoubleStrike()) {
				Strike strike = getFontOption().tryGetStrike();
				// Single and double strike share one Strike attribute: a double-strike click
				// clears an existing double strike, and otherwise replaces none or single with
				// double.
				if (strike != null && strike.isDouble())
					fo = fo.setStrike(Strike.createNone());
				else
					fo = fo.setStrike(Strike.createDouble());
			} 
			else if (cmd.isFontName()) {
				Err.ensure(cmd.asFontName().isValue());
				fo = fo.setFontName(cmd.asFontName().asValue());
			} 
			else if (cmd.isFontSize()) {
				Err.ensure(cmd.asFontSize().isValue());
				fo = fo.setFontSize(cmd.asFontSize().asValue());
			} 
			else if (cmd.isDensity()) {
				DensityInput input = cmd.asDensity();
				// Density edits touch both halves of the inputs: the parsed value goes into the
				// FontOption, and the text goes in through setDensityString.
				fo = setDensity(fo, input);
				// This runs before setFontOption at the end, which reads the inputs again, so the
				// new text kept here is not overwritten.
				setDensityString(input.getText());
			} 
			else if (cmd.isItalic()) {
				Boolean it = BoolOptionHelper.negate(getFontOption().tryGetItalic());
				fo = fo.setItalic(it);
			} 
			else if (cmd.isSingleStrike()) {
				Strike strike = getFontOption().tryGetStrike();
				if (strike != null && strike.isSingle())
					fo = fo.setStrike(Strike.createNone());
				else
					fo = fo.setStrike(Strike.createSingle());
			} 
			else if (cmd.isSubscript()) {
				SubSup ss = getFontOption().tryGetSubSup();
				// Subscript and superscript share one SubSup attribute, so they exclude each
				// other: checking subscript while superscript is set switches to subscript, and
				// checking it again clears both.
				if (ss != null && ss.isSub())
					fo = fo.setSubSup(SubSup.createNone());
				else
					fo = fo.setSubSup(SubSup.createSub());
			} 
			else if (cmd.isSupscript()) {
				SubSup ss = getFontOption().tryGetSubSup();
				if (ss != null && ss.isSup())
					fo = fo.setSubSup(SubSup.createNone());
				else
					fo = fo.setSubSup(SubSup.createSup());
			} 
			else if (cmd.isUnderline()) {
				Err.ensure(cmd.asUnderline().isValue());
				fo = fo.setUnderline(cmd.asUnderline().asValue());
			} 
			else if (cmd.isShade()) {
				Shade shade = getFontOption().tryGetShade();
				// Any shade other than none counts as shaded, so a click clears it; otherwise the
				// click sets a shade.
				if (shade != null && !shade.isNone())
					fo = fo.setShade(Shade.createNone());
				else
					fo = fo.setShade(Shade.createSome());
			} 
			else {
				// Reached only by a command that none of the branches above recognise.
				throw Err.err();	// unknown command
			}
			setFontOption(fo);
		}

		private FontOption setDensity(FontOption fo, DensityInput input) {
			DensityOption valueOpt = input.getValue();
			// None leaves the option unchanged and keeps the old density; any option that is
			// neither none nor a value is raised as an error.
			if (valueOpt.isNone())
				return fo;
			else if (valueOpt.isValue())
				return fo.setDensity(valueOpt.asValue());
			else
				throw Err.errM(valueOpt);
		}

		private void setDensityString(String text) {
			// Keeps the FontOption and swaps only the density text.
			FontDialogInputs inputs = getInputs().setDensity(text);
			fontSM.set(inputs);
		}
	}
}
