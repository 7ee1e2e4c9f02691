/*
 * Converts a SAC conditional selector, which is a simple selector plus one condition, into a
 * schema ConditionalSelector. The inner selector is converted first through SelectorHelper. The
 * condition is then dispatched by its SAC type to the matching attribute, hyphen-prefix,
 * space-list or pseudo-class helper, and the result is wrapped by the corresponding Condition
 * factory. Any null along the way is passed straight up.
 */
package lorvotec.ui.host.j2se.parser.css.helpers;

import lorvotec.htmlparser.parser.css.intf.types.Condition;
import lorvotec.htmlparser.parser.css.intf.types.ConditionalSelector;
import lorvotec.htmlparser.parser.css.intf.types.PipeAttrCondition;
import lorvotec.htmlparser.parser.css.intf.types.PseudoClassCondition;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.intf.types.SpaceAttrCondition;

import org.w3c.css.sac.AttributeCondition;

public class ConditionalSelectorHelper {
  /**
   * Returns null for unsupported condition types (and, or, negative, positional, lang, unknown)
   * and for any failed nested conversion. The caller then drops the whole selector. A negative
   * condition is unsupported because the schema's negativeCondition carries no negated condition.
   */
  public static ConditionalSelector tryCreatingFromW3C(
      org.w3c.css.sac.ConditionalSelector w3cCondSel) {

    org.w3c.css.sac.Condition w3cCondOrNull = w3cCondSel.getCondition();
    org.w3c.css.sac.SimpleSelector w3cInternalSelOrNull = w3cCondSel.getSimpleSelector();
    // Both parts are required, because a null inner selector would make SelectorHelper fail when
    // it reads the selector type.
    if (w3cCondOrNull           ==null) return null;
    if (w3cInternalSelOrNull    ==null) return null;
    // For "div.note" the inner selector is the element selector div and the condition is the class
    // condition note.
    Selector internalSelOrNull = SelectorHelper.tryCreatingFromW3C(w3cInternalSelOrNull);
    if (internalSelOrNull       ==null) return null;

    Condition condition;
    switch (w3cCondOrNull.getConditionType()) {
      case org.w3c.css.sac.Condition.SAC_AND_CONDITION: return null;
      case org.w3c.css.sac.Condition.SAC_OR_CONDITION : return null;
      case org.w3c.css.sac.Condition.SAC_NEGATIVE_CONDITION: return null;
      case org.w3c.css.sac.Condition.SAC_POSITIONAL_CONDITION: return null;
      case org.w3c.css.sac.Condition.SAC_ATTRIBUTE_CONDITION:
      // SAC models an ID condition as an AttributeCondition, so both share one path, and
      // AttributeConditionHelper stores the ID under the name "ID".
      case org.w3c.css.sac.Condition.SAC_ID_CONDITION: {
        AttributeCondition w3cAttrCond = (AttributeCondition)w3cCondOrNull;
        lorvotec.htmlparser.parser.css.intf.types.AttributeCondition attrCondOrNull =
          AttributeConditionHelper.tryCreatingFromW3C(w3cAttrCond);
        if (attrCondOrNull==null) return null;
        condition = Condition.createAttributeCondition(attrCondOrNull);
      } break;
      case org.w3c.css.sac.Condition.SAC_LANG_CONDITION: return null;
      // Covers the |= form, for example [lang|=en], which needs both a name and a value.
      case org.w3c.css.sac.Condition.SAC_BEGIN_HYPHEN_ATTRIBUTE_CONDITION: {
        AttributeCondition w3cPipeAttrCond = (AttributeCondition)w3cCondOrNull;
        PipeAttrCondition pipeAttrCondOrNull =
          PipeAttrConditionHelper.tryCreatingFromW3C(w3cPipeAttrCond);
        if (pipeAttrCondOrNull==null) return null;
        condition = Condition.createPipeAttrCondition(pipeAttrCondOrNull);
      } break;
      // A class condition is treated like ~= as a space-separated list match on the "CLASS"
      // attribute, so .note becomes SpaceAttrCondition("CLASS", "note").
      case org.w3c.css.sac.Condition.SAC_CLASS_CONDITION:
      case org.w3c.css.sac.Condition.SAC_ONE_OF_ATTRIBUTE_CONDITION: {
        AttributeCondition w3cSpaceAttrCond = (AttributeCondition)w3cCondOrNull;
        SpaceAttrCondition spaceAttrCondOrNull =
          SpaceAttrConditionHelper.tryCreatingFromW3C(w3cSpaceAttrCond);
        if (spaceAttrCondOrNull==null) return null;
        condition = Condition.createSpaceAttrCondition(spaceAttrCondOrNull);
      } break;
      // Only the pseudo-class value, for example hover, is kept.
      case org.w3c.css.sac.Condition.SAC_PSEUDO_CLASS_CONDITION: {
        AttributeCondition w3cPseudoClassCond = (AttributeCondition)w3cCondOrNull;
        PseudoClassCondition pseudoClassCondOrNull =
          PseudoClassConditionHelper.tryCreatingFromW3C(w3cPseudoClassCond);
        if (pseudoClassCondOrNull==null) return null;
        condition = Condition.createPseudoClassCondition(pseudoClassCondOrNull);
      } break;
      default: return null;
    }

    // This line is reached only when a case above assigned condition, because every other branch
    // returns early.
    return ConditionalSelector.create(condition, internalSelOrNull);
  }
}
