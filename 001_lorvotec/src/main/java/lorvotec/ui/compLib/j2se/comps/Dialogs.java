/*
 * Shows Swing dialogs for opening a file, saving a file and picking a color, and builds modal
 * dialogs; each public method wraps its work in a ResultProc and hands it to
 * AwtHelper.invokeNowInsideAwtR together with the expected result class. Those classes are loaded
 * by name once and cached in static fields. The private invoke methods do the work:
 * localizeFileChooser writes dictionary texts and mnemonics into the global UIManager defaults
 * before a chooser is built, createJFileChooser and createChooser build and filter the chooser,
 * and tryGetComponent maps the ParentComp to an AWT owner. A HeadlessException from a file dialog
 * is logged through Err.info and reported as a CANCEL result.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.QuestionMsgBox;
import lorvotec.ui.compLib.j2se.common.JColorOption;
import lorvotec.ui.compLib.j2se.common.JFileFilter;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.MnemonicsHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.types.DirWithFName;
import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import ocean.common.Err;
import ocean.models.Model;

/**
 * Every member is static, and the only shared state is the lazily filled Class cache together with
 * the UIManager defaults this class writes.
 */
public class Dialogs {
    /**
     * Returns the result of invokeShowOpenFile. extFilter must not be null because its size is
     * read, while a null path starts the chooser in its default directory.
     */
    public static FileDialogResult showOpenFile
	(final ParentComp pc, final FSPath path,
	 final ExtensionFilter extFilter, final Dictionary dictionary)
    {
	ResultProc proc = new ResultProc() {
		public Object run() {
		    return invokeShowOpenFile(pc, path, extFilter,
					      dictionary);
		}
	    };
	// The first call loads the result class through loadClass and stores it in
	// fileDialogResultClass, so later calls reuse the cached Class instead of calling
	// Class.forName again.
	return (FileDialogResult)AwtHelper.invokeNowInsideAwtR(proc,
		fileDialogResultClass != null
		    ? fileDialogResultClass
		    : (fileDialogResultClass =
				loadClass(("lorvotec.ui.compLib.types." + "FileDialogResult"))));
    }

    /**
     * Returns the result of invokeShowSaveFile. path must be non-null because its text is read at
     * once, and a null extOrNull means no extension is ever appended to the chosen name.
     */
    public static FileDialogResult showSaveFile
	(final ParentComp pc, final FSPath path,
	 final ExtensionFilter extFilter, final Dictionary dictionary,
	 final String extOrNull, final QuestionMsgBox msgbox)
    {
	ResultProc proc = new ResultProc() {
		public Object run() {
		    return invokeShowSaveFile(pc, path, extFilter, dictionary,
			    extOrNull, msgbox);
		}
	    };
	return (FileDialogResult)AwtHelper.invokeNowInsideAwtR(proc,
		fileDialogResultClass != null
		    ? fileDialogResultClass
		    : (fileDialogResultClass =
				loadClass(("lorvotec.ui.compLib.types." + "FileDialogResult"))));
    }

    /**
     * Returns a JColorOption holding the chosen color, or a JColorOption built with no arguments
     * when the user pressed cancel.
     */
    public static JColorOption showColor
	(final ParentComp parentComp, final String title,
	 final String text, final Dictionary dictionary)
    {
	ResultProc proc = new ResultProc() {
		public Object run() {
		    return invokeShowColor(parentComp, title, text,
					   dictionary);
		}
	    };
	return (JColorOption)AwtHelper.invokeNowInsideAwtR(proc,
		jColorOptionClass != null
		    ? jColorOptionClass
		    : (jColorOptionClass =
				loadClass(("lorvotec.ui.compLib.j2se.common." + "JColorOption"))));
    }

    /**
     * invokeShowColor calls this too, so the color dialog's window is also created through
     * AwtHelper.
     */
    public static JDialog createModalDialog
	(final ParentComp pc, final String title)
    {
	ResultProc proc = new ResultProc() {
		public Object run() {
		    return invokeCreateModalDialog(pc, title);
		}
	    };
	return (JDialog)AwtHelper.invokeNowInsideAwtR(proc,
		jDialogClass != null
		    ? jDialogClass
		    : (jDialogClass =
				loadClass(("javax.swing." + "JDialog"))));
    }

    /**
     * Passing null makes the chooser start in its default directory.
     */
    private static JFileChooser createJFileChooser() {
	return createJFileChooser(null);
    }

    private static JFileChooser createJFileChooser
	(String pathOrNull)
    {
	// Runs before construction, so a FileChooserUI class registered in UIManager is the one the
	// new chooser installs.
	trySetJGenFileChooserUI();
	final int MAX_JFILECHOOSER_ATTEMPTS = 10;
	JFileChooser fileChooser = null;
	// Retries construction when it throws NullPointerException: attempts goes 0, 1, … 10 on the
	// first ten failures, so at most eleven constructions are tried and the eleventh failure is
	// rethrown.
	for(int attempts = 0; fileChooser == null; ) {
	    try {
		if (pathOrNull == null) {
		    fileChooser = new JFileChooser();
		} else {
		    fileChooser = new JFileChooser(pathOrNull);
		}
	    } catch(NullPointerException e) {
		/*
		 * Creating a JFileChooser may fail with a
		 * NullPointerException; retry a limited number of times
		 * before giving up.
		 */
		if (attempts < MAX_JFILECHOOSER_ATTEMPTS) {
		    ++attempts;
		}
		else
		throw e;
	    }
	}

	return fileChooser;
    }

    /**
     * Only under a look and feel named "Windows" does this register JGenFileChooserUI as the
     * global FileChooserUI default, which then applies to every JFileChooser created afterwards.
     * It returns quietly when no look and feel or no name is present.
     */
    private static void trySetJGenFileChooserUI() {
	LookAndFeel lfOrNull = UIManager.getLookAndFeel();

	if (lfOrNull == null) {
	    return;
	}

	String nameOrNull = lfOrNull.getName();

	if (nameOrNull == null) {
	    return;
	}

	if (nameOrNull.equals("Windows")) {
	    Class cl = (jGenFileChooserUIClass != null
			    ? jGenFileChooserUIClass
			    : (jGenFileChooserUIClass =
				    loadClass(("lorvotec.ui.compLib.j2se.comps.filechooser." + "JGenFileChooserUI"))));
	    String classNameOrNull = cl.getName();

	    if (classNameOrNull == null) {
		return;
	    }
	    UIManager.put("FileChooserUI",classNameOrNull);
	}
    }

    /**
     * Only the directory part of path is used as the start directory; its file name is dropped.
     */
    private static FileDialogResult invokeShowOpenFile
	(ParentComp pc, FSPath path, ExtensionFilter extFilter,
	 Dictionary dictionary)
    {
	try {
	    localizeFileChooser(dictionary);
	    JFileChooser chooser;

	    if (path == null) {
		chooser = createJFileChooser();
	    } else {
		chooser = createJFileChooser(extractDirWithFName
						((path.getPath())).getDir());
	    }
	    // After the reset only the accept-all filter remains at index 0, so the first extension
	    // filter lands at index 1 and is preselected; with an empty extFilter the length stays 1
	    // and accept-all stays active.
	    chooser.resetChoosableFileFilters();
	    for(int i = 0; i < extFilter.size(); i++) {
		javax.swing.filechooser.FileFilter filter =
		    new JFileFilter((extFilter.get(i)));
		chooser.addChoosableFileFilter(filter);
	    }
	    javax.swing.filechooser.FileFilter[] filters = null;
	    filters = chooser.getChoosableFileFilters();
	    if (filters.length > 1) {
		chooser.setFileFilter(filters[1]);
	    }

	    int ret;
	    java.awt.Component comp = tryGetComponent(pc);

	    // Approving a name that does not exist reopens the dialog with that name preselected. Only
	    // an existing file yields OK, and any other return value falls through to CANCEL.
	    do {
		ret = chooser.showOpenDialog(comp);
		if (ret != JFileChooser.APPROVE_OPTION) {
		    break;
		}
		File f = chooser.getSelectedFile();
		String s = f.getAbsolutePath();

		if (f.exists()) {
		    return FileDialogResult.
				createOK(FSPath.create(s));
		}
		chooser.setSelectedFile(f);
	    } while (ret == JFileChooser.APPROVE_OPTION);
	} catch(HeadlessException e) {
	    Err.info(e);
	}
	return FileDialogResult.createCANCEL();
    }

    private static FileDialogResult invokeShowSaveFile
	(ParentComp pc, FSPath path, ExtensionFilter extFilter,
	 Dictionary dictionary, String extOrNull, QuestionMsgBox msgbox)
    {
	try {
	    String s = (path.getPath());
	    localizeFileChooser(dictionary);
	    // The full path is passed so both the start directory and the proposed file name are
	    // preset.
	    JFileChooser chooser = createChooser(s,extFilter);
	    java.awt.Component comp = tryGetComponent(pc);
	    boolean finish = false;

	    while(!finish) {
		int ret = chooser.showSaveDialog(comp);

		if (ret == JFileChooser.APPROVE_OPTION) {
		    s = chooser.getSelectedFile().getAbsolutePath();
		    javax.swing.filechooser.FileFilter filter
			= chooser.getFileFilter();

		    // When the active filter rejects the name, fixPathExtension appends the extension only
		    // if the name has none, e.g. "/home/u/report" with "txt" becomes "/home/u/report.txt",
		    // while "/home/u/report.doc" stays unchanged.
		    if (!(filter.accept(new File(s)))) {
			s = fixPathExtension(s,extOrNull);
		    }
		    File file = new File(s);
		    // A name that does not exist yet is returned at once; an existing one needs the
		    // overwrite question first.
		    if (!(file.exists())) {
			return FileDialogResult.createOK(FSPath.create(s));
		    }
		    Model select = dictionary.getDialogSelect();
		    String question = getOverwriteFileQuestion(s,dictionary);
		    Boolean questionRet = msgbox.tryShowQuestion(pc,
						select,question);
		    // A null answer ends the loop with CANCEL, false reopens the save dialog, and true
		    // returns the existing file as OK.
		    if (questionRet == null) {
			finish = true;
		    } else if (questionRet) {
			return FileDialogResult.
			    createOK(FSPath.create(s));
		    }
		} else {
		    finish = true;
		}
	    }

	} catch(HeadlessException e) {
	    Err.info(e);
	}
	return FileDialogResult.createCANCEL();
    }

    /**
     * The texts go into the process-wide UIManager defaults, not into one chooser, so this must
     * run before the chooser is constructed for its UI to pick them up, and later choosers keep
     * these values.
     */
    private static void localizeFileChooser(Dictionary dictionary) {
	/*
	 * Title of the file chooser dialog used when the user is choosing
	 * a Save option.
	 */
	UIManager.put("FileChooser.saveDialogTitleText",
		getString(dictionary.getSaveDialogTitle()));

	/*
	 * Title of the file chooser dialog used when the user is choosing
	 * an Open option.
	 */
	UIManager.put("FileChooser.openDialogTitleText",
		getString(dictionary.getOpenDialogTitle()));

	/*
	 * The label for the AcceptAll file filter.
	 */
	UIManager.put("FileChooser.acceptAllFileFilterText",
		getString(dictionary.getAcceptAllFileFilter()));

	/*
	 * The label describing the file location.
	 */
	UIManager.put("FileChooser.lookInLabelText",
		getString(dictionary.getLookInLabel()));

	/*
	 * The label perscribing the directory where the file will be saved.
	 */
	UIManager.put("FileChooser.saveInLabelText",
		getString(dictionary.getSaveInLabel()));

	/*
	 * The label describing the file type.
	 */
	UIManager.put("FileChooser.filesOfTypeLabelText",
		getString(dictionary.getFilesOfTypeLabel()));

	/*
	 * The label describing the file name to be used.
	 */
	UIManager.put("FileChooser.fileNameLabelText",
		getString(dictionary.getFileNameLabel()));

	/*
	 * The label describing the button to be clicked for the open
	 * operation.
	 */
	UIManager.put("FileChooser.openButtonText",
		MnemonicsHelper.cleanLabel(getString(dictionary.
			getOpenButton())));

	// The open button for directories reuses the open button's label.
	UIManager.put("FileChooser.directoryOpenButtonText",
		MnemonicsHelper.cleanLabel(getString(dictionary.
			getOpenButton())));

	// The character just after the index amperInd reports becomes the mnemonic, stored as its char
	// code; e.g. index 0 selects the label's second character. The value -1 sets no mnemonic,
	// leaving any earlier UIManager value in place.
	int amperInd =
	    MnemonicsHelper.amperInd(getString(dictionary.getOpenButton()));
	if (amperInd != -1) {
	    Integer mnem =
		new Integer(getString(dictionary.getOpenButton()).
			charAt(amperInd + 1));
	    UIManager.put("FileChooser.openButtonMnemonic",mnem);
	    UIManager.put("FileChooser.directoryOpenButtonMnemonic",mnem);
	}

	// The save, cancel, help and update buttons below follow the same pattern: cleaned label
	// first, then a mnemonic only when amperInd finds one.
	UIManager.put("FileChooser.saveButtonText",
		MnemonicsHelper.cleanLabel(getString(dictionary.
			getSaveButton())));

	amperInd = MnemonicsHelper.
				    amperInd(getString(dictionary.getSaveButton()));
	if (amperInd != -1) {
	    Integer mnem =
	    new Integer(getString(dictionary.getSaveButton()).
			charAt(amperInd + 1));
	    UIManager.put("FileChooser.saveButtonMnemonic",mnem);
	}

	UIManager.put("FileChooser.cancelButtonText",
		MnemonicsHelper.cleanLabel(getString(dictionary.
			getCancelButton())));

	amperInd = MnemonicsHelper.amperInd(getString(dictionary.
			getCancelButton()));
	if (amperInd != -1) {
	    Integer mnem =
	    new Integer(getString(dictionary.getCancelButton()).
			charAt(amperInd + 1));
	    UIManager.put("FileChooser.cancelButtonMnemonic",mnem);
	}

	UIManager.put("FileChooser.helpButtonText",
		MnemonicsHelper.cleanLabel(getString(dictionary.
			getHelpButton())));

	amperInd = MnemonicsHelper.amperInd(getString(dictionary.
			getHelpButton()));

	if (amperInd != -1) {
	    Integer mnem =
		new Integer(getString(dictionary.getHelpButton()).
			charAt(amperInd + 1));
	    UIManager.put("FileChooser.helpButtonMnemonic",mnem);
	}

	UIManager.put("FileChooser.updateButtonText",
		MnemonicsHelper.cleanLabel(getString(dictionary.
			getUpdateButton())));

	amperInd = MnemonicsHelper.amperInd(getString(dictionary.
			getUpdateButton()));
	if (amperInd != -1) {
	    Integer mnem =
		new Integer(getString(dictionary.getUpdateButton()).
			charAt(amperInd + 1));
	    UIManager.put("FileChooser.updateButtonMnemonic",mnem);
	}

	/*
	 * The label for the tool tip of open button.
	 */
	UIManager.put("FileChooser.openButtonToolTipText",
		getString(dictionary.getOpenButtonToolTip()));

	/*
	 * The label for the tool tip of save button.
	 */
	UIManager.put("FileChooser.saveButtonToolTipText",
		getString(dictionary.getSaveButtonToolTip()));

	/*
	 * The label for the tool tip of help button.
	 */
	UIManager.put("FileChooser.helpButtonToolTipText",
		getString(dictionary.getHelpButtonToolTip()));

	/*
	 * The label for the tool tip of cancel button.
	 */
	UIManager.put("FileChooser.cancelButtonToolTipText",
		getString(dictionary.getCancelButtonToolTip()));

	/*
	 * The label for the tool tip of update button.
	 */
	UIManager.put("FileChooser.updateButtonToolTipText",
		getString(dictionary.getUpdateButtonToolTip()));

	/*
	 * The label for the tool tip of show List button.
	 */
	UIManager.put("FileChooser.listViewButtonToolTipText",
		getString(dictionary.getListViewButtonToolTip()));

	/*
	 * The label for the tool tip of show Details button.
	 */
	UIManager.put("FileChooser.detailsViewButtonToolTipText",
		getString(dictionary.getDetailsViewButtonToolTip()));

	/*
	 * The label for the tool tip of create new folder.
	 */
	UIManager.put("FileChooser.newFolderToolTipText",
		getString(dictionary.getNewFolderToolTip()));

	/*
	 * The label for the tool tip of move to home.
	 */
	UIManager.put("FileChooser.homeFolderToolTipText",
		getString(dictionary.getHomeFolderToolTip()));

	/*
	 * The label for the tool tip of move to parent.
	 */
	UIManager.put("FileChooser.upFolderToolTipText",
		getString(dictionary.getUpFolderToolTip()));

	/*
	 * Header title for file column in the Details view.
	 */
	UIManager.put("FileChooser.fileNameHeaderText",
		getString(dictionary.getFileNameHeader()));

	/*
	 * Header title for size column in the Details view.
	 */
	UIManager.put("FileChooser.fileSizeHeaderText",
		getString(dictionary.getFileSizeHeader()));

	/*
	 * Header title for type/extension column in the Details view.
	 */
	UIManager.put("FileChooser.fileTypeHeaderText",
		getString(dictionary.getFileTypeHeader()));

	/*
	 * Header title for date/time column in the Details view.
	 */
	UIManager.put("FileChooser.fileDateHeaderText",
		getString(dictionary.getFileDateHeader()));

	/*
	 * Header title for attributes column in the Details view.
	 */
	UIManager.put("FileChooser.fileAttrHeaderText",
		getString(dictionary.getFileAttrHeader()));
    }

    /**
     * Casts the model's value to String, so a model holding another type fails here with
     * ClassCastException.
     */
    private static String getString(Model textM) {
	return (String)textM.get();
    }

    private static String getOverwriteFileQuestion
	(String path, Dictionary dictionary)
    {
	return (((((String)(dictionary.getDialogFileExists().get()))
		+ " ") + path)
		+ " ")
		+ ((String)(dictionary.getDialogFileReplace().get()));
    }

    /**
     * The directory part becomes the start directory and the file name part is preselected; as in
     * the open dialog, index 1 is the first extension filter after the accept-all entry.
     */
    private static JFileChooser createChooser(String s,ExtensionFilter
	    extFilter)
    {
	DirWithFName df = extractDirWithFName(s);
	JFileChooser chooser = createJFileChooser(df.getDir());
	chooser.setSelectedFile(new File(df.getFname()));
	chooser.resetChoosableFileFilters();
	for(int i = 0; i < extFilter.size(); i++) {
	    javax.swing.filechooser.FileFilter filter =
		new JFileFilter((extFilter.get(i)));
	    chooser.addChoosableFileFilter(filter);
	}
	javax.swing.filechooser.FileFilter[] filters =
	    chooser.getChoosableFileFilters();
	if ((filters != null) && (filters.length > 1)) {
	    javax.swing.filechooser.FileFilter filter = filters[1];
	    if (filter != null) {
		chooser.setFileFilter(filters[1]);
	    }
	}
	return chooser;
    }

    /**
     * The dialog is modal, so show() blocks until a button disposes it and op is read only
     * afterwards. The select button leaves op at its initial true, and so does closing the window
     * any other way, so in both cases the current color is returned.
     */
    private static JColorOption invokeShowColor
	(ParentComp parentComp, String title, String text,
	 Dictionary dictionary)
    {
	final JDialog dialog = createModalDialog(parentComp, title);
	JPanel panel = new JPanel(new FlowLayout());

	JPanel bpanel = new JPanel();
	final JColorChooser cc = new JColorChooser();

	JButton create = new JButton();

	MnemonicsHelper.setButtonLabel(create,
		(String)(dictionary.getDialogSelectButton().get()));
	JButton cancel = new JButton();

	MnemonicsHelper.setButtonLabel(cancel,
		(String)(dictionary.getCancelButton().get()));
	// Final so the cancel listener can set it; it is read only after the dialog closes.
	final OpStatus op = new OpStatus();

	bpanel.add(create);
	bpanel.add(cancel);
	panel.add(new JLabel(text));
	panel.add(cc);
	panel.add(bpanel);

	create.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    dialog.dispose();
		}
	    });

	cancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    op.setCancel();
		    dialog.dispose();
		}
	    });

	dialog.getContentPane().add(panel,BorderLayout.CENTER);
	dialog.pack();
	dialog.show();

	if (op.getStatus()) {
	    return (new JColorOption(cc.getColor()));
	}

	return new JColorOption();
    }

    /**
     * A dialog or frame parent becomes the owner, and an unknown parent yields a null owner. Any
     * other state throws Err.err().
     */
    private static Component tryGetComponent(ParentComp pc) {
	if (pc.isDialog()) {
	    return pc.asDialog();
	}
	if (pc.isFrame()) {
	    return pc.asFrame();
	}
	if (pc.isUnknown()) {
	    return null;
	}
	throw Err.err();
    }

    private static JDialog invokeCreateModalDialog
	(ParentComp pc, String title)
    {
	JDialog dialog;

	if (pc.isDialog()) {
	    java.awt.Dialog comp = pc.asDialog();
	    // A child of a dialog is offset 20 pixels right and down from its parent, e.g. a parent at
	    // (100, 50) puts the new dialog at (120, 70).
	    Point dialogLocation =
		new Point(((comp.getLocation()).x + 20),
			    ((comp.getLocation()).y + 20));
	    dialog = new JDialog(comp,title,true);
	    dialog.setLocation(dialogLocation);
	} else if (pc.isFrame()) {
	    java.awt.Frame frame = pc.asFrame();
	    // With a frame parent no location is set, so the default placement applies.
	    dialog = new JDialog(frame,title,true);
	} else if (pc.isUnknown()) {
	    dialog = new JDialog();
	} else {
	    throw Err.err();
	}
	return dialog;
    }

    /**
     * A null extension returns the path unchanged; otherwise ".ext" is appended only when
     * hasAnyExtension reports no extension.
     */
    private static String fixPathExtension
	(String pathStr, String extOrNull)
    {
	if ((extOrNull == null)) {
	    return pathStr;
	}
	String dotExt = "." + extOrNull;
	StringBuffer sb = new StringBuffer();
	sb.append(pathStr);
	if (!hasAnyExtension(pathStr)) {
	    sb.append(dotExt);
	}
	return sb.toString();
    }

    /**
     * A trailing dot counts as no extension, and a dot before the last File.separatorChar is
     * ignored. E.g. on a slash system "/home/u.d/file" has its dot at 7 and its last separator at
     * 9, so it gives false, while "/home/u/file.txt" gives true.
     */
    private static boolean hasAnyExtension(String pathStr) {
	if (pathStr.endsWith(".")) {
	    return false;
	}
	int lastDotInd = pathStr.lastIndexOf(((int)('.')));
	if (lastDotInd < pathStr.lastIndexOf(((int)(File.separatorChar)))) {
	    lastDotInd = -1;
	}
	// A dot that begins the last "./" does not count as an extension.
	String currentDirPath = ("." + File.separator);
	int lastSepInd = pathStr.lastIndexOf(currentDirPath);
	if ((lastDotInd != -1) && (lastDotInd != lastSepInd)) {
	    return true;
	}
	return false;
    }

    /**
     * Splits at the last backslash if one occurs after index 0, otherwise at the last slash after
     * index 0. E.g. "C:\docs\a.txt" gives dir "C:\docs" and name "a.txt", while "/a.txt" gives an
     * empty dir and the whole string as the name.
     */
    private static DirWithFName extractDirWithFName(String s) {
	String fileName = s;
	String dirName = "";
	int index = -1;

	if (s.lastIndexOf(((int)('\\'))) > 0) {
	    index = s.lastIndexOf(((int)('\\')));
	}
	else if (s.lastIndexOf(((int)('/'))) > 0) {
	    index = s.lastIndexOf(((int)('/')));
	}
	if (index != -1) {
	    fileName = s.substring((index + 1));
	    dirName = s.substring(0,index);
	}

	return DirWithFName.create(dirName,fileName);
    }

    /**
     * Filled lazily by the public methods and trySetJGenFileChooserUI the first time each class is
     * needed.
     */
    static Class fileDialogResultClass, jColorOptionClass, jDialogClass,
    jGenFileChooserUIClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError carrying the same message, so callers
     * need no checked-exception handling.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch(ClassNotFoundException e) {
	    throw (new NoClassDefFoundError(e.getMessage()));
	}
    }

    /*
     * Private class which contains as method the status of the create
     * JColorOption which get true if the user has chosen OK, false otherwise.
     */
    private static class OpStatus {
	public OpStatus() {
	}

	void setOK() {
	    op = true;
	}

	void setCancel() {
	    op = false;
	}

	boolean getStatus() {
	    return op;
	}

	/**
	 * Starts true, so the status reads as OK unless setCancel runs.
	 */
	private boolean op = true;
    }
}
