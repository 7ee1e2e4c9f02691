package lorvotec.ui.host.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeFalse;

import lorvotec.ui.compLib.j2se.resources.IconsResources;

import java.awt.GraphicsEnvironment;

import org.junit.Test;

/**
 * The run-time resources, found where their loaders look.
 */
public class ResourcesTest {

  @Test
  public void iconStripsTickIconsAndHelpPagesLoad() {
    assertEquals(111, Images.getImages().length);
    assertEquals(2, Images.getImages32x32().length);
    assertEquals(16, IconsResources.BLACK_TICK.getIconWidth());
    assertNotNull(Help.tryGetResource("help/j2se/help/en/html/index.html"));
    assertNotNull(Help.tryGetResource("help/j2se/help/pl/html/index.html"));
  }

  @Test
  public void cursorsLoadWhereThereIsADisplay() {
    assumeFalse(GraphicsEnvironment.isHeadless());
    assertEquals(4, Images.getCursors().length);
  }
}
