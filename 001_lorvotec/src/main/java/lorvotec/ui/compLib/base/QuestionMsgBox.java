/*
 * Asks a question in a box over a parent component and returns a Boolean.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.framework.ParentComp;

import ocean.models.Model;

public interface QuestionMsgBox {
  public Boolean tryShowQuestion(ParentComp parent, Model model, String question);
}
