/*
 * Classifies an ExprToken for the parser: each public method tests the token against every kind it
 * knows (end of input, variable, local and domain references, operator, text, number and boolean
 * constants, function call, colon, comma, both parentheses, error) and answers for one kind. A
 * token that matches none of these kinds reaches the final branch and throws the exception built
 * by Err.errM, so a new token kind has to be added to every method here.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.types.ExprToken;
import lorvotec.manip.intf.types.ExprErrorDescr;

import ocean.common.Err;

public
class ExprTokenHelper
{

  /**
   * Returns the error description only for an error token, and null for the thirteen other known
   * kinds, so a null result means the token is not an error.
   */
  public static
  ExprErrorDescr
  tryGetError( ExprToken exprToken )
  {
    if( exprToken.isEof() || exprToken.isVarref()    || exprToken.isDomainAll()
    ||  exprToken.isLocalref() || exprToken.isOperator() || exprToken.isConst()
    ||  exprToken.isConstNumber() || exprToken.isConstBool() || exprToken.isFuncCall()
    ||  exprToken.isColon() || exprToken.isComma() || exprToken.isLPar() || exprToken.isRPar())
      return null;
    else
    if( exprToken.isError() )
      return exprToken.asError();
    else
      throw Err.errM( exprToken );
  }//tryGetError

  /**
   * True only for a left parenthesis; every other known kind, error tokens included, gives false.
   */
  public static
  boolean
  isLPar( ExprToken exprToken )
  {
    if( exprToken.isEof() || exprToken.isVarref()    || exprToken.isDomainAll()
    ||  exprToken.isLocalref() || exprToken.isOperator() || exprToken.isConst()
    ||  exprToken.isConstBool() || exprToken.isConstNumber() || exprToken.isFuncCall()
    ||  exprToken.isColon() || exprToken.isComma())
      return false;
    else
    if( exprToken.isLPar() )
      return true;
    else
    if( exprToken.isRPar() || exprToken.isError() )
      return false;
    else
      throw Err.errM( exprToken );
  }//isLPar

  /**
   * Returns the text only when isConst() holds; number and boolean constants are separate kinds
   * and give null here, as do error tokens.
   */
  public static
  String
  tryGetConst( ExprToken exprToken )
  {
    if( exprToken.isEof() || exprToken.isVarref()    || exprToken.isDomainAll()
    ||  exprToken.isLocalref() || exprToken.isOperator() )
      return null;
    else
    if( exprToken.isConst() )
      return exprToken.asConst();
    else
    if( exprToken.isConstNumber() || exprToken.isConstBool() || exprToken.isFuncCall()
    ||  exprToken.isColon() || exprToken.isComma() || exprToken.isLPar()
    ||  exprToken.isRPar() || exprToken.isError() )
      return null;
    else
      throw Err.errM( exprToken );
  }

  public static
  boolean
  isComma( ExprToken exprToken )
  {
    if( exprToken.isEof() || exprToken.isVarref()    || exprToken.isDomainAll()
    ||  exprToken.isLocalref() || exprToken.isOperator() || exprToken.isConst()
    ||  exprToken.isConstBool() || exprToken.isConstNumber() || exprToken.isFuncCall()
    ||  exprToken.isColon() )
      return false;
    else
    if( exprToken.isComma() )
      return true;
    else
    if( exprToken.isLPar() || exprToken.isRPar() || exprToken.isError() )
      return false;
    else
      throw Err.errM( exprToken );
  }//isComma

  public static
  boolean
  isRPar( ExprToken exprToken )
  {
    if( exprToken.isEof() || exprToken.isVarref()    || exprToken.isDomainAll()
    ||  exprToken.isLocalref() || exprToken.isOperator() || exprToken.isConst()
    ||  exprToken.isConstNumber() || exprToken.isConstBool() || exprToken.isFuncCall()
    ||  exprToken.isColon() || exprToken.isComma() || exprToken.isLPar() )
      return false;
    else
    if( exprToken.isRPar() )
      return true;
    else
    if( exprToken.isError() )
      return false;
    else
      throw Err.errM( exprToken );
  }//isRPar

  /**
   * isEof is tested first, so an end token returns true without the other kinds being checked.
   */
  public static
  boolean
  isEof( ExprToken exprToken )
  {
    if( exprToken.isEof() )
      return true;
    else
    if( exprToken.isVarref()    || exprToken.isDomainAll()
    ||  exprToken.isLocalref() || exprToken.isOperator() || exprToken.isConst()
    ||  exprToken.isConstNumber() || exprToken.isConstBool() || exprToken.isFuncCall()
    ||  exprToken.isColon() || exprToken.isComma() || exprToken.isLPar()
    ||  exprToken.isRPar() || exprToken.isError() )
      return false;
    else
      throw Err.errM( exprToken );
  }

}//ExprTokenHelper
