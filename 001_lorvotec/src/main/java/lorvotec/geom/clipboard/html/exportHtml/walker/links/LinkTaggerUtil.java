/*
 * Sorts element link ranges and feeds them to a LinkTagger as alternating unlinked and linked runs
 * that span elements 0 to elemsNum()-1. Sorting also drops ranges that start at or before the end
 * of the previously kept range, so the tagger receives ascending, disjoint ranges.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links;

import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ElemsLink;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ElemsLinks;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.common.GeomErr;

import ocean.common.FullComparator;
import ocean.common.Sorter;

public class LinkTaggerUtil {
	/**
	 * The links must be positioned inside the range of elements
	 * 
	 * @param tagger
	 * @param links
	 */
	public static void addLinks(LinkTagger tagger, ElemsLinks links) {
		if (links.size() == 0) {
			tagger.addUnlinked(0, tagger.elemsNum() - 1);
			return;
		}
		
		links = sort(links);
		
		int curElem = 0;
		for (int i = 0; i < links.size(); i++) {
			ElemsLink link = links.get(i);
			
			int firstIx = link.getFirstElemIx();
			int lastIx = link.getLastElemIx();
			
			// The gap is passed even when empty. A link starting at 4 right after one ending at 3
			// gives addUnlinked(4, 3).
			tagger.addUnlinked(curElem, firstIx - 1);
			tagger.addLink(firstIx, lastIx, link.getData());
			curElem = lastIx + 1;
		}
		
		// After a link ending at the last element, this passes an empty run of elemsNum() to
		// elemsNum()-1.
		tagger.addUnlinked(curElem, tagger.elemsNum() - 1);
	}
	
	public static ElemsLinks sort(ElemsLinks linkRanges) {
		ElemsLink[] ranges = toArray(linkRanges);
		
		Sorter.sort(ranges, new FullComparator() {
			public int compare(Object o1OrNull, Object o2OrNull) {
				GeomErr.errN(o1OrNull); GeomErr.errN(o2OrNull);
				
				return compare(((ElemsLink) o1OrNull).getFirstElemIx(), ((ElemsLink) o2OrNull).getFirstElemIx());
			}
			
			private int compare(int i1, int i2) {
				if (i1 < i2) return -1;
				else if (i1 > i2) return 1;
				else return 0;
			}
		});
		
		ElemsLinks sorted = fromArray(ranges);
		sorted = removeOverlapping(sorted);
		
		validateSorted(sorted);
		
		return sorted;
	}
	
	/**
	 * Removes ranges covering the same element as the previous ones.
	 * @param sorted
	 * @return
	 */
	private static ElemsLinks removeOverlapping(ElemsLinks sorted) {
		if (sorted.size() == 0) return sorted;
		
		ElemsLink last = sorted.get(0);
		ElemsLinks res = ElemsLinks.EMPTY.add(last);
		
		for (int i = 1; i < sorted.size(); i++) {
			ElemsLink l = sorted.get(i);
			
			// Because ranges are ordered by first index, the ranges 0-5, 3-8 and 6-7 keep only 0-5
			// and 6-7.
			if (l.getFirstElemIx() > last.getLastElemIx()) {
				res = res.add(l);
				last = l;
			}
		}
		
		return res;
	}
	
	private static ElemsLinks fromArray(ElemsLink[] ranges) {
		ElemsLinks res = ElemsLinks.EMPTY;
		
		for (int i = 0; i < ranges.length; i++) {
			ElemsLink r = ranges[i];
			GeomErr.errN(r);
			
			res = res.add(r);
		}
		
		return res;
	}
	
	private static ElemsLink[] toArray(ElemsLinks ranges) {
		ElemsLink[] res = new ElemsLink[ranges.size()];
		
		for (int i = 0; i < ranges.size(); i++) {
			res[i] = ranges.get(i);
		}
		
		return res;
	}

	private static void validateSorted(ElemsLinks linkRanges) {
		for (int i = 0; i < linkRanges.size() - 1; i++) {
			ElemsLink r1 = linkRanges.get(i);
			ElemsLink r2 = linkRanges.get(i + 1);
			
			GeomErr.ensure(r1.getLastElemIx() < r2.getFirstElemIx());
		}
	}
	
	public interface LinkTagger {
		/**
		 * Number of elements
		 * @return
		 */
		public int elemsNum();
		
		/**
		 * addLinks passes the first and then the last index of an unlinked run, and the run may be
		 * empty.
		 */
		public void addUnlinked(int lastIx, int i);
		
		public void addLink(int firstIx, int lastIx, LinkData data);
	}
}
