package welneTo.ixnevan.types;

import ixnevan.SelectFileExtCmd;
import ixnevan.SelectFileState;
import ixnevan.complib.filechooser.FileChooserResult;

/**
 * One handler per SelectFileCmd variant. SelectFileIxnevan calls exactly one of them and returns
 * the state it gives back.
 */
public interface SelectFileCmdInvokerIntf {

    SelectFileState setFileName(SelectFileState state, String setFileName, SelectFileExtCmd.MMIntf deliverer);

    SelectFileState selectFromFileChooser(SelectFileState state, SelectFileExtCmd.MMIntf deliverer);

    SelectFileState fileSelected(SelectFileState state, FileChooserResult fileSelected, SelectFileExtCmd.MMIntf deliverer);

}
