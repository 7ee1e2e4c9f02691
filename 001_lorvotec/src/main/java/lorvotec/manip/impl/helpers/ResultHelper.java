/*
 * Builds NewManipResult and CutResult values around a report schema. The factories differ only in
 * the caret result they attach (none, a caret, a selection or remove-selection) and in whether a
 * clipboard is passed. Every NewManipResult factory except createWithClipboard passes null for the
 * clipboard. createEmpty also fixes the shape to ManipShape.EMPTY.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.types.CutResult;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.CaretResult;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class ResultHelper
{
	public static NewManipResult createEmpty (ReportSchema report)
	{
		return NewManipResult.create (report, CaretResult.createNone (), ManipShape.EMPTY, null);
	}

	public static NewManipResult createWithCaret (ReportSchema report, ManipShape shape, RSCaret caret)
	{
		return NewManipResult.create (report, CaretResult.createCaret (caret), shape, null);
	}

	public static NewManipResult createWithoutSel (ReportSchema report, ManipShape shape)
	{
		return NewManipResult.create (report, CaretResult.createNone (), shape, null);
	}

	public static NewManipResult createWithSel (ReportSchema report, ManipShape shape, RSSel sel)
	{
		return NewManipResult.create (report, CaretResult.createSel (sel), shape, null);
	}

	public static NewManipResult createWithClipboard (ReportSchema report, ManipShape shape, RSCaret caret, RSClipboard clipboard)
	{
		return NewManipResult.create (report, CaretResult.createCaret (caret), shape, clipboard);
	}

	/**
	 * A cut result also carries the place and the inner and outer expression dictionaries, all
	 * passed through unchanged, and leaves the caret at the given caret.
	 */
	public static CutResult createWithClipbordAndPlace (ReportSchema report, ManipShape shape, RSCaret caret, RSClipboard content,
			RSPlace place, NewExprDict innerExprs, NewExprDict outerExprs)
	{
		return CutResult.create (report, CaretResult.createCaret (caret), shape, content, place, innerExprs, outerExprs);
	}

	/**
	 * Same as above, but the caret result tells the caller to remove the selection instead of
	 * placing a caret.
	 */
	public static CutResult createWithClipbordAndPlaceRemoveSel (ReportSchema report, ManipShape shape, RSClipboard content,
			RSPlace place, NewExprDict innerExprs, NewExprDict outerExprs)
	{
		return CutResult.create (report, CaretResult.createRemoveSel (), shape, content, place, innerExprs, outerExprs);
	}
}
