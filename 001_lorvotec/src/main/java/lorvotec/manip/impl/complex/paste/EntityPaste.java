/*
 * Turns a clipboard entity part (an entity, one attribute, or a function result) into report
 * content and pastes it through ContentPaste or CutParPaste. paste picks one of three routes. A
 * function whose schema return type is simple becomes one paragraph holding a single user-function
 * call. Any other part becomes plain paragraphs when the remapper's link path is a single path,
 * and otherwise a grid that iterates over the domain. Every generated expression gets an ident
 * from IdentGenerator, and each ident is added to the NewExprDict that later calls receive. The
 * single remapper entry is re-keyed to the parameter name under which the clip's EntityTails store
 * the tail.
 */
package lorvotec.manip.impl.complex.paste;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.IdentGenerator;
import lorvotec.manip.impl.data.DataMapper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.EntityContentRes;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.helpers.RelLinkHelper;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.query.AggrLinkPath;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ScalarLinkPath;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.reportschema.EnvRefKey;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.RemapperKey;
import lorvotec.reportschema.SelectedRemapper;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.clipboard.ClipboardDataContext;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.clipboard.EntityClipboardExt;
import lorvotec.reportschema.clipboard.EntityPart;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.EntityTails;
import lorvotec.reportschema.clipboard.FunctionClipboardExt;
import lorvotec.reportschema.clipboard.Qty;
import lorvotec.reportschema.clipboard.SelectedAttrOrExpr;
import lorvotec.reportschema.clipboard.SelectedEntityField;
import lorvotec.reportschema.clipboard.SelectedEntityFieldArray;
import lorvotec.reportschema.clipboard.TailIdent;
import lorvotec.reportschema.clipboard.TailKind;
import lorvotec.reportschema.clipboard.ValueTails;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSPlace;

public class EntityPaste
{
    /**
     * One border-line value with no line style, zero width and a transparent colour, reused for
     * every border line that the default grid header and grid border builders produce.
     */
    private static final RSBorderLine EMPTY_BORDER = RSBorderLine.create(LineStyle.createNone(), LengthHelper
            .createZero(), Color.createTransparent());
    /**
     * Quoted text stored with the always-true filter of the iteration grid built in
     * createIterContent.
     */
    private static final String TRUE_BOOLEAN = "\"true\"";
    /**
     * Filter used by createForExpr for aggregation loops: empty text and the constant boolean
     * true, so it lets every row through.
     */
    private static final ValueExprWithText TRUE_FILTER = ValueExprWithText.create("", ValueExpr.createConstVal(
            TypedValue.create("true", DataType.createBoolean())));
    private static final Length DEFAULT_GRID_INDENT = LengthHelper.createZero();
    /**
     * Default grid margins: 0.1 cm for the first two RSMargin.create arguments and zero for the
     * last two.
     */
    private static final RSMargin DEFAULT_GRID_MARGINS = RSMargin.create(LengthHelper.createCm(0.1),
            LengthHelper.createCm(0.1), LengthHelper.createZero(), LengthHelper.createZero());
    private static final boolean DEFAULT_AVOID_BREAKING_ROWS = false;
    private static final boolean DEFAULT_ADD_BORDER_THICK = false;

    /**
     * Entry point. Entity and attribute parts need exactly one remapper entry, or wrongData is
     * thrown. Functions with a simple return type ignore the remapper. Table or unknown functions
     * use the remapper only when it has exactly one entry.
     */
    public static NewManipResult paste(ERSchema schema, NewElemStyle style, EntityPart ref,
            SelectedRemapperArray remapper, ReportSchema report, RSPlace place)
    {
        // A simple-returning function is pasted as a single expression, so no remapper or entity
        // tail takes part in this route.
        if (isNormalFun(schema, ref))
        {
            final NewExprDict exprs = ExpressionExtractor.extract(report, schema);

            return pasteNormalFunction(schema, style, asFun(ref), report, exprs, place);
        }
        else if (isFun(ref))
        {
            // If the remapper does not have exactly one entry, isSinglePath stays false. The
            // function is then pasted as an iteration grid with an empty remapper array.
            boolean isSinglePath = false;
            SelectedRemapper r = null;
            SelectedRemapperArray remapperArray = SelectedRemapperArray.EMPTY;

            if (remapper.size() == 1)
            {
                r = remapper.get(0);
                final RemapperAction act = r.getAction();

                isSinglePath = isSinglePath(act, schema.getRels());
            }

            final FunctionClipboardExt fun = asFun(ref);
            final String fnName = fun.getRef().getFn();
            // A non-simple function's name must also name an entity in the schema. If it does not,
            // nothing is pasted and an empty result for the report is returned.
            final Entity ent = schema.getEntities().tryGet(fnName);

            if (ent == null) return ResultHelper.createEmpty(report);

            final NewExprDict exprs = ExpressionExtractor.extract(report, schema);
            final EntityContentRes res;

            // In the multi-path case the grid iterates directly over the function call, so the
            // call's arguments are required and their absence is an internal error.
            if (isSinglePath) res = createPlainContent(ref, style, fnName, exprs, schema, report);
            else
            {
                final ValueExprs args = fun.tryGetArgs();

                if (args == null) throw ManipErrors.internalError();
                res = createIterContent(ref, style, fnName, exprs, args, schema);
            }

            // Only the single-path plain content receives the caller's remapper, re-keyed to the
            // new parameter name. The grid case keeps the empty array.
            if (r != null && isSinglePath)
            {
                r = correctRemapperKey(r, res.getParamName());
                remapperArray = remapperArray.add(r);
            }

            return ContentPaste.paste(schema, res.getClip(), remapperArray, report, place, true);
        }

        final EntityTail tail = getTail(ref);
        final String entName = tail.getTailType().getEntityName();

        // From here the part is an entity or attribute, and it always needs exactly one remapper
        // entry.
        if (remapper.size() != 1) throw ManipErrors.wrongData();

        SelectedRemapper r = remapper.get(0);
        final RemapperAction act = r.getAction();
        final NewExprDict exprs = ExpressionExtractor.extract(report, schema);
        final EntityContentRes res;

        if (isSinglePath(act, schema.getRels()))
            res = createPlainContent(ref, style, entName, exprs, schema, report);
        else res = createIterContent(ref, style, entName, exprs, null, schema);
        // The remapper key must match the parameter name under which the content's EntityTails
        // hold the tail; otherwise the paste could not bind the new parameter.
        r = correctRemapperKey(r, res.getParamName());

        // getCutPar is true only for plain content without labels, which is set as !insertLabels
        // in createPlainContent. For example, a single selected attribute goes to CutParPaste,
        // while a grid or labelled fields go to ContentPaste.
        if (res.getClip().getCutPar())
            return CutParPaste.paste(schema, res.getClip(), SelectedRemapperArray.EMPTY.add(r), report, place);
        else return ContentPaste.paste(schema, res.getClip(), SelectedRemapperArray.EMPTY.add(r), report, place, true);
    }

    /**
     * Classifies the part as a function part; entity and attribute parts give false, and a part of
     * none of the three kinds throws inconsistentSchema.
     */
    private static boolean isFun(EntityPart ref)
    {
        if (ref.isEntity() || ref.isAttr()) return false;
        else if (ref.isFun()) return true;
        else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Builds one paragraph with the function-call expression and wraps it in a clip with empty
     * entity and value tails, since the call references no parameter. The clip is pasted with an
     * empty remapper.
     */
    private static NewManipResult pasteNormalFunction(ERSchema schema, NewElemStyle style, FunctionClipboardExt ext,
            ReportSchema report, NewExprDict exprs, RSPlace place)
    {
        final String paramName = ext.getRef().getFn();
        RSContent content = createEmptyContent();
        // The ident is derived from the function name and made unique against the expressions
        // already in the report.
        String id = IdentGenerator.getIdent(paramName, exprs);
        final ValueExprs args = ext.tryGetArgs();

        if (args == null) throw ManipErrors.internalError();
        content = ReportManip.addContentElem(content, RSContentElem.createPar(addElemToPar(createEmptyPar(style),
                style, createParamExprForFunction(id, ext.getRef(), args))));
        final ContentClipboardExt clip = ContentClipboardExt.create(ClipboardDataContext.create(EntityTails.EMPTY,
                ValueTails.EMPTY), content, true, null);

        return ContentPaste.paste(schema, clip, SelectedRemapperArray.EMPTY, report, place, false);
    }

    /**
     * Wraps the call as a global query-variable expression: a user-function multi-expression over
     * args, shown in plain format without a break symbol. The expression text is a fixed string.
     */
    private static RSParElemKind createParamExprForFunction(String id, FunctionRef ref, ValueExprs args)
    {
        return RSParElemKind.createExpr(FormatExpr.create(Expr.mkExprWithId(id, ExprKind.createGlobal(RSQueryVarRef
                .create(ValueExprWithText.create("obsolete", ValueExpr.mkMultiExpr(args, MultiExprKind
                        .createUserFunc(ref)))))), Formatting.create(ExprFormat.create(ExprFormatKind.createPlain(),
                BreakSymbolFormat.createNone()))));
    }

    /**
     * Narrows the part to its function form; calling it with an entity or attribute part is an
     * internal error.
     */
    private static FunctionClipboardExt asFun(EntityPart ref)
    {
        if (ref.isEntity() || ref.isAttr()) throw ManipErrors.internalError();
        else if (ref.isFun()) return ref.asFun();
        else throw ManipErrors.inconsistentSchema();
    }

    /**
     * True only when the function exists in the schema's function list and returns a simple value.
     * A name missing from that list gives false, so paste then looks the name up among the
     * entities instead. Return types other than simple, table or unknown throw inconsistentSchema.
     */
    private static boolean isNormalFun(ERSchema schema, EntityPart ref)
    {
        if (ref.isEntity() || ref.isAttr()) return false;
        if (ref.isFun())
        {
            final Function f = schema.getFunctions().tryGet(ref.asFun().getRef().getFn());

            if (f == null)
            {
                return false;
            }

            final ReturnType ret = f.getReturnType();

            if (ret.isSimple()) return true;
            else if (ret.isTable() || ret.isUnknown()) return false;
            else throw ManipErrors.inconsistentSchema();
        } else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Entities and attributes carry their own tail. For a function, a tail is synthesized:
     * function kind, no ident, element type and user-facing name both equal to the function name,
     * empty link paths and quantity one.
     */
    private static EntityTail getTail(EntityPart ref)
    {
        if (ref.isEntity()) return ref.asEntity().getTail();
        else if (ref.isAttr()) return ref.asAttr().getTail();
        else if (ref.isFun())
        {
            final EntityRef elemType = EntityRef.create(ref.asFun().getRef().getFn());

            return EntityTail.create(TailKind.createFunction(), TailIdent.createNone(), elemType,
                    LinkPath.EMPTY, false, LinkPath.EMPTY, Qty.createOne(), true, elemType.getEntityName());
        } else throw ManipErrors.inconsistentSchema();
    }

    /**
     * An attribute part becomes a one-element field array with a simple empty link path, keeping
     * its attribute or expression, name and format. Entity and function parts must carry a field
     * list, or an internal error is thrown.
     */
    private static SelectedEntityFieldArray getFields(EntityPart ref)
    {
        if (ref.isEntity())
        {
            final SelectedEntityFieldArray fields = ref.asEntity().tryGetFileds();

            if (fields == null) throw ManipErrors.internalError();
            return fields;
        } else if (ref.isAttr())
        {
            final SelectedEntityField attribute = ref.asAttr().getAttribute();

            return SelectedEntityFieldArray.EMPTY.add(SelectedEntityField.create(attribute.getAttrOrExpr(),
                    ScalarLinkPath.createSimple(LinkPath.EMPTY), attribute.getName(), attribute.getFormat()));
        } else if (ref.isFun())
        {
            final SelectedEntityFieldArray fields = ref.asFun().tryGetFileds();

            if (fields == null) throw ManipErrors.internalError();
            return fields;
        } else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Labels are used only when more than one field is selected. For example, two fields give
     * paragraphs "Name: <expr>", while one field or an attribute part gives a bare expression.
     */
    private static boolean needLabels(EntityPart ref)
    {
        if (ref.isEntity()) return needLabels(ref.asEntity());
        else if (ref.isAttr()) return false;
        else if (ref.isFun())
        {
            final SelectedEntityFieldArray fields = ref.asFun().tryGetFileds();

            if (fields == null) throw ManipErrors.internalError();
            return fields.size() > 1;
        } else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Same more-than-one-field rule for an entity clipboard part, which must carry its field list.
     */
    private static boolean needLabels(EntityClipboardExt clip)
    {
        final SelectedEntityFieldArray sefa = clip.tryGetFileds();

        if (sefa == null) throw ManipErrors.internalError();
        if (sefa.size() > 1) return true;
        else return false;
    }

    /**
     * Replaces the remapper's key with a parameter env-ref key for paramName, leaving its action
     * as it is.
     */
    private static SelectedRemapper correctRemapperKey(SelectedRemapper r, String paramName)
    {
        return r.setKey(RemapperKey.createEnvRef(EnvRefKey.create(EnvRefKind.createParam(paramName), false)));
    }

    /**
     * Builds a grid with one column per field. The header cells hold the field names, and the
     * detail cells hold expressions read from local env (0, 0), the grid's current row. Entities
     * and attributes iterate over a link from the parameter env ref. Functions iterate over the
     * function call with fArgsOrNull.
     */
    private static EntityContentRes createIterContent(EntityPart ref, NewElemStyle style, String entName,
            NewExprDict exprs, ValueExprs fArgsOrNull, ERSchema er)
    {

        final SelectedEntityFieldArray sefa = getFields(ref);
        final EntityTail tail = getTail(ref);
        final String paramName = getParamName(ref);
        final String paramUfName = getUfParamName(ref);
        final int max = sefa.size();
        // Iteration filter that is always true, so every element of the domain becomes a row.
        ValueExpr expr = ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()));
        // The iterator ident is taken from the user-facing name and registered before the field
        // idents are generated, so no field can receive the same ident.
        String id = IdentGenerator.getIdent(paramUfName, exprs);

        exprs = exprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
        final DomainExpr domain;

        // A null fArgsOrNull marks an entity or attribute part. getFuncRef would throw for those,
        // so the function domain is built only when arguments were supplied.
        if (fArgsOrNull == null) domain = mkDomain(mkParamEnvRef(paramName), LinkPath.EMPTY);
        else domain = DomainExpr.mkUserFunct(getFuncRef(ref), fArgsOrNull);
        // All column, header and border lists are sized to max = field count, so the loop's get(i)
        // and put(i) calls find a slot. Both header slots get their own default header, both page
        // header slots get null, and only the header returned by tryGetNormalHeader is filled
        // below.
        RSGrid grid = RSGrid.create(IterRef.create(id, RSQueryBaseRef.create(OrderedForExpr.create(ForExpr
                .createForEntity(ForEntity.create(domain, ValueExprWithText.create(TRUE_BOOLEAN, expr))),
                SortOrder.EMPTY))), RSHAlign.createLeft(), createDefaultGridIndent(), createDefaultGridMargin(),
                createDefaultAvoidBreaking(), createDefaultGridBorder(max), createDefaultGridColumns(max),
                createDefaultGridHeader(max), createDefaultGridHeader(max), createDefaultGridPageHeader(max),
                createDefaultGridPageHeader(max), createDefaultAddBorderThickness());

        // For each field i, column i's header receives the field name and its detail cell receives
        // the field's expression under a freshly registered ident.
        for(int i = 0;i < sefa.size();++i)
        {
            final SelectedEntityField sef = sefa.get(i);
            final String fieldUFName = sef.getName();
            final ExprFormat exprFormat = sef.getFormat();
            grid = updateGridHeader(grid, style, i, fieldUFName);
            id = IdentGenerator.getIdent(fieldUFName, exprs);
            exprs = exprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
            grid = updateGridDetail(grid, style, i, sef.getAttrOrExpr(), sef.getLinkPath(), id, exprFormat, er,
                    entName);
        }

        // The tail is stored under paramName, the same name returned in EntityContentRes and used
        // by paste to re-key the remapper.
        EntityTails tails = EntityTails.EMPTY;

        tails = tails.put(paramName, tail);
        // A grid clip is never a cut paragraph (false), and its title is the entity or function
        // name.
        final ContentClipboardExt clip = ContentClipboardExt.create(ClipboardDataContext.create(tails,
                ValueTails.EMPTY), ContentHelper.createWith(RSContentElem.createGrid(grid)), false, entName);

        return EntityContentRes.create(clip, paramName);
    }

    /**
     * Only function parts have a function reference; createIterContent calls this only when
     * function arguments were supplied.
     */
    private static FunctionRef getFuncRef(EntityPart ref)
    {
        if (ref.isFun()) return ref.asFun().getRef();
        else if (ref.isEntity() || ref.isAttr()) throw ManipErrors.internalError();
        else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Entities and attributes use their tail's entity name. Functions use the function name, which
     * is also the entity name of the tail synthesized in getTail, so both routes agree on the tail
     * key.
     */
    private static String getParamName(EntityPart ref)
    {
        if (ref.isEntity() || ref.isAttr())
        {
            final EntityTail tail = getTail(ref);

            return tail.getTailType().getEntityName();
        }
        if (ref.isFun()) return ref.asFun().getRef().getFn();
        else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Name used only to generate the grid's iterator ident: the tail's user-facing name if
     * present, otherwise the entity name, or the function name for functions.
     */
    private static String getUfParamName(EntityPart ref)
    {
        if (ref.isEntity() || ref.isAttr())
        {
            final EntityTail tail = getTail(ref);
            final String name = tail.tryGetUfname();

            return name != null?name:tail.getTailType().getEntityName();
        }
        if (ref.isFun()) return ref.asFun().getRef().getFn();
        else throw ManipErrors.inconsistentSchema();
    }

    private static DomainExpr mkDomain(EnvRef ref, LinkPath path)
    {
        return DomainExpr.createLink(LinkExpr.create(ref, path));
    }

    /**
     * Returns null for any column count, so grids built here have no page headers.
     */
    private static RSGridPageHeader createDefaultGridPageHeader(int max)
    {
        return null;
    }

    /**
     * Appends a paragraph with the field expression to the detail cell of column i. Each set or
     * put result is reassigned and passed one level up, from content through cell and column to
     * the column list, so the change reaches the returned grid only through this chain.
     */
    private static RSGrid updateGridDetail(RSGrid grid, NewElemStyle style, int i, SelectedAttrOrExpr attrOrExpr,
        ScalarLinkPath linkPath, String id, ExprFormat exprFormat, ERSchema er, String entName)
    {
        RSGridColumns cols = grid.getColumns();
        RSGridColumn col = cols.get(i);
        RSCell cell = col.getDetail();
        RSContent content = cell.getContent();
        RSContentElems elems = content.getElems();

        elems = elems.add(RSContentElem.createPar(createParWithElem(style, createExprForField(attrOrExpr, linkPath,
                id, exprFormat, er, entName))));
        content = content.setElems(elems);
        cell = cell.setContent(content);
        col = col.setDetail(cell);
        cols = cols.put(i, col);
        return grid.setColumns(cols);
    }

    /**
     * The local (0, 0) env kind makes the field read from the grid's current iteration row, not
     * from a named parameter.
     */
    private static RSParElemKind createExprForField(SelectedAttrOrExpr attrOrExpr, ScalarLinkPath scalarLinkPath,
        String id, ExprFormat exprFormat, ERSchema er, String entName)
    {
        final ValueExpr expr = createAttrExpr(attrOrExpr, scalarLinkPath, EnvRefKind.mkLocal(0, 0), er, entName);

        return RSParElemKind.createExpr(FormatExpr.create(Expr.mkExprWithId(id, ExprKind
                .createGlobal(RSQueryVarRef.create(ValueExprWithText.create("deprecated field", expr)))),
                Formatting.create(exprFormat)));
    }

    /**
     * An aggregate link path turns into an aggregation. The loop follows the path from the given
     * env, and the attribute is read at local (0, 0) with an empty path, meaning from each
     * aggregated element. For example, summing an amount over related rows iterates the link and
     * reads amount on every row. A simple path is read directly.
     */
    private static ValueExpr createAttrExpr(SelectedAttrOrExpr attrOrExpr, ScalarLinkPath scalarLinkPath,
        EnvRefKind envRefKind, ERSchema er, String entName)
    {
        if (scalarLinkPath.isAggr())
        {
            final AggrLinkPath aggrLink = scalarLinkPath.asAggr();
            final ForExpr iter = createForExpr(aggrLink.getLinkPath(), envRefKind);
            final ValueExpr attrExpr = createAttrExpr(attrOrExpr, LinkPath.EMPTY, EnvRefKind.mkLocal(0, 0), er,
                    entName);

            return ValueExpr.mkAggregation(iter, attrExpr, aggrLink.getAggrKind());
        }

        if (scalarLinkPath.isSimple())
        {
            final LinkPath path = scalarLinkPath.asSimple();

            return createAttrExpr(attrOrExpr, path, envRefKind, er, entName);
        }

        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Builds the loop for an aggregation: the domain is the link path followed from an env ref of
     * the given kind, filtered by the always-true filter.
     */
    private static ForExpr createForExpr(LinkPath linkPath, EnvRefKind envRefKind)
    {
        return ForExpr.mkForEntity(DomainExpr.mkLink(EnvRef.create(envRefKind, EntityRef.create("DEPRECATED")),
                linkPath), TRUE_FILTER);
    }

    /**
     * Data environment with an empty env stack and no query or value parameters, used as the
     * context for expression remapping.
     */
    public static DataEnv createEmptyDataEnv()
    {
        final QueryEnv env = QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY);

        return DataEnv.create(env);
    }

    /**
     * Rewrites an expression written against local env (0, 0) so that it is reached through envRef
     * followed by path, using a single LinkTo remapper for entityRef.
     */
    public static ValueExpr remapExpr(ERSchema er, ValueExpr expr, EntityRef entityRef, EnvRef envRef, LinkPath path)
    {
        final DataEnv denv = createEmptyDataEnv();
        final SelectedRemapperArray remapper = createExprRemapperArray(entityRef, envRef, path);

        expr = DataMapper.mapValueExpr(er, denv, expr, remapper);
        return expr;
    }

    /**
     * The only entry is keyed on local env (0, 0), so DataMapper redirects only references to that
     * env.
     */
    private static SelectedRemapperArray createExprRemapperArray(EntityRef entityRef, EnvRef envRef, LinkPath path)
    {
        final RemapperAction action = RemapperAction.mkLinkTo(entityRef, envRef, path, EnvIdent.createUnknown());
        final EnvRefKind kind = EnvRefKind.mkLocal(0, 0);
        final SelectedRemapper sr = SelectedRemapper.create(RemapperKey.createEnvRef(EnvRefKey.create(kind, false)),
                action);

        return new SelectedRemapperArray().add(sr);
    }

    /**
     * An attribute becomes a string-typed attribute read through linkPath from the given env. A
     * stored expression is remapped so that its local references go through the same env and
     * linkPath instead.
     */
    private static ValueExpr createAttrExpr(SelectedAttrOrExpr attrOrExpr, LinkPath linkPath, EnvRefKind envRefKind,
        ERSchema er, String entName)
    {
        if (attrOrExpr.isAttr()) return ValueExpr.createAttribute(AttrValueExpr.create(EnvRef.create(envRefKind,
                EntityRef.create("")), attrOrExpr.asAttr(), linkPath, DataType.createString()));
        else if (attrOrExpr.isExpr())
        {
            ValueExpr expr = attrOrExpr.asExpr();

            expr = remapExpr(er, expr, EntityRef.create(entName), EnvRef.create(envRefKind, EntityRef.create("")),
                    linkPath);
            return expr;
        } else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Same as createExprForField, but reads from the parameter env named param. It is used for
     * plain content placed outside any iteration.
     */
    private static RSParElemKind createParamExprForField(String param, SelectedEntityField sef, String id, ERSchema er,
        String entName)
    {
        final ExprFormat exprFormat = sef.getFormat();
        final ValueExpr expr = createAttrExpr(sef.getAttrOrExpr(), sef.getLinkPath(), EnvRefKind.createParam(param),
                er, entName);

        return RSParElemKind.createExpr(FormatExpr.create(Expr.mkExprWithId(id, ExprKind
                .createGlobal(RSQueryVarRef.create(ValueExprWithText.create("deprecated field", expr)))),
                Formatting.create(exprFormat)));
    }

    /**
     * Fills the header from tryGetNormalHeader, which must be non-null because updateHeader calls
     * getCells on it directly; createIterContent's default headers make sure of that.
     */
    private static RSGrid updateGridHeader(RSGrid grid, NewElemStyle style, int i, String field)
    {
        grid = grid.setNormalHeader(updateHeader(style, i, field, grid.tryGetNormalHeader()));
        return grid;
    }

    /**
     * Appends a text paragraph with the field name to header cell i, reassigning each updated
     * value upward as in updateGridDetail.
     */
    private static RSGridHeader updateHeader(NewElemStyle style, int i, String field, RSGridHeader head)
    {
        RSCells cells = head.getCells();
        RSCell cell = cells.get(i);
        RSContent content = cell.getContent();
        RSContentElems elems = content.getElems();

        elems = elems.add(RSContentElem.createPar(createParWithElem(style, RSParElemKind.createText(field))));
        content = content.setElems(elems);
        cell = cell.setContent(content);
        cells = cells.put(i, cell);
        head = head.setCells(cells);
        return head;
    }

    private static RSPar createParWithElem(NewElemStyle style, RSParElemKind kind)
    {
        return addElemToPar(createEmptyPar(style), style, kind);
    }

    /**
     * Appends one element in the style's font to the paragraph's element list and returns the
     * updated paragraph.
     */
    private static RSPar addElemToPar(RSPar par, NewElemStyle style, RSParElemKind kind)
    {
        return par.setElems(par.getElems().add(RSParElem.create(style.getFont(), kind)));
    }

    /**
     * Paragraph with the style's font, margin, border, alignment, direction, line spacing, indent
     * and border-thickness flag, no tab positions and no elements.
     */
    private static RSPar createEmptyPar(NewElemStyle style)
    {
        return RSPar.create(style.getFont(), RSHTabPosArray.EMPTY, style.getMargin(), style.getBorder(), style
                .getTextAlign(), style.getDirection(), style.getLineSpacing(), style.getIndent(), RSParElems.EMPTY,
                style.getAddBorderThickness());
    }

    /**
     * Creates max empty cells, one list of max empty border lines and a second list with one more.
     * For example, max = 3 gives 3 cells, 3 lines and 4 lines.
     */
    private static RSGridHeader createDefaultGridHeader(int max)
    {
        RSCells cells = RSCells.EMPTY;
        RSBorderLines hor = RSBorderLines.EMPTY;

        for(int i = 0;i < max;++i)
        {
            cells = cells.add(createEmptyCell());
            hor = hor.add(createEmptyBorderLine());
        }
        return RSGridHeader.create(cells, hor, hor.add(createEmptyBorderLine()));
    }

    private static RSCell createEmptyCell()
    {
        return RSCell.create(RSVAlign.createTop(), Color.createTransparent(), createEmptyContent());
    }

    private static RSContent createEmptyContent()
    {
        return ContentHelper.createEmpty();
    }

    /**
     * One column per field, each with a null first argument and an empty top-aligned detail cell.
     */
    private static RSGridColumns createDefaultGridColumns(int max)
    {
        RSGridColumns cols = RSGridColumns.EMPTY;

        for(int i = 0;i < max;++i)
            cols = cols.add(RSGridColumn.create(null, createEmptyCell()));
        return cols;
    }

    /**
     * The first three border lists hold max empty lines and the last holds max + 1. All three base
     * arguments are the same list value.
     */
    private static RSGridBorder createDefaultGridBorder(int max)
    {
        RSBorderLines base = RSBorderLines.EMPTY;

        for(int i = 0;i < max;++i)
            base = base.add(createEmptyBorderLine());
        return RSGridBorder.create(base, base, base, base.add(createEmptyBorderLine()));
    }

    private static RSBorderLine createEmptyBorderLine()
    {
        return EMPTY_BORDER;
    }

    private static Length createDefaultGridIndent()
    {
        return DEFAULT_GRID_INDENT;
    }

    private static RSMargin createDefaultGridMargin()
    {
        return DEFAULT_GRID_MARGINS;
    }

    private static boolean createDefaultAvoidBreaking()
    {
        return DEFAULT_AVOID_BREAKING_ROWS;
    }

    private static boolean createDefaultAddBorderThickness()
    {
        return DEFAULT_ADD_BORDER_THICK;
    }

    /**
     * Produces one paragraph per field, each reading the field from the parameter named after the
     * tail's entity. With labels, every paragraph starts with "name: ". The first field's name
     * becomes the clip title. The clip is a cut paragraph exactly when no labels are used, so a
     * single field pastes inline. Each ident is registered in exprs before the next one is
     * generated.
     */
    private static EntityContentRes createPlainContent(EntityPart ref, NewElemStyle style, String entName,
            NewExprDict exprs, ERSchema schema, ReportSchema report)
    {

        final SelectedEntityFieldArray sefa = getFields(ref);
        final EntityTail tail = getTail(ref);
        final boolean insertLabels = needLabels(ref);
        final String paramName = tail.getTailType().getEntityName();
        RSContent content = createEmptyContent();
        String titleOrNull = null;

        for(int i = 0;i < sefa.size();++i)
        {
            final SelectedEntityField sef = sefa.get(i);

            if (i == 0) titleOrNull = sef.getName();
            final String id = IdentGenerator.getIdent(sef.getName(), exprs);

            exprs = exprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
            final RSContentElem elem;

            if (insertLabels)
            {
                elem = RSContentElem.createPar(addElemToPar(createParWithElem(style, RSParElemKind.createText(sef
                        .getName() + ": ")), style, createParamExprForField(paramName, sef, id, schema, entName)));
            } else
            {
                elem = RSContentElem.createPar(addElemToPar(createEmptyPar(style), style, createParamExprForField(
                        paramName, sef, id, schema, entName)));
            }

            content = ReportManip.addContentElem(content, elem);
        }

        final ContentClipboardExt clip = ContentClipboardExt.create(ClipboardDataContext.create(EntityTails.EMPTY.put(
                paramName, tail), ValueTails.EMPTY), content, !insertLabels, titleOrNull);

        return EntityContentRes.create(clip, paramName);
    }

    /**
     * AddParam and LinkTo actions decide by whether their link path is a single path in the
     * relationship definitions. Domain-all, iter-group and function actions always count as
     * multi-valued. An optional-parameter action is rejected as wrong data, and any other kind
     * throws inconsistentSchema.
     */
    private static boolean isSinglePath(RemapperAction act, RelationshipDefs defs)
    {
        if (act.isAddParam()) return RelLinkHelper.isSinglePath(defs, act.asAddParam().getPath());
        else if (act.isLinkTo()) return RelLinkHelper.isSinglePath(defs, act.asLinkTo().getLinkPath());
        else if (act.isDomainAll() || act.isIterGroup() || act.isFunction()) return false;
        else if (act.isAddOptParam()) throw ManipErrors.wrongData();
        else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Parameter env ref for the given name, with a fixed entity-ref string.
     */
    private static EnvRef mkParamEnvRef(String entName)
    {
        return EnvRef.create(EnvRefKind.createParam(entName), EntityRef.create("???"));
    }
}
