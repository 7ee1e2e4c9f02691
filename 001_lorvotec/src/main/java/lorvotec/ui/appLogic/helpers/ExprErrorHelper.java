/*
 * Turns error values from expression checking and from query, SQL, XML and local processing into
 * readable, localized messages. The public entry points are tryGetErrorDescr for an
 * ExprCorrectOption, getErrorDesc for an expression error, getDescr for a DataErrorInfo and
 * getSqlDescr for SQL errors. Each one walks a chain of is…/as… checks down to a leaf that reads a
 * text from the Dictionary and turns it into a String with str. Some leaves append a detail after
 * ": " through cnt; others pass constant models into Dictionary getters that take Model arguments.
 * Entity, attribute and function names go through UFNHelpers with the caller's UFNames, and any
 * variant that no chain matches is handed to errM and thrown.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.logic.intf.types.ExprErrorDescr;
import lorvotec.logic.intf.types.ExprErrorType;
import lorvotec.logic.intf.types.ExprParseErrorType;
import lorvotec.logic.intf.types.ExprSyntaxErrorType;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.LocalErrorInfo;
import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;
import lorvotec.odl.intf.types.datatypes.XmlErrorInfo;
import lorvotec.odl.intf.types.fixer.AttributeFixerMsg;
import lorvotec.odl.intf.types.fixer.AttributesFixerMsgType;
import lorvotec.odl.intf.types.fixer.EntitiesFixerMsgType;
import lorvotec.odl.intf.types.fixer.EntityItemPosFixerMsg;
import lorvotec.odl.intf.types.fixer.ExpressionsFixerMsgType;
import lorvotec.odl.intf.types.fixer.FixerErrorInfo;
import lorvotec.odl.intf.types.fixer.FixerErrorLocation;
import lorvotec.odl.intf.types.fixer.FunctionsFixerMsgType;
import lorvotec.odl.intf.types.fixer.ItemPosFixerMsg;
import lorvotec.odl.intf.types.fixer.JoinFixerMsg;
import lorvotec.odl.intf.types.fixer.ParamFixerMsg;
import lorvotec.odl.intf.types.fixer.ParamFixerMsgType;
import lorvotec.odl.intf.types.fixer.PrivilegesFixerMsgType;
import lorvotec.odl.intf.types.fixer.QueryFixerMsg;
import lorvotec.odl.intf.types.fixer.RelationshipFixerMsg;
import lorvotec.odl.intf.types.fixer.RelationshipsFixerMsgType;
import lorvotec.odl.intf.types.fixer.StackFixerMsgType;
import lorvotec.odl.intf.types.fixer.TypesFixerMsgType;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.lang.Dictionary;

import static ocean.common.Err.errM;
import ocean.models.ConstModel;
import ocean.models.Model;

/**
 * Stateless holder of static formatting routines; apart from the constant below it keeps no
 * fields, so every call depends only on its arguments and the Dictionary it is given.
 */
public class ExprErrorHelper {

    /**
     * One shared internal-error type value, built by ExprErrorType.createInternalError once when
     * the class loads.
     */
    public static final ExprErrorType INTERNAL_ERROR = ExprErrorType.createInternalError();

    /**
     * Returns null for a correct option and the full three-line description for an error. An
     * option that reports neither state reaches errM and is thrown, so callers get either a
     * String, null, or an exception.
     */
    public static String tryGetErrorDescr(ExprCorrectOption option, Dictionary dict) {
        if (option.isOk()) {
            return null;
        } else if (option.isError()) {
            ExprErrorDescr error = option.asError();
            return getErrorExtDescr(error, dict);
        }
        throw errM(option);
    }

    /**
     * Builds three lines: the expression with a "<->" marker at the error index; the error kind,
     * the dictionary's error-point wording and the index, ending with "."; then the detailed
     * description, ending with ".". For example, expression "a+*b" with index 2 gives "a+<->*b",
     * then "<kind> <point> 2.", then "<desc>.".
     */
    private static String getErrorExtDescr(ExprErrorDescr error, Dictionary dict) {
        String desc = getErrorDesc(error, dict);
        String errorPoint = getErrorPoint(error);
        String errorKind = getErrorKind(error.getErrType(), dict);
        // The dictionary supplies the wording placed between the kind and the numeric index, so
        // the index is always shown as a plain number.
        String errorPointDesc = str(dict.getExpressionErrorPoint());
        return new StringBuffer().append(errorPoint).append("\n")
                .append(errorKind)
                .append(" ").append(errorPointDesc).append(" ").append(error.getIx()).append(".\n")
                .append(desc).append(".")
                .toString();
    }

    /**
     * Chooses only the category heading (internal, syntax or parse). The detailed text comes
     * separately from getErrorDesc, so both must cover the same three categories.
     */
    private static String getErrorKind(ExprErrorType type, Dictionary dict) {
        if (type.isInternalError()) {
            return str(dict.getExpressionErrorInternal());
        } else if (type.isSyntaxError()) {
            return str(dict.getExpressionErrorSyntatic());
        } else if (type.isParseError()) {
            return str(dict.getExpressionErrorParse());
        }
        throw errM(type);
    }

    /**
     * Every dictionary entry is read through this cast, so a Model whose value is not a String
     * fails here with a ClassCastException.
     */
    private static String str(Model strModel) {
        return (String) strModel.get();
    }

    /**
     * Inserts "<->" into the expression at the error index. Index 1 on "abc" gives "a<->bc", index
     * 0 gives "<->abc" and index 3 gives "abc<->". The index must lie between 0 and the expression
     * length, or substring throws.
     */
    private static String getErrorPoint(ExprErrorDescr error) {
        String exprWithError = "";
        String expr = error.getExpr();
        if (error.getIx() > 0) {
            // At index 0 the leading part is empty, so it is skipped.
            exprWithError = new StringBuffer().append(exprWithError).append(expr.substring(0, error.getIx())).toString();
        }
        exprWithError = new StringBuffer().append(exprWithError).append("<->").toString();
        // When the index equals the length the marker ends the text and there is no trailing part
        // to append.
        if (error.getIx() < expr.length()) {
            exprWithError = new StringBuffer().append(exprWithError).append(expr.substring(error.getIx())).toString();
        }
        return exprWithError;
    }

    /**
     * Uses only the error's type; the expression text and the index are left to getErrorExtDescr.
     */
    public static String getErrorDesc(ExprErrorDescr error, Dictionary dict) {
        return getErrorDesc(error.getErrType(), dict);
    }

    /**
     * The internal case returns the dictionary's general internal-error text, which differs from
     * the internal heading used in getErrorKind. Syntax and parse errors are narrowed with
     * asSyntaxError/asParseError and resolved by their own chains.
     */
    public static String getErrorDesc(ExprErrorType type, Dictionary dict) {
        if (type.isInternalError()) {
            return str(dict.getInternalError());
        } else if (type.isSyntaxError()) {
            ExprSyntaxErrorType syntxType = type.asSyntaxError();
            return getSyntaxErrorDesc(syntxType, dict);
        } else if (type.isParseError()) {
            ExprParseErrorType parseType = type.asParseError();
            return getParseErrorDesc(parseType, dict);
        }
        throw errM(type);
    }

    /**
     * Maps each of the six syntax variants checked here to its own dictionary text. A syntax
     * variant not listed here reaches errM and is thrown, so a new variant needs a branch here.
     */
    private static String getSyntaxErrorDesc(ExprSyntaxErrorType type, Dictionary dict) {
        if (type.isIncorrectChar()) {
            return str(dict.getSntxErrIncorrChar());
        } else if (type.isIncorrectEscape()) {
            return str(dict.getSntxErrIncorrEscape());
        } else if (type.isUnexpectedEnd()) {
            return str(dict.getSntxErrUnexpectEnd());
        } else if (type.isBadVarRef()) {
            return str(dict.getSntxErrBadVarRef());
        } else if (type.isExprRefCycle()) {
            return str(dict.getExprRefCycle());
        } else if (type.isIncorrectDate()) {
            return str(dict.getSntxErrIncorrDate());
        }
        throw errM(type);
    }

    /**
     * Maps each parse variant to exactly one dictionary text with no extra detail; the message
     * never names the function or token involved. As with the syntax chain, a parse variant
     * without a branch here is thrown through errM.
     */
    private static String getParseErrorDesc(ExprParseErrorType type, Dictionary dict) {
        if (type.isUnknownDatePart()) {
            return str(dict.getParseErrUnknownDatePart());
        } else if (type.isEmptyVarRef()) {
            return str(dict.getParseErrEmptyVarRef());
        } else if (type.isEmptyExprRef()) {
            return str(dict.getEmptyExprRef());
        } else if (type.isUnknownFunction()) {
            return str(dict.getParseErrUnknownFunction());
        } else if (type.isUnknownLocalRef()) {
            return str(dict.getParseErrUnknownLocalRef());
        } else if (type.isUnknownFolioKind()) {
            return str(dict.getParseErrUnknownFolioKind());
        } else if (type.isExpectExact1Par()) {
            return str(dict.getParseErrExpectExact1Par());
        } else if (type.isExpectExact2Pars()) {
            return str(dict.getParseErrExpectExact2Pars());
        } else if (type.isExpectExact1Or2Pars()) {
            return str(dict.getParseErrExpectExact1Or2Pars());
        } else if (type.isExpectExact3Pars()) {
            return str(dict.getParseErrExpectExact3Pars());
        } else if (type.isExpectExact4Pars()) {
            return str(dict.getParseErrExpectExact4Pars());
        } else if (type.isExpectLeast1Par()) {
            return str(dict.getParseErrExpectAtLeast1Par());
        } else if (type.isExpectLeast2Pars()) {
            return str(dict.getParseErrExpectAtLeast2Pars());
        } else if (type.isExpectConst1Par()) {
            return str(dict.getParseErrExpectConst1Par());
        } else if (type.isExpectConst2Par()) {
            return str(dict.getParseErrExpectConst2Par());
        } else if (type.isExpectConst3Par()) {
            return str(dict.getParseErrExpectConst3Par());
        } else if (type.isExpectConst4Par()) {
            return str(dict.getParseErrExpectConst4Par());
        } else if (type.isExpectConst5Par()) {
            return str(dict.getParseErrExpectConst5Par());
        } else if (type.isExpectParams()) {
            return str(dict.getParseErrExpectParams());
        } else if (type.isExpectDomainExpr()) {
            return str(dict.getParseErrExpectDomainExpr());
        } else if (type.isNotExpectDomainExpr()) {
            return str(dict.getParseErrNotExpectDomainExpr());
        } else if (type.isUnknownLang()) {
            return str(dict.getParseErrUnknownLang());
        } else if (type.isErrorInExprRef()) {
            return str(dict.getErrorInExprRef());
        } else if (type.isExpectEnvRef()) {
            return str(dict.getParseErrExpectEnvRef());
        } else if (type.isExpectLocal()) {
            return str(dict.getParseErrExpectLocal());
        } else if (type.isExpectString()) {
            return str(dict.getParseErrExpectString());
        } else if (type.isExpectForExpr()) {
            return str(dict.getParseErrExpectForExpr());
        } else if (type.isExpectGroupByForExpr()) {
            return str(dict.getParseErrExpectGroupByForExpr());
        } else if (type.isExpectGroupItem()) {
            return str(dict.getParseErrExpectGroupItem());
        } else if (type.isExpectTableName()) {
            return str(dict.getParseErrExpectTableName());
        } else if (type.isUnexpectedEnd()) {
            return str(dict.getParseErrUnexpectEnd());
        } else if (type.isOperLostArgs()) {
            return str(dict.getParseErrOperLostArgs());
        } else if (type.isExprBadNumberOfElem()) {
            return str(dict.getParseErrExprBadNumberOfElems());
        } else if (type.isExpectRPar()) {
            return str(dict.getParseErrExpectRpar());
        } else if (type.isExpectLPar()) {
            return str(dict.getParseErrExpectLpar());
        } else if (type.isExpectVarRef()) {
            return str(dict.getParseErrExpectVarRef());
        } else if (type.isExpectLParOrColon()) {
            return str(dict.getParseErrExpectLparOrColon());
        } else if (type.isExpectComma()) {
            return str(dict.getParseErrExpectComma());
        } else if (type.isExpectRParOrComma()) {
            return str(dict.getParseErrExpectRparOrComma());
        } else if (type.isExpectEnd()) {
            return str(dict.getParseErrExpectEnd());
        } else if (type.isExpectBegExpr()) {
            return str(dict.getParseErrExpectBegExpr());
        } else if (type.isExpectOper()) {
            return str(dict.getParseErrExpectOper());
        } else if (type.isExpectNoParams()) {
            // The "no parameters expected" case uses the dictionary's exact-zero-parameters text.
            return str(dict.getParseErrExpectExact0Pars());
        } else if (type.isUnknownFormat()) {
            return str(dict.getParseErrUnknownFormat());
        }

        throw errM(type);
    }

    /**
     * Fixer errors get an optional location prefix before the fixer message, while parser errors
     * yield a single generic text with no detail. The SQL, XML and local cases delegate to their
     * own chains. An unknown error returns the dictionary's unknown-error text instead of
     * throwing, but a kind that matches none of these checks is thrown through errM.
     */
    public static String getDescr(DataErrorInfo dataerr, UFNames ufn, Dictionary dict) {
        if (dataerr.isUnknown()) {
            return str(dict.getExprErrorUnknown());
        } else if (dataerr.isFixer()) {
            FixerErrorInfo fixer = dataerr.asFixer();
            String location = getLocation(fixer.getLocation(), dict);
            // Expression locations give an empty prefix, so the ". " separator is added only for
            // sort or filter, giving for example "<filter text>. <message>".
            if (location.length() > 0) {
                location = new StringBuffer().append(location).append(". ").toString();
            }
            return new StringBuffer().append(location).append(getFixerDescr(fixer.getMsg(), ufn, dict)).toString();
        } else if (dataerr.isParser()) {
            return str(dict.getParseExprError());
        } else if (dataerr.isSql()) {
            return getSqlDescr(dataerr.asSql(), dict);
        } else if (dataerr.isXml()) {
            return getXmlDescr(dataerr.asXml(), ufn, dict);
        } else if (dataerr.isLocal()) {
            return getLocalDescr(dataerr.asLocal(), dict);
        }
        throw errM(dataerr);
    }

    /**
     * Only sort order and filter have a visible label. The expression location maps to "" so that
     * getDescr adds nothing in front of the message.
     */
    private static String getLocation(FixerErrorLocation location, Dictionary dict) {
        if (location.isSortOrder()) {
            return str(dict.getExprErrorSort());
        } else if (location.isFilter()) {
            return str(dict.getExprErrorFilter());
        } else if (location.isExpression()) {
            return "";
        }
        throw errM(location);
    }

    /**
     * Dispatches over the nine fixer message groups. Only the privileges, relationships,
     * attributes and stack groups need UFNames, because only they translate entity, attribute or
     * function names.
     */
    private static String getFixerDescr(QueryFixerMsg msg, UFNames ufn, Dictionary dict) {
        if (msg.isParameters()) {
            return getParamDescr(msg.asParameters(), dict);
        } else if (msg.isPrivileges()) {
            return getPrivilegesDescr(msg.asPrivileges(), ufn, dict);
        } else if (msg.isFunctions()) {
            return getFunctionsDescr(msg.asFunctions(), dict);
        } else if (msg.isEntities()) {
            return getEntitiesDescr(msg.asEntities(), dict);
        } else if (msg.isRelationships()) {
            return getRelationshipsDescr(msg.asRelationships(), ufn, dict);
        } else if (msg.isAttributes()) {
            return getAttributesDescr(msg.asAttributes(), ufn, dict);
        } else if (msg.isStack()) {
            return getStackDescr(msg.asStack(), ufn, dict);
        } else if (msg.isExpressions()) {
            return getExpressionDescr(msg.asExpressions(), dict);
        } else if (msg.isTypes()) {
            return getTypeDescr(msg.asTypes(), dict);
        }
        throw errM(msg);
    }

    /**
     * The parameter name is always the detail appended after ": ". The unknown-entity case also
     * passes the value from asUnknownEntity into the template as a constant model, so that message
     * can show both values.
     */
    private static String getParamDescr(ParamFixerMsg msg, Dictionary dict) {
        String param = msg.getParam();
        ParamFixerMsgType type = msg.getType();
        if (type.isUnknownEntity()) {
            Model mdl = mdl(type.asUnknownEntity());
            String desc = str(dict.getQueryFixerParamUnknownEntity(mdl));
            return cnt(desc, param);
        } else if (type.isUnknownValueParam()) {
            return cnt(str(dict.getQueryFixerParamUnknownValueParam()), param);
        } else if (type.isUnknownEntityParam()) {
            return cnt(str(dict.getQueryFixerParamUnknownEntityParam()), param);
        }

        throw errM(type);
    }

    /**
     * Function and entity names are shown through their UFNames forms rather than raw identifiers.
     * The group-definition case appends the group string exactly as given.
     */
    private static String getPrivilegesDescr(PrivilegesFixerMsgType type, UFNames ufn, Dictionary dict) {

        if (type.isNoSQLAccess()) {
            return str(dict.getQueryFixerPriviNoSqlAccess());
        } else if (type.isNoSQLWhereAccess()) {
            return str(dict.getQueryFixerPriviNoSqlWhereAccess());
        } else if (type.isNoFuncAccess()) {
            String func = getFuncDescr(type.asNoFuncAccess(), ufn);
            return cnt(str(dict.getQueryFixerPriviNoFuncAccess()), func);
        } else if (type.isNoEntityAccess()) {
            String ent = getEntityDescr(type.asNoEntityAccess(), ufn);
            return cnt(str(dict.getQueryFixerPriviNoEntityAccess()), ent);
        } else if (type.isNoAttrAccess()) {
            // For missing attribute access the attribute's display name goes inside the template,
            // and the entity's display name is appended after ": ". Both are resolved against the
            // same entity from the message.
            AttributeFixerMsg msg = type.asNoAttrAccess();
            String ent = getEntityDescr(msg.getEntity(), ufn);
            String attr = getAttrDescr(msg.getEntity(), msg.getAttribute(), ufn);
            return cnt(str(dict.getQueryFixerPriviNoAttrAccess(mdl(attr))), ent);
        } else if (type.isNoGroupDefinition()) {
            String group = type.asNoGroupDefinition();
            return cnt(str(dict.getQueryFixerPriviNoGroupDefinition()), group);
        }
        throw errM(type);
    }

    /**
     * Both function cases append the raw function string after the dictionary text; no UFNames
     * lookup happens here.
     */
    private static String getFunctionsDescr(FunctionsFixerMsgType type, Dictionary dict) {
        if (type.isNoFunction()) {
            String function = type.asNoFunction();
            return cnt(str(dict.getQueryFixerFunctionsNoFunction()), function);

        } else if (type.isIncorrectNumberOfArguments()) {
            String function = type.asIncorrectNumberOfArguments();
            return cnt(str(dict.getQueryFixerFunctionsIncorrectNumberOfArguments()), function);
        }
        throw errM(type);
    }

    /**
     * The entity-expression case has no detail to append, unlike the other two branches.
     */
    private static String getEntitiesDescr(EntitiesFixerMsgType type, Dictionary dict) {
        if (type.isNoEntity()) {
            String entity = type.asNoEntity();
            return cnt(str(dict.getQueryFixerEntitiesNoEntity()), entity);

        } else if (type.isNoReference()) {
            String reference = type.asNoReference();
            return cnt(str(dict.getQueryFixerEntitiesNoReference()), reference);

        } else if (type.isEntityExpressionNotAllowed()) {
            return str(dict.getQueryFixerEntitiesEntityExpressionNotAllowed());
        }
        throw errM(type);
    }

    /**
     * The unknown-relationship case shows the entity's display name inside the template and the
     * raw relationship name after ": ". The join-column case is delegated because it needs two
     * attribute names.
     */
    private static String getRelationshipsDescr(RelationshipsFixerMsgType type, UFNames ufn, Dictionary dict) {
        if (type.isNoRelationship()) {
            String link = type.asNoRelationship();
            return cnt(str(dict.getQueryFixerRelationshipsNoRelationship()), link);

        } else if (type.isUnkRelationship()) {
            RelationshipFixerMsg msg = type.asUnkRelationship();
            String entity = getEntityDescr(msg.getEntity(), ufn);
            String link = msg.getRelationship();
            return cnt(str(dict.getQueryFixerRelationshipsUnkRelationsip(mdl(entity))), link);
        } else if (type.isNoHierarchySupported()) {
            String link = type.asNoHierarchySupported();
            return cnt(str(dict.getQueryFixerRelationshipsNoHierarchySupported()), link);
        } else if (type.isIncorrectJoinColumnsType()) {
            JoinFixerMsg jfm = type.asIncorrectJoinColumnsType();
            return getRelationshipIncorrectJoinColumnsTypeDescr(jfm, ufn, dict);
        }
        throw errM(type);
    }

    /**
     * Resolves both join attributes to display names and passes them as a two-element model array
     * in the order attr1, attr2.
     */
    private static String getRelationshipIncorrectJoinColumnsTypeDescr(JoinFixerMsg jfm, UFNames ufn, Dictionary dict) {
        AttributeFixerMsg afm1 = jfm.getAttr1();
        String attr1 = getAttrDescr(afm1.getEntity(), afm1.getAttribute(), ufn);
        AttributeFixerMsg afm2 = jfm.getAttr2();
        String attr2 = getAttrDescr(afm2.getEntity(), afm2.getAttribute(), ufn);
        Model[] mdls = cntMdls(mdl(attr1), mdl(attr2));
        return str(dict.getQueryFixerRelationshipsIncorrectJoinColumnsType(mdls));
    }

    /**
     * The missing-attribute case shows the entity's display name in the template and appends the
     * raw attribute name. The singular-link case places the link inside the template only.
     */
    private static String getAttributesDescr(AttributesFixerMsgType type, UFNames ufn, Dictionary dict) {

        if (type.isNoAttribute()) {
            AttributeFixerMsg msg = type.asNoAttribute();
            String entity = getEntityDescr(msg.getEntity(), ufn);
            String attribute = msg.getAttribute();
            return cnt(str(dict.getQueryFixerAttributesNoAttribute(mdl(entity))), attribute);

        } else if (type.isNoSingularLink()) {
            String link = type.asNoSingularLink();
            return str(dict.getQueryFixerAttributesNoSingularLink(mdl(link)));

        }
        throw errM(type);
    }

    /**
     * Stack errors describe a position either as a relative path from getRelationDescMdl or as a
     * valueref(...) text from getVRDescMdl. The chosen text is passed into the matching dictionary
     * template. Only the missing-key-item case also resolves an entity display name.
     */
    private static String getStackDescr(StackFixerMsgType type, UFNames ufn, Dictionary dict) {
        if (type.isPosOutsideStack()) {
            Model relation = getRelationDescMdl(type.asPosOutsideStack());
            return str(dict.getQueryFixerStackPosOutsideStack(relation));
        } else if (type.isPosOutsideItems()) {
            Model relation = getRelationDescMdl(type.asPosOutsideItems());
            return str(dict.getQueryFixerStackPosOutsideItems(relation));
        } else if (type.isNoGroupAtPos()) {
            Model relation = getRelationDescMdl(type.asNoGroupAtPos());
            return str(dict.getQueryFixerStackNoGroupAtPos(relation));
        } else if (type.isNoEntityItemAtPos()) {
            Model relation = getRelationDescMdl(type.asNoEntityItemAtPos());
            return str(dict.getQueryFixerStackNoEntityItemAtPos(relation));
        } else if (type.isCannotParamForHierarchy()) {
            String param = type.asCannotParamForHierarchy();
            return str(dict.getQueryFixerStackCannotParamForHierarchy(mdl(param)));
        } else if (type.isNoPkEntityItemAtPos()) {
            // The path model comes first and the entity name second in the array handed to the
            // dictionary.
            EntityItemPosFixerMsg msg = type.asNoPkEntityItemAtPos();
            String ent = getEntityDescr(msg.getEntity(), ufn);
            Model relation = getRelationDescMdl(msg.getPos());
            return str(dict.getQueryFixerStackNoPkEntityItemAtPos(cntMdls(relation, mdl(ent))));
        } else if (type.isUnkEntityItemAtPos()) {
            Model relation = getRelationDescMdl(type.asUnkEntityItemAtPos());
            return str(dict.getQueryFixerStackUnkEntityAtPos(relation));
        } else if (type.isVRNoValueItemAtPos()) {
            Model vr = getVRDescMdl(type.asVRNoValueItemAtPos());
            return str(dict.getQueryFixerStackVrNoValueItemAtPos(vr));
        } else if (type.isVRPosOutsideStack()) {
            // Passing 0 as the item index leaves the item out, so a stack index of 2 renders as
            // "valueref(2)".
            Model vr = getVRDescMdl(type.asVRPosOutsideStack(), 0);
            return str(dict.getQueryFixerStackVrPosOutsideStack(vr));
        } else if (type.isVRPosOutsideItems()) {
            Model vr = getVRDescMdl(type.asVRPosOutsideItems());
            return str(dict.getQueryFixerStackVrPosOutsideItems(vr));
        }
        throw errM(type);
    }

    private static Model getVRDescMdl(ItemPosFixerMsg msg) {
        return getVRDescMdl(msg.getStack(), msg.getItem());
    }

    /**
     * Renders "valueref(stack)" or "valueref(stack, item)"; the item is added only when it is
     * above 0. For example, stack 1 and item 3 give "valueref(1, 3)", while stack 1 and item 0
     * give "valueref(1)".
     */
    private static Model getVRDescMdl(int stackIx, int itemIx) {
        StringBuffer buf = new StringBuffer();
        buf.append("valueref(");
        buf.append(stackIx);
        if (itemIx > 0) {
            buf.append(", ");
            buf.append(itemIx);
        }
        buf.append(")");
        return mdl(buf.toString());
    }

    private static Model getRelationDescMdl(ItemPosFixerMsg msg) {
        return getRelationDescMdl(msg.getStack(), msg.getItem());
    }

    /**
     * Same as the two-argument form with item 0, so only the climbing part of the path is
     * produced.
     */
    private static Model getRelationDescMdl(int stackIx) {
        return getRelationDescMdl(stackIx, 0);
    }

    /**
     * Builds a path of "./" followed by one "../" per stack level, then "item/" when the item is
     * above 0. Stack 2 with item 3 gives "./../../3/", and stack 0 with item 0 gives "./". A zero
     * or negative stack index adds no "../".
     */
    private static Model getRelationDescMdl(int stackIx, int itemIx) {
        StringBuffer buf = new StringBuffer();
        buf.append("./");
        for (int i = 0; i < stackIx; i++) {
            buf.append("../");
        }
        if (itemIx > 0) {
            buf.append(new StringBuffer().append(itemIx).append("/").toString());
        }
        return mdl(buf.toString());
    }

    /**
     * The missing-reference, cyclic-reference and illegal-reference cases append the reference
     * text returned by the matching as… call. The two hierarchy cases have no detail.
     */
    private static String getExpressionDescr(ExpressionsFixerMsgType type, Dictionary dict) {
        if (type.isNoReference()) {
            return cnt(str(dict.getQueryFixerExpressionsNoRefrence()), type.asNoReference());
        } else if (type.isNoHierarchySupported()) {
            return str(dict.getQueryFixerExpressionsNoHierarchySupported());
        } else if (type.isNoHierarchyEnv()) {
            return str(dict.getQueryFixerExpressionsNoHierarchyEnv());
        } else if (type.isCyclicReference()) {
            return cnt(str(dict.getQueryFixerExpressionsCyclicReference()), type.asCyclicReference());
        } else if (type.isIllegalReference()) {
            return cnt(str(dict.getQueryFixerExpressionsIllegalReference()), type.asIllegalReference());
        }
        throw errM(type);
    }

    /**
     * Only the "incorrect" type variant is handled; any other types message is thrown through
     * errM.
     */
    private static String getTypeDescr(TypesFixerMsgType type, Dictionary dict) {
        if (type.isIncorrect()) {
            return str(dict.getQueryFixerTypesIncorrect());
        }
        throw errM(type);
    }

    /**
     * The untyped and query-error cases append the text carried by the SQL error after ": ". The
     * remaining cases use fixed texts.
     */
    public static String getSqlDescr(SqlErrorInfo info, Dictionary dict) {
        if (info.isUntyped()) {
            return cnt(str(dict.getSqlErrorUntyped()), info.asUntyped());
        } else if (info.isSqlQueryErr()) {
            return cnt(str(dict.getSqlQueryError()), info.asSqlQueryErr());
        } else if (info.isNoRowsetWithMetaData()) {
            // Both "no rowset" and "many rowsets" with metadata produce the same
            // metadata-extraction text, so the message does not tell them apart.
            return str(dict.getSqlErrorMetadataExtract());
        } else if (info.isManyRowsetsWithMetaData()) {
            return str(dict.getSqlErrorMetadataExtract());
        } else if (info.isDiffRowAndColSize()) {
            return str(dict.getSqlErrorQueryExtract());
        } else if (info.isNoSqlQueryProduced()) {
            return str(dict.getSqlErrorNoQueryProduced());
        }
        throw errM(info);
    }

    /**
     * Entity-related XML errors show the entity's display name, and the bad integer, bad decimal
     * and unsupported-expression cases append the raw value. The other cases use fixed texts.
     */
    private static String getXmlDescr(XmlErrorInfo info, UFNames ufn, Dictionary dict) {
        if (info.isDataKindMismatch()) {
            return str(dict.getXmlErrorDatakindMismatch());
        } else if (info.isNoDataForRelationshipToEntity()) {
            String ent = getEntityDescr(info.asNoDataForRelationshipToEntity(), ufn);
            return cnt(str(dict.getXmlErrorNoDataForRelationshipToEntity()), ent);
        } else if (info.isNoDataForEntity()) {
            String ent = getEntityDescr(info.asNoDataForEntity(), ufn);
            return cnt(str(dict.getXmlErrorNoDataForEntity()), ent);
        } else if (info.isNoDataForIter()) {
            return str(dict.getXmlErrorNoDataForIter());
        } else if (info.isIncorrectUserRelation()) {
            return str(dict.getXmlErrorIncorrectUserRelation());
        } else if (info.isIncorrectInteger()) {
            String value = info.asIncorrectInteger();
            return cnt(str(dict.getXmlErrorIncorrectInteger()), value);
        } else if (info.isIncorrectDecimal()) {
            String value = info.asIncorrectDecimal();
            return cnt(str(dict.getXmlErrorIncorrectDecimal()), value);
        } else if (info.isDivByZero()) {
            return str(dict.getXmlErrorDivByZero());
        } else if (info.isNoHierarchySupported()) {
            return str(dict.getXmlErrorNoHierarchySupported());
        } else if (info.isNullArgument()) {
            return str(dict.getXmlErrorNullArgument());
        } else if (info.isUserFunctionNotAllowed()) {
            return str(dict.getXmlErrorUserFunctionNotAllowed());
        } else if (info.isUnsupportedExpression()) {
            return cnt(str(dict.getXmlErrorUnsupportedExpression()), info.asUnsupportedExpression());
        }
        throw errM(info);
    }

    /**
     * The three "expect number" and "value too big" cases append the offending value as given. The
     * page header and footer placement rules produce fixed texts.
     */
    private static String getLocalDescr(LocalErrorInfo info, Dictionary dict) {
        if (info.isWordyValueTooBig()) {
            String value = info.asWordyValueTooBig();
            return cnt(str(dict.getLocalErrorWordyValueTooBig()), value);
        } else if (info.isWordyExpectNumber()) {
            String value = info.asWordyExpectNumber();
            return cnt(str(dict.getLocalErrorWordyExpectNumber()), value);
        } else if (info.isFolioExpectNumber()) {
            String value = info.asFolioExpectNumber();
            return cnt(str(dict.getLocalErrorFolioExpectNumber()), value);
        } else if (info.isFolioOnlyInsidePageHF()) {
            return str(dict.getLocalErrorFolioOnlyInsidePageHF());
        } else if (info.isFolioBeforePageOnlyInsidePageH()) {
            return str(dict.getLocalErrorFolioBeforePageOnlyInsidePageH());
        } else if (info.isFolioOnlyForNumberExpr()) {
            return str(dict.getLocalErrorFolioOnlyForNumberExpr());
        }
        throw errM(info);
    }

    /**
     * Joins a message and its detail as "message: detail". StringBuffer writes a null detail as
     * the text "null".
     */
    private static String cnt(String s1, String s2) {
        return new StringBuffer().append(s1).append(": ").append(s2).toString();
    }

    /**
     * Wraps a computed string as a constant model so that Dictionary getters taking Model
     * arguments can embed it in their templates.
     */
    private static Model mdl(String s) {
        return new ConstModel(s);
    }

    /**
     * Same as the String form, after turning the number into its decimal text.
     */
    private static Model mdl(int i) {
        return new ConstModel(String.valueOf(i));
    }

    /**
     * Entity, attribute and function display names all come from UFNHelpers using the caller's
     * UFNames.
     */
    private static String getEntityDescr(String entity, UFNames ufn) {
        return UFNHelpers.getEntityUFName(ufn, entity);
    }

    private static String getAttrDescr(String entity, String attr, UFNames ufn) {
        return UFNHelpers.getAttrUFName(ufn, entity, attr);
    }

    private static String getFuncDescr(String function, UFNames ufn) {
        return UFNHelpers.getFunctionUFName(ufn, function);
    }

    /**
     * Keeps the argument order, so the first model fills the first position the Dictionary getter
     * reads from the array.
     */
    private static Model[] cntMdls(Model mdl1, Model mdl2) {
        return new Model[]{mdl1, mdl2};
    }

}
