/*
 * Formats counters as lowercase letters or as Roman numerals, and falls back to plain decimal text
 * outside each format's range. convertToRoman splits the number into decimal digits. appendDigit
 * then renders each digit from one-symbols and five-symbols, looked up by the digit's power of ten
 * in StringResources.ONES and FIVES.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.geom.clipboard.html.importHtml.helpers.StringResources;

public class NumberConverter
{
  private static final int CONVERT_TO_ALPHA_MIN = 1;
  private static final int CONVERT_TO_ALPHA_MAX = Integer.MAX_VALUE;
  private static final int CONVERT_TO_ROMAN_MIN = 1;
  private static final int CONVERT_TO_ROMAN_MAX = 3999;
  private static final int ALFA_COUNT = 26;
  private static final int ALFA_BASE = 'a';

  /**
   * Uses bijective base 26, where 1 is a, 26 is z and 27 is aa. For 28 the first pass takes 27 %
   * 26 = 1, giving b, and leaves 27 / 26 = 1; the second pass gives a, so the result is ab. Zero
   * and negative numbers return their decimal text. The upper bound equals Integer.MAX_VALUE, so
   * every positive int is converted.
   */
  static public String convertToAlpha( int number )
  {
    if ( number >= CONVERT_TO_ALPHA_MIN && number <= CONVERT_TO_ALPHA_MAX )
    {
      StringBuffer result = new StringBuffer();      
      
      while ( number > 0 )
      {
        int offset = ( number - 1 ) % ALFA_COUNT;
        char alpha = (char) ( ALFA_BASE + offset );
        result.insert( 0, alpha );
        number = ( number - 1 ) / ALFA_COUNT;
      }      
      return result.toString();
    }            
    return String.valueOf( number );
  }  

  static public String convertToRoman( int number )
  {
    // Numbers outside 1..3999, including zero and negatives, come back as decimal text.
    if ( number >= CONVERT_TO_ROMAN_MIN && number <= CONVERT_TO_ROMAN_MAX )
    {
      StringBuffer result = new StringBuffer();      

      int[] decimalTokens = getDecimalTokens( number );
      for ( int i = 0; i < decimalTokens.length; i++ )
      {
        // The weight is the digit's power of ten: for 1994 the tokens are [1, 9, 9, 4] and their
        // weights are 3, 2, 1, 0.
        appendDigit( result, decimalTokens[ i ], decimalTokens.length - i - 1 );
      }
      return result.toString();
    }            
    return String.valueOf( number );
  }
  
  static private int[] getDecimalTokens( int number )
  {
    // The array length is the number of decimal digits, and filling it from the end puts the most
    // significant digit first; callers only pass positive numbers, so no minus sign is counted.
    int[] decimalTokens = new int[ String.valueOf( number ).length() ];
    for ( int i = 0, j = decimalTokens.length - 1; i < decimalTokens.length; 
            i++, j--)
    {
      decimalTokens[ j ] = number % 10;
      number /= 10;
    }
    return decimalTokens;
  }
  
  /**
   * Digits 1 to 3 repeat the one-symbol. Digit 4 puts a one-symbol before the five-symbol, and
   * digits 5 to 8 put the five-symbol first. Digit 9 puts a one-symbol before the one-symbol of
   * the next weight, and 0 appends nothing.
   */
  static private void appendDigit( StringBuffer buffer, int digit, int weight )
  {
    switch( digit )
    {
    case 1:
      appendOne( buffer, weight );
      break;
    case 2:
      appendOne( buffer, weight );
      appendOne( buffer, weight );
      break;
    case 3:
      appendOne( buffer, weight );
      appendOne( buffer, weight );
      appendOne( buffer, weight );
      break;
    case 4:
      appendOne( buffer, weight );
      appendFive( buffer, weight );
      break;
    case 5:
      appendFive( buffer, weight );
      break;
    case 6:
      appendFive( buffer, weight );
      appendOne( buffer, weight );
      break;
    case 7:
      appendFive( buffer, weight );
      appendOne( buffer, weight );
      appendOne( buffer, weight );
      break;
    case 8:
      appendFive( buffer, weight );
      appendOne( buffer, weight );
      appendOne( buffer, weight );
      appendOne( buffer, weight );
      break;
    case 9:
      appendOne( buffer, weight );
      appendOne( buffer, weight + 1 );
      break;
    default:      
      break;  // ugyesebb volna ArrayIndexOutOfBounds, ehhez pedig ezt 
              // kellene fejleszteni
    }
  }
  
  /**
   * Throws IllegalArgumentException when the weight has no entry in ONES; digit 9 looks up weight
   * + 1, so it can reach that limit first.
   */
  static private void appendOne( StringBuffer buffer, int weight )
  {
    if ( weight >= 0 && weight < StringResources.ONES.length )
    {
      buffer.append( StringResources.ONES[ weight ] );
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }

  static private void appendFive( StringBuffer buffer, int weight )
  {
    if ( weight >= 0 && weight < StringResources.FIVES.length )
    {
      buffer.append( StringResources.FIVES[ weight ] );
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }

}
