/*
 * Produces expression identifiers that are not yet keys of a NewExprDict. The base is either the
 * default "expression", a caller prefix cleaned by IdHelper.prepareLegalId, or a sample ident with
 * its trailing digits cut off; an empty base falls back to "expression". Every path ends in
 * getFullIdent, which adds the smallest free number.
 */
package lorvotec.manip.impl.common.helpers;

import lorvotec.manip.impl.types.NewExprDict;

public class IdentGenerator{

  public static String getIdent(NewExprDict existingExpressions ){
    return getFullIdent( "expression", existingExpressions);
  }

  public static String getIdent(String identPrefix, NewExprDict existingExpressions ){
    identPrefix = IdHelper.prepareLegalId(identPrefix);

    if( identPrefix.equals("")) identPrefix = "expression";
    return getFullIdent( identPrefix, existingExpressions );
  }

  /**
   * Example: "total12" gives prefix "total" and "123" gives "", which then becomes "expression".
   * The sample is not cleaned, so characters that are illegal in an id stay in the prefix.
   */
  public static String getSimilarIdent( String sampleIdent, NewExprDict existingExpressions ){
    String prefix = getPrefix( sampleIdent );
    if( prefix.equals("")) prefix = "expression";

    return getFullIdent( prefix, existingExpressions );
  }

  private static String getPrefix( String ident ){
    int idx = ident.length();
    while(idx > 0 && isDigit(ident.charAt(idx-1)) ) {
      --idx;
    }
    return ident.substring(0, idx);
  }

  /**
   * Returns prefix itself if free, or else the first free prefix+1, prefix+2, and so on. Example:
   * with "expression" and "expression1" taken, the result is "expression2".
   */
  private static String getFullIdent( String prefix, NewExprDict existingExpressions ){
    if( existingExpressions.tryGet(prefix) == null ){
      return prefix;
    }else{
      int idx = 1;
      while( existingExpressions.tryGet(prefix+idx) != null ){
        ++idx;
      }

      return prefix+idx;
    }
  }

  private static boolean isDigit( char ch ){
    if( ch >= '0' && ch <= '9' ) return true;

    return false;
  }



}
