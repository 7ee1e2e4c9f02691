package ocean.fileaccess;

import java.io.FileOutputStream;

import ocean.common.Err;

/**
 * Mirrors the input-stream option for output: variant 0 wraps an open FileOutputStream, created
 * through createFileInputStream, and variant 1 an error message string.
 */
public class FileOutStreamOption {
	
	private final int variant;
	private final Object value;
	
	private FileOutStreamOption(int variant, Object value) {
		Err.errN(value);
		this.variant = variant;
		this.value = value;
	}
	
	public static FileOutStreamOption createFileInputStream(FileOutputStream value) {
		return new FileOutStreamOption(0, value);
	}

	public static FileOutStreamOption createError(String value) {
		return new FileOutStreamOption(1, value);
	}	
	
	public boolean isFileOutputStream() {
		return variant == 0;
	}

	/**
	 * Callers test isFileOutputStream first; the value comes back by cast from the shared Object
	 * field.
	 */
	public FileOutputStream asFileOutputStream() {
		Err.errB(!isFileOutputStream());
		return (FileOutputStream)value;
	}
	
	public boolean isError() {
		return variant == 1;
	}
	
	public String asError() {
		Err.errB(!isError());
		return (String)value;
	}


	public void match() {
		if ( isFileOutputStream() 
				|| isError() )
			return;
		else
			throw Err.errM(this);
	}

}
