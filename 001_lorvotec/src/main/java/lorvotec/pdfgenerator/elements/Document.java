/*
 * Turns a PrintDoc render schema into a PDF, either written to a file (optionally encrypted) or
 * returned as bytes. Both generate methods and getData run the same fixed sequence under one lock:
 * header, optional encryption dictionary, Info, a fresh Catalog that collects every page's
 * drawing, the catalog objects, the xref and trailer, then the footer. generatePage sends each
 * drawing command to a helper for its kind. The helpers convert schema coordinates to PDF points
 * and forward them to the Catalog. The catalog field is replaced on each run, and checkFonts later
 * reads it.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.errors.PDFError;
import lorvotec.pdfgenerator.errors.PDFFontsCheckRes;
import lorvotec.pdfgenerator.errors.PDFReturnCode;
import lorvotec.pdfgenerator.references.CatalogReference;
import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.ByteArrayWriter;
import lorvotec.pdfgenerator.utils.Color;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.FontEntry;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.renderschema.CubicSegmentTo;
import lorvotec.renderschema.DrawBgFillRect;
import lorvotec.renderschema.DrawBgPath;
import lorvotec.renderschema.DrawBgRect;
import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.DrawImage;
import lorvotec.renderschema.DrawLine;
import lorvotec.renderschema.DrawPath;
import lorvotec.renderschema.DrawRotatedCmds;
import lorvotec.renderschema.DrawText;
import lorvotec.renderschema.FillColor;
import lorvotec.renderschema.LineSegmentTo;
import lorvotec.renderschema.LineStyle;
import lorvotec.renderschema.Path;
import lorvotec.renderschema.PathSegment;
import lorvotec.renderschema.PathSegments;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.PrintDocPage;
import lorvotec.renderschema.Rect;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import m2.ocean.geom.Dim;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.fileaccess.FileOutStreamOption;
import ocean.fileaccess.FileStreamManager;

// ==========================================================================================
public class Document {

	/**
	 * Written first in every output: the version line, then a second line that begins with the PDF
	 * comment sign %.
	 */
	private static String HEADER = "%PDF-1.4\n" + "%"
			+ ((char) 226)
			+ ((char) 227)
			+ ((char) 207)
			+ ((char) 211)
			+ "\n";

	private static String FOOTER = "%%EOF\n";

	// ---------------------------------------------------------------------------------------
	public static final int BUF_SIZE = 128*1024;

	// ---------------------------------------------------------------------------------------
	private static final int LINE_CAP_BUTT = 0;
	/**
	 * Cap codes are handed unchanged to the Catalog and use the integer values of the PDF line cap
	 * operator.
	 */
	private static final int LINE_CAP_ROUND = 1;
	private static final int LINE_CAP_PR_SQR = 2;

	/**
	 * Join codes use the PDF line join values; dashed, dotted and dot-dash strokes take miter,
	 * solid strokes take bevel.
	 */
	private static final int LINE_JOIN_MITTER = 0;
	private static final int LINE_JOIN_ROUND = 1;
	private static final int LINE_JOIN_BEVEL = 2;

	// ---------------------------------------------------------------------------------------
	private final PrintDoc rDoc; // <lorvotec.renderschma/> Docment
	private final Dim rDocSize; // Document size in RTEP coordinates

	/**
	 * Schema units per inch; convertToDocDpi scales each axis by 72/65536, so a page width of
	 * 557056 units becomes 72 * 557056 / 65536 = 612 points.
	 */
	private static final double DPI = 65536.0;
	private static final double DOCUMENT_DPI = 72.0;

	private final Dim docSize; // Document size in PDF coordinates

	private Catalog catalog; // PDF Catalog object

	/**
	 * Serialises generate and getData, which all reassign and fill the shared catalog field.
	 */
	final private Monitor lock = new Monitor();
	/**
	 * Optional font file paths handed to every new Catalog; null when built with the one-argument
	 * constructor.
	 */
	private final String[] ttfsOrNull;

	// ---------------------------------------------------------------------------------------
	public Document(PrintDoc rDoc) {
		this(rDoc, null);
	}
	// ---------------------------------------------------------------------------------------
	public Document(PrintDoc rDoc, String[] ttfPathsOrNull) {
		// Page size is read once from the schema and converted once to points; every coordinate
		// conversion divides by rDocSize and multiplies by docSize.
		this.rDoc = rDoc;
		this.rDocSize = new Dim(
				rDoc.getDim().getPageWidth(),
				rDoc.getDim().getPageHeight()
				);
		this.docSize = convertToDocDpi(this.rDocSize);
		this.ttfsOrNull = ttfPathsOrNull;
	}

	// ---------------------------------------------------------------------------------------
	private static PDFError getError(String filePdf, String details) {
		// Starts from an access-denied error carrying the stream manager's details, and replaces
		// it only when the path exists. For an existing file the read check runs after the write
		// check, so a file that can be neither read nor written reports cannot-read.
		PDFError error = PDFError.createFileAccessDenied(details);
		File f = new File(filePdf);
		if ( f.exists() ) {
			if ( f.isDirectory() ) {
				error = PDFError.createFileExistIsDir();
			} else {
				if ( f.isFile() ) {
					if ( !f.canWrite() ) {
						error = PDFError.createFileExistCannotWrite();
					}
					if ( !f.canRead() ) {
						error = PDFError.createFileExistCannotRead();
					}
				}
			}
		}
		return error;
	}
	// ---------------------------------------------------------------------------------------
	public PDFReturnCode generate(String filePdf) {
		// Holding the lock keeps concurrent runs from interleaving their use of the shared catalog
		// field.
		synchronized (lock) {
			// out pdf
			TextFileWriter writer = null;
			// An error result from the stream manager is diagnosed by getError and returned; any
			// other result that is not a stream is thrown.
			FileOutStreamOption fosObj = FileStreamManager.getFileOutStreamOption(filePdf);
			FileOutputStream fos=null;
			if(!fosObj.isFileOutputStream()) {
				if(fosObj.isError())
					return PDFReturnCode.createError(getError(filePdf, fosObj.asError()));
				throw Err.errM(fosObj);
			}
			fos = fosObj.asFileOutputStream();
			// The text writer writes through a BUF_SIZE (128 KiB) buffer, so output may reach the
			// file only when the buffer fills or on close.
			BufferedOutputStream output = new BufferedOutputStream(fos, BUF_SIZE );
			writer = new TextFileWriter(output);
			// One generator numbers every object of this run; all writers below share it so object
			// numbers stay unique and the xref can list them.
			RefNumberGenerator refNumGen = new RefNumberGenerator();
			//Write header
			writer.write(HEADER);
			// With no encryptor, Encrypt.tryWrite writes nothing and returns null, and the null
			// encryptor is passed on to every later writer.
			Encryptor encrOrNull=null;
			// write Encryption dictionary
			SimpleReference encRefOrNull = Encrypt.tryWrite(refNumGen, writer, encrOrNull);
			// write Info diction
			SimpleReference infoRef = Info.write(refNumGen, writer, encrOrNull);

			// write each page
			this.catalog = new Catalog(
					refNumGen,
					docSize.width,
					docSize.height, ttfsOrNull
					);

			// For each schema page in order, addPage is called before that page's commands are
			// generated.
			int lPages = rDoc.getPages().size();
			for (int i = 0; i < lPages; i++) {
				this.catalog.addPage();
				PrintDocPage page = rDoc.getPages().get(i);
				generatePage(page);
			} // for i

			// write catalog object
			CatalogReference catalogRef = this.catalog.write(writer, encrOrNull);

			// write xref, trailer and startxref
			XRefTrailer.write(
					refNumGen,
					writer,
					catalogRef,
					infoRef,
					encRefOrNull,
					encrOrNull
					);
			// write footer
			writer.write(FOOTER);


			// Closing flushes the buffered stream. A failure here becomes a file-writing error,
			// and a null exception message is replaced by an empty string.
			try {
				writer.close();
			} catch (IOException e) {
				String message = e.getMessage();
				message = message==null ? "" : message;
				return PDFReturnCode.createError(
						PDFError.createFileWritingError(
								message
								));
			}
			return PDFReturnCode.createOk();
		}
	}
	// ---------------------------------------------------------------------------------------
	public PDFReturnCode generate(String filePdf, String ownerPasswd, String userPasswd, boolean flPrint, boolean flModifyCont, boolean flCopy, boolean flModifyAnnot) {
		// Same sequence as generate(String), except that an Encryptor is built from the passwords
		// and permission flags. Its result, possibly null, is shared by the encryption dictionary
		// and by the Info, catalog and trailer writers.
		synchronized (lock) {
			// out pdf
			TextFileWriter writer = null;
			FileOutStreamOption fosObj = FileStreamManager.getFileOutStreamOption(filePdf);
			FileOutputStream fos=null;
			if(!fosObj.isFileOutputStream()) {
				if(fosObj.isError())
					return PDFReturnCode.createError(getError(filePdf, fosObj.asError()));
				throw Err.errM(fosObj);
			}
			fos = fosObj.asFileOutputStream();
			BufferedOutputStream output = new BufferedOutputStream(fos, BUF_SIZE );
			writer = new TextFileWriter(output);
			RefNumberGenerator refNumGen = new RefNumberGenerator();
			//Write header
			writer.write(HEADER);
			Encryptor encrOrNull = Encryptor.tryCreate(
					ownerPasswd,
					userPasswd,
					flPrint,
					flModifyCont,
					flCopy,
					flModifyAnnot);
			// write Encryption dictionary
			SimpleReference encRefOrNull = Encrypt.tryWrite(refNumGen, writer, encrOrNull);
			// write Info diction
			SimpleReference infoRef = Info.write(refNumGen, writer, encrOrNull);

			// write each page
			this.catalog = new Catalog(
					refNumGen,
					docSize.width,
					docSize.height, ttfsOrNull
					);

			int lPages = rDoc.getPages().size();
			for (int i = 0; i < lPages; i++) {
				this.catalog.addPage();
				PrintDocPage page = rDoc.getPages().get(i);
				generatePage(page);
			} // for i

			// write catalog object
			CatalogReference catalogRef = this.catalog.write(writer, encrOrNull);

			// write xref, trailer and startxref
			XRefTrailer.write(
					refNumGen,
					writer,
					catalogRef,
					infoRef,
					encRefOrNull,
					encrOrNull
					);
			// write footer
			writer.write(FOOTER);

			try {
				writer.close();
			} catch (IOException e) {
				String message = e.getMessage();
				message = message==null ? "" : message;
				return PDFReturnCode.createError(
						PDFError.createFileWritingError(
								message
								));
			}
			return PDFReturnCode.createOk();
		}
	}

	// ---------------------------------------------------------------------------------------
	public byte[] getData() {
		// Builds the same unencrypted PDF in memory. A close failure is only passed to Err.info,
		// and the collected bytes are still returned.
		synchronized (lock) {
			// out pdf
			ByteArrayWriter writer = ByteArrayWriter.create();
			RefNumberGenerator refNumGen = new RefNumberGenerator();
			//Write header
			writer.write(HEADER);
			Encryptor encrOrNull=null;
			// write Encryption dictionary
			SimpleReference encRefOrNull = Encrypt.tryWrite(refNumGen, writer, encrOrNull);
			// write Info diction
			SimpleReference infoRef = Info.write(refNumGen, writer, encrOrNull);

			// write each page
			this.catalog = new Catalog(
					refNumGen,
					docSize.width,
					docSize.height, ttfsOrNull
					);

			int lPages = rDoc.getPages().size();
			for (int i = 0; i < lPages; i++) {
				this.catalog.addPage();
				PrintDocPage page = rDoc.getPages().get(i);
				generatePage(page);
			} // for i

			// write catalog object
			CatalogReference catalogRef = this.catalog.write(writer, encrOrNull);

			// write xref, trailer and startxref
			XRefTrailer.write(
					refNumGen,
					writer,
					catalogRef,
					infoRef,
					encRefOrNull,
					encrOrNull
					);
			// write footer
			writer.write(FOOTER);


			closeWriter(writer);
			return writer.getByteArray();
		}
	}
	//----------------------------------------------------------------------------------------
	private void closeWriter(ByteArrayWriter writer) {
		try {
			writer.close();
		} catch (IOException e) {
			Err.info(e);
		}
	}
	//----------------------------------------------------------------------------------------
	private void generatePage(PrintDocPage page) {
		// for each page item
		DrawCmds cmds = page.getCmds();
		// Text commands accumulate in the catalog's open text section. Every other command kind
		// calls closeText first, and the closeText after the loop ends any text still open. An
		// unknown command kind throws.
		for (int e = 0; e < cmds.size(); e++) {
			// render one report item
			DrawCmd elem = cmds.get(e);
			if ( elem.isText() ) {
				generateText(elem.asText());
			}
			else if ( elem.isLine() ) {
				closeText();
				generateLine(elem.asLine());
			}
			else if ( elem.isBgRect() ) {
				closeText();
				generateBgRect(elem.asBgRect());
			}
			else if ( elem.isBgFillRect() ) {
				closeText();
				generateBgChartRect(elem.asBgFillRect());
			}
			else if ( elem.isPath() ) {
				closeText();
				generatePath(elem.asPath());
			}
			else if ( elem.isBgPath() ) {
				closeText();
				generateBgPath(elem.asBgPath());
			}
			else if ( elem.isImage() ) {
				closeText();
				generateImage(elem.asImage());
			}
			else if ( elem.isRotatedCmds() ) {
				closeText();
				generateRotatedCmds(elem.asRotatedCmds());
			}
			else {
				throw Err.err();
			}
		} // for elements
		// close pending text section
		closeText();
	}
	// ---------------------------------------------------------------------------------------
	private void closeText() {
		this.catalog.closeText();
	}
	// ---------------------------------------------------------------------------------------
	private void generateText(DrawText text) {
		FontEntry fe = new FontEntry(
				text.getFontName(),
				text.getBold(),
				text.getItalic());
		// Font size scales by the height ratio; position uses the x scale and the flipped y. A
		// density of 0 selects the addText overload without density; any other value is scaled
		// like an x coordinate and passed on.
		long density = text.getDensity();
		if(density == 0)
			this.catalog.addText(
					text.getText(),
					fe,
					convHCoord(text.getFontSize()),
					convXCoord(text.getX()),
					convYCoord(text.getY()),
					Color.create(text.getColor())
					);
		else
			this.catalog.addText(
					text.getText(),
					fe,
					convHCoord(text.getFontSize()),
					convXCoord(text.getX()),
					convYCoord(text.getY()),
					Color.create(text.getColor()),
					convXCoord(density)
					);
	}
	// ---------------------------------------------------------------------------------------
	private void generateLine(DrawLine line) {
		// Styles other than dashed, dotted or dot-dash keep these solid defaults: projecting
		// square cap, bevel join, no dash.
		double thick = convHCoord(line.getThickness());
		int cap = LINE_CAP_PR_SQR;
		int join = LINE_JOIN_BEVEL;
		double dashSize = 0.0;
		double gapSize = 0.0;
		double dashSizeOpt = 0.0;
		double gapSizeOpt = 0.0;
		double dashPhase = 0.0;
		LineStyle style = line.getLineStyle();
		// Dash lengths are multiples of the scaled thickness, with butt caps. For thick 2: dashed
		// gives dash 5 and gap 2, dotted gives dash 2 and gap 2, and dot-dash adds a second dash 2
		// and gap 2 after dash 5 and gap 2.
		if ( style.isDashed() ) {
			cap = LINE_CAP_BUTT;
			join = LINE_JOIN_MITTER;
			dashSize = 2.5 * thick;
			gapSize = thick;
			dashSizeOpt = 0.0;
			gapSizeOpt = 0.0;
			dashPhase = 0.0;
		} else if ( style.isDotted() ) {
			cap = LINE_CAP_BUTT;
			join = LINE_JOIN_MITTER;
			dashSize = thick;
			gapSize = thick;
			dashSizeOpt = 0.0;
			gapSizeOpt = 0.0;
			dashPhase = 0.0;
		} else if ( style.isDotdash() ) {
			cap = LINE_CAP_BUTT;
			join = LINE_JOIN_MITTER;
			dashSize = 2.5 * thick;
			gapSize = thick;
			dashSizeOpt = thick;
			gapSizeOpt = thick;
			dashPhase = 0.0;
		}
		this.catalog.addLine(
				convXCoord(line.getX1()),
				convYCoord(line.getY1()),
				convXCoord(line.getX2()),
				convYCoord(line.getY2()),
				thick,
				cap,
				join,
				dashSize,
				gapSize,
				dashSizeOpt,
				gapSizeOpt,
				dashPhase,
				Color.create(line.getColor())
				);
	}
	// ---------------------------------------------------------------------------------------
	private void generateBgRect(DrawBgRect rect) {
		// The box's top-left corner maps through convYCoord, and PDF y grows upward. The height is
		// therefore negated so the rectangle extends down from that corner, while the width uses
		// the x ratio.
		Rect box = rect.getRect();
		this.catalog.addRectangle(
				convXCoord(box.getX()),
				convYCoord(box.getY()),
				convXCoord(box.getW()),
				-convHCoord(box.getH()),
				Color.create(rect.getBgColor())
				);
	}
	// ---------------------------------------------------------------------------------------
	private void generateBgChartRect(DrawBgFillRect rect) {
		Rect box = rect.getRect();
		// Same geometry as generateBgRect, but the FillColor is passed through unconverted to the
		// catalog's fill overload.
		FillColor fill = rect.getFill();
		this.catalog.addRectangle(
				convXCoord(box.getX()),
				convYCoord(box.getY()),
				convXCoord(box.getW()),
				-convHCoord(box.getH()),
				fill
				);
	}
	// ---------------------------------------------------------------------------------------
	private void generateImage(DrawImage image) {
		// Adding visualHeight to y gives the image's lower edge in schema space, which convYCoord
		// turns into the lower-edge y in PDF space.
		this.catalog.addImage(
				convXCoord(image.getX()),
				convYCoord(image.getY()+image.getVisualHeight()),
				image.getHeigth(),
				image.getWidth(),
				convXCoord(image.getVisualHeight()),
				convHCoord(image.getVisualWidth()),
				image.getData()
				);
	}
	// ---------------------------------------------------------------------------------------
	private void generatePath(DrawPath path) {
		// Converts thickness by the height ratio and the colour once, then shares the stroking
		// logic with any other path caller.
		double thick = convHCoord(path.getThickness());
		LineStyle style = path.getLineStyle();
		Color color = Color.create(path.getColor());
		doGeneratePath(path.getPath(), thick, style, color);
	}
	// ---------------------------------------------------------------------------------------
	private void generateBgPath(DrawBgPath path) {
		doGenerateBgPath(path.getPath(), path.getFill());
	}
	// ---------------------------------------------------------------------------------------
	private void doGeneratePath(Path path, double thick, LineStyle style, Color color) {
		int cap, join;
		double dashSize, gapSize, dashSizeOpt, gapSizeOpt, dashPhase;
		// Unlike generateLine, solid must match explicitly here, and any unrecognised style
		// throws. Dash values use the same thickness multiples as generateLine.
		if ( style.isSolid() ) {
			cap = LINE_CAP_PR_SQR;
			join = LINE_JOIN_BEVEL;
			dashSize = 0.0;
			gapSize = 0.0;
			dashSizeOpt = 0.0;
			gapSizeOpt = 0.0;
			dashPhase = 0.0;
		} else if ( style.isDashed() ) {
			cap = LINE_CAP_BUTT;
			join = LINE_JOIN_MITTER;
			dashSize = 2.5 * thick;
			gapSize = thick;
			dashSizeOpt = 0.0;
			gapSizeOpt = 0.0;
			dashPhase = 0.0;
		} else if ( style.isDotted() ) {
			cap = LINE_CAP_BUTT;
			join = LINE_JOIN_MITTER;
			dashSize = thick;
			gapSize = thick;
			dashSizeOpt = 0.0;
			gapSizeOpt = 0.0;
			dashPhase = 0.0;
		} else if ( style.isDotdash() ) {
			cap = LINE_CAP_BUTT;
			join = LINE_JOIN_MITTER;
			dashSize = 2.5 * thick;
			gapSize = thick;
			dashSizeOpt = thick;
			gapSizeOpt = thick;
			dashPhase = 0.0;
		} else {
			throw Err.errM(style);
		}
		// The path is opened at its converted start point with the stroke settings, extended by
		// its segments, and then stroked, in that order.
		this.catalog.addBeginPath(
				convXCoord(path.getX()),
				convYCoord(path.getY()),
				thick,
				cap,
				join,
				gapSize,
				dashSize,
				dashSizeOpt,
				gapSizeOpt,
				dashPhase,
				color
				);
		doGeneratePathSegments(path.getSegments());
		this.catalog.addStrokePath();
	}
	// ---------------------------------------------------------------------------------------
	private void doGenerateBgPath(Path path, FillColor fill) {
		// Filled variant: it opens at the start point with the fill, adds the same segments, and
		// then fills instead of stroking.
		this.catalog.addBeginBgPath(
				convXCoord(path.getX()),
				convYCoord(path.getY()),
				fill
				);
		doGeneratePathSegments(path.getSegments());
		this.catalog.addFillPath();
	}
	// ---------------------------------------------------------------------------------------
	private void doGeneratePathSegments(PathSegments segments) {
		// Each segment's point is converted on its own. Cubic segments pass two control points and
		// then the end point, and an unrecognised segment throws.
		int size = segments.size();
		for (int i = 0; i < size; i++) {
			PathSegment segment = segments.get(i);
			if ( segment.isLineTo() ) {
				LineSegmentTo lineTo = segment.asLineTo();
				this.catalog.addLineSegmentTo(
						convXCoord(lineTo.getX()),
						convYCoord(lineTo.getY())
						);
			} else if ( segment.isCubicTo() ) {
				CubicSegmentTo cubicTo = segment.asCubicTo();
				this.catalog.addCurveSegmentTo(
						convXCoord(cubicTo.getX1()),
						convYCoord(cubicTo.getY1()),
						convXCoord(cubicTo.getX2()),
						convYCoord(cubicTo.getY2()),
						convXCoord(cubicTo.getX3()),
						convYCoord(cubicTo.getY3())
						);
			} else if ( segment.isClosePath() ) {
				this.catalog.addClosePath();
			} else {
				throw Err.errM(segment);
			}
		}
	}
	// ---------------------------------------------------------------------------------------
	private void generateRotatedCmds(DrawRotatedCmds rCmds) {
		// The angle arrives in degrees and is converted to radians, so 90 gives about 1.5708. The
		// nested commands run as a temporary page, whose final closeText ends any text before
		// addRestoreGraphicsState closes the rotated section.
		this.catalog.addRotation(
				convXCoord(rCmds.getRotatex()),
				convYCoord(rCmds.getRotatey()),
				rCmds.getAngle() * Math.PI / 180.0
				);
		DrawCmds cmds = rCmds.getCmds();
		generatePage(PrintDocPage.create(cmds));
		this.catalog.addRestoreGraphicsState();
	}

	// ---------------------------------------------------------------------------------------
	private double convXCoord(long x) {
		// Scales a schema x or width to points by the width ratio. With a page of 557056 units and
		// 612 points, x = 278528 gives 306.
		return (docSize.width * x) / rDocSize.width;
	}

	// ---------------------------------------------------------------------------------------
	private double convHCoord(long y) {
		// Scales vertical lengths such as heights, thickness and font size by the height ratio,
		// without flipping the axis.
		return (docSize.height * y) / rDocSize.height;
	}

	// ---------------------------------------------------------------------------------------
	private double convYCoord(long y) {
		// Flips the axis: a schema y of 0 maps to the full page height, so schema positions run
		// down from the top while PDF positions run up from the bottom.
		return docSize.height - convHCoord(y);
	}
	// ---------------------------------------------------------------------------------------
	private static Dim convertToDocDpi(Dim size) {
		// Both axes use the same factor, DOCUMENT_DPI / DPI.
		return new Dim(
				(DOCUMENT_DPI * size.width) / DPI,
				(DOCUMENT_DPI * size.height) / DPI
				);
	}
	//----------------------------------------------------------------------------------------
	public PDFFontsCheckRes checkFonts() {
		// Requires a prior generate or getData call, because catalog is assigned only there.
		return catalog.checkFonts();
	}
}
//==========================================================================================
