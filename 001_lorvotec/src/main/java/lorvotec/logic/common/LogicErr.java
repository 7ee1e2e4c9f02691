/*
 * Logs data and expression problems, and raises LogicException.
 */
package lorvotec.logic.common;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.InfoMsgType;
import lorvotec.log.types.WarningMsgType;

public class LogicErr {

    public static void inconsitentData(String msg) {
    LorvotecLogFact.getInstance().log(WarningMsgType.createInconsistentData(), msg);
    }

    public static void incorrectExpr(String msg) {
    LorvotecLogFact.getInstance().log(InfoMsgType.createExprError(), msg);
    }

    /**
     * Throws instead of returning. The return type lets callers write throw LogicErr.err(), so the
     * compiler sees the branch end.
     */
    public static RuntimeException err() {
        throw new LogicException();
    }

    public static RuntimeException err(String msg) {
        throw new LogicException(msg);
    }

    
    /**
     * Throws LogicException when b is false; otherwise does nothing.
     */
    public static void ensure(boolean b) {
        if (!b)
            err();
    }

}
