/*
 * Turns the column width specifications of a table or grid into concrete widths that fit an
 * available width. Visible columns are compacted into an array. calcWidths then resolves explicit
 * widths, shares the leftover among unspecified columns, enforces a minimum and scales down an
 * overflowing total. The public methods re-expand the result, inserting zero lengths for hidden
 * columns. Helpers convert between logical pixels and point lengths and build column start
 * positions.
 */
package lorvotec.geom.layout.base;

import lorvotec.reportschema.LengthArray;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSTable;

public class ColumnWidths {
	
	/**
	 * Floor for any resolved column: six points expressed in logical pixels.
	 */
	private static final long MIN_WIDTH = LengthHelper.calcLogPx( LengthHelper.createPt( 6 ) );
	
	public static LengthArray calcCellWidths( RSTable table, long width, boolean[] cellVisible ) {
		int size = table.getCols().size(); 
		int numCol = size; 
		// cellVisible is indexed for each column, so it needs an entry per column; the result
		// holds one length per cellVisible entry.
		for (int i = 0; i < cellVisible.length; i++) 
			if (!cellVisible[i]) 
				numCol--;
		Length[] arr = new Length[numCol];
		int cur = 0;
		for (int i = 0; i < size; i++) 
			if (cellVisible[i])
				arr[cur++] = table.getCols().get( i ).tryGetWidth();
		LengthArray ls = calcWidths( arr, width );
		LengthArray res = LengthArray.EMPTY;
		cur = 0;
		for (int i = 0; i < cellVisible.length; i++) 
			if (cellVisible[i])
				res = res.add( ls.get( cur++ ) );
			else
				res = res.add( LengthHelper.createZero() );
		return res;	
	}
	
	public static LengthArray calcColWidths( RSGrid grid, long width, boolean[] cellVisible ) {
		int size = grid.getColumns().size(); 
		int numCol = size; 
		for (int i = 0; i < cellVisible.length; i++) 
			if (!cellVisible[i]) 
				numCol--;
		Length[] arr = new Length[numCol];
		int cur = 0;
		for (int i = 0; i < size; i++) 
			if (cellVisible[i])
				arr[cur++] = grid.getColumns().get( i ).tryGetWidth();
		LengthArray ls = calcWidths( arr, width );
		LengthArray res = LengthArray.EMPTY;
		cur = 0;
		for (int i = 0; i < cellVisible.length; i++) 
			if (cellVisible[i])
				res = res.add( ls.get( cur++ ) );
			else
				res = res.add( LengthHelper.createZero() );
		return res;	
	}
	
	private static LengthArray calcWidths( Length[] arr, long width ) {
		int numCol = arr.length;
		long[] result = new long[numCol];
		long widthLeft = width;
		int emptyCnt = 0;
		for (int i = 0; i < numCol; i++) {
			Length len = arr[i];
			if (len != null) {
				// Explicit widths are resolved against the whole available width, not against the
				// remainder.
				long w = LengthHelper.calcLogPxRelative( len, width );
				if (w < MIN_WIDTH)
					w = MIN_WIDTH;
				result[i] = w;
				widthLeft -= w;
			}
			else
				emptyCnt++;
		}
		if (emptyCnt > 0) {
			// Unspecified columns split what is left evenly, with truncating division. For a width
			// of 600 and one explicit 100 among three columns, each of the other two gets 250. A
			// negative remainder still yields MIN_WIDTH.
			long w = widthLeft / emptyCnt;
			if (w < MIN_WIDTH)
				w = MIN_WIDTH;
			for (int i = 0; i < numCol; i++) 
				if (arr[i] == null)
					result[i] = w;
		}
		return trimWidth( result, width );
	}
	
	private static LengthArray trimWidth( long[] w, long width ) {
		
		// The total is taken after converting to points and back, so it reflects the rounding of
		// the lengths that are returned.
		long s = totalSum( asPtLength( w ) );
		if (s > width) {
			// Every width is scaled by the same factor and truncated; a total of 800 against a
			// width of 600 gives 0.75, so 400 becomes 300.
			double f = ((double)width) / s;
			for (int i = 0; i < w.length; i++) 
				w[i] = (long)(f * w[i]);
		}
		return asPtLength( w );
	}
	
	/**
	 * Returns column start positions plus one trailing entry for the right edge; widths 10 and 20
	 * give 0, 10, 30.
	 */
	public static long[] calcX(LengthArray dims) {
		long[] w = asLogPx( dims );
		long[] x = new long[w.length + 1];
		x[0] = 0;
		for (int i = 1; i <= w.length; i++)
			x[i] = x[i-1] + w[i-1];
		return x;
	}

	public static long totalSum(LengthArray dims) {
		long[] w = asLogPx( dims );
		long s = 0;
		for (int i = 0; i < w.length; i++)
			s += w[i];
		return s;
	}
	
	public static long asLogPx(Length width) {
		return LengthHelper.calcLogPx( width );
	}

	public static long[] asLogPx(LengthArray widths) {
		long[] res = new long[widths.size()];
		for (int i = 0; i < widths.size(); i++)
			res[i] = asLogPx(widths.get(i));
		return res;
	}

	public static Length asPtLength(long logPx) {
		return LengthHelper.createPt(LengthHelper.calcPt(logPx));
	}

	public static LengthArray asPtLength(long[] widths) {
		LengthArray res = new LengthArray();
		for (int i = 0; i < widths.length; i++)
			res = res.add(asPtLength(widths[i]));
		return res;
	}
	
	public static LengthArray calcColWidths( RSGrid grid, long width ) {
		return calcColWidths(grid, width, ColumnWidths.getAllVisible( grid.getColumns().size() ));
	}
	
	public static LengthArray calcCellWidths( RSTable table, long width ) {
		return calcCellWidths( table, width, ColumnWidths.getAllVisible( table.getCols().size() ) );
	}
	
	public static boolean[] getAllVisible(int size) {
		boolean[] cellVisible = new boolean[size];
		for (int i = 0; i < cellVisible.length; i++) 
			cellVisible[i] = true;		
		return cellVisible;
	}
	
}
