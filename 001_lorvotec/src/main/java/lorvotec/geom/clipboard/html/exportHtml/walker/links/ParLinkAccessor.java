package lorvotec.geom.clipboard.html.exportHtml.walker.links;

import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ElemsLink;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ElemsLinks;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ParLink;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ParLinks;
import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelTextPtr;

public class ParLinkAccessor {
	private final ParLinks links;
	
	public static ParLinkAccessor create(ParLinks links) {
		return new ParLinkAccessor(links);
	}
	
	private ParLinkAccessor(ParLinks links) {
		this.links = links;
	}
	
	/**
	 * Returns whole elements link ranges.
	 * @param numOfElems - paragraph elements number
	 * @return
	 */
	public ElemsLinks wholeLinkRanges(int numOfElems) {
		ElemsLinks ranges = ElemsLinks.EMPTY;
		for (int i = 0; i < links.size(); i++) {
			ParLink link = links.get(i);

			int beg = getRangeBeginPos(link.getBegin(), numOfElems);
			int end = getRangeEndPos(link.getEnd(), numOfElems);
			
			// Links touching only part of their end elements can give beg > end and are skipped.
			if (beg <= end) ranges = ranges.add(ElemsLink.create(beg, end, link.getData()));
		}
		
		return ranges;
	}

	/**
	 * A text pointer ends inside its element, so the range stops one before it. End in element 4
	 * gives 3. A paragraph-end pointer runs to the last element.
	 */
	private static int getRangeEndPos(RSSelParPtr end, int numOfElems) {
		if (end.isParEnd()) return  numOfElems - 1;
		else if (end.isTextElem()) return end.asTextElem().getParElemPos() - 1;
		else if (end.isOtherElem()) return end.asOtherElem();

		throw GeomErr.err();
	}

	/**
	 * A text pointer in element 2 gives 3. A paragraph-end begin gives numOfElems + 1, which is
	 * past any end, so no range results.
	 */
	private static int getRangeBeginPos(RSSelParPtr begin, int numOfElems) {
		if (begin.isParEnd()) return  numOfElems + 1;
		else if (begin.isTextElem()) return begin.asTextElem().getParElemPos() + 1;
		else if (begin.isOtherElem()) return begin.asOtherElem();
		
		throw GeomErr.err();
	}
	
	/**
	 * Accumulates text splits for active element. 
	 * The splits ranges are 0-based string positions (except last char is position of last char).
	 * @return
	 */
	public ElemsLinks textLinkSplits(int textLen, int elemPos, int numOfElems) {
		ElemsLinks res = ElemsLinks.EMPTY;
		for (int i = 0; i < links.size(); i++) {
			ParLink link = links.get(i);
			
			ElemsLink elemLink = tryGetTextLink(link, textLen, elemPos, numOfElems);
			if (elemLink != null) res = res.add(elemLink);
		}
		
		return res;
	}

	private ElemsLink tryGetTextLink(ParLink link, int textLen, int elemPos, int numOfElems) {
		int begElem = getRangeBeginPos(link.getBegin(), numOfElems);
		int endElem = getRangeEndPos(link.getEnd(), numOfElems);
		
		// Elements covered whole get no text split.
		if (elemPos >= begElem && elemPos <= endElem) return null; // full-element links processed in wholeLinkRanges()
		
		Integer begin = tryGetTextBegin(elemPos, link.getBegin());
		// textLen 0 gives last char index -1.
		Integer end = tryGetTextEnd(textLen - 1, elemPos, link.getEnd());

		if (begin == null || end == null) return null; // do not have links for this element at all
		
		int begPos = begin.intValue();
		int endPos = end.intValue();
		GeomErr.ensure(begPos <= endPos); // if this assert raises, then the link should not be added
		
		return ElemsLink.create(begPos, endPos, link.getData());
	}

	private static Integer tryGetTextEnd(int lastCharIx, int elemPos, RSSelParPtr end) {
		Integer last = new Integer(lastCharIx);
		
		if (end.isParEnd()) {
			return last;
		} else if (end.isTextElem()) {
			RSSelTextPtr ptr = end.asTextElem();
			
			// An end in a later element runs the link to the last char.
			if (ptr.getParElemPos() > elemPos) return last;
			else if (ptr.getParElemPos() == elemPos) return new Integer(ptr.getCharPos());
			else return null;
		} else if (end.isOtherElem()) {
			int pos = end.asOtherElem();
			
			if (pos > elemPos) return last;
			else if (pos < elemPos) return null;
			else throw GeomErr.err(); // elemPos * elemPos relation is checked in the calling function
		}
		
		throw GeomErr.err();
	}

	private static Integer tryGetTextBegin(int elemPos, RSSelParPtr begin) {
		if (begin.isParEnd()) {
			return null; // cannot process linking from parend, but we should not here anyway
		} else if (begin.isTextElem()) {
			RSSelTextPtr ptr = begin.asTextElem();
			
			// A begin in an earlier element starts the link at char 0.
			if (ptr.getParElemPos() < elemPos) return new Integer(0);
			else if (ptr.getParElemPos() == elemPos) return new Integer(ptr.getCharPos());
			else return null;
		} else if (begin.isOtherElem()) {
			int pos = begin.asOtherElem();
			
			if (pos < elemPos) return new Integer(0);
			else if (pos > elemPos) return null;
			else throw GeomErr.err(); // elemPos * elemPos relation is checked in the calling function
		}
		
		throw GeomErr.err();
	}

	/**
	 * One link over elements 0..numElems-1. numElems 0 gives the empty range 0..-1.
	 */
	public static ElemsLinks linkToAll(int numElems, LinkData link) {
		return ElemsLinks.EMPTY.add(ElemsLink.create(0, numElems - 1, link));
	}
}
