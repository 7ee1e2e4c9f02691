/*
 * Collects pairs of start and end colours and later writes each pair as a PDF
 * exponential-interpolation function object. addfunction reserves an object number at once and
 * stores the number and the six colour channels in parallel NumberArrays at the same index.
 * tryWrite walks those arrays by index and writes one object per pair. It returns the references,
 * with their offsets, in the order the pairs were added.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.Color;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;
import lorvotec.renderschema.NumberArray;

import java.util.ArrayList;

import ocean.common.Monitor;

// ==========================================================================================
public class Functions {

	final private Monitor lock = new Monitor();
	private final RefNumberGenerator refNumGen;
	private NumberArray refNumbers = new NumberArray();
	private NumberArray firstRed = new NumberArray();
	 private NumberArray firstGreen = new NumberArray();
	 private NumberArray firstBlue = new NumberArray();
	 private NumberArray secoundRed = new NumberArray();
	 private NumberArray secoundGreen = new NumberArray();
	 private NumberArray  secoundBlue = new NumberArray();

	public Functions(RefNumberGenerator refNumGen) {
		this.refNumGen = refNumGen;
	}

	// -----------------------------------------------------------------------------------------
	public void addfunction(Color first,Color secound) {

		// The number is reserved when the pair is added, so other objects can refer to the
		// function before it is written. NumberArray.add returns a new array, so each result must
		// be stored back.
		int refNum = refNumGen.getRefNumber();
		refNumbers = refNumbers.add(refNum);
		firstRed = firstRed.add(first.red);
		firstGreen = firstGreen.add(first.green);
		firstBlue = firstBlue.add(first.blue);
		secoundRed = secoundRed.add(secound.red);
		secoundGreen = secoundGreen.add(secound.green);
		secoundBlue = secoundBlue.add(secound.blue);
	}
	// -----------------------------------------------------------------------------------------
	public SimpleReference[] tryWrite(TextFileWriter w) {
		TextFileWriter writer=w;
		ArrayList refList = new ArrayList();
		int size = refNumbers.size();
		refList.clear();

		int i;
		// All seven arrays grow together, so index i describes the same pair in each.
		for (i = 0; i < size; i++) {
		StringBuffer sb = new StringBuffer();
		StringBuffer from = new StringBuffer();
		StringBuffer to = new StringBuffer();
			// Channels from 0 to 255 are scaled to the 0 to 1 range PDF colours use, so 255 gives
			// 1 and 128 gives 128/255, about 0.502, before roundNumber.
			from
			.append(TextUtils.roundNumber(firstRed.get(i)/255.0))
			.append(' ')
			.append(TextUtils.roundNumber(firstGreen.get(i)/255.0))
			.append(' ')
			.append(TextUtils.roundNumber(firstBlue.get(i)/255.0));
			to
			.append(TextUtils.roundNumber(secoundRed.get(i)/255.0))
			.append(' ')
			.append(TextUtils.roundNumber(secoundGreen.get(i)/255.0))
			.append(' ')
			.append(TextUtils.roundNumber(secoundBlue.get(i)/255.0));
			// FunctionType 2 maps its input from Domain [0 1] onto C0 through C1, with exponent N
			// 1.4 shaping the blend between the two colours.
			sb
			.append((int) refNumbers.get(i)+" 0 obj\n")
			.append("<<\n")
			.append("/FunctionType 2\n")
			.append("/Domain [0 1]\n")
			.append("/C0 ["+from+"]\n")
			.append("/C1 ["+to+"]\n")
			.append("/N 1.4\n")
			.append(">>\n")
			.append("endobj\n");

		int offset = writer.write(sb.toString());
		refList.add(new SimpleReference((int) refNumbers.get(i), offset));
		}
		return (SimpleReference[])refList.toArray(new SimpleReference[refList.size()]);
	}

}
// ==========================================================================================
