/*
 * Inserts and edits the paragraphs and inline elements of a report's text content at a caret.
 * Inline items (text, nbsp, line break, tab, image, anchor, expression, constant date) go through
 * insertParElem, which splits the current paragraph or wraps the item in a new paragraph styled
 * from NewElemStyle. Block items go through insertContentElem. Each edit reads the RSContent
 * addressed by the caret prefix, changes it through ContentManip (and ParManip/ParOptimizer for
 * paragraphs), stores it with ReportManip.changeRSContent, and returns a NewManipResult with the
 * new report, change shape and caret. Anchor lookup and anchor editing share getSpecialIx, and
 * page-number paragraphs are added to headers or footers.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.complex.text.ExprManip;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.data.GridEnvExtractor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.ExprHelper;
import lorvotec.manip.impl.expr.ExprParser;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ParManip;
import lorvotec.manip.impl.structmanip.ParOptimizer;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.types.ReportAndShape;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.manip.intf.types.CaretResult;
import lorvotec.manip.intf.types.FirstLastInsertPgNr;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.PageNumberPlace;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;
import lorvotec.reportschema.selAndPtrs.Side;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFNames;

/**
 * Stateless set of static operations; results are built from values returned by setters, which the
 * code reassigns rather than relying on in-place changes.
 */
public class TextElemsManip {
    /**
     * Splits the content at the caret and adds an empty paragraph styled from NewElemStyle, then
     * puts the caret at the start of the content element at the resulting index.
     */
    public static NewManipResult insertNewLine(NewElemStyle style, ReportSchema report, RSCaret caret){
        RSReportContPtr context = caret.getPrefix();
        RSContent content = ReportManip.getContent(report, context);
        ContentManip cm = new ContentManip(content, context);
        // The true flag asks splitContent to cut at the caret; when getCut reports a cut happened,
        // the split itself produced the new line and nothing is inserted.
        SplitInfo si = cm.splitContent(caret.getSufix(), true);
        int pos = si.getIx();
        if(!si.getCut())
            cm.insertContentElem(createNewLine(style), si.getIx());
        content = cm.getResult();
        // When a paragraph was inserted while the caret marked a paragraph beginning, the old
        // paragraph now sits at pos + 1, so the caret advances onto it; the size check keeps pos
        // inside the element list.
        if(!si.getCut() && CaretHelper.isParBeg(content, caret.getSufix()) && content.getElems().size() > pos + 1)
            pos++;
        return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, caret.getPrefix(), content), cm.getShape(), caret.setSufix(CaretHelper.createSuffixAtBeginOfContentElem(content, pos)));
    }
    /**
     * Builds an empty paragraph that takes every paragraph attribute from the style, including the
     * border thickness added to it.
     */
    private static RSContentElem createNewLine(NewElemStyle style){
        RSPar par = RSPar.create(style.getFont(), style.getHTabPos(), style.getMargin(), style.getBorder(), style.getTextAlign(), style.getDirection(), style.getLineSpacing(), style.getIndent(),
                new RSParElems(), style.getAddBorderThickness());
        return RSContentElem.createPar(par);
    }
    /**
     * Wraps the string in one text element using the style font and places it at the caret like
     * any other inline element.
     */
    public static NewManipResult insertText(String txt, NewElemStyle style, ReportSchema report, RSCaret caret){
        RSParElem elem = createTextElem(txt, style);
        return insertParElem(elem, style, report, caret);
    }
    private static RSParElem createTextElem(String txt, NewElemStyle style){
        return RSParElem.create(style.getFont(), RSParElemKind.createText(txt));
    }
    /**
     * Same path as insertText, but the element kind is a non-breaking space with no text.
     */
    public static NewManipResult insertNbsp(NewElemStyle style, ReportSchema report, RSCaret caret){
        RSParElem elem = createNbsp(style);
        return insertParElem(elem, style, report, caret);
    }
    private static RSParElem createNbsp(NewElemStyle style){
        return RSParElem.create(style.getFont(), RSParElemKind.createNbsp());
    }
    /**
     * Inserts a line break inside a paragraph; the caret is then moved past it by
     * getSuffixToEndOfParElem.
     */
    public static NewManipResult insertBr(NewElemStyle style, ReportSchema report, RSCaret caret){
        RSParElem elem = createBr(style);
        return insertParElem(elem, style, report, caret);
    }
    private static RSParElem createBr(NewElemStyle style){
        return RSParElem.create(style.getFont(), RSParElemKind.createBr());
    }
    /**
     * Only replaces the report's default tab size; content and caret are untouched, so the result
     * carries no caret change.
     */
    public static NewManipResult changeDefHTabSize(ReportSchema report, Length defTabSize){
        report = report.setDefHTabSize(defTabSize);
        return ResultHelper.createEmpty(report);
    }
    /**
     * Chooses where a tab goes: an empty content gets a new paragraph holding the tab, a caret
     * inside an element gets an inline tab, and a caret before or after a whole content element
     * gets a separate tab paragraph.
     */
    public static NewManipResult insertHTab(NewElemStyle style, ReportSchema report, RSCaret caret){
        RSCaretPtr ptr = caret.getSufix();
        if(ptr.isEmptyContent()) {
            return insertContentElem(createHTabInPar(style), report, caret);
        }
        else
            if(ptr.isInside()) {
                RSCaretInsidePtr iPtr = ptr.asInside();
                // Neither before nor after the content element means the caret is within a
                // paragraph's elements, so the tab joins that paragraph.
                if(!iPtr.getElemPtr().isAfterElem() && !iPtr.getElemPtr().isBeforeElem())
                    return insertParElem(createHTab(style), style, report, caret);
                else
                    return insertContentElem(createHTabInPar(style), report, caret);
            }
            else throw ManipErrors.inconsistentSchema();
    }
    private static RSParElem createHTab(NewElemStyle style){
        return RSParElem.create(style.getFont(), RSParElemKind.createHTab());
    }
    /**
     * Same paragraph attributes as createNewLine, with a single tab element added to its element
     * list.
     */
    private static RSContentElem createHTabInPar(NewElemStyle style){
        RSPar par = RSPar.create(style.getFont(), style.getHTabPos(), style.getMargin(), style.getBorder(),
                style.getTextAlign(), style.getDirection(), style.getLineSpacing(), style.getIndent(), new RSParElems(), style.getAddBorderThickness());
        RSParElems elems = par.getElems();
        elems = elems.add(createHTab(style));
        return RSContentElem.createPar(par.setElems(elems));
    }
    /**
     * Inserts a block element at the split index and leaves the caret at the end of that element.
     */
    private static NewManipResult insertContentElem(RSContentElem elem, ReportSchema report, RSCaret caret){
        RSContent content = ReportManip.getContent(report, caret.getPrefix());
        RSCaretPtr ptr = caret.getSufix();
        RSReportContPtr context = caret.getPrefix();
        ContentManip cm = new ContentManip(content, context);
        // The false flag keeps splitContent from cutting; its index is only the insertion slot for
        // the new element.
        int pos = cm.splitContent(ptr, false).getIx();
        cm.insertContentElem(elem, pos);
        content = cm.getResult();
        report = ReportManip.changeRSContent(report, caret.getPrefix(), content);
        return ResultHelper.createWithCaret(report, cm.getShape(), caret.setSufix(CaretHelper.createSuffixAtEndOfContentElem(content, pos)));
    }
    private static RSParElem createImageElem(RSImage image, NewElemStyle style){
        return RSParElem.create(style.getFont(), RSParElemKind.createImage(image));
    }
    public static NewManipResult insertAnchor(RSAnchorData anchor, NewElemStyle style, ReportSchema report, RSCaret caret){
        RSParElem elem = createAnchor(anchor, style);
        return insertParElem(elem, style, report, caret);
    }
    /**
     * Replaces the anchor found at or beside the caret with new anchor data; no caret or shape
     * change is reported, and the report comes back unchanged when no anchor is found.
     */
    public static NewManipResult editAnchor(RSAnchorData anchor, NewElemStyle style, ReportSchema report, RSCaret caret){
        RSParElem elem = createAnchor(anchor, style);
        return NewManipResult.create(updateSpecialElem(report, caret, elem), CaretResult.createNone(), ManipShape.EMPTY, null);
    }
    /**
     * Returns rs itself in every case where there is nothing to replace: empty content, a caret
     * before or after a content element, a non-paragraph element, or no anchor next to the caret.
     */
    private static ReportSchema updateSpecialElem(ReportSchema rs, RSCaret caret, RSParElem elem) {
        RSContent content = ReportManip.getContent(rs, caret.getPrefix());
        RSCaretPtr ptr = caret.getSufix();
        if (!ptr.isEmptyContent()) {
            if (!ptr.isInside())
                throw ManipErrors.inconsistentSchema();
            RSCaretInsidePtr insidePtr = ptr.asInside();
            int pos = insidePtr.getPos();
            RSCaretElemPtr elemPtr = insidePtr.getElemPtr();
            if (!elemPtr.isBeforeElem() && !elemPtr.isAfterElem()) {
                if (elemPtr.isPar()) {
                    // Tables, grids, iterators, page breaks and charts yield null here, which ends
                    // the edit without changes.
                    RSPar par = tryGetPar(content.getElems().get(pos));
                    if (par == null)
                        return rs;
                    RSCaretParPtr parPtr = elemPtr.asPar();
                    int idx = getSpecialIx(par, parPtr);
                    if (idx == -1)
                        return rs;
                    // Writes the new element over the old one at idx, then puts the rebuilt
                    // paragraph back at pos in the content.
                    par = par.setElems(par.getElems().put(idx, elem));
                    content = content.setElems(content.getElems().put(pos, RSContentElem.createPar(par)));
                    ContentManip cm = new ContentManip(content, caret.getPrefix());
                    // The paragraph is also passed through ContentManip.replaceContentElem so that
                    // its result, not the content built above, is what is stored in the report.
                    cm.replaceContentElem(RSContentElem.createPar(par), pos);
                    return ReportManip.changeRSContent(rs, caret.getPrefix(), cm.getResult());
                } else
                    throw ManipErrors.inconsistentSchema();
            } else
                return rs;
        } else
            return rs;
    }
    /**
     * Gives the paragraph, null for the listed non-paragraph kinds, and throws for any kind
     * outside this list.
     */
    private static RSPar tryGetPar(RSContentElem ce){
        if(ce.isPar()) return ce.asPar();
        else {
            if(ce.isTable() || ce.isGrid() || ce.isIter() || ce.isPageBr() || ce.isChart()) return null;
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }
    }
    /**
     * Follows the same caret checks as updateSpecialElem but only reads: returns the anchor data
     * beside the caret, or null when the caret is not next to an anchor.
     */
    public static RSAnchorData tryGetCurrentAnchor(ReportSchema rs, RSCaret caret) {
        RSContent content = ReportManip.getContent(rs, caret.getPrefix());
        RSCaretPtr ptr = caret.getSufix();
        if (!ptr.isEmptyContent()) {
            if (!ptr.isInside())
                throw ManipErrors.inconsistentSchema();
            RSCaretInsidePtr insidePtr = ptr.asInside();
            int pos = insidePtr.getPos();
            RSCaretElemPtr elemPtr = insidePtr.getElemPtr();
            if (!elemPtr.isBeforeElem() && !elemPtr.isAfterElem()) {
                if (elemPtr.isPar()) {
                    RSPar par = tryGetPar(content.getElems().get(pos));
                    if (par == null)
                        return null;
                    RSCaretParPtr parPtr = elemPtr.asPar();
                    int idx = getSpecialIx(par, parPtr);
                    if (idx == -1)
                        return null;
                    RSParElemKind elem = par.getElems().get(idx).getKind();
                    if(elem.isAnchor()) return elem.asAnchor();
                    // Every other known inline kind means no anchor; an unknown kind throws so a
                    // new element kind cannot pass silently.
                    if(elem.isText() || elem.isBr() || elem.isHTab() || elem.isNbsp() || elem.isImage() || elem.isExpr()) return null;
                    throw ManipErrors.inconsistentSchema();
                } else
                    throw ManipErrors.inconsistentSchema();
            } else
                return null;
        } else
            return null;
    }
    /**
     * Checks every known kind and throws on anything else, so adding a paragraph element kind
     * needs a case here.
     */
    private static boolean isAnchor(RSParElemKind k){
        if(k.isText() || k.isExpr() || k.isBr() || k.isHTab() || k.isNbsp() || k.isImage()) return false;
        else
            if(k.isAnchor()) return true;
            else throw ManipErrors.inconsistentSchema();
    }
    private static boolean isText(RSParElemKind k){
        if(k.isText()) return true;
        else
            if(k.isExpr() || k.isBr() || k.isHTab() || k.isNbsp() || k.isImage() || k.isAnchor()) return false;
            else throw ManipErrors.inconsistentSchema();
    }
    /**
     * Non-text kinds count as the empty string; getSpecialIx only calls this after isText has
     * returned true.
     */
    private static String getText(RSParElemKind k){
        if(k.isText()) return k.asText();
        else
            if(k.isExpr() || k.isBr() || k.isHTab() || k.isNbsp() || k.isImage() || k.isAnchor()) return "";
            else throw ManipErrors.inconsistentSchema();
    }
    /**
     * A pointer of the other kind is treated as wrong input (wrongData), while an unknown pointer
     * kind is an inconsistent schema.
     */
    private static RSParTextPtr getTextPos(RSParElemPtr p){
        if(p.isTextPos()) return p.asTextPos();
        else {
            if(p.isOther()) throw ManipErrors.wrongData();
            else throw ManipErrors.inconsistentSchema();
        }
    }
    /**
     * Mirror of getTextPos: gives the side for non-text pointers and rejects text positions as
     * wrong data.
     */
    private static Side getOther(RSParElemPtr p){
        if(p.isTextPos()) throw ManipErrors.wrongData();
        else {
            if(p.isOther()) return p.asOther();
            else throw ManipErrors.inconsistentSchema();
        }
    }
    /**
     * The isLeft/isRight pairs each accept only Left or Right and throw for any other side value.
     */
    private static boolean isLeft(RSParElemPtr p){
        Side s = getOther(p);
        if(s.isLeft()) return true;
        if(s.isRight()) return false;
        throw ManipErrors.inconsistentSchema();
    }
    private static boolean isRight(RSParElemPtr p){
        Side s = getOther(p);
        if(s.isLeft()) return false;
        if(s.isRight()) return true;
        throw ManipErrors.inconsistentSchema();
    }
    private static boolean isLeft(RSParTextPtr p){
        Side s = p.getSide();
        if(s.isLeft()) return true;
        if(s.isRight()) return false;
        throw ManipErrors.inconsistentSchema();
    }
    private static boolean isRight(RSParTextPtr p){
        Side s = p.getSide();
        if(s.isLeft()) return false;
        if(s.isRight()) return true;
        throw ManipErrors.inconsistentSchema();
    }
    // Index of the anchor element under or directly next to the caret, or -1 if there is none.
    private static int getSpecialIx(RSPar par, RSCaretParPtr ptr){
        // At a paragraph end, only the last element can be the one beside the caret; an empty
        // paragraph gives -1.
        RSParElems elems = par.getElems();
        if(ptr.isParEnd()){
            if(elems.size() > 0 && isAnchor(elems.get(elems.size() - 1).getKind())) return elems.size() - 1;
            return -1;
        }
        if(ptr.isInside()){
            RSCaretElemPar ePtr = ptr.asInside();
            int ix = ePtr.getParPos();
            RSParElem elem = elems.get(ix);
            if(isAnchor(elem.getKind())) return ix;
            // A caret on the left side of the first character of a text, or on the left of a
            // non-text element, looks one element back.
            if((isText(elem.getKind()) && getTextPos(ePtr.getParElemPtr()).getCharPos() == 0 && isLeft(getTextPos(ePtr.getParElemPtr()))) || (!isText(elem.getKind()) && isLeft(ePtr.getParElemPtr()))) ix--;
            else {
                // A caret on the right side of the last character of a text, or on the right of a
                // non-text element, looks one element forward; e.g. elements [text "ab", anchor]
                // with the caret at charPos 1, Right: 1 == 2 - 1, so ix becomes 1 and the anchor
                // index 1 is returned.
                if((isText(elem.getKind()) && getTextPos(ePtr.getParElemPtr()).getCharPos() == getText(elem.getKind()).length() - 1 && isRight(getTextPos(ePtr.getParElemPtr()))) || (!isText(elem.getKind()) && isRight(ePtr.getParElemPtr()))) ix++;
                else return -1;
            }
            // Stepping back from index 0 or forward from the last element leaves the paragraph,
            // e.g. charPos 0 Left on element 0 gives ix -1 and the result -1.
            if(ix < 0 || ix > elems.size() - 1) return -1;
            else {
                elem = elems.get(ix);
                if(isAnchor(elem.getKind())) return ix;
                return -1;
            }
        }
        else throw ManipErrors.inconsistentSchema();
    }
    private static RSParElem createAnchor(RSAnchorData anchor, NewElemStyle style){
        return RSParElem.create(style.getFont(), RSParElemKind.createAnchor(anchor));
    }
    public static NewManipResult insertImage(RSImage image, NewElemStyle style, ReportSchema report, RSCaret caret){
        RSParElem elem = createImageElem(image, style);
        return insertParElem(elem, style, report, caret);
    }
    /**
     * After inserting a line break, the caret goes to the start of the following element, or to
     * the paragraph end when the break is last; any other element gets the caret at its own end.
     */
    private static RSCaretPtr getSuffixToEndOfParElem(RSParElems elems, int pos, int parPos){
        if(elems.get(parPos).getKind().isBr())
            if(parPos + 1 < elems.size()) return CaretHelper.createSuffixToBeginOfParElem(pos, parPos + 1, elems.get(parPos + 1).getKind());
            else return getSuffixToParEnd(pos);
        return CaretHelper.createSuffixToEndOfParElem(pos, parPos, elems.get(parPos).getKind());
    }
    /**
     * Central inline insertion; the new paragraph in the empty-content and non-paragraph branches
     * uses the same style fields as createNewLine.
     */
    private static NewManipResult insertParElem(RSParElem elem, NewElemStyle style, ReportSchema report, RSCaret caret){
        RSCaretPtr ptr = caret.getSufix();
        RSReportContPtr context = caret.getPrefix();
        if(ptr.isEmptyContent()){
            RSPar par = RSPar.create(style.getFont(), style.getHTabPos(), style.getMargin(), style.getBorder(),
                    style.getTextAlign(), style.getDirection(), style.getLineSpacing(), style.getIndent(), new RSParElems().add(elem), style.getAddBorderThickness());
            return insertContentElem(RSContentElem.createPar(par), report, caret);
        }
        else
            if(ptr.isInside()){
                RSContent content = ReportManip.getContent(report, context);
                RSCaretInsidePtr iPtr = ptr.asInside();
                int pos = iPtr.getPos();
                // The caret may point at a non-paragraph content element such as a table; then the
                // element cannot be inlined and goes in as its own paragraph.
                if(content.getElems().get(pos).isPar()){
                    ContentManip cm = new ContentManip(content, context);
                    ParManip pm = cm.getParManip(pos);
                    // Splitting the paragraph at the caret gives the index where the new element
                    // goes; asPar assumes the caret pointer addresses a paragraph position.
                    int parPos = pm.split(iPtr.getElemPtr().asPar()).getIx();
                    pm.insertElem(parPos, elem);
                    RSParElems elems = pm.getResult().getElems();
                    // The caret is computed before optimisation and handed to the optimizer,
                    // because improve may change the elements around parPos and the caret must
                    // follow those changes.
                    RSCaretPtr newPtr = getSuffixToEndOfParElem(elems, pos, parPos);
                    ParOptimizer po = pm.getOptimizer(RSCaret.create(caret.getPrefix(), newPtr), null);
                    po.improve(parPos);
                    // Read the caret only after improve, since the optimizer may have moved it.
                    newPtr = po.getCaret().getSufix();
                    // Order matters: the optimizer's changes go back into the ParManip first, then
                    // the ParManip into the ContentManip, before the content result is read.
                    pm.updateOptimizer(po);
                    cm.updatePar(pm);
                    content = cm.getResult();
                    report = ReportManip.changeRSContent(report, caret.getPrefix(), content);
                    return ResultHelper.createWithCaret(report, cm.getShape(), caret.setSufix(newPtr));
                }
                else {
                    RSPar par = RSPar.create(style.getFont(), style.getHTabPos(), style.getMargin(), style.getBorder(),
                            style.getTextAlign(), style.getDirection(), style.getLineSpacing(), style.getIndent(), new RSParElems().add(elem), style.getAddBorderThickness());
                    return insertContentElem(RSContentElem.createPar(par), report, caret);
                }
            }
            else throw ManipErrors.inconsistentSchema();
    }
    public static NewManipResult insertPageBr(NewElemStyle style, ReportSchema report, RSCaret caret){
        RSContentElem elem = createPageBr(style);
        return insertContentElem(elem, report, caret);
    }
    /**
     * The page break carries no style data, so the style argument does not reach the element.
     */
    private static RSContentElem createPageBr(NewElemStyle style){
        return RSContentElem.createPageBr();
    }
    /**
     * Parses expression text in the data context of the caret's container and inserts the result
     * as an inline expression element.
     */
    public static NewManipResult insertExpr(ERSchema schema, String text, String exprIdOrNull, NewElemStyle style, ReportSchema report, RSCaret caret, UFNames ufn){
        // The parser gets the data environment at the caret prefix, the grid environment for that
        // position, and the dictionary of expressions already in the report.
        DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, caret.getPrefix()));
        NewExprDict exprs = ExpressionExtractor.extract(report, schema);
        DataEnv folioEnv = GridEnvExtractor.getGridEnv(schema, env, report, caret.getPrefix());
        ExprParser parser = new ExprParser(schema, env, folioEnv, ufn, "", exprs);
        FormatExpr expr = parser.parse(text);
        // Assigns the expression its id from the existing dictionary, using exprIdOrNull when one
        // is given.
        expr = ExprHelper.changeExprId(expr, exprs, exprIdOrNull);
        RSParElem elem = createExprElem(expr, style);
        return insertParElem(elem, style, report, caret);
    }
    private static RSParElem createExprElem(FormatExpr expr, NewElemStyle style){
        return RSParElem.create(style.getFont(), RSParElemKind.createExpr(expr));
    }
    /**
     * Delegates to ExprManip; nothing is inserted here.
     */
    public static RSClipboard tryGetUFExprContent(UFExpr expr, EntityTail tail, ReportSchema report, ERSchema schema, NewElemStyle elemStyle) {
        return ExprManip.tryGetUFExprContent(expr, tail, report, schema, elemStyle);
    }
    /**
     * Inserts an already-built expression as it is, with no parsing and no id change.
     */
    public static NewManipResult insertExpr(FormatExpr expr, NewElemStyle style, ReportSchema report, RSCaret caret){
        RSParElem elem = createExprElem(expr, style);
        return insertParElem(elem, style, report, caret);
    }
    /**
     * Caret pointer for the end of the paragraph that is content element pos.
     */
    private static RSCaretPtr getSuffixToParEnd(int pos){
        return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createParEnd())));
    }
    /**
     * Adds a page-number paragraph to the normal header or footer, and also to the first-page and
     * last-page variants when those exist and firstLastPgNr requests them; no caret is returned.
     */
    public static NewManipResult insertPageNumberParagraph(ERSchema schema, PageNumberPlace headerOrFooter, FirstLastInsertPgNr firstLastPgNr, NewElemStyle style, ReportSchema report) {
        HeaderFooter headerFooter = null;
        RSPar par = null;
        ReportAndShape reportAndShape = ReportAndShape.create(report, new ManipShape());
        if (headerOrFooter.isHeader()) {
            par = makeParagraphWithPageNumber(schema, style, reportAndShape.getReport());
            // The normal header is addressed as HeadersPtr.createNormal(0), matching the content
            // read from getNormal().
            reportAndShape = insertParagraphElem(par, headerOrFooter, reportAndShape, reportAndShape.getReport().getHeaders().getNormal().getHeader(), HeadersPtr.createNormal(0));
            // Each paragraph is built from the report as updated so far, so the expression
            // dictionary it extracts already holds the expressions inserted by earlier steps.
            if ((headerFooter = reportAndShape.getReport().getHeaders().tryGetFirst()) != null && firstLastPgNr.getFirst()) {
                par = makeParagraphWithPageNumber(schema, style, reportAndShape.getReport());
                reportAndShape = insertParagraphElem(par, headerOrFooter, reportAndShape, headerFooter.getHeader(), HeadersPtr.createFirstPage());
            }
            if ((headerFooter = reportAndShape.getReport().getHeaders().tryGetLast()) != null && firstLastPgNr.getLast()) {
                par = makeParagraphWithPageNumber(schema, style, reportAndShape.getReport());
                reportAndShape = insertParagraphElem(par, headerOrFooter, reportAndShape, headerFooter.getHeader(), HeadersPtr.createLastPage());
            }
        } else if (headerOrFooter.isFooter()) {
            par = makeParagraphWithPageNumber(schema, style, reportAndShape.getReport());
            reportAndShape = insertParagraphElem(par, headerOrFooter, reportAndShape, reportAndShape.getReport().getHeaders().getNormal().getFooter(), HeadersPtr.createNormal(0));
            if ((headerFooter = reportAndShape.getReport().getHeaders().tryGetFirst()) != null && firstLastPgNr.getFirst()) {
                par = makeParagraphWithPageNumber(schema, style, reportAndShape.getReport());
                reportAndShape = insertParagraphElem(par, headerOrFooter, reportAndShape, headerFooter.getFooter(), HeadersPtr.createFirstPage());
            }
            if ((headerFooter = reportAndShape.getReport().getHeaders().tryGetLast()) != null && firstLastPgNr.getLast()) {
                par = makeParagraphWithPageNumber(schema, style, reportAndShape.getReport());
                reportAndShape = insertParagraphElem(par, headerOrFooter, reportAndShape, headerFooter.getFooter(), HeadersPtr.createLastPage());
            }
        } else
            throw ManipErrors.inconsistentSchema();
        // The shape is the concatenation of the shapes of every insertion made above.
        return NewManipResult.create(reportAndShape.getReport(), CaretResult.createNone(), reportAndShape.getShape(), null);
    }
    /**
     * Headers get the paragraph at the top (position 0), footers at the bottom (after the last
     * element); the content pointer is EMPTY, so the header or footer's top-level content is
     * edited.
     */
    private static ReportAndShape insertParagraphElem(RSPar par, PageNumberPlace headerOrFooter, ReportAndShape reportAndShape, RSContent content, HeadersPtr headerPtr) {
        int pos = 0;
        RSReportContPtr ptr;
        if (headerOrFooter.isHeader()) {
            ptr = RSReportContPtr.create(ReportElemPtr.createHeader(headerPtr), RSContentPtr.EMPTY);
        } else if (headerOrFooter.isFooter()) {
            ptr = RSReportContPtr.create(ReportElemPtr.createFooter(headerPtr), RSContentPtr.EMPTY);
        } else
            throw ManipErrors.inconsistentSchema();
        ContentManip cm = new ContentManip(content, ptr);
        if (headerOrFooter.isHeader()) {
            pos = 0;
        } else if(headerOrFooter.isFooter()){
            pos = cm.getResult().getElems().size();
        }
        else
            throw ManipErrors.inconsistentSchema();
        cm.insertContentElem(RSContentElem.createPar(par), pos);
        reportAndShape = reportAndShape.setReport(ReportManip.changeRSContent(reportAndShape.getReport(), ptr, cm.getResult()));
        // Appends this insertion's shape to the shape collected so far instead of replacing it.
        return reportAndShape.setShape(reportAndShape.getShape().concat(cm.getShape()));
    }
    /**
     * Builds a paragraph of three elements: a page-number expression, the literal text "/", and a
     * page-count expression, all in the style font.
     */
    private static RSPar makeParagraphWithPageNumber(ERSchema schema, NewElemStyle style, ReportSchema report) {
        RSParElems elems = new RSParElems();
        NewExprDict exprs = ExpressionExtractor.extract(report, schema);
        FormatExpr expr = ExprParser.tryMakePageNumberExpr();
        if(expr != null) {
            // A null id lets changeExprId choose the id against the extracted dictionary.
            expr = ExprHelper.changeExprId(expr, exprs, null);
            elems = elems.add(RSParElem.create(style.getFont(), RSParElemKind.createExpr(expr)));
            elems = elems.add(RSParElem.create(style.getFont(), RSParElemKind.createText("/")));
            expr = ExprParser.tryMakePageCountExpr();
            if(expr != null) {
                expr = ExprHelper.changeExprId(expr, exprs, null);
                elems = elems.add(RSParElem.create(style.getFont(), RSParElemKind.createExpr(expr)));
            } else
                ManipErrors.inconsistentSchema();
        }
        else
            throw ManipErrors.inconsistentSchema();
        return RSPar.create(style.getFont(), style.getHTabPos(), style.getMargin(), style.getBorder(), style.getTextAlign(), style.getDirection(), style.getLineSpacing(), style.getIndent(), elems, style.getAddBorderThickness());
    }
    /**
     * Inserts the given string as a constant datetime value, wrapped as a global expression with
     * plain formatting and default break symbol.
     */
    public static NewManipResult insertConstDate(String date, NewElemStyle style, ReportSchema report, RSCaret caret, ERSchema schema) {
        NewExprDict exprs = ExpressionExtractor.extract(report, schema);
        // The expression is created with an empty id and empty text; the real id is set by
        // changeExprId on the next line.
        FormatExpr expr = FormatExpr.create(Expr.mkExprWithId("", ExprKind.createGlobal(RSQueryVarRef.create(ValueExprWithText.create("", ValueExpr.createConstVal(TypedValue.create(date, DataType.createDatetime())))))), Formatting.create(ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createDefault())));
        expr = ExprHelper.changeExprId(expr, exprs, null);
        RSParElem elem = RSParElem.create(style.getFont(), RSParElemKind.createExpr(expr));
        return insertParElem(elem, style, report, caret);
    }
}
