/*
 * Drives the Swing fractal application through its fields and its mouse and wheel events, all on
 * the event thread. The expected regions come from a separate Mandelbrot put through the same
 * center or zoom calls. assertShows then paints the panel and checks, pixel for pixel, that its
 * image is a fresh flame render of the current region at the panel's size. After each test, all
 * windows are disposed and the default locale is restored, so tests do not affect one another.
 */
package ac.essex.ooechs.fractals.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ac.essex.ooechs.fractals.colouring.FlameColourer;
import ac.essex.ooechs.fractals.maths.Fractal;
import ac.essex.ooechs.fractals.maths.Mandelbrot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.After;
import org.junit.Test;

public class FractalApplicationTest {
    /**
     * The bounds text at start: xmin, xmax, ymin, ymax with five decimals.
     */
    static final String START = "-1.61400,0.51960,-1.32070,1.33190";

    /**
     * Captured when the class loads, before any test changes the default locale.
     */
    static final Locale LOCALE = Locale.getDefault();

    @After
    public void disposeWindows() throws Exception {
        Locale.setDefault(LOCALE);
        // Disposes every window on the event thread, including those opened by main, so the next
        // test starts without leftovers.
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @Test
    public void mainShowsTheMandelbrotSetInTheDefaultRegion() throws Exception {
        FractalApplication.main(new String[0]);
        FractalApplication app = (FractalApplication) shown("Northwind Group : Mandelbrot Fractal");
        assertEquals(new Dimension(500, 500), app.getSize());
        assertEquals(WindowConstants.EXIT_ON_CLOSE, app.getDefaultCloseOperation());
        assertEquals(START, app.bounds.getText());
        assertEquals("128", app.max_iterations.getText());
        assertFalse(app.antialiasing.isSelected());
        assertTrue(app.fractal instanceof Mandelbrot);
        assertShows(app.fp);
    }

    @Test
    public void coordinatesSetTheRegionInEitherOrderAndRenderAgain() throws Exception {
        // The displayed text must parse back where decimals are written with a comma
        Locale.setDefault(Locale.GERMANY);
        FractalApplication app = start();
        enter(app.bounds, app.bounds.getText());
        assertEquals(START, app.bounds.getText());
        enter(app.bounds, "0.5,-1.5,1,-1");
        assertEquals("-1.50000,0.50000,-1.00000,1.00000", app.bounds.getText());
        assertShows(app.fp);
    }

    @Test
    public void equalBoundsAreRejectedAndABadNumberPutsTheBoundsBack() throws Exception {
        FractalApplication app = start();
        // xmin equals xmax, so the entry is rejected. The text stays as typed and the region keeps
        // its start values, as checked below.
        enter(app.bounds, "1,1,0,2");
        assertEquals("1,1,0,2", app.bounds.getText());
        enter(app.bounds, "0,2,1,1");
        assertEquals("0,2,1,1", app.bounds.getText());
        assertEquals(-1.614, app.fractal.xmin, 0);
        assertEquals(-1.3207, app.fractal.ymin, 0);
        // A value that is not a number puts the text back to the current bounds.
        enter(app.bounds, "0,two,1,2");
        assertEquals(START, app.bounds.getText());
    }

    @Test
    public void maxIterationsRendersAgainAndABadValueRevertsIt() throws Exception {
        FractalApplication app = start();
        enter(app.max_iterations, "20");
        assertEquals(20, app.fractal.max_iterations);
        assertShows(app.fp);
        // An invalid count reverts the field to the last accepted value and leaves the fractal
        // unchanged.
        enter(app.max_iterations, "many");
        assertEquals("20", app.max_iterations.getText());
        assertEquals(20, app.fractal.max_iterations);
    }

    @Test
    public void hiresRendersAgainOnlyWhenTheSelectionChanges() throws Exception {
        final FractalApplication app = start();
        // A one-element array lets the colourer lambda increment a counter.
        final int[] colours = { 0 };
        app.fp.colourer = (iterations, max) -> {
            colours[0]++;
            return Color.BLACK;
        };
        // A rollover changes the checkbox model without selecting it, so the paint below must not
        // render (the colourer count stays zero).
        edt(() -> app.antialiasing.getModel().setRollover(true));
        paint(app.fp, Color.GREEN);
        assertEquals(0, colours[0]);
        edt(() -> app.antialiasing.setSelected(true));
        paint(app.fp, Color.GREEN);
        assertTrue(app.fractal.hires);
        // Even with hires on, the colourer is called once per pixel, with the averaged value.
        assertEquals(app.fp.getWidth() * app.fp.getHeight(), colours[0]);
    }

    @Test
    public void clickRecentresOnThePixel() throws Exception {
        FractalApplication app = start();
        // Relies on a new Mandelbrot starting in the same default region as the application's
        // fractal.
        Mandelbrot expected = new Mandelbrot();
        expected.center(100, 50, app.fp.image);
        // A press and a release at the same point count as a click.
        mouse(app.fp, MouseEvent.MOUSE_PRESSED, 100, 50);
        mouse(app.fp, MouseEvent.MOUSE_RELEASED, 100, 50);
        assertRegion(expected, app.fractal, app.bounds);
        assertShows(app.fp);
    }

    @Test
    public void dragDrawsTheRubberBandAndZoomsIntoTheBox() throws Exception {
        FractalApplication app = start();
        Mandelbrot expected = new Mandelbrot();
        expected.zoom(new Rectangle(10, 20, 100, 50), app.fp.image);
        // Dragged up and to the left, so the band is normalised
        mouse(app.fp, MouseEvent.MOUSE_PRESSED, 110, 70);
        mouse(app.fp, MouseEvent.MOUSE_DRAGGED, 10, 20);
        BufferedImage screen = paint(app.fp, Color.GREEN);
        // (60,20) lies on the top edge of the box from (10,20) to (110,70), and (110,45) lies on
        // its right edge. The band is drawn with the pen colour that paint sets.
        assertEquals(Color.GREEN.getRGB(), screen.getRGB(60, 20));
        assertEquals(Color.GREEN.getRGB(), screen.getRGB(110, 45));
        mouse(app.fp, MouseEvent.MOUSE_RELEASED, 10, 20);
        assertRegion(expected, app.fractal, app.bounds);
        assertShows(app.fp);
        // The band is gone once the box is zoomed into
        assertEquals(app.fp.image.getRGB(60, 20), paint(app.fp, Color.GREEN).getRGB(60, 20));
    }

    @Test
    public void wheelZoomsOutAndInAboutTheCentre() throws Exception {
        FractalApplication app = start();
        FractalPanel fp = app.fp;
        int x = fp.getWidth() / 2, y = fp.getHeight() / 2;
        Mandelbrot expected = new Mandelbrot();
        // Wheel rotation 1 is expected to scale the region by 1.5 about the panel centre. The
        // later 0.75 step is applied to this already zoomed region.
        expected.zoom(x, y, fp.image, 1.5);
        wheel(fp, 1);
        assertRegion(expected, app.fractal, app.bounds);
        assertShows(fp);
        expected.zoom(x, y, fp.image, 0.75);
        wheel(fp, -1);
        assertRegion(expected, app.fractal, app.bounds);
    }

    @Test
    public void resizeRebuildsTheImageAtTheNewSize() throws Exception {
        final FractalApplication app = start();
        // The resize and the layout run on the event thread, so the panel gets its new size before
        // the check.
        edt(() -> {
            app.setSize(640, 560);
            app.validate();
        });
        // The resize event is queued behind the layout
        edt(() -> {
        });
        assertShows(app.fp);
    }

    /**
     * Builds the application without going through main, and confirms the first render before the
     * test goes on.
     */
    private static FractalApplication start() throws Exception {
        FractalApplication app = new FractalApplication();
        assertShows(app.fp);
        return app;
    }

    static void edt(Runnable r) throws Exception {
        // Blocks until the runnable has finished on the event thread. An exception thrown inside
        // it reaches the caller wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    static Frame shown(String title) {
        // Only visible frames are considered. If none has the title, an AssertionError is thrown.
        for (Frame frame : Frame.getFrames())
            if (frame.isVisible() && frame.getTitle().equals(title))
                return frame;
        throw new AssertionError("no window titled " + title);
    }

    /**
     * Types the text into the field and presses Enter.
     */
    static void enter(final JTextField field, final String text) throws Exception {
        edt(() -> {
            field.setText(text);
            KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            // The field's key listeners are called directly rather than being sent a dispatched
            // event, so only KeyListeners react to this Enter press.
            for (KeyListener l : field.getKeyListeners())
                l.keyPressed(e);
        });
    }

    static void mouse(final FractalPanel fp, final int id, final int x, final int y) throws Exception {
        // Sent through dispatchEvent, so the panel's registered mouse listeners receive a
        // left-button event with a click count of 1.
        edt(() -> fp.dispatchEvent(new MouseEvent(fp, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    static void wheel(final FractalPanel fp, final int rotation) throws Exception {
        // A unit-scroll wheel event with amount 1 at (0,0). The rotation sign chooses between
        // zooming out and zooming in.
        edt(() -> fp.dispatchEvent(new MouseWheelEvent(fp, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation)));
    }

    /**
     * Paints the panel as Swing does, with the given pen, and returns what was drawn.
     */
    static BufferedImage paint(final FractalPanel fp, Color pen) throws Exception {
        final BufferedImage screen = new BufferedImage(fp.getWidth(), fp.getHeight(), BufferedImage.TYPE_INT_RGB);
        final Graphics g = screen.getGraphics();
        // The pen colour is set before painting, so anything the panel draws without choosing its
        // own colour appears in this colour.
        g.setColor(pen);
        edt(() -> fp.paintComponent(g));
        return screen;
    }

    /**
     * After a paint, the panel's image must be a fresh flame render of its fractal at the panel's size.
     */
    static void assertShows(FractalPanel fp) throws Exception {
        // Painting first lets any pending re-render, such as one after a resize, replace the
        // panel's image.
        paint(fp, Color.GREEN);
        int w = fp.getWidth(), h = fp.getHeight();
        BufferedImage expected = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // The reference render uses the panel's own fractal, so its current region and hires flag
        // both apply.
        fp.fractal.render(expected, new FlameColourer());
        assertEquals(new Dimension(w, h), new Dimension(fp.image.getWidth(), fp.image.getHeight()));
        assertArrayEquals(expected.getRGB(0, 0, w, h, null, 0, w), fp.image.getRGB(0, 0, w, h, null, 0, w));
    }

    static void assertRegion(Fractal expected, Fractal actual, JTextField field) {
        // Compares the four bounds within 1e-12. The text is then checked against Locale.ROOT
        // formatting, which always uses dot decimals.
        assertArrayEquals(new double[] { expected.xmin, expected.xmax, expected.ymin, expected.ymax },
                new double[] { actual.xmin, actual.xmax, actual.ymin, actual.ymax }, 1e-12);
        assertEquals(String.format(Locale.ROOT, "%.5f,%.5f,%.5f,%.5f", actual.xmin, actual.xmax, actual.ymin,
                actual.ymax), field.getText());
    }
}
