/*
 * Derives, from a model of the current logic, the labels of all its links and a flag for whether a
 * link can be added. The logic is mapped to its links path (empty when there is no logic), cached
 * with an equality comparator, and flattened into a LinkItem array. A second filter maps the same
 * logic to its selection flag. getUniqueLabelName reads the current labels to propose a new link
 * name that clashes with no existing title.
 */
package lorvotec.ui.appLogic.portal.common;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.reportschema.document.RSContentLinksPath;
import lorvotec.ui.appLogic.portal.common.types.LinkItem;
import lorvotec.ui.appLogic.portal.common.types.LinkItems;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Comparators;
import ocean.common.Err;
import ocean.models.CachedModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class LinkLabels {
  private final Model linkLabelsM;
  private final Dictionary dictionary;
  private final Model canAddLinkM;

  public LinkLabels(Model logicM, Dictionary dictionary) {
    // Links path first, cached, then turned into the label array that getLinkLabelsM exposes.
    Model linksCache = cachedModel(new FilterModel(logicM, getLinksFilter()));
    this.linkLabelsM = new FilterModel(linksCache, linkLabelsExtractor());
    this.dictionary = dictionary;
      // Holds Boolean.FALSE when no logic is present; otherwise the logic's selection flag.
      canAddLinkM = createDocSelectionExistM(logicM);
  }

  public final Model getLinkLabelsM() {
    return linkLabelsM;
  }

  /**
   * None yields the empty links path and Logic yields its links; any other variant is treated as
   * an error.
   */
  private Filter getLinksFilter() {
    return new Filter() {
      public Object filter(Object o) {
        LogicOption opt = ((ExtLogic) o).getLogicOption();
        if (opt.isNone()) {
          return RSContentLinksPath.EMPTY;
        } else {
          if (opt.isLogic()) {
            Logic l = opt.asLogic();
            return l.getLinks();
          } else {
            throw Err.err();
          }
        }
      }
    };
  }

  /**
   * Combines the dictionary's new-link name with the titles currently in the label model.
   */
  public final String getUniqueLabelName() {
    LinkItem[] items = (LinkItem[])linkLabelsM.get();
    return getUniqueTitle((String)dictionary.getNewLinkName().get(), items);
  }

  /**
   * The counter starts at 2, so the first suffixed form is "(2)". Example: with "Link" and "Link
   * (2)" taken, it tries "Link" and "Link (2)", then returns "Link (3)".
   */
  private static String getUniqueTitle(String title, LinkItem[] array) {
    String n = title;
    int count = 2;
    while (isTitleContained(n, array)) {
      n = title + " (" + count + ")";
      count++;
    }
    return n;
  }

  /**
   * Exact, case-sensitive comparison against every item's title in order.
   */
  private static boolean isTitleContained(String title, LinkItem[] array) {
    for (int i = 0; i < array.length; i++) {
      LinkItem item = array[i];
      Err.errN(item);
      if (item.getTitle().equals(title)) return true;
    }
    return false;
  }

  private Filter linkLabelsExtractor() {
    return new Filter() {
      public Object filter(Object linksCache) {
        RSContentLinksPath links = (RSContentLinksPath)linksCache;
        LinkItems titles = LinkLabels.getMyItems(links);
        return asArray(titles);
      }

      // Copies the immutable list into a plain array in the same order.
      private LinkItem[] asArray(LinkItems titles) {
        LinkItem[] res = new LinkItem[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
          res[i] = titles.get(i);
        }
        return res;
      }
    };
  }

  /**
   * Flattens the links content by content. The list index is the count of items added so far, so
   * it numbers all links from 0. Example: contents with 2 and 1 links give list indices 0, 1, 2;
   * content indices 0, 0, 1; in-content indices 0, 1, 0.
   */
  private static LinkItems getMyItems(RSContentLinksPath array) {
    LinkItems titles = LinkItems.EMPTY;
    for (int contentIndex = 0; contentIndex < array.size(); contentIndex++) {
      int L = array.get(contentIndex).size();
      for (int linkIndex = 0; linkIndex < L; linkIndex++) {
        LinkItem item =
            LinkItem.create(titles.size(), linkIndex, contentIndex, array.get(contentIndex).get(linkIndex).getTitle());
        titles = titles.add(item);
      }
    }
    return titles;
  }

  /**
   * Same variant handling as getLinksFilter, but the result is a Boolean flag.
   */
  private final static Model createDocSelectionExistM(Model logicM) {
      Filter isSelection =
              new Filter() {
                  public Object filter(Object o) {
                      LogicOption lo = ((ExtLogic)o).getLogicOption();
                      if(lo.isNone())
                          return Boolean.FALSE;
                      else if(lo.isLogic())
                          return new Boolean(lo.asLogic().getIsSelection());
                      else
                          throw Err.errM(lo);
                  }};

      return new FilterModel(logicM, isSelection);
  }

  public final Model getCanAddLinkM() { return canAddLinkM;  }

  /**
   * The cached value is compared with equals rather than identity.
   */
  private static Model cachedModel(Model model) {
    return new CachedModel(model, Comparators.getEqualsComparator());
  }
}
