/*
 * Parses comma-separated media lists and decides whether a list applies to the medium being
 * collected, "screen" by default.
 */
package lorvotec.htmlparser.parser.css.stylesheet.helpers;

import lorvotec.htmlparser.parser.css.intf.types.MediaList;
import lorvotec.htmlparser.parser.css.types.StringArray;
import lorvotec.htmlparser.parser.css.utils.StringUtils;

public class MediaListHelper {

  private static final String defaultMedia = "screen";

  public static String getDefaultMedia() {
    return defaultMedia;
  }

  /**
   * True when either side says "all", the list is empty, or it contains acceptedMedia ignoring
   * case; e.g. "screen" matches "Print, SCREEN" but not "print".
   */
  public static boolean match(String acceptedMedia, MediaList mediaList) {

    if (acceptedMedia.equalsIgnoreCase("all"))
      return true;

    if (contains(mediaList, "all"))
      return true;

    if (mediaList.size() == 0)
      return true;

    if (contains(mediaList, acceptedMedia))
      return true;

    return false;
  }

  /**
   * Items are trimmed, so "screen , print" gives screen and print.
   */
  public static MediaList create(String mediaListString) {
    StringArray strArray = StringUtils.split(mediaListString, ',');

    MediaList mediaList = MediaList.EMPTY;
    for (int i = 0; i < strArray.size(); i++) {
      mediaList = mediaList.add(strArray.get(i).trim());
    }

    return mediaList;
  }

  private static boolean contains(MediaList mediaList, String s) {
    for (int i = 0; i < mediaList.size(); i++) {
      if (mediaList.get(i).equalsIgnoreCase(s))
        return true;
    }
    return false;
  }

}
