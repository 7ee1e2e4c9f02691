/*
 * Checks that Dictionary texts are live models: a text model taken once changes when the language
 * model is set to another language. The percent marks in a message are filled from the argument
 * models in order.
 */
package lorvotec.ui.lang;

import static org.junit.Assert.assertEquals;

import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

import org.junit.Test;

public class DictionaryTest {

  @Test
  public void textFollowsTheLanguageModel() {
    SimpleModel langSM = new SimpleModel(Lang.createPl());
    Dictionary dict = new Dictionary(langSM.getModel());
    Model falseM = dict.getFalseC();
    assertEquals("Fa\u0142sz", falseM.get());
    langSM.set(Lang.createDe());
    assertEquals("Falsch", falseM.get());
    langSM.set(Lang.createEn());
    assertEquals("False", falseM.get());
  }

  @Test
  public void argumentsFillThePercentMarks() {
    SimpleModel langSM = new SimpleModel(new Lang("de"));
    Dictionary dict = new Dictionary(langSM.getModel());
    Model[] models = {new ConstModel("X"), new ConstModel("1"), new ConstModel("5")};
    // The three models fill, in order, the name and the two bounds of the message.
    Model m = dict.getOutOfRangeErrFemininum(models);
    assertEquals("X muss zwischen 1 und 5 liegen.", m.get());
    langSM.set(Lang.createPl());
    assertEquals("X powinna wynosi\u0107 mi\u0119dzy 1 a 5.", m.get());
  }
}
