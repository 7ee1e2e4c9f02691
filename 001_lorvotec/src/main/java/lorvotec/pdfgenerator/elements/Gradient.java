/*
 * Writes one PDF axial shading object in DeviceRGB that blends along the vertical extent of a box.
 * The shading takes its colours from a function object whose number is given at construction.
 * write returns the shading's object number and byte offset for the xref.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;
import lorvotec.renderschema.NumberArray;

import ocean.common.Monitor;

// ==========================================================================================
public class Gradient {

	final private Monitor lock = new Monitor();


	private int number;
	private int funcrefNumber;
	private NumberArray refNumbers = new NumberArray();
	private double x;
	private	double y;
	private double w;
	private	double h;

	// ---------------------------------------------------------------------------------------
	public Gradient(int refNumber,int frefNumber,double xc,double yc,double wc,double hc) {
		this.number = refNumber;
		this.funcrefNumber = frefNumber;
		this.x = xc;
		this.y = yc;
		this.w = wc;
		this.h = hc;
	}

	// ---------------------------------------------------------------------------------------
	public SimpleReference write(TextFileWriter write) {


		TextFileWriter writer=write;
		StringBuffer sb = new StringBuffer();
		sb
		.append(number+" 0 obj\n")
		.append("<</ShadingType 2\n")
		.append("/ColorSpace /DeviceRGB\n")
		.append("/BBox ["+TextUtils.roundNumber(x)+
				' '+TextUtils.roundNumber(y)+
				' '+TextUtils.roundNumber(x+w)+
				' '+TextUtils.roundNumber(y+h)+"] \n")
		.append("/Coords ["+TextUtils.roundNumber(x)+
				' '+TextUtils.roundNumber(y)+
				' '+TextUtils.roundNumber(x)+
				' '+TextUtils.roundNumber(y+h)+"] \n")
				.append("/AntiAlias true\n");
		sb
		.append("/Function "+ funcrefNumber+ " 0 R\n");
		// Extend true at both ends continues the end colours beyond the start and end of the axis.
		sb
		.append("/Extend [true true]\n")
		.append(">>\n")
		.append("endobj\n");
		int offset = writer.write(sb.toString());
		// return gradient:
		return new SimpleReference(number, offset);
	}



}
// ==========================================================================================
