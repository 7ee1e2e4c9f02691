/*
 * Tracks conditional-formatting modifiers inside one paragraph element, elemNr, while its items
 * are walked forward by position, pos. parentModif applies throughout the paragraph; selections
 * holds the normal selections that still reach pos. trimToPos returns a new accessor moved forward
 * that drops selections already ended. The getters then pick out the modifiers that apply at the
 * current item, over a character span, over the whole paragraph, or at its end. getHash and eq let
 * accessors be compared, and the hash is cached after the first call.
 */
package lorvotec.geom.data.formating;

import lorvotec.geom.data.types.ExprValues;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;

import ocean.common.Err;

public class ParSelAccessor
{
  private final RSContentModifierArray parentModif;
  private final RSContentModifierArray selections;
  private final int pos;
  public final int elemNr;
  private final ExprValues selValues;
  // lazily computed hash, null until first requested
  private Integer hashOrNull;


  /**
   * Every field the hash reads is final, so the value cached on the first call stays valid.
   */
  public int getHash()
  {
    Integer localHash;
    if ((localHash = hashOrNull) == null)
    {
      localHash = new Integer(countHash());
      hashOrNull = localHash;
    }
    return localHash.intValue();
  }


  private int countHash()
  {
    // Fields are mixed with XOR. Example: pos 2 and elemNr 3 give 1 before the three hashCode
    // values are folded in.
    int h = pos ^ elemNr;
    h ^= parentModif.hashCode();
    h ^= selections.hashCode();
    h ^= selValues.hashCode();
    return h;
  }


  public boolean eq(ParSelAccessor v)
  {
    return pos == v.pos && elemNr == v.elemNr && parentModif.eq(v.parentModif) && selections.eq(v.selections);
  }


  private ParSelAccessor(RSContentModifierArray parent, RSContentModifierArray sel, int pos, int elem, ExprValues selValues)
  {
    parentModif = parent;
    selections = sel;
    this.pos = pos;
    elemNr = elem;
    this.selValues = selValues;
    hashOrNull = null;
  }


  public static ParSelAccessor create(RSContentModifierArray parent, RSContentModifierArray sel, int elem, ExprValues selValues)
  {
    return new ParSelAccessor(parent, sel, 0, elem, selValues);
  }


  public ParSelAccessor trimToPos(int posNr)
  {
    // The position only moves forward. Example: trimming pos 5 to 3 throws, while trimming it to 5
    // keeps the same position.
    if (posNr < pos)
      throw Err.err("Cannot trim to " + posNr + ", already further.");
    RSContentModifierArray result = RSContentModifierArray.EMPTY;
    for (int i = 0; i < selections.size(); i++)
    {
      RSContentModifier contentModifier = selections.get(i);
      if (isLater(contentModifier.getSelection(), posNr, elemNr))
        result = result.add(contentModifier);
    }
    return new ParSelAccessor(parentModif, result, posNr, elemNr, selValues);
  }


  /**
   * A normal selection is kept when it ends in a later element, or ends in this one at a paragraph
   * position at or after posNr. Any other selection kind throws.
   */
  private static boolean isLater(RSCondSel sel, int posNr, int elemNr)
  {
    if (sel.isNormal())
    {
      RSSelPtr end = sel.asNormal().getEnd();
      Err.ensure(end.getPos() >= elemNr);
      if (end.getPos() == elemNr)
      {
        RSSelParPtr par = tryGetPar(end.getElemPtr());
        Err.errN(par);
        return isLaterOrEqual(par, posNr);
      }
      else
        return true;
    }
    else if (sel.isTable())
      throw Err.err("normal selecion expected");
    else if (sel.isIter())
      throw Err.err("normal selecion expected");
    else if (sel.isGrid() || sel.isGridCells())
      throw Err.err("normal selecion expected");
    else
      throw Err.errM(sel);
  }


  /**
   * Returns the paragraph pointer. Table row, grid row, iteration, page break and chart pointers
   * give null, and unknown kinds throw.
   */
  private static RSSelParPtr tryGetPar(RSSelElemPtr ptr)
  {
    if (ptr.isPar())
      return ptr.asPar();
    else if (ptr.isTableRow() || ptr.isGridRow() || ptr.isIter())
      return null;
    else if (ptr.isPageBr() || ptr.isChart())
      return null;
    else
      throw Err.errM(ptr);
  }


  /**
   * The paragraph end counts as after every position. Example: a text item at position 4 compared
   * with b = 4 gives true.
   */
  private static boolean isLaterOrEqual(RSSelParPtr a, int b)
  {
    if (a.isParEnd())
      return true;
    else if (a.isOtherElem())
      return a.asOtherElem() >= b;
    else if (a.isTextElem())
      return a.asTextElem().getParElemPos() >= b;
    else
      throw Err.err();
  }


  /**
   * The paragraph end is never at or before a position, so a selection that begins at the
   * paragraph end is active at no item.
   */
  private static boolean isEarlierOrEqual(RSSelParPtr a, int b)
  {
    if (a.isParEnd())
      return false;
    else if (a.isOtherElem())
      return a.asOtherElem() <= b;
    else if (a.isTextElem())
      return a.asTextElem().getParElemPos() <= b;
    else
      throw Err.err();
  }


  /**
   * True only when the pointer lies in this element and targets a text item at the current pos.
   * Other items and the paragraph end give false.
   */
  private boolean isCurrentParElem(RSSelPtr ptr)
  {
    if (ptr.getPos() != elemNr)
      return false;
    else
    {
      RSSelParPtr par = tryGetPar(ptr.getElemPtr());
      if (par != null)
      {
        if (par.isTextElem())
          return par.asTextElem().getParElemPos() == pos;
        else if (par.isOtherElem())
          return false;
        else if (par.isParEnd())
          return false;
        else
          throw Err.err();
      }
      else
        return false;
    }
  }


  /**
   * Selections that began in an earlier element always apply. Those that begin in this element
   * apply once their begin position is at or before pos.
   */
  private RSContentModifierArray getLocalCurrentParElemModifiers()
  {
    RSContentModifierArray current = RSContentModifierArray.EMPTY;
    for (int i = 0; i < selections.size(); i++)
    {
      RSContentModifier cont = selections.get(i);
      final RSCondSel sel = cont.getSelection();
      if (sel.isNormal())
      {
        RSSelPtr selPtr = sel.asNormal().getBegin();
        if (selPtr.getPos() == elemNr)
        {
          RSSelParPtr ptr = tryGetPar(selPtr.getElemPtr());
          Err.errN(ptr);
          if (isEarlierOrEqual(ptr, pos))
            current = current.add(selections.get(i));
        }
        else
          current = current.add(selections.get(i));
      }
      else if (sel.isGrid() || sel.isGridCells())
        throw Err.err("normal selecion expected");
      else if (sel.isTable())
        throw Err.err("normal selecion expected");
      else if (sel.isIter())
        throw Err.err("normal selecion expected");
      else
        throw Err.errM(sel);
    }
    return current;
  }


  public RSContentModifierArray getCurrentParElemModifiers()
  {
    RSContentModifierArray current = parentModif;
    current = current.concat(getLocalCurrentParElemModifiers());
    return current;
  }


  /**
   * Finds the next character index after charPos at which a selection begins or ends within the
   * current text item, capped at size. A begin at b splits at b when b > charPos. The end is
   * inclusive, so an end at e splits at e + 1. Example: size 10 and a selection over chars 3..6
   * give 3 from charPos 0 and 7 from charPos 3.
   */
  public int getNextTrimAfter(final int charPos, final int size)
  {
    int min = size;
    for (int i = 0; i < selections.size(); i++)
    {
      final RSCondSel sel = selections.get(i).getSelection();
      RSNormalCondSel nsel;
      if ((nsel = CondSelHelper.tryGetNormalSelection(sel)) != null)
      {
        RSSelPtr selPtr = nsel.getBegin();
        if (isCurrentParElem(selPtr))
        {
          int beg = getCharPos(selPtr);
          if (beg > charPos && beg < min)
            min = beg;
        }
        selPtr = nsel.getEnd();
        if (isCurrentParElem(selPtr))
        {
          int end = getCharPos(selPtr);
          if (end >= charPos && (min == -1 || end + 1 < min))
            min = end + 1;
        }
      }
    }
    return min;
  }


  /**
   * Pointers reaching here must be text items; the paragraph end and other items throw.
   */
  private static int getCharPos(RSSelPtr selPtr)
  {
    RSSelParPtr ptr = tryGetPar(selPtr.getElemPtr());
    Err.errN(ptr);
    if (ptr.isParEnd())
      throw Err.err("expected text elem");
    else if (ptr.isTextElem())
      return ptr.asTextElem().getCharPos();
    else if (ptr.isOtherElem())
      throw Err.err("expected text elem");
    else
      throw Err.errM(ptr);
  }


  /**
   * A begin outside the current item counts as char 0, and an end outside it counts as after + 1.
   * A modifier is added when beg <= charPos and end + 1 >= after. Example: chars 3..6 with charPos
   * 3 and after 7 give 3 <= 3 and 7 >= 7, so it is added.
   */
  public RSContentModifierArray getModifiersAfterChar(final int charPos, final int after)
  {
    RSContentModifierArray mod = getLocalCurrentParElemModifiers();
    RSContentModifierArray res = parentModif;
    for (int i = 0; i < mod.size(); i++)
    {
      final RSCondSel sel = mod.get(i).getSelection();
      RSNormalCondSel nsel;
      if ((nsel = CondSelHelper.tryGetNormalSelection(sel)) != null)
      {
        final RSSelPtr begPtr = nsel.getBegin();
        final int beg = isCurrentParElem(begPtr) ? getCharPos(begPtr) : 0;
        final RSSelPtr endPtr = nsel.getEnd();
        final int end = isCurrentParElem(endPtr) ? getCharPos(endPtr) : after + 1;
        if (beg <= charPos && end + 1 >= after)
          res = res.add(mod.get(i));
      }
      else
        res = res.add(mod.get(i));
    }
    return res;
  }


  public ExprValues getSelValues()
  {
    return selValues;
  }


  public RSContentModifierArray getParentModifiers()
  {
    return parentModif;
  }


  /**
   * A selection covers the whole paragraph when it begins in an earlier element or at the
   * paragraph begin, and ends in a later element or at the paragraph end.
   */
  public RSContentModifierArray getWholeElemModifiers(RSPar par)
  {
    RSContentModifierArray res = parentModif;
    for (int i = 0; i < selections.size(); i++)
    {
      final RSCondSel sel = selections.get(i).getSelection();
      if (sel.isNormal())
      {
        if (isWholeParSelected(sel.asNormal().getBegin(), sel.asNormal().getEnd()))
          res = res.add(selections.get(i));
      }
      else if (sel.isGrid() || sel.isIter() || sel.isTable() || sel.isGridCells())
        throw Err.err("normal sel expected");
      else
        throw Err.errM(sel);
    }
    return res;
  }


  private boolean isWholeParSelected(RSSelPtr beg, RSSelPtr end)
  {
    return (beg.getPos() < elemNr || ContentSelHelper.isParBeginSel(beg.getElemPtr())) &&
        (end.getPos() > elemNr || ContentSelHelper.isParEndSel(end.getElemPtr()));
  }
  

  /**
   * Keeps selections still open at the paragraph end, meaning those ending in a later element or
   * exactly at this paragraph's end pointer.
   */
  public RSContentModifierArray getParEndModifiers()
  {
    RSContentModifierArray res = parentModif;
    for (int i = 0; i < selections.size(); i++)
    {
      final RSCondSel sel = selections.get(i).getSelection();
      if (sel.isNormal())
      {
        RSSelPtr end = sel.asNormal().getEnd();
        if (end.getPos() > elemNr || ContentSelHelper.isParEndSel(end.getElemPtr()))
          res = res.add(selections.get(i));
      }
      else if (sel.isGrid() || sel.isIter() || sel.isTable() || sel.isGridCells())
        throw Err.err("normal sel expected");
      else
        throw Err.errM(sel);
    }
    return res;
  }
}
