/*
 * Declares a single query that returns the margin of the table grid.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.reportschema.document.RSMargin;

public interface MarginFunc {
    RSMargin tryGetTableGridMargin();
}
