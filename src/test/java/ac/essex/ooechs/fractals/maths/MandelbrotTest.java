/*
 * Tests Mandelbrot's iteration count, its rendering and its region moves. The rendering test
 * passes a colourer lambda that records every iteration value it is given, so the order and the
 * sampling of pixels can be read back. The region test chains center, point zoom and box zoom on
 * one instance, so each expected region starts from the one before it.
 */
package ac.essex.ooechs.fractals.maths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MandelbrotTest {
    @Test
    public void insidePointsGiveMaxIterationsAndEscapedOnesASmoothCount() {
        Mandelbrot m = new Mandelbrot();
        // The origin never escapes, so the result must equal the maximum exactly, with a delta of
        // zero.
        assertEquals(128, m.getIterations(0, 0, 128), 0);
        // (0.5, 0.5) escapes on the fourth step
        assertEquals(3.65885, m.getIterations(0.5, 0.5, 128), 1e-5);
    }

    @Test
    public void renderMapsPixelsFromTheMinimumAndHiresAveragesFiveSamples() {
        Mandelbrot m = new Mandelbrot();
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        final List<Double> seen = new ArrayList<Double>();
        // Each pixel's colour has an RGB value equal to the number of pixels seen so far, so the
        // image records the order in which pixels were visited.
        m.render(image, (iterations, max) -> {
            seen.add(iterations);
            return new Color(seen.size());
        });
        double w = m.xmax - m.xmin, h = m.ymax - m.ymin;
        // The first pixel rendered is (0,0), and it maps to (xmin, ymin) rather than to the centre
        // of the pixel.
        assertEquals(m.getIterations(m.xmin, m.ymin, 128), seen.get(0), 0);
        // Row 1, column 1 is the sixth pixel rendered
        assertEquals(m.getIterations(m.xmin + w / 4, m.ymin + h / 2, 128), seen.get(5), 0);
        // On a 4-pixel-wide image, pixel (1,1) is index 1*4+1 = 5, so it got the sixth colour.
        // This confirms row-major order, with a step of w/4 across and h/2 down.
        assertEquals(6, image.getRGB(1, 1) & 0xFFFFFF);

        m.hires = true;
        seen.clear();
        m.render(image, (iterations, max) -> {
            seen.add(iterations);
            return Color.BLACK;
        });
        // Half a pixel in each direction: a pixel is w/4 wide and h/2 tall, so the hires offsets
        // are w/8 and h/4.
        double dx = w / 8, dy = h / 4;
        double sum = m.getIterations(m.xmin, m.ymin, 128) + m.getIterations(m.xmin + dx, m.ymin, 128)
                + m.getIterations(m.xmin - dx, m.ymin, 128) + m.getIterations(m.xmin, m.ymin + dy, 128)
                + m.getIterations(m.xmin, m.ymin - dy, 128);
        // The hires value is the mean of the pixel's point and its four half-pixel neighbours.
        assertEquals(sum / 5, seen.get(0), 1e-12);
    }

    @Test
    public void centerZoomAndBoxZoomMoveAndScaleTheRegion() {
        Mandelbrot m = new Mandelbrot();
        m.xmin = -2;
        m.xmax = 2;
        m.ymin = -1;
        m.ymax = 1;
        BufferedImage image = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);

        // On 100x50 over a width of 4 and a height of 2, pixel x 75 maps to -2 + 75*0.04 = 1, so
        // the same width is centred there (-1..3). Pixel y 25 maps to 0, so y does not move.
        m.center(75, 25, image);
        assertBounds(m, -1, 3, -1, 1);
        // Pixel (25,0) maps to (0,-1). Halving gives a width of 2 about 0 (-1..1) and a height of
        // 1 about -1 (-1.5..-0.5).
        m.zoom(25, 0, image, 0.5);
        assertBounds(m, -1, 1, -1.5, -0.5);
        // There is 0.02 per pixel both ways now. So x runs from -1 + 10*0.02 = -0.8 to -1 +
        // 60*0.02 = 0.2, and y from -1.5 + 10*0.02 = -1.3 to -1.5 + 35*0.02 = -0.8.
        m.zoom(new Rectangle(10, 10, 50, 25), image);
        assertBounds(m, -0.8, 0.2, -1.3, -0.8);
    }

    private static void assertBounds(Fractal f, double xmin, double xmax, double ymin, double ymax) {
        assertArrayEquals(new double[] { xmin, xmax, ymin, ymax }, new double[] { f.xmin, f.xmax, f.ymin, f.ymax }, 1e-9);
    }
}
