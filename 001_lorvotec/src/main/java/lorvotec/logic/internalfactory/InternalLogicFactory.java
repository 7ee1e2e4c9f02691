/*
 * Builds the LogicFunc implementation, so callers hold only the interface while supplying the font
 * metrics, user-defined schema and page cache it is constructed with.
 */
package lorvotec.logic.internalfactory;

import lorvotec.logic.impl.LogicFuncImpl;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.LogicFunc;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;

public class InternalLogicFactory {

    public static LogicFunc createFunc(FontMS fontMS, UserdefERSchema userdefERSchema, GeomDocCache geomDocCache) {
        return new LogicFuncImpl(fontMS, userdefERSchema, geomDocCache);
    }

}
