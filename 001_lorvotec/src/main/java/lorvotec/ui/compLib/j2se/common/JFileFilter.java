package lorvotec.ui.compLib.j2se.common;

import lorvotec.ui.compLib.types.ExtensionFilterEntry;
import lorvotec.ui.compLib.types.Extensions;

import java.io.File;
import java.util.HashMap;

import javax.swing.filechooser.FileFilter;

/**
 * Swing file filter that matches extensions case-insensitively and builds its description from the
 * entry.
 */
public class JFileFilter extends FileFilter {

	private final String fullDescr;
	/**
	 * Keyed by the lower-cased extension, with the extension as given as the value. Extensions
	 * differing only in case collapse to one key.
	 */
	private final HashMap extensions = new HashMap();
	
	public JFileFilter(ExtensionFilterEntry entry) {
		// Example: description "Images" with png and jpg gives "Images (*.png; *.jpg)".
		StringBuffer sb = new StringBuffer(entry.getDescr());
		Extensions exts = entry.getExtensions();
		// With no extensions the description gets no suffix and the map stays empty, so only
		// directories pass.
		if(exts!=null) {
			sb.append(" (");
			for(int i=0;i<exts.size();++i) {
				
				String ext = exts.get(i);
				extensions.put(ext.toLowerCase(),ext);
				if(i>0) {
					sb.append("; ");
				}
				sb.append("*.");
				sb.append(ext);
				
			}
			sb.append(")");
		}
		fullDescr = sb.toString();
	}
	
	public boolean accept(File f) {
		// всегда пропускает папки,
		// исходя из постулата, что папка не может быть файлом
		// и файл не может быть папкой.
		if(f==null) {
			return false;
		}
		// Directories always pass so the user can navigate into them.
		if(f.isDirectory()) {
			return true;
		}
		// теперь -- это файл, наверное, а может --
		// ссылка на файл.
		String fileName = f.getName().toLowerCase();
		int ind = fileName.lastIndexOf('.');
		// Examples: ".profile" gives ind 0 and is rejected, "a." has its dot last and is rejected,
		// and "x.tar.gz" yields "gz".
		if(ind<=0 || ind>=fileName.length()-1) {
			return false; // нет вообще точки или она первая/последняя.
		}
		else {
			String ext = fileName.substring(ind+1);
			// расширение в [ind+1...length-1]
			if(extensions.get(ext)!=null) { // расширение в списке есть.
				return true;
			}
			else {
				return false;
			}
		}
	}

	public String getDescription() {
		return fullDescr;
	}
	
}
