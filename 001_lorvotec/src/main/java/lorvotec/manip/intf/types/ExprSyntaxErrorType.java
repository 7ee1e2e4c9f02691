/*
 * Represents a closed set of six expression syntax error kinds as an immutable enum-like value,
 * with one shared instance for each variant 0 to 5. The create methods return those instances and
 * the is-tests read variant. match, toString, eq and hashCode all depend on that number alone.
 */
package lorvotec.manip.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprSyntaxErrorType implements ImmObject
{
  private static final int TYPE_HASH = -1518128662;

  private static final ExprSyntaxErrorType CONST_INCORRECTCHAR = new ExprSyntaxErrorType(0);
  private static final ExprSyntaxErrorType CONST_INCORRECTESCAPE = new ExprSyntaxErrorType(1);
  private static final ExprSyntaxErrorType CONST_UNEXPECTEDEND = new ExprSyntaxErrorType(2);
  private static final ExprSyntaxErrorType CONST_BADVARREF = new ExprSyntaxErrorType(3);
  private static final ExprSyntaxErrorType CONST_EXPRREFCYCLE = new ExprSyntaxErrorType(4);
  private static final ExprSyntaxErrorType CONST_INCORRECTDATE = new ExprSyntaxErrorType(5);

  private final int variant;

  /**
   * Private so that only the six constants exist, which lets the create methods return shared
   * objects and eq compare variant alone.
   */
  private ExprSyntaxErrorType( int variantArg )
  {
    variant = variantArg;
  }

  public static ExprSyntaxErrorType createIncorrectChar()
  {
    return CONST_INCORRECTCHAR;
  }

  public static ExprSyntaxErrorType createIncorrectEscape()
  {
    return CONST_INCORRECTESCAPE;
  }

  public static ExprSyntaxErrorType createUnexpectedEnd()
  {
    return CONST_UNEXPECTEDEND;
  }

  public static ExprSyntaxErrorType createBadVarRef()
  {
    return CONST_BADVARREF;
  }

  public static ExprSyntaxErrorType createExprRefCycle()
  {
    return CONST_EXPRREFCYCLE;
  }

  public static ExprSyntaxErrorType createIncorrectDate()
  {
    return CONST_INCORRECTDATE;
  }

  public void match()
  {
    // One is-test per constant covers variants 0 to 5; any other value would reach the Err.errM
    // throw.
    if( isIncorrectChar() || isIncorrectEscape() || isUnexpectedEnd() || isBadVarRef() || isExprRefCycle() || isIncorrectDate() )
    {
      return;
    }

    throw Err.errM( this );
  }

  public boolean isIncorrectChar()
  {
    return variant == 0;
  }

  public boolean isIncorrectEscape()
  {
    return variant == 1;
  }

  public boolean isUnexpectedEnd()
  {
    return variant == 2;
  }

  public boolean isBadVarRef()
  {
    return variant == 3;
  }

  public boolean isExprRefCycle()
  {
    return variant == 4;
  }

  public boolean isIncorrectDate()
  {
    return variant == 5;
  }

  /**
   * Tries the tests in variant order and returns the kind's name; for example, variant 4 gives
   * ExprRefCycle.
   */
  public String toString()
  {
    if( isIncorrectChar() )
    {
      return "IncorrectChar";
    }

    if( isIncorrectEscape() )
    {
      return "IncorrectEscape";
    }

    if( isUnexpectedEnd() )
    {
      return "UnexpectedEnd";
    }

    if( isBadVarRef() )
    {
      return "BadVarRef";
    }

    if( isExprRefCycle() )
    {
      return "ExprRefCycle";
    }

    if( isIncorrectDate() )
    {
      return "IncorrectDate";
    }

    throw SchemaException.err();
  }

  public boolean eq( ExprSyntaxErrorType obj )
  {
    if( obj == null )
    {
      return false;
    }

    return variant == obj.variant;
  }

  public boolean equals( Object obj )
  {
    return obj instanceof ExprSyntaxErrorType && eq( (ExprSyntaxErrorType)obj );
  }

  /**
   * Parsed as (variant * (variant - 79) + 1601) XOR the type constant; variant 2 gives -154 + 1601
   * = 1447 and variant 5 gives -370 + 1601 = 1231 before the XOR.
   */
  public int hashCode()
  {
    return variant * (variant + -79) + 1601 ^ -1518128662;
  }

}
