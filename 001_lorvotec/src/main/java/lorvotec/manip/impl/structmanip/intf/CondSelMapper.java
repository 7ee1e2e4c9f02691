package lorvotec.manip.impl.structmanip.intf;

import lorvotec.reportschema.document.RSCondSel;

/**
 * Maps a conditional selection to its new form; may return null.
 */
public interface CondSelMapper {
	/**
	 * Input may be null. MapperCombinerCond stops and returns null as soon as a result is null.
	 */
	RSCondSel tryMap(RSCondSel selOrNull);
}
