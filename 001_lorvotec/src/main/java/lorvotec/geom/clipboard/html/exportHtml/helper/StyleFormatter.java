/*
 * Collects the CSS parameter sets used by exported tags into one list of style definitions and
 * replaces each set with a class attribute on the tag. A set equal to one already stored reuses
 * that entry's index, so tags with identical styles share a class such as "GR0". The list is state
 * held by the instance and grows with each call. For that reason getStyleTagDefs should be called
 * after every tag has been formatted, so that it returns selectors for all of them.
 */
package lorvotec.geom.clipboard.html.exportHtml.helper;

import lorvotec.geom.clipboard.html.exportHtml.types.CSSParams;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.Names;
import lorvotec.geom.clipboard.html.exportHtml.types.StyleTagDef;
import lorvotec.geom.clipboard.html.exportHtml.types.StyleTagDefs;

import ocean.common.Err;

public class StyleFormatter {
  /**
   * Builds a selector such as "p.GR0" from a tag name and an index.
   */
  private static String addLorvotecClassSign(String string, int id){
    return new StringBuffer().append(string).append(".").append(lorvotecClassSign).append(id).toString();
  }
  private StyleTagDefs styleDefs = StyleTagDefs.EMPTY;
  private static final String lorvotecClassSign = "GR";
  /**
   * Only the name "style", in any letter case, is accepted. The result is a class attribute, not
   * an inline style.
   */
  public HTMLTag addCSSParams(HTMLTag tag, String name, CSSParams values) {
    Err.ensure(name.toLowerCase().compareTo("style") == 0);
    return HTMLTagHelper.addTextParam(tag, "class", evalClassSigns(tag,values));
  }
  private String evalClassSigns(HTMLTag tag, CSSParams values) {
    int id = addCSSParams(tag.getName(), values);
    return makeLorvotecClassSign(id);
  }
  private static String makeLorvotecClassSign(int id) {
    return
      new StringBuffer().append(lorvotecClassSign).append(id).toString();
  }
  /**
   * Searches linearly for an equal parameter set. On a match, the tag name is recorded once and
   * the existing index is returned. Otherwise the set is appended, and i, now equal to the old
   * size, is its index. The first set gets 0, a different set gets 1, and a repeat of the first
   * gets 0 again.
   */
  private int addCSSParams(String name, CSSParams value) {
    int i = 0;
    for (i = 0; i < styleDefs.size(); i++) {
      StyleTagDef def = styleDefs.get(i);
      if (value.eq(def.getCssParams())) {
        Names names = def.getNames();
        if(!exists(name,names)){
           names = names.add(name);
           styleDefs = styleDefs.put(i,def.setNames(names));
        }
        return i;
      }
    }
    styleDefs = styleDefs.add(StyleTagDef.create(Names.EMPTY.add(name), value));
    return i;
  }
  private static boolean exists(String name, Names names) {
    for(int i = 0; i < names.size(); i++){
      if(name.compareTo(names.get(i)) == 0) return true;
    }
    return false;
  }
  /**
   * Returns the definitions with every tag name turned into a selector; names p and span at index
   * 1 become p.GR1 and span.GR1. The styleDefs field is not reassigned.
   */
  public StyleTagDefs getStyleTagDefs() {
    StyleTagDefs res = styleDefs;
    for(int i = 0; i < styleDefs.size(); i++){
      res = res.put(i,res.get(i).setNames(addLorvotecClassSign(res.get(i).getNames(),i)));
    }
    return res;
  }
  private static Names addLorvotecClassSign(Names names, int id) {
    for(int i = 0; i < names.size(); i++){
      names = names.put(i,addLorvotecClassSign(names.get(i),id));
    }
    return names;
  }
}
