package ocean.fileaccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opens files for reading or writing and wraps the result in an option object, turning an open
 * failure into an error variant instead of an exception.
 */
public class FileStreamManager {
	
	public static FileInStreamOption getFileInStreamOption(String filename) {
		return getFileInStreamOption(new File(filename));
	}

	public static FileInStreamOption getFileInStreamOption(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			return FileInStreamOption.createFileInputStream(fis);
		}
		catch(IOException e) {
			String message = e.getMessage();
			// A null exception message becomes an empty string so the error variant holds text.
			message = (message == null ? "" : message);
			return FileInStreamOption.createError(message);
		}
	}

	public static FileOutStreamOption getFileOutStreamOption(String filename) {
		return getFileOutStreamOption(new File(filename));
	}

	public static FileOutStreamOption getFileOutStreamOption(File file) {
		try {
			FileOutputStream fis = new FileOutputStream(file);
			return FileOutStreamOption.createFileInputStream(fis);
		}
		catch(Exception e) {
			String message = e.getMessage();
			message = (message == null ? "" : message);
			return FileOutStreamOption.createError(message);
		}
	}

}
