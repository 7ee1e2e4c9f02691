/*
 * Builds one page's PDF content stream as text operators in a byte buffer, then writes it out as a
 * compressed, optionally encrypted stream object. The text calls share state. addTextFragment
 * opens a BT text object and leaves it open, caching the last font item, size and color so that
 * later fragments only emit Tf or rg when these change. closeTextObject has to run to write the
 * closing ET. The path calls pair up: addBeginPath or addBeginBgPath push a graphics state with q,
 * and addStrokePath or addFillPath pop it with Q. The q pushed by addRotation is popped by
 * addRestoreGraphicsState.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.fonts.Font;
import lorvotec.pdfgenerator.fonts.FontItem;
import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.ByteArrayContainer;
import lorvotec.pdfgenerator.utils.ByteBufferBuilder;
import lorvotec.pdfgenerator.utils.Color;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;
import lorvotec.pdfgenerator.utils.ZipDeflater;

public class PageContents
{
  /**
   * Collects every operator for this page; write takes its bytes once, at the end.
   */
  private final ByteBufferBuilder contents = new ByteBufferBuilder();
  private final RefNumberGenerator refNumGen;
  /**
   * True between a written BT and its ET; updateObjectHeaders uses it to choose between writing a
   * full header and writing only a changed font or color.
   */
  private boolean textObjectOpen = false;
  /**
   * Font item, size and color of the last text written, compared with each new request so that
   * unchanged Tf and rg operators are not repeated inside an open text object.
   */
  private FontItem recentlyUsedFontItemOrNull = null;
  private double recentlyUsedFontSize = 0.0;
	private Color recentlyUsedColorOrNull = null;

  public PageContents(RefNumberGenerator refNumGen)
  {
    this.refNumGen = refNumGen;
  }

	/**
	 * Writes ET only when a text object is open, so a second call, or a call with no text written,
	 * adds nothing.
	 */
	public void closeTextObject()
	{
		if(textObjectOpen)
			writeTextObjectFooter();
		textObjectOpen = false;
	}

  /**
   * The first character decides the starting font item; if the font cannot supply it, the whole
   * fragment is dropped, and any later character that yields no item is skipped. Each fragment
   * sets the text matrix to (x, y) directly, and the text object is left open afterwards.
   */
  public void addTextFragment(Font font, String text, double fontSize, double x, double y, Color color)
  {
    if(text.length() == 0)
      return;
    FontItem fontItem = font.tryAddChar(text.charAt(0));//first char of the text
    if(fontItem == null)
      return;
		// Must run before textObjectOpen is set, because it relies on the flag to tell a fresh BT
		// from a text object that is still open.
		updateObjectHeaders(fontSize, color, fontItem);
    textObjectOpen = true;
    writeMetricsInfo(x, y);
    contents.append('(');
    // The loop starts again at index 0, so the first character is looked up a second time and
    // written like the others.
    for(int i = 0; i < text.length(); i++)
    {
      FontItem fItem = font.tryAddChar(text.charAt(i));
      if(fItem == null)
        continue;
      // A character in another subset of the font continues the text with that subset's font.
      if(fItem.refNumber != recentlyUsedFontItemOrNull.refNumber)
      {
        // Ends the current string with Tj, selects the new subset's font at the same size and
        // opens a new string; because Tj advances the text position, the text continues where the
        // previous show stopped.
        contents.append(") Tj").append('\n');
        writeFontInfo(fontSize, fItem);
        recentlyUsedFontItemOrNull = fItem;
        contents.append('(');
      }
      // Single-byte items write their byte code; all other items write their glyph index.
      if(fItem.isByteCode)
        TextUtils.writeEscapedByte(fItem.byteCode, contents);
      else
        TextUtils.writeEscapedChar(fItem.glyphIndex, contents);
    }
    contents.append(") Tj").append('\n');
  }

	/**
	 * With no open text object it writes BT, font and color unconditionally; steps 2 and 3 then do
	 * nothing, since the flag is still false. With an open object it writes Tf when there is no
	 * cached font or the reference number or size differs, and rg when there is no cached color or
	 * eq reports a difference. For example, the same subset at size 10 and then 12 writes one Tf
	 * for 12 and no rg if the color is unchanged.
	 */
	private void updateObjectHeaders(double fontSize, Color color, FontItem fontItem)
	{
    FontItem recFontItemOrNull = this.recentlyUsedFontItemOrNull;
		Color recColorOrNull = this.recentlyUsedColorOrNull;
		if(!this.textObjectOpen) //1) check if text object is open and open it
		{
			writeTextObjectHeader();
			writeFontInfo(fontSize, fontItem);
			writeColorInfo(color);
		}
		if(this.textObjectOpen) //2) check if we have the same valid font, and change if not
		{
      if(recFontItemOrNull == null)
        writeFontInfo(fontSize, fontItem);
      else if(recFontItemOrNull.refNumber != fontItem.refNumber ||
             fontSize != recentlyUsedFontSize)
				writeFontInfo(fontSize, fontItem);
		}
		this.recentlyUsedFontItemOrNull = fontItem;
		this.recentlyUsedFontSize = fontSize;
		if(this.textObjectOpen) //3) check if we have the same color
		{
      if(recColorOrNull == null)
				writeColorInfo(color);
			else if(!recColorOrNull.eq(color))
				writeColorInfo(color);
		}
		recentlyUsedColorOrNull = color;
	}

  /**
   * Applies the graphics-state parameters registered under the resource name /Alpha.
   */
  private void writeAlphaOn()
  {
    contents.append("/Alpha gs\n");
  }

  private void writeTextObjectHeader()
  {
    contents.append("BT").append('\n');
  }

  private void writeTextObjectFooter()
  {
    contents.append("ET").append('\n');
  }

  /**
   * Sets the text matrix to a pure translation, so the next string starts at (x, y) with no
   * scaling or rotation.
   */
  private void writeMetricsInfo(double x, double y)
  {
    contents.append("1 0 0 1 ")
      .append(TextUtils.roundNumber(x)).append(' ')
      .append(TextUtils.roundNumber(y))
      .append(" Tm").append('\n');
  }

  /**
   * Scales 0–255 channels into the 0–1 range used by rg, the fill color that paints text; red 255
   * becomes 1.0 and 0 stays 0 before rounding.
   */
  private void writeColorInfo(Color color)
  {
    contents.append(TextUtils.roundNumber(color.red/255.0)).append(' ')
      .append(TextUtils.roundNumber(color.green/255.0)).append(' ')
      .append(TextUtils.roundNumber(color.blue/255.0)).append(" rg").append('\n');
  }

  /**
   * Font resources are named /F followed by the item's reference number, so each subset with its
   * own number gets its own resource name.
   */
  private void writeFontInfo(double fontSize, FontItem fontItem)
  {
    contents.append(
      new StringBuffer()
      .append("/F").append(fontItem.refNumber).append(" ").toString())
      .append(TextUtils.roundNumber(fontSize)).append(" Tf")
      .append('\n');
  }

  /**
   * Writes a self-contained text object for a single glyph, with its own BT and ET and an explicit
   * font, color and position, without reading or updating the cached text state.
   */
  public void addChar(FontItem fontItem, double fontSize, double x, double y, Color color)
  {
    writeTextObjectHeader();
    writeFontInfo(fontSize, fontItem);
    writeColorInfo(color);
    writeMetricsInfo(x, y);
    contents.append('(');
    if(fontItem.isByteCode)
      TextUtils.writeEscapedByte(fontItem.byteCode, contents);
    else
      TextUtils.writeEscapedChar(fontItem.glyphIndex, contents);
    contents.append(") Tj").append('\n');
    writeTextObjectFooter();
  }

  /**
   * Sets cap (J), join (j), stroke color (RG), width (w) and dash, then moves to the start, draws
   * to the end and strokes. With dashSize 3, gapSize 2 and dashSizeOpt 0, the dash array holds
   * just those two values; a dashSize of 0 or less writes an empty array, which gives a solid
   * line. No q/Q surrounds these settings, so they stay in effect for later strokes on the page.
   */
  public void addLine(
    double x1, double y1, double x2, double y2,
    double thick, int cap, int join,
    double dashSize, double gapSize,
    double dashSizeOpt, double gapSizeOpt, double dashPhase,
    Color color
  )
  {
    //line style
    contents.append("" + cap + " J").append('\n');//cap
    contents.append("" + join + " j").append('\n');//join

    //line color
    contents.append(TextUtils.roundNumber(color.red/255.0)).append(' ')//r
      .append(TextUtils.roundNumber(color.green/255.0)).append(' ')//g
      .append(TextUtils.roundNumber(color.blue/255.0)).append(" RG").append('\n');//b
    //line thickness
    contents.append(TextUtils.roundNumber(thick)).append(" w").append('\n');

    //dash ...
    if(dashSize > 0)
    {
      contents.append("[").append(TextUtils.roundNumber(dashSize)).append(' ').append(TextUtils.roundNumber(gapSize));
      if(dashSizeOpt > 0) //gap if any
      {
        contents.append(' ').append(TextUtils.roundNumber(dashSizeOpt)).append(' ').append(TextUtils.roundNumber(gapSizeOpt));
      }//fi
      contents.append("] ").append(TextUtils.roundNumber(dashPhase)).append(" d").append('\n');
    }
    else
      contents.append("[] 0 d").append('\n');
    //line
    contents.append(TextUtils.roundNumber(x1)).append(' ').append(TextUtils.roundNumber(y1)).append(" m").append('\n');//moveto
    contents.append(TextUtils.roundNumber(x2)).append(' ').append(TextUtils.roundNumber(y2)).append(" l").append('\n');//lineto
    //stroke
    contents.append("S").append('\n');//stroke
  }

  /**
   * Adds a segment from the current point, so a path must already have been started.
   */
  public void drawLineto(double x, double y)
  {
    contents.append(TextUtils.roundNumber(x)).append(' ').append(TextUtils.roundNumber(y)).append(" l\n");//lineto
  }

  /**
   * Selects the color space resource /GoodRGB for both stroking (CS) and filling (cs), then gives
   * the same three components as the fill color (sc) and the stroke color (SC).
   */
  public void writeColorRGBInfo(Color color)
  {

   contents.append("/GoodRGB CS\n");
   contents.append("/GoodRGB cs\n");
   contents.append(TextUtils.roundNumber(color.red/255.0)).append(' ')
    .append(TextUtils.roundNumber(color.green/255.0)).append(' ')
    .append(TextUtils.roundNumber(color.blue/255.0)).append(" sc").append('\n');
   contents.append(TextUtils.roundNumber(color.red/255.0)).append(' ')
    .append(TextUtils.roundNumber(color.green/255.0)).append(' ')
    .append(TextUtils.roundNumber(color.blue/255.0)).append(" SC").append('\n');

  }

  /**
   * Saves the state, clips to the rectangle with W n, paints shading /Sh<refNumber> and restores
   * the state, so the clip does not outlast this call; the identity cm changes nothing.
   */
  public void addRectangleWithGradient(double x, double y, double w, double h, int refNumber)
  {
    contents.append(" q\n");
    contents.append(TextUtils.roundNumber(x)).append(' ')
      .append(TextUtils.roundNumber(y)).append(' ')
      .append(TextUtils.roundNumber(w)).append(' ')
      .append(TextUtils.roundNumber(h)).append(" re").append('\n');
    contents.append("W n\n");
    contents.append("1 0 0 1 0 0 cm\n");
    contents.append(new StringBuffer().append("/Sh").append(refNumber).append(" sh\n").toString());
    contents.append("Q\n");
  }

  /**
   * Also sets the stroke color, and both colors stay set after the rectangle is filled.
   */
  public void addRectangle(double x, double y, double w, double h, Color color)
  {
   writeColorRGBInfo(color);
   contents.append(TextUtils.roundNumber(x)).append(' ')
    .append(TextUtils.roundNumber(y)).append(' ')
    .append(TextUtils.roundNumber(w)).append(' ')
    .append(TextUtils.roundNumber(h)).append(" re").append('\n');
   contents.append("f").append('\n');
  }

/**
 * The q/Q pair keeps the /Alpha state and the colors from reaching later drawing.
 */
public void addRectangleWithAlpha(double x, double y, double w, double h, Color color)
{
 contents.append("q\n");
 writeAlphaOn();
 addRectangle(x,y,w,h,color);
 contents.append("Q\n");
}

  /**
   * The cm matrix scales the image's unit square to width by height and moves it to (x, y) before
   * Do paints /img<refNumber>; the parameters come as height and then width.
   */
  public void addImage(int refNumber, double x, double y, double height, double width)
  {
    contents.append("q ").append(TextUtils.roundNumber(width))
    .append(" 0 0 ")
    .append(TextUtils.roundNumber(height))
    .append(' ')
    .append(TextUtils.roundNumber(x))
    .append(' ')
    .append(TextUtils.roundNumber(y))
    .append(new StringBuffer()
    .append(" cm /img").append(refNumber).append(" Do Q").toString())
    .append('\n');
  }

  /**
   * Cubic Bézier segment from the current point, with control points (x1, y1) and (x2, y2), ending
   * at (x3, y3).
   */
  public void addCurveSegmentTo(double x1, double y1, double x2, double y2, double x3, double y3)
  {
    contents.append(TextUtils.roundNumber(x1)).append(' ')
            .append(TextUtils.roundNumber(y1)).append(' ')
            .append(TextUtils.roundNumber(x2)).append(' ')
            .append(TextUtils.roundNumber(y2)).append(' ')
            .append(TextUtils.roundNumber(x3)).append(' ')
            .append(TextUtils.roundNumber(y3)).append(" c\n");
  }

  public void addLineSegmentTo(double x, double y)
  {
    contents.append(TextUtils.roundNumber(x)).append(' ')
            .append(TextUtils.roundNumber(y)).append(" l").append('\n');
  }

  public void addClosePath()
  {
    contents.append("h\n");
  }

  /**
   * The style operators come before q, so they stay in effect after the matching Q written by
   * addStrokePath or addFillPath. The color is set through writeColorRGBInfo rather than RG, and
   * the moveto after q starts the path.
   */
  public void addBeginPath(double x,double y,double thick,int cap,int join,double dashSize,double gapSize,
                                              double dashSizeOpt, double gapSizeOpt, double dashPhase, Color color)
  {
    //line style
    contents.append("" + cap + " J").append('\n');//cap
    contents.append("" + join + " j").append('\n');//join

    this.writeColorRGBInfo(color);

    //line thickness
    contents.append(TextUtils.roundNumber(thick)).append(" w").append('\n');

    //dash ...
    if(dashSize > 0)
    {
      contents.append("[").append(TextUtils.roundNumber(dashSize)).append(' ').append(TextUtils.roundNumber(gapSize));
      if(dashSizeOpt > 0) //gap if any
      {
        contents.append(' ').append(TextUtils.roundNumber(dashSizeOpt)).append(' ').append(TextUtils.roundNumber(gapSizeOpt));
      }//fi
      contents.append("] ").append(TextUtils.roundNumber(dashPhase)).append(" d").append('\n');
    }
    else
      contents.append("[] 0 d").append('\n');

    contents.append("q\n");
    contents.append(TextUtils.roundNumber(x)).append(' ').append(TextUtils.roundNumber(y)).append(" m\n");//moveto
  }

  /**
   * The state is saved first, so the color and the optional /Alpha are undone by the Q that
   * addFillPath writes.
   */
  public void addBeginBgPath(double x,double y,Color color, boolean alpha)
  {
    contents.append("q\n");
    this.writeColorRGBInfo(color);
    if(alpha)
      this.writeAlphaOn();
    contents.append(TextUtils.roundNumber(x)).append(' ').append(TextUtils.roundNumber(y)).append(" m\n");//moveto
  }

  /**
   * Strokes the path and pops the state pushed by addBeginPath or addBeginBgPath.
   */
  public void addStrokePath()
  {
    contents.append("S\n");
    contents.append("Q\n");
  }

  public void addFillPath()
  {
    contents.append("f\n");
    contents.append("Q\n");
  }

   /**
    * Takes the angle in radians. It translates to (x, y), rotates, then translates back, which
    * rotates about (x, y); an angle of π/2 gives cos 0 and sin 1, so the matrix is 0 1 -1 0 0 0.
    * The q stays open until addRestoreGraphicsState.
    */
   public void addRotation(double x, double y ,double angle)
   {
     double cosFi = Math.cos(angle);
     double sinFi = Math.sin(angle);
     contents.append("q ")//Save graphics state
     .append("1 0 0 1 ")//matrix[1 0 0 1 tx ty]
     .append(TextUtils.roundNumber(x)).append(' ')
     .append(TextUtils.roundNumber(y)).append(" cm").append('\n');//move to the specified point
     contents.append(TextUtils.roundNumber(cosFi)).append(' ')//rotation matrix [cos sin -sin cos 0 0]
     .append(TextUtils.roundNumber(sinFi)).append(' ')
     .append(TextUtils.roundNumber(-sinFi)).append(' ')
     .append(TextUtils.roundNumber(cosFi)).append(' ')
     .append("0 0 cm").append('\n');//rotate around the moved origin
     contents.append("1 0 0 1 ").append(TextUtils.roundNumber(-x))
     .append(' ').append(TextUtils.roundNumber(-y)).append(" cm")//moves origin back
     .append('\n');
   }

  public void addRestoreGraphicsState()
  {
    contents.append("Q\n");
  }

  /**
   * Takes the next reference number and deflates the buffered operators into a buffer sized by
   * countBufferSize. It writes the object with the compressed Length and FlateDecode, passing the
   * object number and generation 0 to writeEncBytes. Returns the number together with the offset
   * that the writer reports.
   */
  public SimpleReference write(TextFileWriter writer, Encryptor encrOrNull)
  {
	 int refNumber = refNumGen.getRefNumber();
	 ByteBufferBuilder sb = new ByteBufferBuilder(2048).append("" + refNumber + " 0 obj\n");
	 ByteArrayContainer cb = contents.dispose();
	 int outputBufferLen = cb.count;
	 byte[] output = new byte[ZipDeflater.countBufferSize(outputBufferLen)];
   ZipDeflater deflater = new ZipDeflater();
   // Only the first compressedDataLength bytes of output hold data, and only that many are
   // written.
   int compressedDataLength = deflater.deflate(cb, output);
	 sb.append(new StringBuffer().append("<</Length ").append(compressedDataLength).append("\n").toString())
		 .append("/Filter /FlateDecode\n")
		 .append(">>\n")
		 .append("stream\n");
     TextUtils.writeEncBytes(output, compressedDataLength, sb, encrOrNull, refNumber, 0);
	 sb.append("\n")
		 .append("endstream\n")
		 .append("endobj\n");
	 int offset = writer.write(sb.dispose());
	 // A new deflater is created on each call and released here once the object has been written.
	 deflater.end();
	 return new SimpleReference(refNumber, offset);
  }
}
