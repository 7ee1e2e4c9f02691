/*
 * Converts a SAC class or ~= condition into a schema SpaceAttrCondition, which matches against a
 * whitespace-separated attribute value. A missing name or value yields null.
 */
package lorvotec.ui.host.j2se.parser.css.helpers;

import lorvotec.htmlparser.parser.css.intf.types.SpaceAttrCondition;

import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.Condition;

public class SpaceAttrConditionHelper {
  public static SpaceAttrCondition tryCreatingFromW3C(AttributeCondition w3cSpaceAttrCond) {
    String attrNameOrNull;
    switch (w3cSpaceAttrCond.getConditionType()) {
      // A class condition has no local name, so it is stored under the fixed attribute name
      // "CLASS".
      case Condition.SAC_CLASS_CONDITION:
        attrNameOrNull = "CLASS"; break;
      default:
        attrNameOrNull = w3cSpaceAttrCond.getLocalName();
        if (attrNameOrNull==null) return null;
    }
    String attrValueOrNull = w3cSpaceAttrCond.getValue();
    if (attrValueOrNull==null) return null;
    return SpaceAttrCondition.create(attrNameOrNull, attrValueOrNull);
  }
}
