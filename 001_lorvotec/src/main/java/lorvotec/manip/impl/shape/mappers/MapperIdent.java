/*
 * Identity mapper that returns every caret and line pointer unchanged, for shape changes that move
 * nothing.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;

public class MapperIdent implements AllMapper {

    @Override
    public RSCaret map(RSCaret caret) {
        return caret;
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBr) {
        return pBr;
    }
}
