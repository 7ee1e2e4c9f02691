/*
 * Declares a search test with flags for wrapping, case sensitivity and regular expressions.
 */
package lorvotec.ui.appLogic.intf;

public interface SearchFunc {
    Boolean tryIsFound(String searchStr, boolean wrapSearch, boolean caseSens, boolean regEx);
}
