/*
 * Composes two mappers in order, so every pointer or caret goes through the first mapper and its
 * result then goes through the second. For page breaks, a null input or a null from the first
 * mapper stops the chain and yields null.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;

import ocean.common.Err;

public class AllMapperCombiner implements AllMapper {

    private final AllMapper firstMapper;
    private final AllMapper secondMapper;

    public AllMapperCombiner(AllMapper firstMapper, AllMapper secondMapper) {
        this.firstMapper = firstMapper;
        this.secondMapper = secondMapper;
    }
    
    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        if (pBrOrNull == null) return null;
        RSLinePtr l1 = firstMapper.tryMap(pBrOrNull);
        if (l1 == null) return null;
        return this.secondMapper.tryMap(l1);
    }

    @Override
    public RSCaret map(RSCaret sel) {
        Err.ensure(sel != null);
        return this.secondMapper.map(this.firstMapper.map(sel));
    }

    
}
