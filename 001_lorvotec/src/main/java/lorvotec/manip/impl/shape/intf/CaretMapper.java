/*
 * Contract for carrying a caret across a change to the report schema.
 */
package lorvotec.manip.impl.shape.intf;

import lorvotec.reportschema.selAndPtrs.RSCaret;

public interface CaretMapper {

    RSCaret map(RSCaret caret);
}
