/*
 * Walks a paragraph's list of bidi level changes with a forward-only cursor and reports, for each
 * paragraph element, the level in force at its start plus the level changes inside it. Callers
 * must ask for elements in increasing position and finish with getLevelForParEnd, because consumed
 * entries are never revisited and entries for smaller positions are skipped unreported.
 */
package lorvotec.geom.layout.typeset;

import lorvotec.geom.layout.types.BidiLevelForParElem;
import lorvotec.geom.layout.types.BidiLevels;
import lorvotec.geom.layout.types.BidiLevelsForParElem;
import lorvotec.geom.layout.types.LParLinePtr;
import lorvotec.geom.layout.types.NextLevelsForParElem;
import lorvotec.reportschema.ParLineElemPtr;

import ocean.common.Err;

public class ActualBidiLevel
{
  private final BidiLevels levels;
  /**
   * Cursor into levels.getNextLevels(); it only ever grows.
   */
  private int index = 0;
  /**
   * Level in force just before the most recently consumed entry; tryProcess sets it and getLevels
   * reads it.
   */
  private int lastLevel;
  private int level;

  public ActualBidiLevel( BidiLevels levels ) {
    this.levels = levels;
    this.level = levels.getFirstLevel();
  }

  /**
   * Consumes entries until one matches posOrNull and returns its index. It returns null if an
   * entry for a later position comes first or the list ends. A null posOrNull matches only the
   * trailing "last" entry.
   */
  private Integer tryProcess( Integer posOrNull ){
    this.lastLevel = level;

    final boolean posIsNull = posOrNull == null;

    while( index < levels.getNextLevels().size() ){
      lastLevel = level;
      final LParLinePtr r = levels.getNextLevels().get(index).getPos();

      if( r.isPos() ){
        final int parPos = r.asPos().getParPos();
        if( posIsNull ){
          incrementLastIndex();
        }
        else {
          if( parPos < posOrNull){
            incrementLastIndex();
          }
          else if( parPos > posOrNull ){
            return null;
          }
          else if( parPos == posOrNull ){
            return new Integer( incrementLastIndex() );
          }
          else {
            throw Err.err();
          }
        }
      }
      else if( r.isLast() ){
        return posIsNull ? new Integer( incrementLastIndex() ) : null;
      }
      else {
        throw Err.errM( r );
      }
    }

    return null;
  }

  private BidiLevelsForParElem getLevels( Integer posOrNull )
  {
    Integer indexOrNull = tryProcess( posOrNull );

    // The level in force before the first matching entry, i.e. at the element's start.
    int firstLevel = this.lastLevel;
    NextLevelsForParElem res = new NextLevelsForParElem();

    while( indexOrNull != null ){

      final LParLinePtr r = levels.getNextLevels().get( indexOrNull).getPos();

      // Advancing first makes lastLevel equal the level set by entry r, which is then recorded as
      // r's new level.
      indexOrNull = tryProcess( posOrNull );

      if( r.isPos() ){
        final ParLineElemPtr elemPtr = r.asPos().getElemPos();
        res = res.add( BidiLevelForParElem.create(elemPtr, this.lastLevel) );
      }
      else if( r.isLast() ){
        // For the paragraph end, the level after the "last" change becomes the reported level.
        firstLevel = this.lastLevel;
      }
      else {
        throw Err.err();
      }
    }

    return BidiLevelsForParElem.create( firstLevel, res );
  }

  private int incrementLastIndex(){
    this.level = levels.getNextLevels().get(index).getLevel();
    return this.index++;
  }

  public BidiLevelsForParElem getLevelsForParElem(int pos){
    return this.getLevels( new Integer(pos));
  }

  public int getLevelForParEnd(){
    return this.getLevels( null ).getFirstLevel();
  }

}
