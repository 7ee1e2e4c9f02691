/*
 * Converts a SAC pseudo-class condition into a schema PseudoClassCondition built from its value
 * alone, and a null value yields null.
 */
package lorvotec.ui.host.j2se.parser.css.helpers;

import lorvotec.htmlparser.parser.css.intf.types.PseudoClassCondition;

import org.w3c.css.sac.AttributeCondition;

public class PseudoClassConditionHelper {
  public static PseudoClassCondition tryCreatingFromW3C(AttributeCondition w3cAttrCond) {
    String valueNameOrNull = w3cAttrCond.getValue();
    if (valueNameOrNull==null) return null;
    return PseudoClassCondition.create(valueNameOrNull);
  }
}
