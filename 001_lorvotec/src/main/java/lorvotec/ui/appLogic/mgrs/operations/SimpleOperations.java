/*
 * Forwards editor actions to the logic command interface: undo and redo, the four text alignments,
 * and toggles for italic, bold and underline. Each toggle reads the current font from the style
 * model and flips it. It then sends a StyleModify that sets only that one attribute and passes
 * null for all the others.
 */
package lorvotec.ui.appLogic.mgrs.operations;

import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.StyleModify;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSTextAlign;

import ocean.models.Model;

public class SimpleOperations {
	
	private final LogicCmd.MMIntf logicMM;
	private final Model styleM;

	public SimpleOperations(LogicCmd.MMIntf logicMM, Model styleM) {
		super();
		this.logicMM = logicMM;
		this.styleM = styleM;
	}

	public void doUndoProc() {
		logicMM.undo();
	}

	public void doRedoProc() {
		logicMM.redo();
	}

	public void changeItalicStyle() {
		Boolean italic = getStyleFromModel().getFont().tryGetItalic();
		
		// A null italic counts as off. So null or FALSE becomes TRUE, and TRUE becomes FALSE.
		italic = isTrue(italic) ? Boolean.FALSE : Boolean.TRUE;
		
		logicMM.modifyFont(StyleModify.create(null, italic, null, null, null, null, null, null, null, null, null));		
	}

	public void changeBoldStyle() {
		Boolean bold = getStyleFromModel().getFont().tryGetBold();
		
		bold = isTrue(bold) ? Boolean.FALSE : Boolean.TRUE;
		
		logicMM.modifyFont(StyleModify.create(bold, null, null, null, null, null, null, null, null, null, null));		
	}

	public void changeUnderlineStyle() {
		 Underline underline = getStyleFromModel().getFont().tryGetUnderline();
		 
		 // A null or none underline becomes single. Any other underline becomes none, so a
		 // non-single underline is also cleared.
		 underline = isUnderlined(underline) ? Underline.createSingle() : Underline.createNone();
		 
		 logicMM.modifyFont(StyleModify.create(null, null, null, underline, null, null, null, null, null, null, null));
	}

	public void alignLeft() {
		logicMM.changeTextAlign(RSTextAlign.createLeft());
	}

	public void alignRight() {
		logicMM.changeTextAlign(RSTextAlign.createRight());
	}

	public void alignCenter() {
		logicMM.changeTextAlign(RSTextAlign.createCenter());
	}

	public void justify() {
		logicMM.changeTextAlign(RSTextAlign.createJustify());
	}
	
	private ELStyle getStyleFromModel() {
		return (ELStyle) styleM.get();
	}

	/**
	 * Maps null to false, so an unset font attribute is treated as off.
	 */
	private static boolean isTrue(Boolean bold) {
		return bold == null ? false : bold;
	}

	private static boolean isUnderlined(Underline underlineOrNull) {
		
		return underlineOrNull == null || underlineOrNull.eq(Underline.createNone());
		
	}


}
