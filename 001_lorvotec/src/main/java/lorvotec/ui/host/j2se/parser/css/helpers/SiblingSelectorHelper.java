/*
 * Converts a SAC direct-adjacent combinator such as "h1 + p" into a schema SiblingSelector by
 * converting both sides through SelectorHelper. It returns null if either side is missing or
 * cannot be converted.
 */
package lorvotec.ui.host.j2se.parser.css.helpers;

import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.intf.types.SiblingSelector;

public class SiblingSelectorHelper {
  public static SiblingSelector tryCreatingFromW3C(
      org.w3c.css.sac.SiblingSelector w3cSiblSel) {
    org.w3c.css.sac.Selector w3cActualSelOrNull = w3cSiblSel.getSelector();
    if (w3cActualSelOrNull==null) return null;
    Selector actualSelOrNull = SelectorHelper.tryCreatingFromW3C(w3cActualSelOrNull);
    if (actualSelOrNull==null) return null;

    org.w3c.css.sac.Selector w3cAdjacSelOrNull = w3cSiblSel.getSiblingSelector();
    if (w3cAdjacSelOrNull==null) return null;
    Selector adjacSelOrNull = SelectorHelper.tryCreatingFromW3C(w3cAdjacSelOrNull);
    if (adjacSelOrNull==null) return null;

    // The preceding sibling (h1) goes first and the selected element (p) second.
    return SiblingSelector.create(adjacSelOrNull, actualSelOrNull);
  }
}
