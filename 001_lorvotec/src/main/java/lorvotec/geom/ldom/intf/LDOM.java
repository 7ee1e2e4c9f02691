/*
 * Declares the interface tree of a laid-out report. An LPageObj exposes a body ContentRegion, plus
 * a header and footer through tryGet accessors. Each ContentRegion holds ContentElemRegions of
 * kind Par, Table, Grid, Iter, PageBr or Chart, which nest cells or Iter elements holding further
 * ContentRegions, down to TextLineRegions and LTokenObj leaves. Many region types pair a geometry
 * object from getRgn with an RDOM node from getNode and a typed getParent, so code can walk the
 * tree both ways. RegionVariant lets a plain Region be tested and narrowed by kind.
 */
package lorvotec.geom.ldom.intf;

import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.geom_doc.DelimitingSign;
import lorvotec.geom.geom_doc.GCellRgn;
import lorvotec.geom.geom_doc.GridRgn;
import lorvotec.geom.geom_doc.IterElemRgn;
import lorvotec.geom.geom_doc.IterRgn;
import lorvotec.geom.geom_doc.LToken;
import lorvotec.geom.geom_doc.PageBrRgn;
import lorvotec.geom.geom_doc.ParRgn;
import lorvotec.geom.geom_doc.RCElemRgn;
import lorvotec.geom.geom_doc.TCellRgn;
import lorvotec.geom.geom_doc.TableRgn;
import lorvotec.geom.geom_doc.TextLine;
import lorvotec.geom.intf.types.LPage;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPageOrient;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

public interface LDOM {

  /**
   * Tagged view of one Region: each isX tests for one kind and the matching asX narrows to that
   * interface, covering every region interface declared in LDOM.
   */
  interface RegionVariant {
    Region getRegion();

    boolean isPar();
    ParRegion asPar();
    boolean isTable();
    TableRegion asTable();
    boolean isGrid();
    GridRegion asGrid();
    boolean isChart();
    ChartRegion asChart();
    boolean isIterElem();
    IterElemRegion asIterElem();
    boolean isPageBr();
    PageBrRegion asPageBr();
    boolean isIter();
    IterRegion asIter();
    boolean isContentElem();
    ContentElemRegion asContentElem();
    boolean isGCell();
    GCellRegion asGCell();
    boolean isTCell();
    TCellRegion asTCell();
    boolean isContent();
    ContentRegion asContent();
    boolean isLToken();
    LTokenObj asLToken();
    boolean isTextLine();
    TextLineRegion asTextLine();
  }

  /**
   * Leaf token of a text line; LTokenUtils has static getTextX and locateCaret counterparts taking
   * the token, which convert between character position and x with right-to-left mirroring.
   */
  interface LTokenObj extends Region {
    LToken getToken();
    long getTextX(int pos, TextMetrics tm);
    RSCaretElemPtr locateCaret(long x, TextMetrics tm);
    TextLineRegion getParent();
    RDOM.ParElemNode tryGetParElemNode();
  }

  /**
   * A token reaches its Par or Chart region by calling getParent on itself and then on its line,
   * as LTokenDirHelper.getTokenDirection does.
   */
  interface TextLineRegion extends Region {
    TextLine getRgn();
    LTokenObj getToken(int ix);
    TextRegion getParent();
  }

  interface GCellRegion extends Region {
    GCellRgn getRgn();
    ContentRegion tryGetContent();
    GridRegion getParent();
    RSGridEdge getEdge();
    Color getBgColor();
  }

  /**
   * Being a TextRegion, a chart holds lines and tokens like a Par, but LTokenDirHelper treats its
   * tokens as left to right whatever their own direction.
   */
  interface ChartRegion extends TextRegion {
    DelimitingSign getBeforeElemSign();
    DelimitingSign getAfterElemSign();
    int getContentPos();
    boolean getIsHidden();
    VChartRgn getVChartRgn();
    RDOM.ChartNode getNode();
  }

  interface GridRegion extends Region {
    GridRgn getRgn();
    RDOM.GridNode getNode();
    GCellRegion getCell(int ix);
    ContentElemRegion getParent();
  }

  interface TCellRegion extends Region {
    TCellRgn getRgn();
    ContentRegion tryGetContent();
    TableRegion getParent();
    Color getBgColor();
  }

  interface TableRegion extends Region {
    TableRgn getRgn();
    RDOM.TableNode getNode();
    TCellRegion getCell(int ix);
    ContentElemRegion getParent();
  }

  interface ParRegion extends TextRegion {
    ParRgn getRgn();
    RDOM.ParNode getNode();
  }

  /**
   * An Iter element owns a whole ContentRegion, so Iter regions can nest any content.
   */
  interface IterElemRegion extends Region {
    IterElemRgn getRgn();
    ContentRegion getContent();
    IterRegion getParent();
  }

  interface PageBrRegion extends Region {
    PageBrRgn getRgn();
    RDOM.PageBrNode getNode();
    ContentElemRegion getParent();
  }

  interface IterRegion extends Region {
    IterRgn getRgn();
    RDOM.IterNode getNode();
    IterElemRegion getRegion(int ix);
    ContentElemRegion getParent();
  }

  /**
   * Common parent type of the six element kinds, each asX paired with an isX; mkCaret turns an
   * element pointer, such as the one LTokenUtils.locateCaret returns, into an RSCaret.
   */
  interface ContentElemRegion extends Region {
    RCElemRgn getRgn();
    RDOM.ContentElemNode getNode();
    ParRegion asPar();
    TableRegion asTable();
    GridRegion asGrid();
    IterRegion asIter();
    PageBrRegion asPageBr();
    ChartRegion asChart();
    boolean isPar();
    boolean isTable();
    boolean isGrid();
    boolean isIter();
    boolean isPageBr();
    boolean isChart();
    ContentRegion getParent();
    int getContentPos();
    RSCaret mkCaret(RSCaretElemPtr p);
  }

  /**
   * Recursion point of the tree: page body, header, footer, cell contents and Iter element
   * contents are all ContentRegions with indexed ContentElemRegion children.
   */
  interface ContentRegion extends Region {
    ContentRgn getRgn();
    RDOM.ContentNode getNode();
    ContentElemRegion getRegion(int ix);
  }

  /**
   * Page-level entry point giving content, page size, margin, orientation, page numbering and the
   * Report from getRdom.
   */
  interface LPageObj {
    LPage getLPage();
    ContentRegion getContent();
    ContentRegion tryGetHeader();
    ContentRegion tryGetFooter();
    RDOM.ContentNode getContentNode(ReportElemPtr p);
    long getPageHeight();
    long getPageWidth();
    int getNumPages();
    int getPageNumber();
    Report getRdom();
    RSMargin getMargin();
    RSPageOrient getPageOrient();
  }

  interface LPageContent {
    LPageObj getPage();
    ContentRegion tryGetContent();
  }

}
