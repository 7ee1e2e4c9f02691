/*
 * Reads a parameter name out of a remapper key, returning null for the other key kinds it accepts
 * and throwing on any it does not.
 */
package lorvotec.manip.impl.complex.common;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.reportschema.EnvRefKey;
import lorvotec.reportschema.RemapperKey;

public class ParamsHelper {

    ///////////////////////////////////////////////////////////////////////////////
    ///// remapper key
    ///////////////////////////////////////////////////////////////////////////////
    
    /**
     * Returns param name from env ref or vparam remapper key, otherwise returns null. Or throws.
     */
    public static String tryGetParamName(RemapperKey key) {
        if (key.isEnvRef()) {
            EnvRefKey envRefKey = key.asEnvRef();
            EnvRefKind ref = envRefKey.getKind();
            
            // For an environment reference only the param kind carries a name.
            if (ref.isParam()) {
                return ref.asParam();
            }
            
            // Local references are accepted and fall through to return null, while every other
            // kind is treated as a schema inconsistency.
            if (ref.isLocal() || ref.isLocal()) {
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }
        else {
            if (key.isVParam()) {
                return key.asVParam();
            }
            // A key that is neither an environment reference nor a vparam must be domain-all or
            // iter-group, which give null. Any other kind throws.
            if (key.isDomainAll() || key.isIterGroup()) {
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }
        
        return null;
    }
}
