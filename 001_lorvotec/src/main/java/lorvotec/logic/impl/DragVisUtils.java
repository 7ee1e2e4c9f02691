/*
 * Maps the current drag state to what should be drawn while dragging: nothing, a vertical line, a
 * drop-target place, a grid-column move or a chart move. getVis only dispatches on the state's
 * kind and keeps no state of its own.
 */
package lorvotec.logic.impl;

import lorvotec.geom.intf.types.DragGridColMoveVis;
import lorvotec.geom.intf.types.DragSquareVis;
import lorvotec.geom.intf.types.DragVis;
import lorvotec.geom.intf.types.PositionOrSizeOpt;
import lorvotec.logic.intf.types.DragGridCol;
import lorvotec.logic.intf.types.DragState;
import lorvotec.reportschema.selAndPtrs.RSPlace;

import ocean.common.Err;

public class DragVisUtils
{
    /**
     * Unknown drag kinds fall through to no visual. Only an unexpected chart position option
     * throws.
     */
    public static DragVis getVis(DragState state)
    {
		if (state.isNormal())
		{
			return DragVis.createNone();
		}
		else if (state.isColumn())
		{
			return DragVis.createVLine(state.asColumn().getX());
		}
		else if (state.isExternal())
		{
			// External and internal drags are drawn the same way: the resolved drop place if there
			// is one, otherwise nothing.
			RSPlace place = state.asExternal().tryGetPlace();
            if (place != null)
            {
                return DragVis.createDropTarget(place);
            }
			return DragVis.createNone();
		}
		else if (state.isInternal())
		{
			RSPlace place = state.asInternal().tryGetPlace();
            if (place != null)
            {
                return DragVis.createDropTarget(place);
            }
			return DragVis.createNone();
		}
		else if (state.isGridColMove())
		{
			DragGridCol dragGridCol = state.asGridColMove();
			int target = dragGridCol.getTarget();
			// Only a target of exactly -1 draws nothing. Any other value builds the column-move
			// visual from the grid pointer, position, source column and target.
			if (target == -1)
			{
				return DragVis.createNone();
			}
			else
			{
				DragGridColMoveVis vis = DragGridColMoveVis.create(dragGridCol.getPtr(), 
					dragGridCol.getPos(), dragGridCol.getSrcCol(), dragGridCol.getTarget());
				return DragVis.createGridColMove(vis);
			}
		}
		else if (state.isChart())
		{
			PositionOrSizeOpt posOrSize = state.asChart().getPositionOrSize();
			
			// An object description draws a moving square tied to the chart pointer. A new x draws
			// a vertical line at that x. None draws nothing.
			if (posOrSize.isObjectDesc())
			{
				DragSquareVis vis = DragSquareVis.create(posOrSize.asObjectDesc(), state.asChart().getPtrChart().getChartPtr());
				return DragVis.createChartMoveVis(vis);
			}
			if (posOrSize.isNewX())
			{
				return DragVis.createVLine(posOrSize.asNewX());
			}
			if (posOrSize.isNone())
				return DragVis.createNone();
			
			throw Err.errM(posOrSize);
		}
		else
			return DragVis.createNone();
    }	
}
