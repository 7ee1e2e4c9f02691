package lorvotec.log.intf;

import lorvotec.log.types.InfoMsgType;
import lorvotec.log.types.MsgType;
import lorvotec.log.types.WarningMsgType;

/**
 * Implementations decide per message type whether to print. NullLorvotecLog prints nothing.
 */
public interface LorvotecLog {
    void log(MsgType type, String msg);
    void log(InfoMsgType infoMsg, String msg);
    void log(WarningMsgType warnMsg, String msg);
    void logException(Throwable th, String message);
    void logException(Throwable th);
}
