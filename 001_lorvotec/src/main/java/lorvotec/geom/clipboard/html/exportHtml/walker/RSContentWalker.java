/*
 * Turns the element list of an RSContent into HTML tags. The static walk enters the content in the
 * selection accessor and builds a content link accessor only when no parent link is given. It then
 * runs a private instance over the elements. Each element is dispatched by kind to a paragraph,
 * table, grid, iterator or chart walker, or to page-break output. Before rendering, the element is
 * checked against its data-driven modifiers, and a hidden element contributes no tags. The
 * selection accessor field is advanced per element inside the loop, so the per-element methods
 * depend on being called in element order.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker;

import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTagHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.StyleFormatter;
import lorvotec.geom.clipboard.html.exportHtml.types.CSSParams;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagArray;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.ContentLinkAccessor;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.GridLinkAccessor;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.LinkTaggerUtil;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.ParLinkAccessor;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.TableLinkAccessor;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ElemsLinks;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.GridSelAccessor;
import lorvotec.geom.data.formating.IterSelAccessor;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.data.formating.TableSelAccessor;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class RSContentWalker {

   private final Length contextWidth;
   /**
    * Not final: the element loop replaces it before each element, and the per-element walk methods
    * read the value current at that moment.
    */
   private ContentSelAccessor selAcc;
   private final StyleFormatter formatter;
   private final DataContext data;
   private final TextMetrics tm;
   /**
    * Set only when the static walk got no parent link. While it is null, whole-element link ranges
    * are empty and every nested walker gets a null link accessor.
    */
   private final ContentLinkAccessor linkAccOrNull;
   private final LinkData parentLinkOrNull;
   private final URIGenerator uriGen;
   private final RSReportContPtr contentPtr;
   
   public final static HTMLTagArray walk(RSContent content, Length contextWidth, DataContext data,TextMetrics tm,StyleFormatter formatter,ContentSelAccessor contSelAccess,RSReportContPtr contentPtr,URIGenerator uriGen,LinkData parentLinkOrNull) {
      ContentSelAccessor selAcc = contSelAccess.enterContent(content);
   
      ContentLinkAccessor linkAcc = null;
      if(parentLinkOrNull==null) {
         linkAcc = ContentLinkAccessor.create(content.getLinks(),contentPtr);//jeśli nie mamy linka nadrzednego
         //zwracamy nie linki z kontentu tylko dla głownego kntentu a nie dla sub-komorki  
      }
      
      return new RSContentWalker(contextWidth, data, tm, formatter, selAcc,contentPtr,uriGen,linkAcc,parentLinkOrNull).walk(content);
   }
   
   private RSContentWalker(Length contextWidth, DataContext data,TextMetrics tm,
         StyleFormatter formatter,ContentSelAccessor contSelAccess,RSReportContPtr contentPtr,URIGenerator uriGen,ContentLinkAccessor linkAccOrNull,LinkData parentLinkOrNull) {
      this.contextWidth = contextWidth;
      this.formatter = formatter;
      this.data = data;
      this.tm = tm;
      this.selAcc = contSelAccess;
      this.uriGen=uriGen;
      this.contentPtr = contentPtr;
      this.linkAccOrNull = linkAccOrNull;
      this.parentLinkOrNull = parentLinkOrNull;
   }

   private HTMLTagArray walk(RSContent content) {
      RSContentElems elems = content.getElems();
      // An empty element list still produces one paragraph holding a non-breaking space, styled by
      // the formatter, so empty content never yields an empty tag array.
      if(elems.size()==0) {
         return HTMLTagArray.EMPTY.add(createNBSP());
      }
      
      ElemsLinks wholeLinkRanges = getWholeLinkRanges();
      return this.walk(elems,wholeLinkRanges);
   }
   
   private ElemsLinks getWholeLinkRanges() {
      ContentLinkAccessor linkAcc = this.linkAccOrNull;
      if(linkAcc==null) {
         return ElemsLinks.EMPTY;
      }
      return linkAcc.wholeLinkRanges();
   }
   
   private HTMLTagArray walk(RSContentElems elems,ElemsLinks wholeLinkRanges) {
      // Link ranges are sorted once before the loop, so the per-index lookup in tryFindLink
      // searches a sorted list.
      ElemsLinks sortedLinks = LinkTaggerUtil.sort(getWholeLinkRanges());

      
      HTMLTagArray res = HTMLTagArray.EMPTY;
      for(int i=0;i<elems.size();i++) {
         // The trimmed accessor replaces the field, so the next iteration trims the accessor
         // produced by this one, not the one from entering the content.
         this.selAcc=selAcc.trimToElem(i);

         LinkData link = tryFindLink(sortedLinks,i);
         HTMLTagArray elemTags = walk(elems.get(i),i,link);
         res=res.concat(elemTags);
      }
      return res;
   }
   
   /**
    * With a parent link, every element gets that same link. Otherwise the sorted whole-element
    * ranges are searched for a link covering index i, which may be absent.
    */
   private LinkData tryFindLink(ElemsLinks sortedLinks, int i) {
      LinkData parentLink = this.parentLinkOrNull;
      if(parentLink==null) {
         return ContentLinkAccessor.tryFindLink(sortedLinks,i);
      }
      else {
         return parentLink;
      }
   }

   private HTMLTag createNBSP() {
      HTMLTag tag = HTMLTagHelper.createTextHTMLTag("p", "\u00A0");
      tag =HTMLTagHelper.addPNbspStyle(tag,formatter); 
      return tag;
   }

   /**
    * The element pointer combines the content pointer with the element's position, and nested
    * walkers use it for link lookup and URI generation. Iterators get no link data. An element of
    * no known kind throws a schema error.
    */
   private HTMLTagArray walk(RSContentElem elem,int elemPos,LinkData linkOrNull) {
      RSContentElemPtr elemPtr = RSContentElemPtr.create(this.contentPtr, elemPos);
      if(elem.isPar()) {
         return walk(elem.asPar(),elemPtr,linkOrNull);
      }
      if(elem.isTable()) {
         return walk(elem.asTable(),elemPtr,linkOrNull);
      }
      if(elem.isGrid()) {
         return walk(elem.asGrid(),elemPtr,linkOrNull);
      }
      if(elem.isIter()) {
         return walk(elem.asIter(),elemPtr);
      }
      if(elem.isPageBr()) {
         return walkPageBr(elemPtr);
      }
      if(elem.isChart()) {
         return walk(elem.asChart(),elemPtr,linkOrNull);
      }
      throw GeomErr.err("inconsistent schema");
   }

   /**
    * A visible page break becomes a br tag styled with page-break-before: always. A hidden one
    * yields an empty array.
    */
   private HTMLTagArray walkPageBr(RSContentElemPtr elemPtr) {
      HTMLTagArray res = HTMLTagArray.EMPTY;
      if(!data.haveHiddenEfect(selAcc.getCurrentPageBrModifiers(),selAcc.getSelValues())) {
         HTMLTag tag = HTMLTagHelper.createBeginHTMLTag("br");
         CSSParams params = HTMLTagHelper.addCSSParam(CSSParams.EMPTY,"page-break-before", "always");
         res = res.add(formatter.addCSSParams(tag,"style", params));
      }
      return res;
   }

   /**
    * Hidden paragraphs are skipped before any link accessor or walker is created. The paragraph's
    * link accessor comes from the content-level accessor at this element's position.
    */
   private HTMLTagArray walk(RSPar par,RSContentElemPtr elemPtr,LinkData linkOrNull) {
      ParSelAccessor curSelAcc = selAcc.getCurrentParSelAccessor();
      HTMLTagArray res = HTMLTagArray.EMPTY;
      if(!data.haveHiddenEfect(curSelAcc.getWholeElemModifiers(par),curSelAcc.getSelValues())) {
         ParLinkAccessor linkAcc = tryGetLinkAcc(par,elemPtr.getPos());
         HTMLTag tag = new RSParWalker(contextWidth,data,tm,formatter,curSelAcc,linkAcc,linkOrNull,elemPtr,uriGen).walk(par);
         res=res.add(tag);
      }
      return res;
   }
   
   /**
    * Returns null whenever the content has no link accessor, which is always the case under a
    * parent link. The same holds for the table and grid variants below.
    */
   private ParLinkAccessor tryGetLinkAcc(RSPar par,int elemPos) {
      ContentLinkAccessor linkAcc = this.linkAccOrNull;
      if(linkAcc==null) {
         return null;
      }
      return linkAcc.currentParAccesor(par, elemPos);
   }

   private HTMLTagArray walk(RSTable table,RSContentElemPtr elemPtr,LinkData linkOrNull) {
      TableSelAccessor curSelAcc = selAcc.getCurrentTableSelAccessor(table);
      HTMLTagArray res = HTMLTagArray.EMPTY;
      if(!data.haveHiddenEfect(curSelAcc.getWholeElemModifiers(table),curSelAcc.getSelValues())) {
         TableLinkAccessor linkAcc = tryGetLinkAcc(table,elemPtr.getPos());
         HTMLTag tag = new RSTableWalker(contextWidth,data,tm,formatter,curSelAcc,linkAcc,linkOrNull,elemPtr,uriGen).walk(table);
         res=res.add(tag);
      }
      return res;
   }
   
   private TableLinkAccessor tryGetLinkAcc(RSTable table,int elemPos) {
      ContentLinkAccessor linkAcc = this.linkAccOrNull;
      if(linkAcc==null) {
         return null;
      }
      return linkAcc.currentTableAccesor(table, elemPos);
   }

   /**
    * Unlike paragraphs and tables, the grid selector has its selection values refreshed from
    * evaluated modifier expressions before the hidden check runs.
    */
   private HTMLTagArray walk(RSGrid grid,RSContentElemPtr elemPtr,LinkData linkOrNull) {
      GridSelAccessor curSelAcc = prepareSelector(grid, selAcc);
      HTMLTagArray res = HTMLTagArray.EMPTY;
      if(!data.haveHiddenEfect(curSelAcc.getWholeElemModifiers(grid),curSelAcc.getSelValues())) {
         GridLinkAccessor linkAcc = tryGetLinkAcc(grid,elemPtr.getPos());
         HTMLTag tag = new RSGridWalker(contextWidth, data, tm, formatter, curSelAcc,linkAcc,linkOrNull,elemPtr,uriGen).walk(grid);
         res=res.add(tag);
      }
      return res;
   }

   private GridLinkAccessor tryGetLinkAcc(RSGrid grid,int elemPos) {
      ContentLinkAccessor linkAcc = this.linkAccOrNull;
      if(linkAcc==null) {
         return null;
      }
      return linkAcc.currentGridAccesor(grid, elemPos);
   }
   
   /**
    * Evaluates the expressions of all the grid's modifiers through the data context and stores the
    * values in the accessor, so the hidden check and the grid walker see current values.
    */
   private GridSelAccessor prepareSelector(RSGrid grid,ContentSelAccessor sel) {
      GridSelAccessor selAcc = sel.getCurrentGridSelAccessor(grid);
      selAcc = selAcc.updateSelValues(data.getExprValues(selAcc.getAllModifiers()));
      return selAcc;
   }

   /**
    * The chart's hidden check uses the chart modifiers of the current element. A visible chart is
    * rendered with the font metrics taken from the text metrics object.
    */
   private HTMLTagArray walk(RSChart chart,RSContentElemPtr elemPtr,LinkData linkOrNull) {
      if(!data.haveHiddenEfect(selAcc.getCurrentChartModifiers(),selAcc.getSelValues())) {
         return new RSChartWalker(contextWidth, data, elemPtr,linkOrNull,uriGen).walk(chart,tm.getFontMS());
      }
      return HTMLTagArray.EMPTY;
   }
   
   /**
    * The iterator's visibility is decided by its parent modifiers, evaluated after the selector's
    * values have been refreshed. The iterator walker is not given any link information.
    */
   private HTMLTagArray walk(RSIter iter,RSContentElemPtr elemPtr) {
      IterSelAccessor curSelAcc = prepareSelector(iter,selAcc);
      if(!data.haveHiddenEfect(curSelAcc.getParentModifiers(),curSelAcc.getSelValues())) {
         return new RSIterWalker(contextWidth,data,tm,formatter,curSelAcc,elemPtr,uriGen).walk(iter);
      }
      return HTMLTagArray.EMPTY;
   }
   
   /**
    * Works the same way as the grid variant: it evaluates all the iterator's modifier expressions
    * and stores the values before the iterator is walked.
    */
   private IterSelAccessor prepareSelector(RSIter iter,ContentSelAccessor sel) {
      IterSelAccessor selAcc = sel.getCurrentIterSelAccessor(iter);
      selAcc = selAcc.updateSelValues(data.getExprValues(selAcc.getAllModifiers()));
      return selAcc;
   }
}
