/*
 * Walks a ReportSchema depth-first and throws on the first structural inconsistency it finds. Such
 * inconsistencies include empty tables or charts, border arrays whose dimensions disagree with the
 * row and column counts, table cells spanning more than one row or column, and paragraph tab stops
 * that are negative or out of order. The only entry point is the static ensureValid, which builds
 * a fresh validator whose ValidErr decides from the input flag whether failures surface as
 * InvalidInputException or InternalValidationException. The overloaded check methods call one
 * another: content holds elements, and grids, tables and iterators hold further content, so nested
 * structures are validated at every depth.
 */
package lorvotec.geom.valid;

import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.ReportSchema;

public class RSValidator 
{
    // -----------
    // constants
    // -----------
        private static final boolean VALID = true;
        
    // -----------
    // data
    // -----------
        private final ValidErr err;           
        
    // -----------
    // constructors
    // -----------
        private RSValidator(final boolean input)
        {
            // The flag is fixed for this validator's whole run and decides which exception type
            // every failed check throws.
            this.err = new ValidErr(input);
        }
        
    // -----------
    // wrappers
    // -----------
    
        public static void ensureValid(final ReportSchema schema, final boolean input)                              { new RSValidator(input).ensureValid(schema); }    
        
    // -----------
    // implementation
    // -----------
                
        private void ensureValid(final ReportSchema schema)
        {
            // Content is validated before the headers; the first failed check throws, so later
            // parts are never examined.
            check(schema.getContent());
            check(schema.getHeaders());
        }
        
        private void check(final RSReportHeaders headers)
        {
            // The normal header/footer pair is always checked, while the first-page and last-page
            // variants are optional and checked only when present.
            check(headers.getNormal());
            
            final HeaderFooter first = headers.tryGetFirst();
            if (first != null)
            {
                check(first);
            }
            
            final HeaderFooter last = headers.tryGetLast();
            if (last != null)
            {
                check(last);
            }
        }
        
        private void check(final HeaderFooter hf)
        {
            check(hf.getHeader());
            check(hf.getFooter());
        }    
        
        private void check(final RSContent content) 
        {
            final RSContentElems elems = content.getElems();
            for (int i = 0; i < elems.size(); i++)
            {
                check(elems.get(i));
            }
        }
        
        private void check(final RSContentElem elem) 
        {
            // Dispatches on the element kind; page breaks carry nothing to validate, and an
            // element of no known kind throws what GeomErr.err() returns instead of going through
            // ValidErr.
            if      (elem.isGrid())     { check(elem.asGrid()); }
            else if (elem.isIter())     { check(elem.asIter()); }
            else if (elem.isPar())      { check(elem.asPar()); }
            else if (elem.isTable())    { check(elem.asTable()); }
            else if (elem.isChart())    { check(elem.asChart()); }
            else if (elem.isPageBr())   { /* no errors */ }
            else
            {
                throw GeomErr.err();
            }
        }
        
        private void check(final RSChart chart)
        {
            // A chart must have at least one series.
            err.ensure(chart.getSeries().size() > 0, "invalid number of series");
        }
        
        private void check(final RSTable table)
        {
            final int rows = table.getRows().size();
            // Row and column counts must be positive before they are used as border dimensions
            // below.
            err.ensure(rows > 0, "table with 0 rows");
            final int cols = table.getCols().size();
            err.ensure(cols > 0, "table with 0 cols");
            // Horizontal borders run between and around rows, vertical ones between and around
            // columns: a 2-row, 3-column table needs 3 arrays of 3 horizontal entries and 2 arrays
            // of 4 vertical entries.
            checkDim(table.getHorizBorders(), rows + 1, cols);
            checkDim(table.getVertBorders(), rows, cols + 1);
            check(table.getRows(), cols);
        }   
        
        private void check(final RSTableRows rows, final int cols)
        {
            for (int i = 0; i < rows.size(); i++)                
            {
                final RSTableRow row = rows.get(i);
                // Each row must have exactly as many cells as the table has columns; because
                // ensure throws on a mismatch, the inner loop can index up to cols without running
                // past the cell list.
                err.ensure(row.getCells().size() == cols, "invalid table row size");
                for (int j = 0; j < cols; j++)
                {
                    check(row.getCells().get(j));
                }
            }
        }
        
        private void check(final RSTableCell cell)
        {
            // Only cells spanning exactly one column and one row are accepted.
            err.ensure(cell.getColspan() == 1, "colspan == 1 (for the time being)");
            err.ensure(cell.getRowspan() == 1, "rowspan == 1 (for the time being)");
            check(cell.getCell());
        }
        
        private void check(final RSCell cell)
        {
            check(cell.getContent());
        }
        
        private void checkDim(final RSBorderLinesArray array, final int n, final int m)
        {
            // The outer length is checked before any inner array is read, so get(i) is only
            // reached for i below a verified size.
            err.ensure(array.size() == n, "invalid border lines array dim, should be [" + n + "][], is [" + array.size() + "][]");
            for (int i = 0; i < n; i++)
            {
                checkDim(array.get(i), m);
            }
        }
        
        private void checkDim(final RSBorderLines lines, final int m)
        {
            err.ensure(lines.size() == m, "invalid border lines size, should be " + m + ", is " + lines.size());
        }
        
        private void check(final RSIter iter)
        {
            // An iterator adds no checks of its own; only its nested content is validated.
            check(iter.getContent());
        }
        
        private void check(final RSGrid grid)
        {
            final int cols = grid.getColumns().size();
            // The column count fixes every grid border length: top, bottom and middle need one
            // entry per column and the vertical array one more, so 4 columns give 4, 4, 4 and 5.
            err.ensure(cols > 0, "grid columns > 0"); 
            
            final RSGridBorder border = grid.getBorder();
            checkDim(border.getTop(), cols);
            checkDim(border.getBottom(), cols);
            checkDim(border.getMiddle(), cols);
            checkDim(border.getVertical(), cols + 1);
            
            // Normal and page headers and footers are each optional; any that are present must
            // match the grid's column count.
            final RSGridHeader nheader = grid.tryGetNormalHeader();
            if (nheader != null)
            {
                check(nheader, cols);
            }
            
            final RSGridHeader nfooter = grid.tryGetNormalFooter();
            if (nfooter != null)
            {
                check(nfooter, cols);
            }
            
            final RSGridPageHeader pheader = grid.tryGetPageHeader();
            if (pheader != null)
            {
                // Page-level headers and footers wrap an RSGridHeader and are validated the same
                // way as normal ones.
                check(pheader.getHeader(), cols);
            }
            
            final RSGridPageHeader pfooter = grid.tryGetPageFooter();
            if (pfooter != null)
            {
                check(pfooter.getHeader(), cols);
            }
            
            // Each column's detail part is validated in column order.
            for (int i = 0; i < cols; i++)
            {
                check(grid.getColumns().get(i).getDetail());
            }
        }
        
        private void check(final RSGridHeader header, final int cols)        
        {
            // Header and footer rows need one horizontal border per column and one vertical border
            // per column edge, so 3 columns need 3 and 4 entries.
            checkDim(header.getHorizBorders(), cols);
            checkDim(header.getVertBorders(), cols + 1);
            // The cell count must equal the column count before the loop indexes cells 0 to
            // cols-1.
            err.ensure(header.getCells().size() == cols, "header/footer invalid num columns");
            for (int i = 0; i < cols; i++)
            {
                check(header.getCells().get(i));
            }
        }
        
        private void check(final RSPar par)
        {
            final RSHTabPosArray allPos = par.getHTabPos();
            // Starting at -1 lets a first tab stop at position 0 pass the strictly-increasing
            // test.
            long prevPos = -1;
            for (int i = 0; i < allPos.size(); i++)
            {
                // Positions are compared after conversion by LengthHelper.calcLogPx, so both rules
                // apply to the converted values.
                final long currPos = LengthHelper.calcLogPx(allPos.get(i).getPos());
                err.ensure(currPos >= 0, "tab pos < 0");
                // The strict comparison rejects duplicates as well as descending stops: converted
                // positions 0, 10, 10 fail at the third.
                err.ensure(currPos > prevPos, "tab pos not sorted");
                prevPos = currPos;
            }
        }
    }
