/*
 * Turns editor style requests into ExecuteCmd results, each holding local LogicCmds and an
 * optional remote ReportCmd. A font change at a bare caret only updates the editor's own pending
 * style through a set-style LogicCmd. A font change over a selection, and paragraph-level settings
 * (alignment, margins, direction, tabs, borders), become report commands tagged with the user id.
 * Border requests become a BordersStyleArray of per-side modifiers; toggles compare the current
 * BdStyle with its remembered line to decide between on and off. Tab and paragraph settings chain
 * their optional parts with mkCombine and return no remote command when no part is given.
 */
package lorvotec.logic.impl;

import lorvotec.logic.common.Defaults;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.common.FontStyleHelper;
import lorvotec.logic.common.LogicErr;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.BorderLine;
import lorvotec.logic.intf.types.BorderLineModify;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.BorderQualifier;
import lorvotec.logic.intf.types.BordersStyleArray;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.logic.intf.types.HTabPosModify;
import lorvotec.logic.intf.types.HTabPosToRemove;
import lorvotec.logic.intf.types.HTabSettingsModify;
import lorvotec.logic.intf.types.MarginModify;
import lorvotec.logic.intf.types.ParSettingsModify;
import lorvotec.logic.intf.types.RemoteCmd;
import lorvotec.logic.intf.types.ReportCmd;
import lorvotec.logic.intf.types.StyleModify;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.logic.types.ExecuteCmd;
import lorvotec.logic.types.LogicCmd;
import lorvotec.logic.types.LogicCmds;
import lorvotec.manip.intf.types.BorderModifier;
import lorvotec.manip.intf.types.ManipBorderKind;
import lorvotec.reportschema.LengthArray;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHTabPos;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.selAndPtrs.RSSel;

import ocean.common.Err;

/**
 * The only field is the final ManipInfo; each call reads what it needs from the passed ELState and
 * builds a fresh ExecuteCmd without storing anything.
 */
public class StyleLogic{
	/**
	 * Resolves the selection, and the style at the start of the selection, from the report data
	 * held in the state; used by getCurSel and modifyFontSize.
	 */
	private final ManipInfo manip;
	
	public StyleLogic(ManipInfo manip){
		this.manip = manip;
	}
	
	/**
	 * Converts the StyleModify into an ELStyle and routes it by selection kind, starting from an
	 * empty local command list.
	 */
	public ExecuteCmd modifyStyle(ELState els, StyleModify mod){
		LogicCmds lCmds = LogicCmds.EMPTY;
		
		ELStyle modifier = StyleUtils.convertStyleMod(mod);
		return modifyStyle(els, modifier, lCmds);
	}
	
	/**
	 * At a caret nothing is selected, so only the font part of mod is merged into the pending
	 * style as a local set-style command, with no remote command; otherwise the whole modifier
	 * goes to the report. The cmds argument lets callers pass local commands that are kept in
	 * front of the new one.
	 */
	private ExecuteCmd modifyStyle(ELState els, ELStyle mod, LogicCmds cmds){
		RSSel sel = getCurSel(els);
		
		if(sel.isCaret()){
			ELStyle style = els.getStyle();
			
			return ExecuteCmd.create(
					cmds.add(LogicCmd.createSetStyle(modify(style, mod))), 
					null);
		}else{	
			return changeStyle(els, mod, cmds);
		}
	}
	
	/**
	 * Adds no local command; the report applies mod to the selection of the user returned by
	 * els.getUserId().
	 */
	private ExecuteCmd changeStyle(ELState els, ELStyle mod, LogicCmds cmds){
		return ExecuteCmd.create(
				cmds,
				RemoteCmd.createReportCmd(ReportCmd.mkApplyStyle(els.getUserId(), mod)));
	}
	
	/**
	 * Asks ManipInfo for the selection at the caret position, within the report and data taken
	 * from the state.
	 */
	public RSSel getCurSel(ELState els){
		return manip.getSel(ELStateHelper.getReportWithData(els), ELStateHelper.getCaretPos(els));
	}
	
	/**
	 * Builds one modifier for each side present in mod and sends them all as a single remote
	 * border-style command. Sides being turned off use the default line.
	 */
	public ExecuteCmd modifyBorder(ELState els, BorderModify mod){
		RSBorderLine line = Defaults.getDefaultLine();
		BordersStyleArray bStyleArray = getBorderStyleForModify(mod, line);
		
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(ReportCmd.mkApplyBorderStyle(els.getUserId(), bStyleArray)));
	}
	
	/**
	 * Processes sides in a fixed order: left, right, bottom, top, vertical inner (from mod's
	 * center), horizontal inner (from mod's middle). Each present side adds one entry, so a mod
	 * with only left and top yields two entries. The shared modifier has every kind set to null
	 * and is the base for removal entries.
	 */
	private BordersStyleArray getBorderStyleForModify(BorderModify mod, RSBorderLine line){
		BordersStyleArray bStyleArray = BordersStyleArray.EMPTY;
		BorderModifier modifier = BorderModifier.create(ManipBorderKind.create(null, null, null, null, null, null), line);
		
		bStyleArray = addCheckBorder(bStyleArray, mod.tryGetLeft(), BorderQualifier.createLeft(), line, bStyleArray, modifier);
		bStyleArray = addCheckBorder(bStyleArray, mod.tryGetRight(), BorderQualifier.createRight(), line, bStyleArray, modifier);
		bStyleArray = addCheckBorder(bStyleArray, mod.tryGetBottom(), BorderQualifier.createBottom(), line, bStyleArray, modifier);
		bStyleArray = addCheckBorder(bStyleArray, mod.tryGetTop(), BorderQualifier.createTop(), line, bStyleArray, modifier);
		bStyleArray = addCheckBorder(bStyleArray, mod.tryGetCenter(), BorderQualifier.createVertInner(), line, bStyleArray, modifier);
		bStyleArray = addCheckBorder(bStyleArray, mod.tryGetMiddle(), BorderQualifier.createHorizInner(), line, bStyleArray, modifier);
		
		return bStyleArray;
	}
	
	/**
	 * Returns arr unchanged for a null side. LineStyle none adds a disabled entry built on the
	 * shared modifier with the default line. Dashed, dot-dash, dotted or solid adds an enabled
	 * entry that carries the requested line itself. Any other line style throws through Err.errM.
	 */
	private BordersStyleArray addCheckBorder(BordersStyleArray arr, RSBorderLine lineOrNull, BorderQualifier resultBorderQualifier, RSBorderLine line, BordersStyleArray bStyleArray, BorderModifier modifier){
		if(lineOrNull == null){
			return arr;
		}else{
			LineStyle lineStyle = lineOrNull.getLineStyle();
			if(lineStyle.isNone()){
				return arr.add(StyleUtils.appendBorderModifer(modifier, resultBorderQualifier, false, line));
			}else if(lineStyle.isDashed()
					 || lineStyle.isDotdash()
					 || lineStyle.isDotted()
					 || lineStyle.isSolid()){
				return arr.add(StyleUtils.appendBorderModifer(null, resultBorderQualifier, true, lineOrNull));
			}else{
				throw Err.errM(lineStyle);
			}
		}
	}
	
	/**
	 * Changes only the border line remembered in the editor state, overlaying the color, style and
	 * thickness given. The result is a local command; the report is untouched until a border is
	 * applied.
	 */
	public ExecuteCmd changeBorderLine(ELState els, BorderLineModify line){
		BorderLine borderLine = els.getBdStyle().getBdLine();
		BorderLine modifiedLine = modify(borderLine, line);
		
		LogicCmds lCmds = LogicCmds.EMPTY;
		LogicCmd ll = LogicCmd.createSetBdLine(modifiedLine);
		return ExecuteCmd.create(lCmds.add(ll), null);
	}
	
	/**
	 * A border counts as enabled only when every side it covers equals the current line. The
	 * toggle applies the opposite state using that same current line.
	 */
	public ExecuteCmd toggleBorder(ELState els, BorderQualifier border){
		BdStyle style = els.getBdStyle();
		RSBorderLine line = StyleUtils.getBorderLine(els.getBdStyle().getBdLine());
		
		boolean enabled = isEnabled(style, border);
		return changeBorder(els, border, !enabled, line);
	}
	
	/**
	 * Sends a border-style array holding a single modifier for the given qualifier.
	 */
	private ExecuteCmd changeBorder(ELState els, BorderQualifier border, boolean enable, RSBorderLine line){
		BorderModifier modifier = StyleUtils.createBorderModifier(border, enable, line);
		
		return ExecuteCmd.create(LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(ReportCmd.mkApplyBorderStyle(els.getUserId(), BordersStyleArray.EMPTY.add(modifier))));
	}
	
	/**
	 * This method and the next four always send their change to the report through changeStyle,
	 * even when only a caret is set, because they skip the caret branch of modifyStyle.
	 */
	public ExecuteCmd changeHAlign(ELState els, RSHAlign align){
		LogicCmds lCmds = LogicCmds.EMPTY;
		
		return changeStyle(els, StyleUtils.mkHAlign(align), lCmds);
	}
	
	public ExecuteCmd changeMargins(ELState els, MarginModify margin){
		LogicCmds lCmds = LogicCmds.EMPTY;
		
		return changeStyle(els, StyleUtils.mkMargin(margin), lCmds);
	}
	
	public ExecuteCmd changeTextAlign(ELState els, RSTextAlign align){
		LogicCmds lCmds = LogicCmds.EMPTY;
		
		return changeStyle(els, StyleUtils.mkTextAlign(align), lCmds);
	}
	
	public ExecuteCmd changeParDirection(ELState els, RSDirection dir){
		LogicCmds lCmds = LogicCmds.EMPTY;
		
		return changeStyle(els, StyleUtils.mkParDirection(dir), lCmds); 
	}
	
	public ExecuteCmd changeVAlign(ELState els, RSVAlign align){
		LogicCmds lCmds = LogicCmds.EMPTY;
		
		return changeStyle(els, StyleUtils.mkVAlign(align), lCmds); 
	}

	/**
	 * Builds the tab-position and default-size commands independently. If both are present they
	 * are combined with positions first. If only one is present it is sent alone. If neither is
	 * present the result has no local and no remote command.
	 */
	public ExecuteCmd changeHTabSettings(ELState els, HTabSettingsModify tabSettings){
		ReportCmd posCmd = trySetHTabPosUpdate(els, tabSettings.tryGetHTabPos());
		ReportCmd sizeCmd = trySetHTabDefaultSize(els, tabSettings.tryGetDefHTabSize());
		
		boolean posCmdSet = posCmd != null;
		boolean sizeCmdSet = sizeCmd != null;
		
		// Base result with no commands, returned unchanged when neither part applies.
		ExecuteCmd execCmd = ExecuteCmd.create(LogicCmds.EMPTY, null);
		
		ReportCmd cmd;
		if(posCmdSet && sizeCmdSet){
			cmd = ReportCmd.mkCombine(posCmd, sizeCmd);
		}else if(posCmdSet){
			cmd = posCmd;
		}else if(sizeCmdSet){
			cmd = sizeCmd;
		}else{
			return execCmd;
		}
 		
		return execCmd.setRemoteCmd(RemoteCmd.createReportCmd(cmd));
	}
	
	/**
	 * Returns null when there is no HTabPosModify, or when it has neither positions to add nor
	 * positions to remove. Otherwise the tab-position style is wrapped in an apply-style command.
	 */
	private ReportCmd trySetHTabPosUpdate(ELState els, HTabPosModify tabPosModOrNull){
		if(tabPosModOrNull == null ||
				(tabPosModOrNull.tryGetPosToAdd() == null 
					&& tabPosModOrNull.tryGetPosToRemove() == null)){
			return null;
		}
		
		ELStyle mod = StyleUtils.mkHTabPos(tabPosModOrNull);
		return ReportCmd.mkApplyStyle(els.getUserId(), mod);
	}
	
	/**
	 * A null size leaves the default tab size unchanged.
	 */
	private ReportCmd trySetHTabDefaultSize(ELState els, Length sizeOrNull){
		if(sizeOrNull == null){
			return null;
		}
		
		return ReportCmd.mkChangeDefHTabSize(els.getUserId(), sizeOrNull);
	}
	
	/**
	 * Returns null when there are neither tab-position changes nor a default size. A default size
	 * given on its own yields only the default-size command.
	 */
	private ReportCmd tryGetHTabSettingsReportCmd(ELState els, HTabSettingsModify tabSettings){
		// Unlike trySetHTabPosUpdate, any non-null HTabPosModify produces a position command here,
		// even one with nothing to add or remove.
		Length defTabSize = tabSettings.tryGetDefHTabSize();
		HTabPosModify tabPosStyle = tabSettings.tryGetHTabPos();
		
		ReportCmd tabPosStyleCmd = null;
		ReportCmd defTabSizeCmd = null;
		ReportCmd resultCmd = null;
		
		if(tabPosStyle != null){
			ELStyle mod = StyleUtils.mkHTabPos(tabPosStyle);
			tabPosStyleCmd = ReportCmd.mkApplyStyle(els.getUserId(), mod);
			
			if(defTabSize != null){
				defTabSizeCmd = ReportCmd.mkChangeDefHTabSize(els.getUserId(), defTabSize);
				resultCmd = ReportCmd.mkCombine(tabPosStyleCmd, defTabSizeCmd);
			}else{
				resultCmd = tabPosStyleCmd;
			}
		}else if(defTabSize != null){
			resultCmd = ReportCmd.mkChangeDefHTabSize(els.getUserId(), defTabSize);
		}
		
		return resultCmd;
	}
	
	/**
	 * Collects the optional parts in a fixed order: tabs, text alignment, border, margin, line
	 * spacing, indent. Each present part becomes one command chained onto the earlier ones with
	 * mkCombine, so tabs plus margin yields combine(tabs, margin). The local command list stays
	 * empty.
	 */
	public ExecuteCmd changeParSettings(ELState els, ParSettingsModify parSettings) {
		ReportCmd resultCmd=null;
		ReportCmd tabsCmd=null,alignCmd=null,borderCmd=null,cmd=null;
		boolean resultIsNull=true;
		LogicCmds lCmds = LogicCmds.EMPTY;
		ELStyle style;

		HTabSettingsModify tabSettings=parSettings.getHTabSettingsModify();
		// Border sides being turned off use the default line, as in modifyBorder.
		RSBorderLine borderLine = Defaults.getDefaultLine();
		BorderModify borderModOrNull=parSettings.tryGetBorder();
		RSTextAlign textAlignOrNull=parSettings.tryGetAlignment();
		
		// tabSettings is dereferenced inside this call, so a null value here throws a
		// NullPointerException.
		tabsCmd=tryGetHTabSettingsReportCmd(els, tabSettings);
		
		RSLineSpacing lineSpacing = parSettings.tryGetLineSpacing();
		RSTextIndent textIndent=parSettings.tryGetIndent();
		MarginModify marginModify=parSettings.tryGetMargin();
		
		// A tab command already exists, so every later part can be combined onto it directly.
		if (tabsCmd!=null){
			resultCmd=tabsCmd;
			if (textAlignOrNull != null) {
				style=StyleUtils.mkTextAlign(textAlignOrNull);
				alignCmd=ReportCmd.mkApplyStyle(els.getUserId(), style);
				
				resultCmd=ReportCmd.mkCombine(resultCmd,alignCmd);
			}
			
			if (borderModOrNull!=null){
				borderCmd=getBorderCmd(els, borderLine, borderModOrNull);
				resultCmd=ReportCmd.mkCombine(resultCmd, borderCmd);
			}
			
			if (marginModify != null) {
				style=StyleUtils.mkMargin(marginModify);
				cmd=ReportCmd.mkApplyStyle(els.getUserId(), style);
				
				resultCmd=ReportCmd.mkCombine(resultCmd, cmd);
			}
			
			if (lineSpacing != null) {
				style=StyleUtils.mkLineSpace(lineSpacing);
				cmd=ReportCmd.mkApplyStyle(els.getUserId(), style);
				
				resultCmd=ReportCmd.mkCombine(resultCmd, cmd);
			}
			
			if (textIndent != null) {
				style=StyleUtils.mkTextIndentation(textIndent);
				cmd=ReportCmd.mkApplyStyle(els.getUserId(), style);
				
				resultCmd=ReportCmd.mkCombine(resultCmd, cmd);
			} 
		}else{
			// Without tabs the result starts as null. getResultCmd uses the first present part as
			// it is and combines the rest onto it, and resultIsNull records whether any part was
			// present.
			if (textAlignOrNull != null) {
				style=StyleUtils.mkTextAlign(textAlignOrNull);
				cmd=ReportCmd.mkApplyStyle(els.getUserId(), style);
				
				resultCmd=getResultCmd(resultCmd, cmd);
				resultIsNull=false;
			}
			
			if (borderModOrNull!=null){
				borderCmd=getBorderCmd(els, borderLine, borderModOrNull);
				resultCmd=getResultCmd(resultCmd, borderCmd);
				resultIsNull=false;
			}
			
			if (marginModify != null) {
				style=StyleUtils.mkMargin(marginModify);
				cmd=ReportCmd.mkApplyStyle(els.getUserId(), style);
				
				resultCmd=getResultCmd(resultCmd, cmd);
				resultIsNull=false;
			}
			
			if (lineSpacing != null) {
				style=StyleUtils.mkLineSpace(lineSpacing);
				cmd=ReportCmd.mkApplyStyle(els.getUserId(), style);
				
				resultCmd=getResultCmd(resultCmd, cmd);
				resultIsNull=false;
			}
			
			if (textIndent != null) {
				style=StyleUtils.mkTextIndentation(textIndent);
				cmd=ReportCmd.mkApplyStyle(els.getUserId(), style);
				
				resultCmd=getResultCmd(resultCmd, cmd);
				resultIsNull=false;
			}
			
			// No part was given, so the result is empty with no remote command, rather than a
			// report command wrapping null.
			if (resultIsNull) {
				return ExecuteCmd.create(lCmds, null);
			}
			
		}
		
		// Reached only with a non-null resultCmd: either tabs were present, or at least one other
		// part was.
		return ExecuteCmd.create(lCmds,RemoteCmd.createReportCmd(resultCmd));
	}
	
	/**
	 * Left-fold step: a null accumulator yields cmd itself; otherwise combine(acc, cmd) keeps
	 * earlier commands first.
	 */
	private ReportCmd getResultCmd(ReportCmd resultCmdOrNull, ReportCmd cmd) {
		if (resultCmdOrNull != null) {
			return ReportCmd.mkCombine(resultCmdOrNull, cmd);
		}else{
			return cmd;
		}
	}
	
	/**
	 * Builds the same border array as modifyBorder, but returns it as a ReportCmd so it can be
	 * combined with other commands.
	 */
	private ReportCmd getBorderCmd(ELState els, RSBorderLine line, BorderModify mod) {
		BordersStyleArray bStyleArray = getBorderStyleForModify(mod, line);
		return ReportCmd.mkApplyBorderStyle(els.getUserId(), bStyleArray);
	}
	
	/**
	 * Wraps one position in an add-only HTabPosModify with no default size, so changeHTabSettings
	 * emits only the position command.
	 */
	public ExecuteCmd insertHTabPos(ELState state, RSHTabPos tabPos){
		RSHTabPosArray toAdd = RSHTabPosArray.EMPTY.add(tabPos);
		HTabSettingsModify modify = HTabSettingsModify.create(null, HTabPosModify.create(toAdd, null));
		return changeHTabSettings(state, modify);
	}
	
	/**
	 * The value is taken as a length in logical pixels. It is passed as the only entry of a
	 * remove-only modify, with no default size.
	 */
	public ExecuteCmd removeHTabPos(ELState state, long logPxValue){
		LengthArray toDelPos = LengthArray.EMPTY.add(LengthHelper.createLogPx(logPxValue));
		HTabPosToRemove toDel = HTabPosToRemove.createElems(toDelPos);
		HTabSettingsModify modify = HTabSettingsModify.create(null, HTabPosModify.create(null, toDel));
		return changeHTabSettings(state, modify);
	}
	
	/**
	 * Only the font of mod is merged; every other field of mod is ignored on the caret path.
	 */
	private static ELStyle modify(ELStyle style, ELStyle mod){
		style = style.setFont(modifyFontOption(style.getFont(), mod.getFont()));
		return style;
	}
	
	/**
	 * Each font property that is non-null in mod overwrites the one in style, and null properties
	 * keep the current value. For example, a mod holding only bold=true applied to an italic style
	 * gives bold italic.
	 */
	private static FontOption modifyFontOption(FontOption style, FontOption mod){
		if(mod.tryGetBold() != null){
			style = style.setBold(mod.tryGetBold());
		}
		if(mod.tryGetColor() != null){
			style = style.setColor(mod.tryGetColor());
		}
		if(mod.tryGetBgColor() != null){
			style = style.setBgColor(mod.tryGetBgColor());
		}
		if(mod.tryGetFontName() != null){
			style = style.setFontName(mod.tryGetFontName());
		}
		if(mod.tryGetFontSize() != null){
			style = style.setFontSize(mod.tryGetFontSize());
		}
		if(mod.tryGetDensity() != null){
			style = style.setDensity(mod.tryGetDensity());
		}
		if(mod.tryGetItalic() != null){
			style = style.setItalic(mod.tryGetItalic());
		}
		if(mod.tryGetStrike() != null){
			style = style.setStrike(mod.tryGetStrike());
		}
		if(mod.tryGetSubSup() != null){
			style = style.setSubSup(mod.tryGetSubSup());
		}
		if(mod.tryGetUnderline() != null){
			style = style.setUnderline(mod.tryGetUnderline());
		}
		if(mod.tryGetShade() != null){
			style = style.setShade(mod.tryGetShade());
		}
		
		return style;
	}
	
	/**
	 * Same overlay rule as for fonts, applied to color, line style and thickness.
	 */
	private static BorderLine modify(BorderLine line, BorderLineModify mod){
		if(mod.tryGetColor() != null){
			line = line.setColor(mod.tryGetColor());
		}
		if(mod.tryGetLineStyle() != null){
			line = line.setLineStyle(mod.tryGetLineStyle());
		}
		if(mod.tryGetThickness() != null){
			line = line.setThickness(mod.tryGetThickness());
		}
		return line;
	}
	
	/**
	 * A side counts only when it is present and eq to the reference line; a missing side never
	 * counts.
	 */
	private static boolean correctBd(BorderLine bdOrNull, BorderLine style){
		return (bdOrNull != null ? bdOrNull.eq(style) : false);
	}
	
	/**
	 * Compound qualifiers require every covered side to match: all six sides for all, the four
	 * outer sides for outer, the two inner sides for inner. None requires that no side matches.
	 * Any other qualifier throws LogicErr.
	 */
	private static boolean isEnabled(BdStyle bd, BorderQualifier kind){
		if(kind.isAll()){
			return correctBd(bd.tryGetLeft(), bd.getBdLine()) &&
				   correctBd(bd.tryGetRight(), bd.getBdLine()) &&
				   correctBd(bd.tryGetBottom(), bd.getBdLine()) &&
				   correctBd(bd.tryGetTop(), bd.getBdLine()) &&
				   correctBd(bd.tryGetVertInner(), bd.getBdLine()) &&
				   correctBd(bd.tryGetHorizInner(), bd.getBdLine()); 
		}else if(kind.isOuter()){
			return correctBd(bd.tryGetLeft(), bd.getBdLine()) &&
				   correctBd(bd.tryGetRight(), bd.getBdLine()) &&
				   correctBd(bd.tryGetBottom(), bd.getBdLine()) &&
				   correctBd(bd.tryGetTop(), bd.getBdLine()); 
		}else if(kind.isInner()){
			return correctBd(bd.tryGetVertInner(), bd.getBdLine()) &&
				   correctBd(bd.tryGetHorizInner(), bd.getBdLine());
		}else if(kind.isBottom()){
			return correctBd(bd.tryGetBottom(), bd.getBdLine());
		}else if(kind.isHorizInner()){
			return correctBd(bd.tryGetHorizInner(), bd.getBdLine());
		}else if(kind.isVertInner()){
			return correctBd(bd.tryGetVertInner(), bd.getBdLine());
		}else if(kind.isLeft()){
			return correctBd(bd.tryGetLeft(), bd.getBdLine());
		}else if(kind.isRight()){
			return correctBd(bd.tryGetRight(), bd.getBdLine());
		}else if(kind.isTop()){
			return correctBd(bd.tryGetTop(), bd.getBdLine());
		}else if(kind.isNone()){
			return !correctBd(bd.tryGetLeft(), bd.getBdLine()) &&
				   !correctBd(bd.tryGetRight(), bd.getBdLine()) &&
				   !correctBd(bd.tryGetBottom(), bd.getBdLine()) &&
				   !correctBd(bd.tryGetTop(), bd.getBdLine()) &&
				   !correctBd(bd.tryGetVertInner(), bd.getBdLine()) &&
				   !correctBd(bd.tryGetHorizInner(), bd.getBdLine());
		}else{
			throw LogicErr.err();
		}
	}
	
	/**
	 * Lowers the font size value by one; upFontSize raises it by one.
	 */
	public ExecuteCmd downFontSize(ELState els){
		return modifyFontSize(els, -1);
	}
	
	public ExecuteCmd upFontSize(ELState els){
		return modifyFontSize(els, 1);
	}
	
	/**
	 * The starting size comes from the editor style. If that style is absent or has no size, the
	 * style at the start of the selection is fetched through ManipInfo. For example, size 10 with
	 * increase -1 applies 9, while size 1 with increase -1 gives 0 and returns an empty result
	 * instead.
	 */
	public ExecuteCmd modifyFontSize(ELState els, double increase){
		ELStyle current = els.getStyle();
		
		LogicCmds lCmds=LogicCmds.EMPTY;
		
		if(current == null ||
				current.getFont().tryGetFontSize() == null){
			current = StyleUtils.convertManipParStyle(
									manip.getStyleFromSelBeg(
											ELStateHelper.getReportWithData(els), 
											ELStateHelper.getCaretPos(els),
											FontStyleHelper.convert(els.getStyle())));	
		}
		
		double size = current.getFont().tryGetFontSize().getValue()+increase;
		if(size > 0){
			// The whole current style with the new size is passed on, so on a selection every font
			// property of current is applied, not only the size.
			current = current.setFont(current.getFont().setFontSize(current.getFont().tryGetFontSize().setValue(size)));
			return modifyStyle(els, current, lCmds);
		}else{
			return ExecuteCmd.create(lCmds,	null);
		}
	}
	
	/**
	 * An unknown bold state (no style, or bold unset) counts as off, so the toggle turns bold on;
	 * the result goes through modifyStyle like any font change.
	 */
	public ExecuteCmd toggleBold(ELState els){
		LogicCmds lCmds = LogicCmds.EMPTY;
		ELStyle current = els.getStyle();
		
		boolean bold;
		if(current != null && 
				current.getFont().tryGetBold() != null){
			bold = !current.getFont().tryGetBold();
		}else{
			bold = true;
		}
		
		current = current.setFont(current.getFont().setBold(new Boolean(bold)));
		
		return modifyStyle(els, current, lCmds);
	}
	
	/**
	 * Same rule as toggleBold: an unset italic counts as off, so the toggle turns italic on.
	 */
	public ExecuteCmd toggleItalic(ELState els){
		ELStyle current = els.getStyle();
		LogicCmds lCmds = LogicCmds.EMPTY;
		
		boolean italic;
		if(current != null && 
				current.getFont().tryGetItalic() != null){
			italic = !current.getFont().tryGetItalic();
		}else{
			italic = true;
		}
		
		current = current = current.setFont(current.getFont().setItalic(new Boolean(italic)));
		
		return modifyStyle(els, current, lCmds);
	}
	
	/**
	 * Any underline other than none becomes none; none or unset becomes a single underline.
	 */
	public ExecuteCmd toggleUnderline(ELState els){
		ELStyle current = els.getStyle();
		LogicCmds lCmds = LogicCmds.EMPTY;
		
		Underline underline;
		if(current != null && 
				current.getFont().tryGetUnderline() != null && !current.getFont().tryGetUnderline().isNone()){
			underline = Underline.createNone();
		}else{
			underline = Underline.createSingle();
		}
		
		current = current = current.setFont(current.getFont().setUnderline(underline));
		
		return modifyStyle(els, current, lCmds);
	}
}
