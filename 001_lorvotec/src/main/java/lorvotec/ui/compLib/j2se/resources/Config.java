/*
 * Holds shared constants for the Swing component library: key strings for the texts of a file
 * chooser, and fixed sizes, margins and font choices for frames, renderers, rulers and tool
 * buttons. Nothing here computes or keeps state, since every member is a static final constant
 * that other code reads directly.
 */
package lorvotec.ui.compLib.j2se.resources;

import java.awt.Dimension;

public class Config {
    
    /**
     * Each value in this group is a lookup key, not display text. The keys follow the
     * FileChooser.* naming of Swing's UI defaults for the file chooser, so the words shown come
     * from whatever table the key is looked up in.
     */
    public static final String SAVE_DIALOG_TITLE = 
        "FileChooser.saveDialogTitleText";
    public static final String OPEN_DIALOG_TITLE = 
        "FileChooser.openDialogTitleText";
    public static final String ACCEPT_ALL_FILE_FILTER = 
        "FileChooser.acceptAllFileFilterText";
    
    /**
     * Keys for the labels beside the folder selector, the file type filter and the file name
     * field.
     */
    public static final String LOOK_IN_LABEL = 
        "FileChooser.lookInLabelText";
    public static final String SAVE_IN_LABEL = 
        "FileChooser.saveInLabelText";
    public static final String FILES_OF_TYPE_LABEL = 
        "FileChooser.filesOfTypeLabelText";
    public static final String FILE_NAME_LABEL = 
        "FileChooser.fileNameLabelText";
    
    /**
     * Buttons come in pairs: a ...ButtonText key for the caption and a ...ButtonMnemonic key for
     * its keyboard shortcut.
     */
    public static final String OPEN_BUTTON = 
        "FileChooser.openButtonText";
    public static final String OPEN_BUTTON_MNEMONIC = 
        "FileChooser.openButtonMnemonic";
    public static final String DIRECTORY_OPEN_BUTTON = 
        "FileChooser.directoryOpenButtonText";
    public static final String DIRECTORY_OPEN_BUTTON_MNEMONIC = 
        "FileChooser.directoryOpenButtonMnemonic"; 
    public static final String SAVE_BUTTON = 
        "FileChooser.saveButtonText";
    public static final String SAVE_BUTTON_MNEMONIC = 
        "FileChooser.saveButtonMnemonic";
    public static final String CANCEL_BUTTON = 
        "FileChooser.cancelButtonText";
    public static final String CANCEL_BUTTON_MNEMONIC = 
        "FileChooser.cancelButtonMnemonic";
    public static final String HELP_BUTTON = 
        "FileChooser.helpButtonText";
    public static final String HELP_BUTTON_MNEMONIC = 
        "FileChooser.helpButtonMnemonic";
    public static final String UPDATE_BUTTON = 
        "FileChooser.updateButtonText";
    public static final String UPDATE_BUTTON_MNEMONIC = 
        "FileChooser.updateButtonMnemonic";
    
    /**
     * Keys for the tool tips of the dialog buttons and of the view and folder navigation buttons.
     */
    public static final String OPEN_BUTTON_TOOL_TIP = 
        "FileChooser.openButtonToolTipText";
    public static final String SAVE_BUTTON_TOOL_TIP = 
        "FileChooser.saveButtonToolTipText";
    public static final String HELP_BUTTON_TOOL_TIP = 
        "FileChooser.helpButtonToolTipText";
    public static final String CANCEL_BUTTON_TOOL_TIP = 
        "FileChooser.cancelButtonToolTipText";
    public static final String UPDATE_BUTTON_TOOL_TIP = 
        "FileChooser.updateButtonToolTipText";
    public static final String LIST_VIEW_BUTTON_TOOL_TIP = 
        "FileChooser.listViewButtonToolTipText";
    public static final String DETAILS_VIEW_BUTTON_TOOL_TIP = 
        "FileChooser.detailsViewButtonToolTipText";
    public static final String NEW_FOLDER_TOOL_TIP = 
        "FileChooser.newFolderToolTipText";
    public static final String HOME_FOLDER_TOOL_TIP = 
        "FileChooser.homeFolderToolTipText";
    public static final String UP_FOLDER_TOOL_TIP = 
        "FileChooser.upFolderToolTipText";
    
    /**
     * Keys for the column headers of the detailed file list.
     */
    public static final String FILE_NAME_HEADER = 
        "FileChooser.fileNameHeaderText";
    public static final String FILE_SIZE_HEADER = 
        "FileChooser.fileSizeHeaderText";
    public static final String FILE_TYPE_HEADER = 
        "FileChooser.fileTypeHeaderText";
    public static final String FILE_DATE_HEADER = 
        "FileChooser.fileDateHeaderText";
    public static final String FILE_ATTR_HEADER = 
        "FileChooser.fileAttrHeaderText";
    
    // Sizes
    public static final Dimension FRAME_SIZE = new Dimension(720, 480);
    /**
     * Renderer icons are 60 wide by 17 high, with RENDERER_MARGIN of 5 kept around them.
     */
    public static final Dimension RENDERER_ICON_DIM = new Dimension(60, 17);
    public static final int RENDERER_MARGIN = 5;
    public static final int RULER_BORDER = 3;
    /**
     * If no installed font has this name, java.awt.Font substitutes a default logical font, so
     * ruler text still draws but may look different.
     */
    public static final String RULER_FONT_NAME = "Tahoma";
    public static final int RULER_FONT_SIZE = 10;
    public static final int RULER_HANDLER_SIZE = 10;
    public static final int TOOLBUTTON_LABEL_SPACE = 5;
    public static final int TOOLBUTTON_FONT_SIZE = 12;
    /**
     * The same fallback applies here: without an installed Arial, tool button labels use a default
     * logical font at size 12.
     */
    public static final String TOOLBUTTON_FONT_NAME = "Arial";
}
