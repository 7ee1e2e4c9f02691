/*
 * Places one line of tokens horizontally. calcLineM gets the line's width (trailing whitespace
 * excluded), its baseline and its height. alignToLine picks the start x from the alignment and,
 * for justified lines that are not last, the extra width each inner whitespace token receives.
 * placeTokens then lays the tokens out left to right from that start.
 */
package lorvotec.geom.layout.typeset;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.geom_doc.Measure;
import lorvotec.geom.geom_doc.PosToken;
import lorvotec.geom.geom_doc.PosTokenLine;
import lorvotec.geom.geom_doc.PosTokens;
import lorvotec.geom.geom_doc.Token;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.Tokens;
import lorvotec.reportschema.document.RSTextAlign;

import ocean.common.Err;

public class LineAligner {

  public static PosTokenLine alignTokens( Tokens elems, long layWidth, RSTextAlign align, boolean isLastLine ) {
    Measure lineM = calcLineM( elems );
    return
      PosTokenLine.create(
        lineM.getHeight(),
        lineM.getBase(),
        alignToLine( layWidth, lineM, elems, align, isLastLine )
      );
  }

  /**
   * True only for two or more tokens where every token except the last is an image; the last token
   * is not inspected. Unknown token kinds throw.
   */
  private static boolean onlyImages( Tokens elems ) {
    int L = elems.size() ;
    if( L <= 1 )
      return false;

    for( int i = 0; i < L - 1; i++ ) {
      TokenPtr tokenPtr = elems.get( i ).getPtr();
      if( tokenPtr.isImage() ) {
        continue;
      }
      else if(
        tokenPtr.isText() || tokenPtr.isEmptyContent() || tokenPtr.isHTab()
          || tokenPtr.isParEnd() || tokenPtr.isPagebr() || tokenPtr.isBr()
          || tokenPtr.isParBrSym() || tokenPtr.isAnchor() ) {
        return false;
      }

      throw Err.err();
    }

    return true;
  }

  private static Measure calcLineM( Tokens elems ) {
    long width = 0L;
    long base = 0L;
    long desc = 0L;

    // Count of tokens up to and including the last non-whitespace one. For A, space, B, space this
    // is 3. If every token is whitespace, all of them count.
    int size = findLastWhitespace( elems );

    boolean onlyImages = onlyImages( elems );

    int L = elems.size();
    for( int i = 0; i < L; i++ ) {
      lorvotec.geom.geom_doc.Token token = elems.get( i );
      long tkWidth = token.getMeasure().getWidth();

      TokenPtr r = token.getPtr();

      if( i < size ) {
        if(
          r.isParEnd() || r.isBr() || r.isPagebr() || r.isEmptyContent()
            || r.isParBrSym() ) {
          // Break-like tokens add width only when they open the line, for example a line holding
          // just a paragraph end.
          if( i == 0 ) {
            width += tkWidth;
          }
        }
        else if( r.isHTab() || r.isText() || r.isImage() || r.isAnchor() ) {
          width += tkWidth;
        }
        else {
          throw GeomErr.err();
        }
      }

      // The base measure is preferred for vertical metrics when the token provides one.
      Measure b = token.tryGetBaseMeasure();
      if( b == null )
        b = token.getMeasure();

      base = Math.max( base, b.getBase() );

      // For image-only lines the descent stays 0, so the line height equals the tallest baseline.
      if( !onlyImages )
        desc = Math.max( desc, b.getHeight() - b.getBase() );
    }

    // Height is baseline plus the largest descent: bases 10 and 12 with heights 14 and 15 give
    // base 12 and height 12 + 4 = 16.
    return Measure.create( base, width, base + desc );
  }

  private static int findLastWhitespace( Tokens elems ) {
    for( int i = elems.size() - 1; i >= 0; i-- ) {
      if( !elems.get( i ).getWhitesp() ) {
        return i + 1;
      }
    }

    return elems.size();
  }

  private static PosTokens alignToLine( long width, Measure lineM, Tokens tokens, RSTextAlign align, boolean isLastLine ) {
    long x1 = 0L;
    long x2 = x1 + width;

    long lineW = lineM.getWidth();

    double startX = calcStartX( x1, x2, lineW, align );

    // The last line of a justified paragraph is not spread and starts at the left, as calcStartX
    // does for justify.
    boolean spread = align.eq( RSTextAlign.createJustify() ) && !isLastLine;

    double spreadX = spread ? calcSpread( x1, x2, lineW, tokens ) : 0;

    return placeTokens( tokens, lineM, startX, spreadX );
  }

  private static PosTokens placeTokens( Tokens tokens, Measure lineM, double startX, double spreadX ) {
    PosTokens elems = new PosTokens();

    for( int i = 0; i < tokens.size(); i++ ) {
      lorvotec.geom.geom_doc.Token token = tokens.get( i );

      double width = token.getMeasure().getWidth();

      // The last token is never widened, which matches calcSpread excluding it from its count.
      if( token.getWhitesp() && i < tokens.size() - 1 ) {
        width += spreadX;
      }

      // Truncating only at placement while startX stays a double keeps rounding from adding up
      // across the line.
      PosToken placedToken = placeToken( token, (long)width, (long) startX );
      elems = elems.add( placedToken );

      startX += width;
    }

    return elems;
  }

  private static PosToken placeToken( Token token, long width, long x ) {
    Measure measure = token.getMeasure();

    if( measure.getWidth() != width ) {
      token = token.setMeasure( measure.setWidth( width ) );
    }

    return PosToken.create( x, token );
  }

  private static float calcSpread( long minX, long maxX, long lineWidth, Tokens elems ) {

    int whitespaces = 0;

    for( int i = 0; i < elems.size() - 1; i++ ) {
      if( elems.get( i ).getWhitesp() ) {
        whitespaces++;
      }
    }

    if( whitespaces > 0 ) {
      long emptySpace = maxX - minX - lineWidth;
      return (float) emptySpace / whitespaces;
    }
    else {
      return 0;
    }
  }

  private static long calcStartX( long minX, long maxX, long width, RSTextAlign align ) {

    if( align.isLeft() ) {
      return minX;
    }
    else if( align.isRight() ) {
      return maxX - width;
    }
    else if( align.isCenter() ) {
      return minX + ( ( maxX - minX - width ) >> 1 );
    }
    else if( align.isJustify() ) {
      return minX;
    }
    else {
      throw GeomErr.err();
    }
  }

}
