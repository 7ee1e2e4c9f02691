/*
 * Turns an unordered caret pair (beg, end) into a report selection and orders caret pairs. Both
 * public entry points compare the two carets with CaretCompare: equal carets give a collapsed
 * caret, and otherwise the smaller caret is passed first to getSel. getSel walks the two content
 * edge paths to find their longest common prefix. It then delegates to a ContentContext built on
 * that prefix, passing suffixes or the diverging edges.
 */
package lorvotec.geom.caret.sel;

import lorvotec.geom.caret.ptr.CaretCompare;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.intf.types.CaretCmpResult;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.rdom.base.Report;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

import ocean.common.Err;

public class CaretSelection {
	
	private final Report report;

	
	private CaretSelection(Report report) {

		this.report = report;
	}
	
	
	public static RSSel getRSSel(ReportWithData rd, CaretPos caret) {

		return new CaretSelection( new Report(rd) ).getRSSel(caret);
	}
	
	
	public static RSSel getRSSel(Report report, CaretPos caret) {

		return new CaretSelection( report ).getRSSel(caret);
	}

	
	public static CaretPos getOrderedCaretPos(ReportWithData rd, CaretPos caret) {

		return new CaretSelection( new Report(rd) ).getOrderedCaretPos(caret);
	}

	
	/**
	 * Only a strictly greater beg causes a swap; equal carets keep their order.
	 */
	private CaretPos getOrderedCaretPos(CaretPos caret) {

		CaretCmpResult result = CaretCompare.cmpCaret(caret.getBeg(), caret.getEnd());

		if ( result.isLess() )
			return caret;
		
		else if ( result.isEqual() )
			return caret;
		
		else if ( result.isGreater() )
			return CaretPos.create(caret.getEnd(), caret.getBeg());
		
		else
			throw Err.errM(result);
	}


	/**
	 * From here on, getSel always receives the earlier caret as its first argument.
	 */
	private RSSel getRSSel(CaretPos caret) {
		
		CaretCmpResult result = CaretCompare.cmpCaret(caret.getBeg(), caret.getEnd());

		if ( result.isEqual() )
			return RSSel.createCaret( caret.getBeg() );
			
		else if ( result.isGreater() )
			return getSel(caret.getEnd(), caret.getBeg());
			
		else if ( result.isLess() )
			return getSel(caret.getBeg(), caret.getEnd());
			
		else
			throw GeomErr.errM(result);
	}
	
	
	
	//caret1 < caret2
	private RSSel getSel(RSCaret caret1, RSCaret caret2) {

//	--- kinds of prefix1 and prefix2 are different ------------------------

		RSReportContPtr prefix1 = caret1.getPrefix();
		RSReportContPtr prefix2 = caret2.getPrefix();
		// When the prefixes are of different kinds, the selection collapses to caret1, which is
		// the earlier caret.
		if ( ! prefix1.getKind().eq(prefix2.getKind()) )
			return RSSel.createCaret(caret1);
		
		RSContentPtr content1 = prefix1.getPtr();
		RSContentPtr content2 = prefix2.getPtr();
		
		// After the loop, ix is the length of the shared edge path. For example, paths [a,b,c] and
		// [a,b,d,e] give ix 2, a context on [a,b], and a comparison of c with d. Paths [a,b] and
		// [a,b,x] compare caret1's suffix with x, and equal paths compare both suffixes.
		int ix;
		
	//--- walk down ---------------------------------------------------------
		
		for ( ix = 0;  ix < content1.size() && ix < content2.size();  ix++ ) {
			RSContentEdge edge1 = content1.get(ix);
			RSContentEdge edge2 = content2.get(ix);
			if ( !eqEdges(edge1, edge2) )
				break;
		}
		
	//-----------------------------------------------------------------------
		
		
		if ( ix == content1.size() ) {
			//content1 is a prefix of content2
			if ( ix < content2.size() )
				return mkContext(prefix1).getSel(caret1.getSufix(), content2.get(ix));
			
			else {
				GeomErr.ensure( ix == content2.size() );
				return mkContext(prefix1).getSel( caret1.getSufix(), caret2.getSufix() );
			}
		}
		
		else if ( ix == content2.size() ) {
			//content2 is a prefix of content1
			return mkContext(prefix2).getSel( content1.get(ix), caret2.getSufix() );
		}

		else {
			//content1 and content2 diverge at ix
			return mkContext( getPrefix(prefix1, ix) ).getSel( content1.get(ix), content2.get(ix) );
		}
	}
	
	
	private ContentContext mkContext(RSReportContPtr prefix){
		
		return new ContentContext(report, prefix);
	}

	
	/**
	 * Builds a pointer of the same kind as reportPtr that holds only its first n edges, for
	 * example n 2 keeps [a,b] of [a,b,c].
	 */
	private static RSReportContPtr getPrefix(RSReportContPtr reportPtr, int n) {
		
		RSContentPtr res = new RSContentPtr();
		RSContentPtr content = reportPtr.getPtr();
		
		for ( int i = 0;  i < n;  i++ )
			res = res.add( content.get(i) );

		return reportPtr.setPtr(res);
	}
	
	
	/**
	 * Edges count as equal only when CaretCompare.cmpEdges returns 0.
	 */
	private boolean eqEdges(RSContentEdge edge1, RSContentEdge edge2) {
		
		return CaretCompare.cmpEdges(edge1, edge2) == 0;
	}
	
}
