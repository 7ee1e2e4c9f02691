/*
 * Converts a SAC child combinator into a schema ChildSelector by converting both sides through
 * SelectorHelper. It returns null as soon as either side is missing or cannot be converted.
 */
package lorvotec.ui.host.j2se.parser.css.helpers;

import lorvotec.htmlparser.parser.css.intf.types.ChildSelector;
import lorvotec.htmlparser.parser.css.intf.types.Selector;

public class ChildSelectorHelper {
  public static ChildSelector tryCreatingFromW3C(org.w3c.css.sac.DescendantSelector w3cChildSel) {
    org.w3c.css.sac.Selector w3cActualSelOrNull = w3cChildSel.getSimpleSelector();
    if (w3cActualSelOrNull == null) return null;
    Selector actualSelOrNull = SelectorHelper.tryCreatingFromW3C(w3cActualSelOrNull);
    if (actualSelOrNull == null) return null;
    org.w3c.css.sac.Selector w3cParentSelOrNull = w3cChildSel.getAncestorSelector();
    if (w3cParentSelOrNull == null) return null;
    Selector parentSelOrNull = SelectorHelper.tryCreatingFromW3C(w3cParentSelOrNull);
    if (parentSelOrNull == null) return null;
    // The parent side goes first and the selected element second, the same order
    // DescendantSelectorHelper uses.
    return ChildSelector.create(parentSelOrNull, actualSelOrNull);
  }
}
