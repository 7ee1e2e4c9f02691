/*
 * Converts a SAC attribute or ID condition into a schema AttributeCondition, or returns null when
 * the attribute has no name.
 */
package lorvotec.ui.host.j2se.parser.css.helpers;

import lorvotec.htmlparser.parser.css.intf.types.AttributeCondition;

import org.w3c.css.sac.Condition;

public class AttributeConditionHelper {
  public static AttributeCondition tryCreatingFromW3C(org.w3c.css.sac.AttributeCondition w3cAttrCond) {
    String attrNameOrNull;
    switch (w3cAttrCond.getConditionType()) {
      // An ID condition is stored under the fixed name "ID". Unlike the name, a null value is
      // passed on without a check.
      case Condition.SAC_ID_CONDITION:
        attrNameOrNull = "ID"; break;
      default:
        attrNameOrNull = w3cAttrCond.getLocalName();
        if (attrNameOrNull == null) return null;
    }
    String attrValueOrNull = w3cAttrCond.getValue();
    return AttributeCondition.create(attrNameOrNull, attrValueOrNull);
  }
}
