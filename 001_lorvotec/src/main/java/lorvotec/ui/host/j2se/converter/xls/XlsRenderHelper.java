/*
 * Computes sizes and border values for placing a converted grid onto XLS cells. Sizes are counted
 * in discrete units. A paragraph cell is one row by one column. A grid cell spans the sum of its
 * column schema entries across and the sum of its rows' discrete counts down. A row is as tall as
 * its tallest cell. Border lines become POI border style codes, and two cell styles are compared
 * by their borders only. Any cell content or line style that is not one of the known kinds raises
 * an Err failure.
 */
package lorvotec.ui.host.j2se.converter.xls;

import lorvotec.convertschema.ColSchema;
import lorvotec.convertschema.ConvertBorderLine;
import lorvotec.convertschema.ConvertBorderLineStyle;
import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.ConvertCellContent;
import lorvotec.convertschema.ConvertGrid;
import lorvotec.convertschema.ConvertGridRow;

import ocean.common.Err;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;

/**
 * Helper class.
 *
 */
public class XlsRenderHelper {
	
	private static int getTotalDiscreteCols(ColSchema colSchema) {
		int retval=0;
		for(int i=0;i<colSchema.size();i++){
			// Each schema entry adds its count, so entries 2, 1 and 3 give 6 discrete columns.
			retval+=colSchema.get(i);
		}
		return retval;
	}

	public static int getTotalDiscreteRows(ConvertCell cell) {
		int total=0;
		ConvertCellContent cellContent = cell.getContent();
		if(cellContent.isPar()){
			total=1;
		}
		else if(cellContent.isGrid()){
			ConvertGrid grid = cellContent.asGrid();
			for(int i=0;i<grid.getRows().size();i++){
				// Rows stack vertically, so their counts add: rows of 1, 2 and 1 give 4.
				total+=grid.getRows().get(i).getDiscreteRowsNo();
			}
		}
		else{
			throw Err.errM(cell);
		}
		return total;
	}


	public static int getCellDiscreteWidth(ConvertCell cell) {
		ConvertCellContent cellContent = cell.getContent();
		if(cellContent.isPar()){
			return 1;
		}
		
		if(cellContent.isGrid()){
			return getTotalDiscreteCols(cellContent.asGrid().getColSchema());
		}
		
		throw Err.errM(cell);
	}
	
	
	public static int getRowDiscreteRows(ConvertGridRow row){
		int total=0;
		
		int size = row.getCells().size();
		for(int i=0;i<size;i++){
			// Cells of 1 and 4 discrete rows give 4, and a row with no cells gives 0.
			int cellRows = getTotalDiscreteRows(row.getCells().get(i));
			if(total<cellRows){
				total=cellRows;
			}
		}	
		
		return total;
	}


	/**
	 * Returns the XLS border style code for the line's thickness and style.
	 */
	public static short createBorderLineStyle(ConvertBorderLine line) {
		short retval=0;
		// Thickness under 2 picks the thin codes and 2 to 3 picks the thicker codes. Thickness 4
		// or more always gives 5 whatever the style, even None. For example, thickness 3 with a
		// dashed line gives 8.
		if(line.getThickness()<2){
			ConvertBorderLineStyle r = line.getLineStyle();
			if(r.isNone()){
				retval=0;
			}
			else if(r.isSolid()){
				retval=1;
			}
			else if(r.isDotted()){
				retval=7;
			}
			else if(r.isDashed()){
				retval=3;
			}
			else if(r.isDotdash()){
				retval=9;
			}
			else{
				throw Err.errM(r);
			}
		}
		else if(line.getThickness()<4){
			ConvertBorderLineStyle r = line.getLineStyle();
			if(r.isNone()){
				retval=0;
			}
			else if(r.isSolid()){
				retval=2;
			}
			else if(r.isDotted()){
				retval=2;
			}
			else if(r.isDashed()){
				retval=8;
			}
			else if(r.isDotdash()){
				retval=10;
			}
			else{
				throw Err.errM(r);
			}
		}
		else{
			retval=5;
		}
		return retval;
	}

	public static boolean styleEquals(HSSFCellStyle s1OrNull, HSSFCellStyle s2OrNull) {
		Err.errN(s1OrNull);
		Err.errN(s2OrNull);
		// Only the four border styles and colors are compared; fill, font and other properties are
		// ignored.
		return s1OrNull.getBorderBottom()==s2OrNull.getBorderBottom()
			&& s1OrNull.getBottomBorderColor()==s2OrNull.getBottomBorderColor()
			&& s1OrNull.getBorderTop()==s2OrNull.getBorderTop()
			&& s1OrNull.getTopBorderColor()==s2OrNull.getTopBorderColor()
			&& s1OrNull.getBorderLeft()==s2OrNull.getBorderLeft()
			&& s1OrNull.getLeftBorderColor()==s2OrNull.getLeftBorderColor()
			&& s1OrNull.getBorderRight()==s2OrNull.getBorderRight()
			&& s1OrNull.getRightBorderColor()==s2OrNull.getRightBorderColor();
	}


	public static boolean emptyLine(ConvertBorderLine line) {
		
		ConvertBorderLineStyle lineStyle = line.getLineStyle();
		// Only the None style counts as empty; thickness is not looked at here.
		if(lineStyle.isDashed()) return false;
		if(lineStyle.isDotdash()) return false;
		if(lineStyle.isDotted()) return false;
		if(lineStyle.isSolid()) return false;
		if(lineStyle.isNone()) return true;
		throw Err.errM(lineStyle);
	}
	
	/**
	 * Returns true if the string is a number
	 * @param s -a string
	 * @return true if the string is a number
	 */
	public static boolean isNumber(String s) {
		if (s.length() == 0)
			return false;
		boolean dotfound = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isDigit(c))
				continue;
			// A single dot is allowed only between digits: "1.5" passes, while ".5", "5." and
			// "1.2.3" fail. Signs, exponents and spaces are all rejected.
			if ((!dotfound) && (c == '.') && (i < s.length() - 1) && (i != 0)) {
				dotfound = true;
				continue;
			}
			return false;
		}
		return true;
	}
}
