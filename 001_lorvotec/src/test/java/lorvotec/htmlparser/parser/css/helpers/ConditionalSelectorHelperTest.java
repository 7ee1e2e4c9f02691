/*
 * Tests two helpers that handle CSS conditional selectors with a negative condition. One matches a
 * selector against this project's tag nodes. The other converts SAC selectors from the CSS parser.
 */
package lorvotec.htmlparser.parser.css.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.Condition;
import lorvotec.htmlparser.parser.css.intf.types.ConditionalSelector;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.types.NodeRoute;

import org.junit.Test;
import org.w3c.css.sac.NegativeCondition;

import com.steadystate.css.parser.selectors.ClassConditionImpl;
import com.steadystate.css.parser.selectors.ConditionalSelectorImpl;
import com.steadystate.css.parser.selectors.ElementSelectorImpl;

public class ConditionalSelectorHelperTest {

    /**
     * A tag with the given name and no attributes, style or children.
     */
    private static Tag tag(String name) {
        return Tag.create(name, Attrs.EMPTY, StyleDeclaration.EMPTY, NodeArray.EMPTY);
    }

    /** P with a negative condition must not turn into "any tag but P". */
    @Test
    public void negativeConditionDoesNotNegateTheElementSelector() {
        // A negative condition on the element selector P.
        ConditionalSelector sel = ConditionalSelector.create(Condition.createNegativeCondition(),
                Selector.createElementSelector("P"));
        // DIV must still fail the P part, whatever the negative condition does.
        assertFalse(ConditionalSelectorHelper.matchTag(sel, tag("DIV"), NodeArray.EMPTY, NodeRoute.EMPTY));
    }

    /** P:not(.x) must not be converted into a selector that has lost the ".x". */
    @Test
    public void negativeConditionIsNotConvertedWithoutWhatItNegates() {
        // Implements the SAC interface directly, negating the class condition "x".
        NegativeCondition not = new NegativeCondition() {
            public org.w3c.css.sac.Condition getCondition() { return new ClassConditionImpl("x"); }
            public short getConditionType() { return SAC_NEGATIVE_CONDITION; }
        };
        // The j2se helper takes a SAC selector; null means it declines the conversion rather than
        // returning a plain P.
        assertNull(lorvotec.ui.host.j2se.parser.css.helpers.ConditionalSelectorHelper
                .tryCreatingFromW3C(new ConditionalSelectorImpl(new ElementSelectorImpl("P"), not)));
    }
}
