/*
 * Reads and edits the expressions in a report schema: the expression under a caret in a paragraph,
 * and the base reference (iteration query) of a grid or iterator element. Each public entry point
 * branches on the selection kind, finds the element at the selection's content pointer, builds a
 * changed copy and writes it back through ReportManip.changeRSContent or a DataWalker visitor
 * pass, wrapping the new schema in a NewManipResult. Parsing new expression text needs the data
 * environment for the selection's context and the dictionary of every expression in the report, so
 * the report is walked to collect them before parsing. Normal and table selections are answered
 * with an empty option or an unchanged report.
 */
package lorvotec.manip.impl.complex.text;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.common.helpers.IdentGenerator;
import lorvotec.manip.impl.common.visitors.ExpressionExtractorVisitor;
import lorvotec.manip.impl.common.visitors.IdChangeVisitor;
import lorvotec.manip.impl.common.visitors.ParamsNamesChangerVisitor;
import lorvotec.manip.impl.complex.common.ClipboardMaker;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.data.GridEnvExtractor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.ExprHelper;
import lorvotec.manip.impl.expr.ExprParser;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.types.RSIterRefArray;
import lorvotec.manip.intf.types.ExprOption;
import lorvotec.manip.intf.types.NamesDict;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.helpers.RelLinkHelper;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.IdDict;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.ExprHolder;
import lorvotec.reportschema.ExprWithEnvs;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFNames;

public class ExprManip {
	/**
	 * Returns the expression or base reference under the selection, together with the environments
	 * it is evaluated in. Returns none for normal and table selections and for a caret that is not
	 * inside a paragraph.
	 */
	public static ExprOption getExprInfo(ERSchema er, ReportSchema report, RSSel sel){
		if(sel.isCaret()){
			RSCaret caret = sel.asCaret();
			RSContent c = ReportManip.getContent(report, caret.getPrefix()); 
			RSCaretPtr ptr = caret.getSufix();
			if(ptr.isInside() && ptr.asInside().getElemPtr().isPar()){
				// Only a caret inside a paragraph can sit on an expression element; before and
				// after element positions fall to the none branch.
				RSPar par = getExprPar(c, ptr.asInside());
				return getExprInfoFromPar(par, ptr.asInside().getElemPtr().asPar(), er, report, sel);
			} else {
				return ExprOption.createNone();		
			}
		} else if(sel.isNormal() || sel.isTable()){
			return ExprOption.createNone();
		} else if(sel.isGrid()){
			RSGridSel gridSel = sel.asGrid();
			RSContent c = ReportManip.getContent(report, gridSel.getGridPtr().getContent());
			RSGrid grid = getGrid(c, gridSel.getGridPtr().getPos());
			// For grid and iterator selections the option carries the element's base reference
			// rather than a paragraph expression.
			return createExprOption(grid.getBaseRef(), er, report, sel);
		} else if(sel.isIter()){
			RSIterSel gridSel = sel.asIter();
			RSContent c = ReportManip.getContent(report, gridSel.getIterPtr().getContent());
			RSIter iter = getIter(c, gridSel.getIterPtr().getPos());
			return createExprOption(iter.getBaseRef(), er, report, sel);		
		} else throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Fetches the element at pos and requires it to be an iterator. Any other known element kind
	 * means the pointer disagrees with the selection (internal error); an unknown kind means the
	 * schema itself is inconsistent.
	 */
	private static RSIter getIter(RSContent content, int pos){
		RSContentElem elem = content.getElems().get(pos);
		if(elem.isIter()){
			return elem.asIter();
		} else if(elem.isPar() || elem.isTable() || elem.isGrid() || elem.isPageBr() || elem.isChart()){
			throw ManipErrors.internalError();
		} else throw ManipErrors.inconsistentSchema();
	
	}
	
	/**
	 * Grid counterpart of getIter, with the same two failure cases.
	 */
	private static RSGrid getGrid(RSContent content, int pos){
		RSContentElem elem = content.getElems().get(pos);
		if(elem.isGrid()){
			return elem.asGrid();
		} else if(elem.isPar() || elem.isTable() || elem.isIter() || elem.isPageBr() || elem.isChart()){
			throw ManipErrors.internalError();
		} else throw ManipErrors.inconsistentSchema();
	
	}
	
	/**
	 * Replaces the expression under a caret with one parsed from the given text, keeping the
	 * element's existing formatting. Throws wrongData unless the caret is inside a paragraph.
	 */
	private static NewManipResult changeExpr(ERSchema schema, String expr, ReportSchema report, RSCaret caret, UFNames ufn){
		RSContent c = ReportManip.getContent(report, caret.getPrefix()); 
		RSCaretPtr ptr = caret.getSufix();
		if(ptr.isInside() && ptr.asInside().getElemPtr().isPar()){
			RSPar par = getExprPar(c, ptr.asInside());
			DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, caret.getPrefix()));
			// The existing id is passed to the parser so that a re-parsed expression keeps its id.
			String idText = tryGetId(par, ptr.asInside().getElemPtr().asPar());
			boolean changeId = false;
			// An element without an id is parsed with an empty id text, and an id is assigned
			// afterwards against all expressions already in the report.
			if(idText == null){
				idText = "";
				changeId = true;
			}
			Expr ex = getExpr(expr, schema, env, report, ufn, caret.getPrefix(), idText);
			if(changeId){
				// Extraction runs on the unchanged report, so the dictionary still holds the old
				// expression and not the new one.
				NewExprDict exprs = ExpressionExtractor.extract(report, schema);
				ex = ExprHelper.changeExprId(ex, exprs);
			}
			// Paragraph, content and report are rebuilt in this order because each is replaced by
			// a changed copy rather than changed in place.
			par = changeExprInPar(par, ptr.asInside().getElemPtr().asPar(), ex);
			c = setExprPar(c, ptr.asInside(), par);
			return ResultHelper.createEmpty(ReportManip.changeRSContent(report, caret.getPrefix(), c));
		} else throw ManipErrors.wrongData();
	
	}
	
	/**
	 * Parses expression text in the data environment of the given context. The report is walked
	 * first so that the parser receives every existing expression, and a grid environment for the
	 * context is passed alongside the plain one.
	 */
	private static Expr getExpr(String expr, ERSchema schema, DataEnv env, ReportSchema report, UFNames ufn, RSReportContPtr context, String idText){
		DataWalker walker = new DataWalker(null);
		ExpressionExtractorVisitor extractor = new ExpressionExtractorVisitor();
		walker.walk(env, report, extractor);
		DataEnv folioEnv = GridEnvExtractor.getGridEnv(schema, env, report, context);
		ExprParser parser = new ExprParser(schema, env, folioEnv, ufn, idText, extractor.getResult());
		return parser.parse(expr).getExpr();
	}
	
	/**
	 * Converts an attribute expression to a for-expression with a parser that has no id text and
	 * an empty expression dictionary, since no other expression needs resolving for this
	 * conversion.
	 */
	private static ForExpr convertToForExpr(AttrValueExpr attr, ERSchema schema, DataEnv env, ReportSchema report, UFNames ufn, RSReportContPtr context){
		DataEnv folioEnv = GridEnvExtractor.getGridEnv(schema, env, report, context);
		ExprParser parser = new ExprParser(schema, env, folioEnv, ufn, "", NewExprDict.EMPTY);
		return parser.convertToForExpr(attr);
	}
	
	/**
	 * Re-parses an iterator's base reference from text. The report comes back unchanged when the
	 * parsed expression cannot serve as an iteration, for example a constant or a local
	 * expression.
	 */
	private static NewManipResult changeExpr(ERSchema schema, String expr, ReportSchema report, RSIterSel sel, UFNames ufn){
		RSContent c = ReportManip.getContent(report, sel.getIterPtr().getContent());
		RSReportContPtr context = sel.getIterPtr().getContent();
		RSIter iter = getIter(c, sel.getIterPtr().getPos());
		DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, context));
		// The iterator's current identifier becomes the id text, so the parsed expression keeps
		// the same name.
		String idText = iter.getBaseRef().getIdent();
		Expr ex = getExpr(expr, schema, env, report, ufn, context, idText);
		ForExpr forExpr = tryGetForExpr(ex, schema, env, report, ufn, context);
		if(forExpr == null) return ResultHelper.createEmpty(report);
		// Only the for-expression of the ordered query is replaced; setBaseRef keeps the sort
		// order.
		IterRef iterRef = setBaseRef(iter.getBaseRef(), forExpr);
		iter = iter.setBaseRef(iterRef);
		RSContentElems elems = c.getElems();
		elems = elems.put(sel.getIterPtr().getPos(), RSContentElem.createIter(iter));
		c = c.setElems(elems);
		return ResultHelper.createEmpty(ReportManip.changeRSContent(report, context, c));
	}
	
	/**
	 * Swaps the iteration part of the base reference's ordered query and leaves the rest of the
	 * query as it was.
	 */
	private static IterRef setBaseRef(IterRef iterRef, ForExpr forExpr){
		OrderedForExpr expr = iterRef.getQuery().getExpr();
		expr = expr.setIter(forExpr);
		return iterRef.setQuery(RSQueryBaseRef.create(expr));
	}
	
	/**
	 * Entry point for finding an iteration in a parsed expression. A parsed expression is expected
	 * to carry an id, so a bare global, local or error expression is rejected as wrong data.
	 */
	private static ForExpr tryGetForExpr(Expr e, ERSchema schema, DataEnv env, ReportSchema report, UFNames ufn, RSReportContPtr context){
		if(e.isExprWithId()){
			return tryGetForExpr(e.asExprWithId().getExpr(), schema, env, report, ufn, context);
		} else if(e.isGlobal() || e.isLocal() || e.isError()){
			throw ManipErrors.wrongData();
		} else throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Only global expressions can yield an iteration; local and error expressions give null, which
	 * makes the caller return the report unchanged.
	 */
	private static ForExpr tryGetForExpr(ExprKind expr, ERSchema schema, DataEnv env, ReportSchema report, UFNames ufn, RSReportContPtr context){
		if(expr.isGlobal()){
			return tryGetForExpr(expr.asGlobal().getExpr().getExpr(), schema, env, report, ufn, context);
		} else if(expr.isLocal() || expr.isError()){
			return null;
		} else throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Returns a for-expression as is and converts an attribute into one. Every other known
	 * value-expression kind gives null, and an unknown kind throws.
	 */
	private static ForExpr tryGetForExpr(ValueExpr expr, ERSchema schema, DataEnv env, ReportSchema report, UFNames ufn, RSReportContPtr context){
		if(expr.isConstVal() || expr.isParentheses() || expr.isValueParam() || expr.isUnary() || expr.isBinaryExpr() || expr.isMultiExpr()|| expr.isValueRef() || expr.isValueRef() || expr.isAggregation() || expr.isCmpMany() || expr.isExists() || expr.isCount()){
			return null;
		} else if(expr.isExprRef()){
			return null; //we cannot determine true answer
		} else if(expr.isForExpr()){
			return expr.asForExpr();
		} else if(expr.isAttribute()){
			AttrValueExpr attr = expr.asAttribute();
			return convertToForExpr(attr, schema, env, report, ufn, context);
		} else if(expr.isError()){
			return null;
		} else if(expr.isSpecialSql() || expr.isAggregationWithRef() || expr.isCmpManyWithRef() || expr.isExistsWithRef() || expr.isCountWithRef() || expr.isHierarchyExpr()){
			return null;
		} else throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Grid counterpart of the iterator version: parses the text with the grid's identifier, and
	 * the report comes back unchanged when no iteration can be derived.
	 */
	private static NewManipResult changeExpr(ERSchema schema, String expr, ReportSchema report, RSGridSel sel, UFNames ufn){
		RSContent c = ReportManip.getContent(report, sel.getGridPtr().getContent());
		RSReportContPtr context = sel.getGridPtr().getContent();
		RSGrid grid = getGrid(c, sel.getGridPtr().getPos());
		DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, context));
		String idText = grid.getBaseRef().getIdent();
		Expr ex = getExpr(expr, schema, env, report, ufn, context, idText);
		ForExpr forExpr = tryGetForExpr(ex, schema, env, report, ufn, context);
		if(forExpr == null) return ResultHelper.createEmpty(report);
		IterRef iterRef = setBaseRef(grid.getBaseRef(), forExpr);
		grid = grid.setBaseRef(iterRef);
		RSContentElems elems = c.getElems();
		elems = elems.put(sel.getGridPtr().getPos(), RSContentElem.createGrid(grid));
		c = c.setElems(elems);
		return ResultHelper.createEmpty(ReportManip.changeRSContent(report, context, c));
	}
	
	/**
	 * Routes an expression change by selection kind. Normal and table selections have no
	 * expression, so the report is returned unchanged.
	 */
	public static NewManipResult changeExpr(ERSchema schema, String expr, ReportSchema report, RSSel sel, UFNames ufn){
		if(sel.isCaret()){
			return changeExpr(schema, expr, report, sel.asCaret(), ufn);
		} else if(sel.isGrid()){
			return changeExpr(schema, expr, report, sel.asGrid(), ufn);
		} else if(sel.isIter()){
			return changeExpr(schema, expr, report, sel.asIter(), ufn);
		} else if(sel.isNormal() || sel.isTable()){
			return ResultHelper.createEmpty(report);
		} else throw ManipErrors.inconsistentSchema();
	
	}
	
	/**
	 * Returns the id of the expression next to or under the caret, or whatever IdHelper gives for
	 * an expression without an id. Throws wrongData when the caret is not next to an expression.
	 */
	private static String tryGetId(RSPar par, RSCaretParPtr ptr){
		int ix = getExprIx(par, ptr);
		if(ix == -1) throw ManipErrors.wrongData();
		RSParElems elems = par.getElems(); 
		RSParElemKind elem = elems.get(ix).getKind();
		if(elem.isExpr()){
			Expr expr = elem.asExpr().getExpr();
			return IdHelper.tryGetId(expr);
		} else if(elem.isText() || elem.isBr() || elem.isHTab() || elem.isNbsp() || elem.isImage() || elem.isAnchor()){
			throw ManipErrors.wrongData();
		} else throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Writes a whole formatted expression into the paragraph at the index getExprIx finds, so
	 * formatting comes from the argument.
	 */
	private static RSPar changeFormatExprInPar(RSPar par, RSCaretParPtr ptr, FormatExpr expr){
		int ix = getExprIx(par, ptr);
		if(ix == -1) throw ManipErrors.wrongData();
		RSParElems elems = par.getElems();
		RSParElem elem = elems.get(ix);
		elems = elems.put(ix, elem.setKind(RSParElemKind.createExpr(expr)));
		return par.setElems(elems);
	}
	
	/**
	 * Writes a bare expression into the paragraph and reuses the formatting of the expression
	 * element it replaces.
	 */
	private static RSPar changeExprInPar(RSPar par, RSCaretParPtr ptr, Expr expr){
		int ix = getExprIx(par, ptr);
		if(ix == -1) throw ManipErrors.wrongData();
		RSParElems elems = par.getElems();
		RSParElem elem = elems.get(ix);
		if(!elem.getKind().isExpr()) throw ManipErrors.wrongData();
		Formatting form = elem.getKind().asExpr().getFormatting();
		elems = elems.put(ix, elem.setKind(RSParElemKind.createExpr(FormatExpr.create(expr, form))));
		return par.setElems(elems);
	}
	
	/**
	 * Puts the changed paragraph back at the caret's content position; any element pointer other
	 * than a paragraph is an internal error.
	 */
	private static RSContent setExprPar(RSContent content, RSCaretInsidePtr ptr, RSPar par){
		if(ptr.getElemPtr().isPar()){
			RSContentElems elems = content.getElems();
			elems = elems.put(ptr.getPos(), RSContentElem.createPar(par));
			return content.setElems(elems);
		} else throw ManipErrors.internalError();
	}
	
	/**
	 * Reads the paragraph at the caret's content position. The caller must already have checked
	 * that the element pointer is a paragraph pointer, otherwise an internal error is thrown.
	 */
	private static RSPar getExprPar(RSContent content, RSCaretInsidePtr ptr){
		RSCaretElemPtr elemPtr = ptr.getElemPtr();
		if(elemPtr.isPar()){
			return content.getElems().get(ptr.getPos()).asPar();
		} else if(elemPtr.isAfterElem() || elemPtr.isBeforeElem()){
			throw ManipErrors.internalError();
		} else{
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	/**
	 * Returns none when the caret is not next to an expression element.
	 */
	private static ExprOption getExprInfoFromPar(RSPar par, RSCaretParPtr ptr, ERSchema er, ReportSchema report, RSSel sel){
		FormatExpr expr = tryGetFormatExpr(par, ptr);
		if(expr == null) return ExprOption.createNone();
		return createExprOption(expr, er, report, sel);
	}
	
	/**
	 * Finds the index of the expression element the caret touches, or -1 if it touches none. A
	 * caret on an expression element gives its own index. A caret on the left edge of a
	 * non-expression element, or before the first character of a text, looks one element left. A
	 * caret after the last character, or on the right edge, looks one element right. For example,
	 * with elements [text "ab", expr, text "cd"], a caret at char 0, left side, in element 2 gives
	 * 1, and a caret at char 1, right side, in element 0 also gives 1.
	 */
	public static int getExprIx(RSPar par, RSCaretParPtr ptr){
		RSParElems elems = par.getElems();
		// At the paragraph end only a trailing expression counts; an empty paragraph gives -1.
		if(ptr.isParEnd()){
			if(elems.size() > 0 && elems.get(elems.size() - 1).getKind().isExpr()){
				return elems.size() - 1;
			} else {
				return -1;
			}
		} else {
			RSCaretElemPar ePtr = ptr.asInside();
			int ix = ePtr.getParPos();
			RSParElem elem = elems.get(ix);
			if(elem.getKind().isExpr()){
				return ix;
			} else if((elem.getKind().isText() && ePtr.getParElemPtr().asTextPos().getCharPos() == 0 && ePtr.getParElemPtr().asTextPos().getSide().isLeft()) || (!elem.getKind().isText() && ePtr.getParElemPtr().asOther().isLeft())){
				ix--;
			} else if((elem.getKind().isText() && ePtr.getParElemPtr().asTextPos().getCharPos() == elem.getKind().asText().length() - 1 && ePtr.getParElemPtr().asTextPos().getSide().isRight()) || (!elem.getKind().isText() && ePtr.getParElemPtr().asOther().isRight())){
				ix++;
			} else {
				return -1;
			}
			// The neighbour step can leave the list, as with the left edge of element 0 (ix
			// becomes -1) or the right edge of the last element.
			if(ix < 0 || ix > elems.size() - 1){
				return -1;
			} else {
				elem = elems.get(ix);
				if(elem.getKind().isExpr()){
					return ix;
				} else return -1;
			}
		}
	}
	
	/**
	 * Renames the expression under the selection. Normal and table selections leave the report
	 * unchanged.
	 */
	public static NewManipResult changeExprId(String exprId, ReportSchema report, RSSel sel){
		if(sel.isNormal() || sel.isTable()){
			return ResultHelper.createEmpty(report);
		} else if(sel.isCaret()){
			return changeExprId(exprId, report, sel.asCaret());
		} else if(sel.isGrid()){
			return changeExprId(exprId, report, sel.asGrid());
		} else if(sel.isIter()){
			return changeExprId(exprId, report, sel.asIter());
		} else throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Renames an iterator's base reference. The rename is skipped when tryGetNewId rejects the new
	 * id.
	 */
	private static NewManipResult changeExprId(String exprId, ReportSchema report, RSIterSel sel){
		RSContent c = ReportManip.getContent(report, sel.getIterPtr().getContent());
		RSIter iter = getIter(c, sel.getIterPtr().getPos());
		String idText = iter.getBaseRef().getIdent();
		String newId = tryGetNewId(exprId, idText, report);
		if(newId != null)
			report = changeExprId(report, idText, newId);
		return ResultHelper.createEmpty(report);
	}
	
	/**
	 * Decides the id to use for a rename, or null to skip it. Null comes back when the id is
	 * unchanged or not a legal identifier. An unused id is taken as given. A taken id is replaced
	 * by a similar identifier generated against all existing ids except the old one, so the
	 * renamed expression does not clash with itself.
	 */
	private static String tryGetNewId(String newId, String oldId, ReportSchema report){
		if(newId.equals(oldId)) return null;
		if(!IdHelper.isIdLegal(newId)) return null;
		NewExprDict exprs = ExpressionExtractor.extract(report, null);
		if(!exprs.hasKey(newId)) return newId;
		exprs = exprs.remove(oldId);
		return IdentGenerator.getSimilarIdent(newId, exprs);
	}
	
	/**
	 * Grid counterpart of the iterator rename.
	 */
	private static NewManipResult changeExprId(String exprId, ReportSchema report, RSGridSel sel){
		RSContent c = ReportManip.getContent(report, sel.getGridPtr().getContent());
		RSGrid grid = getGrid(c, sel.getGridPtr().getPos());
		String idText = grid.getBaseRef().getIdent();
		String newId = tryGetNewId(exprId, idText, report);
		if(newId != null)
			report = changeExprId(report, idText, newId);
		return ResultHelper.createEmpty(report);
	}
	
	/**
	 * Renames the expression next to a caret in a paragraph. A caret on an expression without an
	 * id renames nothing. Carets before or after an element, or in empty content, are wrong data.
	 */
	private static NewManipResult changeExprId(String exprId, ReportSchema report, RSCaret caret){
		RSContent c = ReportManip.getContent(report, caret.getPrefix()); 
		RSCaretPtr ptr = caret.getSufix();
		if(ptr.isInside()){
			RSCaretElemPtr elemPtr = ptr.asInside().getElemPtr();
			if(elemPtr.isPar()){
				RSPar par = getExprPar(c, ptr.asInside());
				String idText = tryGetId(par, elemPtr.asPar());
				if(idText != null){
					String newId = tryGetNewId(exprId, idText, report);
					if(newId != null)
						report = changeExprId(report, idText, newId);
				}
				return ResultHelper.createEmpty(report);
			} else if(elemPtr.isAfterElem() || elemPtr.isBeforeElem()){
				throw ManipErrors.wrongData();
			} else throw ManipErrors.inconsistentSchema();
		} else if(ptr.isEmptyContent()){
			throw ManipErrors.wrongData();
		} else throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Renames an expression throughout the report in two passes over the same empty environment
	 * built from the report parameters. The first pass collects all expressions; the second passes
	 * them to IdChangeVisitor with the old-to-new mapping, and its result is the renamed report.
	 */
	private static ReportSchema changeExprId(ReportSchema report, String oldExprId, String newExprId){
		DataWalker walker = new DataWalker(null);
		ExpressionExtractorVisitor extractor = new ExpressionExtractorVisitor();
		DataEnv env = DataEnvHelpers.createEmpty(report.getEntityParams(), report.getValueParams());
		walker.walk(env, report, extractor);
		IdDict ids = IdDict.EMPTY.put(oldExprId, newExprId);
		IdChangeVisitor visitor = new IdChangeVisitor(ids, extractor.getResult());
		return walker.walk(env, report, visitor);
	}
	
	/**
	 * Renames entity and value parameters throughout the report in a single walk, using the given
	 * name dictionaries.
	 */
	public static NewManipResult changeParamsNames(ReportSchema report, NamesDict entNames, NamesDict valNames){
		DataWalker walker = new DataWalker(null);
		ParamsNamesChangerVisitor visitor = new ParamsNamesChangerVisitor(entNames, valNames);
		DataEnv env = DataEnvHelpers.createEmpty(report.getEntityParams(), report.getValueParams());
		report = walker.walk(env, report, visitor);
		return ResultHelper.createEmpty(report);
	}
	
	/**
	 * Builds clipboard content holding a single paragraph with a single global expression taken
	 * from the user-function expression, ready to paste. Its id is derived from the attribute key
	 * and made unique against the report's expressions. Formatting is plain with no break symbol
	 * unless the user-function expression supplies a format. The clipboard is made for the main
	 * content with a data context whose iteration stack follows the entity tail's root path.
	 */
	public static RSClipboard tryGetUFExprContent(UFExpr expr, EntityTail tail, ReportSchema report, ERSchema schema, NewElemStyle elemStyle){
		NewExprDict exprs = ExpressionExtractor.extract(report, schema);
		String id = IdentGenerator.getIdent(expr.getAttr().getKey(), exprs);
		Expr e = Expr.mkExprWithId(id, ExprKind.createGlobal(RSQueryVarRef.create(ValueExprWithText.create("", expr.getExpr()))));
		ExprFormat exprFormat = ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone());
		lorvotec.ufn.intf.types.ExprFormat format = expr.tryGetFormat();
		if(format != null){
			exprFormat = ExprManipHelper.convert(format);
		}
		RSParElem var = RSParElem.create(elemStyle.getFont(), RSParElemKind.createExpr(FormatExpr.create(e, Formatting.create(exprFormat))));
		RSPar par = RSPar.create(elemStyle.getFont(), RSHTabPosArray.EMPTY, elemStyle.getMargin(), elemStyle.getBorder(), elemStyle.getTextAlign(), elemStyle.getDirection(), elemStyle.getLineSpacing(), elemStyle.getIndent(), RSParElems.EMPTY.add(var), elemStyle.getAddBorderThickness());
		RSContent clipCont = ContentHelper.createWith(RSContentElem.createPar(par));
		RSReportContPtr emptyRepPtr = RSReportContPtr.create(ReportElemPtr.createMainContent(), RSContentPtr.EMPTY);
		DataContext dataContext = DataContext.create(report.getEntityParams(), report.getValueParams(), getStack(schema, expr.getEntity(), tail.getRootPath()));
		return RSClipboard.createContent(ClipboardMaker.createCutParClipboard(schema, dataContext, clipCont, report, emptyRepPtr));
	}
	
	/**
	 * Builds the iteration stack for a pasted expression. It walks the root path from the last
	 * link to the first, adding one link iteration per step and moving to the entity that link
	 * reaches, then ends with an iteration over all instances of the final entity. With an empty
	 * path the stack is just [all(entity)]. If any link has no relationship in the schema, only
	 * the single-element base stack over the original entity is returned.
	 */
	private static RSIterRefArray getStack(ERSchema schema, EntityRef entity, LinkPath rootPath){
		RSIterRefArray stack = RSIterRefArray.EMPTY;
		RSIterRefArray baseStack = stack.add(mkIterRef(DomainExpr.createAll(entity)));
		int size = rootPath.size();
		for(int i = size - 1; i >= 0; i--){
			EntityRef nextEntity = tryGetNextEntity(schema, entity, rootPath.get(i));
			if(nextEntity == null) return baseStack;
			// Each link iteration starts from a local environment reference to the next entity and
			// follows only the current path link.
			DomainExpr dExpr = DomainExpr.mkLink(EnvRef.create(EnvRefKind.mkLocal(0, 0), nextEntity), LinkPath.EMPTY.add(rootPath.get(i)));
			stack = stack.add(mkIterRef(dExpr));
			entity = nextEntity;
		}
		return stack.add(mkIterRef(DomainExpr.createAll(entity)));
	}
	
	/**
	 * Wraps a domain in an unnamed iteration with a constant true condition and no sort order, so
	 * every instance of the domain is iterated.
	 */
	private static IterRef mkIterRef(DomainExpr dExpr){
		return IterRef.create("", RSQueryBaseRef.create(OrderedForExpr.create(ForExpr.mkForEntity(dExpr, ValueExprWithText.create("", ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean())))), SortOrder.EMPTY)));
	}
	
	/**
	 * Returns null when the link matches no relationship in the schema; otherwise a forward link
	 * gives the relationship's from-entity and any other link its to-entity.
	 */
	private static EntityRef tryGetNextEntity(ERSchema schema, EntityRef entity, RelLink relLink){
		Relationship rel = RelLinkHelper.tryGetRelationship(relLink, schema.getRels());
		if(rel == null) return null;
		return relLink.getForward() ? rel.getEntFrom() : rel.getEntTo();
	}
	
	/**
	 * Only a caret selection can change an expression's format; normal, table, grid and iterator
	 * selections return the report unchanged.
	 */
	public static NewManipResult changeExprFromat(ExprFormat format, ReportSchema report, RSSel sel){
		if(sel.isNormal() || sel.isTable()){
			return ResultHelper.createEmpty(report);
		} else if(sel.isCaret()){
			return changeExprFormat(format, report, sel.asCaret());
		} else if(sel.isGrid() || sel.isIter()){
			return ResultHelper.createEmpty(report);
		} else throw ManipErrors.inconsistentSchema();
	
	}
	
	/**
	 * Applies the format to the expression next to the caret and keeps the caret in the result.
	 * Empty content, before or after element positions, and a caret not next to an expression
	 * return the report unchanged.
	 */
	private static NewManipResult changeExprFormat(ExprFormat format, ReportSchema report, RSCaret caret){
		RSContent c = ReportManip.getContent(report, caret.getPrefix()); 
		RSCaretPtr ptr = caret.getSufix();
		if(ptr.isEmptyContent()){
			return ResultHelper.createEmpty(report);		
		} else if(ptr.isInside()){
			RSCaretInsidePtr inside = ptr.asInside();
			RSCaretElemPtr elemPtr = inside.getElemPtr();
			if(elemPtr.isBeforeElem() || elemPtr.isAfterElem()){
				return ResultHelper.createEmpty(report);	
			} else if(elemPtr.isPar()){
				RSPar par = getExprPar(c, ptr.asInside());
				FormatExpr fExpr = tryGetFormatExpr(par, elemPtr.asPar());
				if(fExpr != null){
					// The new format replaces the element's whole formatting.
					fExpr = fExpr.setFormatting(Formatting.create(format));
					par = changeFormatExprInPar(par, elemPtr.asPar(), fExpr);
					c = setExprPar(c, ptr.asInside(), par);
					return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, caret.getPrefix(), c), ManipShape.EMPTY, caret);
				} else return ResultHelper.createEmpty(report);
			} else throw ManipErrors.inconsistentSchema();
		} else throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Returns the formatted expression next to the caret, or null if there is none.
	 */
	private static FormatExpr tryGetFormatExpr(RSPar par, RSCaretParPtr ptr){
		int idx = getExprIx(par, ptr);
		if(idx == -1) return null;
		RSParElemKind elem = par.getElems().get(idx).getKind();
		if(elem.isExpr()){
			return elem.asExpr();
		} else if(elem.isText() || elem.isBr() || elem.isHTab() || elem.isNbsp() || elem.isImage() || elem.isAnchor()){
			return null;
		} else throw ManipErrors.inconsistentSchema();
	
	}
	
	/**
	 * Both environments are taken from BaseRefFunctions for the selection: the first with the
	 * first flag false and the second with it true. The expression dictionary comes from the
	 * first.
	 */
	private static ExprOption createExprOption(FormatExpr expr, ERSchema er, ReportSchema report, RSSel sel){
		ExtendedEnv env = BaseRefFunctions.getCurrentExprEnv(er, report, sel, false, true);
		ExtendedEnv folioEnv = BaseRefFunctions.getCurrentExprEnv(er, report, sel, true, true);
		return ExprOption.createExpr(ExprWithEnvs.create(ExprHolder.createExpr(expr), env.getEnv(), 
				folioEnv.getEnv(), env.getExprs()));
	}
	
	/**
	 * Same as the paragraph variant, but the last flag passed to BaseRefFunctions is false and the
	 * holder wraps a base reference.
	 */
	private static ExprOption createExprOption(IterRef expr, ERSchema er, ReportSchema report, RSSel sel){
		ExtendedEnv env = BaseRefFunctions.getCurrentExprEnv(er, report, sel, false, false);
		ExtendedEnv folioEnv = BaseRefFunctions.getCurrentExprEnv(er, report, sel, true, false);
		return ExprOption.createExpr(ExprWithEnvs.create(ExprHolder.createBaseRef(expr), env.getEnv(), 
				folioEnv.getEnv(), env.getExprs()));
	}
}
