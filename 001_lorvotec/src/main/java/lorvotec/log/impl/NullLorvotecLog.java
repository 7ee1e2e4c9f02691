package lorvotec.log.impl;

import lorvotec.log.intf.LorvotecLog;
import lorvotec.log.types.InfoMsgType;
import lorvotec.log.types.MsgType;
import lorvotec.log.types.WarningMsgType;

/**
 * Null Logging class. Used where no logging is required.
 */
public class NullLorvotecLog implements LorvotecLog {

    /**
     * Every call is ignored, including message types that LorvotecLogImpl would reject. Exceptions
     * passed to logException are discarded.
     */
    @Override
    public void log(MsgType type, String msg) {
        // Nothing to do
    }

    @Override
    public void log(InfoMsgType infoMsg, String msg) {
        // Nothing to do
    }

    @Override
    public void log(WarningMsgType warnMsg, String msg) {
        // Nothing to do
    }

    @Override
    public void logException(Throwable th, String message) {
        // Nothing to do
    }

    @Override
    public void logException(Throwable th) {
        // Nothing to do
    }
}
