package lorvotec.geom.data.formating;

import lorvotec.geom.data.types.ExprValues;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableSelPtr;

import ocean.common.Err;

//a modifier cumulator for objects in the table selection
public class TableSelAccessor
{
	//parent modifiers (nonsel and iter)
	private final RSContentModifierArray parentModif;
	
	//all table selection modifiers
	private final RSContentModifierArray selections;
	
	//first row this is relative to
	private final int row;
	
	//absolute position of the parElem that contains this table!
	private final int elemNr;
	
	//values that have been set in parent
	private final ExprValues selValues;
	
	private TableSelAccessor(RSContentModifierArray parent, RSContentModifierArray sel, int row, int elemNr, ExprValues selValues)
	{
		this.parentModif = parent;
		this.selections = sel;
		this.row = row;
		this.elemNr = elemNr;
		this.selValues = selValues;
	}
	
	/**
	 * Starts at row 0; narrower accessors come from trimToRow.
	 */
	public static TableSelAccessor create(RSContentModifierArray parent, RSContentModifierArray sel, int elemNr, ExprValues selValues)
	{
		return new TableSelAccessor(parent, sel, 0, elemNr, selValues);
	}
	
	//gets a narrower accessor
	// only selections that end in or after row start are kept
	public TableSelAccessor trimToRow(int start)
	{
		// Trimming only moves forward, since selections ending before the current row were already
		// dropped and cannot be recovered.
		if(start < row)
			throw Err.err("Cannot trim to "+start+", already further.");
		
		RSContentModifierArray result = RSContentModifierArray.EMPTY;
		for(int i = 0;i<selections.size();i++)
			if(isLater(selections.get(i).getSelection(), start, this.elemNr))
				result = result.add(selections.get(i));
		
		return new TableSelAccessor(parentModif, result, start, elemNr, selValues);
	}
	
	/**
	 * Keeps a selection when its end lies at or after the given row of this table. A normal
	 * selection ending in a later element always stays. One ending in an earlier element must
	 * never be present.
	 */
	private static boolean isLater(RSCondSel modifier, int row, int elemNr)
	{
		if(modifier.isTable())
			return modifier.asTable().getEnd().getRow() >= row;
		else if(modifier.isNormal())
		{
			RSSelPtr end = modifier.asNormal().getEnd();
			Err.ensure(end.getPos() >= elemNr);
			if(end.getPos() == elemNr) //in this elem
			{
				RSSelElemPtr elemPtr = end.getElemPtr();
				int tabRow = getTableRow(elemPtr);
				return tabRow >= row;
			}
			else //end after here = true
				return true;
		}
		else if(modifier.isGrid() || modifier.isGridCells()) //if applied to directly tab
			throw Err.err("table selecion expected");
		else if (modifier.isIter())
			throw  Err.err("table selecion expected");
		else
			throw Err.errM(modifier);
	}
	
	/**
	 * Only table-row pointers map to a row; every other pointer kind throws.
	 */
	private static int getTableRow(RSSelElemPtr elemPtr)
	{
		if(elemPtr.isPar())
			throw Err.err();
		else if(elemPtr.isTableRow())
			return elemPtr.asTableRow();
		else if(elemPtr.isGridRow() || elemPtr.isIter() || elemPtr.isPageBr() || elemPtr.isChart())
			throw Err.err();
		else
			throw Err.errM(elemPtr);
	}
	
	//the modifiers applicable to the current or one of the next rows
	public TableRowSelAccessor getCurrentRowAccessor()
	{
		// Table selections that begin at or before the current row go to the row-level set. Normal
		// selections go to the parent set, because they apply regardless of cell. A normal
		// selection that begins in another element is always added to the parent set.
		RSContentModifierArray result = RSContentModifierArray.EMPTY;
		RSContentModifierArray parent = this.parentModif;
		
		for(int i=0;i<selections.size();i++)
		{
			RSCondSel sel = selections.get(i).getSelection();
			if(sel.isTable())
			{
				// trimToRow already dropped table selections ending before row, so none can remain
				// here.
				Err.ensure(sel.asTable().getEnd().getRow() >= row);
				if(sel.asTable().getBegin().getRow() <= row) //starts within or before
					result = result.add(selections.get(i));
			}
			else if(sel.isNormal())
			{
				RSSelPtr begin = sel.asNormal().getBegin();
				if(begin.getPos() == elemNr) //in currently edited par
				{
					RSSelElemPtr ptr = begin.getElemPtr();
					int rowOfBegin = getTableRow(ptr);
					
					if(rowOfBegin <= row) //starts within or before
						parent = parent.add(selections.get(i));
				}
				else //somewhere else
					parent = parent.add(selections.get(i));
			}
			else if(sel.isGrid() || sel.isGridCells()) //if applied to directly tab
				throw Err.err("table selecion expected");
			else if (sel.isIter())
				throw  Err.err("table selecion expected");
			else
				throw Err.errM(sel);
		}
		
		return TableRowSelAccessor.create(parent, result, selValues);
	}
	
	public RSContentModifierArray getParentModifiers()
	{
		return parentModif;
	}
	
	public RSContentModifierArray getSelectionModifiers()
	{
		return selections;
	}
	
	public ExprValues getSelValues()
	{
		return selValues;
	}
	
	//gets modifiers that are active for the whole current position
	public RSContentModifierArray getWholeElemModifiers(RSTable tab)
	{
		// Parent modifiers always apply; a selection is added only if it covers the whole table.
		RSContentModifierArray result = parentModif;
		for(int i=0;i<selections.size();i++)
		{
			RSCondSel sel = selections.get(i).getSelection();

			if(sel.isTable())
			{
				if(ContentSelHelper.isWholeSelected(tab, sel.asTable().getBegin(), sel.asTable().getEnd()))
					result = result.add(selections.get(i));
			}
			else if(sel.isNormal())
			{	
				RSSelPtr beg = sel.asNormal().getBegin();
				RSSelPtr end = sel.asNormal().getEnd();
				if(isWholeSelected(tab, beg, end))
					result = result.add(selections.get(i));
			}
			else if(sel.isGrid() || sel.isIter() || sel.isGridCells()) //if applied to directly tab
				throw Err.err("table selecion expected");
			else
				throw Err.errM(sel);
		}
		
		return result;
	}

	/**
	 * A normal selection covers the whole table when it begins in an earlier element or at the
	 * table's first position, and ends in a later element or at the table's last position.
	 */
	private boolean isWholeSelected(RSTable rs, RSSelPtr beg, RSSelPtr end)
	{
		return (beg.getPos() < elemNr || ContentSelHelper.isBeginSel(rs, beg.getElemPtr()))
			&& (end.getPos() > elemNr || ContentSelHelper.isEndSel(rs, end.getElemPtr()));
	}
	
	public RSContentModifierArray getWholeRowModifiers(RSTable rs, int rowNr)
	{
		RSContentModifierArray result = parentModif;
		for(int i=0;i<selections.size();i++)
		{
			RSCondSel sel = selections.get(i).getSelection();
			if(sel.isTable())
			{
				RSTableSelPtr beg = sel.asTable().getBegin();
				RSTableSelPtr end = sel.asTable().getEnd();
				// The selection must span column 0 through the last column. For example, 4 columns
				// need an end column of 3.
				if(beg.getRow() <= rowNr && end.getRow() >=rowNr //row is always contained
						&& beg.getCol() == 0 && end.getCol() == rs.getCols().size()-1) //whole row
					result = result.add(selections.get(i));
			}
			else if(sel.isNormal())
			{
				RSSelPtr beg = sel.asNormal().getBegin();
				RSSelPtr end = sel.asNormal().getEnd();
				
				if(isWholeRowSelected(beg, end, elemNr, rowNr))
					result = result.add(selections.get(i));
			}
			else if(sel.isGrid() || sel.isIter() || sel.isGridCells()) //if applied to directly tab
				throw Err.err("table selecion expected");
			else
				throw Err.errM(sel);
		}
		return result;
	}
	
	/**
	 * A normal selection counts for the row unless it begins in this element after the row or ends
	 * before it. For example, a selection beginning at row 3 is excluded for row 2, but one
	 * spanning rows 1 to 3 is included.
	 */
	private static boolean isWholeRowSelected(RSSelPtr beg, RSSelPtr end, int elemNr, int row)
	{
		if ( (beg.getPos() >= elemNr && getTableRow(beg.getElemPtr()) > row) //beginning after
				|| (end.getPos() <= elemNr && getTableRow(end.getElemPtr()) < row) ) //end before
			return false;
		else
			return true; //begin or end within or entirely contains it
	}
	
	public RSContentModifierArray getWholeColModifiers(RSTable rs, int colNr)
	{
		RSContentModifierArray result = parentModif;
		// This is the index of the last row, e.g. 5 rows give 4.
		int rows = rs.getRows().size()-1;
		for(int i=0;i<selections.size();i++)
		{
			RSCondSel sel = selections.get(i).getSelection();
			if(sel.isTable())
			{
				RSTableSelPtr beg = sel.asTable().getBegin();
				RSTableSelPtr end = sel.asTable().getEnd();
				// A table selection covers a column only when it spans row 0 to the last row.
				if(beg.getRow() == 0 && end.getRow() ==rows //Col is always contained (they're all from 0 to end)
						&& beg.getCol() <= colNr && end.getCol() >= colNr) 
					result = result.add(selections.get(i));
			}
			else if(sel.isNormal())
			{
				RSSelPtr beg = sel.asNormal().getBegin();
				RSSelPtr end = sel.asNormal().getEnd();
				
				// A normal selection counts for a column only if it covers the whole table.
				if(isWholeSelected(rs, beg, end))
					result = result.add(selections.get(i));
			}
			else if(sel.isGrid() || sel.isGridCells()) //if applied to directly tab
				throw Err.err("table selecion expected");
			else if (sel.isIter())
				throw  Err.err("table selecion expected");
			else
				throw Err.errM(sel);
		}
		return result;
	}
}
