/*
 * Hosts the applet in a JFrame and calls init then start, under a German default locale. It checks
 * that the bounds text shown by the applet parses back unchanged, and that swapped minimum and
 * maximum values are put in order.
 */
package ac.essex.ooechs.fractals.swing;

import static ac.essex.ooechs.fractals.swing.FractalApplicationTest.assertShows;
import static ac.essex.ooechs.fractals.swing.FractalApplicationTest.enter;
import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

public class FractalAppletTest {
    /**
     * The window holding the applet, disposed after each test.
     */
    private JFrame host;

    @After
    public void disposeHost() throws Exception {
        // Restores the locale captured when FractalApplicationTest was loaded, so the German
        // setting does not leak into other tests.
        Locale.setDefault(FractalApplicationTest.LOCALE);
        FractalApplicationTest.edt(() -> host.dispose());
    }

    @Test
    public void coordinatesEnteredInTheAppletSetTheRegion() throws Exception {
        // As an applet host does: the applet in a window, then init and start, here where
        // decimals are written with a comma
        Locale.setDefault(Locale.GERMANY);
        FractalApplet applet = new FractalApplet();
        host = new JFrame();
        host.getContentPane().add(applet);
        applet.init();
        applet.start();
        host.setSize(500, 500);
        host.setVisible(true);
        assertShows(applet.fp);
        // Entering the displayed text again must leave it unchanged, even though the default
        // locale writes decimals with a comma.
        enter(applet.bounds, applet.bounds.getText());
        assertEquals(FractalApplicationTest.START, applet.bounds.getText());

        // Each pair is given maximum first. The display shows them sorted, with five decimals and
        // dot separators.
        enter(applet.bounds, "0.5,-1.5,1,-1");
        assertEquals("-1.50000,0.50000,-1.00000,1.00000", applet.bounds.getText());
        assertShows(applet.fp);
    }
}
