/*
 * Tests that ParserHelper.tryGetUnaryExprKind returns null for tokens with no unary form: the And
 * and Concat operators and a boolean constant.
 */
package lorvotec.manip.impl.expr.parser;

import static org.junit.Assert.assertNull;

import lorvotec.manip.impl.types.ExprOperator;
import lorvotec.manip.impl.types.ExprToken;

import org.junit.Test;

public class ParserHelperTest {

    @Test
    public void binaryOnlyOperatorsHaveNoUnaryKind() {
        assertNull(ParserHelper.tryGetUnaryExprKind(ExprToken.createOperator(ExprOperator.createAnd())));
        assertNull(ParserHelper.tryGetUnaryExprKind(ExprToken.createOperator(ExprOperator.createConcat())));
    }

    @Test
    public void boolConstHasNoUnaryKind() {
        assertNull(ParserHelper.tryGetUnaryExprKind(ExprToken.createConstBool(true)));
    }
}
