package ac.essex.ooechs.fractals.maths;

import ac.essex.ooechs.fractals.colouring.Colourer;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Holds the visible region of the complex plane and maps pixels onto it. Subclasses supply only
 * the escape count for one point.
 */
public abstract class Fractal {
    public double xmin = -1.614;

    public double xmax = 0.5196;

    public double ymin = -1.3207;

    public double ymax = 1.3319;

    public int max_iterations = 128;

    /**
     * When set, each pixel averages five samples, so a render costs about five times as much.
     */
    public boolean hires = false;

    /**
     * Render the set into the given image
     * 
     * @param image
     */
    public void render(BufferedImage image, Colourer colorer) {
        double w_range = (xmax - xmin);
        double h_range = (ymax - ymin);
        double width = image.getWidth();
        double height = image.getHeight();

        double[] row = new double[image.getWidth()];

        for (int j = 0; j < width; j++) {
            // Column j maps to the left edge of its pixel. Column 0 is exactly xmin, and the last
            // column stops one pixel width short of xmax.
            row[j] = xmin + j / width * w_range;
        }

        // Offset for HIRES
        double dx = 0.5 / width * w_range;
        // Half a pixel in each direction, so the extra samples stay inside the pixel's
        // neighbourhood.
        double dy = 0.5 / height * h_range;

        for (int k = 0; k < height; k++) {
            // y grows with k, so ymin is the top row of the image.
            double y = ymin + k / height * h_range;
            for (int j = 0; j < width; j++) {
                double iterations = getIterations(row[j], y, max_iterations);

                if (hires) {
                    // Get higher resolution
                    iterations += getIterations(row[j] + dx, y, max_iterations);
                    iterations += getIterations(row[j] - dx, y, max_iterations);
                    iterations += getIterations(row[j], y + dy, max_iterations);
                    iterations += getIterations(row[j], y - dy, max_iterations);
                    // This averages the centre and four neighbours. The result can be fractional
                    // even when every sample is whole.
                    iterations /= 5;
                }

                Color col = colorer.getColor(iterations, max_iterations);

                image.setRGB(j, k, col.getRGB());
            }
        }
    }

    public abstract double getIterations(double zx, double zy, int max_iterations);

    /**
     * Centre the fractal so pixel (x,y) is the new focal point
     * 
     * @param x
     * @param y
     * @param image
     */
    public void center(int x, int y, BufferedImage image) {
        zoom(x, y, image, 1);
    }

    /**
     * Zoom into the fractal so pixel (x,y) is the new focal point
     * 
     * @param x
     * @param y
     * @param image
     */
    public void zoom(int x, int y, BufferedImage image, double zoom) {
        double w = xmax - xmin;
        double h = ymax - ymin;
        double width = image.getWidth();
        double height = image.getHeight();

        // Calculate x & y coordinates logically
        double x_centre = xmin + x / width * w;
        double y_centre = ymin + y / height * h;

        // A factor below 1 narrows the view. 0.75 zooms in, 1.5 zooms out and 1 only recentres.
        w *= zoom;
        h *= zoom;

        xmin = x_centre - w / 2;
        xmax = x_centre + w / 2;
        ymin = y_centre - h / 2;
        ymax = y_centre + h / 2;
    }

    /**
     * Zoom into the area within the given rectangle
     * 
     * @param bounds
     * @param image
     */
    public void zoom(Rectangle bounds, BufferedImage image) {
        double width = image.getWidth();
        double height = image.getHeight();
        double w = xmax - xmin;
        double h = ymax - ymin;

        // Widths are taken before xmin moves. A 100-pixel box on a 500-pixel image keeps one fifth
        // of the current range.
        double ww = bounds.width / width * w;
        double wh = bounds.height / height * h;

        xmin += bounds.x / width * w;
        ymin += bounds.y / height * h;

        // This must follow the xmin and ymin shifts, because the maximum is measured from the new
        // minimum.
        xmax = xmin + ww;
        ymax = ymin + wh;
    }
}
