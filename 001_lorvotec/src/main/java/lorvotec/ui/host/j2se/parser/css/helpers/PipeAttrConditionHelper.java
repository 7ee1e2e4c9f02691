/*
 * Converts a SAC |= attribute condition into a schema PipeAttrCondition, returning null when
 * either the attribute name or the value is absent.
 */
package lorvotec.ui.host.j2se.parser.css.helpers;

import lorvotec.htmlparser.parser.css.intf.types.PipeAttrCondition;

import org.w3c.css.sac.AttributeCondition;

public class PipeAttrConditionHelper {
  public static PipeAttrCondition tryCreatingFromW3C(AttributeCondition w3cPipeAttrCond) {
    String attrNameOrNull = w3cPipeAttrCond.getLocalName();
    if (attrNameOrNull==null) return null;
    String attrValueOrNull = w3cPipeAttrCond.getValue();
    if (attrValueOrNull==null) return null;
    return PipeAttrCondition.create(attrNameOrNull, attrValueOrNull);
  }
}
