package lorvotec.pdfgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import lorvotec.pdfgenerator.utils.Color;

import ocean.common.OceanError;

import org.junit.Test;

public class ColorTest {
    @Test
    public void hexStringGivesChannels() {
        Color c = Color.create("#FF8001");
        assertEquals(255, c.red);
        assertEquals(128, c.green);
        assertEquals(1, c.blue);
        assertTrue(c.eq(Color.create("#ff8001")));
        assertFalse(c.eq(Color.create("#ff8000")));
        assertFalse(c.eq(null));
    }

    @Test
    public void otherShapesAreRejected() {
        String[] bad = {"ff8000", "#ff80", "#gg8000"};
        for (int i = 0; i < bad.length; i++) {
            try {
                Color.create(bad[i]);
                fail(bad[i]);
            } catch (OceanError expected) {
            }
        }
    }
}
