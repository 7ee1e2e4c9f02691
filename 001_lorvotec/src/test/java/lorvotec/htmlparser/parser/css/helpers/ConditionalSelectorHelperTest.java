package lorvotec.htmlparser.parser.css.helpers;

import static org.junit.Assert.assertFalse;

import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.Condition;
import lorvotec.htmlparser.parser.css.intf.types.ConditionalSelector;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.types.NodeRoute;

import org.junit.Test;

public class ConditionalSelectorHelperTest {

    private static Tag tag(String name) {
        return Tag.create(name, Attrs.EMPTY, StyleDeclaration.EMPTY, NodeArray.EMPTY);
    }

    /** P with a negative condition must not turn into "any tag but P". */
    @Test
    public void negativeConditionDoesNotNegateTheElementSelector() {
        ConditionalSelector sel = ConditionalSelector.create(Condition.createNegativeCondition(),
                Selector.createElementSelector("P"));
        assertFalse(ConditionalSelectorHelper.matchTag(sel, tag("DIV"), NodeArray.EMPTY, NodeRoute.EMPTY));
    }
}
