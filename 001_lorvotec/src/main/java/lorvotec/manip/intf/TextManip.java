/*
 * Declares caret- and selection-level text edits on a ReportSchema: inserting text, breaks, tabs,
 * anchors, images, expressions, page numbers and constant dates, deleting at the caret, and
 * changing expressions and parameter names. Each ManipResult method takes the current RSLinePtrs
 * and RSDualCaretArray. Insertions and key presses take an RSCaret, while changes to an existing
 * expression take an RSSel; the methods that parse or place expressions, and the key-press
 * methods, also take an ERSchema.
 */
package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ExprOption;
import lorvotec.manip.intf.types.FirstLastInsertPgNr;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NamesDict;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.PageNumberPlace;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public interface TextManip {
	/**
	 * The text arrives as a single String; the NewElemStyle comes before the schema, as in
	 * insertBr, insertNbsp and insertHTab.
	 */
	public ManipResult insertText( String text, NewElemStyle defStyle, ReportSchema reportSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	public ManipResult insertBr( NewElemStyle defStyle, ReportSchema reportSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	public ManipResult insertNbsp( NewElemStyle defStyle, ReportSchema reportSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	public ManipResult insertHTab( NewElemStyle defStyle, ReportSchema reportSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	
	public ManipResult insertAnchor( RSAnchorData anchor, NewElemStyle defStyle, ReportSchema reportSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets);
	public ManipResult editAnchor( RSAnchorData anchor, NewElemStyle defStyle, ReportSchema reportSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets);
	
	/**
	 * Looks up by RSCaret rather than RSSel and returns the bare RSAnchorData.
	 */
	public RSAnchorData tryGetCurrentAnchor( ReportSchema reportSchema, RSCaret caret );

	/**
	 * Takes neither caret nor selection, only the schema and a Length.
	 */
	public ManipResult changeDefHTabSize( ReportSchema reportSchema, Length defHStabSize, RSLinePtrs curLines, RSDualCaretArray dualCarets );

	public ManipResult insertPageBr( NewElemStyle defStyle, ReportSchema reportSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets);
	
	/**
	 * The ReportSchema comes before the NewElemStyle here, the reverse of insertBr and
	 * insertPageBr, so argument order must be checked.
	 */
	public ManipResult insertNewLine( ReportSchema reportSchema, NewElemStyle defStyle, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	
	/**
	 * The key-press methods need the ERSchema, which the plain insert methods do not take.
	 */
	public ManipResult pressedDelete( ReportSchema reportSchema, ERSchema erSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	public ManipResult pressedBackspace( ReportSchema reportSchema, ERSchema erSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets );

	/**
	 * ExprOption is an option wrapper, while tryGetValueExprWithText returns a ValueExprWithText
	 * directly and also needs the UFNames.
	 */
	public ExprOption getExprInfo( ERSchema erSchema, ReportSchema reportSchema, RSSel sel);

	public ValueExprWithText tryGetValueExprWithText( ERSchema erSchema, ReportSchema reportSchema, UFNames uqfNames, RSSel sel);
	
	/**
	 * The expression comes in as text, exprTxt, with the full ERSchema and UFNames passed last.
	 */
	public ManipResult changeExpr( String exprTxt, ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets, ERSchema fullErSchema, UFNames uqfNames );
		
	/**
	 * Besides the expression text it takes a varPath String, and the schemas come after the caret
	 * array as in changeExpr.
	 */
	public ManipResult insertExpr( String exprTxt, String varPath, NewElemStyle defStyle, ReportSchema reportSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets, ERSchema fullErSchema, UFNames uqfNames );
	public ManipResult insertImage( RSImage image, NewElemStyle defStyle, ReportSchema reportSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets);
	
	public ManipResult changeExprId( String newId, ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets );

	public ManipResult changeExprFormat( ExprFormat format, ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets );

	/**
	 * Works on whole-document names: it takes two NamesDict values and no caret or selection.
	 */
	public ManipResult changeParamsNames( ReportSchema reportSchema, NamesDict oldNames, NamesDict newNames, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	
	/**
	 * Combines a PageNumberPlace with a FirstLastInsertPgNr choice and, unlike the other insert
	 * methods, starts with the ERSchema.
	 */
	public ManipResult insertPageNumberParagraph( ERSchema erSchema, PageNumberPlace pageNumberPlace, FirstLastInsertPgNr firstLastInsertPgNr, NewElemStyle newElemStyle, ReportSchema reportSchema, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	/**
	 * The date format is passed as a String, with the full ERSchema last after the caret array.
	 */
	public ManipResult insertConstDate(String dateFormat, ReportSchema reportSchema, NewElemStyle defStyle, RSCaret caret,
			RSLinePtrs curLines, RSDualCaretArray dualCarets, ERSchema fullErSchema);
}
