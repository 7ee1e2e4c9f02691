package lorvotec.ui.appLogic.intf;

import lorvotec.logic.intf.appliers.FSPath;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.repository.ReposedReport;

/**
 * Saves, closes and reads reports held in a repository.
 */
public interface ReposedReportFileHandler {
    public void saveGrs(LorvotecGrs grs);

    public boolean close(boolean alwaysSave);

    /**
     * This FSPath is lorvotec.logic.intf.appliers.FSPath, not the compLib FSPath that
     * FileOperationsHandler uses.
     */
    public ReposedReport tryReadFromGrs(FSPath fsp);
}
