/*
 * Checks the two colourers against fixed colours: black when the iteration count reaches the
 * maximum, and set values at half and at a tenth of a budget of 128.
 */
package ac.essex.ooechs.fractals.colouring;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class ColourerTest {
    @Test
    public void blackAtTheMaximumAndTheDocumentedColours() {
        Colourer bw = new BlackAndWhite();
        Colourer flame = new FlameColourer();
        assertEquals(Color.BLACK, bw.getColor(128, 128));
        assertEquals(Color.BLACK, flame.getColor(128, 128));
        // At half the budget (64 of 128), black-and-white gives mid grey and flame gives orange.
        assertEquals(new Color(128, 128, 128), bw.getColor(64, 128));
        assertEquals(new Color(255, 127, 25), flame.getColor(64, 128));
        // Blue is below zero under 0.3 of the budget and is clamped
        assertEquals(new Color(62, 15, 0), flame.getColor(12.8, 128));
    }
}
