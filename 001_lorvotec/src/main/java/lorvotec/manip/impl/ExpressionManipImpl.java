/*
 * Static entry points that parse, check, pretty-print, remap and inline report expressions. Most
 * methods turn an ExtendedEnv's environment and named expressions into a DataEnv and a NewExprDict
 * through ExprParserHelpers.convert, then pass them to an ExprParser, PrettyExprWriter, DataMapper
 * or Inliner. The tryParse methods parse text into a FormatExpr, take its global ValueExpr and
 * narrow it step by step, from ValueExpr to ForExpr to ForEntity to LinkExpr. They return null
 * when a listed variant does not fit and throw an inconsistent-schema error for a variant none of
 * the checks names. No state is kept between calls.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.visitors.Inliner;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.data.DataMapper;
import lorvotec.manip.impl.data.GridEnvExtractor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.ExprParser;
import lorvotec.manip.impl.expr.ExprParserHelpers;
import lorvotec.manip.impl.expr.ExprPrettyPrinter;
import lorvotec.manip.impl.expr.ExpressionConverter;
import lorvotec.manip.impl.expr.PrettyExprWriter;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.types.ExprCorrectOption;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.EnvRefKey;
import lorvotec.reportschema.ExprHolder;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.RemapperKey;
import lorvotec.reportschema.SelectedRemapper;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFNames;

public class ExpressionManipImpl {
	/**
	 * Builds the environments from the report itself rather than from ready-made ones. It finds
	 * the container that holds the selection, creates the initial data env from that container's
	 * data context, collects the report's named expressions and computes the grid (folio) env for
	 * the same container.
	 */
	public static ExprCorrectOption checkExprCorrect(String expr, ReportSchema report, ERSchema ers, RSSel sel, UFNames ufn) {
		// Validation runs before the selection is used to look up the context below.
		Validator.validate(report, sel);
		RSReportContPtr ptr = SelHelper.getContext(sel);
		DataEnv env = DataContextUtil.createInitialEnv(ers, DataContextUtil.getDataContext(report, ptr));
		NewExprDict exprDict = ExpressionExtractor.extract(report,ers);
		DataEnv folioEnv = GridEnvExtractor.getGridEnv(ers, env, report, ptr);
		ExprParser parser = new ExprParser(ers, env, folioEnv,  ufn ,"",exprDict);
        return parser.checkExprCorrect(expr);
	}

	/**
	 * Variant for callers that already hold ExtendedEnv values. Named expressions come only from
	 * env; only the environment part of folioEnv is used.
	 */
	public static ExprCorrectOption checkExprCorrect(String expr, ERSchema ers,UFNames ufn,ExtendedEnv env, ExtendedEnv folioEnv){
		NewExprDict exprDict = ExprParserHelpers.convert(env.getExprs());
		DataEnv denv = ExprParserHelpers.convert(env.getEnv());
		DataEnv dFolioEnv = ExprParserHelpers.convert(folioEnv.getEnv());
		ExprParser parser = new ExprParser(ers, denv, dFolioEnv,  ufn ,"",exprDict);
		return parser.checkExprCorrect(expr);
	}

	/**
	 * The same DataEnv is passed as both the main and the folio environment. The callers below
	 * treat a null from tryGetGlobal as text that does not parse to a global value expression.
	 */
	public static ValueExpr tryParseValueExpr(String text, ExtendedEnv env, UFNames ufn, ERSchema er){
		DataEnv dataEnv = ExprParserHelpers.convert(env.getEnv());
		NewExprDict exprDict = ExprParserHelpers.convert(env.getExprs());
		ExprParser parser = new ExprParser(er, dataEnv, dataEnv,  ufn ,"",exprDict);
		FormatExpr expr = parser.parse(text);
		return ExprParserHelpers.tryGetGlobal(expr);
	}

	public static ForExpr tryParseForExpr(String text, ExtendedEnv env, UFNames ufn, ERSchema schema){
		DataEnv dataEnv = ExprParserHelpers.convert(env.getEnv());
		NewExprDict exprDict = ExprParserHelpers.convert(env.getExprs());
		ExprParser parser = new ExprParser(schema, dataEnv, dataEnv,  ufn ,"",exprDict);
		FormatExpr expr = parser.parse(text);
		ValueExpr vE = ExprParserHelpers.tryGetGlobal(expr);
		if(vE == null) {
			return null;
		}
		// An attribute result is converted through this same parser, so it resolves against the
		// environment built above.
		return tryAsForExpr(vE, parser);
	}

	/**
	 * Only this overload and checkExprCorrect take a separate folio environment. The ForExpr,
	 * ValueExpr and LinkExpr printers use env alone.
	 */
	public static String prettyPrintExpr(ExprKind expr, ExtendedEnv env, ExtendedEnv folioEnv, UFNames ufn, ERSchema er){
		DataEnv dataEnv = ExprParserHelpers.convert(env.getEnv());
		DataEnv folioDataEnv = ExprParserHelpers.convert(folioEnv.getEnv());
		NewExprDict exprDict = ExprParserHelpers.convert(env.getExprs());
		return PrettyExprWriter.print(expr, ufn, er, dataEnv, folioDataEnv, exprDict);
	}

	public static String prettyPrintForExpr(ForExpr expr, ExtendedEnv env, UFNames ufn, ERSchema schema){
		DataEnv dataEnv = ExprParserHelpers.convert(env.getEnv());
		NewExprDict exprDict = ExprParserHelpers.convert(env.getExprs());
		return PrettyExprWriter.print(expr, ufn, schema, dataEnv, exprDict);
	}

	/**
	 * Dispatches on the holder's variant. An expression with an id prints its inner ExprKind, and
	 * a base reference prints the iterator of its query's for-expression. Error, local and global
	 * expressions raise an internal error, and any other variant raises an inconsistent-schema
	 * error.
	 */
	public static String prettyPrintExpr(ExprHolder eh, ExtendedEnv env, ExtendedEnv folioEnv, UFNames ufn, ERSchema er){
		if(eh.isExpr()){
			Expr exAlier = eh.asExpr().getExpr();
			if(exAlier.isExprWithId()){
				return prettyPrintExpr(exAlier.asExprWithId().getExpr(), env, folioEnv, ufn, er);
			}else if(exAlier.isError() || exAlier.isLocal() || exAlier.isGlobal()){
				throw ManipErrors.internalError();
			}else{
				throw ManipErrors.inconsistentSchema();
			}
		}else if(eh.isBaseRef()){
			// folioEnv is not used on this path.
			return prettyPrintForExpr(eh.asBaseRef().getQuery().getExpr().getIter(), env, ufn, er);
		}else{
			throw ManipErrors.inconsistentSchema();
		}
	}

	public static String prettyPrintExpr(ValueExpr expr, ExtendedEnv env, UFNames ufn, ERSchema schema){
		DataEnv dataEnv = ExprParserHelpers.convert(env.getEnv());
		NewExprDict exprDict = ExprParserHelpers.convert(env.getExprs());
		return PrettyExprWriter.print(expr, ufn, schema, dataEnv, exprDict);
	}

	/**
	 * Takes the same inputs as the ValueExpr prettyPrintExpr but formats through
	 * PrettyExprWriter.printNice instead of print.
	 */
	public static String prettyNicePrintExpr(ValueExpr expr, ExtendedEnv env, UFNames ufn, ERSchema schema){
		DataEnv dataEnv = ExprParserHelpers.convert(env.getEnv());
		NewExprDict exprDict = ExprParserHelpers.convert(env.getExprs());
		return PrettyExprWriter.printNice(expr, ufn, schema, dataEnv, exprDict);
	}

	/**
	 * Whole-report conversion and printing delegate directly and return the ReportSchema the
	 * delegate produces.
	 */
	public static ReportSchema convertExpressions(ReportSchema report, ERSchema schema, UFExprs exprs){
		return ExpressionConverter.convert(report, schema, exprs);
	}

	public static ReportSchema print(ReportSchema report, ERSchema schema, UFNames name){
		return ExprPrettyPrinter.print(report, schema, name);
	}

	public static String prettyPrintLinkExpr(LinkExpr expr, ExtendedEnv env, UFNames ufn, ERSchema schema) {
		DataEnv dataEnv = ExprParserHelpers.convert(env.getEnv());
		NewExprDict exprDict = ExprParserHelpers.convert(env.getExprs());
		return PrettyExprWriter.print(expr, ufn, schema, dataEnv, exprDict);
	}

	/**
	 * Returns a path only when the text parses to a for-entity whose domain is a link, or to an
	 * attribute that converts to such a for-entity. Every other outcome gives null.
	 */
	public static LinkPath tryParseLinkPath(String text, ExtendedEnv env, UFNames ufn, ERSchema er){
		LinkExpr lE = tryParseLinkExpr(text, env, ufn, er);
		if(lE == null) {
			return null;
		}
		return lE.getLinkPath();
	}

	/**
	 * Each narrowing step can end the chain with null: no global expression, no ForExpr, not a
	 * ForEntity, or a domain that is not a link.
	 */
	private static LinkExpr tryParseLinkExpr(String text, ExtendedEnv env, UFNames ufn, ERSchema er) {
		DataEnv dataEnv = ExprParserHelpers.convert(env.getEnv());
		NewExprDict exprDict = ExprParserHelpers.convert(env.getExprs());
		ExprParser parser = new ExprParser(er, dataEnv, dataEnv,  ufn ,"",exprDict);
		FormatExpr fe1 = parser.parse(text);
		ValueExpr vE = ExprParserHelpers.tryGetGlobal(fe1);
		if(vE == null) {
			return null;
		}
		ForExpr fe = tryAsForExpr(vE, parser);
		if(fe == null) {
			return null;
		}
		ForEntity fEnt = tryAsForEntity(fe);
		if(fEnt == null) {
			return null;
		}
		return tryAsLink(fEnt.getDomain());
	}

	/**
	 * All, user-function and where domains give null. A DomainExpr variant missing from these
	 * checks throws, so a new variant has to be added here.
	 */
	private static LinkExpr tryAsLink(DomainExpr expr) {
		if(expr.isLink()) {
			return expr.asLink();
		}else if(expr.isAll() || expr.isUserFunct() || expr.isWhere()) {
			return null;
		}else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Error, join, group-by and iter-group forms give null. Any variant outside these lists throws
	 * an inconsistent-schema error.
	 */
	private static ForEntity tryAsForEntity(ForExpr expr) {
		if(expr.isForEntity()) {
			return expr.asForEntity();
		}else if(expr.isError() || expr.isForJoin() || expr.isGroupBy() || expr.isIterGroup()) {
			return null;
		}else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Only a for-expression or an attribute can become a ForExpr. The long list names every other
	 * known ValueExpr variant so that it gives null, and an unlisted variant falls through to the
	 * throw.
	 */
	private static ForExpr tryAsForExpr(ValueExpr expr, ExprParser parser) {
		if(expr.isForExpr()) {
			return expr.asForExpr();
		}else if(expr.isAttribute()){
			return parser.convertToForExpr(expr.asAttribute());
		}else if(expr.isConstVal() || expr.isParentheses() || expr.isValueParam() ||
				expr.isUnary() || expr.isBinaryExpr() || expr.isMultiExpr() ||
				expr.isValueRef() || expr.isAggregation() || expr.isCmpMany() ||
				expr.isExists() || expr.isCount() || expr.isExprRef() ||
				expr.isError() || expr.isSpecialSql() || expr.isAggregationWithRef() ||
				expr.isCmpManyWithRef() || expr.isExistsWithRef() || expr.isCountWithRef() ||
				expr.isHierarchyExpr()) {
			return null;
		}else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Wraps the query env in a DataEnv, builds a one-entry remapper that links to entityRef along
	 * path, and lets DataMapper rewrite the expression with it. The rewritten expression is
	 * returned, not the argument.
	 */
	public static ValueExpr remapExpr(ERSchema er, QueryEnv env, ValueExpr expr, EntityRef entityRef, EnvRef envRef, LinkPath path) {
		DataEnv denv = DataEnv.create(env);
		SelectedRemapperArray remapper = createExprRemapperArray(entityRef, envRef, path, denv);
		expr = DataMapper.mapValueExpr(er, denv, expr, remapper);
		return expr;
	}

	/**
	 * The single action links to entityRef through path. It also carries the identifier that
	 * DataEnvHelpers.getIdent resolves for envRef in env, so envRef must be known to env.
	 */
	private static SelectedRemapperArray createExprRemapperArray(EntityRef entityRef, EnvRef envRef, LinkPath path, DataEnv env) {
		RemapperAction action = RemapperAction.mkLinkTo(entityRef, envRef, path, DataEnvHelpers.getIdent(envRef, env));
		EnvRefKind kind = EnvRefKind.mkLocal(0, 0);
		SelectedRemapper sr = SelectedRemapper.create(RemapperKey.createEnvRef(EnvRefKey.create(kind, false)), action);
		return new SelectedRemapperArray().add(sr);
	}	
	
	/**
	 * The same converted dictionary is passed to Inliner twice, once in each of its two dictionary
	 * positions.
	 */
	public static ValueExpr inline(ValueExpr vExpr, ExtendedEnv env, ERSchema schema) {
		NewExprDict allExprs = ExprParserHelpers.convert(env.getExprs());
		return Inliner.inline(vExpr, DataEnv.create(env.getEnv()), allExprs, allExprs, schema);
	}	
}
