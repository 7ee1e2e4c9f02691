/*
 * Parses one report expression text into an Expr tagged with this parser's id, and returns syntax
 * problems as error values rather than throwing them. The text is tokenized into a TokenStream.
 * parseExprPlain sends a local reference (a plain one such as "#page", or a folio-sum or wordy
 * call) to parseLocalRef, and sends everything else to CommonParser as a global value expression.
 * Each path must consume the input up to EOF. Wordy calls reserve derived ids in the shared
 * expression dictionary, so one instance keeps those reservations across calls.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.common.ErrorMessages;
import lorvotec.manip.impl.expr.common.TokenHelper;
import lorvotec.manip.impl.expr.common.TokenStream;
import lorvotec.manip.impl.expr.parser.CommonParser;
import lorvotec.manip.impl.expr.parser.ExprCreateHelper;
import lorvotec.manip.impl.expr.parser.FunctionParser;
import lorvotec.manip.impl.expr.parser.ParserHelper;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.ExprErrorOption;
import lorvotec.manip.impl.types.ExprToken;
import lorvotec.manip.impl.types.ExprTokenWithPos;
import lorvotec.manip.impl.types.ForExprOption;
import lorvotec.manip.impl.types.LocalExprKindOption;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.ValueExprOption;
import lorvotec.manip.intf.types.ExprCorrectOption;
import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FolioSumKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.Wordy;
import lorvotec.reportschema.document.WordyLang;
import lorvotec.ufn.intf.types.UFNames;

import ocean.common.Err;

public class ExprParser {

    private final ERSchema schema;
    private final DataEnv env;
    private final UFNames ufn;

    /**
     * Id put on every Expr this parser builds, and the stem for the ids that createSimilarId
     * derives.
     */
    private String idText;
    /**
     * Expression dictionary handed to CommonParser and FunctionParser; it is not final because
     * createSimilarId replaces it with the dictionary returned by put.
     */
    private NewExprDict exprs;
    /**
     * Environment used only for the value argument of a folio sum; every other value expression is
     * resolved in env.
     */
    private final DataEnv folioEnv;

    /**
     * The format that an empty or all-dash wordy format pads to; tryParseWordyFormat maps it to
     * the default "tt".
     */
    private static final String WORDY_NONE = "--";

    public ExprParser(ERSchema schema, DataEnv env, DataEnv folioEnv, UFNames ufn, String idText, NewExprDict exprs) {
        this.schema = schema;
        this.env = env;
        this.folioEnv = folioEnv;
        this.ufn = ufn;
        this.idText = idText;
        this.exprs = exprs;
    }

    /**
     * Parses a for-expression through FunctionParser; unlike parse, the text is not trimmed first.
     */
    public ForExprOption parseForExpr(String text) {
        TokenStream stream = new TokenStream(text);
        return FunctionParser.parseForExpr(this.schema, this.env, stream, this.ufn, this.exprs);
    }

    /**
     * Runs the same grammar as parse, without trimming, and keeps only success or the error
     * description.
     */
    public ExprCorrectOption checkExprCorrect(String text) {
        TokenStream stream = new TokenStream(text);

        ExprErrorOption expr = parseExpr(stream);
        if (expr.isError()) {
            return ExprCorrectOption.createError(expr.asError());
        } else if (expr.isExpr()) {
            return ExprCorrectOption.createOk();
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Trimming first keeps surrounding spaces out of the whole-text copy stored in the result, and
     * error positions count from the trimmed text. A parse error is not thrown: it becomes an
     * error-kind expression under idText, so callers always receive a FormatExpr.
     */
    public FormatExpr parse(String text) {
        text = text.trim();
        TokenStream stream = new TokenStream(text);
        ExprErrorOption expr = parseExpr(stream);
        if (expr.isError()) {
            return ParserHelper.mkPlain(Expr.mkExprWithId(this.idText, ExprKind.createError(expr.asError().getExpr())));
        } else if (expr.isExpr()) {
            // Accepts only an id-wrapped result, which is what every builder in this class
            // produces through mkExprWithId.
            logErrors(expr.asExpr());
            return ParserHelper.mkPlain(expr.asExpr());
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Logs nothing: it returns for an id-wrapped expression, throws wrongData for a bare error,
     * global or local variant, and throws inconsistentSchema for an unknown variant.
     */
    private void logErrors(Expr expr) throws Error {
        if (expr.isExprWithId()) {
            return;
        }
        if (expr.isError()) {
        } else if (expr.isGlobal()) {
        } else if (expr.isLocal()) {
        } else {
            throw ManipErrors.inconsistentSchema();
        }
        throw ManipErrors.wrongData();
    }

    /**
     * Single entry point to the grammar, shared by checkExprCorrect and parse.
     */
    private ExprErrorOption parseExpr(TokenStream stream) {
        return parseExprPlain(stream);
    }

    /**
     * Reads one token to choose the path. A tokenizer error is returned as it came, and a local
     * reference is pushed back so parseLocalRef can read it again. An empty stream fails with
     * unexpected-end at that token's index. Anything else is parsed as a value expression,
     * followed by a required EOF.
     */
    private ExprErrorOption parseExprPlain(TokenStream stream) {
        ExprTokenWithPos token = stream.next();
        if (token.getToken().isError()) {
            return ExprErrorOption.createError(token.getToken().asError());
        }
        if (token.getToken().isLocalref()) {
            stream.pushBack(token);
            return parseLocalRef(stream);
        }
        if (token.getToken().isEof()) {
            return ExprErrorOption.createError(ExprErrorDescr.create(stream.getString(), token.getIx(),
                    ErrorMessages.PARSE_ERR_UNEXPECT_END));
        }
        // Pushed back so that CommonParser starts from the first token.
        stream.pushBack(token);
        ValueExprOption exprOpt = CommonParser.parseValueExpr(this.schema, this.env, stream, this.ufn, this.exprs);
        if (exprOpt.isError()) {
            return ExprErrorOption.createError(exprOpt.asError());
        } else if (exprOpt.isExpr()) {
            {
                // The value expression may end before the input does; a leftover token fails with
                // expect-end at that token's index.
                token = stream.next();
                if (token.getToken().isError()) {
                    return ExprErrorOption.createError(token.getToken().asError());
                }
                if (!token.getToken().isEof()) {
                    return ExprCreateHelper.createExprError(stream.getString(), token.getIx(),
                            ErrorMessages.PARSE_ERR_EXPECT_END);
                }
            }

            // The stored text is the whole stream string rather than the part CommonParser
            // consumed; the two match because EOF was just confirmed.
            return ExprErrorOption.createExpr(Expr.mkExprWithId(this.idText,
                    ExprKind.createGlobal(RSQueryVarRef
                            .create(ValueExprWithText.create(stream.getString(), exprOpt.asExpr().getValExpr())))));
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Parses the rest of a folio-sum call after its name: "(", a constant kind, ",", a value
     * expression, ")" and then EOF. Each mismatch returns an error at the offending token's index,
     * and a tokenizer error is passed through unchanged.
     */
    private ExprErrorOption parseFolioSum(TokenStream stream) {
        ExprTokenWithPos tokenPos = stream.next();
        ExprToken token = tokenPos.getToken();
        if (token.isError()) {
            return ExprErrorOption.createError(token.asError());
        }
        if (!token.isLPar()) {
            return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                    ErrorMessages.PARSE_ERR_EXPECT_LPAR);
        }

        // first parameter
        tokenPos = stream.next();
        token = tokenPos.getToken();
        if (token.isError()) {
            return ExprErrorOption.createError(token.asError());
        }
        if (!token.isConst()) {
            return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                    ErrorMessages.PARSE_ERR_EXPECT_CONST_1_PAR);
        }
        String par1 = token.asConst();
        // The kind is checked before the comma is read, so an unknown kind is reported at the
        // constant even when later tokens are also wrong.
        FolioSumKind folioKind = this.tryGetFolioKind(par1);
        if (folioKind == null) {
            return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                    ErrorMessages.PARSE_ERR_UNKNOWN_FOLIO_KIND);
        }

        // second parameter
        tokenPos = stream.next();
        token = tokenPos.getToken();
        if (token.isError()) {
            return ExprErrorOption.createError(token.asError());
        }
        if (!token.isComma()) {
            return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                    ErrorMessages.PARSE_ERR_EXPECT_COMMA);
        }

        // The summed value is resolved in folioEnv, not env, unlike the other value expressions in
        // this class.
        ValueExprOption expr = CommonParser.parseValueExpr(this.schema, this.folioEnv, stream, this.ufn, this.exprs);
        if (expr.isError()) {
            return ExprErrorOption.createError(expr.asError());
        } else if (expr.isExpr()) {
            ValueExpr par2 = expr.asExpr().getValExpr();

            // RPar
            tokenPos = stream.next();
            token = tokenPos.getToken();
            if (token.isError()) {
                return ExprErrorOption.createError(token.asError());
            }
            if (!token.isRPar()) {
                return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                        ErrorMessages.PARSE_ERR_EXPECT_RPAR);
            }
            // EOF
            tokenPos = stream.next();
            token = tokenPos.getToken();
            if (token.isError()) {
                return ExprErrorOption.createError(token.asError());
            }
            if (!token.isEof()) {
                return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                        ErrorMessages.PARSE_ERR_EXPECT_END);
            }
            // ok
            return ExprErrorOption.createExpr(Expr.mkExprWithId(this.idText,
                    ExprKind.createLocal(NewLocalExpr.create(stream.getString(),
                            NewLocalExprKind.createFolioSum(NewFolioSum
                                    .create(RSQueryVarRef.create(ValueExprWithText.create("!SORRY", par2)), folioKind))))));
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Matches case-insensitively, so "PAGE" and "Page" both give the current-page kind; null tells
     * parseFolioSum that the kind is unknown.
     */
    private FolioSumKind tryGetFolioKind(String name) {
        if (name.equalsIgnoreCase("page")) {
            return FolioSumKind.createCurPage();
        } else if (name.equalsIgnoreCase("past")) {
            return FolioSumKind.createBeforePage();
        } else if (name.equalsIgnoreCase("present")) {
            return FolioSumKind.createBeforeNextPage();
        } else {
            return null;
        }
    }

    /**
     * Parses a wordy call after its name: "(", three comma-separated value expressions (value,
     * major text, minor text), then either ")" or ", format" with an optional ", lang" before ")",
     * and finally EOF. When they are omitted, the format stays "tt" and the language Pl. A
     * non-null result from tryGetError is returned at once as the error.
     */
    private ExprErrorOption parseWordy(TokenStream stream) {
        ExprTokenWithPos tokenPos = stream.next();
        ExprToken token = tokenPos.getToken();
        ExprErrorDescr err = ExprTokenHelper.tryGetError(token);
        if (err != null) {
            return ExprErrorOption.createError(err);
        }
        if (!ExprTokenHelper.isLPar(token)) {
            return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                    ErrorMessages.PARSE_ERR_EXPECT_LPAR);
        }

        ValueExprOption expr;

        // first parameter
        expr = CommonParser.parseValueExpr(this.schema, this.env, stream, this.ufn, this.exprs);
        if (expr.isError()) {
            return ExprErrorOption.createError(expr.asError());
        } else if (!expr.isExpr()) {
            throw ManipErrors.inconsistentSchema();
        }
        ValueExpr parValue = expr.asExpr().getValExpr();
        // second parameter, comma
        {
            tokenPos = stream.next();
            token = tokenPos.getToken();
            err = ExprTokenHelper.tryGetError(token);
            if (err != null) {
                return ExprErrorOption.createError(err);
            }
            if (!ExprTokenHelper.isComma(token)) {
                return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                        ErrorMessages.PARSE_ERR_EXPECT_COMMA);
            }
        }
        // second parameter
        expr = CommonParser.parseValueExpr(this.schema, this.env, stream, this.ufn, this.exprs);
        if (expr.isError()) {
            return ExprErrorOption.createError(expr.asError());
        } else if (!expr.isExpr()) {
            throw ManipErrors.inconsistentSchema();
        }
        ValueExpr parMajorText = expr.asExpr().getValExpr();
        // third parameter, comma
        {
            tokenPos = stream.next();
            token = tokenPos.getToken();
            err = ExprTokenHelper.tryGetError(token);
            if (err != null) {
                return ExprErrorOption.createError(err);
            }
            if (!ExprTokenHelper.isComma(token)) {
                return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                        ErrorMessages.PARSE_ERR_EXPECT_COMMA);
            }
        }
        // third parameter
        expr = CommonParser.parseValueExpr(this.schema, this.env, stream, this.ufn, this.exprs);
        if (expr.isError()) {
            return ExprErrorOption.createError(expr.asError());
        } else if (!expr.isExpr()) {
            throw ManipErrors.inconsistentSchema();
        }
        ValueExpr parMinorText = expr.asExpr().getValExpr();

        // Defaults kept when the call closes right after the third argument.
        String formatText = "tt";
        WordyLang wordyLang = WordyLang.createPl();

        // RPar | comma <format> [, lang]
        tokenPos = stream.next();
        token = tokenPos.getToken();
        err = ExprTokenHelper.tryGetError(token);
        if (err != null) {
            return ExprErrorOption.createError(err);
        }
        // The tail is optional: without a comma, the token just read must be the closing
        // parenthesis checked below.
        if (ExprTokenHelper.isComma(token)) {
            tokenPos = stream.next();
            token = tokenPos.getToken();
            err = ExprTokenHelper.tryGetError(token);
            if (err != null) {
                return ExprErrorOption.createError(err);
            }
            formatText = ExprTokenHelper.tryGetConst(token);
            if (formatText == null) {
                return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                        ErrorMessages.PARSE_ERR_EXPECT_CONST_4_PAR);
            }
            // Normalizes the constant, for example "n" becomes "n-", and yields null when either
            // of the first two characters is not t, n or -.
            formatText = this.tryParseWordyFormat(formatText);
            if (formatText == null) {
                return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                        ErrorMessages.PARSE_ERR_UNKNOWN_FORMAT);
            } else {
                // comma
                tokenPos = stream.next();
                token = tokenPos.getToken();
                err = ExprTokenHelper.tryGetError(token);
                if (err != null) {
                    return ExprErrorOption.createError(err);
                }
                // If no comma follows the format, that same token falls through to the ")" check;
                // after a language, one more token is read for that check.
                if (ExprTokenHelper.isComma(token)) {
                    // lang
                    tokenPos = stream.next();
                    token = tokenPos.getToken();
                    err = ExprTokenHelper.tryGetError(token);
                    if (err != null) {
                        return ExprErrorOption.createError(err);
                    }
                    String strLang = ExprTokenHelper.tryGetConst(token);
                    if (strLang == null) {
                        return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                                ErrorMessages.PARSE_ERR_EXPECT_CONST_5_PAR);
                    }
                    wordyLang = this.tryConvertToWordyLang(strLang);
                    if (wordyLang == null) {
                        return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                                ErrorMessages.PARSE_ERR_UNKNOWN_LANG);
                    } else {
                        tokenPos = stream.next();
                        token = tokenPos.getToken();
                        err = ExprTokenHelper.tryGetError(token);
                        if (err != null) {
                            return ExprErrorOption.createError(err);
                        }
                    }
                }
            }
        }
        // Reached with whichever token ended the optional tail, so a stray token after the third
        // argument, the format or the language is reported here as expect-rpar.
        if (!ExprTokenHelper.isRPar(token)) {
            return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                    ErrorMessages.PARSE_ERR_EXPECT_RPAR);

        }
        // EOF
        tokenPos = stream.next();
        token = tokenPos.getToken();
        err = ExprTokenHelper.tryGetError(token);
        if (err != null) {
            return ExprErrorOption.createError(err);
        }
        if (!ExprTokenHelper.isEof(token)) {
            return ExprCreateHelper.createExprError(stream.getString(), tokenPos.getIx(),
                    ErrorMessages.PARSE_ERR_EXPECT_END);
        }
        // ok
        return ExprErrorOption.createExpr(Expr.mkExprWithId(this.idText, ExprKind.createLocal(NewLocalExpr.create(stream
                .getString(), NewLocalExprKind.createWordy(Wordy.create(createVarRef(parValue, this.idText), createVarRef(
                parMajorText, this.idText), createVarRef(parMinorText, this.idText), formatText, wordyLang))))));
    }

    /**
     * Expects the caller to have pushed back a local-reference token, and throws internalError
     * otherwise. Folio-sum and wordy names continue as calls; any other reference must be the
     * whole expression.
     */
    private ExprErrorOption parseLocalRef(TokenStream stream) {
        ExprTokenWithPos token = stream.next();
        if (!token.getToken().isLocalref()) {
            throw ManipErrors.internalError();
        }
        String local = token.getToken().asLocalref();
        if (ParserHelper.isFolioSum(local)) {
            return this.parseFolioSum(stream);
        } else if (ParserHelper.isWordy(local)) {
            return this.parseWordy(stream);
        } else {
            {
                // End of input is checked before the name is looked up, so a reference followed by
                // more tokens reports expect-end even if the name is also unknown.
                ExprTokenWithPos eof = stream.next();
                ExprToken eofT = eof.getToken();
                if (TokenHelper.isError(eofT)) {
                    return ExprErrorOption.createError(TokenHelper.asError(eofT));
                } else if (!TokenHelper.isEof(eofT)) {
                    return ExprCreateHelper.createExprError(stream.getString(), eof.getIx(),
                            ErrorMessages.PARSE_ERR_EXPECT_END);
                }
            }
            // A lookup error points at the reference token's index, not at the EOF token's index.
            LocalExprKindOption kind = this.getLocalKind(local, stream.getString(), token.getIx());
            if (kind.isError()) {
                return ExprErrorOption.createError(kind.asError());
            } else if (kind.isExpr()) {
                return ExprErrorOption.createExpr(Expr.mkExprWithId(this.idText,
                        ExprKind.mkLocal(stream.getString(), kind.asExpr().getLocalExprKind())));
            } else {
                throw ManipErrors.inconsistentSchema();
            }
        }
    }

    private LocalExprKindOption getLocalKind(String ref, String expr, int pos) {
        if (ref.equalsIgnoreCase("#page")) {
            return ExprCreateHelper.createLocalExprKindOpt(NewLocalExprKind.createPageNr(), pos);
        } else if (ref.equalsIgnoreCase("#row")) {
            return ExprCreateHelper.createLocalExprKindOpt(NewLocalExprKind.createRowNr(), pos);
        } else if (ref.equalsIgnoreCase("@page")) {
            return ExprCreateHelper.createLocalExprKindOpt(NewLocalExprKind.createPagesCount(), pos);
        } else if (ref.equalsIgnoreCase("@row")) {
            return ExprCreateHelper.createLocalExprKindOpt(NewLocalExprKind.createRowsCount(), pos);
        } else if (ref.equalsIgnoreCase("#evenrow")) {
            return ExprCreateHelper.createLocalExprKindOpt(NewLocalExprKind.createEvenRow(), pos);
        } else if (ref.equalsIgnoreCase("#oddrow")) {
            return ExprCreateHelper.createLocalExprKindOpt(NewLocalExprKind.createOddRow(), pos);
        } else {
            return LocalExprKindOption.createError(ExprErrorDescr.create(expr, pos,
                    ErrorMessages.PARSE_ERR_UNKNOWN_LOCAL_REF));
        }
    }

    /**
     * Delegates with this parser's env, ufn and schema; exprs and folioEnv play no part.
     */
    public ForExpr convertToForExpr(AttrValueExpr attr) {
        return CommonParser.convertToForExpr(attr, this.env, this.ufn, this.schema);
    }

    // Reserves the first free "<id>_<n>" key in the expression dictionary.
    private String createSimilarId(String id) {
        // Counts up from 1 and stops at the first suffix that is not yet a key. For id "total"
        // with only total_1 taken, it stores an Unsupported entry with an empty env under total_2,
        // so later calls skip that key too.
        int i = 1;
        while (true) {
            String newId = id + "_" + i;
            if (!this.exprs.hasKey(newId)) {
                this.exprs = this.exprs.put(newId, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
                return newId;
            }
            i++;
        }
    }

    /**
     * Reserves a derived id and binds the expression to it, with the fixed text "!SORRY" as its
     * source text.
     */
    private VarRef createVarRef(ValueExpr expr, String id) {
        String newId = this.createSimilarId(id);
        return VarRef.create(newId, RSQueryVarRef.create(ValueExprWithText.create("!SORRY", expr)));
    }

    /**
     * Builds a page-number expression without parsing, using an empty id, the text "#page" and
     * position 0. It returns null if the helper reports an error and throws when the option is in
     * neither state.
     */
    public static FormatExpr tryMakePageNumberExpr() {
        LocalExprKindOption kind = ExprCreateHelper.createLocalExprKindOpt(NewLocalExprKind.createPageNr(), 0);
        if (kind.isExpr()) {
            return ParserHelper.mkPlain(Expr.mkExprWithId("", ExprKind.mkLocal("#page", kind.asExpr().getLocalExprKind())));
        } else if (kind.isError()) {
            return null;
        } else {
            throw Err.errM(kind);
        }
    }

    public static FormatExpr tryMakePageCountExpr() {
        LocalExprKindOption kind = ExprCreateHelper.createLocalExprKindOpt(NewLocalExprKind.createPagesCount(), 0);
        if (kind.isExpr()) {
            return ParserHelper.mkPlain(Expr.mkExprWithId("", ExprKind.mkLocal("@page", kind.asExpr().getLocalExprKind())));
        } else if (kind.isError()) {
            return null;
        } else {
            throw Err.errM(kind);
        }
    }

    /**
     * Lower-cases first, so "EN" and "En" both give English; null tells parseWordy that the
     * language is unknown.
     */
    private WordyLang tryConvertToWordyLang(String lang) {
        lang = lang.toLowerCase();
        if (lang.compareTo("pl") == 0) {
            return WordyLang.createPl();
        } else if (lang.compareTo("en") == 0) {
            return WordyLang.createEn();
        } else if (lang.compareTo("fr") == 0) {
            return WordyLang.createFr();
        } else if (lang.compareTo("de") == 0) {
            return WordyLang.createDe();
        } else {
            return null;
        }
    }

    // Cuts or pads the format to two characters; "--" falls back to the default "tt".
    private String tryParseWordyFormat(String text) {
        // Examples: "tnx" is cut to "tn", and "n" pads to "n-". An empty string pads to "--" and
        // returns "tt", while "x" pads to "x-" and returns null.
        String format = text;
        if (format.length() > 2) {
            format = format.substring(0, 2);
        }
        int len = format.length();
        for (int i = 0; i < 2 - len; i++) {
            format = format + '-';
        }

        if (this.checkWordyFormat(format.charAt(0)) && this.checkWordyFormat(format.charAt(1))) {
            if (format.equals(WORDY_NONE)) {
                return "tt";
            } else {
                return format;
            }
        } else {
            return null;
        }
    }

    /**
     * Characters allowed in a wordy format: 't', 'n' and the padding '-'.
     */
    private boolean checkWordyFormat(char ch) {
        return (ch == 't') || (ch == 'n') || (ch == '-');
    }
}
