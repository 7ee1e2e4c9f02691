/*
 * Runs malformed expressions through the manipulator's expression check and compares the error
 * kind, position and shown text. All checks use an empty ER schema, empty user function names, an
 * empty environment and the English dictionary. Expected texts are built from DICT getters, so
 * they follow the dictionary's wording. shown returns null for a correct expression, which several
 * tests use as the no-error check.
 */
package lorvotec.manip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import lorvotec.logic.appliers.DocumentHelper;
import lorvotec.logic.common.Defaults;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.impl.helpers.ExprErrHelper;
import lorvotec.logic.intf.types.ExprErrorType;
import lorvotec.logic.intf.types.ExprParseErrorType;
import lorvotec.manip.intf.Manipulator;
import lorvotec.manip.intf.types.ExprCorrectOption;
import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.helpers.ExprErrorHelper;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.Lang;

import ocean.models.SimpleModel;

import org.junit.Test;

/** A malformed expression, checked as the expression creator does, gives the parser's error. */
public class ExpressionErrorTest {

    /**
     * One manipulator serves all tests.
     */
    private static final Manipulator MANIP = ManipFactory.create();
    /**
     * A schema with no entities, relationships or functions.
     */
    private static final ERSchema ER = ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY);
    /**
     * User function names built from the empty schema, then enhanced.
     */
    private static final UFNames UFN = UFNHelpers.getEnhancedUFNames(UFNHelpers.getEmptySchema(null));
    /**
     * An empty environment stack, no parameters and an empty expression dictionary, passed as both
     * environments to the check.
     */
    private static final ExtendedEnv ENV = ExtendedEnv.create(
            QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY), ExprDict.EMPTY);
    /**
     * English language model, so DICT yields English messages.
     */
    private static final Dictionary DICT = new Dictionary(new SimpleModel(Lang.createEn()).getModel());

    /**
     * Fails with the expression as its message if the check finds no error; otherwise returns the
     * error description.
     */
    private static ExprErrorDescr error(String expr) {
        ExprCorrectOption opt = MANIP.getExpressionManip().checkExprCorrect(expr, ER, UFN, ENV, ENV);
        assertTrue(expr, opt.isError());
        return opt.asError();
    }

    /** The text the expression creator shows: expression with marker, kind and position, reason. */
    private static String shown(String expr) {
        ExprCorrectOption opt = MANIP.getExpressionManip().checkExprCorrect(expr, ER, UFN, ENV, ENV);
        // Repacks the check result for ExprErrorHelper, which renders the text or returns null
        // when there is no error.
        return ExprErrorHelper.tryGetErrorDescr(ExprErrHelper.repack(opt), DICT);
    }

    @Test
    public void operatorWithoutOperandGivesParseError() {
        ExprErrorDescr e = error("1 + * 2");
        assertTrue(e.getErrType().asParseError().isExpectBegExpr());
        // Characters 0 to 3 are "1 + ", so index 4 is the "*".
        assertEquals(4, e.getIx());
        // The shown text inserts the marker "<->" before the error index, then adds the kind, the
        // position and the dictionary reason.
        assertEquals("1 + <->* 2\nParse error at position: 4.\n" + DICT.getParseErrExpectBegExpr().get() + ".",
                shown("1 + * 2"));
    }

    @Test
    public void unclosedParenthesisAndMissingCommaGiveParseErrors() {
        ExprErrorDescr e = error("(1 + 2");
        assertTrue(e.getErrType().asParseError().isExpectRPar());
        // "(1 + 2" has length 6, so the error sits at the end of the text.
        assertEquals(6, e.getIx());
        assertTrue(shown("(1 + 2").endsWith(DICT.getParseErrExpectRpar().get() + "."));

        e = error("strCat(\"a\" \"b\")");
        assertTrue(e.getErrType().asParseError().isExpectOper());
        // Index 11 is the opening quote of "b", where a comma or operator was expected.
        assertEquals(11, e.getIx());
        // A call left open at the end gives an unexpected-end error.
        assertTrue(error("upper(").getErrType().asParseError().isUnexpectedEnd());
        // A correct expression shows nothing.
        assertNull(shown("1 + 2"));
    }

    @Test
    public void unclosedVarRefIsMarkedAtTheEndOfTheText() {
        ExprErrorDescr e = error("[abc");
        assertTrue(e.getErrType().asSyntaxError().isBadVarRef());
        // The index equals the text length, 4, so the marker lands at the end.
        assertEquals(4, e.getIx());
        assertTrue(shown("[abc").startsWith("[abc<->\n"));
        // "[]" is reported at index 2, its end.
        assertEquals(2, error("[]").getIx());
    }

    @Test
    public void unexpectedDomainExpressionIsDescribedAsUnexpected() {
        // Maps the not-expected-domain-expression kind to its dictionary text directly, with no
        // parsing.
        assertEquals(DICT.getParseErrNotExpectDomainExpr().get(), ExprErrorHelper.getErrorDesc(
                ExprErrorType.createParseError(ExprParseErrorType.createNotExpectDomainExpr()), DICT));
    }

    @Test
    public void domainAllBeforeAClosingParenthesisIsNoError() {
        // The domain "[*X]" inside parentheses checks as correct.
        assertNull(shown("([*X])"));
    }

    @Test
    public void insertingAMalformedExpressionStoresItAsAnError() {
        // Starts from the initial schema after FullValidator.fix has run on it.
        ReportSchema rs = FullValidator.fix(DocumentHelper.createInitReportSchema(), ER, null);
        // Inserts the malformed text at the start caret with the default new-element style, then
        // keeps only the resulting report.
        rs = MANIP.getTextManip().insertExpr("1 + * 2", null,
                StyleUtils.extractNewElemStyle(Defaults.getEmptyELStyle()), rs,
                MANIP.getCaretManip().getStartCaret(rs), RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY, ER, UFN)
                .getReport();
        // The expression becomes the first element of the first paragraph.
        RSParElemKind kind = rs.getContent().getElems().get(0).asPar().getElems().get(0).getKind();
        // The raw text is kept as the expression's error value.
        assertEquals("1 + * 2", kind.asExpr().getExpr().asExprWithId().getExpr().asError());
    }
}
