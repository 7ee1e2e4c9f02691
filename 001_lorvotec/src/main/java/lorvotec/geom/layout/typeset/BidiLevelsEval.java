/*
 * Computes where the bidi embedding level changes within a paragraph. The paragraph text is
 * flattened together with the start offset of each paragraph element, and the level of every
 * character is resolved. Each change is then recorded either as an element index plus an offset
 * within that element, or as a change in the final element. If the paragraph is left-to-right and
 * contains no right-to-left character, it returns a constant result with level 0 and no changes.
 */
package lorvotec.geom.layout.typeset;

import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.layout.bidi.BidiIntf;
import lorvotec.geom.layout.types.BidiLevel;
import lorvotec.geom.layout.types.BidiLevels;
import lorvotec.geom.layout.types.IntArray;
import lorvotec.geom.layout.types.LParLinePtr;
import lorvotec.geom.layout.types.NextLevels;
import lorvotec.geom.layout.types.TextWithParElemPtrs;
import lorvotec.geom.ldom.intf.LTokenDirHelper;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.ParLineElemPtr;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.document.RSDirection;

import ocean.common.Err;

import schema.runtime.datatypes.SchemaBinary;

public class BidiLevelsEval {

  private static final BidiLevels DEFAULT_BIDI_LEVELS = BidiLevels.create( 0, NextLevels.EMPTY );

  public static BidiLevels getLevels( RDOM.ParNode node, ParSelAccessor sel, LayDim dim, boolean isHidden ) {
    TextWithParElemPtrs text = ParTokenizer.getText( node, sel, dim, isHidden );
    byte[] levels = tryGetLevels( node, text.getText() );

    if( levels == null )
      return DEFAULT_BIDI_LEVELS;

    IntArray ptrs = text.getParElemPtrs();
    Err.ensure( ptrs.size() > 0 );
    Err.ensure( levels.length > 0 );

    NextLevels nextLevels = new NextLevels();

    int index = 0;
    // Only positions where the level differs from the previous character produce an entry. For
    // example, levels 0 0 1 1 0 give changes at 2 (to 1) and at 4 (to 0).
    for( int i = 1; i < levels.length; i++ ) {
      if( levels[i - 1] != levels[i] ) {

        // Because i only increases, the search resumes from the previous element index, which
        // keeps the whole scan linear.
        index  = findGreatestLessPtr( ptrs, i, index );

        int level = levels[i];
        if( index == ptrs.size() - 1 ) {
          nextLevels = nextLevels.add( createLast( level ) );
        }
        else {
          int pos = index;
          // Offset inside the element. With pointers [0, 5, 9] and a change at i = 7, the element
          // index is 1 and the offset is 7 - 5 = 2.
          int elemPos = i - ptrs.get( pos );
          nextLevels = nextLevels.add( createPos( pos, elemPos, level ) );
        }
      }
    }

    return BidiLevels.create( levels[0], nextLevels );
  }

  private static BidiLevel createLast( int level ) {
    return BidiLevel.create( LParLinePtr.createLast(), level );
  }

  private static BidiLevel createPos( int pos, int elemPos, int level ) {
    return BidiLevel.create(
        LParLinePtr.createPos( ParLinePtr.create( pos, ParLineElemPtr.createText( elemPos ) ) ),
        level );
  }

  private static byte[] tryGetLevels( RDOM.ParNode node, String text ) {
    byte parBidiLevel = getParBidiLevel( LTokenDirHelper.getParDir( node ) );

    return tryGetLevels( text, parBidiLevel );
  }

  /**
   * Returns the last index whose start offset is at most i. It needs the offsets in ascending
   * order and only moves forward from lastPtrIndex.
   */
  private static int findGreatestLessPtr( IntArray array, int i, int lastPtrIndex ) {
    while( lastPtrIndex + 1 < array.size() && array.get( lastPtrIndex + 1 ) <= i ) {
      lastPtrIndex++;
    }

    return lastPtrIndex;
  }

  private static byte[] tryGetLevels( String text, byte parBidiLevel ) {
    byte[] bidiTypes = resolveBidiTypes( text );

    if( !hasRightToLeft( bidiTypes, parBidiLevel ) ) {
      return null;
    }
    else {
      return getLevels( parBidiLevel, bidiTypes );
    }
  }

  /**
   * A right-to-left paragraph always needs resolved levels. A left-to-right one needs them only if
   * at least one character has a right-to-left bidi type.
   */
  private static boolean hasRightToLeft( byte[] bidiTypes, byte parBidiLevel ) {

    if( parBidiLevel != 0 ) {
      return true;
    }
    else {
      for( int i = 0; i < bidiTypes.length; i++ ) {
        if( BidiIntf.isRightToLeft( bidiTypes[i] ) ) {
          return true;
        }
      }

      return false;
    }
  }

  private static byte[] getLevels( byte parBidiLevel, byte[] bidiTypes ) {
    return BidiIntf.getLevels( parBidiLevel, SchemaBinary.create( bidiTypes ) )
      .get();
  }

  /**
   * Left-to-right maps to base level 0 and right-to-left to 1; any other direction throws.
   */
  private static byte getParBidiLevel( RSDirection direction ) {
    if( direction.isLeftToRight() ) {
      return 0;
    }
    else if( direction.isRightToLeft() ) {
      return 1;
    }
    else
      throw Err.errM( direction );
  }

  /**
   * One type per UTF-16 char, so type indices match the text offsets used by the element pointers.
   */
  private static byte[] resolveBidiTypes( String text ) {
    byte[] res = new byte[text.length()];
    for( int i = 0; i < text.length(); i++ ) {
      char ch = text.charAt( i );
      res[i] = BidiIntf.getUnicodeBidiType( ch );
    }

    return res;
  }

}
