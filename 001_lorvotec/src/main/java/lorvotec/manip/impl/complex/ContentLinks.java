/*
 * Adds, modifies, removes and finds links attached to report content. Each link pairs a
 * conditional selection with a destination. A destination is either a repository path with
 * parameters, or an external target given as one parsed expression. Building a destination
 * extracts every expression of the report into a dictionary, and an IdGenerator reserves a fresh
 * id in it for each new expression. Every change reads the RSContent at a content pointer, edits
 * its link list and writes it back with ReportManip.changeRSContent, giving a new ReportSchema in
 * an empty result. Caret lookup searches the content array from its last entry back to its first.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.IdentGenerator;
import lorvotec.manip.impl.complex.common.ParamsHelper;
import lorvotec.manip.impl.complex.cutandpaste.InsideChecker;
import lorvotec.manip.impl.data.ContentRefUpdater;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.data.GridEnvExtractor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.ExprParser;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.ContentLinkWithPtr;
import lorvotec.manip.intf.types.ContentSelPtr;
import lorvotec.manip.intf.types.ManipLinkModifier;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.reportschema.AddParamAction;
import lorvotec.reportschema.LinkToAction;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.ReportParamsSpec;
import lorvotec.reportschema.RepositoryLink;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.SelectedRemapper;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.ValueParamMapping;
import lorvotec.reportschema.ValueParamMappings;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentLink;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentLinksPath;
import lorvotec.reportschema.document.RSLinkParam;
import lorvotec.reportschema.document.RSLinkParamExpr;
import lorvotec.reportschema.document.RSLinkParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentStr;
import lorvotec.reportschema.selAndPtrs.RSContentStrArray;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public class ContentLinks {

	public static NewManipResult add(ReportSchema report, String title, RSSel curSel, RptLinkDest linkDestSpec,
			ERSchema erSchema, UFNames ufn) {

		// If the current selection cannot be turned into a conditional selection, the report is
		// returned as it is, in an empty result, and no link is added.
		RSCondSel cSel = SelHelper.tryConvertSelToCondSel(curSel, null);

		if (cSel == null)
			return ResultHelper.createEmpty(report);

		RSReportContPtr ptr = ContentSel.getContentPtr(curSel);

		// Report params are updated before the destination is built. createLinkDest extracts
		// expressions and builds its parser from the report it receives, so it must see the
		// updated version.
		report = updateReportParams(linkDestSpec, report);

		RSContentLinkDest linkDest = createLinkDest(linkDestSpec, report, ptr, erSchema, ufn);

		RSContentLink link = RSContentLink.create(title, cSel, linkDest);

		RSContent content = ReportManip.getContent(report, ptr);

		// The new link is appended after any existing links of this content.
		content = content.setLinks(content.getLinks().add(link));

		report = ReportManip.changeRSContent(report, ptr, content);

		return ResultHelper.createEmpty(report);
	}

	private static RSContentLinkDest createLinkDest(RptLinkDest linkDestSpec, ReportSchema report, RSReportContPtr ptr,
			ERSchema erSchema, UFNames ufn) {

		// Only two destination kinds are handled. Any other spec is treated as an inconsistent
		// schema.
		if (linkDestSpec.isRepository()) {
			RepositoryLink repLink = linkDestSpec.asRepository();

			RSLinkParams params = prepareParams(repLink.getParamMappings(), erSchema, ufn, report, ptr);

			return RSContentLinkDest.mkRepository(repLink.getPath(), params);
		}

		if (linkDestSpec.isExternal()) {

			ExprWithId expr = prepareExpr(linkDestSpec.asExternal(), erSchema, ufn, report, ptr);

			return RSContentLinkDest.createExternal(expr);
		}

		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Only repository destinations change the report, using their entity parameter mappings.
	 * External destinations leave it untouched.
	 */
	private static ReportSchema updateReportParams(RptLinkDest linkDestSpec, ReportSchema report) {
		if (linkDestSpec.isRepository()) {

			return ContentRefUpdater.updateReportParams(report, linkDestSpec.asRepository().getParamMappings().getEntityParams());

		}
		else if (linkDestSpec.isExternal()) {
			return report;
		}

		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Title and destination are optional, and a null value keeps the link's current one. The link
	 * is found by content index, then by selection index, and stored back at that same selection
	 * index. updateLink re-reads the content from the report after any param update, so the update
	 * is kept.
	 */
	public static NewManipResult modify(ReportSchema report, ManipLinkModifier modifier, ERSchema erSchema, UFNames ufn) {

		ContentSelPtr linkPtr = modifier.getPtr();

		RSContentStr contentStr = extractContextStr(report, linkPtr);

		RSContentLink link = extractLink(contentStr, linkPtr);

		String newTitle = modifier.tryGetTitle();

		if (newTitle != null)
			link = link.setTitle(newTitle);

		RSReportContPtr contentPtr = contentStr.getPtr();

		RptLinkDest linkDestSpec = modifier.tryGetDest();
		if (linkDestSpec != null) {

			report = updateReportParams(linkDestSpec, report);

			RSContentLinkDest linkDest = createLinkDest(linkDestSpec, report, contentPtr, erSchema, ufn);

			link = link.setLinkDest(linkDest);
		}

		report = updateLink(link, linkPtr, report, contentPtr);

		return ResultHelper.createEmpty(report);
	}

	/**
	 * Holds its own expression dictionary. Each getNewId asks IdentGenerator for an ident against
	 * that dictionary, then inserts a placeholder under the ident, so the next call sees it as
	 * taken. Two params built in one call therefore get different ids. The placeholders stay in
	 * this generator and are not written into the report.
	 */
	static class IdGenerator {
		public IdGenerator(NewExprDict allExprs) {
			this.allExprs = allExprs;
		}

		public String getNewId() {
			String id = IdentGenerator.getIdent(allExprs);

			allExprs = putId(id, allExprs);

			return id;
		}

		private NewExprDict allExprs;
	}

	private static RSLinkParams prepareParams(ReportParamsSpec params, ERSchema erSchema, UFNames ufn,
			ReportSchema report, RSReportContPtr ptr) {

		// One generator serves both value and entity params, so ids do not collide across the two
		// lists. The parser, however, is built from this starting dictionary, not from the
		// generator's growing copy.
		NewExprDict allExprs = ExpressionExtractor.extract(report, erSchema);
		IdGenerator idGen = new IdGenerator(allExprs);

		RSLinkParams valParams = prepareValueParams(params.getValueParams(), erSchema, ufn, report, ptr, allExprs,
				idGen);

		RSLinkParams entParams = prepareEntityParams(params.getEntityParams(), idGen);

		// Value params come first in the result, followed by entity params.
		return valParams.concat(entParams);
	}

	private static ExprWithId prepareExpr(String exprString, ERSchema erSchema, UFNames ufn, ReportSchema report,
			RSReportContPtr ptr) {
		NewExprDict allExprs = ExpressionExtractor.extract(report, erSchema);
		IdGenerator idGen = new IdGenerator(allExprs);

		ExprParser parser = createParser(erSchema, ufn, report, ptr, allExprs);

		return parseExpr(exprString, parser, idGen);
	}

	private static RSLinkParams prepareEntityParams(SelectedRemapperArray entityParams, IdGenerator idGen) {

		RSLinkParams res = RSLinkParams.EMPTY;

		for (int i = 0; i < entityParams.size(); i++) {

			SelectedRemapper remapper = entityParams.get(i);

			// A remapper whose action yields no identifier expression returns null and is left
			// out.
			RSLinkParam param = tryPrepareEntityParam(remapper, idGen);

			if (param != null)
				res = res.add(param);
		}

		return res;
	}

	private static RSLinkParam tryPrepareEntityParam(SelectedRemapper remapper, IdGenerator idGen) {

		String paramName = ParamsHelper.tryGetParamName(remapper.getKey());

		ManipErrors.errN(paramName);

		RemapperAction action = remapper.getAction();

		IdentExpr expr;
		// Only AddParam and LinkTo produce a param. AddParam roots the identifier at a param env
		// ref for its entity and ref, with its path. LinkTo reuses the action's env ref and link
		// path. The six other listed kinds are skipped, and any unlisted kind throws.
		if (action.isAddParam()) {

			AddParamAction addParam = action.asAddParam();

			expr = IdentExpr.create(
					EnvRef.create(EnvRefKind.createParam(addParam.getEntity()), addParam.getRef()), addParam.getPath());

		}
		else if (action.isLinkTo()) {

			LinkToAction linkTo = action.asLinkTo();

			expr = IdentExpr.create(linkTo.getEnvRef(), linkTo.getLinkPath());
		}
		else if (action.isAddOptParam() || action.isDomainAll() || action.isIterGroup() || action.isAddVParam()
				|| action.isLinkToValue() || action.isFunction()) {

			return null;
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}

		// The id is taken only once the action is known to produce a param, so skipped remappers
		// use up no ids.
		return RSLinkParam.create(paramName, idGen.getNewId(), RSLinkParamExpr.createIdentExpr(expr));
	}

	private static RSLinkParams prepareValueParams(ValueParamMappings valueParams, ERSchema erSchema, UFNames ufn,
			ReportSchema report, RSReportContPtr ptr, NewExprDict allExprs, IdGenerator idGen) {

		// One parser, built for the content at ptr, parses every value param of this link.
		ExprParser parser = createParser(erSchema, ufn, report, ptr, allExprs);

		RSLinkParams res = RSLinkParams.EMPTY;

		for (int i = 0; i < valueParams.size(); i++) {
			ValueParamMapping valueParam = valueParams.get(i);

			// Each value string gets its own freshly generated id. The param stores that id
			// alongside the bare value expression.
			ExprWithId expr = parseExpr(valueParam.getValue(), parser, idGen);

			res = res
					.add(RSLinkParam.create(valueParam.getName(), expr.getId(), RSLinkParamExpr.createValueExpr(expr.getExpr())));
		}

		return res;
	}

	private static ExprWithId parseExpr(String value, ExprParser parser, IdGenerator idGen) {
		FormatExpr parsedExpr = parser.parse(value);

		ExprKind expr = extractExprKind(parsedExpr);

		// The id is requested after parsing, so a parse that throws never reaches the generator.
		String id = idGen.getNewId();

		return ExprWithId.create(id, expr);
	}

	private static ExprKind extractExprKind(FormatExpr parsedExpr) {
		Expr expr = parsedExpr.getExpr();

		// Only expressions that carry an id are accepted, and their inner kind is returned.
		// Global, local and error expressions raise an internal error, and any other kind raises
		// an inconsistent-schema error.
		if (expr.isGlobal() || expr.isLocal() || expr.isError())
			throw ManipErrors.internalError();

		else if (expr.isExprWithId())

			return expr.asExprWithId().getExpr();

		throw ManipErrors.inconsistentSchema();
	}

	private static ExprParser createParser(ERSchema erSchema, UFNames ufn, ReportSchema report, RSReportContPtr ptr,
			NewExprDict allExprs) {

		// The parser gets two environments: the initial data environment at ptr, and the grid
		// environment derived from it for the same content.
		DataEnv env = DataContextUtil.createInitialEnv(erSchema, DataContextUtil.getDataContext(report, ptr));

		DataEnv folioEnv = GridEnvExtractor.getGridEnv(erSchema, env, report, ptr);

		return new ExprParser(erSchema, env, folioEnv, ufn, "", allExprs);
	}

	private static NewExprDict putId(String id, NewExprDict exprs) {

		// The placeholder has an unsupported kind and an empty env stack. It exists only to mark
		// the id as used.
		return exprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
	}

	public static NewManipResult remove(ReportSchema report, ContentSelPtr csPtr) {

		RSContentStr contentStr = extractContextStr(report, csPtr);

		RSContent content = contentStr.getContent();

		// The link at the pointer's selection index is dropped, and the content is written back at
		// the pointer of the content it came from.
		content = content.setLinks(content.getLinks().remove(csPtr.getSelIndex()));

		report = ReportManip.changeRSContent(report, contentStr.getPtr(), content);

		return ResultHelper.createEmpty(report);
	}

	private static ReportSchema updateLink(RSContentLink link, ContentSelPtr csPtr, ReportSchema report,
			RSReportContPtr contentPtr) {

		RSContent content = ReportManip.getContent(report, contentPtr);

		content = content.setLinks(content.getLinks().put(csPtr.getSelIndex(), link));

		return ReportManip.changeRSContent(report, contentPtr, content);
	}

	private static RSContentLink extractLink(RSContentStr contentStr, ContentSelPtr csPtr) {
		RSContent content = contentStr.getContent();

		return content.getLinks().get(csPtr.getSelIndex());
	}

	private static RSContentStr extractContextStr(ReportSchema report, ContentSelPtr csPtr) {
		// The selection inside csPtr picks the content array, and the content index picks one
		// entry in it.
		RSContentStrArray contentArray = ReportManip.getContentArray(report, csPtr.getSel());

		return contentArray.get(csPtr.getContentIndex());
	}

	public static RSContentLinksPath getSelections(ReportSchema report, RSSel sel) {
		return ReportManip.getContentLinksPath(report, sel);
	}

	public static ContentLinkWithPtr tryFindContentLink(RSCaret caret, ReportSchema report) {

		RSContentStrArray contentStack = ContentSel.getContentArray(report, RSSel.createCaret(caret));

		// The array is walked from its last entry to its first. A later entry is checked first,
		// and the first match wins; null means no link contains the caret.
		for (int i = contentStack.size() - 1; i >= 0; i--) {
			RSContentStr contStr = contentStack.get(i);

			ContentLinkWithPtr res = tryFindContentLink(caret, contStr);

			if (res != null)
				return res;
		}

		return null;
	}

	private static ContentLinkWithPtr tryFindContentLink(RSCaret caret, RSContentStr contStr) {
		RSContentLinks links = contStr.getContent().getLinks();

		// Links are checked in list order, and the first whose selection contains the caret is
		// returned. It comes with the content pointer and its index in the list.
		for (int i = 0; i < links.size(); i++) {
			RSContentLink link = links.get(i);

			RSReportContPtr ptr = contStr.getPtr();
			if (isCaretInside(caret, link.getSelection(), ptr))
				return ContentLinkWithPtr.create(link, ptr, i);
		}

		return null;
	}

	private static boolean isCaretInside(RSCaret caret, RSCondSel selection, RSReportContPtr ptr) {
		// The stored conditional selection is turned into an RSSel using the content's pointer
		// before the caret is tested against it.
		RSSel sel = SelHelper.convertCondSelToSel(ptr, selection);

		return InsideChecker.isInside(caret, sel);
	}
}
