/*
 * Applies a BorderModifier's line and per-edge styles to the columns ixCB..ixCE of a run of an
 * RSGrid's bands: normal header, page header, detail, page footer and normal footer, in that
 * order. Each public method chains the private per-band passes. The first band of the run gets
 * top=true and the last gets bottom=true, so the run's outer edges take the top and bottom styles.
 * The edges between bands take the horizontal style. Each pass replaces the changed header, footer
 * or border through setters and passes the returned grid to the next pass. A null style keeps the
 * existing line.
 */
package lorvotec.manip.impl.simple;

import lorvotec.manip.intf.types.BorderModifier;
import lorvotec.manip.intf.types.ManipBorderKind;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;

public class ApplyBorderStyleHelper
{
	/**
	 * A run of the normal header alone: its horizontal line set takes the top style, and the
	 * boundary below it takes the bottom style.
	 */
	public static RSGrid applyHeader(BorderModifier modifier, RSGrid section, int ixCB, int ixCE)
	{
		return applyHeaderSpecial(modifier, section, ixCB, ixCE, true, true);
	}

	public static RSGrid applyHeaderPHeader(BorderModifier modifier, RSGrid section, int ixCB, int ixCE)
	{
		// If a page header exists, the header pass skips the boundary to it because bottom is
		// false, and the page-header pass writes the bottom style to the grid's top border. If
		// there is none, the second pass does nothing, and the grid's top border keeps the
		// horizontal style written by the header pass.
		section = applyHeaderSpecial(modifier, section, ixCB, ixCE, true, false);
		section = applyPHeaderSpecial(modifier, section, ixCB, ixCE, false, true);
		return section;
	}

	public static RSGrid applyHeaderDetail(BorderModifier modifier, RSGrid section, int ixCB, int ixCE)
	{
		// applyDetailSpecial has no presence check, so every run that reaches the detail band
		// changes the grid border.
		section = applyHeaderSpecial(modifier, section, ixCB, ixCE, true, false);
		section = applyPHeaderSpecial(modifier, section, ixCB, ixCE, false, false);
		section = applyDetailSpecial(modifier, section, ixCB, ixCE, false, true);
		return section;
	}

	public static RSGrid applyHeaderPFooter(BorderModifier modifier, RSGrid section, int ixCB, int ixCE)
	{
		section = applyHeaderSpecial(modifier, section, ixCB, ixCE, true, false);
		section = applyPHeaderSpecial(modifier, section, ixCB, ixCE, false, false);
		section = applyDetailSpecial(modifier, section, ixCB, ixCE, false, false);
		section = applyPFooterSpecial(modifier, section, ixCB, ixCE, false, true);
		return section;
	}

	public static RSGrid applyHeaderFooter(BorderModifier modifier, RSGrid section, int ixCB, int ixCE)
	{
		section = applyHeaderSpecial(modifier, section, ixCB, ixCE, true, false);
		section = applyPHeaderSpecial(modifier, section, ixCB, ixCE, false, false);
		section = applyDetailSpecial(modifier, section, ixCB, ixCE, false, false);
		section = applyPFooterSpecial(modifier, section, ixCB, ixCE, false, false);
		section = applyFooterSpecial(modifier, section, ixCB, ixCE, false, true);
		return section;
	}

	/**
	 * Every flag here is false, so the top and bottom styles are not read, and all horizontal
	 * edges, outer ones included, take the horizontal style.
	 */
	public static RSGrid applyAllGrid(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		grid = applyHeaderSpecial(modifier, grid, ixCB, ixCE, false, false);
		grid = applyPHeaderSpecial(modifier, grid, ixCB, ixCE, false, false);
		grid = applyDetailSpecial(modifier, grid, ixCB, ixCE, false, false);
		grid = applyPFooterSpecial(modifier, grid, ixCB, ixCE, false, false);
		grid = applyFooterSpecial(modifier, grid, ixCB, ixCE, false, false);
		return grid;
	}

	public static RSGrid applyPHeader(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		return applyPHeaderSpecial(modifier, grid, ixCB, ixCE, true, true);
	}

	public static RSGrid applyPHeaderDetail(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		grid = applyPHeaderSpecial(modifier, grid, ixCB, ixCE, true, false);
		grid = applyDetailSpecial(modifier, grid, ixCB, ixCE, false, true);
		return grid;
	}

	public static RSGrid applyPHeaderPFooter(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		grid = applyPHeaderSpecial(modifier, grid, ixCB, ixCE, true, false);
		grid = applyDetailSpecial(modifier, grid, ixCB, ixCE, false, false);
		grid = applyPFooterSpecial(modifier, grid, ixCB, ixCE, false, true);
		return grid;
	}

	public static RSGrid applyPHeaderFooter(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		grid = applyPHeaderSpecial(modifier, grid, ixCB, ixCE, true, false);
		grid = applyDetailSpecial(modifier, grid, ixCB, ixCE, false, false);
		grid = applyPFooterSpecial(modifier, grid, ixCB, ixCE, false, false);
		grid = applyFooterSpecial(modifier, grid, ixCB, ixCE, false, true);
		return grid;
	}

	public static RSGrid applyDetail(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		return applyDetailSpecial(modifier, grid, ixCB, ixCE, true, true);
	}

	public static RSGrid applyDetailPFooter(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		grid = applyDetailSpecial(modifier, grid, ixCB, ixCE, true, false);
		grid = applyPFooterSpecial(modifier, grid, ixCB, ixCE, false, true);
		return grid;
	}

	public static RSGrid applyDetailFooter(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		grid = applyDetailSpecial(modifier, grid, ixCB, ixCE, true, false);
		grid = applyPFooterSpecial(modifier, grid, ixCB, ixCE, false, false);
		grid = applyFooterSpecial(modifier, grid, ixCB, ixCE, false, true);
		return grid;
	}

	public static RSGrid applyPFooter(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		return applyPFooterSpecial(modifier, grid, ixCB, ixCE, true, true);
	}

	public static RSGrid applyPFooterFooter(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		grid = applyPFooterSpecial(modifier, grid, ixCB, ixCE, true, false);
		grid = applyFooterSpecial(modifier, grid, ixCB, ixCE, false, true);
		return grid;
	}

	public static RSGrid applyFooter(BorderModifier modifier, RSGrid grid, int ixCB, int ixCE)
	{
		return applyFooterSpecial(modifier, grid, ixCB, ixCE, true, true);
	}

	private static RSBorderLines applyGridHeaderBorders(BorderModifier modifier, int ixCB, int ixCE, Boolean style,
		RSBorderLines border)
	{
		// The range is inclusive. For example, ixCB=2 and ixCE=4 touch indexes 2, 3 and 4. If ixCB
		// is greater than ixCE, nothing changes.
		for (int i = ixCB; i <= ixCE; i++)
		{

			// The result of put is reassigned on each step, so the next column works on the
			// updated collection.
			border = modifyBorderLines(style, modifier.getLine(), i, border);
		}
		return border;
	}

	public static RSBorderLines modifyBorderLines(Boolean border, RSBorderLine bLine, int col, RSBorderLines lines)
	{
		// col is used as given. For vertical lines, callers pass boundary indexes, with ixCE+1 as
		// the right edge.
		RSBorderLine line = lines.get(col);
		line = modifyBorderLine(border, line, bLine);
		lines = lines.put(col, line);
		return lines;
	}

	public static RSBorderLine modifyBorderLine(Boolean border, RSBorderLine line, RSBorderLine bLine)
	{
		// A null style means the modifier leaves this edge as it is.
		if (border == null)
		{
			return line;
		}

		if (border)
		{
			return bLine;
		}
		else
		{
			// false keeps the modifier's line but sets its style to none, which clears the edge.
			return bLine.setLineStyle(LineStyle.createNone());
		}
	}

	private static RSGrid applyHeaderSpecial(BorderModifier modifier, RSGrid ex, int ixCB, int ixCE, boolean top,
		boolean bottom)
	{
		// Without a normal header, the grid is returned unchanged, including its top border.
		RSGridHeader head = ex.tryGetNormalHeader();
		if (head != null)
		{
			ManipBorderKind style = modifier.getBorder();
			head = modifyVertLines(modifier, ixCB, ixCE, head);

			if (top)
			{
				// The header's horizontal line set takes the top style only when the header is the
				// first band of the run.
				head = head.setHorizBorders(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetTop(),
					head.getHorizBorders()));
			}
			else
			{
				head = head.setHorizBorders(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(),
					head.getHorizBorders()));
			}

			ex = ex.setNormalHeader(head);
			// Without a page header, the grid's top border is the boundary under the normal
			// header. It takes the bottom style if the run ends here and the horizontal style
			// otherwise.
			if (ex.tryGetPageHeader() == null)
			{
				RSGridBorder border = ex.getBorder();
				if (bottom)
				{
					border = border.setTop(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetBottom(), border
						.getTop()));
				}
				else
				{
					border = border.setTop(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(), border
						.getTop()));
				}
				ex = ex.setBorder(border);
			}
			else
			{
				RSGridPageHeader phead = ex.tryGetPageHeader();
				// When a page header exists and bottom is false, nothing is written here, because
				// the page-header pass sets that boundary.
				if (phead != null && bottom)
				{
					if (!phead.getAlways())
					{
						// Header is not a part of other parts of page and it is not a part of detail band... so we
						// change border of detail
						RSGridBorder border = ex.getBorder();
						border = border.setTop(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetBottom(), border
							.getTop()));
						ex = ex.setBorder(border);
					}
					else
					{
						// Header is a part of other parts of page, we change bottom border of page header.
						RSGridHeader pHeader = phead.getHeader();
						// The boundary under the normal header is written into the page header's
						// horizontal line set, the same set that applyPHeaderSpecial fills from
						// its top flag.
						pHeader =
							pHeader.setHorizBorders(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetBottom(),
								pHeader.getHorizBorders()));
						ex = ex.setPageHeader(phead.setHeader(pHeader));
					}
				}
			}
		}
		return ex;
	}

	private static RSGrid applyPHeaderSpecial(BorderModifier modifier, RSGrid ex, int ixCB, int ixCE, boolean top,
		boolean bottom)
	{
		RSGridPageHeader phead = ex.tryGetPageHeader();
		if (phead != null)
		{
			// The page header's band is reached through getHeader and stored back with setHeader
			// on the same page-header object.
			RSGridHeader head = phead.getHeader();
			ManipBorderKind style = modifier.getBorder();
			head = modifyVertLines(modifier, ixCB, ixCE, head);

			if (top)
			{
				head = head.setHorizBorders(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetTop(),
					head.getHorizBorders()));
			}
			else
			{
				head = head.setHorizBorders(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(),
					head.getHorizBorders()));
			}

			ex = ex.setPageHeader(phead.setHeader(head));

			// The grid's top border is the edge under the page header. It takes the bottom style
			// when the run ends at the page header.
			RSGridBorder border = ex.getBorder();
			if (bottom)
			{
				border =
					border.setTop(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetBottom(), border.getTop()));
			}
			else
			{
				border =
					border.setTop(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(), border.getTop()));
			}
			ex = ex.setBorder(border);
		}

		return ex;
	}

	private static RSGrid applyDetailSpecial(BorderModifier modifier, RSGrid section, int ixCB, int ixCE, boolean top,
		boolean bottom)
	{
		// The detail band is handled through the grid border directly: vertical, middle, top and
		// bottom line sets.
		ManipBorderKind style = modifier.getBorder();
		RSGridBorder border = section.getBorder();
		// Vertical lines are indexed by boundary. The left edge is ixCB and the right edge is
		// ixCE+1. For columns 2..4, that gives left 2 and right 5.
		border =
			border.setVertical(modifyBorderLines(style.tryGetLeft(), modifier.getLine(), ixCB, border.getVertical()));
		border =
			border
				.setVertical(modifyBorderLines(style.tryGetRight(), modifier.getLine(), ixCE + 1, border.getVertical()));
		// Inner lines cover ixCB+1..ixCE, so they never overwrite the two outer edges. For columns
		// 2..4 they are 3 and 4. A single-column range has no inner lines.
		border =
			border.setVertical(applyGridHeaderBorders(modifier, ixCB + 1, ixCE, style.tryGetVertical(), border
				.getVertical()));

		// The middle line set takes the horizontal style over the same column range, with no top
		// or bottom special case.
		border =
			border.setMiddle(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(), border.getMiddle()));

		if (top)
		{
			border = border.setTop(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetTop(), border.getTop()));
		}
		else
		{
			// When the detail band is not first in the run, its top edge is an inner boundary and
			// takes the horizontal style.
			border = border.setTop(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(), border.getTop()));
		}

		if (bottom)
		{
			border =
				border.setBottom(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetBottom(), border.getBottom()));
		}
		else
		{
			border =
				border.setBottom(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(), border
					.getBottom()));
		}

		return section.setBorder(border);
	}

	private static RSGrid applyPFooterSpecial(BorderModifier modifier, RSGrid ex, int ixCB, int ixCE, boolean top,
		boolean bottom)
	{
		// The page footer uses the same RSGridPageHeader type as the page header, and its band is
		// read with getHeader.
		RSGridPageHeader pfoot = ex.tryGetPageFooter();
		if (pfoot != null)
		{
			RSGridHeader foot = pfoot.getHeader();
			ManipBorderKind style = modifier.getBorder();
			foot = modifyVertLines(modifier, ixCB, ixCE, foot);

			// This mirrors the header pass: the footer's own horizontal line set follows the
			// bottom flag, and the grid border edge above it follows top.
			if (bottom)
			{
				foot = foot.setHorizBorders(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetBottom(),
					foot.getHorizBorders()));
			}
			else
			{
				foot = foot.setHorizBorders(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(),
					foot.getHorizBorders()));
			}
			ex = ex.setPageFooter(pfoot.setHeader(foot));
			RSGridBorder border = ex.getBorder();
			// The grid's bottom border is the edge above the page footer. It takes the top style
			// only when the page footer starts the run.
			if (top)
			{
				border =
					border.setBottom(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetTop(), border.getBottom()));
			}
			else
			{
				border =
					border.setBottom(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(), border
						.getBottom()));
			}
			ex = ex.setBorder(border);
		}

		return ex;
	}

	private static RSGrid applyFooterSpecial(BorderModifier modifier, RSGrid ex, int ixCB, int ixCE, boolean top,
		boolean bottom)
	{
		// Without a normal footer, the grid is returned unchanged, including its bottom border.
		RSGridHeader foot = ex.tryGetNormalFooter();
		if (foot != null)
		{
			ManipBorderKind style = modifier.getBorder();
			foot = modifyVertLines(modifier, ixCB, ixCE, foot);

			if (bottom)
			{
				foot = foot.setHorizBorders(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetBottom(),
					foot.getHorizBorders()));
			}
			else
			{
				foot = foot.setHorizBorders(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(),
					foot.getHorizBorders()));
			}
			ex = ex.setNormalFooter(foot);
			// Without a page footer, the grid's bottom border is the boundary above the normal
			// footer. It takes the top style when the run starts at the footer.
			if (ex.tryGetPageFooter() == null)
			{
				RSGridBorder border = ex.getBorder();
				if (top)
				{
					border =
						border.setBottom(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetTop(), border
							.getBottom()));
				}
				else
				{
					border =
						border.setBottom(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetHorizontal(), border
							.getBottom()));
				}
				ex = ex.setBorder(border);
			}
			else
			{
				RSGridPageHeader pfoot = ex.tryGetPageFooter();
				// With a page footer and top false, nothing is written here, because the
				// page-footer pass has already set that boundary.
				if (pfoot != null && top)
				{
					if (!pfoot.getAlways())
					{
						// Footer is not a part of other parts of page and it is not a part of detail band... so we
						// change border of detail
						RSGridBorder border = ex.getBorder();
						border =
							border.setBottom(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetTop(), border
								.getBottom()));
						ex = ex.setBorder(border);
					}
					else
					{
						// Footer is a part of other parts of page, we change top border of page footer.
						RSGridHeader pFooter = pfoot.getHeader();
						// When getAlways is true, the boundary above the normal footer is written
						// into the page footer's horizontal line set, taking the top style.
						pFooter =
							pFooter.setHorizBorders(applyGridHeaderBorders(modifier, ixCB, ixCE, style.tryGetTop(), pFooter
								.getHorizBorders()));
						ex = ex.setPageFooter(pfoot.setHeader(pFooter));
					}
				}
			}
		}

		return ex;
	}

	/**
	 * Vertical lines for a header-type band use the same boundary scheme as the detail band: left
	 * at ixCB, right at ixCE+1, and inner lines at ixCB+1..ixCE.
	 */
	private static RSGridHeader modifyVertLines(BorderModifier modifier, int ixCB, int ixCE, RSGridHeader head)
	{
		ManipBorderKind style = modifier.getBorder();
		head =
			head.setVertBorders(modifyBorderLines(style.tryGetLeft(), modifier.getLine(), ixCB, head.getVertBorders()));
		head =
			head.setVertBorders(modifyBorderLines(style.tryGetRight(), modifier.getLine(), ixCE + 1, head
				.getVertBorders()));
		head =
			head.setVertBorders(applyGridHeaderBorders(modifier, ixCB + 1, ixCE, style.tryGetVertical(), head
				.getVertBorders()));
		return head;
	}

}
