/*
 * Prints log messages to standard output and decides, per message kind, whether to print by
 * checking boolean flags copied from a LogConfig at construction. A MsgType is dispatched first:
 * errors print unconditionally, while info and warning messages are unwrapped and routed to the
 * typed overloads. Each overload calls a per-kind filter method that checks its flag before
 * calling the shared doLog writer, except application info, which also bypasses every flag.
 * Unknown variants throw through Err.errM, and exceptions are handed to Err.info rather than
 * printed here.
 */
package lorvotec.log.impl;

import lorvotec.log.intf.LorvotecLog;
import lorvotec.log.types.InfoMsgType;
import lorvotec.log.types.LogConfig;
import lorvotec.log.types.MsgType;
import lorvotec.log.types.WarningMsgType;

import java.io.PrintStream;

import ocean.common.Err;

/**
 * Common logging class. Writes messages to System.out, filtered by the LogConfig flags.
 */
public class LorvotecLogImpl implements LorvotecLog {
    private final boolean logQuery;
    private final boolean logExprError;
    private final boolean logMnemonicCollision;
    private final boolean logInconsistens;
    private final boolean logOdlSQL;
    private final boolean logOdlWarning;
    private final boolean logPDFWarning;

    /**
     * Flags are read once and no reference to config is kept, so an instance's filtering is fixed
     * for its lifetime. Some field names differ from the getters they come from, e.g. logOdlSQL is
     * read from getLogOdlSQLWarning and logPDFWarning from getLogPDFGenerationWarnings.
     */
    public LorvotecLogImpl(LogConfig config) {
        logQuery = config.getLogQuery();
        logExprError = config.getLogExprErrorInfo();
        logMnemonicCollision = config.getLogMnemonicCollision();
        logInconsistens = config.getLogInconsistens();
        logOdlSQL = config.getLogOdlSQLWarning();
        logOdlWarning = config.getLogOdlWarning();
        logPDFWarning = config.getLogPDFGenerationWarnings();
    }

    @Override
    public void log(MsgType type, String msg) {
        // Errors skip every flag check, so they print even when all seven LogConfig flags are
        // false.
        if (type.isError()) {
            doLog(msg);
        } else if (type.isInfo()) {
            // asInfo and asWarning assert the variant, which the preceding isInfo or isWarning
            // test has already established.
            log(type.asInfo(), msg);
        } else if (type.isWarning()) {
            log(type.asWarning(), msg);
        } else {
            throw Err.errM(type);
        }
    }

    @Override
    public void log(WarningMsgType warnMsg, String msg) {
        if (warnMsg.isOdlSQL()) {
            logOdlSQLWarning(msg);
        } else if (warnMsg.isOdl()) {
            logOdlWarning(msg);
        } else if (warnMsg.isInconsistentData()) {
            logInconsistentData(msg);
        } else if (warnMsg.isPdfGeneration()) {
            logPDFGenerationWarn(msg);
        } else {
            throw Err.errM(warnMsg);
        }
    }

    @Override
    public void log(InfoMsgType infoMsg, String msg) {
        if (infoMsg.isQuery()) {
            logQuery(msg);
        } else if (infoMsg.isAppInfo()) {
            doLog(msg);
        } else if (infoMsg.isExprError()) {
            logExprError(msg);
        } else if (infoMsg.isMnemonicCollision()) {
            logMnemonicCollision(msg);
        } else {
            throw Err.errM(infoMsg);
        }
    }
    private void logInconsistentData(final String msg) {
        if (logInconsistens)
            doLog(msg);
    }

    private void logPDFGenerationWarn(final String msg) {
        if (logPDFWarning) {
            doLog(msg);
        }
    }

    private void logOdlWarning(final String msg) {
        if (logOdlWarning) {
            doLog(msg);
        }
    }

    private void logOdlSQLWarning(final String msg) {
        if (logOdlSQL) {
            doLog(msg);
        }
    }

    private void logExprError(final String msg) {
        if (logExprError) {
            doLog(msg);
        }
    }

    private void logMnemonicCollision(final String msg) {
        if (logMnemonicCollision) {
            doLog(msg);
        }
    }

    private void logQuery(final String msg) {
        if (logQuery){
            doLog(msg);
        }
    }

    private void doLog(final String msg) {
        // Reading System.out once into a local means the null check and both calls use the same
        // stream, since System.setOut can install null. Flushing after each line makes every
        // message visible as soon as it is logged.
        PrintStream out = System.out;
        if (out != null) {
            out.println(msg);
            out.flush();
        }
    }

    @Override
    public void logException(Throwable th, String message) {
        Err.info(th, message);
    }

    @Override
    public void logException(Throwable th) {
        Err.info(th);
    }
}
