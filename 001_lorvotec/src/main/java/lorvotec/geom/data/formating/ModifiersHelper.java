/*
 * Reports whether a modifier list hides content. Each condition is evaluated against selValues,
 * and the first modifier whose condition holds and that sets hidden to true makes the result true.
 */
package lorvotec.geom.data.formating;

import lorvotec.geom.data.expr.ExprEvaluator;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;

public class ModifiersHelper
{

  public static boolean haveHiddenEfect(RSContentModifierArray modifiers, ExprEvaluator evaluator, ExprValues selValues)
  {
    for (int i = 0; i < modifiers.size(); i++)
    {
      RSContentModifier mod = modifiers.get(i);
      if (evaluator.getBoolean(mod.getExpr(), selValues))
      {
        // Null means the modifier does not set hidden at all.
        Boolean hide = mod.getModifier().tryGetIsHidden();
        if (hide != null && hide.booleanValue())
          return true;
      }
    }
    return false;
  }
}
