/*
 * Collects a document's pages and the resources they share, and sends each drawing call to the
 * current page, adding a first page when a call arrives on an empty list. Fonts, images, gradients
 * with their functions, one alpha state and a CalRGB color space are shared across pages. write
 * emits the shared objects first, then each page with references to them and to a reserved parent
 * number, and last the /Pages node that lists the pages as kids.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.errors.PDFFontsCheckRes;
import lorvotec.pdfgenerator.fonts.Font;
import lorvotec.pdfgenerator.fonts.Fonts;
import lorvotec.pdfgenerator.images.Images;
import lorvotec.pdfgenerator.references.FontReference;
import lorvotec.pdfgenerator.references.PageReference;
import lorvotec.pdfgenerator.references.PagesReference;
import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.Color;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.FontEntry;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.renderschema.FillColor;

import java.util.ArrayList;

import ocean.common.Err;

import schema.runtime.datatypes.SchemaBinary;

public class Pages
{
  /**
   * Pages in the order they were created, which becomes the order of /Kids.
   */
  private final ArrayList pages = new ArrayList();
  private final double sizeX;
  private final double sizeY;
  private final Fonts fonts;
  private final Images images;
  private final RefNumberGenerator refNumGen;
  /**
   * Receives all drawing calls; each addPage replaces it, so earlier pages get no further content.
   */
  private Page actPage = null;
  private final Gradients gradients;
  private final Functions function;
  private final AlphaChannel alphaChannel;
  private final CalRGB calRgb;
  /**
   * Set by the first alpha fill, which registers its value; later alpha fills reuse that single
   * state, and write adds a default alpha only while this is still false.
   */
  private boolean alphadefined = false;

  public Pages(RefNumberGenerator refNumGen, double sizeX, double sizeY, String[] ttfsOrNull)
  {
    this.sizeX = sizeX;
    this.sizeY = sizeY;
	this.refNumGen = refNumGen;
	this.fonts = new Fonts(refNumGen, ttfsOrNull);
	this.images = new Images(refNumGen);
    this.gradients = new Gradients(refNumGen);
    this.function = new Functions(refNumGen);
    this.alphaChannel = new AlphaChannel(refNumGen);
    this.calRgb = new CalRGB(refNumGen);
  }

  public void addPage()
  {
    actPage = new Page(refNumGen, sizeX, sizeY);
    pages.add(actPage);
  }

  public void closeText()
  {
	actPage.closeText();
  }

  /**
   * Returns false, without creating a page, when no font is found for the entry; otherwise the
   * text goes to the current page as one fragment.
   */
  public boolean addText(
    String text, FontEntry fe, double fontSize,
    double x, double y, Color color)
  {
    Font font = fonts.tryGetFont(fe);
	if(font == null)
	{
      Err.info("No fonts available.");
      return false;//no fonts available - cannot process the string
	}
    if(pages.size() == 0)
      addPage();
    actPage.setTextCoord(font, fontSize, x, y, color);
    actPage.addTextFragment(text);
	return true;
  }

  /**
   * Uses the same font lookup, but passes the characters one at a time, each with density, to
   * addCharSimple.
   */
  public boolean addText(
    String text, FontEntry fe, double fontSize,
    double x, double y, Color color, double density)
  {
    Font font = fonts.tryGetFont(fe);
	if(font == null)
	{
      Err.info("No fonts available.");
      return false;//no fonts available - cannot process the string
	}
    if(pages.size() == 0)
      addPage();
    actPage.setTextCoord(font, fontSize, x, y, color);
    for(int i = 0; i < text.length(); i++)
      actPage.addCharSimple(text.charAt(i), density);
    return true;
  }

  public void addLine(
    double x1, double y1, double x2, double y2, //start-end
    double thick, int cap, int join,
    double dashSize, double gapSize,
    double dashSizeOpt, double gapSizeOpt,
    double dashPhase, //dash size and gap
    Color color
  )
  {
    if(pages.size() == 0)
      addPage();
    actPage.addLine(x1, y1, x2, y2, thick, cap, join, dashSize, gapSize, dashSizeOpt, gapSizeOpt, dashPhase, color);
  }

  public void addRectangle(double x, double y , double w, double h, Color color)
  {
   actPage.addRectangle(x, y, w, h, color);
  }


  /**
   * Chooses by fill kind. A gradient adds a gradient entry for the rectangle plus a two-color
   * function and paints it as a shading. A plain color fills the rectangle. An alpha color
   * registers only the first alpha value seen. A transparent fill draws nothing, and any other
   * kind throws.
   */
  public void addRectangle(double x, double y, double w, double h, FillColor fill)
  {
   if(pages.size() == 0)
    addPage();

   if(fill.isGradient())
   {
    Color c1 = Color.create(fill.asGradient().getColor1());
    Color c2 = Color.create(fill.asGradient().getColor2());
    int refNumber = gradients.addRefNumber(x,y,w,h);
    function.addfunction(c1,c2);
    actPage.addRectangleWithGradient(x, y, w, h, refNumber);
   }
   else
   if(fill.isColor())
   {
    actPage.addRectangle(x,y,w,h,Color.create(fill.asColor()));
   }
   else
   if(fill.isAlphaColor())
   {
    if(alphadefined)
    {
    }
    else
    {
     alphaChannel.addAlpha(fill.asAlphaColor().getAlpha());
     alphadefined = true;
    }
    // The color comes from this fill, while the opacity comes from whichever alpha value was
    // registered first.
    actPage.addRectangleWithAlpha(x,y,w,h,Color.create(fill.asAlphaColor().getColor()));
   }
   else if(fill.isTransparent())
   {

   }
   else throw Err.errM(fill);
  }

  public void addImage(double x, double y, int height, int width,double visHeight,double visWidth, SchemaBinary image)
  {
   if(pages.size() == 0)
    addPage();

   // Registers the image data with its pixel height and width; visHeight and visWidth set the size
   // it is drawn at.
   int refNumber = images.addImage(height,width,image);
   actPage.addImage(refNumber,x,y,visHeight,visWidth);
  }

  public void addCurveSegmentTo(double x1, double y1, double x2, double y2, double x3, double y3)
  {
    if(pages.size() == 0)
    addPage();
    actPage.addCurveSegmentTo(x1,y1,x2,y2,x3,y3);
  }


  public void addLineSegmentTo(double x, double y)
  {
    if(pages.size() == 0)
    addPage();
    actPage.addLineSegmentTo(x,y);
  }


  public void addClosePath()
  {
    if(pages.size() == 0)
    addPage();
    actPage.addClosePath();
  }

  public void addBeginPath(double x,double y,double thick,int cap,int join,double dashSize,double gapSize,
                                                        double dashSizeOpt, double gapSizeOpt, double dashPhase, Color color)
  {
    if(pages.size() == 0)
      addPage();
    actPage.addBeginPath(x,y,thick,cap,join,dashSize,gapSize,dashSizeOpt,gapSizeOpt,dashPhase,color);
  }

  public void addBeginBgPath(double x,double y,FillColor fillcolor)
  {
   if(pages.size() == 0)
    addPage();
   // Only color and alpha fills begin a path; gradient and transparent fills write nothing, not
   // even the q that addFillPath later pops.
   if(fillcolor.isColor())
   actPage.addBeginBgPath(x,y,Color.create(fillcolor.asColor()),false);
   else if(fillcolor.isAlphaColor())
   {
    if(alphadefined)
    {
    }
    else
    {
     alphaChannel.addAlpha(fillcolor.asAlphaColor().getAlpha());
     alphadefined = true;
    }
    actPage.addBeginBgPath(x,y,Color.create(fillcolor.asAlphaColor().getColor()),true);
   }
   else if(fillcolor.isGradient())
   {
   }
   else if(fillcolor.isTransparent())
   {
   }
   else throw Err.errM(fillcolor);
  }


  public void addStrokePath()
  {
  if(pages.size() == 0)
   addPage();
  actPage.addStrokePath();
  }

  public void addFillPath()
  {
  if(pages.size() == 0)
   addPage();
  actPage.addFillPath();
  }

  public void addRotation(double x, double y,double angle)
  {
   if(pages.size() == 0)
    addPage();
   actPage.addRotation(x,y,angle);
  }

  public void addRestoreGraphicsState()
  {
   if(pages.size() == 0)
    addPage();
   actPage.addRestoreGraphicsState();
  }

  /**
   * Fonts are written first, and the Pages number is reserved before any page so that each page
   * can name its parent. A default alpha is added when no alpha fill registered one, so alphaRef
   * exists for every page. The function references may be null and are handed to the gradients.
   */
  public PagesReference write(TextFileWriter writer, Encryptor encrOrNull)
  {
    FontReference[] fontRefs = fonts.getFontReferences(writer, encrOrNull);
    int refNumber = refNumGen.getRefNumber();
    if(!alphadefined)
    {
    alphaChannel.addAlpha();
    }
    calRgb.addRGB();
    SimpleReference rgbRef = calRgb.write(writer);
    SimpleReference[] imageRefs = images.write(writer,encrOrNull);
    SimpleReference[] functionRefsOrNull = function.tryWrite(writer);
    SimpleReference[] gradientRefs = gradients.tryWrite(writer, functionRefsOrNull);
    SimpleReference alphaRef = alphaChannel.write(writer);
    PageReference[] pageRefs = new PageReference[pages.size()];
    for(int i = 0; i < pages.size(); i++)
      pageRefs[i] = ((Page)pages.get(i)).write(writer, refNumber, fontRefs, imageRefs, gradientRefs, alphaRef, rgbRef,encrOrNull);
    StringBuffer sb = new StringBuffer(128);
    sb.append("" + refNumber + " 0 obj\n");
    sb.append("<</Type /Pages\n");



    // Count and Kids match the page list, and each kid is written as "n 0 R".
    sb.append(new StringBuffer().append("/Count ").append(pages.size()).append("\n").toString());
    sb.append("/Kids [");
    for(int i = 0; i < pageRefs.length; i++)
      sb.append(new StringBuffer().append(" ").append(pageRefs[i].mainRef.refNumber).append(" 0 R").toString());
    sb.append("]\n");
    sb.append(">>\n");
    sb.append("endobj\n");
    int offset = writer.write(sb.toString());
    SimpleReference ref = new SimpleReference(refNumber, offset);
    // Bundles every reference written here for the caller.
    return new PagesReference(ref, pageRefs, fontRefs, imageRefs, gradientRefs, functionRefsOrNull, alphaRef, rgbRef);
  }

  public PDFFontsCheckRes checkFonts()
  {
    return fonts.checkFonts();
  }
}
