/*
 * Writes the PDF standard security handler dictionary as a numbered indirect object and returns a
 * reference pairing its object number with the offset the writer reports. With no encryptor it
 * writes nothing and returns null.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.ByteBufferBuilder;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;

//==========================================================================================
public class Encrypt {

	public static SimpleReference tryWrite(RefNumberGenerator refNumGen,
			TextFileWriter writer, Encryptor encrOrNull) {
		// The early return also skips drawing an object number from refNumGen.
		if(encrOrNull==null)
			return null;

		Encryptor encr = encrOrNull;
		int refNumber = refNumGen.getRefNumber();

		ByteBufferBuilder sb = new ByteBufferBuilder(512);

		sb.append(refNumber + " 0 obj\n");
		sb.append("<</Filter /Standard\n");

		sb.append("/P " + encr.getFlags() + "\n");
		// Per the PDF standard, revision 3 with V 2 and Length 128 selects RC4 with a 128-bit key.
		sb.append("/R 3\n");
		sb.append("/V 2\n");
		sb.append("/Length 128\n");
		sb.append("/O (");
		// The O and U bytes are binary, so escaping keeps them valid inside a parenthesized
		// literal string.
		TextUtils.writeEscapedBytes(encr.getEntryO(), sb);
		sb.append(")\n");
		sb.append("/U (");
		TextUtils.writeEscapedBytes(encr.getEntryU(), sb);
		sb.append(")\n");


		sb.append(">>\n");
		sb.append("endobj\n");
		int offset = writer.write(sb.dispose());
		return new SimpleReference(refNumber, offset);
	}
}
//==========================================================================================
