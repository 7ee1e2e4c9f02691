/*
 * Filters a hint array down to its XML hints once, then answers queries about them: flag hints are
 * tested by searching for an equal, freshly created hint, while rename and conversion values come
 * from the first hint of that kind.
 */
package schema.schemaxml.helpers;

import ocean.common.Err;

import schema.runtime.types.HintArray;
import schema.runtime.types.XmlHint;
import schema.runtime.types.XmlHints;

public class XmlHintsExt {
  public static final XmlHintsExt create(HintArray hints) {
    return new XmlHintsExt(hints);
  }

  /**
   * Non-XML hints are dropped here, so an array without XML hints yields the empty set and every
   * query returns false or null.
   */
  private XmlHintsExt(HintArray allHints) {
    XmlHints result = XmlHints.EMPTY;
    for(int i=0; i<allHints.size(); ++i) {
      if(allHints.get(i).isXml())
        result = result.add(allHints.get(i).asXml());
    }
    this.hints = result;
  }

  private boolean isInside(XmlHint hint) {
    // find returns -1 when no equal hint is present.
    return hints.find(hint) != -1;
  }

  public final boolean hasNoAttrs() {
    return
      isInside(XmlHint.createNoAttr());
  }

  public final boolean hasNoInline() {
    return
      isInside(XmlHint.createNoInline());
  }

  public final boolean hasInline() {
    return
      isInside(XmlHint.createInline());
  }

  public final String tryGetRename() {
    for(int i=0; i<hints.size(); ++i) {
      if(hints.get(i).isRename())
        return hints.get(i).asRename();
    }
    return null;
  }  

  public final String tryGetConverterName() {
    for(int i=0; i<hints.size(); ++i) {
      if(hints.get(i).isConversion())
        return hints.get(i).asConversion();
    }
    return null;
  }

  /**
   * Only a default-value or default-type-value hint returns true; the other known kinds are passed
   * over, and a hint of any unrecognised kind makes the method throw.
   */
  public final boolean hasDefaultVal() {
    for(int i=0; i<hints.size(); ++i) {
      XmlHint hint = hints.get(i);
      if(hint.isDefaultValue() || hint.isDefaultTypeValue())
        return true;
      else if(hint.isConversion()) {
        /*SKIP*/
      } else if(hint.isInline()) {
        /*SKIP*/
      } else if(hint.isNoAttr()) {
        /*SKIP*/
      } else if(hint.isNoInline()) {
        /*SKIP*/
      } else if(hint.isRename()) {
        /*SKIP*/
      } else {
        throw Err.err();
      }
    }  
    return false;
  }

  public String toString() {
    return hints.toString();
  }

  private final XmlHints hints;
}
