/*
 * Serves as the entry point of a recursive conversion from SAC selector trees into schema
 * Selectors. It switches on the SAC selector type, hands each combinator or conditional selector
 * to its helper, and wraps the result with the matching Selector factory. Those helpers call back
 * here for their inner selectors, so a null at any depth reaches the top.
 */
package lorvotec.ui.host.j2se.parser.css.helpers;

import lorvotec.htmlparser.parser.css.intf.types.ChildSelector;
import lorvotec.htmlparser.parser.css.intf.types.Selector;

import org.w3c.css.sac.ElementSelector;

public class SelectorHelper {
  /**
   * The argument must not be null, since getSelectorType is called at once, so callers check for
   * null first.
   */
  public static Selector tryCreatingFromW3C(
      org.w3c.css.sac.Selector w3cSelector) {
    Selector selectorOrNull = null;
    switch (w3cSelector.getSelectorType()) {
      case org.w3c.css.sac.Selector.SAC_ANY_NODE_SELECTOR:
        selectorOrNull = Selector.createAnyNodeSelector(); break;
      case org.w3c.css.sac.Selector.SAC_CONDITIONAL_SELECTOR: {
        org.w3c.css.sac.ConditionalSelector w3cCondSel =
          (org.w3c.css.sac.ConditionalSelector)w3cSelector;
        lorvotec.htmlparser.parser.css.intf.types.ConditionalSelector schemaCondSelOrNull =
          ConditionalSelectorHelper.tryCreatingFromW3C(w3cCondSel);
        // A null from a helper leaves selectorOrNull null instead of wrapping it, which keeps null
        // propagating upward.
        if (schemaCondSelOrNull != null)
          selectorOrNull = Selector.createConditionalSelector(schemaCondSelOrNull); } break;
      case org.w3c.css.sac.Selector.SAC_DESCENDANT_SELECTOR: {
        org.w3c.css.sac.DescendantSelector w3cDescSel =
          (org.w3c.css.sac.DescendantSelector)w3cSelector;
        lorvotec.htmlparser.parser.css.intf.types.DescendantSelector schemaDescSelOrNull =
          DescendantSelectorHelper.tryCreatingFromW3C(w3cDescSel);
        if (schemaDescSelOrNull != null)
          selectorOrNull = Selector.createDescendantSelector(schemaDescSelOrNull); } break;
      // SAC represents a child combinator with the DescendantSelector interface, and only the
      // selector type tells it apart from a descendant combinator.
      case org.w3c.css.sac.Selector.SAC_CHILD_SELECTOR: {
        org.w3c.css.sac.DescendantSelector w3cChildSel =
          (org.w3c.css.sac.DescendantSelector)w3cSelector;
        ChildSelector schemaChildSelOrNull =
          ChildSelectorHelper.tryCreatingFromW3C(w3cChildSel);
        if (schemaChildSelOrNull != null)
          selectorOrNull = Selector.createChildSelector(schemaChildSelOrNull); } break;
      case org.w3c.css.sac.Selector.SAC_DIRECT_ADJACENT_SELECTOR: {
        org.w3c.css.sac.SiblingSelector w3cSiblSel =
          (org.w3c.css.sac.SiblingSelector)w3cSelector;
        lorvotec.htmlparser.parser.css.intf.types.SiblingSelector schemaSiblSelOrNull =
          SiblingSelectorHelper.tryCreatingFromW3C(w3cSiblSel);
        if (schemaSiblSelOrNull != null)
          selectorOrNull = Selector.createSiblingSelector(schemaSiblSelOrNull); } break;
      case org.w3c.css.sac.Selector.SAC_ELEMENT_NODE_SELECTOR: {
        ElementSelector es = (ElementSelector)w3cSelector;
        String elementNameOrNull = es.getLocalName();

        // A null or empty element name means no element restriction, so it becomes the same
        // any-node selector as SAC_ANY_NODE_SELECTOR.
        if (elementNameOrNull==null)
          selectorOrNull = Selector.createAnyNodeSelector();
        else {
          if (elementNameOrNull.equals(""))
            selectorOrNull = Selector.createAnyNodeSelector();
          else
            selectorOrNull = Selector.createElementSelector(elementNameOrNull);
        }
      } break;
      // Other SAC types, such as pseudo-element, negative or text-node selectors, fall through and
      // return null.
      default: break;
    }
    return selectorOrNull;
  }
}
