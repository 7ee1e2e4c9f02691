package ocean.fileaccess;

import java.io.FileInputStream;

import ocean.common.Err;

/**
 * Holds exactly one of two variants, an open FileInputStream (variant 0) or an error message
 * (variant 1), with is- tests and as- accessors that check the variant through Err.errB.
 */
public class FileInStreamOption {
	
	private final int variant;
	private final Object value;
	
	private FileInStreamOption(int variant, Object value) {
		Err.errN(value);
		this.variant = variant;
		this.value = value;
	}
	
	public static FileInStreamOption createFileInputStream(FileInputStream value) {
		return new FileInStreamOption(0, value);
	}

	public static FileInStreamOption createError(String value) {
		return new FileInStreamOption(1, value);
	}

	public boolean isFileInputStream() {
		return variant == 0;
	}

	public FileInputStream asFileInputStream() {
		Err.errB(!isFileInputStream());
		return (FileInputStream)value;
	}

	public boolean isError() {
		return variant == 1;
	}

	public String asError() {
		Err.errB(!isError());
		return (String)value;
	}

	/**
	 * Checks that the variant is one of the two known ones, otherwise throwing what Err.errM
	 * returns.
	 */
	public void match() {
		if ( isFileInputStream() 
				|| isError() )
			return;
		else
			throw Err.errM(this);
	}
}
