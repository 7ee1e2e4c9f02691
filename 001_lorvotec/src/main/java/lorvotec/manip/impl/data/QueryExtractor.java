/*
 * Builds a query tree (RSQueryNode) from a report schema or one of its parts by walking its
 * content elements, headers, footers, modifiers and links and collecting the query variables and
 * iterations they reference. Each walk uses a fresh private instance whose vars, iters and idents
 * fields build up, and getQT packages vars and iters into a node. Each nested grid, iter block or
 * chart is walked by a separate instance, and the node it returns becomes the children of a
 * QueryIter added to the enclosing level, so the tree mirrors the nesting of iterations.
 * Identifiers are deduplicated per instance through idents, which variables and iterations share.
 * Folio sums are gathered apart and reach a node only through a grid's page footer.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.odl.intf.types.misc.UniqueIdentDict;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FolioSum;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.LocalExpr;
import lorvotec.reportschema.document.LocalExprKind;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSLinkParam;
import lorvotec.reportschema.document.RSLinkParamExpr;
import lorvotec.reportschema.document.RSLinkParams;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.VarRef;

public class QueryExtractor
{
   public static RSQuery extractQuery(ReportSchema rs)
   {
      // Entity params are converted, value params pass through unchanged, and the tree comes from
      // the schema's top-level content.
      return RSQuery.create(extractRSQueryParams(rs.getEntityParams()), rs.getValueParams(), getQueryTree(rs));
   }
   
   public static RSQueryNode extractNode(RSContent content)
   {
      return getQueryTree(content);
   }

   private static RSQueryParams extractRSQueryParams(RSEntityParams params)
   {
      RSEntityParams.Entry[] vs = params.getAll();
      RSQueryParams ret         = RSQueryParams.EMPTY;
      for (int i = 0; i < vs.length; ++i)
         ret = ret.put(vs[i].key, vs[i].value.getRef());
      return ret;
   }

   private static RSQueryNode getQueryTree(ReportSchema rs)
   {
      return new QueryExtractor().doGetQueryTree(rs);
   }

   private static RSQueryNode getQueryTree(RSContent rs)
   {
      return new QueryExtractor().doGetQueryTree(rs);
   }

   public static RSQueryNode extractNode(RSGrid grid)
   {
      return new QueryExtractor().doGetQueryTree(grid, RSContentModifierArray.EMPTY);
   }

   public static RSQueryNode extractNode(RSIter iter)
   {
      return new QueryExtractor().doGetQueryTree(iter);
   }

   private RSQueryNode doGetQueryTree(RSIter iter)
   {
      addQT(iter);
      return getQT();
   }

   private RSQueryNode doGetQueryTree(RSGrid grid, RSContentModifierArray gridModifiers)
   {
      addQT(grid, gridModifiers);
      return getQT();
   }

   private static RSQueryNode getQueryTree(
      RSGridColumns rs,
      RSContentModifierArray modifiers,
      RSGridPageHeader gpfOrNull)
   {
      // The child node holds the variables referenced by every column's detail content, plus those
      // from the grid-cell modifiers aimed at this grid's position.
      RSQueryNode node = new QueryExtractor().doGetQueryTree(rs, modifiers);
      if (gpfOrNull!=null)
      {
         // must add the folio vars to the node here
         QueryVars vars = new QueryExtractor().doGetFolioVars(gpfOrNull);
         // Folio vars are appended after the column and modifier vars, without checking them
         // against the child's idents.
         node = node.setVars(node.getVars().concat(vars));
      }
      return node;
   }

   //
   // IMPLEMENTATION
   //

   private QueryVars       vars      = QueryVars.EMPTY;
   private QueryIters      iters     = QueryIters.EMPTY;
   /**
    * Every ident already used by a variable or an iteration at this level, so one name can't hold
    * both.
    */
   private UniqueIdentDict idents    = UniqueIdentDict.EMPTY;
   /**
    * Not read by getQT; only doGetFolioVars hands these out.
    */
   private QueryVars       folioVars = QueryVars.EMPTY;

   private QueryExtractor()
   {
   }

   private RSQueryNode doGetQueryTree(ReportSchema rs)
   {
      addQT(rs.getContent());
      return getQT();
   }

   private RSQueryNode getQT()
   {
      return RSQueryNode.create(vars, iters);
   }
   
   private RSQueryNode doGetQueryTree(RSContent rs)
   {
      addQT(rs);
      return getQT();
   }
   
   private RSQueryNode doGetQueryTree(
      RSGridColumns rs,
      RSContentModifierArray modifiers)
   {
      // Columns go before modifiers, so column variables come first and win any ident clash.
      addQT(rs);
      addQT(modifiers);
      return getQT();
   }

   private QueryVars doGetFolioVars(RSGridPageHeader gpf)
   {
      // Walks the footer's header content; folio sums go to folioVars and everything else goes to
      // vars, which this call ignores.
      addQT(gpf.getHeader());
      return this.folioVars;
   }
   
   private void putVarRef(VarRef ref)
   {
      putVarRef(ref.getQuery(), ref.getIdent());
   }

   private void putVarRef(RSQueryVarRef ref, String ident)
   {
      // The first ref for an ident wins: if "total" is already known, a later ref named "total"
      // with a different expression is ignored.
      if (idents.tryGet(ident)==null)
      {
         idents = idents.put(ident, ident);
         vars = vars.add(QueryVar.create(ident, QueryVarExpr.createValueExpr(ref.getExpr().getExpr())));
      }
   }

   private void putIter(IterRef ref, RSQueryNode children)
   {
      String ident = ref.getIdent();
      // A duplicate ident drops the whole iteration, including the child node already built for
      // it.
      if (idents.tryGet(ident)==null)
      {
         idents = idents.put(ident, ident);
         iters = iters.add(QueryIter.create(ident, ref.getQuery().getExpr(), children));
      }
   }

   /**
    * The content could be the content of the RS or the content of a grid cell.
    * This code handles the items in common between the two.
    */
   private void addQT(RSContent content)
   {
      RSContentElems elems = content.getElems();
      for (int i = 0; i < elems.size(); i++)
      {
         // Example: with grid-cell modifiers at positions 0 and 2, element 0 gets only the first
         // and element 2 only the second; element 1 gets none.
         RSContentModifierArray gridModifiers = getGridCellModifiers(content.getContentModifiers(),i);
         addQT(elems.get(i),gridModifiers);
      }
      // Modifiers not aimed at a grid cell belong to this level, not to any element.
      RSContentModifierArray mod = content.getContentModifiers();
      RSContentModifierArray cur = RSContentModifierArray.EMPTY;
      for (int i = 0; i < mod.size(); i++)
         if (!mod.get(i).getSelection().isGridCells())
            cur = cur.add(mod.get(i));
      addQT(cur);
      addQT(content.getLinks());
   }

   private RSContentModifierArray getGridCellModifiers(RSContentModifierArray contentModifiers, int pos)
   {
      // Keeps the grid-cell modifiers whose position equals pos, in their original order; an empty
      // array gives an empty result.
      RSContentModifierArray res = RSContentModifierArray.EMPTY;
      for (int i = 0; i < contentModifiers.size(); i++)
      {
         RSContentModifier mod = contentModifiers.get(i);
         RSCondSel sel = mod.getSelection();
         if (sel.isGridCells())
         {
            if (sel.asGridCells().getPos()==pos)
               res = res.add(mod);
         }
         else if (sel.isGrid() || sel.isIter() || sel.isNormal() || sel.isTable())
            ;
         else
            throw ManipErrors.inconsistentSchema();
      }
      return res;
   }

   private void addQT(RSContentLinks links)
   {
      for (int i = 0; i < links.size(); i++)
      {
         RSContentLinkDest linkDest = links.get(i).getLinkDest();
         // Repository links bring their parameters, and external links bring one expression named
         // by the link's id; any other destination throws.
         if (linkDest.isRepository())
            addQT(linkDest.asRepository().getParams());
         else if (linkDest.isExternal())
         {
            ExprWithId exprWithId = linkDest.asExternal();
            addQT(exprWithId.getExpr(), exprWithId.getId());
         }
         else
            throw ManipErrors.inconsistentSchema();
      }
   }

   private void addQT(RSLinkParams params)
   {
      for (int j = 0; j < params.size(); j++)
      {
         RSLinkParam param = params.get(j);
         RSLinkParamExpr expr = param.getExpr();
         // Each parameter's id becomes the variable name, whether it holds an identifier or a
         // value expression.
         if (expr.isIdentExpr())
            putVarRef(param.getId(), expr.asIdentExpr());
         else if (expr.isValueExpr())
            addQT(expr.asValueExpr(), param.getId());
         else
            throw ManipErrors.inconsistentSchema();
      }
   }

   /**
    * Takes the name first and the expression second, the reverse of the RSQueryVarRef overload.
    */
   private void putVarRef(String ident, IdentExpr identExpr)
   {
      if (idents.tryGet(ident)!=null)
         ManipErrors.internalError();
      else
      {
         // A new name is registered and stored as an identifier expression, not a value
         // expression.
         idents = idents.put(ident, ident);
         vars = vars.add(QueryVar.create(ident, QueryVarExpr.createIdentExpr(identExpr)));
      }
   }

   private void addQT(RSContentModifierArray selections)
   {
      for (int i = 0; i < selections.size(); i++)
         addQT(selections.get(i));
   }

   private void addQT(RSContentModifier modifier)
   {
      addQT(modifier.getExpr());
   }

   private void addQT(RSContentElem elem, RSContentModifierArray gridModifiers)
   {
      // Only a grid uses gridModifiers; other element kinds ignore them.
      if (elem.isGrid())
         addQT(elem.asGrid(), gridModifiers);
      else if (elem.isIter())
         addQT(elem.asIter());
      else if (elem.isPageBr())
         return;
      else if (elem.isPar())
         addQT(elem.asPar());
      else if (elem.isTable())
         addQT(elem.asTable());
      else if (elem.isChart())
         addQT(elem.asChart());
      else
         throw errM();
   }

   private void addQT(RSChart chart)
   {
      // The chart's labels and series are walked by a fresh instance, and the resulting node is
      // registered as one iteration under the chart's base ref.
      IterRef ref = chart.getBaseRef();
      RSQueryNode children = getQueryTree(chart);
      putIter(ref, children);
   }

   private RSQueryNode doGetQueryTree(RSChart chart)
   {
      // The x-label expression goes in before any series, so it wins an ident clash with a series.
      addQT(chart.getXLabels().getExpr());
      for (int i = 0; i < chart.getSeries().size(); i++)
      {
         addQT(chart.getSeries().get(i).getExpr());
      }
      return getQT();
   }

   private static RSQueryNode getQueryTree(RSChart chart)
   {
      return new QueryExtractor().doGetQueryTree(chart);
   }

   private Error errM()
   {
      return ManipErrors.inconsistentSchema();
   }

   private void addQT(RSGrid grid, RSContentModifierArray gridModifiers)
   {
      // Headers and footers are walked in this instance, so their variables belong to the
      // enclosing level rather than to the per-row child node.
      if (grid.tryGetNormalHeader()!=null)
         addQT(grid.tryGetNormalHeader());
      if (grid.tryGetNormalFooter()!=null)
         addQT(grid.tryGetNormalFooter());
      if (grid.tryGetPageHeader()!=null)
         addQT(grid.tryGetPageHeader().getHeader());
      // The page footer is walked here for its global refs and again inside getQueryTree for its
      // folio sums.
      if (grid.tryGetPageFooter()!=null)
         addQT(grid.tryGetPageFooter().getHeader());
      IterRef ref = grid.getBaseRef();
      // Only the page footer, not the page header, feeds folio sums into the child node.
      RSQueryNode children = getQueryTree(grid.getColumns(), gridModifiers, grid.tryGetPageFooter());
      putIter(ref, children);
   }

   private void addQT(RSGridHeader header)
   {
      RSCells cells = header.getCells();
      for (int i = 0; i < cells.size(); i++)
         addQT(cells.get(i).getContent());
   }

   private void addQT(RSGridColumns rs)
   {
      for (int i = 0; i < rs.size(); i++)
         addQT(rs.get(i).getDetail().getContent());
   }

   private void addQT(RSIter iter)
   {
      // As with grids, iteration headers are resolved at the enclosing level and only the body
      // forms the child node.
      addQT(iter.getHeaders());
      IterRef ref = iter.getBaseRef();
      RSQueryNode children = getQueryTree(iter.getContent());
      putIter(ref, children);
   }

   private void addQT(RSIterHeaders headers)
   {
      // The normal headers are used without a null check, while their header and footer parts may
      // each be null.
      addQT(headers.getNormal());
      addQT(headers.getPage());
   }

   private void addQT(RSPageHeaderFooter hf)
   {
      RSPageHeader header = hf.tryGetHeader();
      if (header!=null)
         addQT(header);
      RSPageHeader footer = hf.tryGetFooter();
      if (footer!=null)
         addQT(footer);
   }

   private void addQT(RSPageHeader header)
   {
      addQT(header.getHeader());
   }

   private void addQT(RSHeaderFooter hf)
   {
      RSContent header = hf.tryGetHeader();
      if (header!=null)
         addQT(header);
      RSContent footer = hf.tryGetFooter();
      if (footer!=null)
         addQT(footer);
   }

   private void addQT(RSTable table)
   {
      RSTableRows rows = table.getRows();
      for (int i = 0; i < rows.size(); i++)
         addQT(rows.get(i).getCells());
   }

   private void addQT(RSTableCells cells)
   {
      for (int i = 0; i < cells.size(); i++)
         addQT(cells.get(i).getCell().getContent());
   }

   private void addQT(RSPar par)
   {
      RSParElems elems = par.getElems();
      for (int i = 0; i < elems.size(); i++)
         addQT(elems.get(i));
   }

   private void addQT(RSParElem elem)
   {
      if (elem.getKind().isExpr())
         addQT(elem.getKind().asExpr());
   }

   private void addQT(FormatExpr fmtExpr)
   {
      addQT(fmtExpr.getExpr());
   }

   private void addQT(Expr expr)
   {
      // A global expression becomes a variable named by its own ref, and a local one may add a
      // folio sum; an error expression adds nothing, and an unknown kind throws.
      if (expr.isGlobal())
         putVarRef(expr.asGlobal());
      else if (expr.isLocal())
         addQT(expr.asLocal());
      else if (expr.isError())
         ;
      else if (expr.isExprWithId())
      {
         ExprWithId exprId = expr.asExprWithId();
         // Here the wrapper's id names the variable, not the ident carried by the expression.
         addQT(exprId.getExpr(), exprId.getId());
      }
      else
         throw errM();
   }

   private void addQT(ExprKind expr, String id)
   {
      // Only a global expression yields a variable; local and error expressions add nothing under
      // this id.
      if (expr.isGlobal())
         putVarRef(expr.asGlobal(), id);
      else if (expr.isLocal() || expr.isError())
         ;
      else
         throw errM();
   }

   private void addQT(LocalExpr expr)
   {
      LocalExprKind kind = expr.getKind();
      // A folio sum is collected, page and row numbers or counts throw, and any other local kind
      // adds nothing.
      if (kind.isFolioSum())
         addQT(kind.asFolioSum());
      else if (kind.isPageNr() || kind.isPagesCount() || kind.isRowNr() || kind.isRowsCount())
         throw errM();
   }

   private void addQT(FolioSum sum)
   {
      // Appended without consulting idents, so repeated sums are all kept; the variable takes the
      // sum's ident and its value expression.
      this.folioVars = folioVars.add(QueryVar.create(sum.getExpr().getIdent(), QueryVarExpr.createValueExpr(sum.getExpr().getQuery().getExpr().getExpr()))); 
   }
}
