package ac.essex.ooechs.fractals.maths;

public class Mandelbrot extends Fractal {
    /**
     * Number of iterations to escape
     * 
     * @param zx
     * @param zy
     * @return
     */
    public double getIterations(double zx, double zy, int max_iterations) {
        // Initial Variables
        double cx = zx;
        double cy = zy;
        int iterations = 0;

        double z = (zx * zx + zy * zy);
        // Escape once |z| reaches 2. The squared magnitude is compared with 4, which avoids a
        // square root.
        while (z < 2 * 2 && iterations < max_iterations) {
            // Mathematical expansion of :
            // z = z * z + c;
            double new_zx = zx * zx - zy * zy + cx;
            double new_zy = 2 * zx * zy + cy;
            zx = new_zx;
            zy = new_zy;
            iterations++;

            z = (zx * zx + zy * zy);
        }

        // Smooth colouring gives a fractional count for escaped points. Only they get it, so
        // max_iterations stays reserved for points inside.
        if (iterations < max_iterations) {
            // Smooth Colouring Constant.
            return iterations + 1 - Math.log(Math.log(z)) / Math.log(2);
        }

        return iterations;
    }

}
