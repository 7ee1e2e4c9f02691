/*
 * Formats the text the user sees: the status line for the main frame, and the messages for a saved
 * or failed report, each built from the report's output file name.
 */
package welneTo.ixnevan.helper;

import ixnevan.Status;
import ixnevan.lorvotec.ReportGenerationFailure;
import ixnevan.lorvotec.ReportParams;

import ocean.common.Err;

public class MessageHelper {
  public static String getStatusString(Status status) {
    if(status.isGeneratingReport()) {
      int num = status.asGeneratingReport();
      if(num == 1) {
        return "Genereating report...";
      }
      // Any count other than one uses this plural form; for example, 3 gives "Generating 3
      // reports...". A Status that is neither generating nor ready is rejected below.
      return new StringBuffer("Generating ").append(num).append(" reports...").toString();
    }
    if(status.isReady()) {
      return "Ready";
    }
    throw Err.errM(status);
  }

  public static String getSuccessMsg(ReportParams params) {
    return new StringBuffer("File ").append(params.getOutputFileName()).append(" saved").toString();
  }

  public static String getFailureMsg(ReportGenerationFailure failure) {
    return new StringBuffer("File ").append(failure.getParams().getOutputFileName())
        .append(" not generated.\n")
        .append(failure.getCause())
        .toString();
  }
}
