/*
 * Declares file access: reading and saving GRS, UFN, repository and configuration files, reading
 * data reports and parsing HTML, all addressed by FSPath, with each save returning a boolean.
 * String-path helpers cover the file separator, read, write and existence checks, creating a file
 * and getting a canonical path. Reads and saves take an FSPath, while these checks take plain
 * String paths. The handler is given an ErrorFunc through setErrorFunc.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.config.Configuration;
import lorvotec.convertschema.HtmlData;
import lorvotec.reportschema.fileFormat.DataReport;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.fileFormat.LorvotecUfn;
import lorvotec.reportschema.repository.ReportRepositoryFile;
import lorvotec.ui.compLib.types.FSPath;

public interface FileOperationsHandler {
    LorvotecGrs tryReadGrs(FSPath path);
    boolean saveGrs(FSPath path, LorvotecGrs grs);
    LorvotecUfn tryReadUfn(FSPath path);
    boolean saveUfn(FSPath path, LorvotecUfn ufn);

    DataReport tryReadDataReport(FSPath path);
    ReportRepositoryFile tryReadRepository(FSPath path);
    boolean saveRepository(FSPath path, ReportRepositoryFile repositoryFile);
    String getFileSeparator();
    boolean canWrite(String filePath);
    boolean canRead(String filePath);
    boolean fileExists(String filePath);
    void setErrorFunc(ErrorFunc errorFunc);
    boolean createNewFile(String filePath);
    HtmlData tryParseHTML(FSPath path);
    String tryGetCanonicalPath(String path);
    Configuration tryReadConfig(FSPath path);
    boolean saveConfig(FSPath path, Configuration config);
}
