/*
 * Round-trip checks for the expression printer: the text is parsed back with ExprParser, the
 * result is printed again with PrettyExprWriter.printWithoutTest, and the two strings must be
 * equal. A mismatch is written with ManipLog.inconsistentData, and any exception is caught and
 * passed to ManipLog.info, so no exception from either check reaches its caller.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.err.ManipLog;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.ForExprOption;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.ufn.intf.types.UFNames;

import ocean.common.Err;

public
class PrettyExprTester
{

  private static void info( Exception e ){ ManipLog.info( e ); }//info

  /**
   * Exact comparison, so a difference in spacing alone counts as a mismatch; a null text makes
   * this throw, which the callers' catch turns into an info entry.
   */
  private static boolean eq( String s1, String s2 ){ return s1.equals( s2 ); }

  /**
   * The expr argument only appears in the mismatch message; the comparison uses text alone.
   */
  public static
  void
  checkExprText(
    String      text,
    ExprKind    expr,
    UFNames     ufn,
    ERSchema    er,
    DataEnv     env,
    DataEnv     folioEnv,
    NewExprDict exprDict
  )
  {
    try
    {
      ExprParser ep = new ExprParser( er, env, folioEnv, ufn, "", exprDict );
      FormatExpr fExpr = ep.parse( text );
      // Stays empty when the parse result has no ExprWithId, so that case is logged as a mismatch
      // with an empty reprinted text.
      String text2 = "";
      if( fExpr.getExpr().isExprWithId() )
      {
          ExprKind expr2 = fExpr.getExpr().asExprWithId().getExpr();
          text2 = PrettyExprWriter.printWithoutTest( expr2, ufn, er, env, folioEnv, exprDict );
          if( eq( text, text2 ) ) return;
      }

        ManipLog
        .inconsistentData(
          new StringBuffer()
          .append( "PrettyExprTester.checkExprText() parser/unparser mismatch detected" )
          .append( "\nexpr=" )
          .append( expr )
          .append( "\ntext=" )
          .append( text )
          .append( "\nparsed expr=" )
          .append( fExpr )
          .append( "\nreprinted text=" )
          .append( text2 )
          .append( "\nenv=" )
          .append( env )
          .append( "\nfolioEnv=" )
          .append( folioEnv )
          .toString()
        );
    }//try
    catch(Exception e){ info( e ); }
  }//checkExprText

  public static
  void
  checkForExprText(
    String        text,
    ForExpr       expr,
    UFNames       ufn,
    ERSchema      er,
    DataEnv       env,
    NewExprDict   exprDict
  )
  {
    try
    {
      // The one environment is passed as both env and folioEnv.
      ExprParser ep = new ExprParser( er, env, env, ufn, "", exprDict );
      ForExprOption forExprOpt = ep.parseForExpr( text );
      String text2 = "";
      // A reference result and a parser error fall through to the mismatch log with text2 empty;
      // any other variant throws, and the catch logs that as info.
      if( forExprOpt.isExpr() )
      {
        ForExprVal forExprVal = forExprOpt.asExpr().getForExpr();
        if( forExprVal.isForExpr() )
        {
          ForExpr expr2 = forExprVal.asForExpr();
          text2 = PrettyExprWriter.printWithoutTest(expr2,ufn,er,env,exprDict);
          if( eq(text,text2) ) return;
        }
        else
        if( forExprVal.isRef() )
        {
        }
        else
          throw Err.errM( forExprVal );
      }
      else
      if( forExprOpt.isError() )
      {
      }
      else
        throw Err.errM( forExprOpt );

      ManipLog
        .inconsistentData(
          new StringBuffer()
          .append( "PrettyExprTester.checkForExprText() parser/unparser mismatch detected" )
          .append( "\nexpr=" )
          .append( expr )
          .append( "\ntext=" )
          .append( text )
          .append( "\nparsed expr=" )
          .append( forExprOpt )
          .append( "\nreprinted text=" )
          .append( text2 )
          .append( "\nenv=" )
          .append( env )
          .toString()
        );
    }//try
    catch(Exception e){ info( e ); }
  }//checkForExprText

}//PrettyExprTester
