/*
 * Lays out printed expression text with indentation and line breaks. The writer appends text and
 * closes segments with mark (open a group), cut (a break point, optionally with a priority) and
 * shift (close a group), and each call records how many segments have been closed so far. dispose
 * hands these positions to SpecialStringBufferDisposer, which replays the segments, decides per
 * group whether it fits within 75 or 100 characters, and at each break emits a newline plus two
 * spaces per open group.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.types.BoolStack;
import lorvotec.manip.impl.types.IntArray;
import lorvotec.manip.impl.types.StringArray;

import ocean.common.StringBuild;

public
class SpecialStringBuffer
{
  /**
   * Width for a group opened by a short mark at top level or inside a group that breaks; inside a
   * group that stays on one line, a short mark uses the wide width instead.
   */
  private static final int SHORT_LINE_BOUNDARY = 75;
  private static final int WIDE_LINE_BOUNDARY = 100;

  private StringBuild buffer;
  private StringArray lines;
  private IntArray shortMarks; //это границы для split
  private IntArray longMarks; //это границы для split
  private IntArray shifts; //это границы для shift

  private IntArray priorCutsPos;
  private IntArray priorCutsPri;

  public SpecialStringBuffer()
  {
    buffer = new StringBuild();
    lines = StringArray.EMPTY;
    shortMarks = IntArray.EMPTY;
    longMarks = IntArray.EMPTY;
    shifts = IntArray.EMPTY;
    priorCutsPos = IntArray.EMPTY;
    priorCutsPri = IntArray.EMPTY;
  }

  public void append( String s ){ buffer.append( s ); }
  public void append( char c ){ buffer.append( c ); }

  /**
   * The mark value equals lines.size() after the segment is added, that is, the one-based index of
   * the segment just before the mark.
   */
  public void mark()
  {
    lines = lines.add( buffer.dispose() );
    shortMarks = shortMarks.add( lines.size() );
    buffer = new StringBuild();
  }//mark

  public void mark( boolean contextFitsWide )
  {
    lines = lines.add( buffer.dispose() );
    if( contextFitsWide )
      longMarks = longMarks.add( lines.size() );
    else
      shortMarks = shortMarks.add( lines.size() );
    buffer = new StringBuild();
  }//mark

  public void cut()
  {
    lines = lines.add( buffer.dispose() );
    buffer = new StringBuild();
  }//cut

  /**
   * A priority of zero or less records nothing, which makes this the same as cut().
   */
  public void cut( int priority )
  {
    lines = lines.add( buffer.dispose() );
    if( priority > 0 )
    {
      priorCutsPos = priorCutsPos.add(lines.size());
      priorCutsPri = priorCutsPri.add(priority);
    }
    buffer = new StringBuild();
  }//cut

  /**
   * An empty pending segment is dropped, so a shift right after a mark or cut adds no empty line,
   * and the shift position can equal that mark position.
   */
  public void shift()
  {
    String line = buffer.dispose();
    if( !line.equals("") )
      lines = lines.add( line );
    shifts = shifts.add( lines.size() );
    buffer = new StringBuild();
  }//shift

  public String dispose()
  {
    StringArray ls = lines.add( buffer.dispose() );
    return new SpecialStringBufferDisposer(
      shortMarks,
      longMarks,
      shifts,
      priorCutsPos,
      priorCutsPri,
      ls
    ).dispose();
  }//dispose

  private static
  class SpecialStringBufferDisposer
  {

    //все эти величины - по нумерованные с единицы
    private IntArray shortMarks; //если равна pos, то это позиция split
    private IntArray longMarks; //если равна pos, то это позиция split
    private IntArray shifts; //если равна pos, то это позиция shift

    private IntArray priorCutsPos;
    private IntArray priorCutsPri;

    private StringArray lines;

    /**
     * One entry per open group, pushed by a mark and popped by a shift; null while no group is
     * open.
     */
    private BoolStack breaksOrNull = null;
    private BoolStack widesOrNull = null;

    //----------------------------------- lifecycle

    public
    SpecialStringBufferDisposer(
      IntArray shortMarks,
      IntArray longMarks,
      IntArray shifts,
      IntArray priorCutsPos,
      IntArray priorCutsPri,
      StringArray lines
    )
    {
      this.shortMarks = shortMarks;
      this.longMarks = longMarks;
      this.shifts = shifts;
      this.priorCutsPos = priorCutsPos;
      this.priorCutsPri = priorCutsPri;
      this.lines = lines;
    }//ctor

    public
    String
    dispose()
    {
      // level is the indentation in spaces; countChars counts the characters on the current output
      // line, indentation excluded.
      int level = 0;
      int countChars = 0;
      StringBuild ret = new StringBuild();

      int L = lines.size();
      final int N = L - 1;

      for( int i = 0;  i < L;  i++ )
      {
        ret.append( lines.get( i ) );
        countChars += lines.get( i ).length();

        level += 2 * processMarks( i, countChars );

        // The break is decided while the group is still open, and shifts are applied after that,
        // so the segment closing a group breaks like its contents while the following indentation
        // is already the outer one. Example: segments f(, a, and b, then ), with a mark after f(
        // and a shift after b, give f(a,b) when the group fits, and otherwise f( then indented a,
        // then indented b, then ) on separate lines.
        boolean newLine = processNewLine( i, countChars );

        level -= 2 * processShifts( i );

        if( newLine && i<N )
        {
          ret.append( '\n' );
          ret.append( mkEmptyString( level ) );
          countChars = 0;
        }
      }//for

      return ret.dispose();
    }//dispose

    //---------------------------------------------- helpers

    private
    int
    processMarks( int pos, int countChars )
    {
      // The group breaks when the characters already on this line plus its contents up to the
      // matching shift reach the limit; a group that stays on one line pushes true on the wide
      // stack.
      if( shortMarks.size()>0 && pos+1==shortMarks.get(0) )
      {
        int lineLimit = peek( widesOrNull, false ) ? WIDE_LINE_BOUNDARY : SHORT_LINE_BOUNDARY;
        boolean brk = ( getCharsToShift( pos+1 ) + countChars >= lineLimit );
        breaksOrNull = push( breaksOrNull, brk );
        widesOrNull = push( widesOrNull, !brk );
        shortMarks = shortMarks.remove( 0 );
        return 1;
      }
      else
      if( longMarks.size()>0 && pos+1==longMarks.get(0) )
      {
        boolean brk = ( getCharsToShift( pos+1 ) + countChars >= WIDE_LINE_BOUNDARY );
        breaksOrNull = push( breaksOrNull, brk );
        widesOrNull = push( widesOrNull, true );
        longMarks = longMarks.remove( 0 );
        return 1;
      }
      else
        return 0;
    }//processMarks

    private
    boolean
    processNewLine( int pos, int countChars )
    {
      // With no open group, every segment boundary breaks.
      boolean newLine = peek( breaksOrNull, true );

      // A priority cut breaks only when its group breaks and the text up to the next
      // lower-priority cut or mark would bring the line to 75 characters or more.
      if( priorCutsPos.size()>0 && pos+1==priorCutsPos.get(0) )
      {
        int priority = priorCutsPri.get(0);
        newLine &= ( getCharsToCut( pos+1, priority ) + countChars >= SHORT_LINE_BOUNDARY );
        priorCutsPos = priorCutsPos.remove( 0 );
        priorCutsPri = priorCutsPri.remove( 0 );
      }

      return newLine;
    }

    private
    int
    processShifts( int pos )
    {
      int value = 0;
      // Several groups may close at one position; each one pops both stacks and lowers the
      // indentation by two.
      while( shifts.size()>0 && pos+1==shifts.get(0) )
      {
        shifts = shifts.remove( 0 );
        breaksOrNull = tryPop( breaksOrNull );
        widesOrNull = tryPop( widesOrNull );
        value++;
      }
      return value;
    }//processShifts

    //---------------------------------------------- static helpers

    private static
    BoolStack
    push( BoolStack stackOrNull, boolean value )
      { return BoolStack.create( value, stackOrNull ); }

    private static
    BoolStack
    tryPop( BoolStack stackOrNull )
      { return stackOrNull==null ? null : stackOrNull.tryGetNext(); }

    private static
    boolean
    peek( BoolStack stackOrNull, boolean dflt )
      { return stackOrNull==null ? dflt : stackOrNull.getValue(); }

    //------------------------------------------- tests

    private
    int
    getCharsToCut( int pos, int priority )
    {
      if( pos>=lines.size() )
        return 0;
      else
      if( shortMarks.size()>0 && pos+1==shortMarks.get(0) )
        return getCharsToShift( pos );
      else
      if( longMarks.size()>0  && pos+1==longMarks.get(0) )
        return getCharsToShift( pos );
      else
        return getCharsToCutPriority( pos, priority );
    }

    private
    int
    getCharsToCutPriority( int pos, int priority )
    {
      int cs = 0;
      int cut = 0;
      // Sums segments from pos up to the head short or long mark position; called for the current
      // cut, that cut is met first with its own priority and passed over, and the sum stops at the
      // first later cut whose priority is lower.
      for(
        int i = pos;
        i<lines.size() && (shortMarks.size()<=0 || i!=shortMarks.get(0))
                       && (longMarks.size()<=0 || i!=longMarks.get(0));
        i++
      )
      {
        if( priorCutsPos.size()>cut && i==priorCutsPos.get(cut) )
        {
          int pri = priorCutsPri.get(cut);
          if( pri < priority )
            return cs;
          cut++;
        }
        cs += lines.get(i).length();
      }
      return cs;
    }//getCharsToCutPriority

    private
    int
    getCharsToShift( int pos )
    {
      int cs = 0;
      int shortMark = 0;
      int longMark = 0;
      int shift = 0;
      // When called from processMarks, the mark at pos is the one being opened and counts first;
      // nested marks and shifts are tracked, and the sum stops once the shifts balance the marks.
      for( int i = pos; i<lines.size(); i++ )
      {
        if( shortMarks.size()>shortMark && i==shortMarks.get(shortMark) )
          shortMark++;
        if( longMarks.size()>longMark && i==longMarks.get(longMark) )
          longMark++;
        while( shifts.size()>shift && i==shifts.get(shift) )
        {
          shift++;
          if( shortMark+longMark == shift )
            return cs;
        }
        cs += lines.get(i).length();
      }
      return cs;
    }//getCharsToShift

    //------------------------------------- static helpers

    private static
    String
    mkEmptyString( int level )
    {
      String s = "";
      for( int i = 0; i<level; i++ )
        s = new StringBuffer().append( s ).append( " " ).toString();
      return s;
    }//mkEmptyString

  }//SpecialStringBufferDisposer

}//SpecialStringBuffer
