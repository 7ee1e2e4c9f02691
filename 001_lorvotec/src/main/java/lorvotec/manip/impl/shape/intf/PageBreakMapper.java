/*
 * Contract for remapping a page-break line pointer, which may be null.
 */
package lorvotec.manip.impl.shape.intf;

import lorvotec.reportschema.RSLinePtr;

public interface PageBreakMapper {

    RSLinePtr tryMap(RSLinePtr pBrOrNull);
}
