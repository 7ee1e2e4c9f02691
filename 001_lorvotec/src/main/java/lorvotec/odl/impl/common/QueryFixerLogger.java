/*
 * Forwards fixer messages to a QueryFixerLog and remembers, with the location at the top of a
 * location stack, the last message and the first core message.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.QueryFixerLog;
import lorvotec.odl.intf.types.fixer.FixerErrorInfo;
import lorvotec.odl.intf.types.fixer.FixerErrorLocation;
import lorvotec.odl.intf.types.fixer.FixerErrorLocations;
import lorvotec.odl.intf.types.fixer.QueryFixerMsg;

import ocean.common.Err;

/** Класс логирования в фиксере **/
public class QueryFixerLogger {
    private final QueryFixerLog log;
    // Наибольшая ошибка
    private FixerErrorInfo lastOrNull, coreOrNull;
    private FixerErrorLocations locs;

    public QueryFixerLogger(QueryFixerLog log) {
        this.log = log;
        locs = FixerErrorLocations.EMPTY;
    }

    public void addMsg(QueryFixerMsg msg){
        log.addMsg(msg);
        // The message is logged before the location is read, and reading it requires at least one
        // pushed location.
        FixerErrorLocation loc = peekLocation();
        lastOrNull = FixerErrorInfo.create(msg, loc);
    }

    // Установка наибольшей ошибки
    public void addCoreMsg(QueryFixerMsg msg) {
        log.addMsg(msg);
        FixerErrorLocation loc = peekLocation();
        // Only the first core message is kept; later ones are logged but never replace it.
        coreOrNull = coreOrNull == null ? FixerErrorInfo.create(msg, loc) : coreOrNull;
    }

    // получить info о наибольшей ошибке или о последней
    public FixerErrorInfo tryGetLastMsg(){
        // Only the last message is cleared, so an existing core message is returned on every call,
        // while an ordinary one is returned once and then null.
        FixerErrorInfo msg = lastOrNull, core = coreOrNull;
        lastOrNull = null;
        return core == null ? msg : core;
    }

    public void pushLocation(FixerErrorLocation loc){
        locs = locs.insert(0,loc);
    }

    public void popLocation(){
        Err.ensure(locs.size() > 0);
        locs = locs.remove(0);
    }

    private FixerErrorLocation peekLocation(){
        Err.ensure(locs.size() > 0);
        return locs.get(0);
    }
}
