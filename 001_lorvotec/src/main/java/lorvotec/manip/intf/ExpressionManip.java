/*
 * Declares expression services over a ReportSchema and ERSchema: correctness checks, parsing
 * strings into ValueExpr, ForExpr or LinkPath, printing expressions back to String, and
 * whole-schema rewrites that return a ReportSchema. Parsing and printing each take an ExtendedEnv
 * together with UFNames and ERSchema.
 */
package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ExprCorrectOption;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.ExprHolder;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFNames;

public interface ExpressionManip {

	/**
	 * There are two overloads of checkExprCorrect: this one takes the report schema and a
	 * selection, and the next takes two ExtendedEnv values in their place.
	 */
	public abstract ExprCorrectOption checkExprCorrect(String exprStr, ReportSchema rs, ERSchema erSchema,
			RSSel noSelection, UFNames emptyUFNames);

	public abstract ExprCorrectOption checkExprCorrect(String exprStr, ERSchema erSchema, UFNames ufNames,
			ExtendedEnv tailEnv, ExtendedEnv firstTailEnv);

	public abstract ValueExpr tryParseValueExpr(String exprStr, ExtendedEnv xenv, UFNames ufNames,
			ERSchema erSchema);

	public abstract ForExpr tryParseForExpr(String exprStr, ExtendedEnv xenv, UFNames ufNames,
			ERSchema erSchema);

	/**
	 * prettyPrintExpr has three overloads, picked at compile time by the static type of the first
	 * argument: ExprKind, ExprHolder or ValueExpr.
	 */
	public abstract String prettyPrintExpr(ExprKind exprKind, ExtendedEnv tailEnv, ExtendedEnv firstTailEnv,
			UFNames ufNames, ERSchema erSchema);
	public abstract String prettyPrintExpr(ExprHolder exprHolder, ExtendedEnv tailEnv, ExtendedEnv firstTailEnv,
			UFNames ufNames, ERSchema erSchema);

	/**
	 * Returns a ReportSchema, as prettyPrint does, so the rewritten schema reaches the caller
	 * through the return value.
	 */
	public abstract ReportSchema convertExpressions(ReportSchema rs, ERSchema erSchema, UFExprs convertedExprs);

	public abstract String prettyPrintForExpr(ForExpr forExpr, ExtendedEnv xenv, UFNames ufNames,
			ERSchema erSchema);

	/**
	 * Builds an RSClipboard from a UFExpr and an EntityTail, using the NewElemStyle type that the
	 * insertion methods use for new elements.
	 */
	public abstract RSClipboard tryGetUFExprContent(UFExpr ufExpr, EntityTail exprXEnv,
			ReportSchema rs, ERSchema erSchema, NewElemStyle newElemStyle);

	public abstract ReportSchema prettyPrint(ReportSchema rs, ERSchema erSchema, UFNames ufNames);

	/**
	 * Parameter order differs here: this overload takes UFNames before ExtendedEnv, while the
	 * parse methods take ExtendedEnv before UFNames.
	 */
	public abstract String prettyPrintExpr(ValueExpr valueExpr, UFNames ufNames, ExtendedEnv xenv,
			ERSchema erSchema);

	public abstract String prettyNicePrintExpr(ValueExpr valueExpr, UFNames ufNames, ExtendedEnv xenv,
			ERSchema erSchema);

	/**
	 * Takes only an Expr and needs no environment or ERSchema, unlike the parsing and printing
	 * methods.
	 */
	public abstract boolean isDefaultSortExpr(Expr mainExpr);

	// if the expr is of the form: (mainExpr :for rootForExpr);
	public abstract boolean isFilterExpr(Expr forFilterExpr);
	
	public abstract String prettyPrintLinkExpr(LinkExpr selectedLinkExpr, ExtendedEnv xenv, UFNames ufNames,
			ERSchema erSchema);

	public abstract LinkPath tryParseLinkPath(String linkPathStr, ExtendedEnv xenv, UFNames ufNames,
			ERSchema erSchema);

	/**
	 * Takes a QueryEnv rather than the ExtendedEnv used elsewhere, plus the entity, an outside
	 * EnvRef and the new LinkPath.
	 */
	public abstract ValueExpr remapExpr(ERSchema erSchema, QueryEnv xenv, ValueExpr expr, EntityRef entity,
			EnvRef outsideEntity, LinkPath newLinkPath);

	/**
	 * Takes an ExtendedEnv and ERSchema but no UFNames.
	 */
	public abstract ValueExpr inline(ValueExpr expr, ExtendedEnv xenv, ERSchema erSchema);
	
}
