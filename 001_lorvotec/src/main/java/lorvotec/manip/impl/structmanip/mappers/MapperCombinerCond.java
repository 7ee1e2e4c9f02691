/*
 * Chains two selection mappers, feeding the output of the first into the second.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;

public class MapperCombinerCond implements CondSelMapper{
	
	private final CondSelMapper firstMapper;
	private final CondSelMapper secondMapper;
	
	public MapperCombinerCond
	(
		CondSelMapper firstMapper, 
		CondSelMapper secondMapper
	){
		this.firstMapper = firstMapper;
		this.secondMapper = secondMapper;
	}

	@Override
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if(selOrNull == null){
			return null;
		}
		// A null from the first mapper ends the chain, so the second mapper is never given null.
		RSCondSel s1 = firstMapper.tryMap(selOrNull);
		if(s1 == null){
			return null;
		}
		return secondMapper.tryMap(s1);
	}
}
