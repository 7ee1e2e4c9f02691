/*
 * Builds the toolbar-style actions for text formatting and sends the user's choices to the logic
 * layer. One style model holding an ELStyle is the shared source. Each toggle action takes its
 * selected state from that model through a StyleProc wrapped in a StyleFilter, and a font model
 * derived from it feeds FontMgr and the font dialog. Handlers read the current style, work out the
 * new value (often by toggling against the current one) and send it through LogicCmd.MMIntf as a
 * StyleModify, a text alignment or a paragraph direction. Alignment passes through
 * tryGetProperAlign both when it is sent and when it is shown.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.logic.intf.types.StyleModify;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.helpers.UnderlineOptionHelper;
import lorvotec.ui.appLogic.intf.SelFunc;
import lorvotec.ui.appLogic.mgrs.types.DensityOption;
import lorvotec.ui.appLogic.mgrs.types.FontModifyCmd;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class StyleMgr {
	
	/**
	 * Enabled-state model handed to every action and to FontMgr, so all style controls enable and
	 * disable together.
	 */
	private final Model enabled;
	/**
	 * Must hold an ELStyle, since every reader casts its value without a check.
	 */
	private final Model styleM;
	/**
	 * Derived from styleM by taking the style's font; read by FontMgr and by the font dialog
	 * handler.
	 */
	private final Model fontM;
	
	private final Model logicM;
	/**
	 * Constant model wrapping the font names array given to the constructor; shared by FontMgr and
	 * the font dialog.
	 */
	private final Model fontNamesM;
	private final LogicCmd.MMIntf logicMM;
	private final ParentComp parentComp;
	private final CompsFactory cFactory;
	private final lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory gFactory;
	private final lorvotec.ui.lang.Dictionary dictionary;
	private final SelFunc selFunc;
	
	public final Action leftAction;
	public final Action centerAction;
	public final Action rightAction;
	public final Action justifyAction;
	
	public final Action leftToRightParAction;
	public final Action rightToLeftParAction;
	
	public final Action showFontDialogAction;
	public final Action singleUnderlineAction;
	public final FontMgr fontMgr;
	
	private Model userColorM;
	private ConfigCmd.MMIntf configMM;
	
	/**
	 * Adapts a StyleProc to Filter, so that a FilterModel over styleM turns each ELStyle into the
	 * BoolOption an action uses as its selected state.
	 */
	private static class StyleFilter implements Filter {
		
		private final StyleProc proc;
		
		public StyleFilter(StyleProc proc) {
			Err.errN(proc);
			this.proc = proc;
		}

		@Override
		public Object filter(Object o) {
			ELStyle style = (ELStyle)o;
			return proc.run(style);
		}
	}
	
	public StyleMgr(ParentComp pc, CompsFactory cFactory,
			lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory gFactory,
			String[] fontNames,
			Model logicM,
			Model styleModel,
			LogicCmd.MMIntf logicMM, 
			SelFunc func, 
			Model enabled, 
			Model userColorM,
			ConfigCmd.MMIntf configMM,
			lorvotec.ui.lang.Dictionary dictionary) {
		
		this.logicMM = logicMM;
		this.enabled = enabled;
		this.parentComp = pc;
		this.cFactory = cFactory;
		this.gFactory = gFactory;
		this.styleM = styleModel;
		this.logicM = logicM;
		this.fontNamesM = new ConstModel(fontNames);
		this.dictionary = dictionary;
		this.selFunc = func;
		this.userColorM = userColorM;
		this.configMM = configMM;
		
		Filter fontGetter = new Filter() {
			@Override
			public Object filter(Object o) {
				ELStyle style = (ELStyle)o;
				return style.getFont();
			}
		};
		
		// fontM must exist before FontMgr is built, because FontMgr receives it.
		fontM = new FilterModel(styleM, fontGetter);
		
		// FontMgr edits go through MyFontMM, which reads the same style model and sends changes to
		// the same logicMM as the actions below.
		fontMgr = new FontMgr(pc, cFactory, gFactory, fontM, new MyFontMM(styleModel, logicMM), 
				fontNamesM, enabled, CompsHelper.EMPTY_PROC,
				dictionary,
				userColorM, configMM);
		
		// Each toggle pairs a handler Proc with a StyleProc that computes its selected state from
		// the current style; all of them share styleM and enabled.
		singleUnderlineAction = createAction(doUnderlineChangedProc(), 
				dictionary.getUnderlineFont(), 43, getUnderlineFromModel(), 
				styleM, enabled);
		
		leftAction = createAction(doLeftAlignChangedProc(), 
				dictionary.getLeftAlign(), 44, getLeftAlignFromModel(), 
				styleM, enabled);
		
		centerAction = createAction(doCenterAlignChangedProc(), 
				dictionary.getCenterAlign(), 45, getCenterAlignFromModel(), 
				styleM, enabled);
		
		rightAction = createAction(doRightAlignChangedProc(), 
				dictionary.getRightAlign(), 46, getRightAlignFromModel(), 
				styleM, enabled);
		
		justifyAction = createAction(doJustifyAlignChangedProc(), 
				dictionary.getJustifyAlign(), 47, getJustifyAlignFromModel(), 
				styleM, enabled);
		
		// Both direction actions use one handler factory, with a fixed RSDirection captured by the
		// closure.
		leftToRightParAction = createAction(doChangeParDirectionProc(RSDirection.createLeftToRight()), 
				dictionary.getLeftToRightPar(), 88, getLeftToRightParFromModel(), 
				styleM, enabled);
		
		rightToLeftParAction = createAction(doChangeParDirectionProc(RSDirection.createRightToLeft()), 
				dictionary.getRightToLeftPar(), 89, getRightToLeftParFromModel(), 
				styleM, enabled);
		
		// Unlike the toggles, this action is made with FontMgr.createAction, with a null image
		// argument and a Ctrl+D shortcut.
		showFontDialogAction = FontMgr.createAction(doShowFontDialogProc(), 
				dictionary.getFontActionName(), null, enabled,
				Shortcut.createCtrlD());
	}
	
	/**
	 * Wraps styleProc in a StyleFilter over styleM, so the action's selected state follows the
	 * style model; no shortcut is assigned.
	 */
	public static Action createAction(Proc handle, Model labelM, int image, StyleProc styleProc, Model styleM, Model enabled) {
		ImageOption img = ImageHelper.getImage(image);
		Model selected = new FilterModel(styleM, new StyleFilter(styleProc));
		return new Action(handle, img, Shortcut.createNone(), labelM, enabled, selected);
	}
	
	/**
	 * Combo box whose action and parser both come from fontMgr.
	 */
	public CompHandle createFontNameControl(Proc focusTransfer) {
		return cFactory.createComboBox(fontMgr.createFontNameAction(),
				focusTransfer, fontMgr.createFontNameParser(), true);
	}
	
	/**
	 * Differs from the name control only in using the size action and parser and in passing false
	 * where the name control passes true.
	 */
	public CompHandle createFontSizeControl(Proc focusTransfer) {
		return cFactory.createComboBox(fontMgr.createFontSizeAction(),
				focusTransfer, fontMgr.createFontSizeParser(), false);
	}
	
	/**
	 * Casts without a check, so styleM must hold an ELStyle whenever a handler runs.
	 */
	private ELStyle getStyleFromModel() {
		return (ELStyle)(styleM.get());
	}
	
	private Proc doShowFontDialogProc() {
		return new Proc() {
			@Override
			public void run() {
				// The dialog opens only when selFunc reports TRUE; both null and FALSE skip it.
				Boolean fontAvailable = selFunc.tryGetIsFontAvailable();
				if (fontAvailable != null && fontAvailable) {
					FontOption fo = (FontOption)(fontM.get());
					StyleModify mod = FontDialog.tryShow(parentComp, cFactory, gFactory, 
							fontNamesM, fo, dictionary, userColorM, configMM);
					// A null result from tryShow sends nothing to the logic layer.
					if (mod != null)
						logicMM.modifyFont(mod);
				}
			}
		};
	}
	
	private Proc doUnderlineChangedProc() {
		return new Proc() {
			@Override
			public void run() {
				// Toggle: a missing underline or an explicit none becomes single, and any other
				// value becomes none.
				Underline undr = getStyleFromModel().getFont().tryGetUnderline();
				if (undr == null || undr.isNone()) { 
					undr = Underline.createSingle();
				}
				else {
					undr = Underline.createNone();
				}
				// Only the underline argument is set; the other ten are null, the same shape
				// mkEmptyStyle builds.
				logicMM.modifyFont(StyleModify.create(null, null, null, undr, null, null, null, null, null, null, null));	
			}
		};
	}
	
	private Proc doLeftAlignChangedProc() {
		return new Proc() {
			@Override
			public void run() {
				changeTextAlign(RSTextAlign.createLeft());
			}
		};
	}
	
	private Proc doCenterAlignChangedProc() {
		return new Proc() {
			@Override
			public void run() {
				changeTextAlign(RSTextAlign.createCenter());
			}
		};
	}
	
	private Proc doRightAlignChangedProc() {
		return new Proc() {
			@Override
			public void run() {
				changeTextAlign(RSTextAlign.createRight());
			}
		};
	}
	
	/**
	 * The requested alignment is mirrored by the current paragraph direction, so pressing left in
	 * a right-to-left paragraph sends right. Nothing is sent only when align itself is null.
	 */
	private void changeTextAlign(RSTextAlign align) {
		RSTextAlign properAlign = tryGetProperAlign(align, getStyleFromModel().tryGetDirection());
		if (properAlign != null) {
			logicMM.changeTextAlign(properAlign);
		}
	}
	
	private Proc doJustifyAlignChangedProc() {
		return new Proc() {
			@Override
			public void run() {
				// If the alignment shown is already justify, it reverts to DEFAULT_JUSTIFY_KIND;
				// otherwise justify is applied.
				RSTextAlign align = tryGetProperTextAlign(getStyleFromModel());
				if (align != null && align.isJustify()) {
					align = DEFAULT_JUSTIFY_KIND;
				}
				else {
					align = RSTextAlign.createJustify();
				}
				// DEFAULT_JUSTIFY_KIND is left, so in a right-to-left paragraph changeTextAlign
				// mirrors it and right is what gets sent.
				changeTextAlign(align);	
			}
		};
	}
	
	private RSTextAlign tryGetProperTextAlign(ELStyle style) {
		return tryGetProperAlign(style.tryGetTextAlign(), style.tryGetDirection());
	}
	
	/**
	 * Left-to-right returns the input unchanged. Right-to-left swaps left and right and keeps
	 * center and justify. If either argument is null, the alignment comes back unchanged. The swap
	 * is its own inverse, so one call turns a button choice into the stored value and a stored
	 * value back into the button to highlight.
	 */
	private static RSTextAlign tryGetProperAlign(RSTextAlign alignOrNull, RSDirection dirOrNull) {
		if (alignOrNull != null && dirOrNull != null) {
			if (dirOrNull.isLeftToRight()) {
				return alignOrNull;
			}
			else if (dirOrNull.isRightToLeft()) {
				if (alignOrNull.isLeft())
					return RSTextAlign.createRight();
				else if (alignOrNull.isCenter() || alignOrNull.isJustify())
					return alignOrNull;
				else if (alignOrNull.isRight())
					return RSTextAlign.createLeft();
				else
					throw Err.errM(alignOrNull);
			}
			else {
				// A direction that is neither left-to-right nor right-to-left throws, as does any
				// alignment outside the four handled above.
				throw Err.errM(dirOrNull);
			}
		}
		else {
			return alignOrNull;
		}
	}
	
	private Proc doChangeParDirectionProc(final RSDirection dir) {
		return new Proc() {
			@Override
			public void run() {
				logicMM.changeParDirection(dir);		
			}
		};
	}
	
	/**
	 * Computes one action's selected state from an ELStyle; the implementations below return
	 * BoolOption.createNone when the style gives nothing to decide from.
	 */
	public static interface StyleProc {
		BoolOption run(ELStyle style);
	}
	
	private static StyleProc getUnderlineFromModel() {
		return new StyleProc() {
			@Override
			public BoolOption run(ELStyle style) {
				FontOption fo = style.getFont();
				return UnderlineOptionHelper.getOption(fo.tryGetUnderline());
			}
		};
	}
	
	/**
	 * Tests the text alignment as mirrored by direction and falls back to the horizontal alignment
	 * only when it is absent; with both missing it returns none. Example: a right-to-left style
	 * storing right shows the left action as selected.
	 */
	private static StyleProc getLeftAlignFromModel() {
		return new StyleProc() {
			@Override
			public BoolOption run(ELStyle style) {
				RSTextAlign align = style.tryGetTextAlign();
				align = tryGetProperAlign(align, style.tryGetDirection());
				if (align == null) {
					RSHAlign hAlign = style.tryGetHAlign();
					if (hAlign == null)
						return BoolOption.createNone();
					else
						return BoolOptionHelper.getOption(hAlign.isLeft());
				}
				else {
					return BoolOptionHelper.getOption(align.isLeft());
				}
			}
		};
	}
	
	/**
	 * Same fallback order as the left variant, testing center.
	 */
	private static StyleProc getCenterAlignFromModel() {
		return new StyleProc() {
			@Override
			public BoolOption run(ELStyle style) {
				RSTextAlign align = style.tryGetTextAlign();
				align = tryGetProperAlign(align, style.tryGetDirection());
				if (align == null) {
					RSHAlign hAlign = style.tryGetHAlign();
					if (hAlign == null)
						return BoolOption.createNone();
					else
						return BoolOptionHelper.getOption(hAlign.isCenter());
				}
				else {
					return BoolOptionHelper.getOption(align.isCenter());
				}
			}
		};
	}
	
	/**
	 * Same fallback order as the left variant, testing right.
	 */
	private static StyleProc getRightAlignFromModel() {
		return new StyleProc() {
			@Override
			public BoolOption run(ELStyle style) {
				RSTextAlign align = style.tryGetTextAlign();
				align = tryGetProperAlign(align, style.tryGetDirection());
				if (align == null) {
					RSHAlign hAlign = style.tryGetHAlign();
					if (hAlign == null)
						return BoolOption.createNone();
					else
						return BoolOptionHelper.getOption(hAlign.isRight());
				}
				else {
					return BoolOptionHelper.getOption(align.isRight());
				}
			}
		};
	}
	
	/**
	 * Unlike left, center and right, there is no horizontal-alignment fallback, so a missing text
	 * alignment yields none.
	 */
	private static StyleProc getJustifyAlignFromModel() {
		return new StyleProc() {
			@Override
			public BoolOption run(ELStyle style) {
				RSTextAlign align = style.tryGetTextAlign();
				align = tryGetProperAlign(align, style.tryGetDirection());
				if (align == null) { 
					return BoolOption.createNone();
				}
				else {
					return BoolOptionHelper.getOption(align.isJustify());
				}
			}
		};
	}
	
	/**
	 * Returns none when the style has no direction, else whether it is left-to-right; the
	 * right-to-left variant below tests the opposite case.
	 */
	private StyleProc getLeftToRightParFromModel() {
		return new StyleProc() {
			@Override
			public BoolOption run(ELStyle style) {
				RSDirection dir = style.tryGetDirection();
				if (dir == null)
					return BoolOption.createNone();
				else
					return BoolOptionHelper.getOption(dir.isLeftToRight());
			}
		};
	}
	
	private StyleProc getRightToLeftParFromModel() {
		return new StyleProc() {
			@Override
			public BoolOption run(ELStyle style) {
				RSDirection dir = style.tryGetDirection();
				if (dir == null) 
					return BoolOption.createNone();
				else
					return BoolOptionHelper.getOption(dir.isRightToLeft());
			}
		};
	}
	
	/**
	 * Bridges FontMgr commands to the logic layer: each modify call turns one FontModifyCmd into a
	 * StyleModify with one field set and sends it through modifyFont.
	 */
	private static class MyFontMM implements FontModifyMM {
		
		private final LogicCmd.MMIntf logicMM;
		private final Model styleM;
		
		public MyFontMM(Model styleM, LogicCmd.MMIntf logicMM) {
			this.styleM = styleM;
			this.logicMM = logicMM;
		}
		
		/**
		 * Reads the style at call time, so toggles compare against the font as it is now.
		 */
		private FontOption getFontOption() {
			ELStyle style = (ELStyle)(styleM.get());
			return style.getFont();
		}

		@Override
		public void modify(FontModifyCmd cmd) {
			// Starts from an all-null StyleModify and sets only the field of the matched command;
			// each setter's result is reassigned to mod.
			StyleModify mod = mkEmptyStyle();
			if (cmd.isBgColor()) {
				// Value commands (background, color, name, size, underline) must carry a value,
				// which Err.ensure checks before asValue is read.
				Err.ensure(cmd.asBgColor().isValue());
				mod = mod.setBgColor(cmd.asBgColor().asValue());
			}
			else if (cmd.isBold()) {
				// Bold and italic toggle by negating the current flag through
				// BoolOptionHelper.negate.
				Boolean bold = BoolOptionHelper.negate(getFontOption().tryGetBold());
				mod = mod.setBold(bold);
			}
			else if (cmd.isColor()) {
				Err.ensure(cmd.asColor().isValue());
				mod = mod.setColor(cmd.asColor().asValue());
			}
			else if (cmd.isDoubleStrike()) {
				// Anything but double strike becomes double, and double becomes none; the
				// single-strike branch below works the same way with single.
				Strike strike = getFontOption().tryGetStrike();
				if (strike == null || !strike.isDouble()) {
					mod = mod.setStrike(Strike.createDouble());
				}
				else {
					mod = mod.setStrike(Strike.createNone());
				}
			}
			else if (cmd.isFontName()) {
				Err.ensure(cmd.asFontName().isValue());
				mod = mod.setFontName(cmd.asFontName().asValue());
			}
			else if (cmd.isFontSize()) {
				Err.ensure(cmd.asFontSize().isValue());
				mod = mod.setFontSize(cmd.asFontSize().asValue());
			}
			else if (cmd.isDensity()) {
				DensityOption dens = cmd.asDensity().getValue();
				if (dens.isNone()) {
					throw Err.err();//because there are only 3 states
				}
				else if (dens.isValue()) {
					mod = mod.setDensity(dens.asValue());
				}
				else {
					throw Err.errM(dens);//because there are only 3 states
				}
			}
			else if (cmd.isItalic()) {
				Boolean it = BoolOptionHelper.negate(getFontOption().tryGetItalic());
				mod = mod.setItalic(it);
			}
			else if (cmd.isSingleStrike()) {
				Strike strike = getFontOption().tryGetStrike();
				if (strike == null || !strike.isSingle()) {
					mod = mod.setStrike(Strike.createSingle());
				}
				else {
					mod = mod.setStrike(Strike.createNone());
				}
			}
			else if (cmd.isSubscript()) {
				// Subscript and superscript share one SubSup field, so choosing sub while sup is
				// set replaces sup with sub rather than clearing it.
				SubSup ss = getFontOption().tryGetSubSup();
				if (ss == null || !ss.isSub()) {
					mod = mod.setSubSub(SubSup.createSub());
				}
				else {
					mod = mod.setSubSub(SubSup.createNone());
				}
			}
			else if (cmd.isSupscript()) {
				SubSup ss = getFontOption().tryGetSubSup();
				if (ss == null || !ss.isSup()) {
					mod = mod.setSubSub(SubSup.createSup());
				}
				else {
					mod = mod.setSubSub(SubSup.createNone());
				}
			}
			else if (cmd.isUnderline()) {
				Err.ensure(cmd.asUnderline().isValue());
				mod = mod.setUnderline(cmd.asUnderline().asValue());
			}
			else if (cmd.isShade()) {
				// Shade toggles between none (or missing) and Shade.createSome.
				Shade shade = getFontOption().tryGetShade();
				if (shade == null || shade.isNone()) {
					mod = mod.setShade(Shade.createSome());
				}
				else {
					mod = mod.setShade(Shade.createNone());
				}
			}
			else {
				// A command kind not matched above throws before anything is sent.
				throw Err.err();
			}
			// Reached only after one branch has set mod, so each call sends exactly one font
			// change.
			logicMM.modifyFont(mod);
		}
		
		private static StyleModify mkEmptyStyle() {
			return StyleModify.create(null, null, null, null, null, null, null, null, null, null, null);
		}
	}
	
	/**
	 * Alignment applied when justify is toggled off; it goes through changeTextAlign, so it is
	 * mirrored for right-to-left paragraphs.
	 */
	private static final RSTextAlign DEFAULT_JUSTIFY_KIND = RSTextAlign.createLeft();
}
