/*
 * Orders grid row kinds and iter edges by the rank asInt gives them: header 0, page header 1,
 * detail 2, page footer 3, footer 4. Every comparison works on these ranks alone, so the atRow
 * index of an edge is ignored, and two detail edges at different rows compare as equal. asRow maps
 * an edge to the row of the same kind.
 */
package lorvotec.geom.common;

import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

public class GridRowHelper {
	 public static boolean isEqual(RSIterRow row1, RSIterRow row2) {
		 return asInt(row1) == asInt(row2);
	 }
	 public static boolean isAfter(RSIterRow row1, RSIterRow row2) {
		 return asInt(row1) > asInt(row2); 
	 }
	 public static boolean isBefore(RSIterRow row1, RSIterRow row2) {
		 return asInt(row1) < asInt(row2); 
	 }
	 public static boolean isAfterOrEqual(RSIterRow row1, RSIterRow row2) {
		 // Defined as the negation of isBefore, so equal ranks count as after-or-equal.
		 return !isBefore(row1,row2);
	 }
	 public static boolean isBeforeOrEqual(RSIterRow row1, RSIterRow row2) {
		 return !isAfter(row1,row2);
	 }
	 public static boolean isBetweenOrEqual(RSIterRow what, RSIterRow row1, RSIterRow row2) {
		 // Inclusive at both ends. Example: detail (2) between header (0) and footer (4) is true;
		 // with row1 set to detail, isBetween gives false because 2 > 2 fails.
		 return asInt(what) >= asInt(row1) && asInt(what) <= asInt(row2);
	 }
	 public static boolean isBetween(RSIterRow what, RSIterRow row1, RSIterRow row2) {
		 return asInt(what) > asInt(row1) && asInt(what) < asInt(row2);
	 }
	 
	 
	 
	 public static boolean isEqual(RSIterEdge row1, RSIterEdge row2) {
		 return asInt(row1) == asInt(row2);
	 }
	 public static boolean isAfter(RSIterEdge row1, RSIterEdge row2) {
		 return asInt(row1) > asInt(row2); 
	 }
	 public static boolean isBefore(RSIterEdge row1, RSIterEdge row2) {
		 return asInt(row1) < asInt(row2); 
	 }
	 public static boolean isAfterOrEqual(RSIterEdge row1, RSIterEdge row2) {
		 return !isBefore(row1,row2);
	 }
	 public static boolean isBeforeOrEqual(RSIterEdge row1, RSIterEdge row2) {
		 return !isAfter(row1,row2);
	 }
	 public static boolean isBetweenOrEqual(RSIterEdge what, RSIterEdge row1, RSIterEdge row2) {
		 return asInt(what) >= asInt(row1) && asInt(what) <= asInt(row2);
	 }
	 public static boolean isBetween(RSIterEdge what, RSIterEdge row1, RSIterEdge row2) {
		 return asInt(what) > asInt(row1) && asInt(what) < asInt(row2);
	 }
	 
	 //order of the row kinds within a page
	 public static int asInt(RSIterRow row) {
		 // Any other kind throws GeomException, so every comparison method above throws for such a
		 // kind as well.
		 if (row.isHeader()) return 0;
		 if (row.isPageHeader()) return 1;
		 if (row.isDetail()) return 2;
		 if (row.isPageFooter()) return 3;
		 if (row.isFooter()) return 4;
		 throw GeomErr.err();
		 
	 }
	 public static int asInt(RSIterEdge row) {
		 // Uses the same ranks as the row version, so an edge and a row of the same kind get the
		 // same number.
		 if (row.isHeader()) return 0;
		 if (row.isPageHeader()) return 1;
		 if (row.isDetail()) return 2;
		 if (row.isPageFooter()) return 3;
		 if (row.isFooter()) return 4;
		 throw GeomErr.err();
		 
	 }
	public static RSIterRow asRow(RSIterEdge edge) {
	   // Only the kind carries over; the edge's row position has no place in an RSIterRow.
	   if (edge.isDetail()) {
	   	return RSIterRow.createDetail();
	   } else if (edge.isHeader()) {
	   	return RSIterRow.createHeader();
	   } else if (edge.isFooter()) {
		return RSIterRow.createFooter();
	   } else if (edge.isPageHeader()) {
			   	return RSIterRow.createPageHeader();
	   } else if (edge.isPageFooter()) {
		return RSIterRow.createPageFooter();
	   }
	  throw GeomErr.err();
	  
	}

}
