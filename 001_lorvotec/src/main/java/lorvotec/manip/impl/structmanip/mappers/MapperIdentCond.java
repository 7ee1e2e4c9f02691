/*
 * Identity mapping: returns every selection, null included, exactly as given.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;

public class MapperIdentCond implements CondSelMapper
{
    @Override
    public RSCondSel tryMap(RSCondSel selOrNull)
    {
        return selOrNull;
    }
}
