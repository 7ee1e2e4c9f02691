/*
 * Reads and rewrites identifiers and query references inside report-schema expressions, and checks
 * or builds legal identifier strings. Most public methods accept only the ExprWithId variant of an
 * Expr, throwing wrongData for bare global, local or error expressions, then descend through
 * ExprKind, NewLocalExpr and NewLocalExprKind to the slot they read or change. Rewrites rebuild
 * every level from setter and factory results and return the new Expr, so callers must use the
 * returned value. Wordy slots are picked by the WORDY_*_IX indexes, and a folio sum's one
 * expression by FOLIO_EXPR_IX. Unknown variants throw inconsistentSchema or an Err error.
 */
package lorvotec.manip.impl.common.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.VarRefOption;
import lorvotec.manip.impl.types.VarRefWordyStruct;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.LocalExprKind;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.Wordy;

import ocean.common.Err;

public class IdHelper{

  /**
   * These three indexes pick which of a wordy expression's VarRefs (value, major text, minor text)
   * setIdForLocal and setVarRefForLocal change; any other index throws wrongData.
   */
  public static final int WORDY_VALUE_IX = 0;
  public static final int WORDY_MAJOR_TEXT_IX = 1;
  public static final int WORDY_MINOR_TEXT_IX = 2;

  /**
   * The only index accepted for a folio sum, because it holds a single expression;
   * setVarRefForLocal enforces it with Err.ensure.
   */
  public static final int FOLIO_EXPR_IX = 0;


  /**
   * Returns an identifier for any Expr variant. A global gives its own ident, a local folio sum
   * gives the ident of its summed expression, and an ExprWithId gives its id. Page and row number
   * or count locals and error expressions have no identifier and give null, while any other local
   * kind throws.
   */
  public static String tryGetId( Expr expr){
    if( expr.isGlobal() ){
      return expr.asGlobal().getIdent();
    }else if( expr.isLocal() ){
      LocalExprKind exprKind = expr.asLocal().getKind();
      if( exprKind.isFolioSum() ){
        return exprKind.asFolioSum().getExpr().getIdent();
      }else if(exprKind.isPageNr() || exprKind.isPagesCount()
                || exprKind.isRowNr() || exprKind.isRowsCount() ){
        return null;
      }else{
        throw ManipErrors.inconsistentSchema();
      }
    }else if( expr.isError() ){
      return null;
    }else if( expr.isExprWithId() ){
      return expr.asExprWithId().getId();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * Swaps only the outer id and keeps the inner ExprKind as it is; bare variants have no id slot
   * and throw wrongData.
   */
  public static Expr setIdForGlobal( Expr baseExpr, String newIdent ){
    if( baseExpr.isExprWithId() ){
      return Expr.mkExprWithId(newIdent, baseExpr.asExprWithId().getExpr() );
    }else if(baseExpr.isGlobal() || baseExpr.isLocal() || baseExpr.isError() ){
      throw ManipErrors.wrongData();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * Changes the ident of one VarRef inside a local ExprWithId, chosen by ix, through the private
   * overloads ExprWithId -> ExprKind -> NewLocalExpr -> NewLocalExprKind -> Wordy. Each level is
   * rebuilt from the level below on the way back. The ExprWithId's own id stays unchanged.
   */
  public static Expr setIdForLocal( Expr baseExpr, String newIdent, int ix ){
    if( baseExpr.isExprWithId() ){
      return Expr.createExprWithId(setIdForLocal(baseExpr.asExprWithId(), newIdent, ix));
    }else if(baseExpr.isGlobal() || baseExpr.isLocal() || baseExpr.isError() ){
      throw ManipErrors.wrongData();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  private static ExprWithId setIdForLocal( ExprWithId ewId, String newIdent, int ix ){
    return ewId.setExpr(setIdForLocal(ewId.getExpr(), newIdent, ix));
  }

  private static ExprKind setIdForLocal( ExprKind ek, String newIdent, int ix ){
    // Only local kinds hold identifiers that can be changed here, so global and error kinds are
    // rejected.
    if( ek.isGlobal() || ek.isError() ){
      throw ManipErrors.wrongData();
    }else if( ek.isLocal() ){
      return ExprKind.createLocal( setIdForLocal(ek.asLocal(), newIdent, ix));
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  private static NewLocalExpr setIdForLocal( NewLocalExpr nle, String newIdent, int ix ){
    return nle.setKind( setIdForLocal(nle.getKind(), newIdent, ix));
  }

  private static NewLocalExprKind setIdForLocal( NewLocalExprKind nlek, String newIdent, int ix ){
    // Only wordy kinds are changed. Folio sums, number, count and row-parity kinds come back
    // unchanged and ix is ignored for them, whereas setVarRefForLocal does rewrite a folio sum.
    if( nlek.isFolioSum() || nlek.isPageNr() || nlek.isPagesCount()
        || nlek.isRowNr() || nlek.isRowsCount() ){
      return nlek;
    }else if(nlek.isWordy()){
      return NewLocalExprKind.createWordy( setIdForLocal(nlek.asWordy(), newIdent, ix));
    }else if( nlek.isEvenRow() || nlek.isOddRow() ){
      return nlek;
    }else{
      throw Err.errM(nlek);
    }
  }

  /**
   * Example: ix 1 replaces only the major text's ident and leaves the value and minor text alone;
   * ix 3 throws wrongData.
   */
  private static Wordy setIdForLocal( Wordy wordy, String newIdent, int ix ){
    if( ix == WORDY_VALUE_IX ){
      return wordy.setValue( wordy.getValue().setIdent(newIdent));
    }else if( ix == WORDY_MAJOR_TEXT_IX ){
      return wordy.setMajorText( wordy.getMajorText().setIdent( newIdent ));
    }else if( ix == WORDY_MINOR_TEXT_IX ){
      return wordy.setMinorText( wordy.getMinorText().setIdent( newIdent ));
    }else{
      throw ManipErrors.wrongData();
    }
  }

  /**
   * Returns the query of a global ExprWithId, or null when its inner kind is local or error. Bare
   * global, local or error Exprs throw wrongData instead of returning null.
   */
  public static RSQueryVarRef tryGetVarRef( Expr expr ){
    if( expr.isExprWithId() ){
      return tryGetVarRef( expr.asExprWithId().getExpr());
    }else if(expr.isGlobal() || expr.isLocal() || expr.isError() ){
      throw ManipErrors.wrongData();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  private static RSQueryVarRef tryGetVarRef( ExprKind ek ){
    if( ek.isGlobal() ){
      return ek.asGlobal();
    }else if(ek.isLocal() || ek.isError() ){
      return null;
    }else{
      throw Err.err();
    }
  }

  /**
   * Replaces the query of a global ExprWithId and keeps its id; a local or error inner kind throws
   * wrongData, as do bare variants.
   */
  public static Expr setVarRefForGlobal( Expr baseExpr, RSQueryVarRef queryGlob ){
    if( baseExpr.isExprWithId() ){
      return Expr.mkExprWithId(baseExpr.asExprWithId().getId(),
                  setVarRefForGlobal(baseExpr.asExprWithId().getExpr(), queryGlob));
    }else if(baseExpr.isGlobal() || baseExpr.isLocal() || baseExpr.isError() ){
      throw ManipErrors.wrongData();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  private static ExprKind setVarRefForGlobal( ExprKind ek, RSQueryVarRef newQuery ){
    if( ek.isGlobal() ){
      return ExprKind.createGlobal(newQuery);
    }else if( ek.isLocal() || ek.isError() ){
      throw ManipErrors.wrongData();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * True only for an ExprWithId whose inner kind is a local folio sum. Global, error and other
   * local inner kinds give false, and bare variants throw wrongData.
   */
  public static boolean isFolio(Expr expr ){
    if( expr.isExprWithId() ){
      return isFolio( expr.asExprWithId() );
    }else if(expr.isGlobal() || expr.isLocal() || expr.isError() ){
      throw ManipErrors.wrongData();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  private static boolean isFolio( ExprWithId ewId ){
    ExprKind ek = ewId.getExpr();
    if( ek.isGlobal() ){
      return false;
    }else if( ek.isLocal() ){
      NewLocalExpr nle = ek.asLocal();
      NewLocalExprKind nlek = nle.getKind();
      if( nlek.isFolioSum() ){
        return true;
      }else if(nlek.isPageNr() || nlek.isPagesCount()
                || nlek.isRowNr() || nlek.isRowsCount()
                || nlek.isWordy() || nlek.isEvenRow() || nlek.isOddRow() ){
        return false;
      }else{
        throw ManipErrors.inconsistentSchema();
      }
    }else if(ek.isError() ){
      return false;
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }


  /**
   * A reference yields the name it points to, and an inline for-expression yields null because it
   * has no name.
   */
  public static String tryGetId( ForExprVal forExprVal ){
    if( forExprVal.isForExpr() ){
      return null;
    }else if( forExprVal.isRef() ){
      return forExprVal.asRef();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * An inline for-expression is returned directly. A reference is looked up by name in exprs and
   * yields the ForExpr of a base-ref entry. A missing name, an unsupported entry or a
   * variable-reference entry gives null.
   */
  public static ForExpr tryGetForExpr( ForExprVal forExprVal, NewExprDict exprs ){
    if( forExprVal.isForExpr() ){
      return forExprVal.asForExpr();
    }else if( forExprVal.isRef() ){
      NamedExpr namedExpr = exprs.tryGet( forExprVal.asRef() );
      if( namedExpr == null ) return null;

      NamedExprKind kind = namedExpr.getKind();
      if( kind.isUnsupported() || kind.isVarRef() ){
        return null;
      }else if( kind.isBaseRef() ){
        return kind.asBaseRef();
      }else{
        throw ManipErrors.inconsistentSchema();
      }
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * A legal id is non-empty, starts with a letter as judged by Character.isLetter (so non-ASCII
   * letters count), and continues with letters, ASCII digits or underscores. Example: "a_1"
   * passes, while "1a" and "a-b" fail. A null ident throws NullPointerException at length().
   */
  public static boolean isIdLegal( String ident ){
    if( ident.length() == 0 ) return false;

    if( ! isLetter( ident.charAt( 0))) return false;

    int len = ident.length();
    for(int idx = 1; idx < len; idx++ ){
      char ch = ident.charAt(idx);
      if( !(isLetter(ch) || isDigit(ch) || isOtherAllowed(ch)) ){
        return false;
      }
    }
    return true;
  }

  private static boolean isOtherAllowed( char ch ){
    if( ch == '_' ) return true;

    return false;
  }

  private static boolean isLetter( char ch ){
    return Character.isLetter(ch);
  }

  private static boolean isDigit( char ch ){
    if( ch >= '0' && ch <= '9' ) return true;

    return false;
  }

  /**
   * Only references can be renamed, and the result is a new reference to newName. Inline
   * for-expressions throw wrongData.
   */
  public static ForExprVal setId( ForExprVal forExprVal, String newName ){
     if( forExprVal.isForExpr() ){
       throw ManipErrors.wrongData();
     }else if( forExprVal.isRef() ){
       return ForExprVal.createRef(newName);
     }else{
       throw Err.errM( forExprVal );
     }
  }

  /**
   * Drops the characters that isIdLegal rejects instead of failing, e.g. "Total sum-2" becomes
   * "Totalsum2". The result is "" for null or empty input or a non-letter first character, e.g.
   * "2x". Any non-empty result starts with that letter, so it passes isIdLegal.
   */
  public static String prepareLegalId( String str ){
    StringBuffer strB = new StringBuffer();
    if( str == null || str.equals("")){
      return "";
    }else{
      if( ! isLetter(str.charAt(0))) return "";

      for(int idx = 0; idx < str.length(); idx++){
        char ch = str.charAt(idx);
        if( isLetter(ch) || isDigit(ch) || isOtherAllowed(ch)){
          strB.append(ch);
        }
      }
    }
    return strB.toString();
  }

  /**
   * Works like setIdForLocal but replaces the query in the chosen slot instead of its ident, and
   * keeps the ExprWithId's id.
   */
  public static Expr setVarRefForLocal( Expr baseExpr, RSQueryVarRef queryGlob, int ix ){
    if( baseExpr.isExprWithId() ){
      return Expr.mkExprWithId(baseExpr.asExprWithId().getId(),
                  setVarRefForLocal(baseExpr.asExprWithId().getExpr(), queryGlob, ix));
    }else if(baseExpr.isGlobal() || baseExpr.isLocal() || baseExpr.isError() ){
      throw ManipErrors.wrongData();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  private static ExprKind setVarRefForLocal( ExprKind ek, RSQueryVarRef newQuery, int ix ){
    if( ek.isGlobal() || ek.isError() ){
      throw ManipErrors.wrongData();
    }else if( ek.isLocal() ){
      return ExprKind.createLocal( setVarRefForLocal(ek.asLocal(), newQuery, ix));
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  private static NewLocalExpr setVarRefForLocal( NewLocalExpr nle, RSQueryVarRef newQuery, int ix ){
    return nle.setKind( setVarRefForLocal(nle.getKind(), newQuery, ix) );
  }

  private static NewLocalExprKind setVarRefForLocal( NewLocalExprKind nlek, RSQueryVarRef newQuery, int ix ){
    // Folio sums and wordy kinds receive newQuery; number, count and row-parity kinds come back
    // unchanged.
    if( nlek.isFolioSum() ){
      return NewLocalExprKind.createFolioSum( setVarRefForLocal(nlek.asFolioSum(), newQuery, ix));
    }else if( nlek.isPageNr() || nlek.isPagesCount()
        || nlek.isRowNr() || nlek.isRowsCount() ){
      return nlek;
    }else if(nlek.isWordy()){
      return NewLocalExprKind.createWordy( setVarRefForLocal(nlek.asWordy(), newQuery, ix));
    }else if( nlek.isEvenRow() || nlek.isOddRow() ){
      return nlek;
    }else{
      throw Err.errM(nlek);
    }
  }

  private static NewFolioSum setVarRefForLocal( NewFolioSum folioSum, RSQueryVarRef newQuery, int ix ){
    Err.ensure(ix == FOLIO_EXPR_IX);

    return folioSum.setExpr( newQuery );
  }

  private static Wordy setVarRefForLocal( Wordy wordy, RSQueryVarRef newQuery, int ix ){
    if( ix == WORDY_VALUE_IX ){
      return wordy.setValue( wordy.getValue().setQuery( newQuery) );
    }else if( ix == WORDY_MAJOR_TEXT_IX ){
      return wordy.setMajorText( wordy.getMajorText().setQuery( newQuery) );
    }else if( ix == WORDY_MINOR_TEXT_IX ){
      return wordy.setMinorText( wordy.getMinorText().setQuery( newQuery));
    }else{
      throw ManipErrors.wrongData();
    }
  }

  /**
   * Sorts an Expr by what it references. A bare global gives a global option, and a bare local
   * folio sum gives a folio option named by its summed expression's ident. Number or count locals
   * and errors give null. An ExprWithId is delegated on its inner kind, together with its id.
   */
  public static VarRefOption tryGetVarRefOption( Expr baseExpr ){
    if( baseExpr.isGlobal() ){
      return VarRefOption.createGlobal(baseExpr.asGlobal());
    }
    if( baseExpr.isLocal() ){
      LocalExprKind exprKind = baseExpr.asLocal().getKind();
      if( exprKind.isFolioSum() ){
        return VarRefOption.createFolio(exprKind.asFolioSum().getExpr().getIdent() );
      }else if(exprKind.isPageNr() || exprKind.isPagesCount()
                || exprKind.isRowNr() || exprKind.isRowsCount() ){
        return null;
      }else{
        throw ManipErrors.inconsistentSchema();
      }
    }else if(  baseExpr.isError() ){
      return null;
    }else if( baseExpr.isExprWithId() ){
      return getVarRefOption( baseExpr.asExprWithId().getExpr(), baseExpr.asExprWithId().getId() );
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * A global inner kind is paired with the outer id in a new VarRef, while an error inner kind
   * keeps only the id.
   */
  private static VarRefOption getVarRefOption( ExprKind ek, String id ){
    if( ek.isGlobal() ){
       return VarRefOption.createGlobal( VarRef.create(id, ek.asGlobal()) );
    }else if(ek.isError() ){
      return VarRefOption.createId(id);
    }else if( ek.isLocal() ){
      return getVarRefOption( ek.asLocal(), id);
    }else{
      throw Err.err();
    }
  }


  /**
   * A folio sum pairs the id with its summed expression, number, count and row-parity kinds keep
   * only the id, and a wordy kind carries the id with all three of its VarRefs.
   */
  private static VarRefOption getVarRefOption( NewLocalExpr nle, String id ){
    NewLocalExprKind exprKind = nle.getKind();
    if( exprKind.isFolioSum() ){
      return VarRefOption.createFolioNew( VarRef.create(id, exprKind.asFolioSum().getExpr()));
    }else if(exprKind.isPageNr() || exprKind.isPagesCount()
              || exprKind.isRowNr() || exprKind.isRowsCount()
              || exprKind.isEvenRow() || exprKind.isOddRow() ){
      return VarRefOption.createId(id);
    }else if( exprKind.isWordy() ){
      Wordy wordy = exprKind.asWordy();
      VarRef valueExpr = wordy.getValue();
      VarRef majorExpr = wordy.getMajorText();
      VarRef minorExpr = wordy.getMinorText();

      return VarRefOption.createWordy(VarRefWordyStruct.create(id, valueExpr, majorExpr, minorExpr));
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }


}
