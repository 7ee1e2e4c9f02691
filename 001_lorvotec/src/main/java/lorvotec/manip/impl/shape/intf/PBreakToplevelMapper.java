/*
 * Callback a mapper hands to MappingWalker to remap one page-break line pointer.
 */
package lorvotec.manip.impl.shape.intf;

import lorvotec.reportschema.RSLinePtr;

public interface PBreakToplevelMapper {

    RSLinePtr tryMap(RSLinePtr ptr);
}
