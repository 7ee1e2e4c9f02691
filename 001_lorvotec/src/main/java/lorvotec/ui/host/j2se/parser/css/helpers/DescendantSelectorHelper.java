/*
 * Converts a SAC descendant combinator such as "ul li" into a schema DescendantSelector by
 * converting both sides through SelectorHelper.
 */
package lorvotec.ui.host.j2se.parser.css.helpers;

import lorvotec.htmlparser.parser.css.intf.types.DescendantSelector;
import lorvotec.htmlparser.parser.css.intf.types.Selector;

public class DescendantSelectorHelper {
  public static DescendantSelector tryCreatingFromW3C(
      org.w3c.css.sac.DescendantSelector w3cDescSel) {
    // The simple-selector side is converted first. A null from either side returns null, so one
    // unsupported part discards the whole combinator.
    org.w3c.css.sac.Selector w3cActualSelOrNull = w3cDescSel.getSimpleSelector();
    if (w3cActualSelOrNull ==null) return null;
    Selector actualSelOrNull = SelectorHelper.tryCreatingFromW3C(w3cActualSelOrNull);
    if (actualSelOrNull ==null) return null;

    org.w3c.css.sac.Selector w3cAncestorSelOrNull = w3cDescSel.getAncestorSelector();
    if (w3cAncestorSelOrNull==null) return null;
    Selector ancestSelOrNull = SelectorHelper.tryCreatingFromW3C(w3cAncestorSelOrNull);
    if (ancestSelOrNull==null) return null;

    return DescendantSelector.create(ancestSelOrNull, actualSelOrNull);
  }
}
