package lorvotec.htmlparser.parser.css.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.AttributeCondition;

import org.junit.Test;

public class AttributeConditionHelperTest {

    private static Tag tag(String name, String attr, String value) {
        return Tag.create(name, Attrs.EMPTY.add(Attr.create(attr, value)), StyleDeclaration.EMPTY,
                NodeArray.EMPTY);
    }

    @Test
    public void nameAndValueMatchIgnoringCase() {
        Tag a = tag("A", "HREF", "x.html");
        assertTrue(AttributeConditionHelper.matchTag(AttributeCondition.create("href", null), a));
        assertTrue(AttributeConditionHelper.matchTag(AttributeCondition.create("HREF", "X.HTML"), a));
        assertFalse(AttributeConditionHelper.matchTag(AttributeCondition.create("HREF", "y.html"), a));
        assertFalse(AttributeConditionHelper.matchTag(AttributeCondition.create("ID", null), a));
    }
}
