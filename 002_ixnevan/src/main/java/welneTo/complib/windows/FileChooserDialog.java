/*
 * Runs a blocking Swing file chooser set up from FileChooserParams and reports the outcome to the
 * invoker. show starts the chooser at the params' path, installs an extension filter, and opens it
 * as an open or save dialog depending on the kind. It then passes the chosen path to fileSelected,
 * or null when nothing is approved. The toolkit parent is unwrapped to its dialog or frame
 * component, so Swing places the chooser relative to it.
 */
package welneTo.complib.windows;

import lorvotec.ui.framework.ParentComp;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import ixnevan.complib.filechooser.Extensions;
import ixnevan.complib.filechooser.FileChooserEvent;
import ixnevan.complib.filechooser.FileChooserKind;
import ixnevan.complib.filechooser.FileChooserParams;

import ocean.common.Err;

public class FileChooserDialog {
	public static void show(final FileChooserParams params, final ParentComp parent, final FileChooserEvent.MMIntf invoker) {

		String defaultPath = params.tryGetPath();

		Extensions extensions = params.getExtensions();
		String description = params.getDescription();
		FileFilter filter = new ExtensionFileFilter(extensions, description);
		JFileChooser fileChooser = new JFileChooser(defaultPath);

		fileChooser.setFileFilter(filter);

		FileChooserKind kind = params.getKind();
		int returnValue = showFileChooser(fileChooser, kind, parent);

		// Only APPROVE_OPTION carries a selection; both CANCEL_OPTION and ERROR_OPTION end in
		// fileSelected(null).
		if (returnValue == JFileChooser.APPROVE_OPTION)
			invoker.fileSelected(fileChooser.getSelectedFile().getPath());
		else
			invoker.fileSelected(null);
	}

	private static int showFileChooser(final JFileChooser fileChooser, final FileChooserKind kind, final ParentComp parent) {
		if (kind.isOpen())
			return fileChooser.showOpenDialog(tryGetNativeParent(parent));
		else if (kind.isSave())
			return fileChooser.showSaveDialog(tryGetNativeParent(parent));
		else
			throw Err.errM(kind);
	}

	/**
	 * Checks for a dialog before a frame, and returns null when the parent is neither, so Swing
	 * gets no owner component.
	 */
	private static Component tryGetNativeParent(final ParentComp parentComp) {
		if (parentComp.isDialog())
			return parentComp.asDialog();
		if (parentComp.isFrame())
			return parentComp.asFrame();
		return null;
	}

	public static class ExtensionFileFilter extends FileFilter {
		private final Extensions _extensions;
		private final String _description;

		public ExtensionFileFilter(final Extensions extensions, final String description) {
			_extensions = extensions;
			_description = description;
		}

		/**
		 * Directories always pass so the user can browse into them. Other files pass only when
		 * their lowercased extension gives a find result other than -1.
		 */
		public boolean accept(final File f) {
			if (f.isDirectory())
				return true;

			String extension = getExtension(f.getName());

			if (extension != null && _extensions.find(extension) != -1)
				return true;
			else
				return false;
		}

		public String getDescription() {
			return _description;
		}

		/**
		 * Returns the text after the last dot, in lower case. It gives null when there is no dot
		 * or the dot is the first or last character. For example, "Report.XML" gives "xml", while
		 * ".profile" and "name." both give null.
		 */
		public static String getExtension(final String s) {
			String ext = null;
			int i = s.lastIndexOf('.');

			if (i > 0 && i < s.length() - 1)
				ext = s.substring(i + 1).toLowerCase();
			return ext;
		}
	}
}
