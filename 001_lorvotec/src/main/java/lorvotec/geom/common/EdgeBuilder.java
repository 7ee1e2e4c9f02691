/*
 * Builds edge values at three nesting levels. An RSIterEdge is a row kind with an atRow index. An
 * RSGridEdge adds a grid index to an iter edge. An RSContentEdge adds a content index to a table,
 * grid or standalone iter edge. The mkGrid*Edge helpers combine all three levels in one call, and
 * addEdge appends a content edge to the content pointer inside an RSReportContPtr.
 */
package lorvotec.geom.common;

import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

public class EdgeBuilder {
	
	public static RSContentEdge mkTableEdge(int contentIx, 
			int tableIx, 
			int colIx) {
		// A table edge is identified by a table index and a column index, not by a row kind.
		return RSContentEdge.create(contentIx,
				                    RSContentElemEdge.createTable(RSTableEdge.create(tableIx, colIx)));		
	}
			
	
	public static RSContentEdge mkGridEdge(int contentIx, 
			   int gridIx, 
			   RSIterEdge edge) {
		
		return RSContentEdge.create(contentIx,
				                    RSContentElemEdge.createGrid(RSGridEdge.create(gridIx, edge)));
		
	}
	public static RSIterEdge mkDetailEdge(int atRow) {
		return RSIterEdge.createDetail(atRow);
	}
	public static RSIterEdge mkHeaderEdge(int atRow) {
		return RSIterEdge.createHeader(atRow);	
	}
	public static RSIterEdge mkPageHeaderEdge(int atRow) {
		return RSIterEdge.createPageHeader(atRow);
	}
	public static RSIterEdge mkFooterEdge(int atRow) {
		return RSIterEdge.createFooter(atRow);
	}
	public static RSIterEdge mkPageFooterEdge(int atRow) {
		return RSIterEdge.createPageFooter(atRow);
	}


	//grid-utility edge-creators
	public static RSContentEdge mkGridDetailEdge(int contentIx, int gridIx, int atRow) {
		// Example: mkGridDetailEdge(0, 3, 1) gives content element 0, grid 3, and a detail edge at
		// row 1.
		return mkGridEdge(contentIx,gridIx,mkDetailEdge(atRow));
	}	
	public static RSContentEdge mkGridHeaderEdge(int contentIx, int gridIx, int atRow) {
		return mkGridEdge(contentIx, gridIx, mkHeaderEdge(atRow));
	}
	public static RSContentEdge mkGridPageHeaderEdge(int contentIx,int gridIx,int atRow) {
		return mkGridEdge(contentIx, gridIx, mkPageHeaderEdge(atRow));
	}

	public static RSContentEdge mkGridFooterEdge(int contentIx, int gridIx, int atRow) {
		return mkGridEdge(contentIx, gridIx, mkFooterEdge(atRow));
	}
	public static RSContentEdge mkGridPageFooterEdge(int contentIx,int gridIx,int atRow) {
		return mkGridEdge(contentIx, gridIx, mkPageFooterEdge(atRow));
	}
	
	//non-grid
	public static RSContentEdge mkIterEdge(int contentIx, RSIterEdge edge) {	
		// For an iterator that is not inside a grid, there is no grid index; the iter edge sits
		// directly under the content index.
		return RSContentEdge.create(contentIx,RSContentElemEdge.createIter(edge));		
	}
	//=========================================================================
	
	
	public static RSGridEdge mkGridEdge(int gridIx, RSIterEdge edge) {
		return RSGridEdge.create(gridIx, edge);
	}

	public static RSGridEdge mkDetailEdge(int gridIx, int atRow) {
		// The two-int overloads return an RSGridEdge, while the one-int overloads of the same
		// names return a bare RSIterEdge; the number of arguments decides the level.
		return RSGridEdge.create(gridIx, mkDetailEdge(atRow));
	}	
	public static RSGridEdge mkHeaderEdge(int gridIx, int atRow) {
		return RSGridEdge.create(gridIx, mkHeaderEdge(atRow));
	}
	public static RSGridEdge mkPageHeaderEdge(int gridIx,int atRow) {
		return RSGridEdge.create(gridIx, mkPageHeaderEdge(atRow));
	}

	public static RSGridEdge mkFooterEdge(int gridIx, int atRow) {
		return RSGridEdge.create(gridIx, mkFooterEdge(atRow));
	}
	public static RSGridEdge mkPageFooterEdge(int gridIx,int atRow) {
		return RSGridEdge.create(gridIx, mkPageFooterEdge(atRow));
	}
	
	public static RSReportContPtr addEdge(RSReportContPtr cp0, RSContentEdge blockEdge) {
		// Reads the content pointer, adds the edge to it, and writes the result back through
		// setPtr. Callers must use the returned value as the extended pointer.
		RSContentPtr cpart = cp0.getPtr();
		RSContentPtr cpart1 = cpart.add(blockEdge);
		return cp0.setPtr(cpart1);
		
	}
}
