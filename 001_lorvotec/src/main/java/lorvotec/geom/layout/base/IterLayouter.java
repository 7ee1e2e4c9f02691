/*
 * Lays out consecutive items of an iterative node, starting at the item and line given by the
 * pointer, and stacks each item's content region below the one before. Instance fields carry the
 * running state: the placed regions, total width and height, the remaining LayDim, the last item's
 * next break, and the page-full and new-page flags. Layout stops when items run out, when the page
 * fills, or when an item asks for a new page. With a fixed next break it instead stops once the
 * current break equals that break. The result wraps the regions with optional before and after
 * signs and the position to continue from.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.IterSelAccessor;
import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.geom_doc.DelimitingSign;
import lorvotec.geom.geom_doc.IterElemRgn;
import lorvotec.geom.geom_doc.IterElemRgns;
import lorvotec.geom.geom_doc.IterRgn;
import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.layout.types.IterItemPos;
import lorvotec.geom.layout.types.IterPos;
import lorvotec.geom.layout.types.SingleContentRgn;
import lorvotec.geom.layout.types.SingleIterRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.IterLinePtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

import ocean.common.Err;

public class IterLayouter {

	private final RDOM.IterNode node;
	private final int startItem;
	private final IterItemPos nextBreakOrNull;
	private final boolean showHidden;

	/**
	 * Loses each placed item's height, so it holds the room still free.
	 */
	private LayDim layDim;
	private IterElemRgns cur;
	private long curH;
	private long curW;
	private LBreak next;
	private int itemNum;
	private IterSelAccessor sel;
	private boolean pageFull;
	private ElemLayouter elemLayouter;
	private boolean nextFromNewPage;

	public static SingleIterRgn layout(RDOM.IterNode node, LayDim layDim,
			IterSelAccessor sel, IterLinePtr ptr, IterItemPos nextBreakOrNull,
			ElemLayouter elemLayouter, boolean showHidden) {
		return new IterLayouter(node, layDim, sel, ptr.getItem(),
				nextBreakOrNull, elemLayouter, showHidden).doLayout(ptr);
	}

	private IterLayouter(RDOM.IterNode node, LayDim layDim, IterSelAccessor sel,
			int startItem, IterItemPos nextBreakOrNull,
			ElemLayouter elemLayouter, boolean showHidden) {
		this.pageFull = false;
		this.node = node;
		this.nextBreakOrNull = nextBreakOrNull;
		this.layDim = layDim;
		this.itemNum = 0;
		this.sel = sel;
		this.startItem = startItem;
		this.elemLayouter = elemLayouter;
		this.showHidden = showHidden;
		// Placeholder; doLayout replaces it with the pointer's position before any item is laid
		// out.
		this.next = LBreak.createBreak(
				RSLinePtr.create(0, LineType.createBeforeElem()));
		
		this.cur = new IterElemRgns();
		this.curW = 0;
		this.curH = 0;
	}

	/**
	 * Turns the fixed break into an end for item i. Items before the break item run to their end,
	 * the break item stops at the break line, and a later item is an error. Last gives End, and
	 * null gives no end.
	 */
	private static LBreak tryGetIterBreak(int i,
			IterItemPos nextBreakOrNull) {
		if (nextBreakOrNull == null) {
			return null;
		} else {
			if (nextBreakOrNull.isPos()) {
				IterPos pos = nextBreakOrNull.asPos();
				if (i < pos.getItem()) {
					return LBreak.createEnd(); // finish
				} else if (i == pos.getItem()) {
					return LBreak.createBreak(pos.getPos());
				} else {
					throw Err.err();
				}

			} else if (nextBreakOrNull.isLast()) {
				return LBreak.createEnd(); // finish
			} else {
				throw Err.errM(nextBreakOrNull);
			}
		}
	}

	/**
	 * Stops at once after an item asked for a new page. With a fixed break, layout goes on until
	 * that break is reached. Otherwise it goes on while the page is not marked full, the remaining
	 * height is not negative and the region count matches itemNum.
	 */
	private boolean layoutNotDone() {
		if (nextFromNewPage) {
			return false;
		} else {
			IterItemPos localNextBreak = this.nextBreakOrNull;
			if (localNextBreak == null) {
				return pageNotFull();
			} else {
				return breakNotReached(localNextBreak);
			}
		}
	}

	private boolean breakNotReached(IterItemPos nextBreak) {
		return !nextBreak.eq(getCurrNextBreak());
	}

	private boolean pageNotFull() {
		return !this.pageFull && fitsInPage(0) && cur.size() == this.itemNum;
	}

	/**
	 * An empty page accepts any height, so a first item taller than the page is still placed.
	 */
	private boolean fitsInPage(long hight) {
		return this.layDim.isEmptyPage() || hight <= this.layDim.getH();
	}

	private void layoutOne(int i, RSLinePtr start,
			ContentSelAccessor contentSel) {
		LBreak breakForContent = tryGetIterBreak(i, this.nextBreakOrNull);

		SingleContentRgn rgn = tryLayoutContent(
				this.node.getIter(RSIterEdge.createDetail(i)), this.layDim,
				contentSel, start, breakForContent, this.elemLayouter,
				this.showHidden);
		// A null region means the content did not fit the remaining height; marking the page full
		// ends the loop.
		if (rgn == null) {
			this.pageFull = true;
		} else {
			includeSubRegion(rgn, i);
		}
	}

	private SingleIterRgn doLayout(IterLinePtr ptr) {
		int i;
		int start = ptr.getItem();
		this.next = LBreak.createBreak(ptr.getPos());

		this.sel = this.sel.trimToRow(RSIterRow.createDetail());

		ContentSelAccessor contentSel = this.sel.getCurrentRow();
		layoutOne(start, ptr.getPos(), contentSel);

		RSLinePtr newRowPtr = RSLinePtr.create(0, LineType.createBeforeElem());
		for (i = start + 1; i < this.node.getNumIters()
				&& layoutNotDone(); i++) {
			layoutOne(i, newRowPtr, contentSel);
		}

		return result();
	}

	private SingleIterRgn result() {
		DelimitingSign beforeElemSign = null;
		DelimitingSign afterElemSign = null;
		boolean isHidden = this.node.isHidden(this.sel.getParentModifiers(),
				this.sel.getSelValues());
		LBreak next = this.next;
		// An after sign is added only when the last placed item ended and the placed items reach
		// the node's iteration count. A before sign is added whenever layout began at item 0.
		if (next.isEnd()) {
			int count = this.startItem + this.cur.size();
			if (count >= this.node.getNumIters()) {
				afterElemSign = CommonSigns.mkAfterElemSign(this.curW, this.curH,
						this.layDim);
			}
		} else if (!next.isBreak()) {
			throw GeomErr.err();
		}

		if (this.startItem == 0) {
			beforeElemSign = CommonSigns.mkBeforeElemSign(this.curW, this.curH,
					this.layDim);
		}

		int contentPos = this.node.getParent().getContentPos();

		return SingleIterRgn
				.create(IterRgn.create(0, 0, this.curW, this.curH, contentPos,
						this.cur, beforeElemSign, afterElemSign, isHidden,
						this.startItem, this.cur.size()), getCurrNextBreak(),
						this.nextFromNewPage);
	}

	private IterItemPos getCurrNextBreak() {
		int count = this.startItem + this.cur.size();

		LBreak next = this.next;
		if (next.isEnd()) {
			if (count >= this.node.getNumIters()) {
				return IterItemPos.createLast();
			} else {
				IterPos ipos = IterPos.create(count,
						RSLinePtr.create(0, LineType.createBeforeElem()));
				return IterItemPos.createPos(ipos);
			}
		} else if (next.isBreak()) {
			IterPos ipos = IterPos.create(
					this.cur.size() == 0 ? count : count - 1, next.asBreak());
			return IterItemPos.createPos(ipos);
		} else {
			throw Err.err();
		}
	}

	private static SingleContentRgn tryLayoutContent(RDOM.ContentNode node,
			LayDim layDim, ContentSelAccessor contentSel, RSLinePtr ptr,
			LBreak nextBreakOrNull, ElemLayouter elemLayouter,
			boolean showHidden) {
		return ContentLayouter.tryLayoutContent(node, layDim, contentSel,
				ptr, nextBreakOrNull, elemLayouter, showHidden);
	}

	/**
	 * With a fixed break, inclusion depends only on whether that break was reached, checked before
	 * next is updated for this item. Otherwise the height must fit the remaining page.
	 */
	private boolean canInclude(long h) {
		IterItemPos localNextBreak = this.nextBreakOrNull;
		if (localNextBreak == null) {
			return fitsInPage(h);
		} else {
			return breakNotReached(localNextBreak);
		}
	}

	private void includeSubRegion(SingleContentRgn srgn, int iterNum) {
		ContentRgn rgn = srgn.getContent();
		long w = rgn.getW();
		long h = rgn.getH();

		if (canInclude(h)) {
			this.cur = this.cur
					.add(IterElemRgn.create(0, this.curH, w, h, iterNum, rgn,
							hasLine(srgn.getNextBreak(), iterNum)));
			this.curW = Math.max(this.curW, w);
			this.curH += h;
			this.layDim = this.layDim.decH(h);

			this.next = srgn.getNextBreak();
			this.itemNum++;

			LBreak next = this.next;
			nextFromNewPage = srgn.getNextFromNewPage();

			// After a break no further item fits on this page, so the page is marked full; an
			// ended item lets the next one try.
			if (next.isBreak()) {
				this.pageFull = true;
			} else if (next.isEnd()) {
				this.pageFull = false;
			} else {
				throw Err.errM(next);
			}
		} else {
			this.pageFull = true;
		}
	}

	/**
	 * A separating line follows an item only when it ended and is not the node's last. E.g. with 3
	 * iterations, items 0 and 1 get one and item 2 does not.
	 */
	private boolean hasLine(LBreak br, int iterNum) {
		if (br.isBreak()) {
			return false;
		} else if (br.isEnd()) {
			return iterNum < this.node.getNumIters() - 1;
		} else {
			throw Err.errM(br);
		}
	}

}
