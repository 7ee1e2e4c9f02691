/*
 * Normalises the tables inside a simplified-HTML node so that every row has the same number of
 * cells. Each table element is dropped if it has no cells. Otherwise its rowspans and colspans are
 * expanded into contentless placeholder cells, shorter rows are padded to the widest row, and then
 * every cell's content is processed recursively, so nested tables are normalised too. Text
 * elements pass through unchanged. All rows, cells and tables are rebuilt through the types'
 * returning setters rather than changed in place.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTable;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableCell;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableCellStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableRow;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableRows;

import ocean.common.Err;

public class SimplifiedHTMLProcessor
{
  /**
   * Rebuilds the node one element at a time; empty tables are left out of the result entirely.
   */
  static public SimplifiedHTMLNode setEqualNumberOfColumnsInEveryRow( 
      SimplifiedHTMLNode node )
  {
    SimplifiedHTMLNode newNode = SimplifiedHTMLNode.EMPTY;
    for ( int i = 0; i < node.size(); i++ )
    {
      SimplifiedHTMLElem elem = node.get( i );
      SimplifiedHTMLElem newElem = trySetEqualNumberOfColumnsInEveryRow( elem );
      if ( newElem != null )
      {
        newNode = newNode.add( newElem );
      }
    }
    return newNode;
  }
  
  static private SimplifiedHTMLElem trySetEqualNumberOfColumnsInEveryRow(
      SimplifiedHTMLElem elem )
  {
    if ( elem.isTable() )
    {
      SimplifiedHTMLTable newTable = trySetEqualNumberOfColumnsInEveryRow( 
          elem.asTable() );
      if ( newTable == null )
      {
        return null;
      }
      return SimplifiedHTMLElem.createTable( newTable );
    }
    else if ( elem.isText())
    {
      return elem;
    }
    else
    {
      // Any element that is neither a table nor text is reported through Err.errM instead of being
      // passed through.
      throw Err.errM( elem );
    }
  }
  
  private static SimplifiedHTMLTable trySetEqualNumberOfColumnsInEveryRow(
      SimplifiedHTMLTable table )
  {
    if ( isTableEmpty( table ) )
    {
      return null;
    }
    
    // The order matters. Spans are expanded while the rows still have their authored lengths,
    // padding then fills what remains up to the widest row, and only after that are nested
    // contents processed.
    table = expandColAndRowSpans( table );
    table = addCellsIfNecessary( table );
    table = processCellContents( table );
    return table;    
  }
  
  /**
   * A table counts as empty when it has no rows or when every row has zero cells.
   */
  static private boolean isTableEmpty( SimplifiedHTMLTable table )
  {
    if ( table.getCells().size() == 0 )
    {
      return true;
    }

    int rowIndex;
    for ( rowIndex = 0; rowIndex < table.getCells().size(); rowIndex++ ) 
    {
      if ( table.getCells().get( rowIndex ).size() != 0 )
      {
        return false;
      }
    }    
    
    return true;
  }
  
  static private SimplifiedHTMLTable expandColAndRowSpans( SimplifiedHTMLTable
      table )
  {
    // The rows are captured before any change, so i and j are positions in the original grid, and
    // placeholder cells inserted during the walk are never visited themselves.
    SimplifiedHTMLTableRows rows = table.getCells();
    
    int i;
    for ( i = 0; i < rows.size(); i++ )
    {
      SimplifiedHTMLTableRow row = rows.get( i );
      
      int j;
      for ( j = 0; j < row.size(); j++ )
      {
        SimplifiedHTMLTableCell cell = row.get( j );
        SimplifiedHTMLTableCellStyle style = cell.tryGetStyle();
        if ( style != null )
        {
          table = expandColAndRowSpans( table, style, i, j );
        }
      }
    }
    return table;
  }

  /**
   * Builds one contentless placeholder from the spanning cell's style with rowspan, colspan and
   * width cleared. For a rowspan it inserts the placeholder below the cell in the same column; for
   * a colspan it inserts it to the right in the same row. Example: rowspan=2 and colspan=2 at
   * (0,0) insert placeholders at (1,0) and (0,1) only; nothing is placed at (1,1), which later
   * padding may fill.
   */
  static private SimplifiedHTMLTable expandColAndRowSpans( 
      SimplifiedHTMLTable table, SimplifiedHTMLTableCellStyle style, int row, 
      int column )
  {
    Integer rowspan = style.tryGetRowspan();
    Integer colspan = style.tryGetColspan();
    
    // mindegyik 1
    style = style.setRowspan( null );
    style = style.setColspan( null );

    // szelesseg sem kell
    style = style.setWidth( null );

    SimplifiedHTMLTableCell newCell = SimplifiedHTMLTableCell.create( 
        style, null );

    int step;
    
    if ( rowspan != null && rowspan.intValue() > 1 )
    {
      for ( step = 1; step < rowspan.intValue(); step++ )
      {
        table = expand( table, newCell, ( row + step ), column );
      }
    }

    if ( colspan != null && colspan.intValue() > 1 )
    {
      // Once a cell spans columns, it loses its own width as well, just like its placeholders; a
      // cell with only a rowspan keeps its width.
      table = removeWidthFromCell( table, row, column );
      for ( step = 1; step < colspan.intValue(); step++ )
      {
        table = expand( table, newCell, row, ( column + step ) );
      }
    }
    
    return table;
  }
  
  
  static private SimplifiedHTMLTable removeWidthFromCell( 
      SimplifiedHTMLTable table, int r, int c )
  {
    SimplifiedHTMLTableRows rows = table.getCells();
    SimplifiedHTMLTableRow row = rows.get( r );
    SimplifiedHTMLTableCell cell = row.get( c );
    SimplifiedHTMLTableCellStyle style = cell.tryGetStyle();
    
    if ( style == null )
    {
      return table;
    }
    
    style = style.setWidth( null );
    cell = cell.setStyle( style );
    row = row.put( c, cell );
    rows = rows.put( r, row );
    table = table.setCells( rows );
    
    return table;
  }
  
  /**
   * Inserts the cell at column j of row i, appending when j is past the end of the row and
   * shifting later cells right otherwise. Rows beyond the table are ignored, and a row that is
   * already as wide as the widest row is left alone, so spans can never widen the table: if every
   * row is one cell wide, colspan=2 inserts nothing.
   */
  static private SimplifiedHTMLTable expand( SimplifiedHTMLTable table, 
      SimplifiedHTMLTableCell cell, int i, int j )
  {
    if ( i >= table.getCells().size() )
    {
      return table;
    }
    
    SimplifiedHTMLTableRow row = table.getCells().get( i );
    
    int maxRowWidth = getMaxRowWidth( table );
    
    if ( row.size() >= maxRowWidth )
    {
      return table;
    }
    
    if ( j >= row.size() )
    {
      row = row.add( cell );
    }
    else
    {
      row = row.insert( j, cell );
    }
    
    SimplifiedHTMLTableRows rows = table.getCells();
    // The row is replaced by removing it and inserting the new one at the same index, so row order
    // stays the same.
    rows = rows.remove( i );
    rows = rows.insert( i, row );
    table = table.setCells( rows );
    
    return table;
  }
   
  static private int getMaxRowWidth( SimplifiedHTMLTable table )
  {
    int maxRowWidth = 0;
    
    SimplifiedHTMLTableRows rows = table.getCells();
    
    int i;
    for ( i = 0; i < rows.size(); i++ )
    {
      if ( rows.get( i ).size() > maxRowWidth )
      {
        maxRowWidth = rows.get( i ).size();
      }
    }
    
    return maxRowWidth;
  }  

  /**
   * Pads each row that is shorter than the widest one with copies of its last cell stripped of
   * content, so the padding carries that cell's style. A row with no cells gets cells with neither
   * style nor content. Example: if the widest row has 4 cells, [A, B] becomes [A, B, B', B'],
   * where B' is B without content.
   */
  static private SimplifiedHTMLTable addCellsIfNecessary(
      SimplifiedHTMLTable table )
  {
    int maxRowSize = findMaxRowSize( table );
    SimplifiedHTMLTableRows newRows = SimplifiedHTMLTableRows.EMPTY;
    
    int rowIndex;
    for ( rowIndex = 0; rowIndex < table.getCells().size(); rowIndex++ )
    {
      SimplifiedHTMLTableRow row = table.getCells().get( rowIndex );
      
      if ( table.getCells().get( rowIndex ).size() < maxRowSize )
      {
        SimplifiedHTMLTableCell cell;
        if ( row.size() == 0 )
        {
          cell = SimplifiedHTMLTableCell.create( null, null );
        }
        else
        {
          cell = row.get( row.size() - 1 );
          cell = cell.setContent( null );
        }

        // adding cells
        int columnIndex;
        for ( columnIndex = row.size(); columnIndex < maxRowSize; columnIndex++ )
        {
          row = row.add( cell );
        }
      }
      newRows = newRows.add( row );
    }
      
    return table.setCells( newRows );
  }
  
  /**
   * Rebuilds every cell with its content normalised recursively; the table's style and column
   * groups are carried over unchanged.
   */
  static private SimplifiedHTMLTable processCellContents(
      SimplifiedHTMLTable table )
  {
    SimplifiedHTMLTableRows newTableRows = SimplifiedHTMLTableRows.EMPTY;

    int rowIndex;
    for ( rowIndex = 0; rowIndex < table.getCells().size(); rowIndex++ )
    {
      SimplifiedHTMLTableRow newTableRow = SimplifiedHTMLTableRow.EMPTY;

      int columnIndex;
      for ( columnIndex = 0; columnIndex < table.getCells().get( rowIndex ).size(); 
              columnIndex++ )
      {
        SimplifiedHTMLTableCell tableCell = 
            table.getCells().get( rowIndex ).get( columnIndex );
        SimplifiedHTMLTableCell newTableCell = setEqualNumberOfColumnsInEveryRow( 
            tableCell );
        newTableRow = newTableRow.add( newTableCell );
      }
      newTableRows = newTableRows.add( newTableRow );
    }
    
    return SimplifiedHTMLTable.create( table.getStyle(), table.getColGroups(), 
        newTableRows);
  }
    
  private static SimplifiedHTMLTableCell setEqualNumberOfColumnsInEveryRow(
      SimplifiedHTMLTableCell tableCell )
  {
    // Placeholder and padding cells have null content and keep it.
    SimplifiedHTMLNode nodeOrNull = tableCell.tryGetContent();
    if ( nodeOrNull != null )
    {
      nodeOrNull = setEqualNumberOfColumnsInEveryRow( nodeOrNull );
    }
    
    return SimplifiedHTMLTableCell.create( tableCell.tryGetStyle(), nodeOrNull );
  }
  
  /**
   * Gives the same maximum as getMaxRowWidth; here it is taken once, before any padding is added.
   */
  private static int findMaxRowSize( SimplifiedHTMLTable table )
  {
    int max = 0;
    
    int rowIndex;
    for ( rowIndex = 0; rowIndex < table.getCells().size(); rowIndex++ )
    {
      int rowSize = table.getCells().get( rowIndex ).size();
      if ( max < rowSize )
      {
        max = rowSize;
      }
    }
    
    return max;
  }  
}
