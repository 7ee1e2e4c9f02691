/*
 * Builds environment references of the local or parameter kind. Both are paired with the same
 * fixed entity reference named DEPRECATED rather than a caller-supplied entity.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.helpers;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.LocalEnvRef;

public class EnvHelper {
	private static final EntityRef DEPRECATED_ENTITY = EntityRef.create("DEPRECATED");
	
	public static EnvRef mkEmptyLocalEnvRef(LocalEnvRef ref) {
		return EnvRef.create(EnvRefKind.createLocal(ref), DEPRECATED_ENTITY);
	}
	
	public static EnvRef mkEmptyParamEnvRef(String param) {
		return EnvRef.create(EnvRefKind.createParam(param), DEPRECATED_ENTITY);
	}
}
