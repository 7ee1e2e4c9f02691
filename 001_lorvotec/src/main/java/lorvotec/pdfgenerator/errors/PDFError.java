/*
 * Represents one file-related PDF error as an immutable tagged value. An int variant from 0 to 5
 * selects the case, and variants 3 and 5 also carry a non-null message string. Cases without data
 * come from shared constants, while message cases are created on each call. The is... predicates
 * test the variant, the as... accessors cast the payload after checking the case, and equality and
 * hashing combine variant and payload.
 */
package lorvotec.pdfgenerator.errors;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/*
data PDFError = FileExistIsDir
              | FileExistCannotRead
              | FileExistCannotWrite
              | FileAccessDenied String
              | FileNewCannotCreate
              | FileWritingError String
 */
@SuppressWarnings("unused")
public class PDFError implements ImmObject {
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;
	private PDFError (final int variant) {
		this.variant = variant; this.value = null;
	}
	private PDFError (final int variant, final Object value) {
		// Only the message cases use this constructor, so their payload must be non-null.
		SchemaException.ensure(value != null);
		this.variant = variant; this.value = value;
	}
	public static PDFError createFileExistIsDir() {
		return CONST_FILEEXISTISDIR;
	}
	public static PDFError createFileExistCannotRead() {
		return CONST_FILEEXISTCANNOTREAD;
	}
	public static PDFError createFileExistCannotWrite() {
		return CONST_FILEEXISTCANNOTWRITE;
	}
	public static PDFError createFileAccessDenied(final String value) {
		// A fresh instance on each call; two such errors are equal when their messages are equal.
		return new PDFError(3, value);
	}
	public static PDFError createFileNewCannotCreate() {
		return CONST_FILENEWCANNOTCREATE;
	}
	public static PDFError createFileWritingError(final String value) {
		return new PDFError(5, value);
	}
	public boolean isFileExistIsDir() {return variant == 0;}
	public boolean isFileExistCannotRead() {return variant == 1;}
	public boolean isFileExistCannotWrite() {return variant == 2;}
	public boolean isFileAccessDenied() {return variant == 3;}
	public String asFileAccessDenied() {
		// On any other case the check fails rather than returning null.
		SchemaException.ensure(isFileAccessDenied());
		return (String) value;
	}
	public boolean isFileNewCannotCreate() {return variant == 4;}
	public boolean isFileWritingError() {return variant == 5;}
	public String asFileWritingError() {
		SchemaException.ensure(isFileWritingError());
		return (String) value;
	}
	/**
	 * Both match methods return for each of the six variants. The final throw only fires for a
	 * variant outside 0 to 5, which the factories here never create.
	 */
	public void match() {
		if (isFileExistIsDir()) {return;}
		if (isFileExistCannotRead()) {return;}
		if (isFileExistCannotWrite()) {return;}
		if (isFileAccessDenied()) {return;}
		if (isFileNewCannotCreate()) {return;}
		if (isFileWritingError()) {return;}
		throw Err.errM(this);
	}
	public void matchUnpack() {
		if (isFileExistIsDir()) {return;}
		if (isFileExistCannotRead()) {return;}
		if (isFileExistCannotWrite()) {return;}
		if (isFileAccessDenied()) {asFileAccessDenied(); return;}
		if (isFileNewCannotCreate()) {return;}
		if (isFileWritingError()) {asFileWritingError(); return;}
		throw Err.errM(this);
	}
	public String toString() {
		if (isFileExistIsDir()) {return "fileExistIsDir";}
		if (isFileExistCannotRead()) {return "fileExistCannotRead";}
		if (isFileExistCannotWrite()) {return "fileExistCannotWrite";}
		if (isFileAccessDenied()) {return "fileAccessDenied(" + asFileAccessDenied() + ")";}
		if (isFileNewCannotCreate()) {return "fileNewCannotCreate";}
		if (isFileWritingError()) {return "fileWritingError(" + asFileWritingError() + ")";}
		throw SchemaException.err();
	}
	public boolean eq(final PDFError obj) {
		if (obj == null) {return false;}
		if (this == obj) {return true;}
		// Nullary cases have null on both sides, so they compare by variant alone.
		return variant == obj.variant && (value==null?obj.value==null:obj.value!=null&&value.equals(obj.value));
	}
	public boolean equals(final Object obj) {
		return obj instanceof PDFError && eq((PDFError) obj);
	}
	private static final int TYPE_HASH = -17113002;
	public int hashCode() {if (hash == 0) {
		// Example: variant 3 gives 3 * (3 - 79) + 1601 = 1373, which is XORed with the message
		// hash; nullary cases XOR with TYPE_HASH instead.
		int h = variant * (variant - 79) + 1601;
		if (value != null) {
			h = h ^ value.hashCode();
		} else {
			h =h ^ TYPE_HASH;
		}
		// A computed 0 is stored as TYPE_HASH so the "not computed" marker is never cached as a
		// result.
		hash = (h == 0) ? TYPE_HASH : h;
	} return hash;}
	private final int variant; private final Object value;
	/**
	 * These shared instances make each nullary factory return the same object every time.
	 */
	private static final PDFError CONST_FILEEXISTISDIR = new PDFError(0);
	private static final PDFError CONST_FILEEXISTCANNOTREAD = new PDFError(1);
	private static final PDFError CONST_FILEEXISTCANNOTWRITE = new PDFError(2);
	private static final PDFError CONST_FILENEWCANNOTCREATE = new PDFError(4);
}
