/*
 * Renders a chart as an image tag. The chart data is evaluated without a size limit, and the
 * chart's pixel size is scaled down proportionally when it is wider than the available width. The
 * chart is then printed at that size in logical pixels. The URIGenerator records the rendered
 * image for this element and returns the URI used in the img tag. When a parent link exists and
 * can be encoded, the image is wrapped in a link tag, and the result is always a one-element
 * array.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker;

import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.chart.intf.types.desc.ChartWithData;
import lorvotec.geom.chart.print.ChartPrint;
import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTagHelper;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagArray;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.fontms.FontMS;
import lorvotec.renderschema.ImageDesc;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.ChartDataSizeLimit;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;

public class RSChartWalker {

   private Length contextWidth;
   private DataContext data;
   private final RSContentElemPtr elemPtr;
   private final URIGenerator uriGen;
   private final LinkData parentLinkOrNull;
   
   public RSChartWalker(Length contextWidth, DataContext data,RSContentElemPtr elemPtr,LinkData parentLinkOrNull,URIGenerator uriGen) {
      this.contextWidth=contextWidth;
      this.data=data;
      this.elemPtr=elemPtr;
      this.uriGen=uriGen;
      this.parentLinkOrNull=parentLinkOrNull;
   }

   public HTMLTagArray walk(RSChart chart,FontMS fms) {
      ChartDataOpt chartData = data.evaluateChart(chart, ChartDataSizeLimit.createNolimit());
      
      // Pixel sizes are truncated to int here and again after scaling.
      int vh = (int)LengthHelper.calcPx(chart.getHeight());
      int vw = (int)LengthHelper.calcPx(chart.getWidth());
      int availW = (int)LengthHelper.calcPx(this.contextWidth);
      // Only shrinks, never enlarges, and keeps the aspect ratio. For example, an 800x400 chart in
      // 600 available pixels becomes vh = 400*600/800 = 300 and vw = 600. The double cast keeps
      // the product from being computed in int arithmetic.
      if(vw>availW) {
         vh = (int)((double)vh*availW/vw);
         vw = availW;
      }
      // The scaled pixel values are wrapped back into Lengths and converted to logical pixels,
      // which is the unit the chart printer receives.
      long lvw = LengthHelper.calcLogPx(LengthHelper.createPx(vw));
      long  lvh= LengthHelper.calcLogPx(LengthHelper.createPx(vh));
      ImageDesc vrenderChart = ChartPrint.printChart(ChartWithData.create(chart, chartData, lvw, lvh), fms);
      String imgLink = uriGen.chartEncountered(elemPtr, vrenderChart);
      HTMLTag tag = HTMLTagHelper.createImageTag(imgLink);
      if(parentLinkOrNull!=null) {
         tag = createLink(tag,parentLinkOrNull);
      }
      return HTMLTagArray.EMPTY.add(tag);
   }

   /**
    * If the generator cannot encode the link it returns null, and the image is returned unwrapped.
    */
   private HTMLTag createLink(HTMLTag tag,LinkData link) {
      String linkURI = uriGen.tryEncodeLink(link.getData(), link.getContextPtr());
      if(linkURI==null) {
         return tag;
      }
      else {
         return HTMLTagHelper.createLinkTag(HTMLTagArray.EMPTY.add(tag), linkURI);
      }
   }
   
}
